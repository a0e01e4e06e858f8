/*
 * Carries one bullet comment: its text, the sender's id, nick name and avatar URL, and the product
 * id and type number it belongs to. Java serialization skips the transient imageWare, so a
 * deserialized copy starts with imageWare null.
 */
package com.pridetro.dance.index.bean.resp;

import com.pridetro.dance.views.danmu.DanmuImageWare;

import java.io.Serializable;

/**
 * One bullet comment on a moment. imageWare holds the avatar being drawn and is never sent or
 * parsed.
 */
public class DanmuBean implements Serializable {

    private String content;
    private int memberId;
    private String nickName;
    private String image;
    private int productId;
    private int productType;
    /**
     * This is set only through setImageWare after the bean is built. Until then it is null, and
     * readers must check for that.
     */
    private transient DanmuImageWare imageWare;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public DanmuImageWare getImageWare() {
        return imageWare;
    }

    public void setImageWare(DanmuImageWare imageWare) {
        this.imageWare = imageWare;
    }
}
