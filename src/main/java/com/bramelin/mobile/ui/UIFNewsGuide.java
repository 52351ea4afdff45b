/*
 * Shows a three-step onboarding guide whose progress comes from a customer-group string, and whose
 * buttons open the screen for each step. onCreateView inflates the layout, and ButterKnife fills
 * the view fields and wires the four clickable ids to onClick. setData writes to those fields, so
 * it has to run after onCreateView while the fragment is attached. onClick records analytics for a
 * step and then starts that step's activity. The device step goes through initDevice first and may
 * open the device list there. Each lifecycle override calls super and then reports the event to
 * VdsAgent.
 */
package com.bramelin.mobile.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.bramelin.mobile.activity.machines.UIDeviceList;
import com.bramelin.mobile.ui.information.UIAddSettlementCard;
import com.bramelin.mobile.ui.tie.main.UIPromoteLimit;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.utils.HandlerUtils;

import org.greenrobot.eventbus.EventBus;

@Instrumented
public class UIFNewsGuide extends Fragment implements View.OnClickListener {

    @BindView(R.id.tv_step_one)
    TextView mTvStepOne;
    @BindView(R.id.iv_complete_step1)
    ImageView mIvCompleteStep1;
    @BindView(R.id.tv_step_two)
    TextView mTvStepTwo;
    @BindView(R.id.iv_complete_step2)
    ImageView mIvCompleteStep2;
    @BindView(R.id.tv_step_three)
    TextView mTvStepThree;
    @BindView(R.id.iv_schedule_one)
    ImageView mIvScheduleOne;
    @BindView(R.id.iv_schedule_two)
    ImageView mIvScheduleTwo;
    @BindView(R.id.tv_go_swip)
    TextView mTvGoSwip;
    @BindView(R.id.tv_step_add_card)
    TextView mAddCard;
    @BindView(R.id.tv_step_bind_pos)
    TextView mBindPos;
    @BindView(R.id.tv_step_raise_amount)
    TextView mRaiseAmount;
    @BindView(R.id.rl_ongoing)
    RelativeLayout mRlOnGoing;
    @BindView(R.id.ll_finish)
    LinearLayout mLlFinsh;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the layout_* attributes of the layout's root are not
        // resolved against the container.
        View view = inflater.inflate(R.layout.fragment_news_guide, null, false);
        // The Unbinder returned here is dropped, so nothing in this class clears the bound fields
        // or click listeners.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * The switch throws NullPointerException on a null vipGroup, and a value matching no case
     * leaves every view as inflated. The cases only move views forward and never restore them. For
     * example, SETT_CUST followed by VISITOR leaves mTvStepOne GONE, because the VISITOR branch
     * never makes it visible again.
     */
    public void setData(String vipGroup) {
        Drawable drawable;
        // Later groups mark more steps done. VISITOR and TRANS_CUST leave step one active.
        // SETT_CUST completes step one and activates step two. BINDPOS_CUST completes both and
        // activates step three. RASE_AMOUNT_CUST swaps the whole progress panel for the finish
        // panel.
        switch (vipGroup) {
            case "VISITOR":// 游客
            case "TRANS_CUST": // 交易用户
                // Only the current step's button is enabled, and the later ones are grayed and
                // disabled, so their clicks never reach onClick.
                mTvStepOne.setBackgroundResource(R.drawable.selector_button_round_small_blue);
                mTvStepOne.setText(getString(R.string.newbie_guide_state2));
                mTvStepOne.setEnabled(true);
                mTvStepTwo.setBackgroundResource(R.drawable.selector_button_round_small_light_gray);
                mTvStepTwo.setText(getString(R.string.newbie_guide_state3));
                mTvStepTwo.setEnabled(false);
                mTvStepThree.setBackgroundResource(R.drawable.selector_button_round_small_light_gray);
                mTvStepThree.setText(getString(R.string.newbie_guide_state3));
                mTvStepThree.setEnabled(false);
                mIvScheduleOne.setBackgroundResource(R.drawable.line_ascension_halfblue);
                mIvScheduleTwo.setBackgroundResource(R.drawable.line_ascension_gray);
                break;
            case "SETT_CUST":// 结算客户
                // A finished step is shown by swapping the top compound drawable of its label,
                // darkening the label text, and replacing the button with the completion tick.
                drawable = getResources().getDrawable(R.drawable.icon_novice_card);
                mAddCard.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                mAddCard.setTextColor(getResources().getColor(R.color._333333));
                mTvStepOne.setVisibility(View.GONE);
                mIvCompleteStep1.setVisibility(View.VISIBLE);
                mTvStepTwo.setBackgroundResource(R.drawable.selector_button_round_small_blue);
                mTvStepTwo.setText(getString(R.string.newbie_guide_state2));
                mTvStepTwo.setEnabled(true);
                mTvStepThree.setBackgroundResource(R.drawable.selector_button_round_small_light_gray);
                mTvStepThree.setText(getString(R.string.newbie_guide_state3));
                mTvStepThree.setEnabled(false);
                // The two progress lines mark how far the user has got: a gray line, a half-blue
                // line or a full blue line.
                mIvScheduleOne.setBackgroundResource(R.drawable.line_ascension_blue);
                mIvScheduleTwo.setBackgroundResource(R.drawable.line_ascension_halfblue);
                break;
            case "BINDPOS_CUST":// 绑定POS用户
                drawable = getResources().getDrawable(R.drawable.icon_novice_card);
                mAddCard.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                mTvStepOne.setBackgroundResource(R.drawable.selector_button_round_small_light_blue);
                mAddCard.setTextColor(getResources().getColor(R.color._333333));
                mTvStepOne.setVisibility(View.GONE);
                mIvCompleteStep1.setVisibility(View.VISIBLE);
                drawable = getResources().getDrawable(R.drawable.icon_novice_mpos);
                mBindPos.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                mBindPos.setTextColor(getResources().getColor(R.color._333333));
                mTvStepTwo.setVisibility(View.GONE);
                mIvCompleteStep2.setVisibility(View.VISIBLE);

                mTvStepThree.setBackgroundResource(R.drawable.selector_button_round_small_blue);
                mTvStepThree.setText(getString(R.string.newbie_guide_state2));
                mTvStepThree.setEnabled(true);
                mIvScheduleOne.setBackgroundResource(R.drawable.line_ascension_blue);
                mIvScheduleTwo.setBackgroundResource(R.drawable.line_ascension_blue);
                break;
            case "RASE_AMOUNT_CUST":// 提升额度
                // Only these two containers change here. The step buttons and ticks keep whatever
                // state an earlier call left them in.
                mRlOnGoing.setVisibility(View.GONE);
                mLlFinsh.setVisibility(View.VISIBLE);
                break;
        }

    }

    @OnClick({R.id.tv_step_one, R.id.tv_step_three, R.id.tv_step_two, R.id.tv_go_swip})
    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is reported to VdsAgent before it is dispatched by view id.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_step_one:
                // Each step logs the same module pair plus a step label through Tools.dataCount,
                // and a separate event key through Tools.figureCount, before it navigates.
                Tools.dataCount(getActivity(), "module_tab", "module_swip_card",
                        "\u65b0\u624b\u4efb\u52a1\u2014\u2014\u6dfb\u52a0\u7ed3\u7b97\u5361");
                Tools.figureCount(getActivity(), "click_task_add_card");
                String customerNo = AppContext.getCustomerNo();
                if ("noCustomerNo".equals(customerNo)) {
                    startActivity(new Intent(getActivity(), UIAddSettlementCard.class));
                } else {
                    startActivity(new Intent(getActivity(), UIAddSettlementCard.class));
                }
                break;
            case R.id.tv_step_two:
                Tools.dataCount(getActivity(), "module_tab", "module_swip_card",
                        "\u65b0\u624b\u4efb\u52a1\u2014\u2014\u7ed1\u5b9a\u5237\u5361\u5668");
                Tools.figureCount(getActivity(), "click_task_add_device");
                // Nothing happens when initDevice already handled the click or a device is
                // reported present. Otherwise the device list is opened with the extras set
                // below.
                if (!initDevice() || AppContext.isHasDevice == 1) {
                } else {
                    // isHasDevice is not 1 here. A value of -1 sets isShow to true, and 0 clears
                    // the stored bound flag and sets isShow to false. Any other value starts the
                    // list with neither extra.
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), UIDeviceList.class);
                    intent.putExtra("isNeedBackMain", true);
                    if (AppContext.isHasDevice == -1) {
                        intent.putExtra("isShow", true);
                    } else if (AppContext.isHasDevice == 0) {
                        AppContext.setDeviceIsBind(getActivity(), false);
                        intent.putExtra("isShow", false);
                    }
                    startActivity(intent);
                }
                break;
            case R.id.tv_step_three:
                Tools.dataCount(getActivity(), "module_tab", "module_swip_card",
                        "\u65b0\u624b\u4efb\u52a1\u2014\u2014\u63d0\u5347\u7ed3\u7b97\u989d\u5ea6");
                Tools.figureCount(getActivity(), "click_task_update_quota");

                startActivity(new Intent(getActivity(), UIPromoteLimit.class));
                break;
            case R.id.tv_go_swip:// 去刷卡
                // No screen is opened from here. The message built from this code is posted to the
                // default EventBus, and reacting to it is left to its subscribers.
                EventBus.getDefault().post(HandlerUtils.obtainMessage(4511));
                break;
            default:
                break;

        }
    }

    /**
     * Returns false after opening UIDeviceList when no device is bound or the stored device type
     * is "N". Otherwise it returns true, and it shows a notice only when the type string has no
     * comma. For example, "A" splits into one part and shows the notice, while "A,B" splits into
     * two and shows nothing. onClick calls this before it checks isHasDevice, so this method
     * always runs on a step-two click.
     */
    private boolean initDevice() {
        boolean isRefresh;
        if (!AppContext.isDeviceIsBind() || "N".equals(AppContext.getUserDevizeType())) {
            isRefresh = false;
            startActivity(new Intent(getActivity(), UIDeviceList.class));
        } else {
            isRefresh = true;
            if (AppContext.getUserDevizeType().split(",").length == 1) {
                Tools.showNotify(getActivity(), "已绑定机具");
            }
        }
        return isRefresh;
    }

    /**
     * Each override below calls super first and then passes the same event to VdsAgent.
     */
    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
