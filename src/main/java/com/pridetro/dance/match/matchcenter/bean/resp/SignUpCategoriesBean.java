/*
 * Describes one category a work can be entered under: an int id and a name, int join and product
 * types, a requirement text, an int mark, an extraParam string, a selection flag and a nested
 * ProductInfoVOBean.
 */
package com.pridetro.dance.match.matchcenter.bean.resp;

import com.pridetro.dance.match.matchcenter.bean.ProductInfoVOBean;

public class SignUpCategoriesBean {
    private int videoCategoryId;
    private String categoryName;
    /**
     * joinType : 0
     * productType : 0
     * requirement : string
     */

    private int joinType;
    private int productType;
    private String requirement;
    /**
     * mark : 0
     * extraParam : string
     */

    private int mark;
    /**
     * extraParam is held as a raw String, and nothing in this class turns it into an
     * ExtraParamBean or any other type, so callers must do that themselves.
     */
    private String extraParam;

    /**
     * isSelected is not among the documented fields above; it starts false and changes only
     * through setSelected.
     */
    private boolean isSelected;

    /**
     * productInfoVO is null until set, so readers must check it before use.
     */
    private ProductInfoVOBean productInfoVO;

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

    public int getJoinType() {
        return joinType;
    }

    public void setJoinType(int joinType) {
        this.joinType = joinType;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public String getRequirement() {
        return requirement;
    }

    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public String getExtraParam() {
        return extraParam;
    }

    public void setExtraParam(String extraParam) {
        this.extraParam = extraParam;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public ProductInfoVOBean getProductInfoVO() {
        return productInfoVO;
    }

    public void setProductInfoVO(ProductInfoVOBean productInfoVO) {
        this.productInfoVO = productInfoVO;
    }
}
