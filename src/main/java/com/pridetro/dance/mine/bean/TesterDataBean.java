/*
 * A plain title and value pair, built whole by the two-argument constructor or through setters.
 */
package com.pridetro.dance.mine.bean;

import java.io.Serializable;

/**
 * A title/value row of the tester page.
 */
public class TesterDataBean implements Serializable {

    private String title;
    private String value;

    /**
     * Leaves both strings null until the setters run.
     */
    public TesterDataBean() {
    }

    public TesterDataBean(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
