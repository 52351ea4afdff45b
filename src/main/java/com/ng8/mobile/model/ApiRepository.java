/*
 * Wraps the app's backend endpoints in one lazily created singleton. Each public method builds a
 * string-keyed parameter map from its arguments and from values read from AppPreferences, such as
 * login name, customer number, operator code, terminal info and device id. It then hands that map,
 * a relative path and a response observer to the inherited sendPost, sendGet, sendPostWithHeaders
 * or postObservable helpers. The ApiService behind these calls comes from the overridden
 * BaseApiClient hooks getReleaseApi and getDebugApi, which both build it with RetrofitClient
 * against AppPreferences.getMesUrl() and cache it in commonApi. Most methods return the
 * Subscription; checkRegisterCode returns an Observable instead, and getUserInvited returns
 * nothing.
 */
package com.ng8.mobile.model;

import android.text.TextUtils;

import com.zenvito.db.bean.AdvertisementBean;
import com.zenvito.base.AppLog;
import com.google.gson.reflect.TypeToken;
import com.net.client.RetrofitClient;
import com.net.request.ApiService;
import com.net.request.BaseApiClient;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.client.bean.ngt.IsShowFreeResult;
import com.ng8.mobile.ui.creditcardpayment.PaymentResultInfo;
import com.ng8.mobile.ui.fission.olduser.RewardSummary;
import com.ng8.mobile.ui.onLineService.QuestionBean;
import com.ng8.mobile.ui.onLineService.IconFunctionInfo;
import com.ng8.mobile.ui.scavengingpayment.unionpay.bean.CouponResult;
import com.ng8.mobile.ui.scavengingpayment.unionpay.bean.UsedCouponResult;
import com.ng8.okhttp.responseBean.ActivityBean;
import com.ng8.okhttp.responseBean.ArticleListBean;
import com.ng8.okhttp.responseBean.ArticleShareInfoBean;
import com.ng8.okhttp.responseBean.BaseResponseBean;
import com.ng8.okhttp.responseBean.City;
import com.ng8.okhttp.responseBean.CreditActivityDetailBean;
import com.ng8.okhttp.responseBean.CreditCardInfo;
import com.ng8.okhttp.responseBean.CreditCardsActivitySearch;
import com.ng8.okhttp.responseBean.CreditCardsData;
import com.ng8.okhttp.responseBean.DeleteCustomerBean;
import com.ng8.okhttp.responseBean.DoFollowBackBean;
import com.ng8.okhttp.responseBean.ExpressDetailBean;
import com.ng8.okhttp.responseBean.ExpressInfoBean;
import com.ng8.okhttp.responseBean.FollowBean;
import com.ng8.okhttp.responseBean.IconFunctionBean;
import com.ng8.okhttp.responseBean.InsuranceCompanyInfo;
import com.ng8.okhttp.responseBean.InsuranceDetailReturnBean;
import com.ng8.okhttp.responseBean.InsuranceSwitchBean;
import com.ng8.okhttp.responseBean.InsuranceTextInfo;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.LoginBean;
import com.ng8.okhttp.responseBean.MyCollectBean;
import com.ng8.okhttp.responseBean.MyLocationBean;
import com.ng8.okhttp.responseBean.MyPreferMerchantItemBean;
import com.ng8.okhttp.responseBean.PartnerBean;
import com.ng8.okhttp.responseBean.PerfectBillBean;
import com.ng8.okhttp.responseBean.PersonTaskBean;
import com.ng8.okhttp.responseBean.ProductTypeBean;
import com.ng8.okhttp.responseBean.QuickPayHelpBean;
import com.ng8.okhttp.responseBean.RecommendListBean;
import com.ng8.okhttp.responseBean.RegistBankInfo;
import com.ng8.okhttp.responseBean.RepayHistoryBean;
import com.ng8.okhttp.responseBean.ResponseMerchantBean;
import com.ng8.okhttp.responseBean.ShareConfirmBean;
import com.ng8.okhttp.responseBean.SubsidyAccountBean;
import com.ng8.okhttp.retrofit.EncryptionSimpleObserver;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;

/**
 * A singleton request builder whose methods only assemble parameters; the HTTP work, response
 * parsing and threading sit in the inherited BaseApiClient helpers.
 */
public class ApiRepository extends BaseApiClient {
    /**
     * Set by the first getInstance call and reused for every later call in the process.
     */
    private static ApiRepository instance;
    /**
     * Cached Retrofit service shared by both hooks; getDebugApi may drop it and rebuild it, and
     * getReleaseApi creates it only when it is still null.
     */
    private ApiService commonApi;


    @Override
    public ApiService getReleaseApi() {
        // The base URL is read from preferences only when no service is cached, so a URL change
        // made later is not seen here until commonApi is cleared, which only getDebugApi does.
        if (commonApi == null) {
            commonApi = RetrofitClient.create(AppPreferences.getMesUrl()).createService(ApiService.class);
        }
        return commonApi;
    }

    @Override
    public ApiService getDebugApi() {
        AppLog.logInfo("IDC切换 "+getClass().getSimpleName() + " getNewCommonApi : " + enabled);
        // the first call after a switch rebuilds the service with the current url
        if (!enabled) {
            // The inherited flag is set before rebuilding, so later calls take the else branch and
            // reuse the new service until the flag is cleared again.
            enabled = true;
            if (commonApi != null) {
                commonApi = null;
            }
            AppLog.logInfo("IDC切换 "+getClass().getSimpleName() + " 重新设置了mService : " + "使用了 " + AppPreferences.getMesUrl());
            // A fresh service is built from the URL as it is now, so requests after a switch go to
            // the new host and not to the one the old service was bound to.
            commonApi = RetrofitClient.create(AppPreferences.getMesUrl()).createService(ApiService.class);
        } else {
            // With the flag already set, this behaves like getReleaseApi: build once, then reuse.
            if (commonApi == null) {
                commonApi = RetrofitClient.create(AppPreferences.getMesUrl()).createService(ApiService.class);
            }
        }
        return commonApi;
    }

    /**
     * Private so that every caller shares the single instance, and with it the cached service.
     */
    private ApiRepository() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later one.
     */
    public static ApiRepository getInstance() {
        if (instance == null) {
            instance = new ApiRepository();
        }
        return instance;
    }

    /**
     * The caller's map is sent unchanged; nothing from preferences is added.
     */
    public Subscription submitRegister(Map<String, String> map, SimpleObserver<BaseResponseBean> observer) {
        return sendPost("register/submitRegister", map, observer);
    }

    public Subscription sendRegisterCode(String phone, SimpleObserver<JSONEntity<DeleteCustomerBean>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        return sendPost("register/regSendIdencode", map, observer);
    }

    public Observable<DeleteCustomerBean> checkRegisterCode(String phone, String verCode) {
        // The anonymous TypeToken subclass keeps the full generic type
        // JSONEntity<DeleteCustomerBean>, which erasure would otherwise lose, so postObservable
        // can parse the body into it. The caller must subscribe to the returned Observable for the
        // request to run through it.
        Type type = new TypeToken<JSONEntity<DeleteCustomerBean>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("verCode", verCode);
        return postObservable(type, "register/regSendIdencode", map);
    }

    public Subscription sendReRegistrationCode(String mobile, SimpleObserver<JSONEntity<DeleteCustomerBean>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        // The fixed sendCode value of "1" goes with every call, so the caller supplies only the
        // mobile number.
        map.put("sendCode", "1");
        return sendPost("register/reRegistrationCode", map, observer);
    }

    /**
     * Both cipher/ paths in this class, this one and resetPassword, take an
     * EncryptionSimpleObserver rather than a SimpleObserver.
     */
    public Subscription saveUserAndLogin(String phone, String passWord, String yzcode, String commitMsg, EncryptionSimpleObserver<JSONEntity<LoginBean>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("passWord", passWord);
        map.put("yzcode", yzcode);
        map.put("commitMsg", commitMsg);
        // The device id from preferences is added under phoneMac, so the caller does not pass it.
        map.put("phoneMac", AppPreferences.getDeviceId());
        return sendPost("cipher/saveUserAndLoginNew.json", map, observer);
    }

    public Subscription getCustomerAgentPhoneNo(SimpleObserver<JSONEntity<Map<String,String>>> observer) {
        // The cast tells the compiler which sendGet overload the bare null argument binds to; no
        // parameter map is built.
        return sendGet("machineBind/getCustomerAgentPhoneNo", (Map<String, String>)null, observer);
    }

    /**
     * The login name goes in the main parameters as phone. The head image goes in the separate
     * header map that sendPostWithHeaders takes.
     */
    public Subscription uploadHeadImg(String headImg, SimpleObserver<JSONEntity<Object>> observer) {
        Map<String, String> main=new HashMap<>();
        main.put("phone", AppPreferences.getLoginName());
        Map<String, String> subHeader = new HashMap<>();
        subHeader.put("headImg", headImg);
        return sendPostWithHeaders("user/uploadHeadImg", main, subHeader, observer);

    }

    /**
     * Page and size are forwarded as strings exactly as given, with no range checks.
     */
    public Subscription getArticleList(String page, String size, SimpleObserver<ArticleListBean> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("page", page);
        map.put("size", size);
        return sendPost("article/articleList", map, observer);
    }

    public Subscription getArticleShareInfo(String id, SimpleObserver<ArticleShareInfoBean>observer) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        return sendPost("article/articleShareInfo", map, observer);
    }

    /**
     * The observer comes first here, unlike most methods in this class where it is last.
     */
    public Subscription getProductType(SimpleObserver<ProductTypeBean> observer, String customerNo) {
        Map<String, String> map = new HashMap<>();
        map.put("customerNo", customerNo);
        return sendPost("user/getProductType", map, observer);
    }

    public Subscription findCitiesByCode(String provinceCode, SimpleObserver<City>observer) {
        Map<String, String> map = new HashMap<>();
        map.put("provinceCode", provinceCode);
        return sendPost("checkCity/findCitysByCode", map, observer);
    }

    public Subscription getPaybackBankInfo(String bankCardNo, SimpleObserver<CreditCardInfo>observer) {
        Map<String, String> map = new HashMap<>();
        map.put("bankCardNo", bankCardNo);
        return sendPost("paybackBankInfo", map, observer);
    }

    /**
     * The fixed appType value is added by each of the credit-card activity calls, so callers never
     * pass it.
     */
    public Subscription getRecommendActivities(SimpleObserver<RecommendListBean>observer) {
        Map<String, String> map = new HashMap<>();
        map.put("appType", "YOUSHUA");
        return sendPost("creditCardActivity/getRecommendActivitys", map, observer);
    }

    public Subscription getPaybackRecord(String bankCardNo, SimpleObserver<RepayHistoryBean>observer) {
        Map<String, String> map = new HashMap<>();
        // The stored customer number is sent under the key paybackRecord, next to the terminal
        // info as loginKey.
        map.put("paybackRecord", AppPreferences.getCustomerNo());
        map.put("loginKey", AppPreferences.getTerminalInfo());
        map.put("bankCardNo", bankCardNo);
        return sendGet("paybackRecord", map, observer);
    }

    /**
     * Every key is put even when its argument is null, because HashMap accepts null values; how a
     * null value is sent depends on sendGet.
     */
    public Subscription getAllCreditCardActivities(String currPage, String bankId, String prizeTypeId, SimpleObserver<JSONEntity<CreditCardsData>>observer) {
        Map<String, String> map = new HashMap<>();
        map.put("appType", "YOUSHUA");
        map.put("currPage", currPage);
        map.put("bankId", bankId);
        map.put("prizeTypeId", prizeTypeId);
        return sendGet("creditCardActivity/getAllActivitys", map, observer);
    }

    public Subscription getActivityLabels(SimpleObserver<JSONEntity<CreditCardsActivitySearch>>observer) {
        Map<String, String> map = new HashMap<>();
        map.put("appType", "YOUSHUA");
        return sendGet("creditCardActivity/getActivityLabels", map, observer);
    }

    /**
     * This writes appType into the caller's own map, so the caller sees the added key afterwards
     * and must pass a mutable map.
     */
    public Subscription getActivityInfo(Map<String, String> map, SimpleObserver<CreditActivityDetailBean>observer) {
        map.put("appType", "YOUSHUA");
        return sendGet("creditCardActivity/getActivityInfo", map, observer);
    }

    public Subscription updateActivityAlert(String activityId, String updateType, SimpleObserver<BaseResponseBean>observer) {
        Map<String, String> map = new HashMap<>();
        map.put("appType", "YOUSHUA");
        map.put("activityId", activityId);
        map.put("updateType", updateType);
        return sendGet("creditCardActivity/activityAlertUpdate", map, observer);
    }

    /**
     * This adds the operator code and login name into the caller's map, so an immutable map
     * would throw here.
     */
    public Subscription submitPosSale(Map<String, String> map, SimpleObserver<JSONEntity>observer) {
        map.put("operatorCode", AppPreferences.getOperatorCode());
        map.put("lPhone", AppPreferences.getLoginName());
        return sendPost("activity/posSale", map, observer);
    }

    /**
     * Pass-through: the caller builds the whole parameter map.
     */
    public Subscription getPosSalesDetailPage(Map<String, String> map, SimpleObserver<ExpressDetailBean>observer) {
        return sendPost("activity/posSalesDetailPageJson", map, observer);
    }

    public Subscription resetPassword(String oldPassword, String newPassword, EncryptionSimpleObserver<Map<String,String>>observer) {
        Map<String, String> map = new HashMap<>();
        map.put("oldPassword", oldPassword);
        map.put("newPassword", newPassword);
        return sendPost("cipher/resetpasswordNew.json", map, observer);
    }

    public Subscription getPerfectBillAuth(SimpleObserver<JSONEntity<Map<String,String>>>observer) {
        // The cast null selects the Map overload, while getPerfectBillQuestion below passes an
        // empty map instead.
        return sendPost("bill/perfectBillAuth", (Map<String, String>)null, observer);
    }


    public Subscription getPerfectBillQuestion(SimpleObserver<JSONEntity<PerfectBillBean>>observer) {
        return sendPost("bill/perfectBillQuestion", new HashMap<>(), observer);
    }

    /**
     * This builds the same request as checkOutPartnerByPhone. operatorCode is added only when
     * preferences hold one, so the key is missing rather than null when none is stored.
     */
    public Subscription checkOutPartner( SimpleObserver<JSONEntity<PartnerBean>>observer) {
        Map<String, String> map = new HashMap<>();
        map.put("phoneNo", AppPreferences.getLoginName());
        if(AppPreferences.getOperatorCode()!=null){
            map.put("operatorCode", AppPreferences.getOperatorCode());
        }
        return sendPost("partner/checkOutPartner", map, observer);
    }

    public Subscription checkOutPartnerByPhone(SimpleObserver<JSONEntity<PartnerBean>>observer) {
        Map<String, String> map = new HashMap<>();
        map.put("phoneNo", AppPreferences.getLoginName());
        if(AppPreferences.getOperatorCode()!=null){
            map.put("operatorCode", AppPreferences.getOperatorCode());
        }
        return sendPost("partner/checkOutPartner", map, observer);
    }

    /**
     * Unlike checkOutPartner, operatorCode is put without a null check, so a missing stored value
     * goes in as a null entry.
     */
    public Subscription confirmShare(SimpleObserver<ShareConfirmBean>observer) {
        Map<String, String> map = new HashMap<>();
        map.put("operatorCode", AppPreferences.getOperatorCode());
        map.put("loginKey", AppPreferences.getTerminalInfo());
        map.put("phoneMAC", AppPreferences.getDeviceId());
        map.put("customerNo", AppPreferences.getCustomerNo());
        return sendPost("activity/confirmShare", map, observer);
    }

    /**
     * shareRule is the only caller value; operatorCode, loginKey and phoneMAC are read from
     * preferences.
     */
    public Subscription confirmFinish(String shareRule, SimpleObserver<BaseResponseBean>observer) {
        Map<String, String> map = new HashMap<>();
        map.put("shareRule", shareRule);
        map.put("operatorCode", AppPreferences.getOperatorCode());
        map.put("loginKey", AppPreferences.getTerminalInfo());
        map.put("phoneMAC", AppPreferences.getDeviceId());
        return sendPost("activity/confirmFinish", map, observer);
    }

    /**
     * The observer comes first, then externalId and phoneNo, while the map adds the stored
     * terminal info as loginKey.
     */
    public Subscription sendSignCertificate(SimpleObserver<JSONEntity>observer,String externalId,String phoneNo) {
        Map<String, String> map = new HashMap<>();
        map.put("phoneNo", phoneNo);
        map.put("externalId", externalId);
        map.put("loginKey", AppPreferences.getTerminalInfo());
        return sendPost("user/sendSignCertificate",map, observer);
    }

    /**
     * The caller supplies customer number, product type and phone number; only loginKey comes from
     * preferences.
     */
    public Subscription getHeadAdvertisings(String customerNo,String productType,String phoneNo, SimpleObserver<JSONEntity<ActivityBean>>observer) {
        Map<String, String> map = new HashMap<>();
        map.put("customerNo", customerNo);
        map.put("productType", productType);
        map.put("phoneNo", phoneNo);
        map.put("loginKey", AppPreferences.getTerminalInfo());
        return sendGet("advertising/getHeadAdvertisingsByCustomerNo", map, observer);
    }

    public Subscription getHomeIcons(SimpleObserver<JSONEntity<ArrayList<IconFunctionBean>>>observer) {
        Map<String, String>map=new HashMap<>();
        // Version and app name are fixed literals, and the phone number comes from the stored
        // login name.
        map.put("version","3.0.0");
        map.put("AppName","YOUSHUA");
        map.put("phoneNo",AppPreferences.getLoginName());
       return sendGet("homeIcons/getIcons",map,observer);
    }

    public Subscription getSubsidyAccountDetails(SimpleObserver<JSONEntity<SubsidyAccountBean>>observer) {
        Map<String,String>map=new HashMap<>();
        // Every subsidy-account call in this class sends accountType CASH, so these requests
        // always target that account type.
        map.put("accountType","CASH");
        return sendGet("mPosLBAccount/getAccountDetails",map,observer);
    }


    public Subscription ifBoundWeChat(SimpleObserver<JSONEntity<Object>>observer) {
        // A raw HashMap is passed here, which compiles only as an unchecked conversion to the map
        // parameter.
        return sendGet("mPosAccount/ifBoundWeChat",new HashMap(),observer);

    }

    public Subscription accountWithDraw(String amount, SimpleObserver<JSONEntity<Object>>observer){
        Map<String,String>map=new HashMap<>();
        map.put("accountType","CASH");
        map.put("amount",amount);
        // The amount string goes to the server as given, with no formatting or validation here.
        return sendGet("mPosLBAccount/accountWithDraw",map,observer);
    }

    public Subscription getAccountBookPage(int page, SimpleObserver<JSONEntity<ArrayList<SubsidyAccountBean>>>observer) {
        Map<String,String>map=new HashMap<>();
        map.put("accountType","CASH");
        // The int page is turned into text by concatenation, so page 2 becomes "2".
        map.put("currPage",page+"");
        return sendGet("mPosLBAccount/getCustomerAccountBookPage",map,observer);

    }

    public Subscription getAccountWithDrawPage(int page,  SimpleObserver<JSONEntity<ArrayList<SubsidyAccountBean>>>observer) {
        Map<String,String>map=new HashMap<>();
        map.put("accountType","CASH");
        map.put("currPage",page+"");
        // This uses the same CASH account type and currPage encoding as getAccountBookPage but a
        // different path.
        return sendGet("mPosLBAccount/getCustomerAountWithDrawPage",map,observer);
    }

    public Subscription getMyFavorites( SimpleObserver<MyCollectBean>observer) {
        // An empty map is sent; the server is expected to identify the user by other means than
        // parameters.
        return sendGet("preferRecommend/getMyFavorites",new HashMap<>(),observer);
    }

    public Subscription getMyFollowing( SimpleObserver<JSONEntity<FollowBean>>observer) {
        return sendGet("preferRecommend/getMyFollowing",new HashMap<>(),observer);
    }

    public Subscription searchRecommendCustomers(  SimpleObserver<JSONEntity<ArrayList<MyPreferMerchantItemBean>>>observer,String recommendedCustomerName,String industryCode) {
        Map<String,String>map=new HashMap<>();
        // The region comes from the stored city code rather than from the caller.
        map.put("regionCode",AppPreferences.getCityCode());
        // TextUtils.isEmpty treats null and "" alike, so a blank name leaves the key out entirely,
        // while industryCode is always put.
        if(!TextUtils.isEmpty(recommendedCustomerName)){
            map.put("recommendedCustomerName",recommendedCustomerName);
        }

        map.put("industryCode",industryCode);
        return sendGet("preferRecommend/searchRecommendCustomers",map,observer);
    }
    /**
     * This sends the same search as searchRecommendCustomers to the same path, plus pageNum and
     * pageSize.
     */
    public Subscription searchRecommendCustomersPaged(String recommendedCustomerName,String industryCode,String pageNum,String pageSize, SimpleObserver<JSONEntity<ArrayList<MyPreferMerchantItemBean>>>observer) {
        Map<String,String>map=new HashMap<>();
        map.put("regionCode",AppPreferences.getCityCode());
        if(!TextUtils.isEmpty(recommendedCustomerName)){
        map.put("recommendedCustomerName",recommendedCustomerName);
        }
        map.put("industryCode",industryCode);
        map.put("pageNum",pageNum);
        map.put("pageSize",pageSize);
        return sendGet("preferRecommend/searchRecommendCustomers",map,observer);
    }

    /**
     * The observer comes first, and longitude and latitude are sent as the caller's strings, in
     * that order.
     */
    public Subscription findRegion(SimpleObserver<MyLocationBean>observer,String lng, String lat) {
        Map<String,String>map=new HashMap<>();
        map.put("lng",lng);
        map.put("lat",lat);
        return sendGet("preferRecommend/findRegion",map,observer);
    }

    /**
     * The isAdd string is forwarded as given; this method does not interpret it.
     */
    public Subscription followCustomer(SimpleObserver<DoFollowBackBean>observer,String followingCustomerNo, String isAdd) {
        Map<String,String>map=new HashMap<>();
        map.put("followingCustomerNo",followingCustomerNo);
        map.put("isAdd",isAdd);
        return sendPost("preferRecommend/followingCustomer",map,observer);
    }

    /**
     * This uses the same isAdd convention as followCustomer, but the key is favoriteCustomerNo.
     */
    public Subscription favoriteCustomer(SimpleObserver<DoFollowBackBean>observer,String favoriteCustomerNo, String isAdd) {
        Map<String,String>map=new HashMap<>();
        map.put("favoriteCustomerNo",favoriteCustomerNo);
        map.put("isAdd",isAdd);
        return sendPost("preferRecommend/favoriteCustomer",map,observer);
    }

    public Subscription submitFavoriteCustomer( String oldPassword, String newPassword, SimpleObserver<List<RegistBankInfo>>observer) {
        Map<String,String>map=new HashMap<>();
        map.put("oldPassword",oldPassword);
        map.put("newPassword",newPassword);
        return sendPost("preferRecommend/favoriteCustomer",map,observer);
    }


    /**
     * The phone number comes from the caller, not from the stored login name.
     */
    public Subscription getUserNoviceTaskInfo(String phoneNo, SimpleObserver<JSONEntity<PersonTaskBean>>observer) {
        Map<String,String>map=new HashMap<>();
        map.put("phoneNo",phoneNo);
        return sendGet("activity/getUserNoviceTaskInfo",map,observer);
    }

    public Subscription newUserSeeVideo(SimpleObserver<JSONEntity>observer) {
        Map<String,String>map=new HashMap<>();
        // The isSeeVideo flag is always "Y", so the request can only mark the video as seen.
        map.put("isSeeVideo","Y");
        return sendGet("activity/newUserSeeVideo",map,observer);
    }

    public Subscription getUserLogisticsInfo(String phoneNo,SimpleObserver<JSONEntity<ExpressInfoBean>>observer) {
        Map<String,String>map=new HashMap<>();
        map.put("phoneNo",phoneNo);
        return sendGet("activity/getUserLogisticsInfo",map,observer);
    }

    /**
     * source is written into the caller's mainParam, and subParam goes in the separate header map
     * of sendPostWithHeaders, as in uploadHeadImg.
     */
    public Subscription submitFeedback(Map<String,String>mainParam,Map<String,String>subParam, SimpleObserver<JSONEntity>observer ) {
        mainParam.put("source","YOUSHUA");
        return sendPostWithHeaders("question/newfeedback",mainParam, subParam,observer);
    }

    public Subscription getQuestionClassification( SimpleObserver<JSONEntity<ArrayList<IconFunctionInfo>>>observer) {
        return sendGet("question/classinfication",new HashMap<>(),observer);
    }

    /**
     * The keyword is sent as given; an empty or null keyword is not filtered here.
     */
    public Subscription searchQuestionTitle(String keyword, SimpleObserver<JSONEntity<ArrayList<QuestionBean>>>observer) {
        Map<String, String> map = new HashMap<>();
        map.put("keyword", keyword);
        return sendPost("question/searchtitle",map,observer);
    }

    public Subscription getCommonProblemList(String classificationId, SimpleObserver<JSONEntity<ArrayList<QuestionBean>>>observer) {
        Map<String, String> map = new HashMap<>();
        map.put("classificationId", classificationId);
        return sendGet("question/commonproblemllist",map,observer);
    }

    public Subscription getCommonProblemInfo(String commonProblemId, SimpleObserver<JSONEntity<QuestionBean>>observer) {
        Map<String, String> map = new HashMap<>();
        map.put("commonProblemId", commonProblemId);
        return sendPost("question/commonprobleminfo",map,observer);
    }

    public Subscription submitCommonProblem(String commonProblemId, String isUseful,String reason, SimpleObserver<JSONEntity>observer ) {
        Map<String, String> map = new HashMap<>();
        map.put("commonProblemId", commonProblemId);
        map.put("isUseful", isUseful);
        map.put("reason", reason);
        return sendPost("question/commonproblemsubmit",map,observer);
    }

    /**
     * Like paybackBankInfo and paybackRecord, this path has no folder prefix.
     */
    public Subscription getPayBackDetail(String orderNo, SimpleObserver<JSONEntity<PaymentResultInfo>>observer) {
        Map<String, String> map = new HashMap<>();
        map.put("orderNo", orderNo);
        return sendPost("getPayBackDetail",map,observer);
    }

    public Subscription getAdvertisingList(SimpleObserver<JSONEntity<QuickPayHelpBean>>observer) {
        return sendGet("advertising/getAdvertisingListByCustomerNo",new HashMap<>(),observer);
    }

    public Subscription getAdvertisingInfo(SimpleObserver<JSONEntity<ArrayList<AdvertisementBean>>>observer) {

        // The ratio test below picks pictureGrade, so the server can return pictures that suit the
        // screen's aspect.
        Map<String, String> map = new HashMap<>();
        // pick the picture grade whose ratio lies nearest to the computed ratio
        double[] gradeList =new double[]{ 2.1, 1.77, 1.67};
        // Both preferences are turned into doubles before dividing, so a zero display width gives
        // Infinity or NaN instead of an ArithmeticException. Every comparison below is then false,
        // grade stays 1.77, and the request asks for "middle".
        double asDouble = AppPreferences.getDisplayHeight()*1.0/(double) AppPreferences.getDisplayWidth();
        // The distance starts at the largest double, while grade starts as the second one. The loop
        // then replaces grade only when an entry is strictly closer than the best distance so
        // far.
        double value = Double.MAX_VALUE;
        double grade = gradeList[1];
        // Worked example: a ratio of 1.7 has a distance of 0.4 from 2.1, so grade becomes 2.1. At
        // 1.77 the distance is 0.07, so grade becomes 1.77. At 1.67 it is 0.03, so grade becomes
        // 1.67 and the request asks for "small".
        for (int i = 0; i < gradeList.length; i++) {
            if (value > Math.abs(gradeList[i] - asDouble)) {
                value = Math.abs(gradeList[i] - asDouble);
                grade = gradeList[i];
            }
        }
        // The exact == tests are reliable because grade is always copied from gradeList and never
        // computed. For example, a ratio of 2.0 lies nearest 2.1 (0.1, against 0.23 and 0.33), so
        // the request asks for "large".
        String gradeStr="middle";
        if(grade==2.1){
            gradeStr="large";
        }else if(grade==1.67){
            gradeStr="small";
        }
        map.put("pictureGrade", gradeStr);
        // The login name and customer number come from preferences, so the caller passes only the
        // observer.
        map.put("phoneNo", AppPreferences.getLoginName());
        map.put("customerNo", AppPreferences.getCustomerNo());
        return sendGet("advertising/getAdvertisingInfo",map,observer);
    }

    /**
     * This method returns nothing, so the caller gets no Subscription handle and receives results
     * only through the observer.
     */
    public void getUserInvited(String actNo, String page , SimpleObserver<JSONEntity<RewardSummary>> observer){
        Map<String, String> map = new HashMap<>();
        // The customer number is read from preferences, and actNo and page come from the caller.
        map.put("customerNo", AppPreferences.getCustomerNo());
        map.put( "actNo", actNo);
        map.put("page", page);
        sendGet("activity/userInvited", map, observer);
    }

    public Subscription getInsuranceSwitch(SimpleObserver<JSONEntity<InsuranceSwitchBean>> observer) {
        Map<String, String> map = new HashMap<>();
        // The switch lookup is keyed by the stored customer number.
        map.put("customerNo", AppPreferences.getCustomerNo());
        return sendGet("switch/flag/insurance", map, observer);
    }

    public Subscription getInsurancePolicy(String policyNo, SimpleObserver<JSONEntity<InsuranceDetailReturnBean>> observer) {
        HashMap<String, String> paramObject = new HashMap<>();
        // The policy number is appended to the path rather than sent as a parameter; a null
        // policyNo turns into the text "null" in the path, and the map stays empty.
        return sendGet("insurance/policy/" + policyNo, paramObject, observer);
    }

    /**
     * compCode is the only parameter, and getCompensateText uses it the same way.
     */
    public Subscription getInsuranceProvision(String compCode, SimpleObserver<JSONEntity<InsuranceCompanyInfo>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("compCode", compCode);
        return sendGet("insurance/provision", map, observer);
    }

    /**
     * The phone number comes from the caller here, and getCoupon below takes it the same way.
     */
    public Subscription checkUsedCoupon(String phoneNo , SimpleObserver<UsedCouponResult> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("phoneNo", phoneNo);
        return sendGet("meituanCoupon/checkUsedCoupon", map, observer);
    }

    public Subscription getCoupon(String phoneNo, SimpleObserver<CouponResult> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("phoneNo", phoneNo);
        return sendGet("meituanCoupon/getCoupon", map, observer);
    }

    public Subscription getCompensateText(String compCode, SimpleObserver<JSONEntity<InsuranceTextInfo>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("compCode", compCode);
        return sendGet("insurance/getCompensateText", map, observer);
    }

    public Subscription getTradePlanAuto(SimpleObserver<JSONEntity<IsShowFreeResult>> observer) {
        // No parameters are sent, so the switch result does not depend on caller input.
        return sendGet("switch/flag/tradeplan/auto", new HashMap<>(), observer);
    }

    /**
     * Pass-through: the caller's map is posted unchanged.
     */
    public Subscription updateDevOwner(Map<String, String> map, SimpleObserver<ResponseMerchantBean> observer) {
        return sendPost("devmanager/updateDevOwner", map, observer);
    }





}
