/*
 * Shows one tab of the user's coupons, with pull-to-refresh and pull-up paging. The position
 * argument set by newInstance picks the status code sent to CustomerAppModel, the empty-state text
 * and the analytics event name. Every request, whether the first load, a refresh or a load-more,
 * answers into mObserver. mObserver reports a size to the hosting activity through OnLoaded and
 * updates mDataList, which the adapter was given. The pull handler and the observer share page,
 * refreshFlag and noMoreData to decide whether a response replaces or extends the list.
 */
package com.bramelin.mobile.ui.discount;

import com.ng8.mobile.ui.discount.AdapterDiscountItem;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bramelin.mobile.R;
import com.ng8.mobile.base.BaseViewStubFragment;
import com.bramelin.mobile.model.CustomerAppModel;
import com.bramelin.mobile.utils.Tools;
import com.ng8.okhttp.responseBean.CouponsBean;
import com.ng8.okhttp.responseBean.CouponsWrapBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.bramelin.okhttp.retrofit.SimpleObserver;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UIFDiscountList extends BaseViewStubFragment {

	private RecyclerView mRvListView;
	private TextView mTvEmpty;
	private View mIvEmpty;
	private AdapterDiscountItem mAdapter;
	private PtrClassicFrameLayout mPtrFrame;
	/**
	 * Page to request next. It starts at 1, goes back to 1 on refresh, and goes up only when a
	 * response brings a non-empty page.
	 */
	private int page = 1;
	/**
	 * Set true by refresh so the next response clears the list first, and set false by load-more
	 * so that response appends.
	 */
	private boolean refreshFlag;
	/**
	 * True when the last page was short while the list holds items; load-more then only shows a
	 * notice.
	 */
	private boolean noMoreData;
	private List<CouponsBean> mDataList = new ArrayList<>();
	private String mStatus;
	private int mPosition;
	private OnLoaded mOnLoaded;

	/**
	 * Both completion and error close the pull indicator, so it never stays open after a request
	 * ends.
	 */
	private SimpleObserver<JSONEntity<CouponsWrapBean>> mObserver = new SimpleObserver<JSONEntity<CouponsWrapBean>>() {

		@Override public void onCompleted() {
			super.onCompleted();
			mPtrFrame.refreshComplete();
		}

		@Override public void onError(Throwable e) {
			super.onError(e);
			mPtrFrame.refreshComplete();
		}

		@Override public void onParse(JSONEntity<CouponsWrapBean> entity) {
			// A return code other than "0000" shows the server message, but parsing continues, so
			// any object that came back is still used.
			if (!"0000".equals(entity.getReturnCode())) {
				Tools.showNotify(entity.getReturnMsg());
			}
			CouponsWrapBean object = entity.getObject();
			// Passes the wrapper's size together with this tab's position, so the activity can
			// label the right tab.
			if (mOnLoaded != null && object != null){
				mOnLoaded.onLoad(object.getSize(), mPosition);
			}
			if (refreshFlag) {
				mDataList.clear();
			}
			List<CouponsBean> couponDetails = null;
			// couponDetails is assigned only when object is non-null; a non-empty page hides the
			// empty views, moves page forward and appends its items.
			if (object != null && !( couponDetails = object.getCouponDetails()).isEmpty()) {
				mTvEmpty.setVisibility(View.GONE);
				mIvEmpty.setVisibility(View.GONE);
				page++;
				mDataList.addAll(couponDetails);

			} else if (mDataList.isEmpty()) {
				mIvEmpty.setVisibility(View.VISIBLE);
				mTvEmpty.setVisibility(View.VISIBLE);
			}
			// Example: a page of 3 items sets noMoreData, a page of 5 leaves it false so another
			// load-more may run, and an empty list never sets it.
			noMoreData = (couponDetails == null || couponDetails.size() < 5) && !mDataList.isEmpty();
			if (noMoreData) {
				// Adds a CouponsBean built with true after the real items, once the end has been
				// reached.
				mDataList.add(new CouponsBean(true));
			}
			mAdapter.notifyDataSetChanged();
		}
	};

	public static UIFDiscountList newInstance( int position) {
		Bundle args = new Bundle();
		args.putInt("position", position);
		UIFDiscountList fragment = new UIFDiscountList();
		fragment.setArguments(args);
		return fragment;
	}

	@Override protected int getViewStubLayoutResource() {
		return R.layout.fragment_discount_list;
	}

	@Override protected void onCreateViewAfterViewStubInflated(View view, Bundle savedInstanceState) {
		// Reads the position that newInstance stored, so this fragment must be created through
		// newInstance.
		mPosition = getArguments().getInt("position");
		mRvListView = (RecyclerView) view.findViewById(R.id.rv_list_view);
		mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_list_view);
		mTvEmpty = (TextView) view.findViewById(R.id.tv_empty);
		mIvEmpty =  view.findViewById(R.id.iv_empty);
		// The hosting activity must implement OnLoaded, or this cast throws ClassCastException.
		mOnLoaded = (OnLoaded) getActivity();
		mRvListView.setLayoutManager(new LinearLayoutManager(getContext()));
		mAdapter = new AdapterDiscountItem(getContext());
		mRvListView.setAdapter(mAdapter);
		// The adapter gets mDataList, the same list the observer clears and fills, along with the
		// tab position.
		mAdapter.setData(mDataList, mPosition);
		// Positions 0, 1 and 2 map to status "0", "1" and "-1"; any other position leaves mStatus
		// null.
		switch (mPosition){
			case 0: // 可用的
				mStatus = "0";
				String d = getString(R.string.discount_can_use_a);
				mTvEmpty.setText(getString(R.string.discount_coupons_empty, d));
				break;
			case 1: // 已使用
				mStatus = "1";
				String d1 = getString(R.string.discount_cannot_use_a);
				mTvEmpty.setText(getString(R.string.discount_coupons_empty, d1));
				break;
			case 2: // 失效券
				mStatus = "-1";
				String d2 = getString(R.string.discount_overtime_a);
				mTvEmpty.setText(getString(R.string.discount_coupons_empty, d2));
				break;
			default:
				break;
		}
	}

	@Override protected void afterViewStubInflated(View view) {
		super.afterViewStubInflated(view);
		switch (mPosition){
			case 0: // 可用的
				Tools.figureCount(getContext(), "my_coupon_can_use");
				break;
			case 1: // 已使用
				Tools.figureCount(getContext(), "my_coupon_used");
				break;
			case 2: // 失效券
				Tools.figureCount(getContext(), "my_coupon_overtime");
				break;
			default:
				break;
		}

		// Requests the first page with the status chosen during view creation.
		CustomerAppModel.getInstance().getCouponsDetails(mStatus, page, mObserver);

		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
			@Override public void onRefreshBegin(PtrFrameLayout frame) {
				refreshFlag = true;
				// Refresh starts again from page 1; the old items are cleared only when the
				// response arrives, so they stay visible until then.
				page = 1;
				CustomerAppModel.getInstance().getCouponsDetails( mStatus, page,  mObserver);
			}

			@Override public void onLoadMoreBegin(PtrFrameLayout frame) {
				// No request is sent once a short page has been seen; the indicator is closed
				// right away.
				if (noMoreData){
					mPtrFrame.refreshComplete();
					Tools.showNotify(getContext(), getString(R.string.no_more_data));
				}else {
					// Append mode; page was already moved forward by the previous non-empty
					// response.
					refreshFlag = false;
					CustomerAppModel.getInstance().getCouponsDetails( mStatus, page,  mObserver);
				}
			}

			@Override
			public boolean checkCanDoRefresh(final PtrFrameLayout frame,
					final View content, final View header) {
				// Tests whether mRvListView can scroll up, rather than using the content view
				// passed in.
				return PtrDefaultHandler2.checkContentCanBePulledDown(frame, mRvListView, header);
			}

			@Override
			public boolean checkCanDoLoadMore(final PtrFrameLayout frame,
					final View content, final View footer) {
				return PtrDefaultHandler2.checkContentCanBePulledUp(frame, mRvListView, footer);
			}
		});
	}

	@Override protected boolean dontUseLazyLoad() {
		return true;
	}
}
