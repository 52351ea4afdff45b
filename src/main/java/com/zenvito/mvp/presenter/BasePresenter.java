package com.zenvito.mvp.presenter;

import android.support.annotation.NonNull;

/**
 * presenter的基类。<br/>
 * 所有的presenter都要集成这个类。<br/>
 * 
 * @param <View>
 *            绑定关系
 */
public interface BasePresenter<View> {

	/**
	 * Presenter的生命状态
	 */
	public void onCreate();

	/**
	 * Presenter的结束状态。 释放其他的资源。
	 */
	public void onDestroy();

	/**
	 * 关联Presenter和View
	 * 
	 * @param view
	 *            与Presenter绑定关系的Activity或Fragment
	 */
	public void attachView(@NonNull View view);

	/**
	 * 将Presenter和View解除绑定关系
	 */
	public void detachView();
}
