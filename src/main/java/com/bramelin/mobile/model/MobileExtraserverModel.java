/*
 * Wraps a set of server endpoints behind one lazily created singleton. Almost every public method
 * builds a String-to-String parameter map and passes it, with a relative path and the caller's
 * SimpleObserver, to the inherited doGet, doPost or fileUpload helpers, returning the Subscription
 * they give back. sendRegAuthCode is the one exception: it returns an Observable from the
 * inherited post helper. Many methods fill fields from AppContext at call time, such as login key,
 * customer number, user name, operator code or device ID, so whatever AppContext holds at that
 * moment is what gets sent. Methods that take a caller's map add their fixed keys to that same map
 * rather than to a copy.
 */
package com.bramelin.mobile.model;

import android.text.TextUtils;

import com.zenvito.db.bean.AdvertisementBean;
import com.google.gson.reflect.TypeToken;
import com.bramelin.mobile.AppContext;
import com.ng8.mobile.ui.creditcardpayment.PaymentResultInfo;
import com.ng8.mobile.ui.onLineService.QuestionBean;
import com.ng8.mobile.ui.onLineService.IconFunctionInfo;
import com.ng8.okhttp.responseBean.ActivityBean;
import com.ng8.okhttp.responseBean.AppUpdate;
import com.ng8.okhttp.responseBean.ArticleListBean;
import com.ng8.okhttp.responseBean.ArticleShareInfoBean;
import com.ng8.okhttp.responseBean.BankInfoBean;
import com.ng8.okhttp.responseBean.BaseResponseBean;
import com.ng8.okhttp.responseBean.City;
import com.ng8.okhttp.responseBean.CreditActivityDetailBean;
import com.ng8.okhttp.responseBean.CreditCardInfo;
import com.ng8.okhttp.responseBean.CreditCardListInfo;
import com.ng8.okhttp.responseBean.CreditCardsActivitySearch;
import com.ng8.okhttp.responseBean.CreditCardsData;
import com.ng8.okhttp.responseBean.DeleteCustomerBean;
import com.ng8.okhttp.responseBean.DoFollowBackBean;
import com.ng8.okhttp.responseBean.ExpressDetailBean;
import com.ng8.okhttp.responseBean.ExpressInfoBean;
import com.ng8.okhttp.responseBean.FollowBean;
import com.ng8.okhttp.responseBean.IconFunctionBean;
import com.ng8.okhttp.responseBean.IndustryCategoryBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.LoginBean;
import com.ng8.okhttp.responseBean.MyCollectBean;
import com.ng8.okhttp.responseBean.MyLocationBean;
import com.ng8.okhttp.responseBean.MyPreferMerchantItemBean;
import com.ng8.okhttp.responseBean.NewUserBean;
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
import com.ng8.okhttp.responseBean.SubStateBean;
import com.ng8.okhttp.responseBean.SubsidyAccountBean;
import com.ng8.okhttp.responseBean.TradeManagerBean;
import com.bramelin.okhttp.retrofit.SimpleObserver;
import com.net.api.CommonAPI;
import com.net.api.CommonModel;
import com.net.tools.RetrofitCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;

/**
 * Singleton request model: the constructor is private, so instances come only from getInstance.
 */
public class MobileExtraserverModel extends CommonModel{
    /**
     * Returns the CommonAPI service, building it from the default RetrofitCreator for
     * AppContext.getLefuMes() on the first call and returning the cached mService on every later
     * call.
     */
    @Override
    public CommonAPI getCommonApi() {
        // mService starts as null, so this branch runs once and later calls skip the Retrofit
        // setup.
        if(mService==null){
            mService = RetrofitCreator.getDefaultRetrofitCreator(AppContext.getLefuMes()).getService(CommonAPI.class);
        }
        return mService;
    }

    /**
     * Holds the single instance; stays null until getInstance is first called.
     */
    private static MobileExtraserverModel INSTANCE;
    
    private MobileExtraserverModel() {
    }

    /**
     * Check-then-create: the first call constructs the model, and each later call returns that
     * same object along with its cached mService.
     */
    public static MobileExtraserverModel getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new MobileExtraserverModel();
        }
        return INSTANCE;
    }

    /**
     * Cached Retrofit service, filled lazily by getCommonApi.
     */
    private CommonAPI mService;


    /**
     * 年终考核
     *
     * @param orderNo
     * @param planNo
     * @param listener
     * @return
     */
    public Subscription loadTradeManageData(final String orderNo, final String planNo, SimpleObserver<TradeManagerBean> listener) {
        // Builds the query for order/getYearOrderList from productType read from AppContext, the
        // given order and plan numbers, isShowSDF fixed to Y, and size sent as an empty string
        // rather than being left out.
        Map<String, String> params = new HashMap<>();
        params.put("productType", AppContext.getProductType());
        params.put("orderNo",orderNo);
        params.put("planNo",planNo);
        params.put("isShowSDF","Y");
        params.put("size","");
        return doGet("order/getYearOrderList",params,listener);
    }

    /**
     * 提交注册
     * @param params
     * @param listener
     * @return
     */
    public Subscription sendRegister(Map<String, String> params, SimpleObserver<BaseResponseBean> listener){
        // Posts the caller's map unchanged, so the caller must put in every registration field;
        // nothing is added here.
        return doPost("register/submitRegister",params,listener);
    }
    /**
     * 发送注册短信
     *
     * @param phone
     * @param listener
     * @return
     */
    public Subscription regSendIdencode(String phone,   SimpleObserver<JSONEntity<DeleteCustomerBean>> listener) {
        // Only the phone number is sent; the reply is typed as JSONEntity<DeleteCustomerBean>
        // through the listener's generic type.
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        return doPost("register/regSendIdencode",params,listener);
    }

    /**
     * 发送注册验证码（RxJava）
     * @param phone
     * @param verCode
     * @return
     */
    public Observable<DeleteCustomerBean> sendRegAuthCode(String phone, String verCode) {
        // Same path as regSendIdencode but with verCode added, and it returns an Observable
        // instead of subscribing a listener.
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("verCode", verCode);
        // The anonymous TypeToken subclass keeps the full generic type
        // JSONEntity<DeleteCustomerBean> at run time, which a class literal cannot express because
        // generics are erased.
        return this.post(
                new TypeToken<JSONEntity<DeleteCustomerBean>>() {
                }.getType(), "register/regSendIdencode", params);
    }

    /**
     * 销户,重发验证码
     *
     * @param mobile
     * @param listener
     * @return
     */
    public Subscription reSendIdencodeForDetele(String mobile,   SimpleObserver<JSONEntity<DeleteCustomerBean>> listener) {
        // Sends the number under the key mobile, not phone as the registration calls do, and sets
        // sendCode to the fixed value 1.
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("sendCode","1");
        return doPost("register/reRegistrationCode",params,listener);
    }

    /**
     * 注册 注册并自动登录
     *
     * @param phone
     * @param passWord
     * @param yzcode
     * @param commitMsg
     * @param listener
     * @return
     */
    public Subscription saveUserAndLogin(String phone, String passWord, String yzcode, String commitMsg,   SimpleObserver<JSONEntity<LoginBean>> listener) {
        // The password and code are sent as given, and phoneMac comes from
        // AppContext.getDevUniqueID() so the server receives the device identity with the new
        // account.
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("passWord", passWord);
        params.put("yzcode", yzcode);
        params.put("commitMsg",commitMsg);
        params.put("phoneMac",AppContext.getDevUniqueID());
        return doPost("register/saveUserAndLogin",params,listener);
    }


    /**
     * 绑定uuid
     * @param sn
     * @param customerNo
     * @param uuid
     * @param posName
     * @param listener
     * @return
     */
    public Subscription updateDevice(String sn, String customerNo, String uuid, String posName, SimpleObserver<BaseResponseBean> listener) {
        // appType is always ANDROID; the other four values come straight from the caller.
        Map<String, String> params = new HashMap<>();
        params.put("sn", sn);
        params.put("customerNo", customerNo);
        params.put("uuid", uuid);
        params.put("posName",posName);
        params.put("appType","ANDROID");
        return doPost("machineBind/updateUUidAndName",params,listener);
    }

    /**
     * 获取代理商电话
     * @param listener
     * @return
     */
    public Subscription getAgentPhone( SimpleObserver<JSONEntity<Map<String,String>>> listener) {
        // Passes null as the parameter map, so no fields are added by this method.
        return doGet("machineBind/getCustomerAgentPhoneNo",null,listener);
    }

    /**
     * Keeps the text field (the current user name as phone) and the file path under headImg in two
     * separate maps, the form in which fileUpload takes them.
     */
    public Subscription upLoadHeadImage(String imagePath, SimpleObserver<JSONEntity<Object>> listener) {
        Map<String,String> map=new HashMap<>();
        map.put("phone", AppContext.getUserName());

        Map<String,String> files=new HashMap<>();
        files.put("headImg",imagePath);
        return fileUpload("user/uploadHeadImg",map,files,listener);
    }

    /**
     * Page number and page size are strings passed through as given, with no range check here.
     */
    public Subscription getArticleList(String currPage, String pageSize,  SimpleObserver<ArticleListBean> listener) {
        Map<String,String> map=new HashMap<>();
        map.put("page", currPage);
        map.put("size", pageSize);
        return doPost("article/articleList",map,listener);
    }

    public Subscription getArticleShareInfo(String id,  SimpleObserver<ArticleShareInfoBean> listener) {
        Map<String,String> map=new HashMap<>();
        map.put("id", id);
        return doPost("article/articleShareInfo",map,listener);
    }

    /**
     * 获取产品类型
     * @param customerNo
     * @param listener
     * @return
     */
    public Subscription getProductType(SimpleObserver<ProductTypeBean> listener,String customerNo){
        // The listener comes first in this signature, unlike most methods here; only customerNo is
        // sent.
        Map<String,String> map=new HashMap<>();
        map.put("customerNo", customerNo);
        return doPost("user/getProductType",map,listener);
    }

    /**
     * 获取城市列表
     * @param code  省份编码
     * @param listener
     * @return
     */
    public Subscription findCitysByCode(String code,SimpleObserver<City> listener){
        // The caller's code is sent under the key provinceCode.
        Map<String,String> map=new HashMap<>();
        map.put("provinceCode", code);
        return doPost("checkCity/findCitysByCode",map,listener);
    }

    /***
     * 推荐机构
     * @param listener
     * @return
     */
    public Subscription recommendCreditBankList(SimpleObserver<JSONEntity<List<BankInfoBean>>> listener){
        // No parameters: null is passed as the map.
        return doPost("bankcard/recommendCreditBankList",null,listener);
    }
    /**
     * 新版资金账户添加银行卡检测
     *
     * @param bankCardNo 银行卡号
     * @param listener   请求结果
     * @return
     */
    public Subscription checkCreditCardInfo(String bankCardNo, SimpleObserver<CreditCardInfo> listener) {
        // This path has no module prefix, unlike most others here; only the card number is sent.
        Map<String,String> map=new HashMap<>();
        map.put("bankCardNo",bankCardNo);
        return doPost("paybackBankInfo",map,listener);
    }


    /**
     * 获取我绑定的卡信息列表
     *
     * @param listener
     * @return
     */
    public Subscription getCardBindList(SimpleObserver<CreditCardListInfo> listener) {
        // No parameters: null is passed as the map.
        return doPost("cardbind/listNew",null,listener);
    }

    /**
     * 获取推荐活动列表
     *
     * @param listener
     * @return
     */
    public Subscription getRecommendList(SimpleObserver<RecommendListBean> listener) {
        // Only the fixed appType is sent; there are no user-specific fields.
        Map<String,String> map=new HashMap<>();
        map.put("appType","YOUSHUA");
        return doPost("creditCardActivity/getRecommendActivitys",map,listener);
    }

    /**
     * 信用卡还款记录
     * @param bankCardNo
     * @param listener
     * @return
     */
    public Subscription loadRepayHistoryData(String bankCardNo, SimpleObserver<RepayHistoryBean> listener) {
        // Combines session values from AppContext (customer number and login key) with the card
        // number and sends them as a GET query.
        Map<String,String> map=new HashMap<>();
        map.put("paybackRecord", AppContext.getCustomerNo());
        map.put("loginKey", AppContext.getLoginKey());
        map.put("bankCardNo",bankCardNo);
        return doGet("paybackRecord",map,listener);
    }

    /**
     * 绑定信用卡
     * @param stateParam
     * @param listener
     * @return
     */
    public Subscription creditCardBind(Map<String,String> stateParam, SimpleObserver<JSONEntity> listener) {
        // The caller's map is posted unchanged, so it must already hold every binding field.
        return doPost("cardbind/bind",stateParam,listener);
    }

    /**
     * 删除绑定信用卡
     * @param listener
     * @param bankCardNo
     * @return
     */
    public Subscription deleteMyCreditCard(SimpleObserver<BaseResponseBean> listener,String bankCardNo) {
        // Deletion goes out as a GET with the card number as its only parameter.
        Map<String,String> map=new HashMap<>();
        map.put("bankCardNo", bankCardNo);
        return doGet("cardbind/delete",map,listener);
    }

    /**
     *
     * @param currPage
     * @param bankId
     * @param prizeTypeId
     * @param listener
     * @return
     */
    public Subscription getCreditActivityData(String currPage, String bankId, String prizeTypeId, SimpleObserver<JSONEntity<CreditCardsData>> listener) {
        // All three filters are strings passed as given; because HashMap accepts null values, a
        // null bankId or prizeTypeId is stored as null rather than dropped.
        Map<String,String> map=new HashMap<>();
        map.put("appType", "YOUSHUA");
        map.put("currPage", currPage);
        map.put("bankId", bankId);
        map.put("prizeTypeId", prizeTypeId);
        return doGet("creditCardActivity/getAllActivitys",map,listener);
    }

    /**
     * Only the fixed appType is sent to fetch the filter labels.
     */
    public Subscription getCreditActivitySearch(SimpleObserver<JSONEntity<CreditCardsActivitySearch>> listener) {
        Map<String,String> map=new HashMap<>();
        map.put("appType", "YOUSHUA");
        return doGet("creditCardActivity/getActivityLabels",map,listener);
    }

    /**
     * Writes appType into the caller's map itself, replacing any appType already there. The map
     * must be non-null and mutable, or put throws.
     */
    public Subscription getCreditActivityDetailData(Map<String,String> params, SimpleObserver<CreditActivityDetailBean> listener) {
        params.put("appType", "YOUSHUA");
        return doGet("creditCardActivity/getActivityInfo",params,listener);
    }
    /***
     * 设置/取消提醒
     * @param id
     * @param type
     * @param listener
     * @return
     */
    public Subscription changeCreditActivityDetailAlertData(String id,String type,SimpleObserver<BaseResponseBean> listener) {
        // type is forwarded as updateType unchanged, so the caller decides whether the reminder is
        // set or cleared.
        Map<String,String> map=new HashMap<>();
        map.put("appType", "YOUSHUA");
        map.put("activityId", id);
        map.put("updateType", type);
        return doGet("creditCardActivity/activityAlertUpdate",map,listener);
    }

    /**
     * 体验标签(订单记录)
     * @param params
     * @param listener
     * @return
     */
    public Subscription posSale(Map<String, String> params, SimpleObserver<JSONEntity> listener) {
        // Adds operatorCode and lPhone from AppContext to the caller's own map before posting, so
        // the map must be mutable and will still hold these keys afterwards.
        params.put("operatorCode", AppContext.getOperatorCode());
        params.put("lPhone", AppContext.getUserName());

        return doPost("activity/posSale",params,listener);
    }
    /**
     * 体验标签(订单详情)
     * @param params
     * @param listener
     * @return
     */
    public Subscription expressDetail(Map<String, String> params, SimpleObserver<ExpressDetailBean> listener) {
        // Posts the caller's map unchanged; unlike posSale, no session fields are added.
        return doPost("activity/posSalesDetailPageJson",params,listener);
    }
    /**
     * 修改用户密码
     *
     * @param oldPassword
     * @param newPassword
     * @param listener
     * @return
     */
    public Subscription changePassword(String oldPassword, String newPassword,SimpleObserver<Map<String,String>> listener) {
        // Both passwords are sent exactly as received; no comparison or checking happens here.
        Map<String,String> map=new HashMap<>();
        map.put("oldPassword", oldPassword);
        map.put("newPassword", newPassword);
        return doPost("user/resetpassword",map,listener);
    }

    /**
     * 设置所有人
     * @param map
     * @param listener
     * @return
     */
    public Subscription updateDevOwner(Map<String, String> map, SimpleObserver<ResponseMerchantBean> listener) {
        // Pass-through of the caller's map.
        return doPost("devmanager/updateDevOwner",map,listener);
    }
    /**
     * 终端完善版
     * @param loginListener
     * @return
     */
    public Subscription perfectBillAuth(SimpleObserver<JSONEntity<Map<String,String>>> loginListener){
        // No parameters: null is passed as the map.
        return doPost("bill/perfectBillAuth",null,loginListener);
    }

    /**
     * 终端完善版  下一页
     * @param loginListener
     * @return
     */
    public Subscription perfectBillQuestion(SimpleObserver<JSONEntity<PerfectBillBean>> loginListener){
        // Sends an empty map, not null as perfectBillAuth does.
        Map<String, String> params = new HashMap<>();
        return doPost("bill/perfectBillQuestion",params,loginListener);
    }
    /**
     * 信用卡分润比例  判断体系
     * @param loginListener
     * @return
     */
    public Subscription checkOutPartner(SimpleObserver<JSONEntity<PartnerBean>> loginListener){
        // phoneNo is always set, while operatorCode is added only when AppContext has one, so a
        // missing operator means the key is absent rather than null.
        Map<String, String> params = new HashMap<>();
        params.put("phoneNo",AppContext.getUserName());
        if(AppContext.getOperatorCode()!=null){
            params.put("operatorCode",AppContext.getOperatorCode());
        }
        return doPost("partner/checkOutPartner",params,loginListener);
    }
    /**
     * 判断是否需要剪切(前提已登录)
     * @param loginListener
     * @return
     */
    public Subscription checkNeedCut(SimpleObserver<JSONEntity<PartnerBean>> loginListener){
        // Builds exactly the same fields and posts to the same path as checkOutPartner; only the
        // method name differs.
        Map<String, String> params = new HashMap<>();
        params.put("phoneNo",AppContext.getUserName());
        if(AppContext.getOperatorCode()!=null){
            params.put("operatorCode",AppContext.getOperatorCode());
        }
        return doPost("partner/checkOutPartner",params,loginListener);
    }
    /**
     * 获取分享确认规则
     */
    public Subscription getShareConfirm(SimpleObserver<ShareConfirmBean> listener){
        // All four session values are put without null checks, so any that AppContext lacks are
        // stored as null values.
        Map<String, String> params = new HashMap<>();
        params.put("operatorCode", AppContext.getOperatorCode());
        params.put("loginKey", AppContext.getLoginKey());
        params.put("phoneMAC", AppContext.getDevUniqueID());
        params.put("customerNo",AppContext.getCustomerNo());
        return doPost("activity/confirmShare",params,listener);
    }
    /**
     * 确认分享处理
     */
    public Subscription shareConfirmFinish(String shareRule ,SimpleObserver<BaseResponseBean> listener){
        // Sends the rule the caller chose plus the same session fields as getShareConfirm, except
        // customerNo.
        Map<String, String> params = new HashMap<>();
        params.put("shareRule", shareRule);
        params.put("operatorCode", AppContext.getOperatorCode());
        params.put("loginKey", AppContext.getLoginKey());
        params.put("phoneMAC", AppContext.getDevUniqueID());
        return doPost("activity/confirmFinish",params,listener);
    }
    /**
     * 检查版本更新
     */
    public Subscription checkUpdate(String appVer,String pageVer,String key,SimpleObserver<AppUpdate> listener){
        // osType and resName are fixed; the app version, page version and key come from the
        // caller.
        Map<String, String> params = new HashMap<>();
        params.put("osType", "ANDROID");
        params.put("resName", "YOUSHUA");
        params.put("appVer",appVer);
        params.put("pageVer",pageVer);
        params.put("key",key);
        return doPost("res/update",params,listener);
    }

    /**
     * 请求对APP进行签名
     */
    public Subscription sendSignOrder(SimpleObserver<JSONEntity> listener, String externalId, String phoneNo){
        // The login key is taken from AppContext; externalId and phoneNo come from the caller.
        Map<String,String> map=new HashMap<>();
        map.put("phoneNo",phoneNo);
        map.put("externalId", externalId);
        map.put("loginKey", AppContext.getLoginKey());
        return doPost("user/sendSignCertificate",map,listener);
    }

    public Subscription initGetData(String customerNo,String phoneNo,SimpleObserver<JSONEntity<SubStateBean>> listener) {
            // version is a fixed string written here, not read from the build, so it stays the
            // same after an app upgrade unless this line changes.
            Map<String, String> map = new HashMap<>();
            map.put("customerNo", customerNo);
            map.put("phoneNo", phoneNo);
            map.put("version", "1.4.5");
            map.put("loginKey", AppContext.getLoginKey());
            return doGet("homeInit/initCustomerType", map, listener);

    }

    public Subscription getAdvertisingList(String customNo, String productType, String phoneNo,SimpleObserver<JSONEntity<ActivityBean>> listener) {
        // The caller's customNo is sent under the key customerNo, together with the login key from
        // AppContext.
        Map<String, String> map = new HashMap<>();
        map.put("customerNo", customNo);
        map.put("productType", productType);
        map.put("phoneNo", phoneNo);
        map.put("loginKey", AppContext.getLoginKey());
        return doGet("advertising/getHeadAdvertisingsByCustomerNo", map, listener);
    }

    public Subscription getFunctionIcon(SimpleObserver<JSONEntity<ArrayList<IconFunctionBean>>> listener) {
        // Uses the same fixed version string as initGetData; the two must be changed together if
        // they are meant to match.
        Map<String, String> map = new HashMap<>();
        map.put("version", "1.4.5");
        map.put("AppName", "YOUSHUA");
        return doGet("homeIcons/getIcons", map, listener);
    }

    public Subscription queryBalance(SimpleObserver<JSONEntity<SubsidyAccountBean>> listener) {
        // Queries a single account type, fixed as YHQ; the withdraw and history calls below use
        // the same value.
        Map<String, String> map = new HashMap<>();
        map.put("accountType", "YHQ");
        return doGet("mPosAccount/getAccountDetails", map, listener);
    }

    public Subscription isBindWeChat(SimpleObserver<JSONEntity<Object>> listener) {
        // Sends an empty map; the server identifies the user from session state rather than from
        // fields sent here.
        Map<String, String> map = new HashMap<>();
        return doGet("mPosAccount/ifBoundWeChat", map, listener);
    }

    public Subscription accountWithDraw(String amount , SimpleObserver<JSONEntity<Object>> listener) {
        // amount is sent as the caller's string without parsing or formatting, and the request
        // goes out as a GET.
        Map<String, String> map = new HashMap<>();
        map.put("accountType", "YHQ");
        map.put("amount", amount);
        return doGet("mPosAccount/accountWithDraw", map, listener);
    }

    /**
     * 补贴明细
     * @param currPage
     * @param listener
     * @return
     */
    public Subscription getAccountDetail(final int currPage, SimpleObserver<JSONEntity<ArrayList<SubsidyAccountBean>>> listener) {
        // The int page is turned into a decimal string by concatenation, so page 2 is sent as "2".
        Map<String, String> map = new HashMap<>();
        map.put("accountType", "YHQ");
        map.put("currPage", currPage+"");
        return doGet("mPosAccount/getCustomerAccountBookPage", map, listener);
    }
    /**
     * 申请记录
     * @param currPage
     * @param listener
     * @return
     */
    public Subscription geWithDrawDetail(final int currPage, SimpleObserver<JSONEntity<ArrayList<SubsidyAccountBean>>> listener) {
        // Same paging and account type as getAccountDetail, but a different path for withdrawal
        // records.
        Map<String, String> map = new HashMap<>();
        map.put("accountType", "YHQ");
        map.put("currPage", currPage+"");
        return doGet("mPosAccount/getCustomerAountWithDrawPage", map, listener);
    }

    public Subscription getIndustryCategory(SimpleObserver<IndustryCategoryBean> listener) {
        // Empty map: no filters are sent.
        Map<String, String> map = new HashMap<>();
        return doGet("preferRecommend/industries", map, listener);
    }

    /**
     * 我的收藏
     * @param listener
     * @return
     */
    public Subscription loadMyCollectData(SimpleObserver<MyCollectBean> listener) {
        Map<String, String> map = new HashMap<>();
        // Empty map: the request carries no user fields, so the user comes from session state.
        return doGet("preferRecommend/getMyFavorites", map, listener);
    }

    public Subscription loadMyFollowData(SimpleObserver<JSONEntity<FollowBean>> listener) {
        // Empty map, as in loadMyCollectData.
        Map<String, String> map = new HashMap<>();
        return doGet("preferRecommend/getMyFollowing", map, listener);
    }

    /**
     * 搜索商家信息
     * @param listener
     * @param searchKey
     * @param industryCode
     * @return
     */
    public Subscription loadRreferMerchantData(SimpleObserver<JSONEntity<ArrayList<MyPreferMerchantItemBean>>> listener, String searchKey, String industryCode) {
        Map<String, String> map = new HashMap<>();
        // The region always comes from AppContext.getCityCode(), not from the caller.
        map.put("regionCode", AppContext.getCityCode());
        // TextUtils.isEmpty is true for both null and "", so in either case no name filter is
        // sent. industryCode, by contrast, is always put, even when null.
        if(!TextUtils.isEmpty(searchKey)){
            map.put("recommendedCustomerName",searchKey);
        }
        map.put("industryCode",industryCode);
        return doGet("preferRecommend/searchRecommendCustomers", map, listener);
    }

    public Subscription loadRreferMerchantDataForPage(String searchKey, String industryCode, String currentPage, String pageSize, SimpleObserver<JSONEntity<ArrayList<MyPreferMerchantItemBean>>> listener) {
        // Same filters as loadRreferMerchantData, plus pageNum and pageSize, which are sent as
        // given.
        Map<String, String> map = new HashMap<>();
        map.put("regionCode", AppContext.getCityCode());
        if(!TextUtils.isEmpty(searchKey)){
            map.put("recommendedCustomerName",searchKey);
        }
        map.put("industryCode",industryCode);
        map.put("pageNum",currentPage);
        map.put("pageSize",pageSize);

        return doGet("preferRecommend/searchRecommendCustomers", map, listener);
    }

    public Subscription findCityByPosition(SimpleObserver<MyLocationBean> listener, String longitude, String latitude) {

        // The parameter order is longitude then latitude, mapped to lng and lat. Swapping the two
        // arguments would send the wrong coordinates without any error.
        Map<String, String> map = new HashMap<>();
        map.put("lng",longitude);
        map.put("lat",latitude);
        return doGet("preferRecommend/findRegion", map, listener);
    }

    public Subscription findCitys(String code ,SimpleObserver<City> listener) {
        // The caller's code is sent under orgCode.
        Map<String, String> map = new HashMap<>();
        map.put("orgCode",code);

        return doGet("preferRecommend/findCities", map, listener);
    }

    public Subscription followingCustomer(SimpleObserver<DoFollowBackBean> listener,String followIngCustomerNo,String flag) {
        // flag is forwarded as isAdd unchanged, so one path both adds and removes a follow
        // depending on the caller's value.
        Map<String, String> map = new HashMap<>();
        map.put("followingCustomerNo",followIngCustomerNo);
        map.put("isAdd",flag);
        return doPost("preferRecommend/followingCustomer", map, listener);
    }

    public Subscription collectCustomer(SimpleObserver<DoFollowBackBean> listener,String collectCustomerNo,String flag) {
        // Same add-or-remove pattern as followingCustomer, for favorites.
        Map<String, String> map = new HashMap<>();
        map.put("favoriteCustomerNo",collectCustomerNo);
        map.put("isAdd",flag);
        return doPost("preferRecommend/favoriteCustomer", map, listener);
    }

    public Subscription getAuthCard(String mobile,String message ,SimpleObserver<List<RegistBankInfo>> listener) {
        Map<String, String> map = new HashMap<>();
        map.put("oldPassword",mobile);
        map.put("newPassword",message);
        return doPost("preferRecommend/favoriteCustomer", map, listener);
    }

    public Subscription getUserNoviceTaskInfo(String phoneNo, SimpleObserver<JSONEntity<PersonTaskBean>> listener){
        // A GET keyed only by the phone number the caller passes.
        Map<String, String> params = new HashMap<>();
        params.put("phoneNo",phoneNo);
        return doGet("activity/getUserNoviceTaskInfo",params, listener);
    }

    public Subscription checkNewUserActivity(String phoneNo, SimpleObserver<JSONEntity<NewUserBean>> listener){
        // A GET keyed only by the phone number the caller passes.
        Map<String, String> params = new HashMap<>();
        params.put("phoneNo",phoneNo);
        return doGet("activity/checkNewUserActivity",params, listener);
    }

    public Subscription newUserSeeVideo(SimpleObserver<JSONEntity> listener){
        // Always reports isSeeVideo=Y; nothing here sends the opposite value.
        Map<String, String> params = new HashMap<>();
        params.put("isSeeVideo","Y");
        return doGet("activity/newUserSeeVideo",params, listener);
    }

    public Subscription getUserLogisticsInfo(String phoneNo, SimpleObserver<JSONEntity<ExpressInfoBean>> listener){
        // A GET keyed only by the phone number the caller passes.
        Map<String, String> params = new HashMap<>();
        params.put("phoneNo", phoneNo);
        return doGet("activity/getUserLogisticsInfo",params, listener);
    }

    /**
     * 客服反馈
     * @param params
     * @param files
     * @param listener
     * @return
     */
    public Subscription newfeedback( Map<String, String> params, Map<String, String> files, final SimpleObserver<JSONEntity> listener) {
        // Adds source to the caller's params map in place before uploading the files listed in
        // files.
        params.put("source", "YOUSHUA");
        return fileUpload("question/newfeedback",params,files,listener);
    }

    public Subscription getOnLineIconList(SimpleObserver<JSONEntity<ArrayList<IconFunctionInfo>>> listener) {
        // The empty map's type is inferred from the doGet parameter, so no fields are sent.
        return doGet("question/classinfication",new HashMap<>(),listener);
    }

    public Subscription searchQuestionList(String searchKey, SimpleObserver<JSONEntity<ArrayList<QuestionBean>>> listener) {
        // The search text goes out under keyword.
        Map<String,String> map=new HashMap<>();
        map.put("keyword", searchKey);
        return doPost("question/searchtitle",map,listener);
    }

    public Subscription commonQuestionList(String classificationId, SimpleObserver<JSONEntity<ArrayList<QuestionBean>>> listener) {
        // Fetches the questions of one category, identified by the caller's classificationId.
        Map<String,String> map=new HashMap<>();
        map.put("classificationId", classificationId);

        return doGet("question/commonproblemllist",map,listener);
    }

    public Subscription commonQuestionDetail(String commonProblemId, SimpleObserver<JSONEntity<QuestionBean>> listener) {
        // Fetches one question by id, using a POST.
        Map<String,String> map=new HashMap<>();
        map.put("commonProblemId", commonProblemId);
        return doPost("question/commonprobleminfo",map,listener);
    }

    public Subscription commonQuestionFeedback(String id, String isUseful,String message, SimpleObserver<JSONEntity> listener) {
        // id, isUseful and the free-text reason are forwarded exactly as given.
        Map<String,String> map=new HashMap<>();
        map.put("commonProblemId", id);
        map.put("isUseful", isUseful);
        map.put("reason", message);

        return doPost("question/commonproblemsubmit",map,listener);
    }

    public Subscription creditCardResult(String orderNo, SimpleObserver<JSONEntity<PaymentResultInfo>> listener) {
        // The order number is the only field; the reply is typed as PaymentResultInfo.
        Map<String,String> map=new HashMap<>();
        map.put("orderNo", orderNo);
        return doPost("getPayBackDetail",map,listener);
    }

    public Subscription getQuickPayHelpUrl(SimpleObserver<JSONEntity<QuickPayHelpBean>> listener) {
        // Uses an empty map and an advertising path; the help data is read from the listener's
        // JSONEntity<QuickPayHelpBean> type.
        return doGet("advertising/getAdvertisingListByCustomerNo", new HashMap<>(), listener);
    }

    public Subscription getAdvertisingInfo(SimpleObserver<JSONEntity<ArrayList<AdvertisementBean>>> listener) {
        Map<String, String> map = new HashMap<>();
        // screen height/width ratios of the large, middle and small pictures; pick the closest one
        double[] perArray = {2.1, 1.77, 1.67};
        // The multiplication by 1.0 forces floating-point division. For example, 1080x2340 gives
        // about 2.1667. A zero width gives Infinity, or NaN when the height is also zero.
        double over = AppContext.getDisplayHeight() * 1.0 / AppContext.getDisplayWidth();
        // Starts with the first ratio as the best match and its distance as the smallest seen so
        // far.
        double per = perArray[0];
        double less = Math.abs(perArray[0] - over);
        // Keeps the ratio nearest to over; the strict > leaves ties with the earlier entry. For
        // 2.1667 the distances are 0.067, 0.397 and 0.497, so 2.1 wins. For 1080x1920 (1.7778) it
        // is 1.77. For 720x1200 (1.6667) it is 1.67. With Infinity or NaN no comparison is true,
        // so 2.1 remains.
        for (int j = 1; j < perArray.length; j++) {
            if (less > Math.abs(perArray[j] - over)) {
                less = Math.abs(perArray[j] - over);
                per = perArray[j];
            }
        }
        // The == tests are exact because per only ever holds one of the array literals unchanged.
        // Any ratio that is neither 2.1 nor 1.67 falls through to middle.
        String pictureGrade = "middle";
        if (per == 2.1) {
            pictureGrade = "large";
        } else if(per == 1.67){
            pictureGrade = "small";
        }
        // The chosen grade is sent together with the user name and customer number from
        // AppContext.
        map.put("pictureGrade", pictureGrade);
        map.put("phoneNo", AppContext.getUserName());
        map.put("customerNo",AppContext.getCustomerNo());


        return doGet("advertising/getAdvertisingInfo", map, listener);
    }
}
