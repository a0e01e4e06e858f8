package com.pridetro.dance.create.bean;

import java.io.Serializable;

/**
 * One cell of the image picker grid: a chosen image (img true, imgPath set) or the trailing "add"
 * cell.
 */
public class AddImgBean implements Serializable {

    private boolean img;
    private String imgPath;

    public AddImgBean() {
    }

    public AddImgBean(boolean img, String imgPath) {
        this.img = img;
        this.imgPath = imgPath;
    }

    public boolean isImg() {
        return img;
    }

    public void setImg(boolean img) {
        this.img = img;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}
