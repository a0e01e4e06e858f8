/*
 * Holds one sort option as a display name paired with an integer id, plus a selection flag that
 * callers toggle through setSelected; the constructor sets only the name and id, so the flag
 * starts false.
 */
package com.pridetro.dance.match.matchcenter.bean;

public class MatchOrderByBean {
    private String orderByName;
    private int orderById;

    private boolean isSelected;

    public MatchOrderByBean(String orderByName, int orderById) {
        this.orderByName = orderByName;
        this.orderById = orderById;
    }

    public String getOrderByName() {
        return orderByName;
    }

    public void setOrderByName(String orderByName) {
        this.orderByName = orderByName;
    }

    public int getOrderById() {
        return orderById;
    }

    public void setOrderById(int orderById) {
        this.orderById = orderById;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
