/*
 * Loads fee and limit data, product type and customer-following data for the SM consume screen,
 * and checks an entered amount against the limits before telling the view to go on. onResume
 * starts the loads; each reply lands in one of three observers, which set shared AppContext flags
 * and push limits to the view. gotoTrans relies on mLowerLimit and mUpperLimit, which stay 0 until
 * the fee reply succeeds.
 */
package com.bramelin.mobile.ui.consumeduty;

import android.text.TextUtils;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.zenvito.utils.NumberUtils;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.model.MobileExtraserverModel;
import com.bramelin.mobile.model.timeoutrepo.CatRepo;
import com.ng8.okhttp.responseBean.FollowBean;
import com.ng8.okhttp.responseBean.FollowingCustomer;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.ProductTypeBean;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;
import com.bramelin.okhttp.retrofit.SimpleObserver;

public class ConsumeDutyPresenter  extends BasePresenterImpl<ConsumeDutyView, Void> {

  private double mLowerLimit, mUpperLimit;
  private final double SINGLE_LIMIT = 1000.d;
  /**
   * Working upper cap: starts at 1000, may be lowered by the following customer's industry limit,
   * and is reset on each onResume.
   */
  private double limit = SINGLE_LIMIT;

  private SimpleObserver<JSONEntity<SwipInfoShowBean>> mGetFeeDataObserver =
      new SimpleObserver<JSONEntity<SwipInfoShowBean>>() {
        @Override public void onParse(JSONEntity<SwipInfoShowBean> t) {
          // "0000" is the success code; any other code only shows the server message.
          if ("0000".equals(t.getCode())) {
            SwipInfoShowBean d = t.getData();
            AppContext.df42 = d.DF42;
            // The flag is set to true exactly when the server sends "N".
            AppContext.isSwitchToSM = "N".equals(d.switchToSM);
            mUpperLimit = NumberUtils.toDouble(d.singleLimit_SM_max);
            mLowerLimit = NumberUtils.toDouble(d.singleLimit_SM_min);
            mView.singleLimit(mLowerLimit, mUpperLimit);
            mView.loadDataSuccess(d);
          } else {
            mView.showMsg(t.getMsg());
          }
        }

        @Override public void onError(Throwable e) {
          mView.showMsg("费率信息查询失败");
        }
      };

  private SimpleObserver<JSONEntity<FollowBean>> mFollowObserver = new SimpleObserver<JSONEntity<FollowBean>>() {
    @Override public void onParse(JSONEntity<FollowBean> t) {

      if ("0000".equals(t.getCode())) {
        FollowBean d = t.getData();
        // 客户跟随服务接口返回的客户信息
        if (d == null || !d.isAvailable()){
          AppContext.isCustomerSelect = false;
          return;
        }

        AppContext.serviceFee = d.getServiceCharge();
        FollowingCustomer followingCustomer = d.getFollowingCustomer();

        if (followingCustomer == null || !"true".equals(followingCustomer.enabled)) {
          // follow service close
          AppContext.isCustomerSelect = false;
          mView.noneFollow();
          return;
        }

        AppContext.isCustomerSelect = true;
        mView.followCustomer(d);

        double industrySingLimit = NumberUtils.toDouble(followingCustomer.industrySingleLimit);
        // Keeps the smaller of the two, e.g. limit 1000 and industry limit 500 give 500.
        limit = limit > industrySingLimit ? industrySingLimit : limit;
        // mLowerLimit is whatever the fee reply has set so far, 0 if it has not arrived.
        mView.singleLimit(mLowerLimit, limit);
      } else {
        mView.showMsg(t.getMsg());
      }
    }
  };

  private SimpleObserver<ProductTypeBean> mProductObserver = new SimpleObserver<ProductTypeBean>(){
    @Override
    public void onParse(ProductTypeBean data) {

      if (TextUtils.equals(data.returnCode, "0000")){
        ProductTypeBean.Obj object = data.object;
        if (object != null){
          String productType = object.productType;
          if (!TextUtils.isEmpty(productType)){
            mView.setProductType(productType);
          }
        }
      }
    }

    @Override
    public void onCompleted() {
      mView.hideProgress();
    }

    @Override
    public void onError(Throwable e) {
      super.onError(e);
    }
  };

  public void getSwipCardData(String plat) {
    addSubscription(CatRepo.getInstance().getFeeCommon(plat, mGetFeeDataObserver));
  }

  public void onResume() {
    // Resetting drops any cap left by an earlier follow reply.
    limit = SINGLE_LIMIT;

    String productType = AppContext.getProductType();
    // With no cached product type it is fetched first; otherwise the view is asked to load swipe
    // data right away.
    if (TextUtils.isEmpty(productType)) {
      String customerNo = AppContext.getCustomerNo();
      addSubscription(MobileExtraserverModel.getInstance().getProductType(mProductObserver, customerNo));
    } else {
      mView.getSwipCardData();
    }

    // Cleared before the follow load, so it stays false when the consume plan is open and no load
    // is made.
    AppContext.isCustomerSelect = false;
    // 如果开启消费计划，不拉取跟随信息。
    if (!AppContext.isOpenConsumePlan) {
      addSubscription(MobileExtraserverModel.getInstance().loadMyFollowData(mFollowObserver));
    }
  }

  public void gotoTrans(double transAmt) {
    if (transAmt <= 0.d) {
      mView.showMsg("刷卡金额不能为 0 元");
      return;
    }

    // A lower limit of 0 means no minimum is enforced.
    if (mLowerLimit != 0.d && transAmt < mLowerLimit) {
      mView.showMsg(String.format("单笔最低交易金额 %s 元", NumberUtils.formatNumber(mLowerLimit, 16)));
      return;
    }

    // The stored cap is clamped to the server maximum and kept, e.g. cap 1000 and maximum 5000
    // leave 1000, so an amount of 1200 is rejected.
    limit = limit > mUpperLimit ? mUpperLimit : limit;
    if (transAmt > limit) {
      mView.showMsg(String.format("单笔最高交易金额 %s 元", NumberUtils.formatNumber(limit, 16)));
      return;
    }

    mView.notifyDeviceFragment();
  }
}
