/*
 * A serializable holder for one certificate, filled by setters or a deserializer. HonorListResp
 * carries a page of these.
 */
package com.pridetro.dance.mine.bean.resp;

import java.io.Serializable;

/**
 * A certificate: name, image, and its id ("<type>_<objectId>").
 */
public class HonorBean implements Serializable {

    /**
     * A String because of its underscore form. An id such as 2_15 splits at the underscore into 2
     * and 15, and parsing the whole value as an int fails.
     */
    private String ceritificateId;
    private String ceritificateName;
    private String imageUrl;

    public String getCeritificateId() {
        return ceritificateId;
    }

    public void setCeritificateId(String ceritificateId) {
        this.ceritificateId = ceritificateId;
    }

    public String getCeritificateName() {
        return ceritificateName;
    }

    public void setCeritificateName(String ceritificateName) {
        this.ceritificateName = ceritificateName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
