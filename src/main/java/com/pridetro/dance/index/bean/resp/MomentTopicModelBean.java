/*
 * Holds a topic's id and title. An unparsed id reads 0 and an unparsed title reads null, so code
 * that shows the title should check for null.
 */
package com.pridetro.dance.index.bean.resp;

import java.io.Serializable;

/**
 * Topic a moment was published under.
 */
public class MomentTopicModelBean implements Serializable {

    private int topicId;
    private String topicTitle;

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }
}
