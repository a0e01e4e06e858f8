/*
 * Wraps the list of all provinces in the common BaseResp shape.
 */
package com.pridetro.dance.mine.bean.resp;

import com.aldelin.framework.bean.BaseResp;

import java.util.List;

/**
 * All provinces.
 */
public class ProvinceListResp extends BaseResp {

    /**
     * Each ProvinceBean here starts with a null city list.
     */
    private List<ProvinceBean> data;

    public List<ProvinceBean> getData() {
        return data;
    }

    public void setData(List<ProvinceBean> data) {
        this.data = data;
    }
}
