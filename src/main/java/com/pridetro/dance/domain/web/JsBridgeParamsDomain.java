package com.pridetro.dance.domain.web;

import java.io.Serializable;

/**
 * 自定义js call交互协议
 */

public class JsBridgeParamsDomain<T> implements Serializable {

    /** 插件名 */
    public String pluginname = "";
    /** 步骤处理名 */
    public String funname = "";
    /** 传递数据 */
    public T params;
}
