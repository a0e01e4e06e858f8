package com.pridetro.dance.business.net;

import io.reactivex.disposables.Disposable;

import java.util.Map;

/**
 * Parameters travel only as string pairs; other values must be converted before calling execute.
 */
public interface NetTaskModel {

	/**
	 * 执行请求
	 * @param task	加载任务回调
	 * @param params	请求参数
	 * @return	加载任务Disposable引用,
	 *         例如可以在退出页面时
	 *         如果仍有网络任务在执行,应该调用以下该引用的dispose()方法
	 *         disposable.dispose()
	 */
	Disposable execute(LoadTaskCallBack task, Map<String, String> params);
}
