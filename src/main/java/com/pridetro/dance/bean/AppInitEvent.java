package com.pridetro.dance.bean;

/**
 * Posted on the RxBus once the user has accepted the privacy terms, so the SDKs can start.
 */
public class AppInitEvent {

}
