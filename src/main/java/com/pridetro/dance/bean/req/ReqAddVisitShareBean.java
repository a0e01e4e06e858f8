/*
 * Pairs a share record id with a member id. The two-argument constructor sets both, and the empty
 * constructor leaves them null and 0 until their setters run.
 */
package com.pridetro.dance.bean.req;

import java.io.Serializable;

/**
 * Body of addVisitShare: a visitor opened content shared under memberShareDataId.
 */
public class ReqAddVisitShareBean implements Serializable {

    /**
     * Same name and type as the field in ReqAddShareDataBean, so a value taken from that record
     * can be passed straight in.
     */
    private String memberShareDataId;
    private int memberId;

    public ReqAddVisitShareBean() {
    }

    public ReqAddVisitShareBean(String memberShareDataId, int memberId) {
        this.memberShareDataId = memberShareDataId;
        this.memberId = memberId;
    }

    public String getMemberShareDataId() {
        return memberShareDataId;
    }

    public void setMemberShareDataId(String memberShareDataId) {
        this.memberShareDataId = memberShareDataId;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }
}
