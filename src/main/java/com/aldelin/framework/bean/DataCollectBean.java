/*
 * Describes one page visit: a page name, an options string, entry and exit times, and the
 * DataActionBean of action tallies. BaseDialogFragment sets pageName, enterTime and action in
 * initDataCollect and sets outTime in addDataCollect; it never sets objOptions.
 */
package com.aldelin.framework.bean;

/**
 * Class: 数据行为采集
 *
 */
public class DataCollectBean {

    //进入时间
    private long enterTime;
    //离开时间
    private long outTime;
    //页面名称
    private String pageName;
    //参数
    private String objOptions;
    //行为列表
    private DataActionBean action;

    /**
     * Milliseconds from System.currentTimeMillis() when set by BaseDialogFragment, and 0 if never
     * set.
     */
    public long getEnterTime() {
        return enterTime;
    }

    public void setEnterTime(long enterTime) {
        this.enterTime = enterTime;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getObjOptions() {
        return objOptions;
    }

    public void setObjOptions(String objOptions) {
        this.objOptions = objOptions;
    }

    public DataActionBean getAction() {
        return action;
    }

    public void setAction(DataActionBean action) {
        this.action = action;
    }

    public long getOutTime() {
        return outTime;
    }

    public void setOutTime(long outTime) {
        this.outTime = outTime;
    }
}
