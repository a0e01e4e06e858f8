/*
 * Lifecycle callback for a network load task, with hooks for start, finish, success, plain
 * failure, system-level errors and reload.
 */
package com.pridetro.dance.business.net;

import com.pridetro.dance.domain.base.BaseHR;

public interface LoadTaskCallBack<T> {

	/**
	 * 响应出错的情况
	 */
	void onFailed();
	
	/**
	 * 系统级错误，如登陆在其他地方，无权限
	 */
	void onSysError(BaseHR hr);
	
	/**
	 * 开始执行
	 */
	void onStart();
	
	/**
	 * 执行结束
	 */
	void onFinish();
	
	/**
	 * 执行成功
	 */
	void onSuccess(T t);
	
	/**
	 * 重新加载
	 */
	void onReload();
}
