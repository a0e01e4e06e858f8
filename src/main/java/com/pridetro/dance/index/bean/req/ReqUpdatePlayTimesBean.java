/*
 * A serializable request body holding a batch of entries. Each entry is a member id, a product id
 * and a type number, all filled in by the caller.
 */
package com.pridetro.dance.index.bean.req;

import java.io.Serializable;
import java.util.List;

/**
 * Body of updatePlayTimes: the works the current member has seen.
 */
public class ReqUpdatePlayTimesBean implements Serializable {

    /**
     * This is null until it is set. The getter returns the stored list itself, so changes made to
     * that list show in the body.
     */
    private List<ProductionItemsBean> productionItems;

    public List<ProductionItemsBean> getProductionItems() {
        return productionItems;
    }

    public void setProductionItems(List<ProductionItemsBean> productionItems) {
        this.productionItems = productionItems;
    }

    public static class ProductionItemsBean implements Serializable {

        private int memberId;
        private int productId;
        /**
         * type is a plain int with no check here, and it reads 0 when unset.
         */
        private int type;

        public int getMemberId() {
            return memberId;
        }

        public void setMemberId(int memberId) {
            this.memberId = memberId;
        }

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
