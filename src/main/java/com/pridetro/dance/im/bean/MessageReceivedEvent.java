package com.pridetro.dance.im.bean;

/*
*消息接收
 */
public class MessageReceivedEvent {
}
