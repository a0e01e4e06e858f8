package com.pridetro.dance.im.bean;

/**
 * Posted when an IM command (cmd) message arrives, e.g. a new friend, so friend counts can refresh.
 */
public class CmdMessageEvent {

}
