/*
 * Activity for the credit-life payment screen. It hosts a CreditLifeConsumeFragment, creates the
 * presenter and gives it to that fragment, then answers the presenter's view callbacks mostly by
 * forwarding them to the fragment. Leaving through the header's left button or back reports a user
 * cancel to the rights activity before finishing.
 */
package com.ng8.mobile.ui.CreditLife.pospay;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.utils.Tools;
import com.ng.mobile.dialog.HintDialog;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.base.BaseKeyboardActivity;
import com.ng8.mobile.ui.tie.main.UIPromoteLimit;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

/**
 * 信用人生
 */
public class UICreditLifeConsume extends BaseKeyboardActivity<CreditLifePosPayPresenter>
        implements CreditLifePosPayView {

  @BindView(R.id.tv_header_title)
  TextView mTvTitle;

  private CreditLifeConsumeFragment mConsumeFragment;

  @Override
  public int layoutResId() {
    return R.layout.activity_consume;
  }

  @Override
  public void initViews() {
    // Resets the PIN-entered flag each time the screen is set up.
    AppPreferences.isPinEntered = false;

    mConsumeFragment = CreditLifeConsumeFragment.newInstance();
    // commitNow attaches the fragment at once, so it exists before it receives the presenter a few
    // steps later.
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.fl_consume, mConsumeFragment)
        .commitNow();
    mPresenter = new CreditLifePosPayPresenter();
    mPresenter.attachView(this);
    mConsumeFragment.setPresenter(mPresenter);
  }

  @Override
  public int[] hideSoftByEditViewIds() {
    // The amount field is the edit view whose soft keyboard the base class manages.
    int[] ids = {R.id.et_input_swip_acc};
    return ids;
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Replaces the stored intent so the fragment's later getIntent reads pick up the new amount,
    // businessType and isFromVip extras.
    setIntent(intent);
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  @OnClick(R.id.tv_header_left_btn)
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tv_header_left_btn:
        // Reports a user cancel for "pay" with the current bank number before closing, the same as
        // onBackPressed.
        CommonUtils.openRightsActivity(this, "pay", "false",
                AppPreferences.currentBankNo, "用户取消");
        finish();
        break;
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void loadDataSuccess(SwipInfoShowBean info) {
    mConsumeFragment.showSwipInfo(info);
  }

  @Override
  public void loadFakeData(SwipInfoShowBean info) {
    mConsumeFragment.showFakeSwipInfo(info);
  }

  @Override
  public void consumePay() {
    // Switching to the card payment step changes the title and adds the product chooser.
    mTvTitle.setText(R.string.choose_way_pos);
    mConsumeFragment.showProductChooser();
  }

  @Override
  public void singleLimit(double min, double max) {
    mConsumeFragment.showSingleLimit(min, max);
  }

  @Override
  public void gotoTrans() {
    mConsumeFragment.submitTransaction();
  }

  @Override
  public void getSwipCardData() {mConsumeFragment.requestSwipData();}

  @Override
  public void showInterceptDialog() {
    mConsumeFragment.showAuthInterceptDialog();
  }

  @Override
  public void notifyDeviceFragment(){ mConsumeFragment.notifyDeviceObservers();}

  @Override
  public void setProductType(String productType){mConsumeFragment.setProductType(productType);}

  @Override
  public void showAuthHintDialog() {

    // figureCount records a named event for the dialog display and for each button choice.
    Tools.figureCount((Context) this, "show_auth_hint_dialog");
    new HintDialog.Builder(this)
            .setTitle(getString(R.string.payment_warn_hint))
            .setContent(Html.fromHtml(getString(R.string.consume_auth_hint)))
            .setNegativeButton(getString(R.string.raise_limit_no),  (dialog, which) -> {
              dialog.dismiss();
              Tools.figureCount((Context) this, "auth_hint_no_need");
            })
            .setPositiveButton(getString(R.string.raise_limit_title), (dialog, which) -> {
              dialog.dismiss();
              Tools.figureCount((Context) this, "auth_hint_go_promote");
              startActivity(new Intent(this, UIPromoteLimit.class));
            })
            .create().show();
  }

  @Override
  public void onBackPressed() {
    CommonUtils.openRightsActivity(this, "pay", "false",  AppPreferences.currentBankNo, "用户取消");
    finish();
  }
}
