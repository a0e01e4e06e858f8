package com.pridetro.dance.index.bean;

/**
 * Posted after a moment was published, so moment lists reload from page 1.
 */
public class LatestMomentEvent {

}
