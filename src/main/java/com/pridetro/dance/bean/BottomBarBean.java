/*
 * Holds the settings of one bottom bar tab in plain fields with a getter and setter each. The
 * three constructors fill different subsets of the fields, and any field a constructor skips keeps
 * its initial value.
 */
package com.pridetro.dance.bean;

import java.io.Serializable;

/**
 * One tab of the bottom bar: title, route, optional network icon, local icon, and whether it is the
 * centre (image only) tab.
 */
public class BottomBarBean implements Serializable {

    /**
     * The three text fields start non-null, so a tab built by a constructor that skips one still
     * returns a non-null value until a null is passed in.
     */
    private String title = "";
    private String router = "";
    private String iconUrl = "";
    private int iconResId;
    private boolean isCenter;

    public BottomBarBean() {
    }

    /**
     * Leaves iconUrl at its initial value and isCenter false.
     */
    public BottomBarBean(String title, String router, int iconResId) {
        this.title = title;
        this.router = router;
        this.iconResId = iconResId;
    }

    public BottomBarBean(String title, String router, String iconUrl, int iconResId) {
        this.title = title;
        this.router = router;
        this.iconUrl = iconUrl;
        this.iconResId = iconResId;
    }

    /**
     * Takes no title, so the title keeps its initial value and iconUrl stays unset.
     */
    public BottomBarBean(String router, int iconResId, boolean isCenter) {
        this.router = router;
        this.iconResId = iconResId;
        this.isCenter = isCenter;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRouter() {
        return router;
    }

    public void setRouter(String router) {
        this.router = router;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    /**
     * The boolean accessors are named getIsCenter and setIsCenter rather than isCenter, so callers
     * must use these names.
     */
    public boolean getIsCenter() {
        return isCenter;
    }

    public void setIsCenter(boolean isCenter) {
        this.isCenter = isCenter;
    }
}
