/*
 * Turns app actions into HTTP requests against the backend through one shared instance. Each
 * method builds a string map of parameters, often adding session values from AppContext such as
 * the login key, customer number or device ID. It then passes the map and a relative path to the
 * inherited doGet, doPost, doPost2, fileUpload or post helpers. Most methods take a SimpleObserver
 * for the parsed response and return the Subscription so the caller can cancel the call. A few
 * return an Observable instead, which sends nothing until subscribed. The Retrofit service behind
 * getCommonApi is built lazily on first use and then reused.
 */
package com.bramelin.mobile.model;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.zenvito.base.A;
import com.google.gson.reflect.TypeToken;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.client.bean.ishua.MerchantInfoBean;
import com.ng8.mobile.client.bean.ngt.FindUsrNameResult;
import com.ng8.mobile.client.bean.request.ImageBean;
import com.bramelin.mobile.ui.scavengingpayment.mypaycode.MyPayCodeBean;
import com.ng8.mobile.ui.scavengingpayment.mypaycode.PayCodeOrder;
import com.ng8.mobile.ui.scavengingpayment.scancodepay.ScanBean;
import com.ng8.mobile.ui.scavengingpayment.trademanage.TradeOrderDetail;
import com.bramelin.mobile.ui.scavengingpayment.tradeplan.makeplan.MakePlanBean;
import com.bramelin.mobile.ui.scavengingpayment.tradeplan.tradeplandetail.PlanTradeDeatilInfoBean;
import com.bramelin.mobile.ui.scavengingpayment.tradeplan.tradeplanlist.TradePlanBean;
import com.bramelin.mobile.ui.scavengingpayment.uitraderecord.TradeRecordBaen;
import com.bramelin.mobile.ui.scavengingpayment.unionpay.UnionPayBean;
import com.ng8.mobile.ui.scavengingpayment.unionpayqrcode.QRCardInfoBean;
import com.ng8.mobile.ui.scavengingpayment.unionpayqrcode.UnionPayBindResult;
import com.ng8.mobile.ui.scavengingpayment.webviewactivity.UnionPayCardDetail;
import com.ng8.mobile.ui.scavengingpayment.webviewactivity.PayPwdStatusBean;
import com.zenvito.utils.Md5Utils;
import com.bramelin.mobile.utils.Tools;
import com.ng8.okhttp.responseBean.AmountBean;
import com.ng8.okhttp.responseBean.BankName;
import com.ng8.okhttp.responseBean.BaseResponseBean;
import com.ng8.okhttp.responseBean.CashBalanceBean;
import com.ng8.okhttp.responseBean.CashFeeBean;
import com.ng8.okhttp.responseBean.CashHistoryBean;
import com.ng8.okhttp.responseBean.CashRecordDataBean;
import com.ng8.okhttp.responseBean.CheckCustomerBean;
import com.ng8.okhttp.responseBean.CouponsWrapBean;
import com.ng8.okhttp.responseBean.CustomBean;
import com.ng8.okhttp.responseBean.DeviceBindBean;
import com.ng8.okhttp.responseBean.FaceWayBean;
import com.ng8.okhttp.responseBean.ForgetPwdBean;
import com.ng8.okhttp.responseBean.ImageAuthenticationBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.LicenceSwitchBean;
import com.ng8.okhttp.responseBean.LoginBean;
import com.ng8.okhttp.responseBean.MethodBean;
import com.ng8.okhttp.responseBean.MinePageDataBean;
import com.ng8.okhttp.responseBean.ModifyUserNameBean;
import com.ng8.okhttp.responseBean.MsgCenterRegisterJPushBean;
import com.ng8.okhttp.responseBean.MsgCenterUnReadNumBean;
import com.ng8.okhttp.responseBean.MyFreezedCardBean;
import com.ng8.okhttp.responseBean.MyGetRiskBean;
import com.ng8.okhttp.responseBean.MyLimitBaseInfoBean;
import com.ng8.okhttp.responseBean.MyLimitBean;
import com.ng8.okhttp.responseBean.MyRightsBean;
import com.ng8.okhttp.responseBean.MySettleCardBackBean;
import com.ng8.okhttp.responseBean.OcrResult;
import com.ng8.okhttp.responseBean.PreCardWrapper;
import com.ng8.okhttp.responseBean.PromoteLimitBean;
import com.ng8.okhttp.responseBean.RegistBankInfo;
import com.ng8.okhttp.responseBean.ReturnEntity;
import com.ng8.okhttp.responseBean.RiskCaseList;
import com.ng8.okhttp.responseBean.SMAuthResult;
import com.ng8.okhttp.responseBean.SettleAccountInfoBean;
import com.ng8.okhttp.responseBean.SignBean;
import com.ng8.okhttp.responseBean.SmallTicketDataBean;
import com.ng8.okhttp.responseBean.TodayOrderTotalBean;
import com.ng8.okhttp.responseBean.TradeDetailBean;
import com.ng8.okhttp.responseBean.UserInfoBean;
import com.bramelin.okhttp.responseBean.WhiteListUserBean;
import com.ng8.okhttp.responseBean.qrTradeEntity;
import com.bramelin.okhttp.retrofit.SimpleObserver;
import com.net.api.CommonAPI;
import com.net.api.CommonModel;
import com.net.tools.RetrofitCreator;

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
 * 通过Model层统一管理网络接口
 */

public class CustomerAppModel extends CommonModel {
    /**
     * Single shared instance, created on the first getInstance call; the private constructor below
     * keeps other code from creating more.
     */
    private static CustomerAppModel INSTANCE;
    /**
     * Retrofit-backed API service, built on the first getCommonApi call and reused for every later
     * request made through this model.
     */
    private CommonAPI mService;
    private CustomerAppModel(){}

    /**
     * Returns the shared instance, creating it the first time; every later call gets the same
     * object, so mService is built at most once for it.
     */
    public static CustomerAppModel getInstance(){
        if(INSTANCE == null){
            INSTANCE = new CustomerAppModel();
        }
        return INSTANCE;
    }

    /**
     * Lazily builds the service from the default RetrofitCreator bound to the application context.
     * The first caller pays the setup cost and later callers get the cached instance. submitInfo
     * and queryBindCardInfo call this directly instead of going through the helpers.
     */
    @Override
    public CommonAPI getCommonApi() {
        if(mService ==null){
            mService = RetrofitCreator.getDefaultRetrofitCreator(AppContext.getCustomerApp()).getService(CommonAPI.class);
        }
        return mService;
    }



    /**
     * GET keyed only by the operator code held in AppContext; the observer receives an untyped
     * JSONEntity.
     */
    public Subscription balanceAvailable(SimpleObserver<JSONEntity> o){
        Map<String,String> params = new HashMap<>();
        params.put("operatorCode", AppContext.getOperatorCode());
        return doGet("userWithinPower/balanceInquiryAvailable",params,o);
    }



    //获取开启的功能开关
    public Subscription getSwitchConfigs(SimpleObserver<JSONEntity<LicenceSwitchBean>> o){
        // Passes an empty, non-null map, so the request carries no query values; the switch flags
        // arrive as LicenceSwitchBean.
        return doGet("cfg/getSwitchConfigs",new HashMap<String, String>(),o);
    }


    /**
     * First password-recovery step: posts only the phone number to regSendIdencode.
     * sendRegAuthCode4ForgetPwd posts to the same path but also sends a verCode and returns an
     * Observable instead.
     */
    public Subscription regSendIdencodeforForget(String phone, SimpleObserver<JSONEntity<Object>> o) {
        Map<String,String> params = new HashMap<>();
        params.put("phone",phone);
        return doPost("regSendIdencode", params, o);
    }

    /**
     * Posts the phone and the code the user typed under key yzcode; the observer expects a list of
     * CustomBean. getpasswordNextNew sends the same two keys to its own path.
     */
    public Subscription getpasswordNext(String phone, String yzcode, SimpleObserver<JSONEntity<ArrayList<CustomBean>>> o) {
        Map<String,String> params = new HashMap<>();
        params.put("phone",phone);
        params.put("yzcode",yzcode);
        return doPost("getpasswordNext", params, o);
    }
    public Subscription getpasswordNextNew(String phone, String yzcode, SimpleObserver<JSONEntity<ArrayList<CustomBean>>> o) {
        Map<String,String> params = new HashMap<>();
        params.put("phone",phone);
        params.put("yzcode",yzcode);
        return doPost("getpasswordNextNew", params, o);
    }

    /**
     * Deprecated in favour of setPasswordNew. The password is passed through Tools.md5 before it
     * goes into the map, so the typed text itself is not placed in the request.
     */
    @Deprecated
    public Subscription setPassword(String phone, String password, String customerNo, String customerIdentityNo,  String bankCardNo, SimpleObserver<JSONEntity> o) {
        Map<String,String> params = new HashMap<>();
        params.put("phone",phone);
        params.put("password", Tools.md5(password));
        params.put("customerNo",customerNo);
        params.put("customerIdentityNo",customerIdentityNo);
        params.put("bankCardNo",bankCardNo);
        return doPost("setPassword", params, o);
    }
    /**
     * password and confirmPassword are each hashed with Tools.md5 on their own, so two equal
     * inputs still give two equal values in the request. isPerson and the identity fields are sent
     * as given.
     */
    public Subscription setPasswordNew(String phone, String password, String confirmPassword, String customerNo, String customerIdentityNo,  String bankCardNo, String isPerson, SimpleObserver<JSONEntity> o) {
        Map<String,String> params = new HashMap<>();
        params.put("phone",phone);
        params.put("password", Tools.md5(password));
        params.put("confirmPassword", Tools.md5(confirmPassword));
        params.put("customerNo",customerNo);
        params.put("customerIdentityNo",customerIdentityNo);
        params.put("bankCardNo",bankCardNo);
        params.put("isPerson",isPerson);
        return doPost("setPasswordNew", params, o);
    }

    /**
     * Besides the phone, attaches the current login key and the device unique ID, the latter under
     * the key phoneMAC, then posts to userWithinPower/myPowerNew.
     */
    public Subscription myRights(String phone, SimpleObserver<JSONEntity<MyRightsBean>> o) {
        Map<String,String> params = new HashMap<>();
        params.put("phone",phone);
        params.put("loginKey", AppContext.getLoginKey());
        params.put("phoneMAC", AppContext.getDevUniqueID());
        return doPost("userWithinPower/myPowerNew", params, o);
    }
    /**
     * myLimit and myLimitBaseInfo send the same GET to userWithinPower/myLimit with the same phone
     * parameter. They differ only in the bean the observer expects: MyLimitBean here,
     * MyLimitBaseInfoBean below.
     */
    public Subscription myLimit(String phone,  SimpleObserver<JSONEntity<MyLimitBean>> o) {
        Map<String,String> params = new HashMap<>();
        params.put("phone",phone);
        return doGet("userWithinPower/myLimit", params, o);
    }

    public Subscription myLimitBaseInfo(String phone, SimpleObserver<JSONEntity<MyLimitBaseInfoBean>> o) {
        Map<String,String> params = new HashMap<>();
        params.put("phone",phone);
        return doGet("userWithinPower/myLimit", params, o);
    }
    /**
     * No parameters: null is handed to doGet as the map; the observer expects a list of
     * MethodBean.
     */
    public Subscription myAuthMethods(SimpleObserver<JSONEntity<ArrayList<MethodBean>>> o) {
        return doGet("increaseLimit/authMethods", null, o);
    }

    public Subscription getFaceWay(SimpleObserver<JSONEntity<FaceWayBean>> o) {
        return doGet("increaseLimit/faceRecAuth/option", null, o);
    }

    /**
     * Posts the amount string to zztx/queryProductAmount; the observer is typed for CashFeeBean
     * itself rather than a JSONEntity wrapper.
     */
    public Subscription getCashFee(String amount,SimpleObserver<CashFeeBean> o) {
        Map<String,String> params = new HashMap<>();
        params.put("amount",amount);
        return doPost("zztx/queryProductAmount", params, o);
    }


    /**
     * Same single amount parameter as getCashFee, but sent to zztx/selfHelpMoney, and the result
     * is typed as CheckCustomerBean.
     */
    public Subscription sendCashData(String amount,SimpleObserver<CheckCustomerBean> o) {
        Map<String,String> params = new HashMap<>();
        params.put("amount",amount);
        return doPost("zztx/selfHelpMoney", params, o);
    }

    /**
     * Parameterless POST (null map) to zztx/detailedBalance; the result is typed as
     * CashBalanceBean.
     */
    public Subscription queryCashRule(SimpleObserver<CashBalanceBean> o) {
        return doPost("zztx/detailedBalance", null, o);
    }

    /**
     * checkBalance and checkCashableAmount both post to zztx/selAccountState with no parameters
     * and expect the same CheckCustomerBean, so the two calls send identical requests.
     */
    public Subscription checkBalance(SimpleObserver<CheckCustomerBean> o) {
        return doPost("zztx/selAccountState", null, o);
    }

    /**
     * Sends the given customer number together with the login key taken from AppContext.
     */
    public Subscription checkCreditQualificationStatus(String customerNo, SimpleObserver<JSONEntity<ReturnEntity>> o) {
        Map<String,String> params = new HashMap<>();
        params.put("customerNo",customerNo);
        params.put("loginKey",AppContext.getLoginKey());
        return doPost("userWithinPower/myCreditQualificationStatus", params, o);
    }

    /**
     * The phon argument is sent under the key phone, the login key is added from AppContext, and
     * the request is a GET.
     */
    public Subscription myPowerLevel(String customerNo, String phon, SimpleObserver<JSONEntity<Map<String,String>>> o) {
        Map<String,String> params = new HashMap<>();
        params.put("customerNo",customerNo);
        params.put("phone",phon);
        params.put("loginKey", AppContext.getLoginKey());
        return doGet("user/myPowerLevel", params, o);
    }

    /**
     * No parameters; the observer expects MsgCenterRegisterJPushBean directly, not wrapped in
     * JSONEntity.
     */
    public Subscription sendmsg( SimpleObserver<MsgCenterRegisterJPushBean> o) {
        return doPost("register/sendmsg", null, o);
    }

    /**
     * The url argument is used as the request path unchanged, so the caller picks the endpoint;
     * the body is expected as a list of ImageBean.
     */
    public Subscription getAdInfo(String url, SimpleObserver<List<ImageBean>> o) {
        return doGet(url, null, o);
    }

    /**
     * Posts bank name, bank code and area code exactly as passed; the observer expects a list of
     * BankName matches.
     */
    public Subscription getBranch(String bankName,String bankCode,String areaCode,
                                  SimpleObserver<JSONEntity<ArrayList<BankName>>> o) {
        Map<String,String> params = new HashMap<>();
        params.put("bankName",bankName);
        params.put("bankCode",bankCode);
        params.put("areaCode",areaCode);
        return doPost("bankcard/bankAutoComplete", params, o);
    }

    /**
     * Same path and key as getBankCardInfo; only the observer type differs, RegistBankInfo here
     * and an untyped JSONEntity there.
     */
    public Subscription getRegistBankCardInfo(String bankCardNo,
                                              SimpleObserver<JSONEntity<RegistBankInfo>> o) {
        Map<String,String> params = new HashMap<>();
        params.put("bankCardNo",bankCardNo);
        return doPost("bankcard/registBankCardInfo", params, o);
    }

    /**
     * Always sends phoneNo from the stored user name. customerNo is added only when the stored
     * customer number equals the literal noCustomerNo, and then it is sent as an empty string. For
     * any other stored value the key is left out. Example: a stored "noCustomerNo" gives
     * customerNo="" in the query, while a stored "123" gives no customerNo key at all.
     */
    public Subscription loadData(SimpleObserver<MinePageDataBean> o) {
        Map<String,String> params = new HashMap<>();
        params.put("phoneNo", AppContext.getUserName());
        if ("noCustomerNo".equals(AppContext.getCustomerNo())) {
            params.put("customerNo", "");
        }
        return doGet("user/getAccountInfo", params, o);
    }


    /**
     * GET carrying only the login key; the observer expects MySettleCardBackBean.
     */
    public Subscription loadSettleCard(SimpleObserver<MySettleCardBackBean> o) {
        Map<String,String> params = new HashMap<>();
        params.put("loginKey",AppContext.getLoginKey());
        return doGet("settle/settleCardInfo", params, o);
    }


    /**
     * GET with the customer number from AppContext; the result is typed as MyGetRiskBean.
     */
    public Subscription getRisk( SimpleObserver<JSONEntity<MyGetRiskBean>> o) {
        Map<String,String> params = new HashMap<>();
        params.put("customerNo",AppContext.getCustomerNo());
        return doGet("transauth/getRiskIfOrNoNew", params, o);
    }

    /**
     * loadCashHistoryData and getCashRecordList both target zztx/queryWithdrawList with the same
     * page key. This one uses GET and CashHistoryBean; the other uses POST and CashRecordDataBean.
     */
    public Subscription loadCashHistoryData(String page,SimpleObserver<CashHistoryBean> o) {
        Map<String,String> params = new HashMap<>();
        params.put("page",page);
        return doGet("zztx/queryWithdrawList", params, o);
    }


    /**
     * The three images go in the file map and the plain-parameter map is null, so the upload
     * carries only these three image parts.
     */
    public Subscription reUploadCardImg(String cardImage1, String cardImage2, String cardImage3,SimpleObserver<JSONEntity> o) {
        Map<String,String> params = new HashMap<>();
        params.put("cardImage1",cardImage1);
        params.put("cardImage2",cardImage2);
        params.put("cardImage3",cardImage3);
        return fileUpload("register/reUploadCardImg", null, params, o);
    }



    /**
     * The three findUserNameStep variants take both the path and the map from the caller
     * unchanged. The first two use GET and the last uses POST, and each expects a different result
     * type.
     */
    public Subscription findUserNameStepWithLogin(String url, Map<String, String> params, SimpleObserver<JSONEntity<ModifyUserNameBean>> o) {
        return doGet(url, params, o);
    }


    public Subscription findUserNameStepWithOutLogin(String url, Map<String, String> params, SimpleObserver<JSONEntity<ArrayList<ModifyUserNameBean>>> o) {
        return doGet(url, params, o);
    }


    public Subscription findUserNameStep(String url, Map<String, String> params, SimpleObserver<FindUsrNameResult> o) {
        return doPost(url, params, o);
    }

    /**
     * POST version of loadCashHistoryData: same path and page key, result typed as
     * CashRecordDataBean.
     */
    public Subscription getCashRecordList( String page,SimpleObserver<CashRecordDataBean> o) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        return doPost("zztx/queryWithdrawList", params, o);
    }

    /**
     * Sends a GET to a caller-supplied URL with an inline observer whose onParse ignores the
     * response. Only the request itself has an effect, though the returned Subscription still lets
     * the caller cancel it.
     */
    public Subscription exposureAd(String url) {
        return doGet(url, null, new SimpleObserver<JSONEntity>() {
            @Override
            public void onParse(JSONEntity response) {

            }
        });
    }

    /**
     * The card number is a plain parameter while the image goes in the file map under ocrCardImg,
     * making a multipart upload to creditCardAuth/submitCTCardOCRAuth.
     */
    public Subscription ctImageAuthentication(String ocrCardNo, String ocrCardImg, SimpleObserver<JSONEntity<ImageAuthenticationBean>> o) {
        Map<String,String> params = new HashMap<>();
        params.put("ocrCardNo", ocrCardNo);
        Map<String,String> fileParams = new HashMap<>();
        fileParams.put("ocrCardImg", ocrCardImg);
        return fileUpload("creditCardAuth/submitCTCardOCRAuth", params, fileParams, o);
    }

    /**
     * Posts the caller's map as is; nothing is added to it.
     */
    public Subscription validVirtualOperator( Map<String,String> map, SimpleObserver<JSONEntity> o) {
        return doPost("validVirtualOperator", map, o);
    }

    /**
     * Posts the phone number under the key phoneNo to authLimit/sendValidCode.
     */
    public Subscription sendValidNum( String phoneNo, SimpleObserver<JSONEntity> o) {
        Map<String, String> map = new HashMap<>();
        map.put("phoneNo", phoneNo);
        return doPost("authLimit/sendValidCode", map, o);
    }

    /**
     * Posts the caller's map unchanged; the observer is typed for MerchantInfoBean rather than
     * JSONEntity.
     */
    public Subscription getCustomerInfo(Map<String, String>map , SimpleObserver<MerchantInfoBean> o) {
        return doPost("getCustomerInfo", map, o);
    }

    /**
     * GET with the product type alone; the result is typed as SettleAccountInfoBean.
     */
    public Subscription getSettleAccountInfo( String productType, SimpleObserver<SettleAccountInfoBean> o) {
        Map<String, String> map = new HashMap<>();
        map.put("productType", productType);
        return doGet("settle/settleAccountInfo", map, o);
    }

    /**
     * The text part mixes caller values with session values from AppContext: login key, device ID
     * (sent twice, as phoneMAC and uniqueSign), pin key, MAC key and located address. It also adds
     * fixed values for typeNo, business_type and mobileOS, plus the local IP from Tools. The keys
     * Lng, Lat and IP are capitalised. The two card images travel in the file map.
     */
    public Subscription savePersonInfo(String accountName, String idNo, String cardImage1, String cardImage2, String lng, String lat,
                                       SimpleObserver<JSONEntity<LoginBean>> o) {
        Map<String, String> map = new HashMap<>();
        map.put("loginKey", AppContext.getLoginKey());
        map.put("phoneMAC", AppContext.getDevUniqueID());
        map.put("pinKey", AppContext.getnfcPK());
        map.put("accountName", accountName);
        map.put("macKey", AppContext.getMacKey());
        map.put("idNo", idNo);
        map.put("addressDetail", AppContext.getLocateAddress());
        map.put("typeNo", "_singleFixed");
        map.put("uniqueSign",AppContext.getDevUniqueID());
        map.put("business_type","UPAY");
        map.put("Lng",lng);
        map.put("Lat",lat);
        map.put("IP",Tools.getLocalIpAddress());
        map.put("mobileOS","Android");
        Map<String, String> fileParams = new HashMap<>();
        fileParams.put("cardImage1", cardImage1);
        fileParams.put("cardImage2", cardImage2);
        return fileUpload("register/submitIdentityInfo", map, fileParams, o);
    }

    /**
     * Posts the device serial number and the merchant code; the result is typed as DeviceBindBean.
     */
    public Subscription bindDevice(String sn,String merchantCode,SimpleObserver<DeviceBindBean> o){
        Map<String,String>map = new HashMap<>();
        map.put("sn",sn);
        map.put("merchantCode",merchantCode);
        return doPost("machineBind/bindding",map,o);
    }

    /**
     * GET carrying only the serial number; the result is DeviceBindBean wrapped in JSONEntity.
     */
    public Subscription isFreezeMachine(String sn,SimpleObserver<JSONEntity<DeviceBindBean>> o){
        Map<String,String>map = new HashMap<>();
        map.put("sn",sn);
        return doGet("machineBind/isFreezeMachine",map,o);
    }
    /**
     * Sends the identity fields of savePersonInfo to register/modifyIndentityInfo instead. It
     * omits phoneMAC, pinKey, macKey and typeNo; the two images again go in the file map.
     */
    public Subscription modifyPersonInfo(String accountName, String idNo, String cardImage1, String cardImage2, String lng, String lat,
                                         SimpleObserver<JSONEntity<LoginBean>> o) {
        Map<String, String> map = new HashMap<>();
        map.put("loginKey", AppContext.getLoginKey());
        map.put("accountName", accountName);
        map.put("idNo", idNo);
        map.put("addressDetail", AppContext.getLocateAddress());
        map.put("uniqueSign",AppContext.getDevUniqueID());
        map.put("business_type","UPAY");
        map.put("Lng",lng);
        map.put("Lat",lat);
        map.put("IP", Tools.getLocalIpAddress());
        map.put("mobileOS","Android");
        Map<String, String> fileParams = new HashMap<>();
        fileParams.put("cardImage1", cardImage1);
        fileParams.put("cardImage2", cardImage2);
        return fileUpload("register/modifyIndentityInfo", map, fileParams, o);
    }

    /**
     * findUserInfo and getUserInfo send the same loginKey-only request to
     * register/queryIndentityInfo; this one starts at once and reports to the observer.
     */
    public Subscription findUserInfo(SimpleObserver<JSONEntity<UserInfoBean>> o) {
        Map<String, String> map = new HashMap<>();
        map.put("loginKey", AppContext.getLoginKey());
        return doPost("register/queryIndentityInfo", map, o);
    }

    /**
     * Builds an Observable instead of subscribing, so nothing is sent until the caller subscribes.
     * The anonymous TypeToken subclass keeps the full generic type JSONEntity<UserInfoBean>, which
     * type erasure would otherwise drop, and hands it to post for reading the body.
     */
    public Observable<UserInfoBean> getUserInfo(){
        Map<String, String> map = new HashMap<>();
        map.put("loginKey", AppContext.getLoginKey());
        Type type = new TypeToken<JSONEntity<UserInfoBean>>(){}.getType();
        Observable<UserInfoBean> observable = post(type,"register/queryIndentityInfo",map);
        return observable;
    }

    /**
     * Posts seven caller-supplied card and branch fields plus a fixed source value; unlike
     * changeSetttlementCard it adds no login key.
     */
    public Subscription submitSetttlementCard(String bankCardNo, String province, String city, String cityCode,
                                              String bankCode, String branchesBank, String cnapsNo, SimpleObserver<JSONEntity<LoginBean>> o) {
        Map<String, String> map = new HashMap<>();
        map.put("bankCardNo", bankCardNo);
        map.put("province", province);
        map.put("city", city);
        map.put("cityCode", cityCode);
        map.put("bankCode", bankCode);
        map.put("branchesBank", branchesBank);
        map.put("cnapsNo", cnapsNo);
        map.put("source", "YOUSHUA");
        return doPost("register/submitSettleInfo", map, o);
    }

    /**
     * Observer-based overload: posts the login key plus eleven caller-supplied identity, card and
     * branch fields to settle/modifySettleCard.
     */
    public Subscription changeSetttlementCard(String idNo, String bankAccountName, String cardId, String cardNo,
                                              String bankCode, String branch, String city, String cityCode,
                                              String province, String cnapsNo, String clearNo, SimpleObserver<JSONEntity<Object>> o) {
        Map<String, String> map = new HashMap<>();
        map.put("loginKey", AppContext.getLoginKey());
        map.put("idNo", idNo);
        map.put("bankAccountName", bankAccountName);
        map.put("cardId", cardId);
        map.put("cardNo", cardNo);
        map.put("bankCode", bankCode);
        map.put("branch",branch);
        map.put("city",city);
        map.put("cityCode",cityCode);
        map.put("province",province);
        map.put("cnapsNo",cnapsNo);
        map.put("clearNo",clearNo);
        return doPost("settle/modifySettleCard", map, o);
    }

    /**
     * Observable overload of the method above, with the same map and path. Nothing is sent until
     * subscription, and the body type given to post is JSONEntity<Void>, so no payload object is
     * read from it.
     */
    public Observable<JSONEntity> changeSetttlementCard(String idNo, String bankAccountName, String cardId, String cardNo,
                                                        String bankCode, String branch, String city, String cityCode,
                                                        String province, String cnapsNo, String clearNo) {
        Map<String, String> map = new HashMap<>();
        map.put("loginKey", AppContext.getLoginKey());
        map.put("idNo", idNo);
        map.put("bankAccountName", bankAccountName);
        map.put("cardId", cardId);
        map.put("cardNo", cardNo);
        map.put("bankCode", bankCode);
        map.put("branch",branch);
        map.put("city",city);
        map.put("cityCode",cityCode);
        map.put("province",province);
        map.put("cnapsNo",cnapsNo);
        map.put("clearNo",clearNo);
        Observable<JSONEntity> observable = post(new TypeToken<JSONEntity<Void>>(){}.getType(),"settle/modifySettleCard",map);
        return observable;
    }

    /**
     * Posts the login key and the card number; the reply is typed as MySettleCardBackBean.
     */
    public Subscription isModifySetttlementCard(String cardNo, SimpleObserver<JSONEntity<MySettleCardBackBean>> o) {
        Map<String, String> map = new HashMap<>();
        map.put("loginKey", AppContext.getLoginKey());
        map.put("cardNo",cardNo);
        return doPost("settle/ifCanModifyCard", map, o);
    }

    /**
     * Sends the same request as checkBalance: a parameterless POST to zztx/selAccountState typed
     * as CheckCustomerBean.
     */
    public Subscription checkCashableAmount(SimpleObserver<CheckCustomerBean> o) {
        return doPost("zztx/selAccountState", null, o);
    }

    /**
     * Posts the order type and order number to order/getYearOrderInfo; the result is typed as
     * TradeDetailBean.
     */
    public Subscription getTradeDetail(String orderType, String orderNo, SimpleObserver<JSONEntity<TradeDetailBean>> o) {
        Map<String, String> map = new HashMap<>();
        map.put("orderType",orderType);
        map.put("orderNo",orderNo);
        return doPost("order/getYearOrderInfo", map, o);
    }


    /**
     * Parameterless POST; the observer expects SignBean directly.
     */
    public Subscription checkSign(SimpleObserver<SignBean> o) {
        return doPost("user/isSign", null, o);
    }

    /**
     * Posts the amount and auth code from the caller, the customer number from AppContext sent
     * under the key partner, and the login key. The result is typed as qrTradeEntity.
     */
    public Subscription getTradeResult(String amount, String authCode, SimpleObserver<qrTradeEntity> o) {
        Map<String, String> map = new HashMap<>();
        map.put("amount",amount);
        map.put("partner",AppContext.getCustomerNo());
        map.put("authCode",authCode);
        map.put("loginKey",AppContext.getLoginKey());
        return doPost("trade", map, o);
    }

    /**
     * Goes through doPost2 rather than doPost. The device ID comes from AppContext, and OS version
     * and model come from Build; bizType is a fixed value.
     */
    public Subscription pushLoginMessage(String loginTime, String loginPhoneNumber, String loginResult, String lng, String lat,
                                         String failureCase,
                                         SimpleObserver<BaseResponseBean> o) {
        Map<String, String> map = new HashMap<>();
        map.put("loginTime",loginTime);
        map.put("loginPhoneNumber",loginPhoneNumber);
        map.put("loginResult",loginResult);
        map.put("uniqueSign",AppContext.getDevUniqueID());
        map.put("Lng",lng);
        map.put("Lat",lat);
        // TextUtils.isEmpty treats null the same as "", so a missing release or model string goes
        // into the map as "" and never as null.
        map.put("mobileOS", TextUtils.isEmpty(Build.VERSION.RELEASE)? "":Build.VERSION.RELEASE);
        map.put("mobileBrand",TextUtils.isEmpty(Build.MODEL)? "":Build.MODEL);
        map.put("failureCase",failureCase);
        map.put("bizType","I_Swipe");
        return doPost2("userlogin/pushloginmessage", map, o);
    }

    /**
     * Both images are Base64-encoded with NO_WRAP, so each becomes one line with no newline
     * characters. For example, a 3-byte array turns into 4 characters and a 4-byte array into 8,
     * including two padding characters. queryImagePkg is always encoded; source is a fixed label.
     */
    public Subscription faceRecogntionWay(String faceRecOption, byte[] queryImagePkg, byte[] idCardImage, SimpleObserver<JSONEntity<AmountBean>>o) {
        Map<String, String> map=new HashMap<>();
        map.put("queryImagePkg", Base64.encodeToString(queryImagePkg,Base64.NO_WRAP));
        map.put("source","友刷(个人版)");
        map.put("faceRecOption", faceRecOption);
        // The second image is optional: when it is null the idCardImage key is left out entirely
        // rather than sent empty.
        if(idCardImage!=null){
            map.put("idCardImage", Base64.encodeToString(idCardImage,Base64.NO_WRAP));
        }
        return doPost("authLimit/faceRec",map,o);
    }

    /**
     * The observer comes first and the path second; the path is used as given and no parameters
     * are sent.
     */
    public Subscription getIma(SimpleObserver<SmallTicketDataBean> o, String pathName) {
        return doPost(pathName, null, o);
    }

    /**
     * GET with the product type; the result is typed as TodayOrderTotalBean.
     */
    public Subscription getTodayBalance( String productType, SimpleObserver<JSONEntity<TodayOrderTotalBean>> o) {
        Map<String, String> map = new HashMap<>();
        map.put("productType", productType);
        return doGet("order/getTodayOrderTotal", map, o);
    }

    /**
     * The int page is turned into text by string concatenation, so page 3 becomes "3"; status is
     * passed unchanged.
     */
    public Subscription getCouponsDetails( String status, int page, SimpleObserver<JSONEntity<CouponsWrapBean>> o) {
        Map<String, String> map = new HashMap<>();
        map.put("page", page+"");
        map.put("status", status);
        return doGet("coupones/getCouponesDetails", map, o);
    }

    /**
     * Sends the customer number under user_no with fixed app and companySources values; the result
     * is typed as MsgCenterUnReadNumBean.
     */
    public Subscription queryRiskSatus(SimpleObserver<MsgCenterUnReadNumBean> o) {
        Map<String, String> map = new HashMap<>();
        map.put("user_no", AppContext.getCustomerNo());
        map.put("app","YOUSHUA");
        map.put("companySources","KAYOU");
        return doGet("product/getThatSendMessage", map, o);
    }

    /**
     * A null or empty tradeAmount is sent as "0", so the key always has a value. For example, ""
     * becomes "0" while "25.00" is sent unchanged.
     */
    public Subscription findCouponesDetailsByUse(String settleType, String tradeType, String tradeAmount,
                                                 SimpleObserver<JSONEntity<CouponsWrapBean>> o) {
        Map<String, String> map = new HashMap<>();
        map.put("tradeType", tradeType);
        map.put("tradeAmount", TextUtils.isEmpty(tradeAmount) ? "0" : tradeAmount);
        map.put("settleType", settleType);
        return doGet("coupones/findCouponesDetailsByUse", map, o);
    }

    /**
     * Adds the customer number from AppContext to the caller's coupon and trade values.
     * tradeAmount falls back to "0" when null or empty, the same rule as findCouponesDetailsByUse.
     * The result is a Boolean inside JSONEntity.
     */
    public Subscription checkCoupons( String id, String fee, String tradeAmount, String tradeType,
                                      String settleType, String couponNo, SimpleObserver<JSONEntity<Boolean>> o) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("fee", fee);
        map.put("couponNo",couponNo);
        map.put("tradeType", tradeType);
        map.put("settleType", settleType);
        map.put("tradeAmount", TextUtils.isEmpty(tradeAmount) ? "0" : tradeAmount);
        map.put("customerNo", AppContext.getCustomerNo());
        return doGet("coupones/checkCouponesDetailsByParam", map, o);
    }

    /**
     * GET with an empty, non-null map to transauth/getRiskDetail; the result is typed as
     * MyFreezedCardBean.
     */
    public Subscription loadCard(SimpleObserver<JSONEntity<MyFreezedCardBean>> o) {
        return doGet("transauth/getRiskDetail", new HashMap<String, String>(), o);
    }
    /**
     * getAuthNo and sendCode both GET transauth/sendCode with the phone under the key mobile; only
     * sendCode also adds customerNo.
     */
    public Subscription getAuthNo(String phone, SimpleObserver<JSONEntity> o) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        return doGet("transauth/sendCode", map, o);
    }

    /**
     * Eight values go in as text fields and the two OCR images go in the file map, making a
     * multipart upload. transCustvalidCreditCard posts to the same path with a map the caller
     * builds.
     */
    public Subscription goUnFreeze(String code, String customerName, String cardNo, String phone, String ocrBankImg,
                                   String ocrCardImg, String authMark, String identityCard, String bankName, String authType,
                                   SimpleObserver<JSONEntity> o) {
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        map.put("customerName", customerName);
        map.put("cardNo", cardNo);
        map.put("phone", phone);
        map.put("authMark",authMark);
        map.put("identityCard",identityCard);
        map.put("bankName",bankName);
        map.put("authType",authType);
        Map<String, String> fileParams = new HashMap<>();
        fileParams.put("ocrBankImg", ocrBankImg);
        fileParams.put("ocrCardImg", ocrCardImg);
        return fileUpload("transauth/transCustvalidCreditCard", map, fileParams, o);
    }


    /**
     * Same path and key as getRegistBankCardInfo, but the observer takes an untyped JSONEntity.
     */
    public Subscription getBankCardInfo(String bankCardNo, SimpleObserver<JSONEntity> o) {
        Map<String, String> map = new HashMap<>();
        map.put("bankCardNo", bankCardNo);
        return doPost("bankcard/registBankCardInfo", map, o);
    }

    /**
     * GET with the product type and the POS serial number held in AppContext.
     */
    public Subscription mdtips(String productType, SimpleObserver<JSONEntity<HashMap<String, String>>> o) {
        Map<String, String> map = new HashMap<>();
        map.put("productType", productType);
        map.put("posSn", AppContext.getSn());
        return doGet("mdtips", map, o);
    }

    /**
     * Posts the fixed listKey value credit; the observer is typed for WhiteListUserBean directly.
     */
    public Subscription isWhite(SimpleObserver<WhiteListUserBean> o) {
        Map<String, String> map = new HashMap<>();
        map.put("listKey", "credit");
        return doPost("whitelist/isWhite", map, o);
    }

    /**
     * GET with a null map; the result is a string map inside JSONEntity.
     */
    public Subscription freezeIfOrNo( SimpleObserver<JSONEntity<Map<String,String>>> o) {
        return doGet("market/freezeIfOrNo", null, o);
    }
    /**
     * GET with the customer number from AppContext; the result is typed as RiskCaseList.
     */
    public Subscription riskCaseList(SimpleObserver<JSONEntity<RiskCaseList>> o) {
        Map<String, String> map = new HashMap<>();
        map.put("customerNo", AppContext.getCustomerNo());
        return doGet("risk/riskCaseList", map, o);
    }

    /**
     * GET with the case code and the customer number.
     */
    public Subscription getCaseDescription(String code, SimpleObserver<JSONEntity<MyGetRiskBean>> o) {
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        map.put("customerNo", AppContext.getCustomerNo());
        return doGet("risk/getCaseDescription", map, o);
    }

    /**
     * Calls the service's fileUpload directly, with headers from getHeaders, the text map and the
     * list of file entries. subscribeOn(Schedulers.io()) runs the request on the IO pool and
     * observeOn(AndroidSchedulers.mainThread()) delivers results on the main thread, where
     * observer code may update the UI.
     */
    public Subscription submitInfo(String code, String processInstanceId,
                                   List<String> files, SimpleObserver<JSONEntity> o) {
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        map.put("processInstanceId", processInstanceId);
        map.put("customerNo", AppContext.getCustomerNo());
        return getCommonApi().fileUpload("risk/submitRiskCaseData", getHeaders(), map, files).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(o);
    }

    /**
     * The payment password is hashed with Tools.md5 before it is posted along with the card code.
     */
    public Subscription relieveCardInfo(String cardCode, String payPassWord, SimpleObserver<JSONEntity> o) {
        Map<String,String> map=new HashMap<>();
        map.put("cardCode",cardCode);
        map.put("payPassWord", Tools.md5(payPassWord));
        return doPost("upqr/relieveCardInfo",map,o);
    }

    /**
     * Posts an empty map rather than null; the result is a list of QRCardInfoBean.
     */
    public Subscription getCardInfos(SimpleObserver<JSONEntity<ArrayList<QRCardInfoBean>>> o) {
        Map<String,String> map=new HashMap<>();
        return doPost("upqr/getCardInfos",map,o);
    }

    /**
     * Same path as findCardInfo. This one looks up by cardNo and sends orderCode as an empty
     * string, while findCardInfo sends only orderCode.
     */
    public Subscription checkCardisBind(String cardNo, SimpleObserver<JSONEntity<UnionPayCardDetail>> o) {
        HashMap<String,String> map=new HashMap<>();
        map.put("cardNo",cardNo);
        map.put("orderCode","");
        return doPost("upqr/findCardInfo",map,o);
    }

    /**
     * Posts the phone bound to the card, the card number and the device ID, type and source IP,
     * all as passed by the caller.
     */
    public Subscription bindBankCard(String cardBindPhoneNo,String cardNo,String deviceID,String deviceType,String sourceIP,
                                     SimpleObserver<JSONEntity<UnionPayBindResult>> o) {
        HashMap<String,String> map=new HashMap<>();
        map.put("cardBindPhoneNo",cardBindPhoneNo);
        map.put("cardNo",cardNo);
        map.put("deviceID",deviceID);
        map.put("deviceType",deviceType);
        map.put("sourceIP",sourceIP);
        return doPost("upqr/bindCardInfo",map,o);
    }

    public Subscription findCardInfo(String orderCode,
                                     SimpleObserver<JSONEntity<UnionPayCardDetail>> o) {
        HashMap<String,String> map=new HashMap<>();
        map.put("orderCode",orderCode);
        return doPost("upqr/findCardInfo",map,o);
    }

    /**
     * Posts an empty map; the observer expects PayPwdStatusBean directly.
     */
    public Subscription findPayPwd(SimpleObserver<PayPwdStatusBean> o) {
        HashMap<String,String> map=new HashMap<>();
        return doPost("upqr/findPayPwd",map,o);
    }

    /**
     * Both values are hashed with Tools.md5 before sending, each on its own.
     */
    public Subscription setPayPassword(String payPassword,String confirmPassword,SimpleObserver<JSONEntity> o) {
        HashMap<String,String> map=new HashMap<>();
        map.put("payPassword",Tools.md5(payPassword));
        map.put("confirmPassword",Tools.md5(confirmPassword));
        return doPost("upqr/setPayPassword",map,o);
    }

    /**
     * Posts the phone number under phoneNo to upqr/sendIdencode.
     */
    public Subscription qrSendIdencodeforForget(String phoneNo, SimpleObserver<JSONEntity> o) {
        HashMap<String,String> map=new HashMap<>();
        map.put("phoneNo",phoneNo);
        return doPost("upqr/sendIdencode",map,o);
    }

    /**
     * The argument yzCode is sent under the lower-case key yzcode.
     */
    public Subscription getQrPasswordNext(String phoneNo,String yzCode,SimpleObserver<JSONEntity> o) {
        HashMap<String,String> map=new HashMap<>();
        map.put("phoneNo",phoneNo);
        map.put("yzcode",yzCode);
        return doPost("upqr/getPwdNext",map,o);
    }

    /**
     * All three passwords are hashed with Md5Utils.toMd5Hex before sending, not with Tools.md5 as
     * in setPayPassword.
     */
    public Subscription modifyQrPassword(String oldPassword,String newPassword,String confirmNewPassword,
                                         SimpleObserver<JSONEntity> o) {
        HashMap<String,String> map=new HashMap<>();
        map.put("oldPassword", Md5Utils.toMd5Hex(oldPassword));
        map.put("newPassword",Md5Utils.toMd5Hex(newPassword));
        map.put("confirmNewPassword",Md5Utils.toMd5Hex(confirmNewPassword));
        return doPost("upqr/modifyPayPassword",map,o);
    }

    /**
     * payPassword is put in the map exactly as received, with no hashing here, so any hashing is
     * left to the caller. The other values are passed through unchanged.
     */
    public Subscription payOrder(String orderCode,String txnAmt,String payerComments,String cardCode,
                                 String deviceID,String deviceType,String sourceIP,String payPassword,
                                 SimpleObserver<JSONEntity<PayCodeOrder>> o) {
        HashMap<String,String> map=new HashMap<>();
        map.put("orderCode",orderCode);
        map.put("txnAmt",txnAmt);
        map.put("payerComments",payerComments);
        map.put("cardCode",cardCode);
        map.put("deviceID",deviceID);
        map.put("deviceType",deviceType);
        map.put("sourceIP",sourceIP);
        map.put("payPassword",payPassword);
        return doPost("upqr/payOrder",map,o);
    }

    /**
     * Posts the order code; the result is typed as PayCodeOrder.
     */
    public Subscription findOrderCode(String orderCode, SimpleObserver<JSONEntity<PayCodeOrder>> o) {
        HashMap<String,String> map=new HashMap<>();
        map.put("orderCode",orderCode);
        return doPost("upqr/findOrderCode",map,o);
    }

    /**
     * Posts the payment code; the result is a list of TradeRecordBaen.
     */
    public Subscription getPayOrderList(String paymentCode,
                                         SimpleObserver<JSONEntity<ArrayList<TradeRecordBaen>>> o) {
        HashMap<String,String> map=new HashMap<>();
        map.put("paymentCode",paymentCode);
        return doPost("upqr/getPayOrderList",map,o);
    }

    /**
     * Posts the scanned QR code text; the result is typed as ScanBean.
     */
    public Subscription getOrder(String qrCode,SimpleObserver<JSONEntity<ScanBean>> o) {
        HashMap<String,String> map=new HashMap<>();
        map.put("qrCode",qrCode);
        return doPost("upqr/getOrder",map,o);
    }

    /**
     * Posts the card code and the device ID, type and source IP; the result is typed as
     * MyPayCodeBean.
     */
    public Subscription getC2BCode(String cardCode,String deviceID,String deviceType,String sourceIP,
                                   SimpleObserver<JSONEntity<MyPayCodeBean>> o) {
        HashMap<String,String> map=new HashMap<>();
        map.put("cardCode",cardCode);
        map.put("deviceID",deviceID);
        map.put("deviceType",deviceType);
        map.put("sourceIP",sourceIP);
        return doPost("upqr/getC2B",map,o);
    }

    /**
     * The password goes under the key payPassWord, capital W, and is sent unhashed, as in
     * payOrder.
     */
    public Subscription payPasswordPass(String orderCode,String payPassWord,
                                        SimpleObserver<JSONEntity<PayCodeOrder>> o) {
        HashMap<String,String> map=new HashMap<>();
        map.put("orderCode",orderCode);
        map.put("payPassWord",payPassWord);
        return doPost("upqr/payPasswordPass",map,o);
    }

    /**
     * Posts nine caller values unchanged, payPassword included without hashing; the result is
     * typed as UnionPayBean.
     */
    public Subscription trade(String txnAmt,String cardCode,String payPassword,
                              String optionalCustomerNo,String deviceID,String deviceType,String sourceIP,String settleTn,
                              String planDetailId,SimpleObserver<JSONEntity<UnionPayBean>> o) {
        HashMap<String,String> map=new HashMap<>();
        map.put("txnAmt",txnAmt);
        map.put("cardCode",cardCode);
        map.put("payPassword",payPassword);
        map.put("optionalCustomerNo",optionalCustomerNo);
        map.put("deviceID",deviceID);
        map.put("deviceType",deviceType);
        map.put("sourceIP",sourceIP);
        map.put("settleTn",settleTn);
        map.put("planDetailId",planDetailId);
        return doPost("upqr/trade",map,o);
    }

    /**
     * Posts ten caller-supplied amount, card, device and bank fields unchanged; the result is
     * typed as MakePlanBean.
     */
    public Subscription addOrder(String txnAmt, String cardCode, String deviceID, String deviceType, String sourceIP,
                                 String settleTn, String bankCode, String cardBname, String cardBnum, String cardType, SimpleObserver<JSONEntity<MakePlanBean>> o) {
        HashMap<String,String> map=new HashMap<>();
        map.put("txnAmt",txnAmt);
        map.put("cardCode",cardCode);
        map.put("deviceID",deviceID);
        map.put("deviceType",deviceType);
        map.put("sourceIP",sourceIP);
        map.put("settleTn",settleTn);
        map.put("bankCode",bankCode);
        map.put("cardBname",cardBname);
        map.put("cardBnum",cardBnum);
        map.put("cardType",cardType);
        return doPost("upqr/addOrder",map,o);
    }

    /**
     * Posts the plan number alone.
     */
    public Subscription confirmOrder(String planNo, SimpleObserver<JSONEntity> o) {
        HashMap<String,String> map=new HashMap<>();
        map.put("planNo",planNo);
        return doPost("upqr/confirmOrder",map,o);
    }

    /**
     * Parameterless POST (null map); the result is a single TradePlanBean.
     */
    public Subscription getUnFinishPlan(SimpleObserver<JSONEntity<TradePlanBean>> o) {
        return doPost("upqr/getUnFinishCloudFlickerTradePlan",null,o);
    }

    /**
     * Posts the page number, already a string, under currPage; the result is a list of
     * TradePlanBean.
     */
    public Subscription getPlanTradeList(String currPage,
                                         SimpleObserver<JSONEntity<ArrayList<TradePlanBean>>> o) {
        HashMap<String,String> map=new HashMap<>();
        map.put("currPage",currPage);
        return doPost("upqr/getCloudFlickerTradePlan",map,o);
    }

    /**
     * Posts the plan number; the result is a list of PlanTradeDeatilInfoBean.
     */
    public Subscription getPlanDetail(String planNo, SimpleObserver<JSONEntity<ArrayList<PlanTradeDeatilInfoBean>>> o) {
        HashMap<String,String> map=new HashMap<>();
        map.put("planNo",planNo);
        return doPost("upqr/getCloudFlickerTradePlanDetail",map,o);
    }

    /**
     * Same planNo key as getPlanDetail but a different path; the result is a single
     * TradeOrderDetail.
     */
    public Subscription getTradeOrderDetail(String planNo, SimpleObserver<JSONEntity<TradeOrderDetail>> o) {
        HashMap<String,String> map=new HashMap<>();
        map.put("planNo",planNo);
        return doPost("upqr/getTradeOrderDetail",map,o);
    }

    /**
     * Posts the customer number from AppContext; the result is typed as PromoteLimitBean.
     */
    public Subscription getMyLimit(SimpleObserver<JSONEntity<PromoteLimitBean>> o) {
        HashMap<String,String> map=new HashMap<>();
        map.put("customerNo", AppContext.getCustomerNo());
        return doPost("authLimit/getMyLimit",map,o);
    }

    /**
     * isSupportedCard and isSupportRepayment send the same two keys, customerNo and cardNo, to
     * different paths.
     */
    public Subscription isSupportedCard(String cardNo, SimpleObserver<JSONEntity> o) {
        HashMap<String,String> map=new HashMap<>();
        map.put("customerNo", AppContext.getCustomerNo());
        map.put("cardNo", cardNo);
        return doPost("authLimit/isSupportedCard",map,o);
    }

    public Subscription isSupportRepayment(String cardNo, SimpleObserver<JSONEntity> o) {
        HashMap<String,String> map=new HashMap<>();
        map.put("customerNo", AppContext.getCustomerNo());
        map.put("cardNo", cardNo);
        return doPost("validCreditAndBank", map,o);
    }

    /**
     * The customer number and card number are text fields and the image goes in the file map under
     * ocrCardImg.
     */
    public Subscription creditCardOCR(String ocrCardNo, String ocrCardImg, SimpleObserver<JSONEntity<OcrResult>> o) {
        Map<String,String> params = new HashMap<>();
        params.put("customerNo", AppContext.getCustomerNo());
        params.put("ocrCardNo", ocrCardNo);
        Map<String,String> fileParams = new HashMap<>();
        fileParams.put("ocrCardImg", ocrCardImg);
        return fileUpload("authLimit/creditCardOCR", params, fileParams, o);
    }

    /**
     * With a null file map this is a plain POST of the caller's map; otherwise the same path gets
     * a multipart upload with the files attached.
     */
    public Subscription creditCard( Map<String,String> map,Map<String,String> fileParams,SimpleObserver<JSONEntity<OcrResult>> o ) {
        if(fileParams==null){
            return doPost("authLimit/creditCard",map,o);
        }
        return fileUpload("authLimit/creditCard",map,fileParams,o);
    }

    /**
     * Posts the customer number with an inline observer. onParse discards the response and onError
     * only calls the SimpleObserver default, so the caller gets nothing back but the Subscription.
     */
    public Subscription custAppInfo() {
        Map<String,String> params = new HashMap<>();
        params.put("customerNo", AppContext.getCustomerNo());
        return doPost("userWithinPower/custAppInfo",params,new SimpleObserver<JSONEntity>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
            @Override
            public void onParse(JSONEntity t) {

            }
        });
    }

    /**
     * Same path as getAuthNo, with the customer number added from AppContext.
     */
    public Subscription sendCode(String phone, SimpleObserver<JSONEntity> o) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("customerNo",AppContext.getCustomerNo());
        return doGet("transauth/sendCode", map, o);
    }

    /**
     * Writes customerNo into the caller's map before uploading. The map must be non-null and
     * mutable, the caller sees the added key afterwards, and any customerNo it already held is
     * overwritten.
     */
    public Subscription transCustvalidCreditCard(Map<String, String> map,Map<String,String> fileParams,
                                                 SimpleObserver<JSONEntity> o) {
        map.put("customerNo",AppContext.getCustomerNo());
        return fileUpload("transauth/transCustvalidCreditCard", map, fileParams, o);
    }

    /**
     * Adds customerNo into the caller's map, with the same non-null, mutable and overwrite rules
     * as transCustvalidCreditCard, then issues a GET.
     */
    public Subscription getPreCardAuthList(Map<String, String> params, SimpleObserver<JSONEntity<PreCardWrapper>> o) {
        params.put("customerNo",AppContext.getCustomerNo());
        return doGet("transauth/getPreCardAuthList",params,o);
    }

    /**
     * Same map mutation as getPreCardAuthList before the GET to transauth/deletePreCard.
     */
    public Subscription deletePreCard(Map<String, String> params, SimpleObserver<JSONEntity> o) {
        params.put("customerNo",AppContext.getCustomerNo());
        return doGet("transauth/deletePreCard",params,o);
    }


    /**
     * When params is given, the header map from getHeaders is cloned before loginKey is added, so
     * the original map is left untouched. The cast requires that map to be a HashMap, and the
     * header value is whatever params holds under loginKey. With null params the headers are used
     * as returned.
     */
    public Subscription queryBindCardInfo(String url, Map<String,String> params){
        Map<String, String> headers = getHeaders();
        if(params!=null){
            headers = (Map)((HashMap)headers).clone();
            headers.put("loginKey", params.get("loginKey"));
        }
        // Uses the same threading as submitInfo: the request runs on the IO scheduler and
        // callbacks run on the main thread. The response's string form is only passed to A.i, so
        // nothing reaches the caller but the Subscription.
        return getCommonApi().doGet(url, headers, params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleObserver<Object>() {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onParse(Object response) {
                A.i(response.toString());
            }
        });
    }

    /**
     * Posts the identity number alone to register/validIdNo.
     */
    public Subscription validIdNo(String idNo, SimpleObserver<JSONEntity> o) {
        Map<String, String> map = new HashMap<>();
        map.put("idNo", idNo);
        return doPost("register/validIdNo", map, o);
    }

    /**
     * ocrBankImg is added only when non-empty. A null or "" value leaves the file map empty, so
     * the upload carries just bankName and cardNo.
     */
    public Subscription SMTransCustvalidCreditCard(String bankName, String cardNo, String ocrBankImg, SimpleObserver<JSONEntity> o) {
        Map<String, String> map = new HashMap<>();
        map.put("bankName", bankName);
        map.put("cardNo", cardNo);
        Map<String, String> fileParams = new HashMap<>();
        if(!TextUtils.isEmpty(ocrBankImg)){
            fileParams.put("ocrBankImg", ocrBankImg);
        }
        return fileUpload("transauth/SMTransCustvalidCreditCard", map, fileParams, o);
    }

    /**
     * Posts the card number; the result is typed as SMAuthResult.
     */
    public Subscription needSMtransCardAuth(String cardNo, SimpleObserver<JSONEntity<SMAuthResult>> o) {
        Map<String, String> map = new HashMap<>();
        map.put("cardNo", cardNo);
        return doPost("transauth/needSMtransCardAuth", map, o);
    }


    /**
     * Returns an Observable, so nothing is sent until subscription, and TypeToken keeps
     * JSONEntity<ForgetPwdBean> for reading the body. It shares its path with
     * regSendIdencodeforForget but also sends verCode.
     */
    public Observable<ForgetPwdBean> sendRegAuthCode4ForgetPwd(String phone, String verCode) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("verCode", verCode);
        Type type = new TypeToken<JSONEntity<ForgetPwdBean>>(){}.getType();
        Observable<ForgetPwdBean> observable = post(type, "regSendIdencode",map);
        return observable;
    }
}
