/*
 * Shows the T0/T1 settlement choice for a member card payment and keeps it in line with the amount
 * being paid. bindSwipInfo has to run first. It stores the swipe info, fills in default texts and
 * the settle type, shows the remaining limits and decides which option boxes are visible. After
 * that, update (fed ConsumeStateVO values by an Observable) and user clicks both go through the
 * limit checks. They end in selectT0, selectT1 or resetSettleSelection, which set the radio
 * buttons, colours, backgrounds and the static AppPreferences.isT0Selected. Accepted changes are
 * reported through ChooseListener, and selecting T1 or T0 collapses or expands the limit-raise
 * entry with chained animations.
 */
package com.ng8.mobile.ui.consume.fragment;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvito.utils.Tools;
import com.zenvito.utils.NumberUtils;
import com.zenvito.widget.XRadioGroup;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.ui.consume.vo.ConsumeStateVO;
import com.ng8.mobile.ui.tie.main.UIPromoteLimit;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

import java.util.Observable;
import java.util.Observer;

/**
 * Description 会员刷卡产品选择界面
 */
public class MemberProductChooseFragment extends Fragment implements Observer {

    /**
     * Filled by ButterKnife.bind in onCreateView; null before that and after unbind.
     */
    @BindView(R.id.cb_settle_date_t0)            RadioButton mRbT0;
    @BindView(R.id.cb_settle_date_t1)            RadioButton mRbT1;
    @BindView(R.id.tv_improve_limit)             View        mTvImproveLimit;
    @BindView(R.id.rl_settle_date_t0)            View        mRlT0Container;
    @BindView(R.id.rl_settle_date_t1)            View        mRlT1Container;
    @BindView(R.id.tv_settle_date_t0)            TextView    mTvT0SettleDate;
    @BindView(R.id.tv_last_num)            TextView    tvLastNum;
    @BindView(R.id.tv_settle_date_t1)            TextView    mTvT1SettleDate;
    @BindView(R.id.tv_settle_remain_t0)          TextView    mTvSettleRemainT0;
    @BindView(R.id.tv_settle_remain_t1)          TextView    mTvSettleRemainT1;
    @BindView(R.id.radiogroup)                   XRadioGroup mRadioGroup;
    @BindView(R.id.choose_title)                 TextView    mChooseTitle;
    @BindView(R.id.unfinished_transaction)       RelativeLayout    mUnfinishedTransaction;

    // 界面高度伸缩的动画
    private ValueAnimator heightGrowAnimator   = ValueAnimator.ofFloat(0, 1);
    /**
     * Both height animators produce a 0..1 fraction that updateHeight scales by
     * improveLimitOffset; grow runs 0 to 1, shrink 1 to 0.
     */
    private ValueAnimator heightShrinkAnimator = ValueAnimator.ofFloat(1, 0);

    // alpha的动画
    private ValueAnimator            alphaShowAnimator = ValueAnimator.ofFloat(0, 1);
    /**
     * The alpha fraction goes straight to setAlpha, so the hide run leaves the entry fully
     * transparent.
     */
    private ValueAnimator            alphaHideAnimator = ValueAnimator.ofFloat(1, 0);
    // 动画更新时的事件监听
    private ValueAnimator.AnimatorUpdateListener heightUpdateListener;
    /**
     * Assigned in the constructor, which must happen before onCreateView registers them on the
     * four animators.
     */
    private ValueAnimator.AnimatorUpdateListener alphaUpdateListener;

    // 增大额度信息的界面的高度发生改变时候的回调
    private void updateHeight(ValueAnimator animation) {
        // Ticks arriving while the view field is null, for example after unbind, are dropped here.
        if (mTvImproveLimit == null) {
            return;
        }

        final ViewGroup.LayoutParams lp = mTvImproveLimit.getLayoutParams();
        // The animated value is read back through its string form. With improveLimitOffset 80 and
        // a value of 0.25 the height becomes 20 px; the int cast truncates any fraction.
        lp.height = (int) (NumberUtils.toFloat(animation.getAnimatedValue().toString()) * improveLimitOffset);
        mTvImproveLimit.setLayoutParams(lp);
    }

    // alpha 发生改变的时候的回调
    private void updateAlpha(ValueAnimator animation) {
        String s = animation.getAnimatedValue().toString();
        mTvImproveLimit.setAlpha(NumberUtils.toFloat(s));
    }

    // 提额入口展开后的高度（40dp）
    private int improveLimitOffset;
    /**
     * Value of the "from" argument. When it is non-empty, the T0 limit comes from t0LimitAmount
     * instead of getLimitAmount, and the limit-raise entry is never shown or animated.
     */
    private String fromSource;
    private String vipRightsType;//会员增值权益
    /**
     * Set in bindSwipInfo from the same source as the T0 limit; its numeric value, compared
     * against 1000, decides whether the limit-raise entry is used.
     */
    private String limitAmount;
    private double currentAmount; // 输入或者应扣的金额，暂存以作对 t0,t1 选项的控制，具体参照方法 updateSettleChoice

    // 提额入口是否已收起
    private boolean improveLimitExpanded;

    /**
     * Null until bindSwipInfo; onClick, update and updateSettleChoice do nothing while it is null.
     */
    private SwipInfoShowBean swipInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are read before inflation, so fromSource and vipRightsType are known by the
        // time bindSwipInfo runs.
        if(getArguments() != null){
            fromSource = getArguments().getString("from");
            vipRightsType = getArguments().getString("viprightstype");
        }
        View view = inflater.inflate(R.layout.member_fragmeng_product_choose, container, false);
        ButterKnife.bind(this, view);
        // Starts with T0 checked and T1 drawn as selectable; improveLimitExpanded is still false
        // here, so no grow animation is started.
        selectT0(true);
        Context context = getContext();
        if (null != context) {
            improveLimitOffset = Tools.dp2px(context, 40);
        }
        // 动画初始化
        heightGrowAnimator.addUpdateListener( heightUpdateListener);
        // Every run lasts 500 ms, so a full collapse or expand takes 1 s because height and alpha
        // play one after the other.
        heightGrowAnimator.setDuration(500);

        heightShrinkAnimator.addUpdateListener( heightUpdateListener);
        heightShrinkAnimator.setDuration(500);

        alphaShowAnimator.addUpdateListener( alphaUpdateListener);
        alphaShowAnimator.setDuration(500);

        alphaHideAnimator.addUpdateListener( alphaUpdateListener);
        alphaHideAnimator.setDuration(500);

        return view;
    }

    /**
     * Receives the id of the clicked view or chosen container; set through setChooseListener and
     * may stay null.
     */
    private ChooseListener chooseListener;

    public interface ChooseListener {
        /**
         * 当前选项发生了改变
         */
        void onOptionSelected(@IdRes int rbId);
    }

    /**
     * Clicks are ignored until swipInfo is bound. A container click is accepted only when
     * currentAmount is within that option's limit, and the other box is drawn selectable only when
     * the amount is strictly below its own limit. Example: with amount 500, T0 limit 1000 and T1
     * limit 300, tapping T0 selects it and greys out T1. Tapping T1 shows the shortage notice and
     * returns without notifying. A limit-raise click also reaches the listener, with
     * tv_improve_limit's id.
     */
    @OnClick({R.id.tv_improve_limit, R.id.rl_settle_date_t0, R.id.rl_settle_date_t1})
    public void onClick(View view) {
        if (swipInfo == null) {
            return;
        }

        double limitT0;
        if(!TextUtils.isEmpty(fromSource)){
            limitT0 = NumberUtils.toDouble(swipInfo.t0LimitAmount);
        }else{
            limitT0 = NumberUtils.toDouble(swipInfo.getLimitAmount());
        }
        double limitT1 = NumberUtils.toDouble(swipInfo.getT1LimitAmount());
        switch (view.getId()) {
            default:
                break;
            case R.id.tv_improve_limit:
                // 提额
                gotoImproveLimit();
                break;
            case R.id.rl_settle_date_t0:
                if (this.currentAmount <= limitT0) {
                    selectT0(this.currentAmount < limitT1);
                } else {
                    Tools.showNotify(getContext(), "剩余结算额度不足");
                    return;
                }
                break;
            case R.id.rl_settle_date_t1:
                if (this.currentAmount <= limitT1) {
                    selectT1(this.currentAmount < limitT0);
                } else {
                    Tools.showNotify(getContext(), "剩余结算额度不足");
                    return;
                }
                break;
        }

        // 结算帐期选择项发生变化
        if (null != chooseListener) {
            chooseListener.onOptionSelected(view.getId());
        }
    }

    // 进入提额页面
    private void gotoImproveLimit() {
        // Opens UIPromoteLimit with no extras.
        final Intent intent = new Intent(getContext(), UIPromoteLimit.class);
        startActivity(intent);
    }

    // 选择 t1结算选项
    private void selectT1(boolean cancelable) {
        // 额度不超过1000 且提额入口未收起时，收起提额入口
        if (NumberUtils.toDouble(limitAmount) <= 1000 && !improveLimitExpanded && TextUtils.isEmpty(fromSource)) {
            // 隐藏提额的窗口
            AnimatorSet set = new AnimatorSet();
            // Height shrinks to 0 first, then alpha fades. The flag is set at once, so a second T1
            // selection during the animation starts no new run.
            set.playSequentially(heightShrinkAnimator, alphaHideAnimator);
            set.start();

            // 记录提额入口已收起
            improveLimitExpanded = true;
        }
        // 选择值
        mRbT1.performClick();
        // isT0Selected follows the settle choice: true for T0, false for T1, and null after
        // resetSettleSelection.
        AppPreferences.isT0Selected = false;
        // 颜色更改
        mTvSettleRemainT1.setTextColor(getResources().getColor(R.color._4886FF));
        mTvSettleRemainT0.setTextColor(getResources().getColor(R.color._999999));

        // 容器背景颜色更改
        mRlT1Container.setBackgroundResource(R.drawable.consume_settle_date_choose);
        mRlT0Container.setBackgroundResource(
                cancelable ? R.drawable.consume_settle_date_can_choose : R.drawable.consume_settle_date_cannot_choose);
    }

    /**
     * Mirror of selectT1. It grows the entry back only if an earlier selectT1 collapsed it, then
     * checks T0, sets isT0Selected to true and styles T0 as chosen; cancelable decides whether the
     * T1 box looks selectable.
     */
    private void selectT0(boolean cancelable) {
        // 额度不超过1000 且提额入口已收起时，展开提额入口
        if (NumberUtils.toDouble(limitAmount) <= 1000 && improveLimitExpanded && TextUtils.isEmpty(fromSource)) {
            // 显示提额窗口
            AnimatorSet set = new AnimatorSet();
            // Height grows before the fade-in, so the entry reaches full height while still
            // transparent from the earlier hide.
            set.playSequentially(heightGrowAnimator, alphaShowAnimator);
            set.start();

            improveLimitExpanded = false;
        }
        // 选择值
        mRbT0.performClick();
        AppPreferences.isT0Selected = true;
        // 颜色更改
        mTvSettleRemainT0.setTextColor(getResources().getColor(R.color._4886FF));
        mTvSettleRemainT1.setTextColor(getResources().getColor(R.color._999999));

        // 容器背景颜色更改
        mRlT0Container.setBackgroundResource(R.drawable.consume_settle_date_choose);
        mRlT1Container.setBackgroundResource(
                cancelable ? R.drawable.consume_settle_date_can_choose : R.drawable.consume_settle_date_cannot_choose);
    }

    /**
     * Reached only when a T0-only product cannot cover the amount. No option stays checked, both
     * boxes are greyed out, isT0Selected becomes null, and the caller reports nothing.
     */
    private void resetSettleSelection() {
        AppPreferences.isT0Selected = null;
        mTvSettleRemainT0.setTextColor(getResources().getColor(R.color._999999));
        mTvSettleRemainT1.setTextColor(getResources().getColor(R.color._999999));

        mRbT0.setChecked(false);
        mRbT1.setChecked(false);

        mRlT0Container.setBackgroundResource(R.drawable.consume_settle_date_cannot_choose);
        mRlT1Container.setBackgroundResource(R.drawable.consume_settle_date_cannot_choose);
    }

    /**
     * The listeners are method references bound to this instance, so the animators call back into
     * the fragment that built them.
     */
    public MemberProductChooseFragment() {
        heightUpdateListener = this::updateHeight;
        alphaUpdateListener = this::updateAlpha;
    }

    /**
     * Latest value from update, kept even while swipInfo is unbound; updateSettleChoice reads its
     * product type.
     */
    private ConsumeStateVO consumeState;

    // 与之绑定的数据发生变化的时候的回调
    @Override
    public void update(Observable o, Object arg) {
        // Other argument types are ignored. The choice follows the amount only when the bound
        // swipe info has enableT0BalanceCheck equal to "true"; otherwise only the state is stored.
        if (arg instanceof ConsumeStateVO) {
            // 保存最新的数据信息
            this.consumeState = (ConsumeStateVO) arg;

            // 没有被绑定
            if (this.swipInfo == null) {
                return;
            }

            if ("true".equals(this.swipInfo.enableT0BalanceCheck)) {
                // 开启 t0 余额校验时，按金额更新结算选项
                updateSettleChoice(consumeState.getAmount());
            }
        }
    }

    /**
     * settleType "T1" always selects T1. "T0" selects T0 within the T0 limit and otherwise clears
     * the selection without reporting. Any other type moves to T1 once the amount exceeds the T0
     * limit, whatever the T1 limit is. For example, with a limit of 2000 and an amount of 2500, T1
     * is selected and rl_settle_date_t1 is reported. Only the PRODUCT_T0 path draws the other box
     * as selectable.
     */
    private void updateSettleChoice(double amount) {
        if (this.swipInfo == null) return;
        // 记录数据
        this.currentAmount = amount;
        // 初始化查询结算账户 ID
        int id = -1;

        double limitT0;
        if(!TextUtils.isEmpty(fromSource)){
            limitT0 = NumberUtils.toDouble(swipInfo.t0LimitAmount);
        }else{
            limitT0 = NumberUtils.toDouble(swipInfo.getLimitAmount());
        }
        double limitT1 = NumberUtils.toDouble(swipInfo.getT1LimitAmount());
        // 按照后台规定的结算类型选择；没有限制时按金额选择
        if ("T1".equals(this.swipInfo.settleType)) {
            selectT1(false);
            id = R.id.rl_settle_date_t1;
        } else if ("T0".equals(this.swipInfo.settleType)) {
            // 限制额度
            if (amount > limitT0) {
                resetSettleSelection();
            } else {
                id = R.id.rl_settle_date_t0;
                selectT0(false);
            }
        } else {
            if (amount > limitT0) {
                selectT1(false);
                id = R.id.rl_settle_date_t1;
            } else {
                // In ALL mode, an amount within the T0 limit selects T0 only when the product is PRODUCT_T0.
                // Otherwise the existing choice is kept and nothing is reported.
                if (consumeState.getProductType() == ConsumeStateVO.PRODUCT_T0) {
                    id = R.id.rl_settle_date_t0;
                    selectT0(true);
                }
            }
        }
        // Reports the container id, the same id onClick reports for that choice.
        if (-1 != id && chooseListener != null) {
            chooseListener.onOptionSelected(id);
        }

    }


    /**
     * Call only after onCreateView, because it writes to bound views, and with a non-null bean. It
     * writes defaults back into the bean itself, so a later updateSettleChoice sees "ALL" instead
     * of an empty settleType. No option is selected here; that happens through update or clicks.
     */
    public void bindSwipInfo(SwipInfoShowBean swipInfoBean) {
        this.swipInfo = swipInfoBean;
        // 只有当后台没有返回结算账期日期的时候默认才会使用默认数据
        if (TextUtils.isEmpty(swipInfoBean.settleDayMD)) {
            swipInfoBean.settleDayMD = "今日到账";
        }
        if (TextUtils.isEmpty(swipInfoBean.settleDayT1)) {
            swipInfoBean.settleDayT1 = "明日到账";
        }
        // 设置结算界面的结算日期
        mTvT0SettleDate.setText(swipInfoBean.settleDayMD);
        mTvT1SettleDate.setText(swipInfoBean.settleDayT1);
        if(!TextUtils.isEmpty(fromSource)){
            limitAmount = swipInfoBean.t0LimitAmount;
        }else{
            limitAmount = swipInfoBean.getLimitAmount();
        }

        // 限制交易限额不超过1000 的时候
        if (NumberUtils.toDouble(limitAmount) <= 1000 && TextUtils.isEmpty(fromSource)) {
            mTvImproveLimit.setVisibility(View.VISIBLE);
        } else {
            mTvImproveLimit.setVisibility(View.GONE);
        }

        // 设置结算界面剩余额度
        mTvSettleRemainT0.setText(getString(R.string.remain_limit, NumberUtils.formatNumberString(limitAmount, 16)));
        // Both the T0 remaining text and tvLastNum show limitAmount; the T1 text uses
        // getT1LimitAmount.
        tvLastNum.setText(getString(R.string.remain_limit_t0, NumberUtils.formatNumberString(limitAmount, 16)));
        mTvSettleRemainT1.setText(getString(R.string.remain_limit, NumberUtils.formatNumberString(swipInfoBean.getT1LimitAmount(), 16)));

        // Filled before the switch so an empty type shows both boxes.
        if (TextUtils.isEmpty(swipInfoBean.settleType)) {
            swipInfoBean.settleType = "ALL";
        }

        // 当前的结算类型
        switch (swipInfoBean.settleType) {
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
            // An unknown type leaves both boxes as the layout declared them.
            default:
                break;
        }

        // Called after the limits and box visibility are set, but before the posCollection switch
        // below.
        if (this.resumeListener != null) {
            resumeListener.fragmentResume();
        }

        // posCollection replaces the title and radio group with the unfinished-transaction layout;
        // any other value, or none, restores them.
        if(!TextUtils.isEmpty(vipRightsType) && "posCollection".equals(vipRightsType)){
            mChooseTitle.setVisibility(View.GONE);
            mRadioGroup.setVisibility(View.GONE);
            mUnfinishedTransaction.setVisibility(View.VISIBLE);
        }else{
            mChooseTitle.setVisibility(View.VISIBLE);
            mRadioGroup.setVisibility(View.VISIBLE);
            mUnfinishedTransaction.setVisibility(View.GONE);
        }
    }

    private FragmentResumable resumeListener;

    public void setChooseListener(ChooseListener chooseListener) {
        this.chooseListener = chooseListener;
    }

    public void setResumeListener(FragmentResumable resumeListener) {
        this.resumeListener = resumeListener;
    }

    /**
     * Arguments stay empty, so fromSource is null, limits come from getLimitAmount, and the
     * limit-raise entry can appear.
     */
    public static MemberProductChooseFragment newInstance() {
        Bundle           args     = new Bundle();
        MemberProductChooseFragment fragment = new MemberProductChooseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Any non-empty value switches the T0 limit to t0LimitAmount and keeps the limit-raise entry
     * hidden.
     */
    public static MemberProductChooseFragment newInstanceFrom(String from) {
        Bundle           args     = new Bundle();
        args.putString("from",from);
        MemberProductChooseFragment fragment = new MemberProductChooseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Also passes vipRightsType, which bindSwipInfo checks for posCollection.
     */
    public static MemberProductChooseFragment newInstanceWithRights(String from, String vipRightsType) {
        Bundle           args     = new Bundle();
        args.putString("from",from);
        args.putString("viprightstype",vipRightsType);
        MemberProductChooseFragment fragment = new MemberProductChooseFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
