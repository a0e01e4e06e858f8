package com.pridetro.dance.business.net;

import com.pridetro.dance.domain.base.BaseHR;

/**
 * Result callback; a failure gets the whole typed response wrapper rather than only its data.
 */
public abstract class CommonApiRequestCallBack<T> {

	/**
	 * 操作成功返回的结果对象
	 * @param t	结果对象
	 */
	public abstract void onSuccess(T t);
	
	/**
	 * 操作失败返回的hr对象
	 * @param hr	hr对象
	 */
	public abstract void onFailed(BaseHR<T> hr);
}
