/*
 * Wraps the city list of one province in the common BaseResp shape.
 */
package com.pridetro.dance.mine.bean.resp;

import com.aldelin.framework.bean.BaseResp;

import java.util.List;

/**
 * Cities (zones) of a province.
 */
public class CityListResp extends BaseResp {

    /**
     * Holds ProvinceBean's nested CityBean items. The field is null until set.
     */
    private List<ProvinceBean.CityBean> data;

    public List<ProvinceBean.CityBean> getData() {
        return data;
    }

    public void setData(List<ProvinceBean.CityBean> data) {
        this.data = data;
    }
}
