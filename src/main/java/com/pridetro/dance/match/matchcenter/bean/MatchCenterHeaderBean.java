package com.pridetro.dance.match.matchcenter.bean;

import java.io.Serializable;

/**
 * An entry of the match centre header: title is the action key, desc the label, icon a drawable,
 * url where the entry leads (if any).
 */
public class MatchCenterHeaderBean implements Serializable {

    private String title;
    private String desc;
    private int icon;
    private String url;

    public MatchCenterHeaderBean() {
    }

    public MatchCenterHeaderBean(String title, String desc, int icon) {
        this.title = title;
        this.desc = desc;
        this.icon = icon;
    }

    public MatchCenterHeaderBean(String title, String desc, int icon, String url) {
        this.title = title;
        this.desc = desc;
        this.icon = icon;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
