/*
 * One tutor request row: the request's own record id, the product's matchVideoId, the requesting
 * member's id, name and icon, the product name and a status code. Every field is a plain value,
 * and status is stored as given, so an int outside the documented codes is kept without complaint.
 */
package com.pridetro.dance.match.matchcenter.bean.resp;

import java.io.Serializable;

/**
 * A request to be confirmed as the tutor of a product; status 0 pending, 1 granted, 2 denied, 3
 * expired.
 */
public class TeacherManagerReviewBean implements Serializable {

    /**
     * Id of the request itself, separate from matchVideoId, which identifies the product.
     */
    private int matchTeacherRecordId;
    private int matchVideoId;
    /**
     * The member who asked; name and icon describe that same member.
     */
    private int memberId;
    private String name;
    private String icon;
    private String productName;
    /**
     * Only 0 to 3 have a meaning. Nothing here rejects other values, and an unset status reads 0,
     * the same as pending.
     */
    private int status;

    public int getMatchTeacherRecordId() {
        return matchTeacherRecordId;
    }

    public void setMatchTeacherRecordId(int matchTeacherRecordId) {
        this.matchTeacherRecordId = matchTeacherRecordId;
    }

    public int getMatchVideoId() {
        return matchVideoId;
    }

    public void setMatchVideoId(int matchVideoId) {
        this.matchVideoId = matchVideoId;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
