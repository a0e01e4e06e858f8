/*
 * One photo frame category from the server, an id and a name, plus a selected flag used only by
 * the UI.
 */
package com.pridetro.dance.create.bean.resp;

import java.io.Serializable;

/**
 * A photo frame category; selected is local UI state.
 */
public class ImageFrameTabBean implements Serializable {

    private int imagePhotoFrameCategoryId;
    private String name;
    /**
     * Starts false for every category read in, so no tab is selected until a caller sets one.
     */
    private boolean selected;

    public int getImagePhotoFrameCategoryId() {
        return imagePhotoFrameCategoryId;
    }

    public void setImagePhotoFrameCategoryId(int imagePhotoFrameCategoryId) {
        this.imagePhotoFrameCategoryId = imagePhotoFrameCategoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
