/*
 * Request for a frame list, carrying width, high and a category id; values come only through the
 * three-argument constructor, and the no-argument one leaves all three at 0.
 */
package com.pridetro.dance.create.bean.req;

public class ReqGetImageFrameBean {

    private int width;
    private int high;
    private int imagePhotoFrameCategoryId;

    public ReqGetImageFrameBean() {
    }

    public ReqGetImageFrameBean(int width, int high, int imagePhotoFrameCategoryId) {
        this.width = width;
        this.high = high;
        this.imagePhotoFrameCategoryId = imagePhotoFrameCategoryId;
    }
}
