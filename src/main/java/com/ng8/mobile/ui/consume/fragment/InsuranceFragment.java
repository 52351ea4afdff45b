/*
 * Lets the user opt into insurance on a payment and works out its premium and compensation text
 * from the entered amount. The host supplies configuration through setSwipInfo and
 * setInsuranceTextInfo, feeds ConsumeStateVO updates through the Observer interface, and listens
 * through InsuranceListener. Each state update stores the amount and product type, may force the
 * check on or off, recomputes the fee into one shared InsuranceBean and reports that bean to the
 * listener. Taps on the row toggle the choice under the same amount and product rules. All of
 * these touch bound views, so the view must exist first.
 */
package com.ng8.mobile.ui.consume.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import com.zenvito.base.AppPrefs;
import com.zenvito.utils.Tools;
import com.zenvito.utils.NumberUtils;
import com.ng8.mobile.R;
import com.ng8.mobile.ui.UICommonWebView;
import com.ng8.mobile.ui.consume.vo.ConsumeStateVO;
import com.ng8.okhttp.responseBean.InsuranceBean;
import com.ng8.okhttp.responseBean.InsuranceFeeRateBean;
import com.ng8.okhttp.responseBean.InsuranceTextBean;
import com.ng8.okhttp.responseBean.InsuranceTextInfo;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class InsuranceFragment extends Fragment implements Observer {
    /**
     * Last amount received from a ConsumeStateVO; it stays 0 until the first update, which the
     * toggle treats as no amount entered.
     */
    private double amount;
    /**
     * Copied from swipInfo; when true, any T0 update of 200 or more forces the check on.
     */
    private boolean authorAndPay;
    private boolean defaultChoose;
    /**
     * Threshold string compared numerically with the amount when defaultChoose is set; empty means
     * no threshold.
     */
    private String checkedAmount;
    /**
     * Mirrors the last state set through setInsuranceChecked, so a click on the radio button can
     * restore it before toggling.
     */
    private boolean insuranceChecked;
    @BindView(R.id.cb_insurance)
    RadioButton mRbInsurance;
    @BindView(R.id.tv_provision)
    TextView mProvision;
    @BindView(R.id.tv_additional)
    TextView mAdditional;
    @BindView(R.id.tv_introduction)
    TextView mIntroduction;
    @BindView(R.id.tv_insurances_option)
    TextView mOption;
    @BindView(R.id.insurance_title)
    TextView mInsuranceTitle;
    @BindView(R.id.tv_insurance_text)
    TextView mInsuranceText;

    private ConsumeStateVO consumeState;
    private SwipInfoShowBean swipInfo;


    private InsuranceListener listener;

    /**
     * Single instance created in setSwipInfo and passed to the listener on every change; it
     * carries the chosen flag and the fee as a string.
     */
    private InsuranceBean insuranceBean;
    private InsuranceTextInfo insuranceTextInfo;

    public static InsuranceFragment newInstance() {

        Bundle args = new Bundle();

        InsuranceFragment fragment = new InsuranceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragmeng_insurance_choose, container, false);
        ButterKnife.bind(this, rootView);
        // Runs after binding because it writes to the radio button; every new view starts
        // unchecked.
        setInsuranceChecked(false);
        return rootView;
    }

    public void setHasInsuranceListener(InsuranceListener l) {
        this.listener = l;
    }

    @OnClick({R.id.rl_insruance_choose, R.id.tv_provision, R.id.tv_introduction, R.id.ll_insurance, R.id.tv_additional
            , R.id.cb_insurance})
    public void onClick(View view) {

        switch (view.getId()) {
            // A click on the radio button itself may already have checked it, so the stored state
            // is put back first. With no break, control then falls into the toggle below, so all
            // three ids toggle from the same stored state.
            case R.id.cb_insurance:
                mRbInsurance.setChecked(insuranceChecked);
            case R.id.ll_insurance:
            case R.id.rl_insruance_choose:
                toggleInsurance();
                break;
            case R.id.tv_provision:
                // Each link opens the URL of one provision in UICommonWebView; these read
                // swipInfo, so they rely on setSwipInfo having run.
                openWebPage(swipInfo.companyInfoBean.companyProvision.url);
                break;
            case R.id.tv_additional:
                openWebPage(swipInfo.companyInfoBean.replenishProvision.url);
                break;
            case R.id.tv_introduction:
                openWebPage(swipInfo.companyInfoBean.introduceProvision.url);
                break;
        }
    }

    public void openWebPage(String url) {
        Intent intent = new Intent(getContext(), UICommonWebView.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    public void toggleInsurance() {
        // Without a state update there is no amount or product type yet, so taps do nothing.
        if (consumeState == null) {
            return;
        }

        // PRODUCT_T1 is next-day settlement, which does not support insurance
        if (ConsumeStateVO.PRODUCT_T1 == consumeState.getProductType()) {
            setInsuranceChecked(false);
            String verb = AppPrefs.getInstance().getCompanyType();
            // The company type changes only the wording of the notice: "AXS" gets one phrasing,
            // and anything else, including null, gets the other.
            verb = "AXS".equals(verb) ? "明天到账不支持保障服务" : "明天到账不支持投保";
            Tools.showNotify(getContext(), verb);
        } else {
            // At 200 or more the button flips, for example from unchecked to checked, even if no
            // bean exists yet. The fee is then recomputed before the flag is set, so the listener
            // receives both together.
            if (amount >= 200) {
                setInsuranceChecked(!mRbInsurance.isChecked());
                if (insuranceBean == null) {
                    return;
                }
                updateInsuranceFee();
                insuranceBean.setChecked(mRbInsurance.isChecked());

                if (listener != null) {
                    listener.onInsuranceChanged(insuranceBean);
                }
            } else {
                // An amount of 0 or below counts as not entered and only prompts for an amount,
                // without changing the check.
                if (amount > 0 && amount < 200) {
                    setInsuranceChecked(false);
                    String verb = AppPrefs.getInstance().getCompanyType();
                    verb = "AXS".equals(verb) ? "200元以下不支持保障服务" : "200元以下不支持投保";
                    Tools.showNotify(getContext(), verb);
                } else {
                    Tools.showNotify(getContext(), "请输入金额");
                }

            }
        }
    }


    /**
     * 计算保费
     */
    public void updateInsuranceFee() {
        if (swipInfo == null) {
            return;
        }
        ArrayList<InsuranceFeeRateBean> list = swipInfo.insuranceRate;
        double fee = 0;
        // Bands are checked in list order and every matching band overwrites fee, so the last
        // match wins. The band's rate is taken as the fee itself, not multiplied by the amount.
        // With amount 500 and a band with left "200", right "1000", includeLeft "true",
        // includeRight "false" and rate "3", the fee becomes 3.0. Below 200, or with no list, the
        // fee stays 0.
        if (list != null && amount >= 200) {
            for (InsuranceFeeRateBean rabe : list) {
                // An empty right bound makes the band open-ended above left; includeLeft decides
                // whether left itself matches.
                if (TextUtils.isEmpty(rabe.right)) {
                    if ("true".equals(rabe.includeLeft)) {
                        if (amount >= NumberUtils.toDouble(rabe.left)) {
                            fee = NumberUtils.toDouble(rabe.rate);
                        }
                    } else {
                        if (amount > NumberUtils.toDouble(rabe.left)) {
                            fee = NumberUtils.toDouble(rabe.rate);
                        }
                    }
                } else {
                    // Each flag pair selects open or closed ends; a band whose flags are neither
                    // "true" nor "false" never matches.
                    if ("true".equals(rabe.includeLeft) && "false".equals(rabe.includeRight)) {
                        if (amount >= NumberUtils.toDouble(rabe.left) && amount < NumberUtils.toDouble(rabe.right)) {
                            fee = NumberUtils.toDouble(rabe.rate);
                        }
                    } else if ("false".equals(rabe.includeLeft) && "true".equals(rabe.includeRight)) {
                        if (amount > NumberUtils.toDouble(rabe.left) && amount <= NumberUtils.toDouble(rabe.right)) {
                            fee = NumberUtils.toDouble(rabe.rate);
                        }
                    } else if ("true".equals(rabe.includeLeft) && "true".equals(rabe.includeRight)) {
                        if (amount >= NumberUtils.toDouble(rabe.left) && amount <= NumberUtils.toDouble(rabe.right)) {
                            fee = NumberUtils.toDouble(rabe.rate);
                        }
                    } else if ("false".equals(rabe.includeLeft) && "false".equals(rabe.includeRight)) {
                        if (amount > NumberUtils.toDouble(rabe.left) && amount < NumberUtils.toDouble(rabe.right)) {
                            fee = NumberUtils.toDouble(rabe.rate);
                        }
                    }

                }
            }
        }
        // Relies on insuranceBean, which setSwipInfo creates right after setting swipInfo. The
        // value is stored as text, for example "3.0".
        insuranceBean.setInsuranceFee(String.valueOf(fee));
    }

    public void setInsuranceTextInfo(InsuranceTextInfo insuranceTextInfo) {
        this.insuranceTextInfo = insuranceTextInfo;
    }

    public void updateInsuranceText() {
        if (insuranceTextInfo != null) {
            // The first formula entry's lower bound is the threshold for showing any compensation
            // text; below it the text is hidden.
            if (amount >= insuranceTextInfo.formula.get(0).lower) {
                mInsuranceText.setVisibility(View.VISIBLE);
                mInsuranceText.setText(getString(R.string.insurance_text, insuranceTextInfo.compensateText, String.valueOf(calculateCompensation())));
            } else {
                mInsuranceText.setVisibility(View.GONE);
            }
        }
    }

    private double calculateCompensation() {
        double compensation = 0;

        if (insuranceTextInfo.formula != null) {
            for (InsuranceTextBean item : insuranceTextInfo.formula) {
                // Only the first band with lower <= amount < upper is used; if none matches, the
                // compensation is 0.
                if (amount >= item.lower && amount < item.upper) {
                    if ("scale".equals(item.mode)) {
                        // In scale mode the amount is multiplied by value and cut, not rounded, to
                        // two decimals: 1234.56 times 0.01 gives 12.34.
                        BigDecimal val = new BigDecimal(amount);
                        val = val.multiply(new BigDecimal(item.value));

                        val = val.setScale(2, BigDecimal.ROUND_DOWN);
                        compensation = val.doubleValue();
                    } else {
                        // Any other mode pays the fixed value, whatever the amount.
                        compensation = item.value;
                    }

                    break;
                }
            }
        }

        return compensation;
    }

    /**
     * 初始化保险Fragment
     */
    public void setSwipInfo(SwipInfoShowBean swipInfo) {
        // swipInfo must be non-null and the view must exist, since this writes to bound views. The
        // flags are copied so that update can read them without going through swipInfo.
        this.swipInfo = swipInfo;
        this.authorAndPay = swipInfo.authorAndPay;
        this.defaultChoose = swipInfo.defaultChooseInsurcane;
        this.checkedAmount = swipInfo.checkedAmount;
        // The bean is reused across calls, so the listener keeps seeing the same instance.
        if (insuranceBean == null) {
            insuranceBean = new InsuranceBean();
        }
        updateInsuranceFee();
        // Without company info the two provision links are hidden; the introduction link and the
        // titles keep their layout state.
        if (swipInfo.companyInfoBean == null || TextUtils.isEmpty(swipInfo.companyInfoBean.insuranceCompanyName)) {
            mProvision.setVisibility(View.GONE);
            mAdditional.setVisibility(View.GONE);
        } else {
            mInsuranceTitle.setText(swipInfo.companyInfoBean.insurancesTitle);

            if (swipInfo.companyInfoBean.companyProvision != null) {
                mProvision.setVisibility(View.VISIBLE);
                mProvision.setText(swipInfo.companyInfoBean.companyProvision.title);

            }
            if (swipInfo.companyInfoBean.replenishProvision != null) {
                mAdditional.setVisibility(View.VISIBLE);
                mAdditional.setText(swipInfo.companyInfoBean.replenishProvision.title);
            }
            if (swipInfo.companyInfoBean.introduceProvision != null) {
                mIntroduction.setVisibility(View.VISIBLE);
                mIntroduction.setText(swipInfo.companyInfoBean.introduceProvision.title);
            }
            mOption.setText(swipInfo.companyInfoBean.insurancesOptionName);
        }

        // The listener is told about the bean even before any state update, with the fee computed
        // from the current amount.
        if (listener != null) {
            listener.onInsuranceChanged(insuranceBean);
        }
    }

    /**
     * 设置是否选中
     */
    private void setInsuranceChecked(boolean checked) {
        // The field and the button are always set together; isInsuranceChecked reads the button.
        insuranceChecked = checked;
        mRbInsurance.setChecked(checked);
    }

    /**
     * PRODUCT_T1 or an amount below 200 always unchecks. Otherwise, for PRODUCT_T0, authorAndPay forces
     * a check; else defaultChoose checks when checkedAmount is empty or the amount reaches it.
     * With neither flag set the current choice is kept.
     */
    @Override
    public void update(Observable observable, Object o) {
        if (o instanceof ConsumeStateVO) {

            consumeState = (ConsumeStateVO) o;
            amount = consumeState.getAmount();
            // An amount of 0, as before anything is entered, also unchecks.
            if (ConsumeStateVO.PRODUCT_T1 == consumeState.getProductType() || consumeState.getAmount() < 200) {
                setInsuranceChecked(false);
                if (insuranceBean != null) {
                    insuranceBean.setChecked(false);
                }
            } else if (consumeState.getProductType() == ConsumeStateVO.PRODUCT_T0 && consumeState.getAmount() >= 200) {
                if (authorAndPay) {
                    setInsuranceChecked(true);
                    if (insuranceBean != null) {
                        insuranceBean.setChecked(true);
                    }
                } else if (defaultChoose) {
                    // With checkedAmount "500", an amount of 300 unchecks and an amount of 600
                    // checks.
                    if (!TextUtils.isEmpty(checkedAmount) && consumeState.getAmount() >= NumberUtils.toDouble(checkedAmount)) {
                        setInsuranceChecked(true);
                        if(insuranceBean!=null) {
                            insuranceBean.setChecked(true);
                        }
                    } else if (TextUtils.isEmpty(checkedAmount)) {
                        setInsuranceChecked(true);
                        if(insuranceBean!=null) {
                            insuranceBean.setChecked(true);
                        }
                    }else{
                        setInsuranceChecked(false);
                        if(insuranceBean!=null) {
                            insuranceBean.setChecked(false);
                        }
                    }
                }

            }
            // Fee and text are recomputed on every update, and the listener is notified even when
            // the bean is still null.
            updateInsuranceFee();
            updateInsuranceText();
            if(listener!=null) {
                listener.onInsuranceChanged(insuranceBean);
            }
        }
    }

    /**
     * Reads the button, so it needs the bound view.
     */
    public boolean isInsuranceChecked() {
        return mRbInsurance.isChecked();
    }

    /**
     * Receives the shared bean whenever the choice, the fee or the configuration changes.
     */
    public interface InsuranceListener {
        void onInsuranceChanged(InsuranceBean insuranceBean);
    }
}
