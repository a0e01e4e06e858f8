/*
 * Holds a list of DictBean entries in its data field next to whatever BaseResp supplies, with a
 * plain getter and setter and no checks.
 */
package com.pridetro.dance.bean.resp;

import com.aldelin.framework.bean.BaseResp;
import com.pridetro.dance.bean.DictBean;

import java.util.List;

/**
 * Dictionary entries (labels, tabs, classifications).
 */
public class DictListResp extends BaseResp {

    /**
     * Stays null until setData is called.
     */
    private List<DictBean> data;

    public List<DictBean> getData() {
        return data;
    }

    public void setData(List<DictBean> data) {
        this.data = data;
    }
}
