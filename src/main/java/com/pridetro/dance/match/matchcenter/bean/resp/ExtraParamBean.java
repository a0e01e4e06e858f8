/*
 * Holds extra upload settings: a template group id and a size as strings, and an upload duration
 * limit and a work count limit as ints, each with a plain getter and setter.
 */
package com.pridetro.dance.match.matchcenter.bean.resp;

public class ExtraParamBean {

    /**
     * templateGroupId : string
     * uploadLimitDuration : 0
     * limitWorkNum : 0
     */

    private String templateGroupId;
    /**
     * size is absent from the sample list above; as a String it stays null when unset, while the
     * two int limits default to zero.
     */
    private String size;
    private int uploadLimitDuration;
    private int limitWorkNum;

    public String getTemplateGroupId() {
        return templateGroupId;
    }

    public void setTemplateGroupId(String templateGroupId) {
        this.templateGroupId = templateGroupId;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getUploadLimitDuration() {
        return uploadLimitDuration;
    }

    public void setUploadLimitDuration(int uploadLimitDuration) {
        this.uploadLimitDuration = uploadLimitDuration;
    }

    public int getLimitWorkNum() {
        return limitWorkNum;
    }

    public void setLimitWorkNum(int limitWorkNum) {
        this.limitWorkNum = limitWorkNum;
    }
}
