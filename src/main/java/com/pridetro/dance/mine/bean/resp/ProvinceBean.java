package com.pridetro.dance.mine.bean.resp;

import java.io.Serializable;
import java.util.List;

/**
 * A province and, once loaded, its cities (zones). toString gives the name, which is what the
 * options picker shows.
 */
public class ProvinceBean implements Serializable {

    private int provinceId;
    private String provinceName;
    /** Null until the province's city list has been fetched. */
    private List<CityBean> cityList;

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityBean> cityList) {
        this.cityList = cityList;
    }

    @Override
    public String toString() {
        return provinceName;
    }

    /**
     * A city (zone) of a province.
     */
    public static class CityBean implements Serializable {

        private int zoneId;
        private String zoneName;

        public int getZoneId() {
            return zoneId;
        }

        public void setZoneId(int zoneId) {
            this.zoneId = zoneId;
        }

        public String getZoneName() {
            return zoneName;
        }

        public void setZoneName(String zoneName) {
            this.zoneName = zoneName;
        }

        @Override
        public String toString() {
            return zoneName;
        }
    }
}
