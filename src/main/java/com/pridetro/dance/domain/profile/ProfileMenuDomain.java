/*
 * Serializable menu entry pairing an icon resource id and label text with an action string, all
 * set by the constructor.
 */
package com.pridetro.dance.domain.profile;

import java.io.Serializable;

public class ProfileMenuDomain implements Serializable {

    public int iconResId;
    public String text;
    public String actionRel;

    public ProfileMenuDomain(int iconResId, String text, String actionRel) {
        this.iconResId = iconResId;
        this.text = text;
        this.actionRel = actionRel;
    }
}
