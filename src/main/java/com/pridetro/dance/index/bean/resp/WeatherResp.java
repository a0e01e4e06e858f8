/*
 * Response type that adds one WeatherBean in data to BaseResp; data is null until set.
 */
package com.pridetro.dance.index.bean.resp;

import com.aldelin.framework.bean.BaseResp;

public class WeatherResp extends BaseResp {

    private WeatherBean data;

    public WeatherBean getData() {
        return data;
    }

    public void setData(WeatherBean data) {
        this.data = data;
    }
}
