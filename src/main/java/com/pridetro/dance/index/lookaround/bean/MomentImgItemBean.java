package com.pridetro.dance.index.lookaround.bean;

import java.io.Serializable;

/**
 * One image of a moment (from its imageJson): URL and pixel size (server spells the width
 * imageWith).
 */
public class MomentImgItemBean implements Serializable {

    private String imageUrl;
    private int imageWith;
    private int imageHeight;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getImageWith() {
        return imageWith;
    }

    public void setImageWith(int imageWith) {
        this.imageWith = imageWith;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }
}
