/*
 * One gift record: the giver's memberId, nickName and image, the gift's prizeName, litImg and
 * prizeNum, and createTime. Every field is a plain value with a getter and a setter, and nothing
 * here derives or checks a value.
 */
package com.pridetro.dance.match.matchcenter.bean.resp;

import java.io.Serializable;

/**
 * One gift a product received and who gave it.
 */
public class ReceiveGiftsBean implements Serializable {

    /**
     * Int id of the giver, 0 when unset.
     */
    private int memberId;
    private String nickName;
    private String image;
    private String prizeName;
    private String litImg;
    /**
     * How many of this gift the record counts, for example 3 for three at once; 0 when unset.
     */
    private int prizeNum;
    /**
     * Kept as the text it was set with; nothing here parses it or handles time zones.
     */
    private String createTime;

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public String getLitImg() {
        return litImg;
    }

    public void setLitImg(String litImg) {
        this.litImg = litImg;
    }

    public int getPrizeNum() {
        return prizeNum;
    }

    public void setPrizeNum(int prizeNum) {
        this.prizeNum = prizeNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
