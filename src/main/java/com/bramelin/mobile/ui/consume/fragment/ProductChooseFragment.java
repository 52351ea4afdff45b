/*
 * Presents two options, T0 and T1, each as a clickable container with a radio button, a date and a
 * remaining-limit text, and records the pick in the static AppContext.isT0Product (true, false, or
 * null when neither is picked). The host inflates the view, then calls setSwipeBean, which must
 * come after onCreateView because it writes to the bound views; the bean supplies both limits, the
 * option type and the dates. Amounts arrive through the Observer update, and both update and user
 * clicks pick an option by comparing the last amount against the limits, then report the chosen
 * container id to the ProductChangedListener. An improve-limit view, shown while the T0 limit is
 * at most 1000, collapses and fades when T1 is picked and comes back when T0 is picked.
 */
package com.bramelin.mobile.ui.consume.fragment;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvito.utils.NumberUtils;
import com.zenvito.utils.Tools;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.bramelin.mobile.ui.consume.vo.ConsumeStateVO;
import com.bramelin.mobile.ui.tie.main.UIPromoteLimit;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

import java.util.Observable;
import java.util.Observer;

@Instrumented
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

    @BindView(R.id.tv_settle_remain_t0)
    TextView mTvSettleRemainT0;

    @BindView(R.id.tv_settle_remain_t1)
    TextView mTvSettleRemainT1;

    private SwipInfoShowBean mBean;

    private ProductChangedListener mProductChangedListener;

    private ConsumeStateVO state;

    /**
     * Shared by every AnimatorSet built in checkT0 and checkT1: the height pair scales the
     * improve-limit view between 0 and mPx, the alpha pair fades it, and each gets its listener
     * and a 500 ms duration in onCreateView.
     */
    private ValueAnimator mHeightShow = ValueAnimator.ofFloat(0, 1f);
    private ValueAnimator mHeightHide = ValueAnimator.ofFloat(1f, 0);
    private ValueAnimator mAlphaShow = ValueAnimator.ofFloat(0, 1f);
    private ValueAnimator mAlphaHide = ValueAnimator.ofFloat(1f, 0);
    private String mT0Limit;
//提升额度按钮是否已隐藏
    private boolean flag;

    public interface ProductChangedListener {
        /**
         * Receives the id of the view just used: rl_settle_date_t0, rl_settle_date_t1, or
         * tv_improve_limit when that view was clicked.
         */
        void onProductChanged(@IdRes int id);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmeng_product_choose, container, false);
        ButterKnife.bind(this, view);
        // Starts with T0 picked and T1 drawn as choosable; flag is still false here, so no show
        // animation runs even though mPx is not set yet.
        checkT0(true);

        // 设置高度时使用像素
        Context context = getContext();
        if (context != null) {
            // 40dp in pixels is the improve-limit view's full height; with no context mPx stays 0
            // and the height animation holds the view at 0 height.
            mPx = Tools.dp2px(context, 40);
        }
        mHeightShow.addUpdateListener(mHeightAnimatorListener);
        mHeightShow.setDuration(500);
        mHeightHide.addUpdateListener(mHeightAnimatorListener);
        mHeightHide.setDuration(500);
        mAlphaShow.addUpdateListener(mAlphaAnimatorListener);
        mAlphaShow.setDuration(500);
        mAlphaHide.addUpdateListener(mAlphaAnimatorListener);
        mAlphaHide.setDuration(500);
        return view;
    }


    /**
     * Attaches an empty argument Bundle; all data arrives later through setSwipeBean and update.
     */
    public static ProductChooseFragment newInstance() {
        Bundle bundle = new Bundle();

        ProductChooseFragment fragment = new ProductChooseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private int mPx;

    /**
     * Sets the height to the animated fraction times mPx, e.g. 0.5 with mPx 80 gives 40 px;
     * skipped once the view is unbound.
     */
    private ValueAnimator.AnimatorUpdateListener mHeightAnimatorListener = animation -> {
        if (mTvImproveLimit == null) {
            return;
        }
        final ViewGroup.LayoutParams layoutParams = mTvImproveLimit.getLayoutParams();
        layoutParams.height = (int) (NumberUtils.toFloat(animation.getAnimatedValue().toString()) * mPx);
        mTvImproveLimit.setLayoutParams(layoutParams);
    };

    private ValueAnimator.AnimatorUpdateListener mAlphaAnimatorListener = animation -> {
        float alpha = NumberUtils.toFloat(animation.getAnimatedValue().toString());
        mTvImproveLimit.setAlpha(alpha);
    };

    @OnClick({R.id.rl_settle_date_t0, R.id.rl_settle_date_t1, R.id.tv_improve_limit})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (mBean == null) {
            return;
        }
        double limit = NumberUtils.toDouble(mBean.getLimitAmount());
        double t1Limit = NumberUtils.toDouble(mBean.getT1LimitAmount());
        switch (view.getId()) {
            case R.id.rl_settle_date_t0:
                if (mAmount <= limit) {
                    checkT0(mAmount < t1Limit);
                } else {
                    Tools.showNotify(getContext(), "剩余结算额度不足");
                    return;
                }
                break;
            case R.id.rl_settle_date_t1:
                if (mAmount <= t1Limit) {
                    checkT1(mAmount < limit);
                } else {
                    Tools.showNotify(getContext(), "剩余结算额度不足");
                    return;
                }
                break;
            case R.id.tv_improve_limit:
                // After the activity starts, the listener is still told, with this view's id.
                Intent intent = new Intent(getContext(), UIPromoteLimit.class);
                startActivity(intent);
                break;
            default:
                break;
        }
        if (mProductChangedListener != null) {
            mProductChangedListener.onProductChanged(view.getId());
        }
    }

    /**
     * Picks T1 and draws T0 as otherCanChoose says. The improve-limit view collapses, then fades,
     * only when the T0 limit is at most 1000 and the view is not hidden yet; flag records the hide
     * so a repeated call does not animate again.
     */
    private void checkT1(boolean otherCanChoose) {
        if (NumberUtils.toDouble(mT0Limit) <= 1000 && !flag) {
            AnimatorSet mAnimatorSet = new AnimatorSet();
            mAnimatorSet.playSequentially(mHeightHide, mAlphaHide);
            mAnimatorSet.start();
            flag = true;
        }
        // performClick checks the radio button through its normal click path rather than through
        // setChecked.
        mRbT1.performClick();
        AppContext.isT0Product = false;
        mTvSettleRemainT1.setTextColor(getResources().getColor(R.color._4886FF));
        mTvSettleRemainT0.setTextColor(getResources().getColor(R.color._999999));
        mRlT1Container.setBackgroundResource(R.drawable.consume_settle_date_choose);
        mRlT0Container.setBackgroundResource(otherCanChoose ? R.drawable.consume_settle_date_can_choose : R.drawable.consume_settle_date_cannot_choose);
    }

    /**
     * Mirror of checkT1: the view grows back, then fades in, only if checkT1 hid it earlier.
     */
    private void checkT0(boolean otherCanChoose) {
        if (NumberUtils.toDouble(mT0Limit) <= 1000 && flag) {
            AnimatorSet mAnimatorSet = new AnimatorSet();
            mAnimatorSet.playSequentially(mHeightShow, mAlphaShow);
            mAnimatorSet.start();
            flag = false;
        }
        mRbT0.performClick();
        AppContext.isT0Product = true;
        mTvSettleRemainT0.setTextColor(getResources().getColor(R.color._4886FF));
        mTvSettleRemainT1.setTextColor(getResources().getColor(R.color._999999));
        mRlT0Container.setBackgroundResource(R.drawable.consume_settle_date_choose);
        mRlT1Container.setBackgroundResource(otherCanChoose ? R.drawable.consume_settle_date_can_choose : R.drawable.consume_settle_date_cannot_choose);
    }

    /**
     * Used when the amount exceeds the T0 limit and only T0 is offered: both radio buttons are
     * cleared and both containers drawn as not choosable.
     */
    private void checkNone() {
        AppContext.isT0Product = null;
        mTvSettleRemainT0.setTextColor(getResources().getColor(R.color._999999));
        mTvSettleRemainT1.setTextColor(getResources().getColor(R.color._999999));
        mRbT0.setChecked(false);
        mRbT1.setChecked(false);
        mRlT0Container.setBackgroundResource(R.drawable.consume_settle_date_cannot_choose);
        mRlT1Container.setBackgroundResource(R.drawable.consume_settle_date_cannot_choose);
    }

    @Override
    public void update(Observable observable, Object data) {
        // The state is stored even without a bean, but the pick is recomputed only once a bean
        // exists and its enableT0BalanceCheck is exactly the string "true".
        if (data instanceof ConsumeStateVO) {
            state = (ConsumeStateVO) data;
            if (mBean == null) return;
            if (!"true".equals(mBean.enableT0BalanceCheck)) return;
            changedProduct(state.getAmount());
        }
    }

    private double mAmount;

    /**
     * Stores the amount for later clicks, then picks by settleType. "T1" always picks T1. "T0"
     * picks T0 when the amount is within the T0 limit and clears the pick otherwise. Any other
     * type picks T1 only when the amount exceeds the T0 limit and leaves the pick as it was
     * otherwise; with a T0 limit of 500, 800 picks T1 and 300 changes nothing. The listener hears
     * only when id is not -1.
     */
    private void changedProduct(double amount) {
        if (mBean == null) {
            return;
        }
        mAmount = amount;
        double limit = NumberUtils.toDouble(mBean.getLimitAmount());
        double t1Limit = NumberUtils.toDouble(mBean.getT1LimitAmount());
        @IdRes
        int id = R.id.rl_settle_date_t1;
        if ("T1".equals(mBean.settleType)) {
            checkT1(false);
        } else if ("T0".equals(mBean.settleType)) {
            if (amount > limit) {
                checkNone();
                id = -1;
            } else {
                checkT0(false);
                id = R.id.rl_settle_date_t0;
            }
        } else {
            if (amount > limit) {
                checkT1(false);
            } else {
                id = -1;
            }
        }
        if (id != -1 && mProductChangedListener != null) {
            mProductChangedListener.onProductChanged(id);
        }
    }

    /**
     * Needs the bound views, so call it after onCreateView. settleType must be non-null, since a
     * switch on a null String throws; an unknown value leaves the containers as laid out. The
     * resume listener is told last, after every view is filled.
     */
    public void setSwipeBean(SwipInfoShowBean bean) {
        mBean = bean;
        mTvT0SettleDate.setText(bean.settleDayMD);
        mTvT1SettleDate.setText(bean.settleDayT1);
        mT0Limit = bean.getLimitAmount();
        if(NumberUtils.toDouble(mT0Limit) <= 1000) {
            mTvImproveLimit.setVisibility(View.VISIBLE);
        } else {
            mTvImproveLimit.setVisibility(View.GONE);
        }
        mTvSettleRemainT0.setText(getString(R.string.remain_limit, NumberUtils.formatNumberString(mT0Limit, 16)));
        mTvSettleRemainT1.setText(getString(R.string.remain_limit, NumberUtils.formatNumberString(bean.getT1LimitAmount(), 16)));
        switch (bean.settleType) {
            case "T1":
                mRlT0Container.setVisibility(View.GONE);
                mRlT1Container.setVisibility(View.VISIBLE);
                break;
            case "T0":
                mRlT0Container.setVisibility(View.VISIBLE);
                mRlT1Container.setVisibility(View.GONE);
                break;
            case "ALL":
                mRlT0Container.setVisibility(View.VISIBLE);
                mRlT1Container.setVisibility(View.VISIBLE);
                break;
            default:
        }
        if (mResumeListener != null) {
            mResumeListener.fragmentResume();
        }
    }

    public void setProductChangedListener(ProductChangedListener listener) {
        mProductChangedListener = listener;
    }

    private FragmentResumeListener mResumeListener;

    public void setResumeListener(FragmentResumeListener listener) {
        mResumeListener = listener;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each lifecycle override calls the superclass first, then reports the event to VdsAgent.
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
}
