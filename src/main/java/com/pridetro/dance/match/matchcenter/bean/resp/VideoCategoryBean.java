/*
 * Describes one video category with an int id, a name and an int mark, plus two booleans,
 * isSelected and isAll, that are not in the sample fields above and both start false.
 */
package com.pridetro.dance.match.matchcenter.bean.resp;

public class VideoCategoryBean {

    /**
     * videoCategoryId : 0
     * categoryName : string
     * mark : 0
     */

    private int videoCategoryId;
    private String categoryName;
    private int mark;

    /**
     * The two flags are independent of each other and of other instances, so any exclusive
     * selection across a list must be enforced by the caller.
     */
    private boolean isSelected;
    private boolean isAll;

    public int getVideoCategoryId() {
        return videoCategoryId;
    }

    public void setVideoCategoryId(int videoCategoryId) {
        this.videoCategoryId = videoCategoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isAll() {
        return isAll;
    }

    public void setAll(boolean all) {
        isAll = all;
    }
}
