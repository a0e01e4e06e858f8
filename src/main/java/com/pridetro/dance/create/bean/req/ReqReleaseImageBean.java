/*
 * Serializable carrier of the fields sent to publish an image moment. It is filled through
 * setters, since only the implicit no-arg constructor exists, and it holds no logic.
 */
package com.pridetro.dance.create.bean.req;

import java.io.Serializable;

/**
 * Image part of a moment to publish.
 */
public class ReqReleaseImageBean implements Serializable {

    private String imageCont;
    /** JSON list of ReqImgJsonBean */
    private String imageJson;
    /** first image */
    private String fileUrl;
    /**
     * Plain ints, so a size that is never set goes out as 0 rather than being absent.
     */
    private int height;
    private int width;
    /** JSON of the chosen place, or "" */
    private String location;
    /**
     * Kept as text, unlike the int size fields; like the other String fields it is null until set.
     */
    private String createTime;

    public String getImageCont() {
        return imageCont;
    }

    public void setImageCont(String imageCont) {
        this.imageCont = imageCont;
    }

    public String getImageJson() {
        return imageJson;
    }

    public void setImageJson(String imageJson) {
        this.imageJson = imageJson;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
