/*
 * Builds the request parameters for each mobile API endpoint and passes them to the send helpers
 * inherited from BaseApiClient, with one public method per endpoint. Each method fills a string
 * map from its arguments and from values stored in AppPreferences, such as the customer number,
 * terminal info, device id and keys. Where an upload is needed, it puts the image fields in a
 * separate file map. It returns the Subscription so the caller can cancel; the Rx variants instead
 * return an Observable that the caller subscribes to. A single, lazily created instance caches one
 * Retrofit ApiService built from the customer app URL, and getReleaseApi and getDebugApi share
 * that cache. Results reach the caller only through the observer passed into each method.
 */
package com.ng8.mobile.model;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.zenvito.base.AppLog;
import com.zenvito.base.AppPrefs;
import com.zenvito.qpay.bean.FaceAuthResultBean;
import com.zenvito.qpay.bean.FaceCountBean;
import com.google.gson.reflect.TypeToken;
import com.net.client.RetrofitClient;
import com.net.request.ApiService;
import com.net.request.BaseApiClient;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.client.bean.ishua.CheckIsHaveStop;
import com.ng8.mobile.client.bean.ishua.MerchantInfoBean;
import com.ng8.mobile.client.bean.ngt.FindUsrNameResult;
import com.ng8.mobile.client.bean.request.ImageBean;
import com.ng8.mobile.ui.scavengingpayment.mypaycode.PayCodeOrder;
import com.ng8.mobile.ui.scavengingpayment.mypaycode.QrCodeInfo;
import com.ng8.mobile.ui.scavengingpayment.scancodepay.ScanBean;
import com.ng8.mobile.ui.scavengingpayment.trademanage.TradeOrderDetail;
import com.ng8.mobile.ui.scavengingpayment.tradeplan.makeplan.TradePlanInfo;
import com.ng8.mobile.ui.scavengingpayment.tradeplan.tradeplandetail.PlanDetailItem;
import com.ng8.mobile.ui.scavengingpayment.tradeplan.tradeplanlist.TradePlanBean;
import com.ng8.mobile.ui.scavengingpayment.uitraderecord.PayOrderRecord;
import com.ng8.mobile.ui.scavengingpayment.unionpayqrcode.QRCardInfoBean;
import com.ng8.mobile.ui.scavengingpayment.unionpayqrcode.UnionPayBindResult;
import com.ng8.mobile.ui.scavengingpayment.webviewactivity.PayPwdStatusBean;
import com.ng8.mobile.ui.scavengingpayment.webviewactivity.UnionPayCardDetail;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.okhttp.responseBean.ActivityIdBean;
import com.ng8.okhttp.responseBean.AmountBean;
import com.ng8.okhttp.responseBean.AppInfoBean;
import com.ng8.okhttp.responseBean.BaseResponseBean;
import com.ng8.okhttp.responseBean.CashBalanceBean;
import com.ng8.okhttp.responseBean.CashFeeBean;
import com.ng8.okhttp.responseBean.CashHistoryBean;
import com.ng8.okhttp.responseBean.CashRecordDataBean;
import com.ng8.okhttp.responseBean.ChanceBean;
import com.ng8.okhttp.responseBean.CheckCustomerBean;
import com.ng8.okhttp.responseBean.CustomBean;
import com.ng8.okhttp.responseBean.DeviceBindBean;
import com.ng8.okhttp.responseBean.FaceWayBean;
import com.ng8.okhttp.responseBean.ForgetPwdBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.LoginBean;
import com.ng8.okhttp.responseBean.MethodBean;
import com.ng8.okhttp.responseBean.ModifyUserNameBean;
import com.ng8.okhttp.responseBean.MyFreezedCardBean;
import com.ng8.okhttp.responseBean.MyGetRiskBean;
import com.ng8.okhttp.responseBean.MyRightsBean;
import com.ng8.okhttp.responseBean.MySettleCardBackBean;
import com.ng8.okhttp.responseBean.OcrResult;
import com.ng8.okhttp.responseBean.PreCardWrapper;
import com.ng8.okhttp.responseBean.PromoteLimitBean;
import com.ng8.okhttp.responseBean.ReturnEntity;
import com.ng8.okhttp.responseBean.RiskCaseList;
import com.ng8.okhttp.responseBean.SMAuthResult;
import com.ng8.okhttp.responseBean.SettleAccountInfoBean;
import com.ng8.okhttp.responseBean.SmallTicketDataBean;
import com.ng8.okhttp.responseBean.WhiteListUserBean;
import com.ng8.okhttp.retrofit.EncryptionSimpleObserver;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Client for the mobile HTTP API.
 */

public class MobileApiService extends BaseApiClient {

    /**
     * The one shared instance. Only getInstance assigns it, and only while it is still null, so it
     * is never replaced after the first call.
     */
    private static MobileApiService instance;
    /**
     * Cached Retrofit service bound to the customer app URL read when it was built. A later URL
     * change in AppPreferences takes effect only when this field is rebuilt, which getDebugApi
     * does once.
     */
    private ApiService apiService;

    @Override
    public ApiService getReleaseApi() {
        // Lazy creation: the URL is read only on the call that finds the cache empty, so every
        // later call reuses the service and the base URL captured then.
        if (apiService == null) {
            apiService = RetrofitClient.create(AppPreferences.getCustomerAppUrl()).createService(ApiService.class);
        }
        return apiService;
    }

    @Override
    public ApiService getDebugApi() {
        // enabled is the inherited flag. The first call while it is false sets it and forces a
        // rebuild from the current URL. Example: getReleaseApi builds with URL A, the stored URL
        // changes to B, the first getDebugApi call rebuilds with B, and every later call of either
        // getter returns that B service.
        if (!enabled) {
            enabled = true;
            // Clears whatever getReleaseApi may have cached so the service built below takes its
            // place.
            if (apiService != null) {
                apiService = null;
            }
            // Logs the class name and the URL the rebuilt service will use, so a switch of base
            // URL shows up in the log.
            AppLog.logInfo("IDC\u5207\u6362 " + getClass().getSimpleName() + " \u91cd\u65b0\u8bbe\u7f6e\u4e86mService : \u4f7f\u7528\u4e86 " + AppPreferences.getCustomerAppUrl());
            apiService = RetrofitClient.create(AppPreferences.getCustomerAppUrl()).createService(ApiService.class);
        } else if (apiService == null) {
            apiService = RetrofitClient.create(AppPreferences.getCustomerAppUrl()).createService(ApiService.class);
        }
        return apiService;
    }

    /**
     * Private so every caller goes through getInstance and shares the single cached ApiService.
     */
    private MobileApiService() {
    }

    public static MobileApiService getInstance() {
        // The first caller creates the instance; every later call returns that same object.
        if (instance == null) {
            instance = new MobileApiService();
        }
        return instance;
    }

    /**
     * Checks whether the balance inquiry is available for the operator.
     */
    public Subscription getBalanceInquiry(SimpleObserver<JSONEntity> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        // operatorCode is read from AppPreferences when the request is built, not taken from the
        // caller.
        map.put("operatorCode", AppPreferences.getOperatorCode());
        return sendGet("userWithinPower/balanceInquiryAvailable", map, simpleObserver);
    }

    public Subscription sendRegisterCode(String phone, SimpleObserver<JSONEntity<Object>> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        // Sends only the phone. verifyRegisterCode posts to this same path and adds a verCode.
        return sendPost("regSendIdencode", map, callback);
    }

    public Subscription getPasswordNext(String phone, String yzcode, SimpleObserver<JSONEntity<ArrayList<CustomBean>>> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("yzcode", yzcode);
        // getpasswordNext and getpasswordNextNewV2 take the same phone and yzcode fields and
        // differ only in endpoint path.
        return sendPost("getpasswordNext", map, simpleObserver);
    }

    public Subscription getPasswordNextV2(String phone, String yzcode, SimpleObserver<JSONEntity<ArrayList<CustomBean>>> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("yzcode", yzcode);
        return sendPost("getpasswordNextNewV2", map, callback);
    }

    /**
     * Sets a new login password.
     * @param phone
     * @param password      hashed before sending
     * @param customerNo
     * @param customerIdentityNo
     * @param bankCardNo
     * @return
     */
    @Deprecated
    public Subscription setPassword(String phone, String password, String customerNo, String customerIdentityNo, String bankCardNo,
                                    SimpleObserver<JSONEntity> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        // Only the md5Hex result goes into the map; the raw password string is never placed in the
        // request.
        map.put("password", CommonUtils.md5Hex(password));
        map.put("customerNo", customerNo);
        map.put("customerIdentityNo", customerIdentityNo);
        map.put("bankCardNo", bankCardNo);
        return sendPost("setPassword", map, simpleObserver);
    }

    /**
     * Resets the login password.
     * @param phone
     * @param password                  hashed before sending
     * @param confirmPassword           hashed before sending
     * @param customerNo
     * @param customerIdentityNo
     * @param bankCardNo
     * @param isPerson
     * @param simpleObserver
     * @return
     */
    public Subscription resetPassword(String token, String phone, String password, String confirmPassword,
                                      String customerNo, String customerIdentityNo, String bankCardNo, String isPerson,
                                      EncryptionSimpleObserver<JSONEntity> simpleObserver) {
        // Unlike setPassword, this call carries a token, uses an EncryptionSimpleObserver and
        // targets the cipher/resetPasswordV2 path.
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("phone", phone);
        map.put("password", CommonUtils.md5Hex(password));
        // Each password is passed through md5Hex on its own, so identical plain inputs produce
        // identical values in the two fields.
        map.put("confirmPassword", CommonUtils.md5Hex(confirmPassword));
        map.put("customerNo", customerNo);
        map.put("customerIdentityNo", customerIdentityNo);
        map.put("bankCardNo", bankCardNo);
        map.put("isPerson", isPerson);
        return sendPost("cipher/resetPasswordV2", map, simpleObserver);
    }

    /**
     * Queries the user's rights.
     *
     * @param phone
     * @return
     */
    public Subscription getMyPower(String phone, SimpleObserver<JSONEntity<MyRightsBean>> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        // loginKey is the stored terminal info. The rights, qualification, power-level and
        // settle-card calls all attach it the same way.
        map.put("loginKey", AppPreferences.getTerminalInfo());
        return sendPost("userWithinPower/myPowerNew", map, simpleObserver);
    }

    /**
     * Queries the available methods for raising the limit.
     * @return
     */

    public Subscription getAuthMethods(SimpleObserver<JSONEntity<ArrayList<MethodBean>>> simpleObserver) {
        // Passes null as the parameter map, while calls such as getRiskDetail pass an empty
        // HashMap. How each case is sent is decided by sendGet.
        return sendGet("increaseLimit/authMethods", null, simpleObserver);
    }

    public Subscription getFaceRecOption(SimpleObserver<JSONEntity<FaceWayBean>> simpleObserver) {
        return sendGet("increaseLimit/faceRecAuth/option", null, simpleObserver);
    }

    public Subscription queryProductAmount(String txnAmt, SimpleObserver<CashFeeBean> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        // The txnAmt argument is sent under the key amount, the same key getSelfHelpMoney uses.
        map.put("amount", txnAmt);
        return sendPost("zztx/queryProductAmount", map, simpleObserver);
    }

    // Self-service withdrawal
    public Subscription getSelfHelpMoney(String txnAmt, SimpleObserver<CheckCustomerBean> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        map.put("amount", txnAmt);
        return sendPost("zztx/selfHelpMoney", map, simpleObserver);
    }

    // Detailed balance
    public Subscription getDetailedBalance(SimpleObserver<CashBalanceBean> simpleObserver) {
        // Sends no parameters of its own; only the path and the observer are handed over.
        return sendPost("zztx/detailedBalance", null, simpleObserver);
    }

    // Account state
    public Subscription getSelAccountState(SimpleObserver<CheckCustomerBean> simpleObserver) {
        // Uses the same path, method and response type as getAccountState.
        return sendPost("zztx/selAccountState", null, simpleObserver);
    }

    /**
     * Queries the credit qualification status.
     * @param customerNo
     * @param simpleObserver
     * @return
     */
    public Subscription getCreditQualificationStatus(String customerNo, SimpleObserver<JSONEntity<ReturnEntity>> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        map.put("customerNo", customerNo);
        // customerNo comes from the caller here, whereas most risk and limit calls read it from
        // AppPreferences.
        map.put("loginKey", AppPreferences.getTerminalInfo());
        return sendPost("userWithinPower/myCreditQualificationStatus", map, simpleObserver);
    }

    /**
     * Queries the user's power level.
     *
     * @param customerNo
     * @param phone
     * @param simpleObserver
     * @return
     */
    public Subscription getPowerLevel(String customerNo, String phone, SimpleObserver<JSONEntity<Map<String, String>>> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        map.put("customerNo", customerNo);
        map.put("phone", phone);
        // Uses the same terminal-info loginKey as getMyPower, but sends it with sendGet rather
        // than sendPost.
        map.put("loginKey", AppPreferences.getTerminalInfo());
        return sendGet("user/myPowerLevel", map, simpleObserver);
    }

    public Subscription sendMessage(SimpleObserver<JSONEntity> simpleObserver) {
        return sendPost("register/sendmsg", null, simpleObserver);
    }

    /**
     * Loads a list of images from the given path.
     * @param path
     * @param simpleObserver
     * @return
     */
    public Subscription queryImageList(String path, SimpleObserver<List<ImageBean>> simpleObserver) {
        // path is used exactly as given, so the caller supplies the full relative endpoint. The
        // reply is parsed as a bare list, not wrapped in a JSONEntity.
        return sendGet(path, null, simpleObserver);
    }

    public Subscription getSettleCardInfo(SimpleObserver<MySettleCardBackBean> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        map.put("loginKey", AppPreferences.getTerminalInfo());
        return sendGet("settle/settleCardInfo", map, simpleObserver);
    }

    public Subscription getRiskIfOrNot(SimpleObserver<JSONEntity<MyGetRiskBean>> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        // The customer number is taken from AppPreferences, so a customer must already be stored
        // before this call.
        map.put("customerNo", AppPreferences.getCustomerNo());
        return sendGet("transauth/getRiskIfOrNoNew", map, simpleObserver);
    }

    /**
     * Sends a user name change request to the given url.
     *
     * @param aurl
     * @param query
     * @param simpleObserver
     * @return
     */
    public Subscription postModifyUserName(String aurl, Map<String, String> query, SimpleObserver<JSONEntity<ModifyUserNameBean>> simpleObserver) {
        // Issues a GET through sendGet, passing the caller's url and query map through unchanged.
        return sendGet(aurl, query, simpleObserver);
    }

    public Subscription postUserNameList(String url, Map<String, String> query, SimpleObserver<JSONEntity<ArrayList<ModifyUserNameBean>>> simpleObserver) {
        // Same pass-through as postModifyUserName, but the reply is parsed as a list of
        // ModifyUserNameBean.
        return sendGet(url, query, simpleObserver);
    }

    public Subscription findUserName(String url, Map<String, String> query, SimpleObserver<FindUsrNameResult> simpleObserver) {
        // Unlike the two name calls above, this one is sent with sendPost, still with the caller's
        // url and map.
        return sendPost(url, query, simpleObserver);
    }

    /**
     * FOR QUERY WITHDRAW RECORDS.
     */
    public Subscription queryWithdrawList(String page, SimpleObserver<CashHistoryBean> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        map.put("page", page);
        // Same path as queryWithdrawRecords, but sent as GET and parsed as CashHistoryBean. The
        // page value is passed on as a string, with no check.
        return sendGet("zztx/queryWithdrawList", map, simpleObserver);
    }

    /**
     * Queries a page of withdraw records.
     *
     * @param txnAmt         page number
     * @param simpleObserver
     * @return
     */
    public Subscription queryWithdrawRecords(String txnAmt, SimpleObserver<CashRecordDataBean> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        map.put("page", txnAmt);
        // Sent as POST to the same path as queryWithdrawList, with the reply read as
        // CashRecordDataBean instead.
        return sendPost("zztx/queryWithdrawList", map, simpleObserver);
    }

    public Subscription sendWithoutResult(String path) {
        // The anonymous observer ignores the parsed result, so the reply is dropped. The returned
        // Subscription is the only handle left to cancel the request.
        return sendGet(path, null, new SimpleObserver<JSONEntity>() {
            @Override
            public void onParse(JSONEntity o) {

            }
        });
    }

    public Subscription validateVirtualOperator(Map<String, String> map, SimpleObserver<JSONEntity> simpleObserver) {
        // The caller builds the whole parameter map; nothing is added here.
        return sendPost("validVirtualOperator", map, simpleObserver);
    }

    public Subscription sendAuthLimitCode(String phoneNo, SimpleObserver<JSONEntity> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        // The key is phoneNo here, not phone as in the registration calls.
        map.put("phoneNo", phoneNo);
        return sendPost("authLimit/sendValidCode", map, simpleObserver);
    }

    public Subscription getCustomerInfo(Map<String, String> query, SimpleObserver<MerchantInfoBean> simpleObserver) {
        // The caller's map is sent as the request body without changes.
        return sendPost("getCustomerInfo", query, simpleObserver);
    }

    public Subscription getSettleAccountInfo(String productType, SimpleObserver<SettleAccountInfoBean> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        // The product type decides which settlement account is queried and is passed through as
        // given.
        map.put("productType", productType);
        return sendGet("settle/settleAccountInfo", map, simpleObserver);
    }

    // Submits the identity information with both card images

    public Subscription submitIdentityInfo(String accountName, String idNo, String signOrg, String validBeginDate,
                                           String validEndDate, String validTime, String addressDetail, String cardImg1,
                                           String cardImg2, String Lng, String Lat, SimpleObserver<JSONEntity<LoginBean>> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        // These fields are read from stored device and key values in AppPreferences, so
        // registration must have stored them before this call; nothing here checks them.
        map.put("loginKey", AppPreferences.getTerminalInfo());
        map.put("phoneMAC", AppPreferences.getDeviceId());
        map.put("pinKey", AppPreferences.getNfcPublicKey());
        map.put("accountName", accountName);
        map.put("macKey", AppPreferences.getMacKey());
        map.put("idNo", idNo);
        map.put("signOrg", signOrg);
        map.put("validBeginDate", validBeginDate);
        map.put("validEndDate", validEndDate);
        map.put("validTime", validTime);
        map.put("addressDetail", addressDetail);
        map.put("typeNo", "_singleFixed");
        // uniqueSign and phoneMAC both carry the same device id.
        map.put("uniqueSign", AppPreferences.getDeviceId());
        // typeNo, business_type and mobileOS are fixed constants, identical for every identity
        // submission.
        map.put("business_type", "UPAY");
        map.put("Lng", Lng);
        map.put("Lat", Lat);
        // The local IPv4 address is read at call time, so it reflects the network the device is on
        // when submitting.
        map.put("IP", CommonUtils.localIpv4Address());
        map.put("mobileOS", "Android");
        // The two card images go into a separate map passed to sendPostWithHeaders, keeping
        // uploads apart from the plain fields. The image values are stored exactly as given.
        Map<String, String> fileMap = new HashMap<>();
        fileMap.put("cardImage1", cardImg1);
        fileMap.put("cardImage2", cardImg2);
        return sendPostWithHeaders("register/submitIdentityInfo", map, fileMap, simpleObserver);
    }

    /**
     * Binds a device to a merchant.
     *
     * @param deviceSn
     * @param merchantCode
     * @param callback
     * @return
     */
    public Subscription bindMachine(String deviceSn, String merchantCode, SimpleObserver<DeviceBindBean> callback) {
        Map<String, String> map = new HashMap<>();
        // deviceSn is sent under the key sn, next to the merchant code.
        map.put("sn", deviceSn);
        map.put("merchantCode", merchantCode);
        return sendPost("machineBind/bindding", map, callback);
    }

    // Modifies the identity information with both card images

    public Subscription modifyIdentityInfo(String accountName, String idNo, String signOrg, String validBeginDate,
                                           String validEndDate, String validTime, String addressDetail, String cardImg1,
                                           String cardImg2, String Lng, String Lat, SimpleObserver<JSONEntity<LoginBean>> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        // Sends the same identity fields as submitIdentityInfo, but without phoneMAC, pinKey,
        // macKey and typeNo. The path register/modifyIndentityInfo is spelled as the endpoint
        // expects.
        map.put("loginKey", AppPreferences.getTerminalInfo());
        map.put("accountName", accountName);
        map.put("idNo", idNo);
        map.put("signOrg", signOrg);
        map.put("validBeginDate", validBeginDate);
        map.put("validEndDate", validEndDate);
        map.put("validTime", validTime);
        map.put("addressDetail", addressDetail);
        map.put("uniqueSign", AppPreferences.getDeviceId());
        map.put("business_type", "UPAY");
        map.put("Lng", Lng);
        map.put("Lat", Lat);
        map.put("IP", CommonUtils.localIpv4Address());
        map.put("mobileOS", "Android");
        Map<String, String> fileMap = new HashMap<>();
        fileMap.put("cardImage1", cardImg1);
        fileMap.put("cardImage2", cardImg2);
        return sendPostWithHeaders("register/modifyIndentityInfo", map, fileMap, simpleObserver);
    }

    // Submits the settlement information

    public Subscription submitSettleInfo(String bankCardNo, String province, String city, String cityCode,
                                         String bankCode, String branchesBank, String cnapsNo, String profession, String company,
                                         SimpleObserver<JSONEntity<LoginBean>> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        map.put("bankCardNo", bankCardNo);
        map.put("province", province);
        map.put("city", city);
        map.put("cityCode", cityCode);
        map.put("bankCode", bankCode);
        map.put("branchesBank", branchesBank);
        map.put("cnapsNo", cnapsNo);
        map.put("profession", profession);
        map.put("company", company);
        // source is a fixed constant for every settlement submission; all other fields are taken
        // from the arguments unchanged.
        map.put("source", "YOUSHUA");
        return sendPost("register/submitSettleInfo", map, simpleObserver);
    }

    public Subscription modifySettleCard(String accountName, String bankAccountName, String cardId, String cardNo,
                                         String bankCode, String branch, String city, String cityCode, String province, String cnapsNo,
                                         String clearNo, SimpleObserver<JSONEntity<Object>> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        map.put("loginKey", AppPreferences.getTerminalInfo());
        // The accountName argument is sent under idNo, so callers put the identity number in that
        // position.
        map.put("idNo", accountName);
        map.put("bankAccountName", bankAccountName);
        map.put("cardId", cardId);
        map.put("cardNo", cardNo);
        map.put("bankCode", bankCode);
        map.put("branch", branch);
        map.put("city", city);
        map.put("cityCode", cityCode);
        map.put("province", province);
        map.put("cnapsNo", cnapsNo);
        map.put("clearNo", clearNo);
        return sendPost("settle/modifySettleCard", map, simpleObserver);
    }

    public Observable<JSONEntity> modifySettleCardRx(String accountName, String bankAccountName, String cardId,
                                                     String cardNo,
                                                     String bankCode, String branch, String city, String cityCode, String province, String cnapsNo,
                                                     String clearNo) {
        // Same fields and path as modifySettleCard, but this method returns an Observable instead
        // of subscribing an observer. The caller subscribes to it and chooses the threads.
        Map<String, String> map = new HashMap<>();
        map.put("loginKey", AppPreferences.getTerminalInfo());
        map.put("idNo", accountName);
        map.put("bankAccountName", bankAccountName);
        map.put("cardId", cardId);
        map.put("cardNo", cardNo);
        map.put("bankCode", bankCode);
        map.put("branch", branch);
        map.put("city", city);
        map.put("cityCode", cityCode);
        map.put("province", province);
        map.put("cnapsNo", cnapsNo);
        map.put("clearNo", clearNo);
        // The type token tells postObservable to parse the reply as a JSONEntity with no data
        // payload. An anonymous subclass is needed so the generic type survives erasure.
        Type type = new TypeToken<JSONEntity<Void>>() {
        }.getType();
        return postObservable(type, "settle/modifySettleCard", map);
    }


    /**
     * QUERY THE SETTLECARD IS MODIFIABLE?
     *
     * @param customerNo card number to check
     * @return
     */
    public Subscription getSettleCardModifiable(String customerNo, SimpleObserver<JSONEntity<MySettleCardBackBean>> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        map.put("loginKey", AppPreferences.getTerminalInfo());
        // The argument named customerNo is sent under the key cardNo.
        map.put("cardNo", customerNo);
        return sendPost("settle/ifCanModifyCard", map, simpleObserver);
    }

    /**
     * QUERY THE CUSTOMER'S STATE.
     *
     * @return
     */
    public Subscription getAccountState(SimpleObserver<CheckCustomerBean> simpleObserver) {
        // Same request as getSelAccountState: same path, no parameters, same response type.
        return sendPost("zztx/selAccountState", null, simpleObserver);
    }

    /**
     * Reports a login attempt.
     *
     * @return
     */
    public Subscription pushLoginMessage(String loginTime, String loginPhoneNumber, String loginResult, String longitude, String latitude, String failureCase, SimpleObserver<BaseResponseBean> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        map.put("loginTime", loginTime);
        map.put("loginPhoneNumber", loginPhoneNumber);
        map.put("loginResult", loginResult);
        // The device id identifies the phone, while the login outcome and reason come from the
        // caller's arguments.
        map.put("uniqueSign", AppPreferences.getDeviceId());
        map.put("Lng", longitude);
        map.put("Lat", latitude);
        // An empty or null build value becomes an empty string, so mobileOS and mobileBrand are
        // always present in the form.
        map.put("mobileOS", TextUtils.isEmpty(android.os.Build.VERSION.RELEASE) ? "" : android.os.Build.VERSION.RELEASE);
        map.put("mobileBrand", TextUtils.isEmpty(android.os.Build.MODEL) ? "" : android.os.Build.MODEL);
        map.put("failureCase", failureCase);
        // bizType is a fixed constant for every login report.
        map.put("bizType", "I_Swipe");
        // Sent through postForm, not sendPost, and the reply is parsed as a BaseResponseBean
        // without the JSONEntity wrapper.
        return postForm("userlogin/pushloginmessage", map, simpleObserver);
    }

    /**
     * faceRec
     *
     * @param faceRecOption
     * @param queryImagePkg
     * @param idCardImage    optional
     * @param simpleObserver
     * @return
     */
    public Subscription faceRec(String faceRecOption, byte[] queryImagePkg, byte[] idCardImage, SimpleObserver<JSONEntity<AmountBean>> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        // NO_WRAP keeps the Base64 text on a single line with no embedded line breaks, so it fits
        // in one parameter value.
        map.put("queryImagePkg", Base64.encodeToString(queryImagePkg, Base64.NO_WRAP));
        // source is a fixed label, the same one faceAuth sends.
        map.put("source", "\u53cb\u5237(\u4e2a\u4eba\u7248)");
        map.put("faceRecOption", faceRecOption);
        // The id card image is optional. When it is null, the idCardImage key is left out entirely
        // rather than sent empty.
        if (idCardImage != null) {
            map.put("idCardImage", Base64.encodeToString(idCardImage, Base64.NO_WRAP));
        }
        return sendPost("authLimit/faceRec", map, simpleObserver);
    }

    /**
     * @param simpleObserver
     * @return
     */
    public Subscription getSmallTicketData(SimpleObserver<SmallTicketDataBean> simpleObserver, String tickurl) {
        // tickurl is used as the whole path and no parameters are sent. The observer comes first
        // in this method's signature, unlike the others.
        return sendPost(tickurl, null, simpleObserver);
    }

    /**
     * Checks whether a coupon applies to the given trade.
     *
     * @param id
     * @param fee
     * @param tradeAmount    "0" when empty
     * @param tradeType
     * @param settleType
     * @param couponNo
     * @param simpleObserver
     * @return
     */
    public Subscription checkCouponDetails(String id, String fee, String tradeAmount,
                                           String tradeType, String settleType,
                                           String couponNo, SimpleObserver<JSONEntity<Boolean>> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("fee", fee);
        map.put("couponNo", couponNo);
        map.put("tradeType", tradeType);
        map.put("settleType", settleType);
        // An empty or null amount becomes "0". For example, "" is sent as "0", while "12.50" is
        // sent unchanged.
        map.put("tradeAmount", TextUtils.isEmpty(tradeAmount) ? "0" : tradeAmount);
        // customerNo is read from AppPreferences and added after the caller's fields.
        map.put("customerNo", AppPreferences.getCustomerNo());
        return sendGet("coupones/checkCouponesDetailsByParam", map, simpleObserver);
    }

    public Subscription getRiskDetail(SimpleObserver<JSONEntity<MyFreezedCardBean>> simpleObserver) {
        // A raw empty HashMap is cast to the typed map, so no parameters are sent.
        return sendGet("transauth/getRiskDetail", (Map<String, String>) new HashMap(), simpleObserver);
    }

    public Subscription sendTransAuthCode(String mobile, SimpleObserver<JSONEntity> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        // Same path as sendTransAuthCodeWithCustomer, which also sends customerNo.
        map.put("mobile", mobile);
        return sendGet("transauth/sendCode", map, simpleObserver);
    }

    public Subscription transCustValidCreditCard(String validCode, String identityName, String accountNo, String phone,
                                                 String bankCardImg, String idCardImg, String authMark, String authIdNo,
                                                 String bankName, String authType, SimpleObserver<JSONEntity> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        // Request keys differ from the argument names: validCode goes as code, identityName as
        // customerName, accountNo as cardNo and authIdNo as identityCard.
        map.put("code", validCode);
        map.put("customerName", identityName);
        map.put("cardNo", accountNo);
        map.put("phone", phone);
        map.put("authMark", authMark);
        map.put("identityCard", authIdNo);
        map.put("bankName", bankName);
        map.put("authType", authType);
        // The bank card and id card images are sent as ocrBankImg and ocrCardImg through the
        // upload path, apart from the plain fields.
        Map<String, String> fileMap = new HashMap<>();
        fileMap.put("ocrBankImg", bankCardImg);
        fileMap.put("ocrCardImg", idCardImg);
        return sendPostWithHeaders("transauth/transCustvalidCreditCard", map, fileMap, simpleObserver);
    }

    /**
     * Loads tips for the product type and terminal.
     */
    public Subscription getTips(String productType, SimpleObserver<JSONEntity<HashMap<String, String>>> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        map.put("productType", productType);
        // posSn is the serial number stored in AppPreferences, so the tips depend on the stored
        // terminal as well as the product type.
        map.put("posSn", AppPreferences.getSerialNo());
        return sendGet("mdtips", map, simpleObserver);
    }

    public Subscription getWhiteList(SimpleObserver<WhiteListUserBean> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        // listKey is fixed, so this call always asks about the same list.
        map.put("listKey", "credit");
        return sendPost("whitelist/isWhite", map, simpleObserver);
    }

    public Subscription getRiskCaseList(SimpleObserver<JSONEntity<RiskCaseList>> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        // customerNo is read from AppPreferences at call time.
        map.put("customerNo", AppPreferences.getCustomerNo());
        return sendGet("risk/riskCaseList", map, simpleObserver);
    }

    public Subscription getCaseDescription(String code, SimpleObserver<JSONEntity<MyGetRiskBean>> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        // The case code comes from the caller; the customer number comes from AppPreferences.
        map.put("customerNo", AppPreferences.getCustomerNo());
        return sendGet("risk/getCaseDescription", map, simpleObserver);
    }

    public Subscription submitRiskCaseData(String caseId, String processInstanceId, List<String> fileList, SimpleObserver<JSONEntity> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        map.put("code", caseId);
        map.put("processInstanceId", processInstanceId);
        map.put("customerNo", AppPreferences.getCustomerNo());

        // Calls the Retrofit service from getReleaseApi directly instead of a send helper, so the
        // threading is set here. The request runs on the io scheduler and the observer is called
        // on the Android main thread. fileList is handed to postWithFiles as is.
        return getReleaseApi().postWithFiles("risk/submitRiskCaseData", getCommonHeaders(), map, fileList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(simpleObserver);
    }

    public Subscription relieveCardInfo(String cardCode, String payPassWord, SimpleObserver<JSONEntity> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        map.put("cardCode", cardCode);
        // The payment password is sent exactly as received; this method does not transform it.
        map.put("payPassWord", payPassWord);
        return sendPost("upqr/relieveCardInfo", map, simpleObserver);
    }

    public Subscription getCardInfos(SimpleObserver<JSONEntity<ArrayList<QRCardInfoBean>>> simpleObserver) {
        // A raw empty map is sent, so the request has no parameters.
        return sendPost("upqr/getCardInfos", new HashMap(), simpleObserver);
    }

    public Subscription findCardInfo(String cardNo, SimpleObserver<JSONEntity<UnionPayCardDetail>> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        map.put("cardNo", cardNo);
        // orderCode is sent as an empty string, so this lookup uses only the card number.
        // findCardInfoByOrder hits the same path with an order code and no cardNo.
        map.put("orderCode", "");
        return sendPost("upqr/findCardInfo", map, simpleObserver);
    }

    public Subscription bindCardInfo(String phone, String cardNo, String stamp, String type, String ip, SimpleObserver<JSONEntity<UnionPayBindResult>> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        // Argument names differ from request keys: stamp is sent as deviceID, type as deviceType
        // and ip as sourceIP.
        map.put("cardBindPhoneNo", phone);
        map.put("cardNo", cardNo);
        map.put("deviceID", stamp);
        map.put("deviceType", type);
        map.put("sourceIP", ip);
        return sendPost("upqr/bindCardInfo", map, simpleObserver);
    }

    public Subscription findCardInfoByOrder(String cardNo, SimpleObserver<JSONEntity<UnionPayCardDetail>> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        map.put("orderCode", cardNo);
        return sendPost("upqr/findCardInfo", map, simpleObserver);
    }

    public Subscription findPayPwd(SimpleObserver<PayPwdStatusBean> simpleObserver) {
        return sendPost("upqr/findPayPwd", new HashMap(), simpleObserver);
    }

    public Subscription sendPhoneIdencode(String phoneNo, SimpleObserver<JSONEntity> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        map.put("phoneNo", phoneNo);
        return sendPost("upqr/sendIdencode", map, simpleObserver);
    }

    public Subscription payOrder(String orderCode, String txnAmt, String payerComments, String cardCode, String stamp, String type, String ip, String pwd, SimpleObserver<JSONEntity<PayCodeOrder>> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        // Uses the same device keys as bindCardInfo: stamp as deviceID, type as deviceType, ip as
        // sourceIP, and pwd as payPassword.
        map.put("orderCode", orderCode);
        map.put("txnAmt", txnAmt);
        map.put("payerComments", payerComments);
        map.put("cardCode", cardCode);
        map.put("deviceID", stamp);
        map.put("deviceType", type);
        map.put("sourceIP", ip);
        map.put("payPassword", pwd);
        return sendPost("upqr/payOrder", map, simpleObserver);
    }


    public Subscription findOrderCode(String cardCode, SimpleObserver<JSONEntity<PayCodeOrder>> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        // The argument named cardCode is sent as orderCode.
        map.put("orderCode", cardCode);
        return sendPost("upqr/findOrderCode", map, simpleObserver);
    }

    public Subscription getPayOrderList(String cardCodeNO, SimpleObserver<JSONEntity<ArrayList<PayOrderRecord>>> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        // cardCodeNO is sent under the key paymentCode.
        map.put("paymentCode", cardCodeNO);
        return sendPost("upqr/getPayOrderList", map, simpleObserver);
    }

    public Subscription getOrder(String number, SimpleObserver<JSONEntity<ScanBean>> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        // The number argument carries the scanned QR content and is sent as qrCode.
        map.put("qrCode", number);
        return sendPost("upqr/getOrder", map, simpleObserver);
    }

    /**
     * Re-executes a cloud flicker trade plan.
     * @return
     */
    public Subscription reExecuteCloudFlickerPlan(String number, String title, SimpleObserver<JSONEntity> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        // number is sent as planNo and title as flag. The request goes out as GET, while most upqr
        // calls use POST.
        map.put("planNo", number);
        map.put("flag", title);
        return sendGet("upqr/reExecutionCloudFlickerTradePlan", map, simpleObserver);
    }

    public Subscription getCloudFlickerPlanRemind(String customerNo, SimpleObserver<JSONEntity<CheckIsHaveStop>> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        // customerNo comes from the caller here, not from AppPreferences.
        map.put("customerNo", customerNo);
        return sendGet("upqr/getCloudFlickerTradePlanRemind", map, simpleObserver);
    }

    public Subscription updatePlanRemindStatus(String sn, SimpleObserver<JSONEntity> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        // sn is sent as planNo.
        map.put("planNo", sn);
        return sendGet("upqr/updatePlanRemindStatus", map, simpleObserver);
    }

    /**
     * Requests a C2B payment code.
     *
     * @param number         card code
     * @param encrypt        not sent
     * @param type
     * @param ip
     * @param simpleObserver
     * @return
     */
    public Subscription getC2BPayCode(String number, String encrypt, String type, String ip, SimpleObserver<JSONEntity<QrCodeInfo>> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        // Only cardCode, deviceType and sourceIP go into the request.
        map.put("cardCode", number);
        map.put("deviceType", type);
        map.put("sourceIP", ip);
        return sendPost("upqr/getC2B", map, simpleObserver);
    }

    /**
     * Verifies the payment password for an order.
     *
     * @param serial         order code
     * @param password       payment password
     * @return
     */
    public Subscription payPasswordPass(String serial, String password, SimpleObserver<JSONEntity<PayCodeOrder>> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        // serial is sent as orderCode and password as payPassWord.
        map.put("orderCode", serial);
        map.put("payPassWord", password);
        return sendPost("upqr/payPasswordPass", map, simpleObserver);
    }

    public Subscription addOrder(String number, String encrypt, String pwd, String title, String createTM,
                                 String amount, String encrypted, String pLabel, String card, String intent,
                                 SimpleObserver<JSONEntity<TradePlanInfo>> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        // Request keys follow argument position, not argument names: number is txnAmt, encrypt is
        // cardCode, title is deviceType, createTM is sourceIP, amount is settleTn, encrypted is
        // bankCode, pLabel is cardBname, card is cardBnum and intent is cardType.
        map.put("txnAmt", number);
        map.put("cardCode", encrypt);
        map.put("deviceType", title);
        map.put("sourceIP", createTM);
        map.put("settleTn", amount);
        map.put("bankCode", encrypted);
        map.put("cardBname", pLabel);
        map.put("cardBnum", card);
        map.put("cardType", intent);
        return sendPost("upqr/addOrder", map, simpleObserver);
    }

    public Subscription confirmOrder(String sn, SimpleObserver<JSONEntity> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        // sn is sent as planNo to confirm the plan created by addOrder.
        map.put("planNo", sn);
        return sendPost("upqr/confirmOrder", map, simpleObserver);
    }

    public Subscription getUnfinishedCloudFlickerPlan(SimpleObserver<JSONEntity<TradePlanBean>> simpleObserver) {
        // Sends no parameters, only the path and the observer.
        return sendPost("upqr/getUnFinishCloudFlickerTradePlan", null, simpleObserver);
    }

    public Subscription getCloudFlickerPlanList(String number, SimpleObserver<JSONEntity<ArrayList<TradePlanBean>>> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        // The page number is sent as currPage, a different key from the page used by the
        // withdrawal lists.
        map.put("currPage", number);
        return sendPost("upqr/getCloudFlickerTradePlan", map, simpleObserver);
    }

    public Subscription getCloudFlickerPlanDetail(String orderCodeNo, SimpleObserver<JSONEntity<ArrayList<PlanDetailItem>>> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        // orderCodeNo is sent as planNo.
        map.put("planNo", orderCodeNo);
        return sendPost("upqr/getCloudFlickerTradePlanDetail", map, simpleObserver);
    }

    /**
     * Queries the trade order detail of a plan.
     *
     * @param orderCodeNo
     */
    public Subscription getTradeOrderDetail(String orderCodeNo, SimpleObserver<JSONEntity<TradeOrderDetail>> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        // Uses the same planNo key as getCloudFlickerPlanDetail, but queries the trade order
        // detail path.
        map.put("planNo", orderCodeNo);
        return sendPost("upqr/getTradeOrderDetail", map, simpleObserver);
    }

    /**
     * Queries the customer's current limit.
     *
     * @param simpleObserver
     * @return
     */
    public Subscription getMyLimit(SimpleObserver<JSONEntity<PromoteLimitBean>> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        // customerNo is read from AppPreferences.
        map.put("customerNo", AppPreferences.getCustomerNo());
        return sendPost("authLimit/getMyLimit", map, simpleObserver);
    }

    /**
     * Checks whether the card is supported.
     *
     * @param cardId
     * @param simpleObserver
     * @return
     */
    public Subscription isSupportedCard(String cardId, SimpleObserver<JSONEntity> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        map.put("customerNo", AppPreferences.getCustomerNo());
        // The stored customer number and the given card go out together; the same pair is sent by
        // validCreditAndBank.
        map.put("cardNo", cardId);
        return sendPost("authLimit/isSupportedCard", map, simpleObserver);
    }

    /**
     * Validates the credit card against the bank.
     *
     * @return
     */
    public Subscription validCreditAndBank(String cardId, SimpleObserver<JSONEntity> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        map.put("customerNo", AppPreferences.getCustomerNo());
        map.put("cardNo", cardId);
        // Unlike the authLimit calls, this path has no prefix.
        return sendPost("validCreditAndBank", map, simpleObserver);
    }

    public Subscription creditCardOCR(String cardNo, String ocrImg, SimpleObserver<JSONEntity<OcrResult>> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        map.put("customerNo", AppPreferences.getCustomerNo());
        // cardNo is sent as ocrCardNo. The image goes into the file map under ocrCardImg.
        map.put("ocrCardNo", cardNo);
        Map<String, String> fileMap = new HashMap<>();
        fileMap.put("ocrCardImg", ocrImg);
        return sendPostWithHeaders("authLimit/creditCardOCR", map, fileMap, simpleObserver);
    }

    public Subscription creditCard(Map<String, String> map, Map<String, String> fileMap,
                                   SimpleObserver<JSONEntity<OcrResult>> simpleObserver) {
        // A null file map selects a plain POST with no upload. Any non-null map, even an empty
        // one, goes through sendPostWithHeaders.
        if (fileMap == null) {
            return sendPost("authLimit/creditCard", map, simpleObserver);
        }
        return sendPostWithHeaders("authLimit/creditCard", map, fileMap, simpleObserver);
    }

    public Subscription sendTransAuthCodeWithCustomer(String mobile, SimpleObserver<JSONEntity> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        // Same path as sendTransAuthCode, with the stored customerNo added.
        map.put("customerNo", AppPreferences.getCustomerNo());
        return sendGet("transauth/sendCode", map, simpleObserver);
    }

    public Subscription transCustValidCreditCardWithMaps(Map<String, String> maps, Map<String, String> fileMap,
                                                         SimpleObserver<JSONEntity> simpleObserver) {
        // Writes customerNo into the caller's map, so the map must be non-null and mutable, and
        // any customerNo already in it is overwritten.
        maps.put("customerNo", AppPreferences.getCustomerNo());
        return sendPostWithHeaders("transauth/transCustvalidCreditCard", maps, fileMap, simpleObserver);
    }

    public Subscription getPreCardAuthList(Map<String, String> map, SimpleObserver<JSONEntity<PreCardWrapper>> simpleObserver) {
        // Adds customerNo to the caller's map in place, with the same non-null, mutable
        // requirement and overwrite as above.
        map.put("customerNo", AppPreferences.getCustomerNo());
        return sendGet("transauth/getPreCardAuthList", map, simpleObserver);
    }

    public Subscription deletePreCard(Map<String, String> map, SimpleObserver<JSONEntity> simpleObserver) {
        // Same in-place addition of customerNo; the caller's map is changed by this call.
        map.put("customerNo", AppPreferences.getCustomerNo());
        return sendGet("transauth/deletePreCard", map, simpleObserver);
    }


    /**
     * Submits a card for verification; the card image is uploaded only when given.
     * @param bankName
     * @param accountNo
     * @param bankCardImg
     * @return
     */

    public Subscription smTransCustValidCreditCard(String bankName, String accountNo,
                                                   String bankCardImg, SimpleObserver<JSONEntity> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        map.put("bankName", bankName);
        map.put("cardNo", accountNo);
        Map<String, String> fileMap = new HashMap<>();
        // An empty or null image leaves the file map empty, but the request still goes through
        // sendPostWithHeaders.
        if (!TextUtils.isEmpty(bankCardImg)) {
            fileMap.put("ocrBankImg", bankCardImg);
        }
        return sendPostWithHeaders("transauth/SMTransCustvalidCreditCard", map, fileMap, simpleObserver);
    }

    /**
     * Checks whether the card needs verification.
     *
     * @param accountNo
     * @param simpleObserver
     * @return
     */
    public Subscription needSmTransCardAuth(String accountNo, SimpleObserver<JSONEntity<SMAuthResult>> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        // accountNo is sent as cardNo; the reply tells whether a card check is needed before the
        // call above.
        map.put("cardNo", accountNo);
        return sendPost("transauth/needSMtransCardAuth", map, simpleObserver);
    }

    public Observable<ForgetPwdBean> verifyRegisterCode(String phone, String code) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("verCode", code);
        // The type token describes the JSONEntity envelope that postObservable parses, and the
        // anonymous subclass keeps the generic type.
        Type type = new TypeToken<JSONEntity<ForgetPwdBean>>() {
        }.getType();
        // Posts to regSendIdencode, the same path sendRegisterCode uses, adding verCode. The
        // Observable is returned for the caller to subscribe to.
        return postObservable(type, "regSendIdencode", map);
    }

    public Subscription getActivityTime(SimpleObserver<JSONEntity<ActivityIdBean>> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        // themeName is a fixed constant.
        map.put("themeName", "UPSDF201902");
        return sendPost("activity/getTime", map, simpleObserver);
    }

    public Subscription getCustomerChance(String token, SimpleObserver<JSONEntity<ChanceBean>> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        // The token argument is sent as themeId.
        map.put("themeId", token);
        return sendPost("activity/getCustomerChance", map, simpleObserver);
    }

    public Subscription useActivityChance(String number, String encryptPassword, SimpleObserver<JSONEntity> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        map.put("themeId", number);
        // number is sent as themeId and encryptPassword as count.
        map.put("count", encryptPassword);
        return sendPost("activity/useActivityChance", map, simpleObserver);
    }

    public Subscription getAppControlTab(SimpleObserver<JSONEntity<AppInfoBean>> simpleObserver) {
        // A raw empty map is sent, so the request has no parameters.
        return sendGet("app/control/tab", new HashMap(), simpleObserver);
    }

    public Subscription distributeCoupon(SimpleObserver<JSONEntity> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        map.put("activityName", "UPSDF201901");
        // activityName is a fixed constant, and the request is sent as GET.
        return sendGet("activity/distributeCoupont", map, simpleObserver);
    }

    public Subscription getFaceCount(SimpleObserver<JSONEntity<FaceCountBean>> simpleObserver) {
        // No parameters are sent; the reply is the face-recognition count.
        return sendGet("authLimit/faceCount", new HashMap(), simpleObserver);
    }

    public Subscription faceAuth(String faceRecOption, byte[] queryImagePkg,byte[] idCardImage, SimpleObserver<JSONEntity<AmountBean>> simpleObserver) {
        // Builds the same fields as faceRec, including the optional idCardImage and the fixed
        // source label, but posts to authLimit/face.
        Map<String, String> map = new HashMap<>();
        map.put("queryImagePkg", Base64.encodeToString(queryImagePkg, Base64.NO_WRAP));
        map.put("source", "\u53cb\u5237(\u4e2a\u4eba\u7248)");
        map.put("faceRecOption", faceRecOption);
        if (idCardImage != null) {
            map.put("idCardImage", Base64.encodeToString(idCardImage, Base64.NO_WRAP));
        }
        return sendPost("authLimit/face", map, simpleObserver);
    }

    public Subscription saveHandheldImg(String img, SimpleObserver<JSONEntity<Object>> simpleObserver) {
        Map<String, String> map = new HashMap<>();
        // customerNo comes from AppPrefs here, while the other methods read it from
        // AppPreferences.
        map.put("customerNo", AppPrefs.getInstance().getCustomerNo());
        Map<String, String> fileMap = new HashMap<>();
        // The handheld image is the only upload and goes in the file map under handheldImg.
        fileMap.put("handheldImg", img);
        return sendPostWithHeaders("register/saveHandheldImg", map, fileMap, simpleObserver);
    }

    public Subscription getFaceAuthResult(SimpleObserver<JSONEntity<FaceAuthResultBean>> simpleObserver) {
        // A raw empty map is sent, so the request has no parameters.
        return sendGet("register/faceauth/result", new HashMap(), simpleObserver);
    }

}
