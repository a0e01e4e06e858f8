package com.pridetro.dance.domain.profile;

import java.io.Serializable;

/**
 * social_type defaults to 0, which is outside the listed values 1 to 3.
 */
public class SocialsDomain implements Serializable {

    /**
     * 社交平台	number
     *
     * 1.微信
     * 2.微博
     * 3.QQ
     */
    public int social_type;
}
