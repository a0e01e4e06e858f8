/*
 * Generic serializable response wrapper: a payload of type T, an integer status code compared
 * against the constants below, a sign flag, a timestamp and a message. toString prints every field
 * except sign.
 */
package com.pridetro.dance.domain.base;

import java.io.Serializable;

public class BaseHR<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 请求成功 */
    public static final int HTTP_OK = 200;
    /** 请求失败 */
    public static final int HTTP_ERROR = -1;
    /** 加载用户信息失败 */
    public static final int HTTP_LOAD_USER_FAILD = -100;
    /** 没有网络情况 */
    public static final int HTTP_LOAD_NO_REQUEST = -200;
    /** token过期 */
    public static final int HTTP_TOKEN_ERROR = 401;
    /** 无效的token */
    public static final int HTTP_TOKEN_FAILD = 500;
    /** 需要绑定手机号 */
    public static final int HTTP_NEED_BIND_PHONE = 201;


    public T data;

    /**
     * Starts at 0, which equals none of the status constants, so a wrapper whose code was never
     * set matches neither success nor any listed failure.
     */
    public int code = 0;

    public boolean sign;

    /** 响应时间戳 */
    public long timestamp = 0;

    // 描述字符串或缺特加载用户信息失败会是用到
    public String message;

    public BaseHR() {
    }

    public BaseHR(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "BaseHR{" +
                "data=" + data +
                ", code=" + code +
                ", timestamp=" + timestamp +
                ", message='" + message + '\'' +
                '}';
    }
}
