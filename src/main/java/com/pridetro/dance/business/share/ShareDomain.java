/*
 * Serializable description of one share: texts, image, links, mini-program settings, the module to
 * report and a bit mask of platforms to offer.
 */
package com.pridetro.dance.business.share;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ShareDomain implements Serializable{

	private static final long serialVersionUID = 1L;
	public String ShareTitle;
	public String ShareDesc;
	public String ShareImgUrl;
	public Bitmap ShareImgBitmap;
	/**
	 * Defaults to WeChat only, so the Moments item stays hidden unless its bit is added.
	 */
	public int ShareType = SHARETYPE_WX;
	public String ShareLink;
	public String pyqLink;// 朋友圈的link


	/**
	 * 类型 -1小程序 其他普通分享
	 */
	public int ShareContentType = -1;
	/**
	 * 小程序原始id
	 */
	public String originalID;
	/**
	 * 小程序环境类型
	 */
	public int wxMiniProgramType = -1;

	/**
	 * 分享对应模块的id
	 */
	public String shareModuleId;

	public enum ShareModuleType {
		ALBUM, COURSE, VIDEO, TEAM , VOTEVIDEO
	};

	public ShareModuleType shareModuleType;

	public static final int SHARETYPE_WX = 4;
	public static final int SHARETYPE_PYQ = 8;
	public static final int SHARETYPE_SINA = 64;
	/**
	 * Equals 124: the WeChat, Moments and Sina bits plus 16 and 32.
	 */
	public static final int SHARETYPE_ALL = SHARETYPE_WX | SHARETYPE_PYQ
			| SHARETYPE_SINA | 16 | 32;
}
