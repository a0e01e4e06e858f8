package com.pridetro.dance.domain.base;

import java.io.Serializable;

/**
 * 1.省份信息
 * name 名称
 * provinceId	省份id
 *
 * 2.区域信息
 * name 名称
 * district_id	区县id
 *
 * 3.地区信息
 * name 名称
 * zone_id	地区id
 */
public class CityDomain implements Serializable {

    public String name;
    public String zone_id;
    public String district_id;
    public String provinceId;

    @Override
    public String toString() {
        // Returns name unchanged, so it yields null when name is unset.
        return name;
    }
}
