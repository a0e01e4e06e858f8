/*
 * Declares an event type with no fields, so receivers can react only to its class.
 */
package com.pridetro.dance.match.vote.bean.event;

public class VoteProductEvent {
}
