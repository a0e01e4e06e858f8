/*
 * Request body with one field per share attribute: the member and object ids as ints and the rest
 * as strings. There is only the default constructor, so every field is set through its setter, and
 * any field left unset stays null or 0.
 */
package com.pridetro.dance.bean.req;

import java.io.Serializable;

/**
 * Body of addShareData: one record per share action, keyed by memberShareDataId so visits can be
 * traced back.
 */
public class ReqAddShareDataBean implements Serializable {

    private int memberId;
    /**
     * A string id, unlike memberId and shareObjId. ReqAddVisitShareBean has a field with the same
     * name and type.
     */
    private String memberShareDataId;
    private String os;
    /** "app" or "xcx" */
    private String shareForm;
    /** e.g. advert_3 */
    private String shareType;
    /**
     * A primitive int, so an unset object id reads as 0 rather than as missing.
     */
    private int shareObjId;

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getMemberShareDataId() {
        return memberShareDataId;
    }

    public void setMemberShareDataId(String memberShareDataId) {
        this.memberShareDataId = memberShareDataId;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getShareForm() {
        return shareForm;
    }

    public void setShareForm(String shareForm) {
        this.shareForm = shareForm;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public int getShareObjId() {
        return shareObjId;
    }

    public void setShareObjId(int shareObjId) {
        this.shareObjId = shareObjId;
    }
}
