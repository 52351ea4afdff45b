/*
 * Bottom sheet that shows a merchant's T0 and T1 settlement dates and remaining limits from a
 * SwipInfoShowBean, and preselects one mode for the current consumption amount. The constructor
 * runs initView, which fills in the texts, hides whichever mode settleType does not offer, and
 * then picks a default. onCreate only places and sizes the window. Each selection path sets
 * AppPreferences.isT0Selected together with the radio buttons and text colours. One
 * caller-supplied click listener serves the close button, the amount hint and both mode rows.
 */
package com.ng8.mobile.ui.scavengingpayment.mypaycode;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvito.utils.NumberUtils;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.ui.consume.vo.ConsumeStateVO;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

/**
 * Bottom sheet for choosing T0 or T1 settlement. The chosen mode is recorded in the static
 * AppPreferences.isT0Selected: true means T0, false means T1, and null means neither.
 */
public class SettleDateDialog extends Dialog {

    private ConsumeStateVO consumeState;
    private SwipInfoShowBean swipInfo;
    private TextView closeView;
    private TextView settleAmountHint;
    private TextView dateT0Text;
    private TextView dateT1Text;
    private RadioButton radioT0;
    private RadioButton radioT1;
    private TextView remainT0Text;
    private TextView remainT1Text;
    private Context context;
    private View.OnClickListener clickListener;
    private RelativeLayout layoutT0;
    private RelativeLayout layoutT1;
    /**
     * The T0 limit as sent in swipInfo, formatted for the T0 remaining-limit text.
     */
    private String limitAmount;
    /**
     * The amount compared against both limits. It is a primitive copied once in the constructor,
     * so later changes to consumeState do not move the selection.
     */
    private double remainAmount;

    public SettleDateDialog(Context context, SwipInfoShowBean swipInfo,
                            ConsumeStateVO consumeState, View.OnClickListener clickListener) {
        super(context);
        this.context = context;
        this.swipInfo = swipInfo;
        this.consumeState = consumeState;
        // consumeState must be non-null because its amount is read straight away.
        this.remainAmount = consumeState.getAmount();
        this.clickListener = clickListener;

        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setGravity(Gravity.BOTTOM);
        this.getWindow().setWindowAnimations(R.style.menu_dialog_ainm);
        this.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        int displayWidth = AppPreferences.getDisplayWidth();
        lp.width = displayWidth;
        getWindow().setAttributes(lp);
    }

    private void initView() {
        View view = View.inflate(this.context, R.layout.layout_choose_settle_date, null);
        closeView = (TextView) view.findViewById(R.id.tv_close_dialog);
        settleAmountHint = (TextView) view.findViewById(R.id.tv_settle_amount_hint);
        dateT0Text = (TextView) view.findViewById(R.id.tv_settle_date_t0);
        dateT1Text = (TextView) view.findViewById(R.id.tv_settle_date_t1);
        remainT0Text = (TextView) view.findViewById(R.id.tv_settle_remain_t0);
        remainT1Text = (TextView) view.findViewById(R.id.tv_settle_remain_t1);
        radioT0 = (RadioButton) view.findViewById(R.id.cb_settle_date_t0);
        radioT1 = (RadioButton) view.findViewById(R.id.cb_settle_date_t1);
        layoutT0 = (RelativeLayout) view.findViewById(R.id.rl_settle_date_t0);
        layoutT1 = (RelativeLayout) view.findViewById(R.id.rl_settle_date_t1);

        // Every step below, including setContentView, runs only when swipInfo is non-null.
        if (swipInfo != null) {
            limitAmount = swipInfo.getLimitAmount();
            dateT0Text.setText(swipInfo.settleDayMD);
            dateT1Text.setText(swipInfo.settleDayT1);
            remainT0Text.setText(context.getString(R.string.remain_limit_unionpay,
                    NumberUtils.formatNumberString(limitAmount, 16)));
            remainT1Text.setText(context.getString(R.string.remain_limit_unionpay,
                    NumberUtils.formatNumberString(swipInfo.getT1LimitAmount(), 16)));

            // setFlags replaces the whole flag set, so anti-aliasing is switched back on right
            // after the underline is set.
            settleAmountHint.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            settleAmountHint.getPaint().setAntiAlias(true);

            if (clickListener != null) {
                closeView.setOnClickListener(clickListener);
                settleAmountHint.setOnClickListener(clickListener);
                layoutT0.setOnClickListener(clickListener);
                layoutT1.setOnClickListener(clickListener);
            }

            // 判断结算方式
            switch (swipInfo.settleType) {
                case "ALL":
                    layoutT0.setVisibility(View.VISIBLE);
                    layoutT1.setVisibility(View.VISIBLE);
                    break;
                case "T0":
                    layoutT0.setVisibility(View.VISIBLE);
                    layoutT1.setVisibility(View.GONE);
                    break;
                case "T1":
                    layoutT0.setVisibility(View.GONE);
                    layoutT1.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

            // An empty remark with an amount of exactly 0 skips every limit check and selects T0.
            // Any remark, or any nonzero amount, goes through chooseSettleType.
            if (TextUtils.isEmpty(consumeState.getRemark()) &&
                    remainAmount == 0) {
                selectT0();
            } else {
                chooseSettleType();
            }

            // requestWindowFeature has to come before setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(view);
        }
    }

    // 判断该商户，如果是T0和T1都开通的情况下，判断下用户选择的是T0
    // 还是T1结算，看看所选中的结算是否能够成功交易
    // 1. 根据settleType来判断商户开通了哪些业务
    //      （1）开通T1则直接选择T1
    //      （2）开通T0则根据刷卡的金额和T0额度选择T0或清除选择
    //      （3）都开通则根据金额、额度和交易状态选择T0或T1
    private void chooseSettleType() {
        if (swipInfo == null) {
            return;
        }

        // Both limits are parsed from strings and compared with a strict >, so an amount equal to
        // a limit still fits it. For example, a T0 limit of 2000 with an amount of 2000 selects
        // T0.
        double amount = NumberUtils.toDouble(swipInfo.getLimitAmount());
        double t1LimitAmount = NumberUtils.toDouble(swipInfo.getT1LimitAmount());

        if ("T1".equals(swipInfo.settleType)) {
            selectT1();
        } else if ("T0".equals(swipInfo.settleType)) {
            if (remainAmount > amount) {
                // 用户输入金额大于T0额度
                clearSelection();
            } else {
                selectT0();
            }
        } else {
            // The T1 limit is checked first. For example, with a T1 limit of 5000 and a T0 limit
            // of 2000, an amount of 6000 clears the selection, 3000 selects T1, and 1500 depends
            // on the product.
            if (remainAmount > t1LimitAmount) {
                // 用户输入金额大于T1额度
                clearSelection();
            } else if (remainAmount > amount) {
                // 用户输入金额大于T0额度
                selectT1();
            } else if (ConsumeStateVO.PRODUCT_T1 == consumeState.getProductType()) {
                // When the amount fits both limits, the product type decides. If it is neither
                // PRODUCT_T1 nor PRODUCT_T0, nothing is selected and isT0Selected keeps its
                // previous value.
                selectT1();
            } else if (consumeState.getProductType() == ConsumeStateVO.PRODUCT_T0) {
                selectT0();
            }
        }
    }

    /**
     * 选择T1
     */
    private void selectT1() {
        // performClick checks the button and also fires any click listener set on it, whereas
        // clearSelection uses setChecked.
        radioT1.performClick();

        AppPreferences.isT0Selected = false;
        // The chosen mode's limit text gets _4886FF and its date _333333, while both texts of the
        // other mode get _999999.
        remainT1Text.setTextColor(context.getResources().getColor(R.color._4886FF));
        remainT0Text.setTextColor(context.getResources().getColor(R.color._999999));
        dateT1Text.setTextColor(context.getResources().getColor(R.color._333333));
        dateT0Text.setTextColor(context.getResources().getColor(R.color._999999));
    }

    /**
     * 选择T0
     */
    private void selectT0() {
        radioT0.performClick();

        // Mirrors selectT1 with T0 and T1 swapped, setting isT0Selected to true.
        AppPreferences.isT0Selected = true;
        remainT0Text.setTextColor(context.getResources().getColor(R.color._4886FF));
        remainT1Text.setTextColor(context.getResources().getColor(R.color._999999));
        dateT0Text.setTextColor(context.getResources().getColor(R.color._333333));
        dateT1Text.setTextColor(context.getResources().getColor(R.color._999999));
    }

    /**
     * 清除选择
     */
    private void clearSelection() {
        // null marks neither mode as chosen. All four texts are then set to _999999 and both
        // radios are unchecked.
        AppPreferences.isT0Selected = null;
        remainT0Text.setTextColor(context.getResources().getColor(R.color._999999));
        remainT1Text.setTextColor(context.getResources().getColor(R.color._999999));
        dateT0Text.setTextColor(context.getResources().getColor(R.color._999999));
        dateT1Text.setTextColor(context.getResources().getColor(R.color._999999));
        radioT0.setChecked(false);
        radioT1.setChecked(false);
    }
}
