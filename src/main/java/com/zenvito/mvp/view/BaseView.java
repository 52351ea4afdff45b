/*
 * Callbacks a presenter uses to toggle progress and show messages.
 */
package com.zenvito.mvp.view;

public interface BaseView {
	void showProgress();

	void hideProgress();

	void showMsg(String msg);
}
