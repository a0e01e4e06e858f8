/*
 * Parses a plain list of recommended members into data. Each member is a DataBean holding an id,
 * nick name, avatar URL and isFocus number.
 */
package com.pridetro.dance.index.bean.resp;

import com.aldelin.framework.bean.BaseResp;

import java.io.Serializable;
import java.util.List;

/**
 * Members recommended to follow.
 */
public class FriendRecommendResp extends BaseResp {

    /**
     * data is null when the response carries no list. Callers must check for null before iterating
     * it.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private int memberId;
        private String nickName;
        private String image;
        /**
         * isFocus is kept as the int the server sends. Like every unset int here, it reads 0 when
         * the field is absent.
         */
        private int isFocus;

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

        public int getIsFocus() {
            return isFocus;
        }

        public void setIsFocus(int isFocus) {
            this.isFocus = isFocus;
        }
    }
}
