/*
 * Holds one frame entry from a frame list: an id, an image url, four edge widths, horizontal and
 * vertical value pairs, a filling method, a status, a px range, a creation time and a group. It
 * nests AdaptImagePhotoFrameBean, which has the same fields except selected. The selected flag
 * lets a list mark one entry. Every accessor is a plain get or set with no checks, so the bean is
 * mutable and every holder of the same instance sees any change.
 */
package com.pridetro.dance.create.bean.resp;

public class ImageFrameBean {

    /**
     * An int id, so an entry that never had it set reads as 0.
     */
    private int imagePhotoFrameId;
    private String imageUrl;
    /**
     * The four edge widths are independent ints; nothing here checks that they are non-negative or
     * fit inside the image.
     */
    private int topWidth;
    private int bottomWidth;
    private int leftWidth;
    private int rightWidth;
    /**
     * The horizontal and vertical pairs are kept apart from the edge widths; setting one never
     * changes another.
     */
    private int horizontalLeftValue;
    private int horizontalRightValue;
    private int verticalTopValue;
    private int verticalBottomValue;
    /**
     * An int code that this class stores but never interprets.
     */
    private int fillingMethod;
    private int status;
    /**
     * minPx and maxPx are stored exactly as given; nothing keeps minPx at or below maxPx, so code
     * that needs a valid range must check it.
     */
    private int minPx;
    private int maxPx;
    /**
     * Kept as an unparsed String, so whatever format arrives is stored unchanged.
     */
    private String createTime;
    private int groupId;
    /**
     * Null until set, so read its fields only after a null check.
     */
    private AdaptImagePhotoFrameBean adaptImagePhotoFrame;
    /**
     * False for every new instance until setSelected(true) is called. The nested type has no such
     * field, so only the outer entry carries a selection.
     */
    private boolean selected;

    public int getImagePhotoFrameId() {
        return imagePhotoFrameId;
    }

    public void setImagePhotoFrameId(int imagePhotoFrameId) {
        this.imagePhotoFrameId = imagePhotoFrameId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getTopWidth() {
        return topWidth;
    }

    public void setTopWidth(int topWidth) {
        this.topWidth = topWidth;
    }

    public int getBottomWidth() {
        return bottomWidth;
    }

    public void setBottomWidth(int bottomWidth) {
        this.bottomWidth = bottomWidth;
    }

    public int getLeftWidth() {
        return leftWidth;
    }

    public void setLeftWidth(int leftWidth) {
        this.leftWidth = leftWidth;
    }

    public int getRightWidth() {
        return rightWidth;
    }

    public void setRightWidth(int rightWidth) {
        this.rightWidth = rightWidth;
    }

    public int getHorizontalLeftValue() {
        return horizontalLeftValue;
    }

    public void setHorizontalLeftValue(int horizontalLeftValue) {
        this.horizontalLeftValue = horizontalLeftValue;
    }

    public int getHorizontalRightValue() {
        return horizontalRightValue;
    }

    public void setHorizontalRightValue(int horizontalRightValue) {
        this.horizontalRightValue = horizontalRightValue;
    }

    public int getVerticalTopValue() {
        return verticalTopValue;
    }

    public void setVerticalTopValue(int verticalTopValue) {
        this.verticalTopValue = verticalTopValue;
    }

    public int getVerticalBottomValue() {
        return verticalBottomValue;
    }

    public void setVerticalBottomValue(int verticalBottomValue) {
        this.verticalBottomValue = verticalBottomValue;
    }

    public int getFillingMethod() {
        return fillingMethod;
    }

    public void setFillingMethod(int fillingMethod) {
        this.fillingMethod = fillingMethod;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getMinPx() {
        return minPx;
    }

    public void setMinPx(int minPx) {
        this.minPx = minPx;
    }

    public int getMaxPx() {
        return maxPx;
    }

    public void setMaxPx(int maxPx) {
        this.maxPx = maxPx;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public AdaptImagePhotoFrameBean getAdaptImagePhotoFrame() {
        return adaptImagePhotoFrame;
    }

    public void setAdaptImagePhotoFrame(AdaptImagePhotoFrameBean adaptImagePhotoFrame) {
        this.adaptImagePhotoFrame = adaptImagePhotoFrame;
    }

    /**
     * Named isSelected, following the bean convention for booleans, so property-based tools see
     * the property as "selected".
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Static, so it can be built without an outer ImageFrameBean. It repeats the outer fields
     * except selected, and its own adaptImagePhotoFrame is an Object, so only one nested level is
     * typed and anything deeper stays untyped.
     */
    public static class AdaptImagePhotoFrameBean {

        private int imagePhotoFrameId;
        private String imageUrl;
        private int topWidth;
        private int bottomWidth;
        private int leftWidth;
        private int rightWidth;
        private int horizontalLeftValue;
        private int horizontalRightValue;
        private int verticalTopValue;
        private int verticalBottomValue;
        private int fillingMethod;
        private int status;
        private int minPx;
        private int maxPx;
        private String createTime;
        private int groupId;
        /**
         * Typed as Object, so a reader needs an instanceof check or a cast; a cast to the wrong
         * type throws ClassCastException.
         */
        private Object adaptImagePhotoFrame;

        public int getImagePhotoFrameId() {
            return imagePhotoFrameId;
        }

        public void setImagePhotoFrameId(int imagePhotoFrameId) {
            this.imagePhotoFrameId = imagePhotoFrameId;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public int getTopWidth() {
            return topWidth;
        }

        public void setTopWidth(int topWidth) {
            this.topWidth = topWidth;
        }

        public int getBottomWidth() {
            return bottomWidth;
        }

        public void setBottomWidth(int bottomWidth) {
            this.bottomWidth = bottomWidth;
        }

        public int getLeftWidth() {
            return leftWidth;
        }

        public void setLeftWidth(int leftWidth) {
            this.leftWidth = leftWidth;
        }

        public int getRightWidth() {
            return rightWidth;
        }

        public void setRightWidth(int rightWidth) {
            this.rightWidth = rightWidth;
        }

        public int getHorizontalLeftValue() {
            return horizontalLeftValue;
        }

        public void setHorizontalLeftValue(int horizontalLeftValue) {
            this.horizontalLeftValue = horizontalLeftValue;
        }

        public int getHorizontalRightValue() {
            return horizontalRightValue;
        }

        public void setHorizontalRightValue(int horizontalRightValue) {
            this.horizontalRightValue = horizontalRightValue;
        }

        public int getVerticalTopValue() {
            return verticalTopValue;
        }

        public void setVerticalTopValue(int verticalTopValue) {
            this.verticalTopValue = verticalTopValue;
        }

        public int getVerticalBottomValue() {
            return verticalBottomValue;
        }

        public void setVerticalBottomValue(int verticalBottomValue) {
            this.verticalBottomValue = verticalBottomValue;
        }

        public int getFillingMethod() {
            return fillingMethod;
        }

        public void setFillingMethod(int fillingMethod) {
            this.fillingMethod = fillingMethod;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getMinPx() {
            return minPx;
        }

        public void setMinPx(int minPx) {
            this.minPx = minPx;
        }

        public int getMaxPx() {
            return maxPx;
        }

        public void setMaxPx(int maxPx) {
            this.maxPx = maxPx;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getGroupId() {
            return groupId;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        /**
         * Returns whatever was stored, with no conversion; null when never set.
         */
        public Object getAdaptImagePhotoFrame() {
            return adaptImagePhotoFrame;
        }

        public void setAdaptImagePhotoFrame(Object adaptImagePhotoFrame) {
            this.adaptImagePhotoFrame = adaptImagePhotoFrame;
        }
    }
}
