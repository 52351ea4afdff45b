/*
 * Fragment for the credit-life card payment screen: it takes an amount, keeps it and the chosen
 * settle product in one shared ConsumeStateVO, and pushes that state to child fragments through
 * three observables (product chooser, fee info, device controller). The presenter answers with
 * swipe info through showSwipInfo or showFakeSwipInfo, and the fee fragment reports back through
 * onResult, which fills the displayed amount. setPresenter must be called before the fragment
 * resumes or submits, since onResume and the submit paths call the presenter directly. The device
 * observable exists only after a DeviceControllerFragment child attaches, so showSwipInfo and
 * notifyDeviceObservers depend on that.
 */
package com.ng8.mobile.ui.CreditLife.pospay;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zenvito.utils.Tools;
import com.zenvito.utils.NumberUtils;
import com.ng.mobile.dialog.CommonHintDialog;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.ui.consume.ChangeNotifyingObservable;
import com.ng8.mobile.ui.consume.fragment.DeviceControllerFragment;
import com.ng8.mobile.ui.consume.fragment.FeeInfoFragment;
import com.ng8.mobile.ui.consume.fragment.FragmentResumable;
import com.ng8.mobile.ui.consume.fragment.ProductChooseFragment;
import com.ng8.mobile.ui.consume.vo.CalcFeeVO;
import com.ng8.mobile.ui.consume.vo.ConsumeStateVO;
import com.ng8.mobile.ui.tie.auth.UICreditCardAuth;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

import java.util.regex.Pattern;

public class CreditLifeConsumeFragment extends Fragment implements FeeInfoFragment.ResultListener,
        ProductChooseFragment.ProductChangeListener, FragmentResumable {

  @BindView(R.id.tv_actual_amount_label)
  TextView mTlActualAmountLabel;
  @BindView(R.id.et_input_swip_acc)
  EditText mEtAmount;
  @BindView(R.id.tv_actual_amount)
  TextView mTvActualAmount;
  @BindView(R.id.fl_fee_root)
  FrameLayout mFlFee;
  private FeeInfoFragment feeFragment;
  private ProductChooseFragment productChooseFragment;
  private DeviceControllerFragment deviceFragment;
  private View rootView;
  private ChangeNotifyingObservable productObservable;
  private ChangeNotifyingObservable feeObservable;
  private ChangeNotifyingObservable deviceObservable;
  private CreditLifePosPayPresenter presenter;
  private SwipInfoShowBean swipInfo;
  private CommonHintDialog confirmDialog;
  /**
   * When true the amount line shows the fee result from onResult; when false it echoes the typed
   * amount as it changes.
   */
  private boolean showSettleAmount = true;
  private final ConsumeStateVO consumeState=new ConsumeStateVO();
  /**
   * Accepts digits with an optional dot and at most two decimals: "12", "12." and "12.5" match,
   * while "12.345" and ".5" do not.
   */
  private Pattern amountPattern = Pattern.compile("^[0-9]+([.]|[.][0-9]{1,2})?$");

  public static CreditLifeConsumeFragment newInstance() {
    Bundle args = new Bundle();
    CreditLifeConsumeFragment fragment = new CreditLifeConsumeFragment();
    fragment.setArguments(args);
    return fragment;
  }

  public void setPresenter(CreditLifePosPayPresenter presenter) {
    this.presenter = presenter;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.credit_life_fragment_consume, container, false);
    ButterKnife.bind(this, rootView);
    initViews();
    return rootView;
  }

  /**
   * The device observable and its observer are created here rather than in initViews, so they stay
   * null until a DeviceControllerFragment child is attached.
   */
  @Override
  public void onAttachFragment(Fragment childFragment) {
    super.onAttachFragment(childFragment);

    if (childFragment instanceof DeviceControllerFragment) {
      deviceObservable = new ChangeNotifyingObservable();
      deviceFragment = (DeviceControllerFragment) childFragment;
      deviceObservable.addObserver(deviceFragment);
    }
  }

  /**
   * Stores the product type globally first, because requestSwipData reads it back through
   * getProType and stops if it is empty.
   */
  public void setProductType(String productType) {
    AppPreferences.setProType(productType);
    requestSwipData();
  }

  /**
   * Runs after ButterKnife binding, so the text watchers are already attached when the amount text
   * is set at the end.
   */
  void initViews() {
    AppPreferences.isLogEnabled = true;
    productObservable = new ChangeNotifyingObservable();
    feeObservable = new ChangeNotifyingObservable();
    feeFragment = FeeInfoFragment.newInstance();
    productChooseFragment = ProductChooseFragment.newInstance();
    feeObservable.addObserver(feeFragment);
    productObservable.addObserver(productChooseFragment);
    productChooseFragment.setResumeListener(this);
    productChooseFragment.setProductChangeListener(this);
    feeFragment.setResultListener(this);
    // Only the fee fragment is placed now; the product chooser is added later by
    // showProductChooser.
    getFragmentManager().beginTransaction()
        .replace(R.id.fl_fee_root, feeFragment)
        .commit();
    mTvActualAmount.setText(getString(R.string.money_label, "0.00"));

    // Prefills the amount passed in the intent and puts the cursor at its end; setting the text
    // fires onTextChanged, which pushes that amount to the observers.
    String amount = getActivity().getIntent().getStringExtra("amount");
    mEtAmount.setText(amount);
    mEtAmount.setSelection(amount.length());
  }

  @OnClick({R.id.et_input_swip_acc, R.id.btn_submit})
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.et_input_swip_acc:
        mEtAmount.requestFocus();
        break;
      case R.id.btn_submit:
        // swipInfo stays null until the presenter delivers it through showSwipInfo or
        // showFakeSwipInfo.
        if (swipInfo == null) {
          Tools.showNotify(getContext(), "交易信息为空，请关闭重新进入该界面");
          return;
        }
        double amount =
            NumberUtils.toDouble(Tools.s(mEtAmount));

        // PRODUCT_T0 is the T0 settle option, and fragmentResume also sets it on empty input. In
        // PRODUCT_T0, amounts below 10 are refused.
        if (ConsumeStateVO.PRODUCT_T0 == consumeState.getProductType() && amount < 10) {
          Tools.showNotify(getContext(), "今日到账金额不能小于10元");
          return;
        }

        // A per-transaction cap applies only when businessType is 92 (the default when the extra
        // is missing is 21) and merchantNo is "Y". The cap is read from posModel: with posModel
        // "5000" and amount 6000, the notice is shown and the presenter is not called.
        if (92== getActivity().getIntent().getIntExtra("businessType", 21) &&
                "Y".equals(AppPreferences.merchantNo)) {
          if ( amount > NumberUtils.toDouble(AppPreferences.posModel) ) {
            double posModel = NumberUtils.toDouble(AppPreferences.posModel);
            if (amount > posModel){
              Tools.showNotify(getContext(), String.format("单笔最高交易金额 ¥%s",
                      NumberUtils.formatNumber(posModel,16)));
              return;
            }
          }
        }

          // Passes the parsed amount to the presenter; it may call back gotoTrans, which reaches
          // submitTransaction.
          presenter.checkAmount(amount);

        break;

    }
  }

  /**
   * Each edit stores the parsed amount in the shared state and notifies both the product chooser
   * and the fee fragment, so fees are recomputed on every keystroke.
   */
  @OnTextChanged(R.id.et_input_swip_acc)
  public void onTextChanged(CharSequence s, int start, int before, int count) {

    double amount = NumberUtils.toDouble(
            s.toString());
    consumeState.setAmount(amount);
    productObservable.notifyObservers(consumeState);

    feeObservable.notifyObservers(consumeState);
    if (!showSettleAmount) {
      mTvActualAmount.setText(
              getString(R.string.money_label, NumberUtils.formatNumber(
              NumberUtils.toDouble(s.toString()), 16)));
    }
  }

  /**
   * Trims the last character whenever the text breaks the pattern, so "1.234" becomes "1.23".
   * Editing the Editable here runs the watchers again, so text pasted in an invalid form loses one
   * character per pass until it matches or is empty.
   */
  @OnTextChanged(value = R.id.et_input_swip_acc,
      callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
  public void afterTextChanged(Editable s) {
    if (s == null) {
      return;
    }
    String result = s.toString();
    int len = result.length();
    if (len <= 0) {
      return;
    }
    if (amountPattern.matcher(result).find()) {
      return;
    }
    s.delete(len - 1, len);
  }

  /**
   * A zero minimum selects the hint that shows only the maximum; otherwise both bounds are shown,
   * each formatted by NumberUtils.
   */
  public void showSingleLimit(double min, double max) {

  if (min != 0) {
    mEtAmount.setHint(getString(R.string.select_limit1,
        NumberUtils.formatNumber(min, 16),
        NumberUtils.formatNumber(max, 16)));
  } else {
    mEtAmount.setHint(getString(R.string.select_limit,
        NumberUtils.formatNumber(max, 16)));
  }
  }

  /**
   * Checks the network, customer number, product type and terminal info in that order, and the
   * first one missing stops with a notice; the presenter is asked for swipe info only if all are
   * present.
   */
  public void requestSwipData() {

    if (!Tools.isNetAvail(getContext())) {
      Tools.showNotify(getContext(), "请检查网络");
      return;
    }

    if (TextUtils.isEmpty(AppPreferences.getCustomerNo())) {
      Tools.showNotify(getContext(), "刷卡数据校验失败");
      return;
    }
    String proType = AppPreferences.getProType();
    if (TextUtils.isEmpty(proType)) {
      Tools.showNotify(getContext(), "刷卡数据校验失败");
      return;
    }

    if (TextUtils.isEmpty(AppPreferences.getTerminalInfo())) {
      Tools.showNotify(getContext(), "刷卡数据校验失败");
      return;
    }
    presenter.loadSwipInfo(proType);
  }

  public void showAuthInterceptDialog() {
    // The dialog is built once and reused on later calls, and it cannot be dismissed with back.
    if (confirmDialog == null) {
      confirmDialog = new CommonHintDialog(getActivity(),
              "21",AppPreferences.posModel,
              new CommonHintDialog.ActionListener() {
                @Override
                public void onCancelClick() {
                  confirmDialog.dismiss();
                }

                @Override
                public void onConfirmClick() {
                  // Confirming sets the intercept flag before opening card authorisation, then
                  // closes this screen.
                  Intent intent = new Intent(getContext(),UICreditCardAuth.class);
                  AppPreferences.isFromIntercept=true;
                  startActivity(intent);
                  getActivity().finish();
                }
              });
      confirmDialog.setCancelable(false);
    }
    confirmDialog.show();
  }

  /**
   * Real swipe info selects settle mode: the fee panel is shown, and the label and amount come
   * from the fee result. The info is handed to all three children before the fee fragment is
   * refreshed with the current state.
   */
  public void showSwipInfo(SwipInfoShowBean info) {
    swipInfo = info;
    // The isFromVip intent extra is copied onto the info before the children receive it.
    swipInfo.isFromVip= getActivity().getIntent().getBooleanExtra("isFromVip",false);
    showSettleAmount = true;
    mTlActualAmountLabel.setText("应结算金额：");
    mFlFee.setVisibility(View.VISIBLE);
    productChooseFragment.setSwipInfo(info);
    deviceFragment.setSwipInfo(info);
    feeFragment.setSwipInfo(info);
    feeObservable.notifyObservers(consumeState);
  }

  /**
   * Fake info selects plain mode: the fee panel is hidden and the amount line echoes the typed
   * amount, but the children still receive the info.
   */
  public void showFakeSwipInfo(SwipInfoShowBean info) {
    showSettleAmount = false;
    mTlActualAmountLabel.setText("交易金额：");
    swipInfo = info;
    mFlFee.setVisibility(View.GONE);
    productChooseFragment.setSwipInfo(info);
    deviceFragment.setSwipInfo(info);
    feeFragment.setSwipInfo(info);
    feeObservable.notifyObservers(consumeState);
  }

  /**
   * The rebate fee from the fee calculation is what appears as the actual amount.
   */
  @Override
  public void onResult(CalcFeeVO fee) {

    mTvActualAmount.setText(getString(R.string.money_label, NumberUtils.formatNumber(
            fee.getRebateFee().doubleValue(), 16)));

  }

  @Override
  public void onProductChanged(int checkedId) {
    // Only the T0 and T1 rows change the product; any other id leaves it unchanged, but the fee
    // fragment is still notified.
    switch (checkedId) {
      case R.id.rl_settle_date_t0:
          consumeState.setProductType(ConsumeStateVO.PRODUCT_T0);
        break;
      case R.id.rl_settle_date_t1:
        consumeState.setProductType(ConsumeStateVO.PRODUCT_T1);
        break;
    }

    feeObservable.notifyObservers(consumeState);

  }

  @Override
  public void onResume() {
    super.onResume();
    // Reloads pay data on every resume, which requires setPresenter to have run.
    presenter.loadPayData();
  }

  /**
   * The chooser is added once a card is swiped; the cardSwiped flag is then sent to the fee
   * fragment.
   */
  public void showProductChooser() {
    getFragmentManager().beginTransaction()
        .replace(R.id.fl_choose_product, productChooseFragment)
        .commit();

    consumeState.setCardSwiped(true);
    feeObservable.notifyObservers(consumeState);
  }

  @Override
  public void fragmentResume() {

    // Empty input resets amount and product to PRODUCT_T0 before the product chooser is refreshed.
    if (TextUtils.isEmpty(Tools.s(mEtAmount))) {
      consumeState.setAmount(0.0);
      consumeState.setProductType(ConsumeStateVO.PRODUCT_T0);
    }
    productObservable.notifyObservers(consumeState);
  }

  //处理外设状态
  public void notifyDeviceObservers() {
    // Fails if no DeviceControllerFragment child has attached, since deviceObservable is created
    // only in onAttachFragment.
    deviceObservable.notifyObservers(consumeState);
  }

  /**
   * Repeats the businessType 92 cap from onClick, but skips the null swipe-info and T0 minimum
   * checks before handing the amount to the presenter.
   */
  public void submitTransaction() {
    double amount =
        NumberUtils.toDouble(Tools.s(mEtAmount));

    if (92== getActivity().getIntent().getIntExtra("businessType", 21) &&
            "Y".equals(AppPreferences.merchantNo)) {
      if ( amount > NumberUtils.toDouble(AppPreferences.posModel) ) {
        double posModel = NumberUtils.toDouble(AppPreferences.posModel);
        if (amount > posModel){
          Tools.showNotify(getContext(), String.format("单笔最高交易金额 ¥%s",
                  NumberUtils.formatNumber(posModel,16)));
          return;
        }
      }
    }

    presenter.checkAmount(amount);
  }
}
