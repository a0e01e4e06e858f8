/*
 * One cell of the service grid: an icon, a title and the route it opens. The cell is built whole
 * by the three-argument constructor or field by field through setters.
 */
package com.pridetro.dance.mine.bean;

import java.io.Serializable;

/**
 * An entry of the service grid: icon, title and the route it opens.
 */
public class ServiceItemBean implements Serializable {

    /**
     * A local Android resource id, unlike the URL strings in the other beans. 0 means it was never
     * set.
     */
    private int iconResId;
    private String title;
    private String router;

    /**
     * The no-argument form leaves title and router null and iconResId 0, so a setter must fill
     * them before use.
     */
    public ServiceItemBean() {
    }

    public ServiceItemBean(int iconResId, String title, String router) {
        this.iconResId = iconResId;
        this.title = title;
        this.router = router;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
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
}
