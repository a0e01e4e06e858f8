/*
 * Serializable request record for the images of an entry. It holds ids, texts, a JSON string of
 * images, the first image URL, size, source, member and creation time, and only stores values
 * without converting them.
 */
package com.pridetro.dance.match.matchcenter.bean.req;

import java.io.Serializable;

/**
 * Image part of a match entry.
 */
public class ReqMatchSignUpImageBean implements Serializable {

    /**
     * The image id is a string here, unlike the int ids in the match beans.
     */
    private String imageId;
    private String imageCont;
    private String brief;
    /** JSON list of ReqImgJsonBean */
    private String imageJson;
    /** first image */
    private String fileUrl;
    /**
     * Height and width are plain ints with no unit set by this class, and stay 0 if never set.
     */
    private int height;
    private int width;
    /**
     * Source is an int whose values are not interpreted here.
     */
    private int source;
    /**
     * The member id is kept as a string.
     */
    private String memberId;
    /**
     * The creation time is a string and is not parsed.
     */
    private String createTime;

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImageCont() {
        return imageCont;
    }

    public void setImageCont(String imageCont) {
        this.imageCont = imageCont;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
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

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
