/*
 * Shows one tab of coupons that can or cannot be applied to a pending trade, and returns the
 * chosen coupon to the caller. loadCoupons stores the trade details and asks the server for both
 * lists at once. The shared observer then keeps the use list for position 0 or the noUse list for
 * position 1, reports its size to the host activity and refreshes the adapter. loadCoupons may run
 * before the view stub inflates, so the list is filled first and shows once the adapter exists.
 * The adapter's callback records the selection, and the submit click sends it back.
 */
package com.ng8.mobile.ui.discount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ng8.mobile.R;
import com.ng8.mobile.base.BaseViewStubFragment;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.okhttp.responseBean.CouponsBean;
import com.ng8.okhttp.responseBean.CouponsWrapBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;

import java.util.ArrayList;
import java.util.List;

public class UIFSelectDiscountList extends BaseViewStubFragment implements View.OnClickListener,
        AdapterSelectDiscountItem.OnCouponSelectListener {
    private RecyclerView recyclerView;
    private AdapterSelectDiscountItem adapter;
    private PtrClassicFrameLayout ptrLayout;
    private TextView emptyText;
    private View submitView;
    private View emptyView;

    private OnLoaded loadCallback;
    private int tabPosition;

    private List<CouponsBean> coupons = new ArrayList<>();
    /**
     * Last coupon reported by the adapter. It stays null until one is selected, so submitting
     * without a selection returns a null extra.
     */
    private CouponsBean selectedCoupon;
    /**
     * Stored by loadCoupons and handed to the adapter with the list; it is null if loadCoupons has
     * not run by the time the views are set up.
     */
    private String couponId;
    /**
     * settleType, paymentChannel and tradeAmount are reused by pull-to-refresh to repeat the same
     * query.
     */
    private String settleType;
    private String paymentChannel;
    private String tradeAmount;

    public static UIFSelectDiscountList newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        UIFSelectDiscountList fragment = new UIFSelectDiscountList();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Entry point for the host, which may call it before or after inflation; each call replaces
     * the stored trade details and sends a new request.
     */
    public void loadCoupons(String couponId, String settleType, String paymentChannel, String tradeAmount) {
        this.couponId = couponId;
        this.settleType = settleType;
        this.tradeAmount = tradeAmount;
        this.paymentChannel = paymentChannel;
        GatewayService.getInstance().findCouponDetailsByUse(settleType, paymentChannel, tradeAmount, couponObserver);
    }

    @Override
    protected void onCreateViewAfterViewStubInflated(View rootView, Bundle savedInstanceState) {
        tabPosition = getArguments().getInt("position");

        // Tab counts go back to the host through this reference; a host that is not OnLoaded fails
        // on this cast.
        loadCallback = (OnLoaded) getActivity();

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_list_view);
        ptrLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptr_list_view);
        emptyText = (TextView) rootView.findViewById(R.id.tv_empty);
        emptyView = rootView.findViewById(R.id.iv_empty);
        submitView = rootView.findViewById(R.id.tv_submit);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AdapterSelectDiscountItem(getActivity());
        submitView.setOnClickListener(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnCouponSelectListener(this);

        // Only the usable tab touches the submit button, here and in handleResponse; tab 1 never
        // changes its visibility.
        switch (tabPosition) {
            case 0:
                submitView.setVisibility(View.VISIBLE);
                String canUseText = getString(R.string.discount_can_use1_a);
                emptyText.setText(getString(R.string.discount_coupons_empty, canUseText));
                break;
            case 1:
                String cannotUseText = getString(R.string.discount_cannot_use1_a);
                emptyText.setText(getString(R.string.discount_coupons_empty, cannotUseText));
                break;
            default:
                break;
        }
    }

    @Override
    protected void afterViewStubInflated(View rootView) {
        super.afterViewStubInflated(rootView);
        switch (tabPosition) {
            case 0:
                CommonUtils.reportStatus(getContext(),"trade_coupon_can_use");
                break;
            case 1:
                CommonUtils.reportStatus(getContext(),"trade_coupon_can_not_use");
                break;
            default:
                break;
        }
        // The list passed here may already hold items if a response arrived before inflation.
        adapter.setData(coupons, tabPosition, couponId);
        ptrLayout.setLastUpdateTimeRelateObject(this);
        // PtrDefaultHandler supports refresh only, since the whole result arrives in one response.
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh repeats the query with the stored trade details; if loadCoupons never
                // ran, they are all null.
                GatewayService.getInstance().findCouponDetailsByUse(settleType, paymentChannel,
                        tradeAmount, couponObserver);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler2.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });
    }

    private GatewayEncryptionSimpleObserver<JSONEntity<CouponsWrapBean>> couponObserver = new GatewayEncryptionSimpleObserver<JSONEntity<CouponsWrapBean>>() {
        @Override
        public void onParse(JSONEntity<CouponsWrapBean> couponsWrapBean) {
            handleResponse(couponsWrapBean);
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
            // Guarded because a response can arrive before the views are inflated; so is onError.
            if (ptrLayout != null)
                ptrLayout.refreshComplete();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            if (ptrLayout != null)
                ptrLayout.refreshComplete();
        }

        public void handleResponse(JSONEntity<CouponsWrapBean> response) {
            if (!"0000".equals(response.getReturnCode()))
                CommonUtils.showNotify(response.getReturnMsg());
            CouponsWrapBean couponEntity = response.getObject();
            // A missing body leaves the current list and views unchanged.
            if (couponEntity == null) return;
            // tabPosition is read again from the arguments because this can run before
            // onCreateViewAfterViewStubInflated has set it.
            tabPosition = getArguments().getInt("position");
            // The server returns both groups: position 1 takes noUse, and any other position takes
            // use.
            List<CouponsBean> couponsBeans = couponEntity.getUse();
            if (tabPosition == 1) {
                couponsBeans = couponEntity.getNoUse();
            }
            if (loadCallback != null)
                loadCallback.onLoad(couponsBeans.size(), tabPosition);
            // Each response replaces the whole list; this tab has no paging.
            coupons.clear();
            coupons.addAll(couponsBeans);
            // No adapter means the views are not set up yet; setData picks up the filled list
            // after inflation.
            if (adapter == null) return;
            if (!couponsBeans.isEmpty()) {
                emptyText.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);

                // Submit is hidden while the usable list is empty and shown again once it has
                // items.
                if (tabPosition == 0)
                    submitView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.VISIBLE);
                if (tabPosition == 0)
                    submitView.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected int getViewStubLayoutResource() {
        return R.layout.fragment_select_discount_list;
    }

    @Override
    protected boolean dontUseLazyLoad() {
        return true;
    }

    @Override
    public void onCouponSelected(CouponsBean couponsBean) {
        selectedCoupon = couponsBean;
    }

    @Override
    public void onClick(View view) {
        // Returns the selection as the "coupon" extra with RESULT_OK and closes the host activity.
        Intent data = new Intent();
        CommonUtils.reportStatus(getContext(),"trade_coupon_confirm");
        data.putExtra("coupon", selectedCoupon);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }
}
