/*
 * Base presenter that holds the attached view and a CompositeSubscription created on first add.
 * The RequestCallBack methods drive the view: beforeRequest shows progress, success hides it, and
 * onError hides it and shows the message. onDestroy, attachView, detachView and onError are marked
 * @CallSuper, so overrides must call super.
 */
package com.zenvito.mvp.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;

import com.zenvito.mvp.lisenter.RequestCallBack;
import com.zenvito.mvp.view.BaseView;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BasePresenterImpl<View extends BaseView, E> implements BasePresenter<View>, RequestCallBack<E> {

	protected View mView;
	/**
	 * 统一管理订阅，在onDestroy时一并取消
	 */
	protected CompositeSubscription mCompositeSubscription;

	@Override
	public void onCreate() {
	}

	@CallSuper
	@Override
	public void onDestroy() {
		if (mCompositeSubscription != null && mCompositeSubscription.hasSubscriptions()) {
			mCompositeSubscription.unsubscribe();
		}
	}

	@Override
	@CallSuper
	public void attachView(@NonNull View view) {
		mView = view;
	}

	@Override
	@CallSuper
	public void detachView() {
		mView = null;
	}

	@Override
	public void beforeRequest() {
		// Needs a view from attachView; after detachView mView is null.
		mView.showProgress();
	}

	@Override
	public void success(E e) {
		mView.hideProgress();
	}

	@Override
	@CallSuper
	public void onError(String error) {
		mView.hideProgress();
		mView.showMsg(error);
	}

	/**
	 * Either way the subscription ends up unsubscribed, since CompositeSubscription.remove also
	 * unsubscribes it.
	 */
	public void removeSubscription(Subscription subscription) {
		if (mCompositeSubscription == null) {
			subscription.unsubscribe();
		} else {
			mCompositeSubscription.remove(subscription);
		}
	}

	public void addSubscription(Subscription subscription) {
		if (mCompositeSubscription == null) {
			mCompositeSubscription = new CompositeSubscription();
		}
		mCompositeSubscription.add(subscription);
	}
}
