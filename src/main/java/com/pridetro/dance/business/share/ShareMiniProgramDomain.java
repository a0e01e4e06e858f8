package com.pridetro.dance.business.share;

import java.io.Serializable;

/**
 * Mini-program share requested by a web page over the JS bridge: title, description, cover,
 * the program's original id (userName), the page path, and its type (release/test/preview).
 */
public class ShareMiniProgramDomain implements Serializable {

	public String title;
	public String shareDesc;
	public String shareImg;
	public String userName;
	public String path;
	public int miniProgramType;
}
