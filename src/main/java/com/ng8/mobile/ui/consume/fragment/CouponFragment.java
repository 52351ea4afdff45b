/*
 * Filters a sorted coupon list down to the coupons usable for the current payment amount and shows
 * them in a bottom popup for the user to pick one. loadCoupons stores the coupons as an
 * Observable, and update receives ConsumeStateVO changes; both call filterCoupons, which chains
 * range, settle-type, fee and trade-type filters on an IO thread and hands the result to
 * showUsableCoupons on the main thread. When nothing qualifies, a second pass gathers coupons that
 * match only on settle and trade type so their conditions can be viewed in another popup. feeRate,
 * sourceType and the single couponSubscription are shared by both passes, and a choice or a
 * refresh is reported through CouponListener.
 */
package com.ng8.mobile.ui.consume.fragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvito.utils.Tools;
import com.zenvito.utils.NumberUtils;
import com.ng8.mobile.R;
import com.ng8.mobile.ui.consume.AdptCouponList;
import com.ng8.mobile.ui.consume.AdptUnUseCouponList;
import com.ng8.mobile.ui.consume.vo.ConsumeStateVO;
import com.ng8.okhttp.responseBean.CouponsBean;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observer;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CouponFragment extends Fragment implements View.OnClickListener, AdptCouponList.OnItemClickListener, Observer {
    /**
     * Added before truncating to cents in calcFee, so a fee just below a cent boundary (from
     * floating-point error) does not lose a cent.
     */
    protected final double epsilon = 0.00999999;

    private SwipInfoShowBean swipInfo;
    private String sourceType; // 刷卡方式
    private String fromTag; // 来源,非空时使用银联布局
    /**
     * Starts null and is replaced by showUnUseCoupons; read by the rl_root click to decide whether
     * the conditions popup can open.
     */
    public ArrayList<CouponsBean> unUseCouponList;
    public ArrayList<CouponsBean> usableCouponList = new ArrayList<>();
    private PopupWindow couponPopup, unUsePopup;
    private ConsumeStateVO consumeState;
    /**
     * Only one filter pass is kept live; each new pass unsubscribes this one first so a stale
     * result cannot overwrite a newer one.
     */
    private Subscription couponSubscription;
    private Observable<CouponsBean> couponObservable;
    private CouponListener hasCouponListener;
    /**
     * Parsed from swipInfo.cardRate in filterCoupons and read later by isCouponApplicable and
     * matchesUnUseTradeType, so those must run after a filter pass has set it.
     */
    private double feeRate;
    private View rootView, popupContentView;
    private AdptCouponList couponAdapter;
    private RecyclerView couponRecyclerView, unUseRecyclerView;
    @BindView(R.id.tv_can_use_count)
    TextView mTvCouponCount;
    @BindView(R.id.iv_arrow)
    View mIvArrow;
    @BindView(R.id.tv_coupon_tips)
    TextView mTvTips;
    private AdptUnUseCouponList unUseCouponAdapter;
    private ColorDrawable transparentBackground = new ColorDrawable(Color.TRANSPARENT);

    public CouponFragment() {
    }

    public static CouponFragment newInstance() {
        Bundle args = new Bundle();
        CouponFragment fragment = new CouponFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A non-empty "from" argument makes onCreateView inflate the UnionPay layout instead of the
     * default one.
     */
    public static CouponFragment newInstanceFrom(String from) {
        Bundle args = new Bundle();
        args.putString("from", from);
        CouponFragment fragment = new CouponFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            fromTag = getArguments().getString("from");
        }
        if (!TextUtils.isEmpty(fromTag)) {
            rootView = inflater.inflate(R.layout.fragment_coupon_unionpay, container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_coupon, container, false);
        }
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * The popups are built here, after onCreateView, so showUsableCoupons needs this step done
     * before it reads couponRecyclerView.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initCouponPopup();
        initUnUsePopup();
    }

    @Override
    public void onDestroyView() {
        // Cancels a pending filter pass so its main-thread callback does not touch views that are
        // being destroyed.
        if (couponSubscription != null) {
            couponSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    /**
     * Builds the full-screen popup for usable coupons; the close button and the outer fl_root both
     * call onClick, which dismisses it. The adapter reports taps to onItemClick.
     */
    private void initCouponPopup() {
        popupContentView = LayoutInflater.from(getContext()).inflate(R.layout.activity_coupon_list, null);
        popupContentView.findViewById(R.id.btn_close).setOnClickListener(this);
        TextView title = (TextView) popupContentView.findViewById(R.id.tv_title);
        title.setText("选择优惠");
        // Both sizes are MATCH_PARENT, so each popup covers the whole screen.
        couponPopup = new PopupWindow(popupContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        couponPopup.setAnimationStyle(R.style.menu_dialog_ainm);
        couponRecyclerView = (RecyclerView) popupContentView.findViewById(R.id.rv_list_view);
        popupContentView.findViewById(R.id.fl_root).setOnClickListener(this);
        couponAdapter = new AdptCouponList(usableCouponList);
        couponAdapter.setOnItemClickListener(this);
        couponRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        couponRecyclerView.setAdapter(couponAdapter);
    }

    /**
     * Builds the read-only popup that lists coupons whose conditions are not met; it has no item
     * click listener, only the same close handling.
     */
    private void initUnUsePopup() {
        popupContentView = LayoutInflater.from(getContext()).inflate(R.layout.activity_coupon_list, null);
        popupContentView.findViewById(R.id.btn_close).setOnClickListener(this);

        TextView title = (TextView) popupContentView.findViewById(R.id.tv_title);
        title.setText("查看使用条件");
        unUsePopup = new PopupWindow(popupContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        unUsePopup.setAnimationStyle(R.style.menu_dialog_ainm);
        unUseRecyclerView = (RecyclerView) popupContentView.findViewById(R.id.rv_list_view);
        popupContentView.findViewById(R.id.fl_root).setOnClickListener(this);
        unUseCouponAdapter = new AdptUnUseCouponList(unUseCouponList);
        unUseRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        unUseRecyclerView.setAdapter(unUseCouponAdapter);
    }

    /**
     * Fades the host window's alpha from one value to another over 500 ms, such as from 1 to 0.4
     * to dim the screen behind a popup.
     */
    private void animateBackground(float from, float to) {
        final Window window = getActivity().getWindow();
        final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(animation -> onAlphaAnimationUpdate(window, lp, animation));
        animator.start();
    }

    private void onAlphaAnimationUpdate(final Window window, final WindowManager.LayoutParams lp, ValueAnimator valueAnimator) {
        float alpha = (float) valueAnimator.getAnimatedValue();
        setWindowAlpha(window, lp, alpha);
    }

    /**
     * lp is the window's attribute object; changing its alpha has no effect until setAttributes
     * reapplies it.
     */
    public void setWindowAlpha(Window window, WindowManager.LayoutParams lp, float alpha) {
        lp.alpha = alpha;
        window.setAttributes(lp);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Adds epsilon, scales to cents, truncates through the int cast and scales back. For example
     * amount 123.45 with rate 0.0055 gives 0.678975, plus epsilon 0.68897499, times 100 is 68.897,
     * cast to 68, so 0.68.
     */
    public double calcFee(double amount, double feeRate) {
        return (double) ((int) ((epsilon + amount * feeRate) * 100)) / 100;
    }

    /**
     * Sorts the caller's list in place by CouponsBean's natural order, so each filter pass keeps
     * that order in its results, and reruns the filter with the last known state.
     */
    public void loadCoupons(List<CouponsBean> coupons) {
        Collections.sort(coupons);
        this.couponObservable = Observable.from(coupons);
        this.filterCoupons(consumeState);
    }

    public void setSwipInfo(SwipInfoShowBean swipInfo) {
        this.swipInfo = swipInfo;
    }

    @Override
    public void update(java.util.Observable o, Object arg) {
        // Ignores updates until setSwipInfo has been called, since filterCoupons reads
        // swipInfo.cardRate; this also keeps consumeState null until then.
        if (swipInfo == null)
            return;
        if (arg instanceof ConsumeStateVO) {
            consumeState = (ConsumeStateVO) arg;
            filterCoupons(consumeState);
        }
    }

    /**
     * Exits quietly when there is no state yet or loadCoupons has not run. An amount of exactly
     * 0.01 is given a fee of 0; any other amount uses calcFee with the card rate.
     */
    private void filterCoupons(ConsumeStateVO cs) {
        if (cs == null) return;
        feeRate = NumberUtils.toDouble(swipInfo.cardRate);
        double amount = cs.getAmount();
        double fee = amount == 0.01 ? 0 : calcFee(amount, feeRate);
        if (couponObservable == null)
            return;
        if (couponSubscription != null){
            couponSubscription.unsubscribe();
        }
        final double finalFee = fee;
        couponSubscription = couponObservable.subscribeOn(Schedulers.io())
                .filter(c -> isInLimitRange(amount, c)).filter(c -> matchesSettleType(cs, c)).filter(c -> isCouponApplicable(cs, finalFee, c)) // 消费金额满足使用条件
                .filter(c -> matchesTradeType(c)).toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cs1 -> showUsableCoupons(cs, cs1));
    }

    /**
     * Checks the amount against the coupon's inclusive bounds, with a missing lower bound read as
     * 0 and a missing upper one as 999999.99. Being the first filter, it also clears the checked
     * flag of every coupon in each pass.
     */
    private static Boolean isInLimitRange(double amount, CouponsBean c) {
        c.setChecked(false);
        String min = c.getLimitLower();
        String max = c.getLimitUpper();
        return amount >= NumberUtils.toDouble(min == null ? "0" : min) &&
                amount <= NumberUtils.toDouble(max == null ? "999999.99" : max);
    }

    private static Boolean matchesSettleType(ConsumeStateVO cs, CouponsBean c) {
        // PRODUCT_T1 maps to "T1" and any other product to "MD". A coupon matches when its settle type
        // contains that code; an empty settle type never matches.
        String type = cs.getProductType() == ConsumeStateVO.PRODUCT_T1 ? "T1" : "MD";
        String settleType = c.getSettleType();
        return !TextUtils.isEmpty(settleType) && settleType.contains(type);
    }

    /**
     * For PROFIT_BAG coupons with a positive amount and a known total, this computes the coupon's
     * value and stores it with setAmount, capped at the remaining balance (total minus used). A
     * FIXED coupon is worth amount times feeLimitLower, so 1000 times 0.001 is 1.00, cut to 0.5 if
     * only 0.5 remains. Otherwise it is worth amount times the gap between feeRate and
     * feeLimitLower, and it is rejected when feeRate is not above that lower bound. Either value
     * is rejected when, truncated to two decimals, it is below 0.01.
     */
    private Boolean isCouponApplicable(ConsumeStateVO cs, double fee, CouponsBean c) {
        String couponType = c.getCouponType();
        boolean result = true;
        if ("PROFIT_BAG".equals(c.getCouponType()) && cs.getAmount() > 0 && c.getTotalAmount() != null) {
            double a = c.getTotalAmount() - c.getUsedAmount(); // 剩余额度
            BigDecimal b2 = new BigDecimal(Double.toString(0.01));
            // 计算优惠金额,总金额也算进去
            if ("FIXED".equals(c.getFeeLimitType())) {
                double couponAmount = cs.getAmount() * c.getFeeLimitLower();
                BigDecimal b1 = new BigDecimal(Double.toString(couponAmount)).setScale(2, BigDecimal.ROUND_DOWN);
                if (b1.compareTo(b2) == -1.) {
                    return false;
                }
                c.setAmount(couponAmount > a ? a : couponAmount);
            } else {
                if (this.feeRate > c.getFeeLimitLower()) {
                    double couponAmount = cs.getAmount() * (this.feeRate - c.getFeeLimitLower());
                    BigDecimal b1 = new BigDecimal(Double.toString(couponAmount)).setScale(2, BigDecimal.ROUND_DOWN);
                    if (b1.compareTo(b2) == -1.) {
                        return false;
                    }
                    c.setAmount(couponAmount > a ? a : couponAmount);
                } else {
                    return false;
                }
            }
        }
        // SETTLE coupons ignore the fee and need an amount of at least 10 with PRODUCT_T0. Every
        // other type needs the fee to be at least the coupon amount.
        if ("SETTLE".equals(couponType)) {
            result = cs.getAmount() >= 10 && cs.getProductType() == ConsumeStateVO.PRODUCT_T0;
        } else
            result = fee >= c.getAmount();
        return result;
    }

    /**
     * Picks the code by sourceType: BUSI_SDF and NFC match their own names, and any other value,
     * null included, requires "YHK" in the coupon's trade type.
     */
    private Boolean matchesTradeType(CouponsBean c) {
        String tradeType = c.getTradeType();
        if ("BUSI_SDF".equals(sourceType)) {
            return tradeType.contains("BUSI_SDF");
        } else if ("NFC".equals(sourceType)) {
            return tradeType.contains("NFC");
        } else {
            return tradeType.contains("YHK");
        }
    }

    /**
     * With coupons, the tips invite the user to choose and the count is shown; the list height is
     * (count + 1) rows of 60 dp up to four coupons, so 3 coupons give 240 dp, and a fixed 4 rows
     * from five coupons up. With none, the arrow is hidden and the second pass for coupons whose
     * conditions are not met starts.
     */
    private void showUsableCoupons(ConsumeStateVO cs, List e) {
        List<CouponsBean> list = e;
        if (!list.isEmpty()) {
            int count = list.size();
            mTvTips.setText("不使用优惠券");
            mTvTips.setTextColor(getResources().getColor(R.color._999999));
            mTvCouponCount.setVisibility(View.VISIBLE);
            mTvCouponCount.setText(getString(R.string.discount_has_some_coupons, count));
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) couponRecyclerView.getLayoutParams();
            if (count <= 4) {
                lp.height = (count + 1) * Tools.dp2px(getContext(), 60);
            } else {
                lp.height = Tools.dp2px(getContext(), 60) * 4;
            }
        } else {
            mIvArrow.setVisibility(View.GONE);
            mTvTips.setText(getString(R.string.discount_no_coupon));
            if (!TextUtils.isEmpty(fromTag)) {
                mTvTips.setTextColor(getResources().getColor(R.color._CCCCCC));
            } else {
                mTvTips.setTextColor(getResources().getColor(R.color._999999));
            }
            mTvCouponCount.setVisibility(View.GONE);
            filterUnUseCoupons(cs);
        }
        // The list is replaced with a fresh copy and, when not empty, gets an extra
        // CouponsBean(true) entry at the end; this is the extra row the height above allows for
        // and why onItemClick shows size - 1.
        usableCouponList.clear();
        this.usableCouponList = new ArrayList<>(list);
        if (!usableCouponList.isEmpty()) {
            usableCouponList.add(new CouponsBean(true));
        }
        // Reports null after every refresh, so any coupon chosen for an earlier amount is dropped
        // by the listener.
        if (hasCouponListener != null) {
            hasCouponListener.hasCoupon(null);
        }
    }

    /**
     * Reuses couponSubscription, so this pass replaces the one that just finished; the amount, fee
     * and range checks are left out here.
     */
    private void filterUnUseCoupons(ConsumeStateVO cs) {
        if (couponObservable == null)
            return;
        if (couponSubscription != null)
            couponSubscription.unsubscribe();

        couponSubscription = couponObservable.subscribeOn(Schedulers.io())
                .filter(c -> matchesSettleTypeOnly(cs, c))
                .filter(c -> matchesUnUseTradeType(c))
                .toList().observeOn(AndroidSchedulers.mainThread())
                .subscribe(c -> showUnUseCoupons(c));
    }

    /**
     * Same settle-type test as matchesSettleType, used by the second pass.
     */
    private static Boolean matchesSettleTypeOnly(ConsumeStateVO cs, CouponsBean c) {
        String type = cs.getProductType() == ConsumeStateVO.PRODUCT_T1 ? "T1" : "MD";
        String settleType = c.getSettleType();
        return !TextUtils.isEmpty(settleType) && settleType.contains(type);
    }

    /**
     * Besides filtering, this stores on each PROFIT_BAG coupon the most it could be worth on a
     * 50000 payment: feeLimitLower times 50000 for FIXED, so 0.001 gives 50, or the rate gap times
     * 50000 otherwise. A non-FIXED coupon is dropped when feeRate is not above its lower bound.
     */
    private Boolean matchesUnUseTradeType(CouponsBean coupon) {
        String tradeType = coupon.getTradeType();
        if ("PROFIT_BAG".equals(coupon.getCouponType())) {
            if ("FIXED".equals(coupon.getFeeLimitType())) {
                coupon.setMaxcouponamount(coupon.getFeeLimitLower() * 50000);// 按照最大5万计算
            } else {
                if (this.feeRate > coupon.getFeeLimitLower()) {
                    coupon.setMaxcouponamount((this.feeRate - coupon.getFeeLimitLower()) * 50000); // 按照最大5万计算
                } else
                    return false;
            }
        }
        if ("BUSI_SDF".equals(sourceType)) {
            return tradeType.contains("BUSI_SDF");
        } else if ("NFC".equals(sourceType)) {
            return tradeType.contains("NFC");
        } else {
            return tradeType.contains("YHK");
        }
    }

    /**
     * Only YHK and BUSI_SDF sources show these coupons; for any other source, or an empty result,
     * unUseCouponList and the texts stay as they were.
     */
    private void showUnUseCoupons(List e) {
        List<CouponsBean> rawUnUseCoupons = e;
        if (!rawUnUseCoupons.isEmpty()) {
            if ("YHK".equals(sourceType) || "BUSI_SDF".equals(sourceType)) {
                unUseCouponList = new ArrayList<>(rawUnUseCoupons);
                mTvCouponCount.setVisibility(View.VISIBLE);
                mTvCouponCount.setText(getString(R.string.discount_un_use_coupons, unUseCouponList.size()));
                unUseCouponAdapter.setCoupons(unUseCouponList);
                mTvTips.setText("查看优惠券使用条件");
                mTvTips.setTextColor(getResources().getColor(R.color._4886FF));
            }
        }
    }

    /**
     * Handles rl_root from the fragment layout and fl_root or btn_close from either popup. A tap
     * on rl_root opens the usable list first, else the conditions list for YHK or BUSI_SDF
     * sources, else shows a notice; opening dims the window to 0.4 and the dismiss listener brings
     * it back to 1.
     */
    @Override
    @OnClick(R.id.rl_root)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_root:
            case R.id.btn_close:
                if (couponPopup != null && couponPopup.isShowing()) {
                    couponPopup.dismiss();
                }
                if (unUsePopup != null && unUsePopup.isShowing()) {
                    unUsePopup.dismiss();
                }
                break;
            case R.id.rl_root:
                // 弹优惠券
                if (usableCouponList != null && usableCouponList.size() > 0) {
                    couponAdapter.setCoupons(usableCouponList);
                    couponPopup.setBackgroundDrawable(transparentBackground);
                    animateBackground(1f, 0.4f);
                    couponPopup.setOnDismissListener(() -> onUsableDismiss());
                    couponPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                } else if (unUseCouponList != null && unUseCouponList.size() > 0) {
                    if ("YHK".equals(sourceType) || "BUSI_SDF".equals(sourceType)) {
                        unUseCouponAdapter.setCoupons(unUseCouponList);
                        unUsePopup.setBackgroundDrawable(transparentBackground);
                        animateBackground(1f, 0.4f);
                        unUsePopup.setOnDismissListener(() -> onUnUseDismiss());
                        unUsePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                    }
                } else {
                    Tools.showNotify(getContext(), "无可用优惠券");
                }
                break;
            default:
                break;
        }
    }

    private void onUsableDismiss() {
        animateBackground(0.4f, 1f);
    }

    private void onUnUseDismiss() {
        animateBackground(0.4f, 1f);
    }

    public void setHasCouponListener(CouponListener hasCouponListener) {
        this.hasCouponListener = hasCouponListener;
    }

    /**
     * Unchecks every entry, checks the tapped one and closes the popup. The trailing entry
     * (isLast) sends null to the listener and shows the real coupon count, size - 1; any other
     * entry sends that coupon and shows its amount.
     */
    @Override
    public void onItemClick(int position) {
        int size = usableCouponList.size();
        for (int i = 0; i < size; i++) {
            usableCouponList.get(i).setChecked(false);
        }
        CouponsBean c = usableCouponList.get(position);
        c.setChecked(true);
        if (c.isLast()) {
            mTvTips.setText("不使用优惠券");
            c = null;
            mTvCouponCount.setVisibility(View.VISIBLE);
            mTvCouponCount.setText(getString(R.string.discount_has_some_coupons, size - 1));
        } else {
            mTvCouponCount.setVisibility(View.GONE);
            mTvTips.setText(getString(R.string.discount_use_coupon, NumberUtils.formatNumber(c.getAmount().doubleValue(), 16)));
        }
        if (hasCouponListener != null) {
            hasCouponListener.hasCoupon(c);
        }
        couponAdapter.notifyDataSetChanged();
        couponPopup.dismiss();
    }

    /**
     * Closes whichever popup is open and returns false; returns true only when neither popup was
     * showing.
     */
    public boolean handleBackPressed() {
        if (couponPopup != null && couponPopup.isShowing()) {
            couponPopup.dismiss();
            return false;
        }
        if (unUsePopup != null && unUsePopup.isShowing()) {
            unUsePopup.dismiss();
            return false;
        }
        return true;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Called with the chosen coupon, or with null after a refresh or when the trailing no-coupon
     * entry is picked.
     */
    public interface CouponListener {
        void hasCoupon(CouponsBean coupon);
    }
}
