package com.pridetro.dance.index.bean;

/**
 * Posted when the set of followed members changed, so the follow feed reloads.
 */
public class FocusEvent {

}
