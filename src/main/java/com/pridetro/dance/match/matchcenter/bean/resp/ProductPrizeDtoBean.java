/*
 * Gift summary of one product: receiveNum is a count and memberImages holds the givers' avatar
 * strings.
 */
package com.pridetro.dance.match.matchcenter.bean.resp;

import java.io.Serializable;
import java.util.List;

/**
 * Gifts a product received: how many, and the avatars of the givers.
 */
public class ProductPrizeDtoBean implements Serializable {

    /**
     * Set separately from memberImages, so nothing here keeps the count equal to the list size.
     */
    private int receiveNum;
    /**
     * Null when unset, and an empty list is a different state from null.
     */
    private List<String> memberImages;

    public int getReceiveNum() {
        return receiveNum;
    }

    public void setReceiveNum(int receiveNum) {
        this.receiveNum = receiveNum;
    }

    public List<String> getMemberImages() {
        return memberImages;
    }

    public void setMemberImages(List<String> memberImages) {
        this.memberImages = memberImages;
    }
}
