/*
 * Describes a target for the app: openType and isClose as ints, router and action as strings, and
 * actionParams as a nested PublicH5ActionParamsBean. Nothing here ties the fields that are filled
 * to openType.
 */
package com.pridetro.dance.bean;

import java.io.Serializable;

/**
 * What an H5 page or banner asks the app to open: openType picks how router/action is handled.
 */
public class PublicH5ParamsBean implements Serializable {

    private int openType;
    private String router;
    private String action;
    /**
     * Null unless set, so an action without arguments leaves it null and readers must check it
     * before use.
     */
    private PublicH5ActionParamsBean actionParams;
    /**
     * A primitive int, so a message without it reads as 0.
     */
    private int isClose;

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public String getRouter() {
        return router;
    }

    public void setRouter(String router) {
        this.router = router;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public PublicH5ActionParamsBean getActionParams() {
        return actionParams;
    }

    public void setActionParams(PublicH5ActionParamsBean actionParams) {
        this.actionParams = actionParams;
    }

    public int getIsClose() {
        return isClose;
    }

    public void setIsClose(int isClose) {
        this.isClose = isClose;
    }
}
