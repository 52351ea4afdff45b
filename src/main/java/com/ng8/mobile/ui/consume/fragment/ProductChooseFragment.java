/*
 * Lets the user choose between two settlement dates, T0 and T1, for a payment amount, and stores
 * the choice in AppPreferences. setSwipInfo fills in the limits, labels and visible options from a
 * SwipInfoShowBean after the view is bound. Taps and amount updates from the Observable then
 * select a date through selectT0Date or selectT1Date, or clear both when the amount is over the
 * limit of the only date offered. When the T0 limit is 1000 or less and no "from" argument was
 * given, a tip view that opens the limit-raising screen collapses when T1 is selected and expands
 * again when T0 is selected. Each resulting choice is reported to a ProductChangeListener by view
 * id.
 */
package com.ng8.mobile.ui.consume.fragment;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvito.utils.Tools;
import com.zenvito.utils.NumberUtils;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.ui.consume.vo.ConsumeStateVO;
import com.ng8.mobile.ui.tie.main.UIPromoteLimit;
import com.ng8.mobile.ui.uimine.UISettleCard;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

import java.util.Observable;
import java.util.Observer;

/**
 * Registered as an Observer so that update receives ConsumeStateVO changes. It must be bound in
 * onCreateView before setSwipInfo runs, because setSwipInfo writes straight to the views.
 */
public class ProductChooseFragment extends Fragment implements Observer {

    @BindView(R.id.cb_settle_date_t0)
    RadioButton mRbT0;
    @BindView(R.id.cb_settle_date_t1)
    RadioButton mRbT1;
    @BindView(R.id.tv_improve_limit)
    View mTvImproveLimit;
    @BindView(R.id.rl_settle_date_t0)
    View mRlT0Container;
    @BindView(R.id.rl_settle_date_t1)
    View mRlT1Container;
    @BindView(R.id.tv_settle_date_t0)
    TextView mTvT0SettleDate;
    @BindView(R.id.tv_settle_date_t1)
    TextView mTvT1SettleDate;
    @BindView(R.id.tv_choose_settle_card)
    TextView mChooseSettleCard;
    @BindView(R.id.tv_settle_remain_t0)
    TextView mTvSettleRemainT0;
    @BindView(R.id.tv_settle_remain_t1)
    TextView mTvSettleRemainT1;

    /**
     * Latest state passed to update; onAmountChanged reads the product type from it.
     */
    private ConsumeStateVO consumeState;
    private ProductChangeListener productChangeListener;
    /**
     * Full height of the improve-limit tip in pixels, converted from 40dp on create. It stays 0
     * when there is no context, and the height animation then keeps the tip at zero height.
     */
    private int improveHeight;
    private SwipInfoShowBean swipInfo;
    /**
     * Last amount passed to onAmountChanged. onClick compares it with the limits, so it stays 0
     * until the first balance-checked update.
     */
    private double amount;

    /**
     * These animators are reused for every transition. Height runs as a fraction of improveHeight
     * and alpha over the same 0 to 1 range; onCreateView attaches the listeners and the 500 ms
     * duration.
     */
    private ValueAnimator expandHeightAnimator = ValueAnimator.ofFloat(0, 1);
    private ValueAnimator collapseHeightAnimator = ValueAnimator.ofFloat(1, 0);
    private ValueAnimator fadeInAnimator = ValueAnimator.ofFloat(0, 1);
    private ValueAnimator fadeOutAnimator = ValueAnimator.ofFloat(1, 0);

    /**
     * T0 limit string taken in setSwipInfo: t0LimitAmount when a "from" argument exists,
     * getLimitAmount() otherwise. The tip rules compare it with 1000.
     */
    private String limitAmount;

    /**
     * True once selectT1Date has collapsed the tip. selectT0Date expands it only while this is
     * true and then resets it, so repeated taps on the same date do not replay the animation.
     */
    private boolean limitTipShown;
    /**
     * The "from" argument. When it is non-empty, the T0 limit comes from t0LimitAmount and the tip
     * is neither shown nor animated.
     */
    private String fromSource;
    /**
     * Notified at the end of setSwipInfo.
     */
    private FragmentResumable resumeListener;
    
    private ValueAnimator.AnimatorUpdateListener
            heightListener = animation -> animateImproveHeight(animation);
    private ValueAnimator.AnimatorUpdateListener
            alphaListener = animation -> animateImproveAlpha(animation);
    
    private void animateImproveHeight(ValueAnimator animation) {
        // Returns early when the field is null, as it is after the binding's unbind has cleared
        // it.
        if (mTvImproveLimit == null) {return;}
        ViewGroup.LayoutParams layoutParams = mTvImproveLimit.getLayoutParams();
        // The animated Float is read back through its string form. For example, 0.5 with
        // improveHeight 120 gives a height of 60 px.
        layoutParams.height = (int) (NumberUtils.toFloat(animation.getAnimatedValue().toString()) * improveHeight);
        mTvImproveLimit.setLayoutParams(layoutParams);
    }
    
    private void animateImproveAlpha(ValueAnimator animation) {
        String value = animation.getAnimatedValue().toString();
        mTvImproveLimit.setAlpha(NumberUtils.toFloat(value));
    }

    public ProductChooseFragment() {

    }

    public static ProductChooseFragment newInstance() {

        Bundle args = new Bundle();

        ProductChooseFragment fragment = new ProductChooseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The value is stored under "from" and read in onCreateView; a non-empty value changes which
     * T0 limit is used.
     */
    public static ProductChooseFragment newInstanceFrom(String from){

        Bundle args = new Bundle();
        args.putString("from", from);

        ProductChooseFragment fragment = new ProductChooseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read before selectT0Date below, because the tip checks depend on fromSource.
        if(getArguments() != null){
            fromSource = getArguments().getString("from");
        }
        View view = inflater.inflate(R.layout.fragmeng_product_choose, container, false);
        ButterKnife.bind(this, view);
        // Starts with T0 selected and T1 drawn as choosable. The tip animation cannot run here
        // because limitTipShown starts false.
        selectT0Date(true);
        Context context = getContext();
        if (context != null) {
            improveHeight = Tools.dp2px(context, 40);
        }
        mChooseSettleCard.setText(AppPreferences.getSettleCardName());
        // Seeds the selected card id from the stored card so it has a value even if the picker is
        // never opened; onActivityResult overwrites it.
        AppPreferences.selectedSettleCardId = AppPreferences.getSettleCardId();
        // Listeners are attached here rather than at field creation, so updates only act on the
        // tip once the views are bound.
        expandHeightAnimator.addUpdateListener(heightListener);
        expandHeightAnimator.setDuration(500);
        collapseHeightAnimator.addUpdateListener(heightListener);
        collapseHeightAnimator.setDuration(500);
        fadeInAnimator.addUpdateListener(alphaListener);
        fadeInAnimator.setDuration(500);
        fadeOutAnimator.addUpdateListener(alphaListener);
        fadeOutAnimator.setDuration(500);
        return view;
    }

    @OnClick({R.id.rl_settle_date_t0, R.id.rl_settle_date_t1, R.id.tv_improve_limit,
            R.id.tv_choose_settle_card} )
    public void onClick(View view){
        // Taps are ignored until setSwipInfo has supplied the limits.
        if (swipInfo == null) {return;}
        double t0Amount;
        // Uses the same T0 limit source as setSwipInfo, so the check matches the remaining amount
        // shown.
        if(!TextUtils.isEmpty(fromSource)){
            t0Amount = NumberUtils.toDouble(swipInfo.t0LimitAmount);
        } else {
            t0Amount = NumberUtils.toDouble(swipInfo.getLimitAmount());
        }
        double t1Amount = NumberUtils.toDouble(swipInfo.getT1LimitAmount());
        switch (view.getId()) {
            case R.id.rl_settle_date_t0:
                // An amount over the limit shows a notice and returns before the listener call, so
                // the selection stays as it was.
                if(amount > t0Amount) {
                    Tools.showNotify(getContext(), "剩余结算额度不足");
                    return;
                }
                // T1 is drawn as choosable only when the amount is strictly below its limit. For
                // example, amount 500 with a T1 limit of 300 marks T1 as not choosable.
                selectT0Date(amount < t1Amount);
                break;

            case R.id.rl_settle_date_t1:
                if(amount > t1Amount) {
                    Tools.showNotify(getContext(), "剩余结算额度不足");
                    return;
                }
                selectT1Date(amount < t0Amount);
                break;

            case R.id.tv_improve_limit:
                startActivity(new Intent(getContext(), UIPromoteLimit.class));
                break;

            case R.id.tv_choose_settle_card:
                UISettleCard.startActivityForResult(this);
                break;

            default:
                break;
        }

        // Reached for all four views with the tapped view's id, including the tip and card taps,
        // which do not change the selection.
        if (productChangeListener != null) {
            productChangeListener.onProductChanged(view.getId());
        }
    }

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 with RESULT_OK is handled, and a null result intent is ignored.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            if (data == null) {return;}
            String settleCardInfo = data.getStringExtra("settle_card_info");
            String settleCardCode = data.getStringExtra("settle_card_id");
            // The picked id goes into the same shared field that onCreateView seeded, so later
            // readers see the user's choice.
            AppPreferences.selectedSettleCardId = settleCardCode;
            mChooseSettleCard.setText(settleCardInfo);

        }
    }

    private void selectT1Date(boolean t0CanChoose) {
        // Collapses and then fades out the tip, in sequence. This only happens when the T0 limit
        // is at most 1000, the tip is not already collapsed and there is no "from" argument.
        if( NumberUtils.toDouble(limitAmount) <= 1000
                && !limitTipShown
                && TextUtils.isEmpty(fromSource) ) {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playSequentially(collapseHeightAnimator, fadeOutAnimator);
            animatorSet.start();
            limitTipShown = true;
        }
        // performClick checks the radio button through its normal click path. isT0Selected then
        // records the choice in the shared static field.
        mRbT1.performClick();
        AppPreferences.isT0Selected = false;
        // The selected side's remaining-limit text gets the highlight colour and the other side
        // gets the dimmed one.
        mTvSettleRemainT1.setTextColor(getResources().getColor(R.color._4886FF));
        mTvSettleRemainT0.setTextColor(getResources().getColor(R.color._999999));
        mRlT1Container.setBackgroundResource(R.drawable.consume_settle_date_choose);
        // The caller decides whether the unselected container is drawn as still choosable.
        mRlT0Container.setBackgroundResource(t0CanChoose ?
                R.drawable.consume_settle_date_can_choose : R.drawable.consume_settle_date_cannot_choose);
    }

    private void selectT0Date(boolean t1CanChoose) {
        // Mirror of selectT1Date: it expands and fades the tip back in only if it was collapsed.
        if(NumberUtils.toDouble(limitAmount) <= 1000
                && limitTipShown
                && TextUtils.isEmpty(fromSource)) {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playSequentially(expandHeightAnimator, fadeInAnimator);
            animatorSet.start();
            limitTipShown = false;
        }

        mRbT0.performClick();
        AppPreferences.isT0Selected = true;
        mTvSettleRemainT0.setTextColor(getResources().getColor(R.color._4886FF));
        mTvSettleRemainT1.setTextColor(getResources().getColor(R.color._999999));
        mRlT0Container.setBackgroundResource(R.drawable.consume_settle_date_choose);
        mRlT1Container.setBackgroundResource(t1CanChoose ?
                R.drawable.consume_settle_date_can_choose : R.drawable.consume_settle_date_cannot_choose);
    }

    /**
     * Used when the product only allows one settle date and the amount exceeds its limit, so no
     * settle date can be used.
     */
    private void clearSettleSelection() {
        // null marks that neither settle date is selected
        AppPreferences.isT0Selected = null;
        // Both sides are dimmed and both radio buttons are unchecked directly, with no click, so
        // neither appears selected.
        mTvSettleRemainT0.setTextColor(getResources().getColor(R.color._999999));
        mTvSettleRemainT1.setTextColor(getResources().getColor(R.color._999999));
        mRbT0.setChecked(false);
        mRbT1.setChecked(false);
        mRlT0Container.setBackgroundResource(R.drawable.consume_settle_date_cannot_choose);
        mRlT1Container.setBackgroundResource(R.drawable.consume_settle_date_cannot_choose);
    }

    @Override
    public void update(Observable o, Object arg) {
        // consumeState is stored even when the checks below return early.
        if (arg instanceof ConsumeStateVO) {
            consumeState = (ConsumeStateVO) arg;
            if (swipInfo == null) {return;}
            // Amount checks run only when swipInfo is set and enableT0BalanceCheck is exactly the
            // string "true".
            if (!"true".equals(swipInfo.enableT0BalanceCheck)) {return;}
            onAmountChanged(consumeState.getAmount());
        }

    }

    /**
     * Picks the settle date that fits amount under the configured settleType and reports it; an id
     * of -1 means nothing is reported.
     */
    private void onAmountChanged(double amount) {
        if (swipInfo == null) {return;}
        this.amount = amount;
        double t0Limit;
        if(!TextUtils.isEmpty(fromSource)){
            t0Limit = NumberUtils.toDouble(swipInfo.t0LimitAmount);
        } else {
            t0Limit = NumberUtils.toDouble(swipInfo.getLimitAmount());
        }
        double t1Limit = NumberUtils.toDouble(swipInfo.getT1LimitAmount());
        int id;
        // For a single-date product, an amount within the limit selects that date with the other
        // marked not choosable, and an amount over it clears both. For example, settleType T1 with
        // a T1 limit of 2000 and amount 2500 clears the selection.
        if ("T1".equals(swipInfo.settleType)) {
            if (amount > t1Limit) {
                clearSettleSelection();
                id = -1;
            } else {
                selectT1Date(false);
                id = R.id.rl_settle_date_t1;
            }
        } else if ("T0".equals(swipInfo.settleType)) {
            if (amount > t0Limit) {
                clearSettleSelection();
                id = -1;
            } else {
                selectT0Date(false);
                id = R.id.rl_settle_date_t0;
            }
        } else {
            // For "ALL" or any other value, an amount over the T0 limit falls back to T1. Only
            // PRODUCT_T0 re-selects T0; other products leave the current choice alone.
            if (amount > t0Limit) {
                // Switches to T1 without comparing against the T1 limit. For example, a T0 limit
                // of 1000 and amount 1500 selects T1 and reports its id.
                selectT1Date(false);
                id = R.id.rl_settle_date_t1;
            } else if (consumeState.getProductType() == ConsumeStateVO.PRODUCT_T0) {
                selectT0Date(true);
                id = R.id.rl_settle_date_t0;
            } else {
                id = -1;
            }
        }
        if (id != -1 && productChangeListener != null) {
            productChangeListener.onProductChanged(id);
        }
    }

    /**
     * Needs a non-null bean and bound views. It writes defaults for an empty settleDayMD,
     * settleDayT1 and settleType into the caller's bean itself.
     */
    public void setSwipInfo(SwipInfoShowBean swipInfo) {
        this.swipInfo = swipInfo;
        if (TextUtils.isEmpty(this.swipInfo.settleDayMD)) {
            this.swipInfo.settleDayMD = "今日到账";
        }
        if (TextUtils.isEmpty(this.swipInfo.settleDayT1)) {
            this.swipInfo.settleDayT1 = "明日到账";
        }
        mTvT0SettleDate.setText(this.swipInfo.settleDayMD);
        mTvT1SettleDate.setText(this.swipInfo.settleDayT1);
        // Chooses the same T0 limit source that onClick and onAmountChanged use.
        if(!TextUtils.isEmpty(fromSource)){
            limitAmount = this.swipInfo.t0LimitAmount;
        } else {
            limitAmount = this.swipInfo.getLimitAmount();
        }

        // The tip is visible for a T0 limit of 1000 or less, such as 800, when there is no "from"
        // argument and isFromVip is false.
        if(NumberUtils.toDouble(limitAmount) <= 1000.00
                && TextUtils.isEmpty(fromSource) && !swipInfo.isFromVip){
            mTvImproveLimit.setVisibility(View.VISIBLE);
        } else {
            mTvImproveLimit.setVisibility(View.GONE);
        }
        
        mTvSettleRemainT0.setText(getString(R.string.remain_limit,
                                            NumberUtils.formatNumberString(limitAmount, 16)));
        mTvSettleRemainT1.setText(getString(R.string.remain_limit,
                                            NumberUtils.formatNumberString(this.swipInfo.getT1LimitAmount(), 16)));
        
        // An empty settleType becomes "ALL", which onAmountChanged then handles in its fallback
        // branch.
        if (TextUtils.isEmpty(this.swipInfo.settleType)) {
            this.swipInfo.settleType = "ALL";
        }

        switch (this.swipInfo.settleType) {
            case "ALL":
                mRlT0Container.setVisibility(View.VISIBLE);
                mRlT1Container.setVisibility(View.VISIBLE);
                break;

            case "T0":
                mRlT0Container.setVisibility(View.VISIBLE);
                mRlT1Container.setVisibility(View.GONE);
                break;

            case "T1":
                mRlT0Container.setVisibility(View.GONE);
                mRlT1Container.setVisibility(View.VISIBLE);
                break;

            // Any other value leaves the containers' visibility as it was.
            default:
                break;

        }

        // Called last so the listener sees the fully applied state.
        if(resumeListener != null){
            resumeListener.fragmentResume();
        }
    }

    public void setProductChangeListener(ProductChangeListener productChangeListener) {
        this.productChangeListener = productChangeListener;
    }

    public void setResumeListener(FragmentResumable resumeListener) {
        this.resumeListener = resumeListener;
    }

    /**
     * Receives the layout id of the tapped view or of the settle-date container that was chosen
     * automatically.
     */
    public interface ProductChangeListener {
        void onProductChanged(@IdRes int id);
    }

}
