package com.pridetro.dance.business.net;

import com.pridetro.dance.domain.base.BaseHR;

/**
 * Same as CommonApiRequestCallBack, but a failure gets a raw BaseHR whose data type is unchecked.
 */
public interface CommonApiRequestCallBackFailed<T> {

	/**
	 * 操作成功返回的结果对象
	 * @param t	结果对象
	 */
	void onSuccess(T t);
	
	/**
	 * 操作失败返回的hr对象
	 * @param hr	hr对象
	 */
	void onFailed(BaseHR hr);
}
