package com.pridetro.dance.im.bean;

import java.io.Serializable;

/**
 * Payload of an IM offline push delivered through the Xiaomi channel; only its presence is checked
 * before the message list is opened.
 */
public class MiEMPushBean implements Serializable {

}
