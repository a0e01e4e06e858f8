/*
 * Plain holder for an organization's name, id and matched zone id, all set by the one constructor;
 * it does not implement Serializable.
 */
package com.pridetro.dance.domain.profile;

/**
 * 参赛组织信息
 */

public class Organization {

    /** 组织名称	string*/
    public String name;
    /** 组织ID	id */
    public String organizationId;
    /** 组织匹配的区域ID	id */
    public String matchZoneId;

    public Organization(String name, String organizationId, String matchZoneId) {
        this.name = name;
        this.organizationId = organizationId;
        this.matchZoneId = matchZoneId;
    }
}
