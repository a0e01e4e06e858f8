/*
 * Declares an empty type with no fields or methods, so its instances carry no data.
 */
package com.pridetro.dance.match.matchcenter.bean;

public class MatchSignUpDetailsEvent {
}
