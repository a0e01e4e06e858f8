/*
 * A serializable holder for one collected moment and its author. A deserializer or the setters
 * fill it, and the getters read it. CollectMomentListResp carries a page of these. No method
 * checks or converts a value, so ids, type and isFocus read 0 when the source never set them.
 */
package com.pridetro.dance.mine.bean;

import java.io.Serializable;

/**
 * A moment the member collected, with its author. type 1 text, 2 image, 3 video. isEdit is local
 * (edit mode of the list).
 */
public class CollectMomentBean implements Serializable {

    private int productId;
    private int type;
    private String textContent;
    private String coverUrl;
    private int memberId;
    private String nickName;
    private String image;
    private int isFocus;
    /**
     * Java serialization skips a transient field. A copy made by serializing and reading back this
     * bean therefore starts with isEdit false, whatever the source item had.
     */
    private transient boolean isEdit;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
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

    public int getIsFocus() {
        return isFocus;
    }

    public void setIsFocus(int isFocus) {
        this.isFocus = isFocus;
    }

    /**
     * The boolean getter is named getIsEdit, not isEdit. Code that looks the property up by name
     * must use this form.
     */
    public boolean getIsEdit() {
        return isEdit;
    }

    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }
}
