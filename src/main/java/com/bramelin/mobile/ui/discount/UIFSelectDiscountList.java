/*
 * Shows one tab of a coupon picker for a trade: position 0 lists usable coupons with a confirm
 * button, and position 1 lists the ones that cannot be used. setData stores the trade parameters
 * and asks CustomerAppModel for coupons. mObserver then fills mDataList from the response's use or
 * no-use list and reports the count to the hosting activity through OnLoaded. The adapter reports
 * the chosen coupon through onCouponSelected, and the confirm click returns it as the activity
 * result. Pull-to-refresh repeats the same query with the stored parameters; there is no paging.
 */
package com.bramelin.mobile.ui.discount;

import com.ng8.mobile.ui.discount.AdapterSelectDiscountItem;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;
import com.ng8.mobile.base.BaseViewStubFragment;
import com.bramelin.mobile.model.CustomerAppModel;
import com.bramelin.mobile.utils.Tools;
import com.ng8.okhttp.responseBean.CouponsBean;
import com.ng8.okhttp.responseBean.CouponsWrapBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.bramelin.okhttp.retrofit.SimpleObserver;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UIFSelectDiscountList extends BaseViewStubFragment implements AdapterSelectDiscountItem
		.OnCouponSelectListener, View.OnClickListener {

	private RecyclerView mRvListView;
	private TextView mTvEmpty;
	private View mIvEmpty;
	private AdapterSelectDiscountItem mAdapter;
	private PtrClassicFrameLayout mPtrFrame;
	private List<CouponsBean> mDataList = new ArrayList<>();
	private int mPosition;
	private OnLoaded mOnLoaded;
	private View mBtnView;
	/**
	 * Handed to the adapter in afterViewStubInflated; it stays null if setData has not run by
	 * then.
	 */
	private String id;
	/**
	 * Last coupon reported by the adapter; it stays null until the user picks one.
	 */
	private CouponsBean mCouponBean;
	/**
	 * settleType, tradeType and tradeAmount are kept so a refresh can send the same query again.
	 */
	private String settleType;
	private String tradeType;
	private String tradeAmount;

	private SimpleObserver<JSONEntity<CouponsWrapBean>> mObserver = new SimpleObserver<JSONEntity<CouponsWrapBean>>() {

		// A request from setData can finish before the view stub is inflated, when mPtrFrame is
		// still null.
		@Override public void onCompleted() {
			super.onCompleted();
			if (mPtrFrame != null)
				mPtrFrame.refreshComplete();
		}

		@Override public void onError(Throwable e) {
			super.onError(e);
			if (mPtrFrame != null)
				mPtrFrame.refreshComplete();
		}

		@Override public void onParse(JSONEntity<CouponsWrapBean> entity) {
			if (!"0000".equals(entity.getReturnCode())) {
				Tools.showNotify(entity.getReturnMsg());
			}
			CouponsWrapBean object = entity.getObject();
			// With no object, nothing changes, not even the empty views.
			if (object == null){
				return;
			}
			// Reads the position from the arguments again, since this may run before view creation
			// sets mPosition.
			mPosition = getArguments().getInt("position");
			// Position 1 takes the no-use list; any other position takes the use list.
			List<CouponsBean> couponDetails = object.getUse();
			if (mPosition == 1){
				couponDetails = object.getNoUse();
			}
			if (mOnLoaded != null){
				mOnLoaded.onLoad(couponDetails.size(), mPosition);
			}
			// Each response replaces the whole list.
			mDataList.clear();
			mDataList.addAll(couponDetails);
			// Before the views exist, the data is only kept in mDataList; afterViewStubInflated
			// later gives that list to the adapter.
			if (mAdapter == null){
				return;
			}
			if (!couponDetails.isEmpty()) {
				mTvEmpty.setVisibility(View.GONE);
				mIvEmpty.setVisibility(View.GONE);
				// The confirm button belongs only to the usable tab, and it shows only when there
				// is something to pick.
				if (mPosition == 0){
					mBtnView.setVisibility(View.VISIBLE);
				}

			} else {
				mIvEmpty.setVisibility(View.VISIBLE);
				mTvEmpty.setVisibility(View.VISIBLE);
				if (mPosition == 0){
					mBtnView.setVisibility(View.GONE);
				}
			}
			mAdapter.notifyDataSetChanged();
		}
	};

	public static UIFSelectDiscountList newInstance( int position) {
		Bundle args = new Bundle();
		args.putInt("position", position);
		UIFSelectDiscountList fragment = new UIFSelectDiscountList();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Stores the trade parameters for later refreshes and sends the first request; the model
	 * receives settleType, tradeType and tradeAmount, while id goes to the adapter.
	 */
	public void setData(String id, String settleType, String tradeType, String tradeAmount){
		this.id = id;
		this.settleType = settleType;
		this.tradeAmount = tradeAmount;
		this.tradeType = tradeType;
		CustomerAppModel.getInstance().findCouponesDetailsByUse(settleType, tradeType, tradeAmount, mObserver);
	}

	@Override protected int getViewStubLayoutResource() {
		return R.layout.fragment_select_discount_list;
	}

	@Override protected void onCreateViewAfterViewStubInflated(View view, Bundle savedInstanceState) {
		mPosition = getArguments().getInt("position");
		// The hosting activity must implement OnLoaded, or this cast throws.
		mOnLoaded = (OnLoaded) getActivity();
		mRvListView = (RecyclerView) view.findViewById(R.id.rv_list_view);
		mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_list_view);
		mTvEmpty = (TextView) view.findViewById(R.id.tv_empty);
		mIvEmpty = view.findViewById(R.id.iv_empty);
		mBtnView = view.findViewById(R.id.tv_submit);
		mRvListView.setLayoutManager(new LinearLayoutManager(getContext()));
		mAdapter = new AdapterSelectDiscountItem(getActivity());
		// The only click this fragment listens for is the confirm button.
		mBtnView.setOnClickListener(this);
		mRvListView.setAdapter(mAdapter);
		mAdapter.setOnCouponSelectListener(this);
		switch (mPosition){
			case 0: // 可用的
				// Only position 0 shows the button at first; position 1 leaves it as the layout
				// has it.
				mBtnView.setVisibility(View.VISIBLE);
				String d = getString(R.string.discount_can_use1_a);
				mTvEmpty.setText(getString(R.string.discount_coupons_empty, d));
				break;
			case 1: // 不可用的
				String d1 = getString(R.string.discount_cannot_use1_a);
				mTvEmpty.setText(getString(R.string.discount_coupons_empty, d1));
				break;
			default:
				break;
		}
	}

	@Override protected void afterViewStubInflated(View view) {
		super.afterViewStubInflated(view);
		switch (mPosition){
			case 0: // 可用的
				Tools.figureCount(getContext(), "trade_coupon_can_use");
				break;
			case 1: // 不可用的
				Tools.figureCount(getContext(), "trade_coupon_can_not_use");
				break;
			default:
				break;
		}
		// Gives the adapter the list, the position and the id from setData.
		mAdapter.setData(mDataList, mPosition, id);

		mPtrFrame.setLastUpdateTimeRelateObject(this);
		// PtrDefaultHandler supports pull-down refresh only, so this tab has no load-more.
		mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
			@Override public void onRefreshBegin(PtrFrameLayout frame) {
				CustomerAppModel.getInstance().findCouponesDetailsByUse(settleType, tradeType, tradeAmount, mObserver);
			}

			@Override
			public boolean checkCanDoRefresh(final PtrFrameLayout frame,
					final View content, final View header) {
				return PtrDefaultHandler2.checkContentCanBePulledDown(frame, mRvListView, header);
			}
		});
	}

	@Override protected boolean dontUseLazyLoad() {
		return true;
	}

	@Override public void onCouponSelected(CouponsBean couponBean) {
		mCouponBean = couponBean;
	}

	/**
	 * Reports the click to the GrowingIO agent, then returns the selected coupon, which may be
	 * null, as the "coupon" extra with RESULT_OK and finishes the host activity.
	 */
	@Override @Instrumented public void onClick(View v) {
		VdsAgent.onClick(this, v);
		Intent intent = new Intent();
		Tools.figureCount(getContext(), "trade_coupon_confirm");
		intent.putExtra("coupon", mCouponBean);
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}
}
