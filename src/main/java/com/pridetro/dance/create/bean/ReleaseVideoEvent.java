package com.pridetro.dance.create.bean;

/**
 * Posted after a video moment was published.
 */
public class ReleaseVideoEvent {

}
