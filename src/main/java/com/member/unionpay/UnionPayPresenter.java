/*
 * Drives a UnionPay QR payment screen. Each public query method sends one network request through
 * a service singleton, and a matching observer field turns the reply into a UnionPayView callback.
 * Most requests are registered with addSubscription. queryFeeInfo may chain two requests: it first
 * fetches and caches the product type in AppPreferences, then fetches fee info using the card
 * number saved in a field. Replies count as success on "0000" for product type, fee and follow
 * data, and on "00" for trades, cards and pay passwords. The follow query also writes static
 * AppPreferences flags, and two helpers show HintDialogs that move to another screen or app.
 */
package com.member.unionpay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.google.gson.Gson;
import com.ng.mobile.dialog.HintDialog;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.model.ApiRepository;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.mobile.model.cache.TradeModel;
import com.ng8.mobile.ui.scavengingpayment.unionpay.UnionPayQrInfo;
import com.ng8.mobile.ui.scavengingpayment.unionpayqrcode.QRCardInfoBean;
import com.ng8.mobile.ui.scavengingpayment.webviewactivity.PayPwdStatusBean;
import com.ng8.mobile.ui.scavengingpayment.webviewactivity.UIAddBankCard;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.okhttp.responseBean.FollowBean;
import com.ng8.okhttp.responseBean.FollowingCustomer;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.MemberSwipInfoShowBean;
import com.ng8.okhttp.responseBean.ProductTypeBean;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;

public class UnionPayPresenter extends BasePresenterImpl<UnionPayView, Void> {
    private static final Gson gson = new Gson();

    /**
     * Set by queryFeeInfo before any request starts, because productTypeObserver reads it later to
     * send the fee request for the same card.
     */
    private String cardNo;

    /**
     * Second step of queryFeeInfo when no product type is cached yet; on success it starts the fee
     * request itself.
     */
    private SimpleObserver<ProductTypeBean> productTypeObserver = new SimpleObserver<ProductTypeBean>() {
        @Override
        public void onParse(ProductTypeBean value) {
            handleProductType(value);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        // Only returnCode "0000" with a non-empty productType moves on: the type is saved, then
        // read back for the fee request. Any other reply ends here with no view callback, so the
        // screen gets no fee data.
        public void handleProductType(ProductTypeBean value) {
            if (TextUtils.equals(value.returnCode, "0000")) {
                if (value.object != null) {
                    String productType = value.object.productType;
                    if (!TextUtils.isEmpty(productType)) {
                        AppPreferences.setProType(productType);
                        addSubscription(TradeModel.getInstance().tradeBaseInfoForMember(AppPreferences.getProType(), cardNo, feeObserver));
                    }
                }
            }
        }
    };

    /**
     * Reply to submitTrade; onError shows a fixed trade-failed message after hiding progress.
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<UnionPayQrInfo>> tradeObserver = new GatewayEncryptionSimpleObserver<JSONEntity<UnionPayQrInfo>>() {
        @Override
        public void onParse(JSONEntity<UnionPayQrInfo> value) {
            handleTradeResult(value);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            mView.hideProgress();
            mView.showMsg("交易失败");
        }

        @Override
        public void onCompleted() {
            // Progress is hidden on completion, and by onError after a failed trade.
            mView.hideProgress();
        }

        public void handleTradeResult(JSONEntity<UnionPayQrInfo> value) {
            // Both "00" and "13" count as success, and the code is passed on so the view can tell
            // them apart. For example, "13" goes to tradeSuc with the QR info, and "05" goes to
            // tradeFail with the server message.
            if (value == null || (!TextUtils.equals("00", value.getCode()) && !TextUtils.equals("13", value.getCode()))) {
                mView.tradeFail(value.getCode(), value.getMsg());
            } else {
                mView.tradeSuc(value.getCode(), value.getObject());
            }
        }
    };

    /**
     * Shared by both paths of queryFeeInfo, whether the product type was cached or just fetched.
     */
    private SimpleObserver<JSONEntity<MemberSwipInfoShowBean>> feeObserver = new SimpleObserver<JSONEntity<MemberSwipInfoShowBean>>() {
        @Override
        public void onParse(JSONEntity<MemberSwipInfoShowBean> value) {
            handleFeeInfo(value);
        }

        public void handleFeeInfo(JSONEntity<MemberSwipInfoShowBean> responese) {
            // Success here is "0000", and the bean comes from getData; the trade and card replies
            // use "00" and getObject.
            if (TextUtils.equals("0000", responese.getCode())) {
                MemberSwipInfoShowBean infoBean = responese.getData();
                mView.loadDataSuccess(infoBean);
            } else {
                mView.showMsg(responese.getMsg());
            }
        }

        @Override
        public void onError(Throwable e) {
            // Does not call super.onError; any failure only shows a fixed fee-query-failed
            // message.
            mView.showMsg("费率信息查询失败");
        }

    };

    /**
     * Makes no request. The positive button dismisses the dialog and opens UIAddBankCard, and the
     * negative button only dismisses it.
     */
    public void showBindCardDialog(final Activity activity) {
        new HintDialog.Builder(activity)
                .setTitle(activity.getString(R.string.warm_hint))
                .setContent((CharSequence) activity.getString(R.string.uinon_pay_bind_card_hint))
                .setPositiveButton(activity.getString(R.string.uinon_pay_go_bind_card), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        Intent intent = new Intent(activity, UIAddBankCard.class);
                        // The add-card screen gets the extra "from" with the value "member".
                        intent.putExtra("from", "member");
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton(activity.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }).create().show();
    }

    private void loadLocalSwipInfo() {
        try {
            String loadData = "{\"settleWeek\":\"（今天）\",\"planLowerLimit\":\"100\",\"debitRate\":\"0.0045\",\"planActivationUpperLimit\":\"1000.00\",\"settleDayT1\":\"明日到账\",\"settleDate\":\"04.28\",\"t1TotalLimit\":\"300000.00\",\"settleDayMD\":\"今日到账\",\"userActivationFlag\":\"N\",\"cardRate\":\"0.0045\",\"fixationCost\":\"0.0\",\"debitUpperLimitFee\":\"\",\"transRateIsMerge\":\"true\",\"DF42\":\"T12004\",\"t1LimitAmount\":\"300000.00\",\"debitLowerLimitFee\":\"\",\"singleUpperLimit\":\"1000\",\"upperLimitFee\":\"\",\"planActivationLowerLimit\":\"10.00\",\"totalLimit\":\"100000.00\",\"computeMode\":\"FIXATION\",\"limitAmount\":\"100000.00\",\"lowerLimitFee\":\"\",\"planUpperLimit\":\"4990\",\"enableT0BalanceCheck\":\"false\",\"singleLowerLimit\":\"10\",\"planTitleHeaderText\":\"小额首选，无需硬件，费率低至0.45%\",\"settleType\":\"ALL\"}";
            MemberSwipInfoShowBean infoBean = gson.fromJson(loadData, MemberSwipInfoShowBean.class);
            mView.loadDataSuccess(infoBean);
        } catch (Exception e) {
        }
    }

    /**
     * Saves cardNo first, then branches on the cached product type. On a first call with no type
     * cached, getProductType runs, productTypeObserver stores the type and then calls
     * tradeBaseInfoForMember with it. On later calls the cached type is used directly, so the fee
     * request goes out at once.
     */
    @SuppressWarnings("unchecked")
    public void queryFeeInfo(String cardNo) {
        this.cardNo = cardNo;
        if (TextUtils.isEmpty(AppPreferences.getProType())) {
            String customerNo = AppPreferences.getCustomerNo();
            addSubscription(ApiRepository.getInstance().getProductType(productTypeObserver, customerNo));
        } else {
            addSubscription(TradeModel.getInstance().tradeBaseInfoForMember(AppPreferences.getProType(), cardNo, feeObserver));
        }
    }

    /**
     * Only a code that trims to "00" reaches the view, so " 00 " also matches. Other codes produce
     * no callback, and network errors show a retry message.
     */
    private SimpleObserver<PayPwdStatusBean> findPayPwdObserver = new SimpleObserver<PayPwdStatusBean>() {
        @Override
        public void onParse(PayPwdStatusBean value) {
            handleFindPayPwd(value);
        }

        @Override
        public void onError(Throwable e) {
            mView.showMsg("网络不给力，请重试");
        }

        public void handleFindPayPwd(PayPwdStatusBean svalue) {
            if (svalue != null && !TextUtils.isEmpty(svalue.code) && "00".equals(svalue.code.trim())) {
                mView.findPayPwdSucc(svalue);
            }
        }
    };

    /**
     * This request is not passed to addSubscription; its reply arrives in findPayPwdObserver.
     */
    public void findPayPassword() {
        MobileApiService.getInstance().findPayPwd(findPayPwdObserver);
    }

    private GatewayEncryptionSimpleObserver<JSONEntity> setPayPasswordObserver = new GatewayEncryptionSimpleObserver<JSONEntity>() {

        @Override
        public void onParse(JSONEntity value) {
            handleSetPayPassword(value);
        }

        @Override
        public void onError(Throwable e) {
            mView.showMsg("网络不给力，请重试");
        }

        // A null reply is ignored. A code that trims to "00" goes to setPayPasswordSucc, and any
        // other code shows the server's message.
        public void handleSetPayPassword(JSONEntity value) {
            if (value != null) {
                if (!TextUtils.isEmpty(value.getCode()) && "00".equals(value.getCode().trim())) {
                    mView.setPayPasswordSucc(value);
                } else {
                    mView.showMsg(value.getMsg());
                }
            }
        }
    };

    /**
     * 设置支付密码
     */
    public void setPayPassword(String phone, String password) {
        addSubscription(GatewayService.getInstance().setUnionPayPassword(phone,password,"",setPayPasswordObserver));
    }

    /**
     * Reply to queryFollowState; onCompleted hides progress after the base handling.
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<FollowBean>> followObserver = new GatewayEncryptionSimpleObserver<JSONEntity<FollowBean>>() {

        @Override
        public void onParse(JSONEntity<FollowBean> value) {
            handleFollow(value);
        }

        public void handleFollow(JSONEntity<FollowBean> value) {
            // Hides the global loading dialog before any check, so it closes whatever the reply
            // holds.
            CommonUtils.hideLoadingDialog();
            // A null reply or empty code does nothing further. A non-"0000" code shows the server
            // message and leaves the static flags as they were.
            if (value != null && !TextUtils.isEmpty(value.getCode())) {
                if ("0000".equals(value.getCode())) {
                    FollowBean followBean = value.getData();
                    if (followBean != null && followBean.isAvailable()) {
                        // Writes shared static state: serviceFee and isCustomerSelect are changed
                        // here for the rest of the app to read.
                        AppPreferences.serviceFee = followBean.getServiceCharge();
                        FollowingCustomer merchantBean = followBean.getFollowingCustomer();
                        // Only the literal string "true" in enabled counts as a followed, enabled
                        // merchant; anything else clears isCustomerSelect and reports no follow.
                        if (merchantBean != null && "true".equals(merchantBean.enabled)) {
                            AppPreferences.isCustomerSelect = true;
                            mView.getMerchantForChoose(followBean);
                        } else {
                            AppPreferences.isCustomerSelect = false;
                            mView.noneFollow();
                        }
                    } else {
                        // Follow data that is missing or not available clears the flag, but the
                        // view gets no callback in this case.
                        AppPreferences.isCustomerSelect = false;
                    }
                } else {
                    mView.showMsg(value.getMsg());
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
            mView.hideProgress();
        }
    };

    /**
     * The reply is handled by followObserver, which updates AppPreferences.serviceFee and
     * isCustomerSelect.
     */
    public void queryFollowState() {
        //获取我关注的商户
        addSubscription(GatewayService.getInstance().getMyFollowing(followObserver));
    }

    /**
     * 获取银行卡信息
     */
    private SimpleObserver<JSONEntity<ArrayList<QRCardInfoBean>>> bankCardListObserver = new SimpleObserver<JSONEntity<ArrayList<QRCardInfoBean>>>() {

        @Override
        public void onParse(JSONEntity<ArrayList<QRCardInfoBean>> value) {
            handleBankCardList(value);
        }

        @Override
        public void onCompleted() {
            mView.hideProgress();
        }

        // Network errors do nothing here, so neither getBankCardList nor getBankCardListFailed
        // fires.
        @Override
        public void onError(Throwable e) {
        }

        // Code "00" hands the card list to the view; any other code reports the server message
        // through getBankCardListFailed.
        public void handleBankCardList(JSONEntity<ArrayList<QRCardInfoBean>> value) {
            if (value != null && "00".equals(value.getCode())) {
                mView.getBankCardList(value.getObject());
            } else {
                mView.getBankCardListFailed(value.getMsg());
            }
        }
    };

    /**
     * Progress is hidden by bankCardListObserver when the request completes.
     */
    public void queryBankCardList() {
        addSubscription(MobileApiService.getInstance().getCardInfos(bankCardListObserver));
    }

    /*****
     * 提交交易
     *****/
    public void submitTrade(String orderId, String merchantNo, String terminalNo, String amount, String payCardNo, String cardCode, String cardName, String phone, String remark, String contractNo, String customerNo) {
        // Progress stays up until tradeObserver completes or fails.
        mView.showProgress();
        addSubscription(GatewayService.getInstance().upqrTrade(merchantNo, terminalNo, amount, payCardNo, cardCode, cardName, phone, remark, contractNo, customerNo, tradeObserver));
    }

    /**
     * 查询交易是否需要付费
     */
    private SimpleObserver<JSONEntity<Boolean>> transCheckObserver = new SimpleObserver<JSONEntity<Boolean>>() {

        @Override
        public void onParse(JSONEntity<Boolean> value) {
            handleTransCheck(value);
        }

        // A TRUE object means the trade may go ahead and calls gotoTrans. FALSE or null shows
        // getReturnMsg, a different field from the getMsg used by the other observers.
        public void handleTransCheck(JSONEntity<Boolean> value) {
            Boolean object = value.getObject();
            if (null != object && object) {
                mView.gotoTrans();
            } else {
                mView.showMsg(value.getReturnMsg());
            }
        }

        @Override
        public void onError(Throwable e) {
            mView.showMsg(e.getMessage());
        }


    };

    public void checkTransPermission(String termId, String contractNo, String amount, String cardNo, String customerNo) {
        // The fourth argument is the fixed value "BUSI_SDF"; the yes/no answer arrives in
        // transCheckObserver.
        addSubscription(MobileApiService.getInstance().checkCouponDetails(termId, contractNo, amount, "BUSI_SDF", cardNo, customerNo, transCheckObserver));
    }

    /**
     * The positive button dismisses the dialog and leaves for another app through
     * returnToMemberApp; the negative button only dismisses it.
     */
    public void showOverLimitDialog(final Activity activity) {
        new HintDialog.Builder(activity)
                .setTitle(activity.getString(R.string.amount_beyond_limit))
                .setContent((CharSequence) activity.getString(R.string.exceeding_quota))
                .setPositiveButton(activity.getString(R.string.return_member_app), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        returnToMemberApp(activity);
                    }
                })
                .setNegativeButton(activity.getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }).create().show();
    }

    /**
     * Starts an activity in another package, named by an explicit ComponentName. If that app is
     * missing, startActivity throws ActivityNotFoundException, and a browser is opened with
     * ACTION_VIEW on a download page instead.
     */
    private void returnToMemberApp(Activity activity) {
        try {
            ComponentName component = new ComponentName("com.xinxiaoyao.blackrhino", "com.xinxiaoyao.blackrhino.ui.fragment.MineFragment");
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("loginid", "loginid");
            bundle.putString("password", "loginid");
            intent.putExtras(bundle);
            intent.setComponent(component);
            activity.startActivity(intent);
            // The current activity is finished after either launch, so it does not stay behind the
            // other app.
            activity.finish();
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse("https://img.member-app.example/static/download/download.html#home");
            intent.setData(content_url);
            activity.startActivity(intent);
            activity.finish();
        } catch (Exception e) {
        }

    }
}
