package com.member.unionpay;

import com.zenvito.presenter.BasePresenter;

/**
 * Presenter bound to UnionPayEmptyView with no behaviour of its own beyond BasePresenter.
 */
public class UnionPayStubPresenter extends BasePresenter<UnionPayEmptyView, Void> {

}
