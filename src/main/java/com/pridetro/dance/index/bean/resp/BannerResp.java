package com.pridetro.dance.index.bean.resp;

import com.aldelin.framework.bean.BaseResp;

/**
 * 类描述：获取banner的列表
 */
public class BannerResp extends BaseResp {

}
