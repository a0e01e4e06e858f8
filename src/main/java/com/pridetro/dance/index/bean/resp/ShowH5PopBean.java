/*
 * Serializable holder of the popup settings. No field is checked or derived here, so callers must
 * read popUpStatus and type themselves to decide what to show.
 */
package com.pridetro.dance.index.bean.resp;

import java.io.Serializable;

/**
 * Home popup: popUpStatus 1 shows it; type 0 is an H5 page (htmlUrl), otherwise an image (image)
 * that opens jumpUrl.
 */
public class ShowH5PopBean implements Serializable {

    /**
     * Any popUpStatus other than 1 means no popup. That includes an absent field, which reads 0.
     */
    private int popUpStatus;
    /**
     * Because an absent type also reads 0, a response missing type is treated as the H5 case.
     */
    private int type;
    private String htmlUrl;
    private String image;
    private String jumpUrl;
    /**
     * htmlPopupsId is carried exactly as sent, and no method here uses it.
     */
    private int htmlPopupsId;

    public int getPopUpStatus() {
        return popUpStatus;
    }

    public void setPopUpStatus(int popUpStatus) {
        this.popUpStatus = popUpStatus;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public int getHtmlPopupsId() {
        return htmlPopupsId;
    }

    public void setHtmlPopupsId(int htmlPopupsId) {
        this.htmlPopupsId = htmlPopupsId;
    }
}
