/*
 * Shows one tab of the user's coupon list, chosen by the position argument (0, 1 or 2), as a paged
 * pull-to-refresh RecyclerView. After inflation the fragment maps the position to a server tab
 * code and requests the first page. It also installs handlers: pulling down restarts from page 1,
 * and pulling up asks for the next page. Every response goes through one shared observer, which
 * merges the results into the list the adapter already holds, toggles the empty placeholder,
 * advances page and reports the total count to the host activity through OnLoaded.
 */
package com.ng8.mobile.ui.discount;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ng8.mobile.R;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.base.BaseViewStubFragment;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.okhttp.responseBean.CouponsBean;
import com.ng8.okhttp.responseBean.CouponsWrapBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class UIFDiscountList extends BaseViewStubFragment {
    private RecyclerView recyclerView;
    private AdapterDiscountItem adapter;
    private PtrClassicFrameLayout ptrLayout;
    private TextView emptyText;
    private View emptyView;

    private OnLoaded loadCallback;
    private int position;
    /**
     * Next page to request. It starts at 1 and advances only when a response brings a non-empty
     * list, so an empty or failed load asks for the same page again.
     */
    private int page = 1;
    /**
     * Tells the shared observer whether the next response replaces the list (pull-down) or appends
     * to it (pull-up and the first load).
     */
    private boolean isRefresh;
    /**
     * Set from each response. Once true, pull-up stops without a request and the list ends with a
     * footer item.
     */
    private boolean noMoreData;
    /**
     * The adapter keeps this same list instance, so responses change it in place and then call
     * notifyDataSetChanged.
     */
    private List<CouponsBean> coupons = new ArrayList<>();
    /**
     * Server tab code sent with every request; it stays null for positions outside 0 to 2.
     */
    private String tabType;

    public static UIFDiscountList newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        UIFDiscountList fragment = new UIFDiscountList();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onCreateViewAfterViewStubInflated(View rootView, Bundle savedInstanceState) {
        position = getArguments().getInt("position");
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_list_view);
        ptrLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptr_list_view);
        emptyText = (TextView) rootView.findViewById(R.id.tv_empty);
        emptyView = rootView.findViewById(R.id.iv_empty);

        // The hosting activity must implement OnLoaded or this cast throws
        // ClassCastException.
        loadCallback = (OnLoaded) getActivity();

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AdapterDiscountItem(getContext());
        recyclerView.setAdapter(adapter);
        // Hands the still-empty shared list to the adapter now; responses fill it later.
        adapter.setData(coupons, position);
        // Position 0 maps to "0", 1 to "1" and 2 to "-1", and each position also picks the
        // matching wording for the empty message.
        switch (position) {
            case 0:
                tabType = "0";
                String canUseText = getString(R.string.discount_can_use_a);
                emptyText.setText(getString(R.string.discount_coupons_empty, canUseText));
                break;
            case 1:
                tabType = "1";
                String cannotUseText = getString(R.string.discount_cannot_use_a);
                emptyText.setText(getString(R.string.discount_coupons_empty, cannotUseText));
                break;
            case 2:
                tabType = "-1";
                String overtimeText = getString(R.string.discount_overtime_a);
                emptyText.setText(getString(R.string.discount_coupons_empty, overtimeText));
                break;
            default:
                break;
        }
    }

    @Override
    protected void afterViewStubInflated(View rootView) {
        super.afterViewStubInflated(rootView);
        switch (position) {
            case 0:
                CommonUtils.reportStatus(getContext(),"my_coupon_can_use");
                break;
            case 1:
                CommonUtils.reportStatus(getContext(),"my_coupon_used");
                break;
            case 2:
                CommonUtils.reportStatus(getContext(),"my_coupon_overtime");
                break;
            default:
                break;
        }
        // On the first load isRefresh is still false, which does no harm because the list is
        // empty.
        GatewayService.getInstance().getCouponDetails(tabType, page, couponObserver);

        ptrLayout.setLastUpdateTimeRelateObject(this);
        ptrLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                page = 1;
                // Resetting to page 1 with isRefresh set makes the response clear the old items
                // before adding the new ones.
                GatewayService.getInstance().getCouponDetails(tabType, page, couponObserver);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                if (noMoreData) {
                    // The pull animation must be closed here, because no request will finish to
                    // close it.
                    ptrLayout.refreshComplete();
                    CommonUtils.showNotify(getContext(), getString(R.string.no_more_data));
                    return;
                }
                isRefresh = false;
                // page already points past the last loaded page, because every non-empty response
                // incremented it.
                GatewayService.getInstance().getCouponDetails(tabType, page, couponObserver);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The pull checks test the RecyclerView, not the content view passed in, so its
                // scroll position decides whether a pull may start.
                return PtrDefaultHandler2.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, recyclerView, footer);
            }
        });
    }

    /**
     * One observer serves the first load, refresh and load more; whichever request finishes ends
     * the pull animation in onCompleted or onError.
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<CouponsWrapBean>> couponObserver = new GatewayEncryptionSimpleObserver<JSONEntity<CouponsWrapBean>>() {
        @Override
        public void onParse(JSONEntity<CouponsWrapBean> couponsWrapBean) {
            handleResponse(couponsWrapBean);
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
            ptrLayout.refreshComplete();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            ptrLayout.refreshComplete();
        }

        public void handleResponse(JSONEntity<CouponsWrapBean> response) {
            // Any return code other than "0000" shows the server message, but the body is still
            // processed below.
            if (!"0000".equals(response.getReturnCode()))
                CommonUtils.showNotify(response.getReturnMsg());
            CouponsWrapBean couponEntity = response.getObject();
            if (loadCallback != null && couponEntity != null)
                loadCallback.onLoad(couponEntity.getSize(),position);
            if (isRefresh) {
                coupons.clear();
            }
            List<CouponsBean> couponsBeans = null;
            if (couponEntity != null && !(couponsBeans = couponEntity.getCouponDetails()).isEmpty()) {
                // For PROFIT_BAG coupons with a RANGE fee limit, a positive
                // AppPreferences.currentCardHolder amount is added to the lower fee limit. The
                // addition converts through Double.toString so the decimal digits add exactly: for
                // example 100.0 plus "5.5" gives 105.5. A value that is not a number makes new
                // BigDecimal throw NumberFormatException.
                if (!TextUtils.isEmpty(AppPreferences.currentCardHolder)) {
                    BigDecimal bigDecimal = new BigDecimal(AppPreferences.currentCardHolder);
                    for (CouponsBean couponsBean : couponsBeans) {
                        if ("PROFIT_BAG".equals(couponsBean.getCouponType())
                                && "RANGE".equals(couponsBean.getFeeLimitType())) {
                            if (bigDecimal.doubleValue() > 0){
                            Double dou = couponsBean.getFeeLimitLower();
                                couponsBean.setFeeLimitLower(new BigDecimal(Double.toString(dou)).add(bigDecimal).doubleValue());
                            }
                        }
                    }
                }
                emptyText.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                page++;
                coupons.addAll(couponsBeans);
            } else if (coupons.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.VISIBLE);
            }
            // fewer than a full page means the end of the list has been reached
            noMoreData = (couponsBeans == null || couponsBeans.size() < 5) && !coupons.isEmpty();
            // Example: a page of 3 items after 10 loaded sets noMoreData and appends one
            // CouponsBean(true) as an end marker. A later refresh removes the marker when it
            // clears coupons.
            if (noMoreData) {
                coupons.add(new CouponsBean(true));
            }
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected int getViewStubLayoutResource() {
        return R.layout.fragment_discount_list;
    }

    @Override
    protected boolean dontUseLazyLoad() {
        return true;
    }
}
