package com.zenvito.mvp.lisenter;

/**
 * 消息请求返回的回调方法。 这个方法为了更规范的返回数据。
 * 
 * @param <T>
 *            返回的数据类型
 */
public interface RequestCallBack<T> {
	/**
	 * 在数据请求之前需要做的事情
	 */
	public void beforeRequest();

	/**
	 * 请求成功返回的数据
	 * 
	 * @param t
	 *            返回的数据
	 */
	public void success(T t);

	/**
	 * 请求错误
	 * 
	 * @param error
	 *            错误信息
	 */
	public void onError(String error);
}
