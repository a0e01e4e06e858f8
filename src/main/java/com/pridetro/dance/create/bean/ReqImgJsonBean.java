/*
 * Serializable holder for one image's URL and pixel size, with no logic beyond its two
 * constructors and accessors; unset ints stay 0 and the URL stays null.
 */
package com.pridetro.dance.create.bean;

import java.io.Serializable;

/**
 * One uploaded image of a moment or sign-up: its URL and pixel size (server spells the width
 * imageWith).
 */
public class ReqImgJsonBean implements Serializable {

    private int imageHeight;
    private int imageWith;
    private String imageUrl;

    public ReqImgJsonBean() {
    }

    /**
     * Takes height before width, the reverse of the usual width-height order, so argument order
     * matters at call sites.
     */
    public ReqImgJsonBean(int imageHeight, int imageWith, String imageUrl) {
        this.imageHeight = imageHeight;
        this.imageWith = imageWith;
        this.imageUrl = imageUrl;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public int getImageWith() {
        return imageWith;
    }

    public void setImageWith(int imageWith) {
        this.imageWith = imageWith;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
