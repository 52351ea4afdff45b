/*
 * Marker view type adding no methods to those inherited from BaseView.
 */
package com.member.unionpay;

import com.zenvito.mvp.view.BaseView;

public interface UnionPayEmptyView extends BaseView {
}
