/*
 * Adds a nested DataBean payload to BaseResp that holds a turn's int ids and its list of
 * SignUpCategoriesBean entries, matching the shape in the sample comment below.
 */
package com.pridetro.dance.match.matchcenter.bean.resp;

import com.aldelin.framework.bean.BaseResp;

import java.util.List;

public class SignUpProductCategoriesListResp extends BaseResp {


    /**
     * data : {"matchTurnsId":0,"categories":[{"videoCategoryId":0,"categoryName":"string","joinType":0,"productType":0,"requirement":"string","mark":0,"extraParam":"string"}]}
     */

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int matchTurnsId;

        /**
         * turnsId is not in the sample data shape above; as an int it reads 0 when absent.
         */
        private int turnsId;

        /**
         * videoCategoryId : 0
         * categoryName : string
         * joinType : 0
         * productType : 0
         * requirement : string
         * mark : 0
         * extraParam : string
         */

        private List<SignUpCategoriesBean> categories;

        public int getTurnsId() {
            return turnsId;
        }

        public void setTurnsId(int turnsId) {
            this.turnsId = turnsId;
        }

        /**
         * categories is null, not an empty list, when it was never set, so callers should check it
         * before iterating.
         */
        public List<SignUpCategoriesBean> getCategories() {
            return categories;
        }

        public void setCategories(List<SignUpCategoriesBean> categories) {
            this.categories = categories;
        }

        public int getMatchTurnsId() {
            return matchTurnsId;
        }

        public void setMatchTurnsId(int matchTurnsId) {
            this.matchTurnsId = matchTurnsId;
        }

        /**
         * CategoriesBean is an empty nested type; the categories list holds SignUpCategoriesBean,
         * not this class.
         */
        public static class CategoriesBean {
        }
    }
}
