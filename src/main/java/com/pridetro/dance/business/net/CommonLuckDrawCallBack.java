/*
 * Callback contract for a lucky-draw request: success delivers the draw-chance domain, failure
 * delivers the typed response wrapper.
 */
package com.pridetro.dance.business.net;

import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.home.DrawChanceDomain;

public interface CommonLuckDrawCallBack {

	/**
	 * 操作成功返回的结果对象
	 */
	void resultDrawChance(DrawChanceDomain chanceDomain);

	/**
	 * 操作失败返回的hr对象
	 * @param hr	hr对象
	 */
	void onFailed(BaseHR<DrawChanceDomain> hr);
}
