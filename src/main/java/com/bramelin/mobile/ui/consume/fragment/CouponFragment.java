/*
 * Filters the payment's coupons against the current amount, card fee and product type, and lets
 * the user pick one from a full-screen popup. The host passes in the coupons with setCouponList
 * and the card rate with setSwipeBean. It then calls update with a ConsumeStateVO each time the
 * payment state changes. update runs filterCoupon, which filters on an io thread and then, on the
 * main thread, refreshes the tip and count, replaces mCouponList and reports that no coupon is
 * chosen. Tapping rl_root opens the popup on mCouponList, and picking an entry reports it through
 * OnHasCouponListener.
 */
package com.bramelin.mobile.ui.consume.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvito.utils.NumberUtils;
import com.zenvito.utils.Tools;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;
import com.bramelin.mobile.ui.consume.AdptCouponList;
import com.bramelin.mobile.ui.consume.vo.ConsumeStateVO;
import com.ng8.okhttp.responseBean.CouponsBean;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observer;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@Instrumented
public class CouponFragment extends Fragment implements Observer, View.OnClickListener, AdptCouponList.OnItemClickListener {
    @BindView(R.id.tv_coupon_tips)
    TextView mTvTips;
    @BindView(R.id.iv_arrow)
    View mIvArrow;
    /**
     * Not bound by ButterKnife; initPopupWindow takes it from the popup layout, so it stays null
     * until onActivityCreated has run.
     */
    RecyclerView mRvListView;
    /**
     * Holds the filtered coupons plus one trailing CouponsBean(true) entry when any match; the
     * filter callback replaces the reference rather than refilling it.
     */
    public ArrayList<CouponsBean> mCouponList = new ArrayList<>();
    @BindView(R.id.tv_can_use_count)
    TextView mTvCouponCount;
    private AdptCouponList mAdapter;
    private PopupWindow mPopupWindow;
    private View mInflate;
    private View mView;
    /**
     * Set by setCouponList; each subscription walks the same sorted list, so every filter pass
     * sees the same CouponsBean objects.
     */
    private Observable<CouponsBean> mCouponsBeanObservable;
    /**
     * The running filter pass, unsubscribed before a new pass starts and in onDestroyView, so a
     * stale or late result never writes to the views.
     */
    private Subscription mSubscribe;
    private OnHasCouponListener mHasCouponListener;
    private SwipInfoShowBean mBean;

    /**
     * The arguments bundle is empty; all data arrives later through the setters.
     */
    public static CouponFragment newInstance() {
        Bundle args = new Bundle();
        CouponFragment fragment = new CouponFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_coupon, container, false);
        // Binds mIvArrow, mTvTips, mTvCouponCount and the rl_root click handler into this
        // fragment.
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The filter callback's list-height step reads mRvListView, which only exists once this
        // has run.
        initPopupWindow();
    }

    private void initPopupWindow() {
        mInflate = LayoutInflater.from(getContext()).inflate(R.layout.activity_coupon_list, null);
        mInflate.findViewById(R.id.btn_close).setOnClickListener(this);
        mPopupWindow = new PopupWindow(mInflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRvListView = (RecyclerView) mInflate.findViewById(R.id.rv_list_view);

        mInflate.findViewById(R.id.fl_root).setOnClickListener(this);

        // The adapter starts on the initial empty list; later lists reach it through
        // setCouponsBeans when rl_root is tapped.
        mAdapter = new AdptCouponList(mCouponList);
        mAdapter.setOnItemClickListener(this);
        mRvListView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvListView.setAdapter(mAdapter);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        // Stops a pending filter pass so its main-thread callback does not touch views after they
        // are gone.
        if (mSubscribe != null) {
            mSubscribe.unsubscribe();
        }
        super.onDestroyView();
    }

    public void setCouponList(List<CouponsBean> couponsBeen) {
        // Sorts the caller's list in place by CouponsBean's natural order, which fixes the order
        // the popup shows; a null list throws here.
        Collections.sort(couponsBeen);
        mCouponsBeanObservable = Observable.from(couponsBeen);
    }

    public void setSwipeBean(SwipInfoShowBean swipSuccessBean) {
        mBean = swipSuccessBean;
    }

    // 数据状态改变
    @Override
    public void update(java.util.Observable o, Object arg) {
        // Nothing is filtered until setSwipeBean has supplied the card rate.
        if (mBean == null) return;

        if (arg instanceof ConsumeStateVO) {
            ConsumeStateVO state = (ConsumeStateVO) arg;

            filterCoupon(state);
        }
    }

    private void filterCoupon(final ConsumeStateVO state) {
        // The fee cap is the amount times the card rate, rounded up to the cent by ceil; an amount
        // of 123.45 at a rate of 0.006 gives 0.7407, capped at 0.75.
        double rate = NumberUtils.toDouble(mBean.cardRate);
        double value = state.getAmount();
        // 金额为 0.01 时手续费按 0 计算
        final double ceil = value == 0.01 ? 0 : ceil(value, rate);
        // Returns without touching mSubscribe if setCouponList was never called.
        if (mCouponsBeanObservable == null) return;
        if (mSubscribe != null) {
            mSubscribe.unsubscribe();
        }
        // Filtering runs on an io thread, toList gathers the survivors into one list, and the UI
        // work runs on the main thread.
        mSubscribe = mCouponsBeanObservable
                .subscribeOn(Schedulers.io())
                .filter(new Func1<CouponsBean, Boolean>() {
                    // 对 value 进行过滤
                    @Override
                    public Boolean call(CouponsBean couponsBean) {
                        // The first filter sees every coupon, so this clears each checked flag and
                        // no earlier selection survives a new amount.
                        couponsBean.setChecked(false);
                        String limitLower = couponsBean.getLimitLower();
                        String limitUpper = couponsBean.getLimitUpper();
                        // Both bounds are inclusive; a missing lower limit counts as 0 and a
                        // missing upper as 999999.99, so a coupon with lower limit 100 is dropped
                        // for an amount of 50.
                        return value >= NumberUtils.toDouble(limitLower == null ? "0" : limitLower) &&
                                value <= NumberUtils.toDouble(limitUpper == null ? "999999.99" : limitUpper);
                    }
                })
                .filter(new Func1<CouponsBean, Boolean>() {
                    // 对 产品类型 进行过滤
                    @Override
                    public Boolean call(CouponsBean couponsBean) {
                        // PRODUCT_T1 matches coupons whose settleType contains "T1". Every
                        // other type matches "MD". An empty settleType never matches.
                        String s = state.getProductType() == ConsumeStateVO.PRODUCT_T1 ? "T1" : "MD";
                        String settleType = couponsBean.getSettleType();
                        return !TextUtils.isEmpty(settleType) && settleType.contains(s);
                    }
                })
                .filter(new Func1<CouponsBean, Boolean>() {
                    // 对 减免金额 进行过滤
                    @Override
                    public Boolean call(CouponsBean couponsBean) {
                        // A coupon may not exceed the fee cap; at an amount of 0.01 the cap is 0,
                        // so only coupons worth 0 or less remain.
                        return ceil >= couponsBean.getAmount();
                    }
                })
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<CouponsBean>>() {
                    @Override
                    public void call(List<CouponsBean> couponsBeen) {
                        // 有可用优惠券时显示可用张数
                        if (!couponsBeen.isEmpty()) {
                            int size = couponsBeen.size();
                            // 设置 TextView 显示
                            mTvTips.setText("不使用优惠券");
                            mTvCouponCount.setVisibility(View.VISIBLE);
                            // Shows size, the number of matching coupons.
                            mTvCouponCount.setText(getString(R.string.discount_has_some_coupons, size));

                            // 进行 列表高度的设置
                            if (size <= 4) {
                                ViewGroup.LayoutParams layoutParams = mRvListView.getLayoutParams();
                                RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) layoutParams;
                                // Sizes the list for its coupons plus the extra entry added below:
                                // 3 coupons give 4 rows of 60dp, that is 240dp. Above 4 coupons
                                // the height is left unchanged.
                                rp.height = (size + 1) * Tools.dp2px(getContext(), 60);
                            }

                        } else {
                            // When nothing matches, the arrow is hidden and the tip is greyed.
                            mIvArrow.setVisibility(View.GONE);
                            mTvTips.setText(getString(R.string.discount_no_coupon));
                            mTvTips.setTextColor(getResources().getColor(R.color._999999));
                            mTvCouponCount.setVisibility(View.GONE);
                        }
                        mCouponList.clear();
                        mCouponList = new ArrayList<>(couponsBeen);

                        if (!mCouponList.isEmpty()) {
                            // Appends the extra entry that onItemClick, through isLast(), treats
                            // as the choice to use no coupon.
                            mCouponList.add(new CouponsBean(true));
                        }
                        if (mHasCouponListener != null) {
                            // Reports no coupon applied, since every checked flag was just reset.
                            mHasCouponListener.hasCoupon(null);
                        }
                    }
                });
    }

    @OnClick(R.id.rl_root)
    @Override
    @Instrumented
    public void onClick(View v) {
        // VdsAgent receives each click before it is dispatched by view id.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_close:
            case R.id.fl_root:
                mPopupWindow.dismiss();
                break;
            // rl_root's listener comes from the @OnClick binding, not from initPopupWindow.
            case R.id.rl_root:
                if (mCouponList == null || mCouponList.isEmpty()){
                    Tools.showNotify(getContext(),"无可用优惠券");
                    return;
                }
                // Gives the adapter the latest filtered list, then shows the popup at the bottom
                // of this fragment's root view.
                mAdapter.setCouponsBeans(mCouponList);
                VdsAgent.showAtLocation(mPopupWindow, mView, Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    public void setHasCouponListener(OnHasCouponListener hasCouponListener) {
        mHasCouponListener = hasCouponListener;
    }

    @Override
    public void onItemClick(int position) {
        int size = mCouponList.size();

        // Single choice: every flag is cleared before the tapped one is set.
        for (int i = 0; i < size; i++) {
            mCouponList.get(i).setChecked(false);
        }
        CouponsBean couponsBean = mCouponList.get(position);
        couponsBean.setChecked(true);
        // The extra entry keeps its checked flag but is reported as null. With 3 coupons plus the
        // entry, size is 4 and the count shows size - 1 = 3.
        if (couponsBean.isLast()) {
            mTvTips.setText("不使用优惠券");
            couponsBean = null;
            mTvCouponCount.setVisibility(View.VISIBLE);
            mTvCouponCount.setText(getString(R.string.discount_has_some_coupons, size - 1));
        } else {
            mTvCouponCount.setVisibility(View.GONE);
            // Otherwise the count is hidden and the tip shows the chosen coupon's amount,
            // formatted by NumberUtils.formatNumber.
            mTvTips.setText(getString(R.string.discount_use_coupon, NumberUtils.formatNumber(couponsBean.getAmount(), 16)));
        }
        if (mHasCouponListener != null)
            mHasCouponListener.hasCoupon(couponsBean);
        mAdapter.notifyDataSetChanged();
        mPopupWindow.dismiss();

    }

    /**
     * PopupWindow 是否关闭
     */
    public boolean isClosePopupWindow() {
        // Returns false only when a showing popup had to be dismissed, so a caller can treat that
        // call as consumed; true means nothing was open.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            // PopupWindow 没有关闭
            return false;
        } else {
            return true;
        }
    }

    /**
     * Added before scaling to cents so any fraction of a cent above about 0.00000001 rounds up
     * instead of being truncated; an exact 0.74 still stays 0.74.
     */
    protected final double CEIL_VALUE = 0.00999999;

    /**
     * Multiplies, adds CEIL_VALUE, shifts to cents and truncates with the int cast. 123.45 at
     * 0.006 gives 0.7407 + 0.00999999 = 0.75069999, which is 75.069999 cents, truncated to 75,
     * returning 0.75.
     */
    public double ceil(double v, double rate) {
        return ((int) ((v * rate + CEIL_VALUE) * 100)) / 100D;
    }

    /**
     * Each lifecycle override calls super first, then reports the change to VdsAgent.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }


    /**
     * hasCoupon receives the chosen coupon, or null when the no-coupon entry is picked or a new
     * filter pass resets the choice.
     */
    public interface OnHasCouponListener {
        void hasCoupon(CouponsBean couponsBean);
    }
}
