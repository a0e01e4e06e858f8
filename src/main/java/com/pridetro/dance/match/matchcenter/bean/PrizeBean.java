/*
 * Holds one prize entry: an integer id, a name, an integer value, two image strings, two integer
 * counts and a selection flag, each exposed through a plain getter and setter with no validation
 * or derived values.
 */
package com.pridetro.dance.match.matchcenter.bean;

public class PrizeBean {
    private int prizeId;
    private String prizeName;
    private int prizeValue;
    private String litImg;
    private int amount;
    private int prizeNum;
    private String gifImage;

    /**
     * Starts false for every new instance; because the accessors are named isSelected and
     * setSelected, JavaBean-style introspection sees the property as selected, not isSelected.
     */
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getPrizeId() {
        return prizeId;
    }

    public void setPrizeId(int prizeId) {
        this.prizeId = prizeId;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public int getPrizeValue() {
        return prizeValue;
    }

    public void setPrizeValue(int prizeValue) {
        this.prizeValue = prizeValue;
    }

    public String getLitImg() {
        return litImg;
    }

    public void setLitImg(String litImg) {
        this.litImg = litImg;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getPrizeNum() {
        return prizeNum;
    }

    public void setPrizeNum(int prizeNum) {
        this.prizeNum = prizeNum;
    }

    public String getGifImage() {
        return gifImage;
    }

    public void setGifImage(String gifImage) {
        this.gifImage = gifImage;
    }
}
