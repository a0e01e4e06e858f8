/*
 * A serializable holder for one tutor of a product, filled by setters or a deserializer.
 */
package com.pridetro.dance.mine.bean.resp;

import java.io.Serializable;

/**
 * A tutor of a product; memberId 0 when only a name was entered.
 */
public class InviteTeacherBean implements Serializable {

    /**
     * An int, so a tutor entered by name only and a value the source never sent both read 0. The
     * class note says which case the 0 means.
     */
    private int memberId;
    private String name;
    private String icon;

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
