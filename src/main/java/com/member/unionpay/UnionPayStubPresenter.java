/*
 * Presenter bound to UnionPayEmptyView that adds nothing to BasePresenterImpl.
 */
package com.member.unionpay;

import com.zenvito.mvp.presenter.BasePresenterImpl;

public class UnionPayStubPresenter extends BasePresenterImpl<UnionPayEmptyView, Void> {

}
