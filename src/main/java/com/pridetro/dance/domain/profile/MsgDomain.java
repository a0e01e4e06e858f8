/*
 * Serializable message entry with a title, body, link and integer type.
 */
package com.pridetro.dance.domain.profile;

import com.pridetro.dance.comm.util.TimeTool;

import java.io.Serializable;

public class MsgDomain implements Serializable {

    public String title;
    public int type;
    public long time;
    public String msg;
    public String link;

    public MsgDomain(String title, String msg, String link, int type) {
        this.title = title;
        this.link = link;
        this.msg = msg;
        this.type = type;
        // The time is not passed in; it is read from TimeTool when the object is built.
        this.time = TimeTool.getCurrentTime();
    }
}
