package com.pridetro.dance.index.bean.resp;

import java.io.Serializable;
import java.util.List;

/**
 * One page of bullet comments and the time bounds to ask for the next page with.
 */
public class DanmuDataBean implements Serializable {

    private List<DanmuBean> messageContentList;
    private String minTime;
    private String maxTime;

    public List<DanmuBean> getMessageContentList() {
        return messageContentList;
    }

    public void setMessageContentList(List<DanmuBean> messageContentList) {
        this.messageContentList = messageContentList;
    }

    public String getMinTime() {
        return minTime;
    }

    public void setMinTime(String minTime) {
        this.minTime = minTime;
    }

    public String getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(String maxTime) {
        this.maxTime = maxTime;
    }
}
