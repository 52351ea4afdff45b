/*
 * Builds the request maps of the gateway API and hands them to the shared sending helpers. Most
 * calls go through postSigned, and a set of calls with no fields go through getSigned. Two
 * location lookups use postWithLocation, and the two OAuth token calls use sendPost after token()
 * encrypts their fields. Every method returns a Subscription and passes its ParseObserver along.
 * One instance, created on first use, holds the lazily built Retrofit ApiService, which
 * getDebugApi can drop so it is rebuilt.
 */
package com.ng8.mobile.model;

import android.text.TextUtils;

import com.net.AppConfig;
import com.net.client.RetrofitClient;
import com.net.request.ApiService;
import com.net.request.BaseApiClient;
import com.net.request.ParseObserver;
import com.ng8.mobile.AppPreferences;
import com.ng8.okhttp.responseBean.LoginBean;
import com.zenvito.base.AppLog;
import com.zenvito.base.AppPrefs;
import com.zenvito.crypto.RsaKeys;
import com.zenvito.environment.EnvironmentHelper;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

/**
 * The gateway API (base: the website's /gateway/). Its calls go signed and encrypted through
 * {@link BaseApiClient#postSigned}/{@link BaseApiClient#getSigned} (the msg/access_token/timestamp/
 * signature envelope); the OAuth token calls post their fields RSA-encrypted with the secondary
 * public key. Each method sends the values its callers hand in, under the callers' names.
 */
public class GatewayService extends BaseApiClient {

    /**
     * Created by the first getInstance call and reused after that.
     */
    private static GatewayService instance;
    /**
     * Built by the first getReleaseApi call against getGatewayUrl() as it reads at that moment. It
     * stays cached until getDebugApi clears it.
     */
    private ApiService apiService;

    /**
     * Read fresh on every call. For example, a website value W gives W + "/gateway/". A changed
     * website therefore reaches requests only once apiService is rebuilt.
     */
    public static String getGatewayUrl() {
        return EnvironmentHelper.getInstance().getNgWebsite() + "/gateway/";
    }

    @Override
    public ApiService getReleaseApi() {
        // Builds the Retrofit service lazily, so the url used is whatever the environment held at
        // the first call after a reset.
        if (apiService == null) {
            apiService = RetrofitClient.create(getGatewayUrl()).createService(ApiService.class);
        }
        return apiService;
    }

    @Override
    public ApiService getDebugApi() {
        // This block runs only while enabled is false, and it sets enabled to true. Repeated debug
        // calls therefore drop the cached service once, and the getReleaseApi call below rebuilds
        // it from the current gateway url.
        if (!enabled) {
            enabled = true;
            apiService = null;
            // Logs the class name and the url the rebuilt service will use.
            AppLog.logInfo("IDC\u5207\u6362 " + getClass().getSimpleName() + " " + getGatewayUrl());
        }
        return getReleaseApi();
    }

    private GatewayService() {
    }

    public static GatewayService getInstance() {
        // Lazy creation: the constructor is private, so this is the only way to obtain the object.
        if (instance == null) {
            instance = new GatewayService();
        }
        return instance;
    }

    private static String rsa(String value) {
        // A null value is encrypted as an empty string instead of failing. The result is whatever
        // RsaKeys returns for the secondary public key.
        return RsaKeys.encryptWithPublicKey((value == null ? "" : value).getBytes(), RsaKeys.getSecondaryPublicKey());
    }

    /** The OAuth token request: every field RSA-encrypted with the secondary public key. */
    private <T> Subscription token(Map<String, String> fields, ParseObserver<T> observer) {
        // The encrypted values go into this second map. The keys sent are the caller's fields plus
        // client_id and client_secret.
        Map<String, String> map = new HashMap<>();
        // These two are written into the caller's map before the loop, so they are encrypted with
        // the rest. The map the caller passed is changed by this call.
        fields.put("client_id", AppConfig.CLIENT_ID);
        fields.put("client_secret", AppConfig.CLIENT_SECRET);
        for (Map.Entry<String, String> e : fields.entrySet()) {
            // Every value except grant_type goes through rsa. For example, a login sends
            // grant_type "password" as plain text, while username, password, busiType, msg,
            // client_id and client_secret are encrypted. A null among them is sent as the
            // encryption of an empty string.
            map.put(e.getKey(), "grant_type".equals(e.getKey()) ? e.getValue() : rsa(e.getValue()));
        }
        // Posted to oauth/token through sendPost rather than postSigned, carrying the encrypted
        // map.
        return sendPost("oauth/token", map, observer);
    }

    public <T> Subscription requestLoginToken(String username, String password, String busiType, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("grant_type", "password");
        map.put("username", username);
        map.put("password", password);
        map.put("busiType", busiType);
        // msg carries the customer number AppPreferences holds at call time, so after a merchant
        // switch it is the merchant stored then.
        map.put("msg", AppPreferences.getCustomerNo());
        return token(map, observer);
    }

    public <T> Subscription requestGatewayToken(String username, String password, String busiType, ParseObserver<T> observer) {
        // Sends the same request as requestLoginToken, so both names reach oauth/token with
        // grant_type password.
        return requestLoginToken(username, password, busiType, observer);
    }

    /** Renews the access token with the stored refresh token. */
    public <T> Subscription refreshAccessToken(ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("grant_type", "refresh_token");
        // Reads the refresh token AppPrefs holds at call time. A null token reaches rsa and is
        // sent as an encrypted empty string.
        map.put("refresh_token", AppPrefs.getInstance().getRefreshToken());
        return token(map, observer);
    }

    private static void put(Map<String, String> map, LoginBean request) {
        // Copies the login fields under the names the gateway receives: ot as ot, cn as customerNo
        // and oc as operatorCode. The three login calls share this helper, so their fields stay
        // the same.
        map.put("ot", request.ot);
        map.put("customerNo", request.cn);
        map.put("operatorCode", request.oc);
        map.put("userName", request.userName);
        map.put("isRegister", request.isRegister);
        map.put("customerName", request.customerName);
        // phoneMAC is not a field of the bean; it is the device id from AppPreferences, read when
        // the request is built.
        map.put("phoneMAC", AppPreferences.getDeviceId());
    }

    public <T> Subscription activateTouch(String shopNo, String uuid, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("shopNo", shopNo);
        map.put("uuid", uuid);
        // shopNo and uuid go out as the caller passes them.
        return postSigned("activateTouch", map, observer);
    }

    public <T> Subscription addOrder(String rate, String cost, String bankName, String amount, String productCode, String cardid, String busiCode, String orderAmount, String maxAmount, String imei, String commission, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("rate", rate);
        map.put("cost", cost);
        map.put("bankName", bankName);
        map.put("amount", amount);
        map.put("productCode", productCode);
        map.put("cardid", cardid);
        map.put("busiCode", busiCode);
        map.put("orderAmount", orderAmount);
        map.put("maxAmount", maxAmount);
        map.put("imei", imei);
        map.put("commission", commission);
        // All eleven values go out as the caller passes them, amounts included, as strings. This
        // method does not check or format them.
        return postSigned("addOrder", map, observer);
    }

    public <T> Subscription bankAutoComplete(String search, String bankCode, String areaCode, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("search", search);
        map.put("bankCode", bankCode);
        map.put("areaCode", areaCode);
        // Posts to bank/getBranch, a path that does not follow the method name. search, bankCode
        // and areaCode narrow the branch list together.
        return postSigned("bank/getBranch", map, observer);
    }

    public <T> Subscription bindAccount(String bankName, String bankCode, String bankPhone, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("bankName", bankName);
        map.put("bankCode", bankCode);
        map.put("bankPhone", bankPhone);
        // Shares the bindAccount path with the member overload below. The two differ only in their
        // fields: bankName, bankCode and bankPhone here.
        return postSigned("bindAccount", map, observer);
    }

    // The member (VIP) account bind of the credit-life screens: binds the member to this customer.
    public <T> Subscription bindAccount(String memberNo, String vipAccountToken, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("memberNo", memberNo);
        map.put("vipAccountToken", vipAccountToken);
        // Same path as the bank-account bindAccount. The request is told apart only by carrying
        // memberNo and vipAccountToken instead.
        return postSigned("bindAccount", map, observer);
    }

    public <T> Subscription bindActivityCode(String activityCode, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("activityCode", activityCode);
        return postSigned("bindActivityCode", map, observer);
    }

    public <T> Subscription bindCard(Map<String, String> params, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        // The caller's entries are copied into a new map, so later changes to either map do not
        // reach the other. A null params sends no fields.
        if (params != null) {
            map.putAll(params);
        }
        return postSigned("bindCard", map, observer);
    }

    public <T> Subscription bindSettleCardInfo(String idNo, String accountName, String bankName, String bankCard, String providerCode, String email, String cardPhone, String bankArealCode, String bankPhone, String address, String managerIdCard, String fund, String remitProvinceCode, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        // A null parameter still puts its key into the HashMap with a null value. This holds for
        // every named field in this class.
        map.put("idNo", idNo);
        map.put("accountName", accountName);
        map.put("bankName", bankName);
        map.put("bankCard", bankCard);
        map.put("providerCode", providerCode);
        map.put("email", email);
        map.put("cardPhone", cardPhone);
        map.put("bankArealCode", bankArealCode);
        map.put("bankPhone", bankPhone);
        map.put("address", address);
        map.put("managerIdCard", managerIdCard);
        map.put("fund", fund);
        map.put("remitProvinceCode", remitProvinceCode);
        // Sends thirteen settlement-card values under their parameter names. Unbinding goes
        // through unbindSettleCardInfo by id.
        return postSigned("bindSettleCardInfo", map, observer);
    }

    public <T> Subscription cancelPlan(String planNo, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("planNo", planNo);
        return postSigned("cancelPlan", map, observer);
    }

    public <T> Subscription cardBind(String vipAccountToken, String cardToken, String memberNo, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("vipAccountToken", vipAccountToken);
        map.put("cardToken", cardToken);
        map.put("memberNo", memberNo);
        // cardBind, checkPlan, queryAuthProgress, replacePlan and savePayPassword all carry some
        // mix of memberNo, cardToken, vipAccountToken, planNo and bizType. Each sends only the
        // ones it names.
        return postSigned("cardBind", map, observer);
    }

    public <T> Subscription checkAccount(String vipAccountToken, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("vipAccountToken", vipAccountToken);
        return postSigned("checkAccount", map, observer);
    }

    public <T> Subscription checkActivityMcc(Map<String, String> params, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        if (params != null) {
            // Copies the caller's map into a new one, the same as bindCard, with a null params
            // giving no fields.
            map.putAll(params);
        }
        return postSigned("checkActivityMcc", map, observer);
    }

    public <T> Subscription checkAuthInfo(ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        // Requests with no fields still go through postSigned, like the rest.
        return postSigned("checkAuthInfo", map, observer);
    }

    public <T> Subscription checkDevice(ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        return postSigned("checkDevice", map, observer);
    }

    public <T> Subscription checkDeviceCode(String authCode, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("authCode", authCode);
        return postSigned("checkDeviceCode", map, observer);
    }

    public <T> Subscription checkGrantAuthor(ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        return postSigned("checkGrantAuthor", map, observer);
    }

    public <T> Subscription checkPayPassword(String memberNo, String vipAccountToken, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("memberNo", memberNo);
        map.put("vipAccountToken", vipAccountToken);
        return postSigned("checkPayPassword", map, observer);
    }

    public <T> Subscription checkPayRemitBillInfo(String orderNo, String repaymentAmount, String cardNum, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("orderNo", orderNo);
        map.put("repaymentAmount", repaymentAmount);
        map.put("cardNum", cardNum);
        return postSigned("checkPayRemitBillInfo", map, observer);
    }

    public <T> Subscription checkPlan(String memberNo, String cardToken, String vipAccountToken, String planNo, String bizType, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("memberNo", memberNo);
        map.put("cardToken", cardToken);
        map.put("vipAccountToken", vipAccountToken);
        map.put("planNo", planNo);
        map.put("bizType", bizType);
        // bizType and planNo go with the member and card tokens, so the server checks one plan of
        // one card.
        return postSigned("checkPlan", map, observer);
    }

    public <T> Subscription checkResUpdate(String appVersion, String resVersion, String uuKey, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("appVersion", appVersion);
        map.put("resVersion", resVersion);
        map.put("uuKey", uuKey);
        // Posts to appUpdate/checkUpdate. appVersion, resVersion and uuKey pass as given, with no
        // version parsing here.
        return postSigned("appUpdate/checkUpdate", map, observer);
    }

    public <T> Subscription checkVipLogin(String vipAccountToken, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("vipAccountToken", vipAccountToken);
        return postSigned("checkVipLogin", map, observer);
    }

    public <T> Subscription confirmMyOrder(String orderNo, String planId, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("orderNo", orderNo);
        map.put("planId", planId);
        return postSigned("confirmMyOrder", map, observer);
    }

    public <T> Subscription deleteBankCard(ParseObserver<T> observer, String bankCardNo) {
        Map<String, String> map = new HashMap<>();
        map.put("bankCardNo", bankCardNo);
        return postSigned("deleteBankCard", map, observer);
    }

    public <T> Subscription findCities(String provinceCode, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("provinceCode", provinceCode);
        // Posts provinceCode to findCities. findCitysByCode below sends the same field to
        // checkCity/findCitysByCode.
        return postSigned("findCities", map, observer);
    }

    public <T> Subscription findCitysByCode(String provinceCode, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("provinceCode", provinceCode);
        return postSigned("checkCity/findCitysByCode", map, observer);
    }

    public <T> Subscription findCouponDetailsByUse(String settleType, String paymentChannel, String tradeAmount, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("settleType", settleType);
        map.put("paymentChannel", paymentChannel);
        map.put("tradeAmount", tradeAmount);
        // The path is spelled coupon/findCouponesDetailsByUse, which differs from the method name.
        // All three values are strings from the caller.
        return postSigned("coupon/findCouponesDetailsByUse", map, observer);
    }

    public <T> Subscription findDeviceInfo(ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        // Same path as getPosInfo. The two methods send identical empty requests.
        return postSigned("machineBind/findDeviceInfo", map, observer);
    }

    public <T> Subscription findDeviceList(ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        return postSigned("machineBind/findDeviceList", map, observer);
    }

    public <T> Subscription findPushConfig(ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        // Goes through getSigned. Every getSigned call in this class sends an empty map.
        return getSigned("findPushConfig", map, observer);
    }

    public <T> Subscription findRegion(ParseObserver<T> observer, String longitude, String latitude) {
        Map<String, String> map = new HashMap<>();
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        // Goes through postWithLocation with the flags false and true, the same pair
        // queryLocationCity passes. Longitude and latitude are strings in whatever format the
        // caller uses.
        return postWithLocation("findRegion", map, observer, false, true);
    }

    public <T> Subscription gatewayLogin(ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        return postSigned("gatewayLogin", map, observer);
    }

    public <T> Subscription getAccountInfo(ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        return getSigned("getAccountInfo", map, observer);
    }

    public <T> Subscription getAdorn(ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        return getSigned("getAdorn", map, observer);
    }

    public <T> Subscription getCashAvailable(ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        return postSigned("getCashAvailable", map, observer);
    }

    public <T> Subscription getCouponDetails(String status, int page, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("status", status);
        // page becomes its decimal text, so 3 gives "3". status passes as given.
        map.put("page", String.valueOf(page));
        return postSigned("coupon/getCouponsDetails", map, observer);
    }

    public <T> Subscription getCurrentIntegralCustomer(ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        return postSigned("getCurrentIntegralCustomer", map, observer);
    }

    public Subscription getCustomerAppInfo() {
        Map<String, String> map = new HashMap<>();
        // No observer is passed, so the caller gets only the Subscription back.
        return postSigned("getCustomerAppInfo", map, null);
    }

    public <T> Subscription getCustomerFee(String productType, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("productType", productType);
        return postSigned("getCustomerFee", map, observer);
    }

    public <T> Subscription getCustomerInfo(ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        return getSigned("getCustomerInfo", map, observer);
    }

    public <T> Subscription getIcons(ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        return getSigned("getIcons", map, observer);
    }

    public <T> Subscription getIdcMapConfigs(ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        // A getSigned call under the config/ path, like getSwitchConfigs.
        return getSigned("config/idcMapConfigs", map, observer);
    }

    public <T> Subscription getIndustries(ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        return getSigned("getIndustries", map, observer);
    }

    public <T> Subscription getIndustryList(ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        return getSigned("getIndustryList", map, observer);
    }

    public <T> Subscription getIntegralPoolFacade(String customerNo, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("customerNo", customerNo);
        // customerNo comes from the caller here, not from AppPreferences as in requestLoginToken.
        return postSigned("getIntegralPoolFacade", map, observer);
    }

    public <T> Subscription getMinePageData(ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        return postSigned("getMinePageData", map, observer);
    }

    public <T> Subscription getMyFollowing(ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        return postSigned("preferRecommend/getMyFollowing", map, observer);
    }

    public <T> Subscription getMyLimit(ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        return getSigned("getMyLimit", map, observer);
    }

    public <T> Subscription getOldUserActivitySwitch(ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        return postSigned("getOldUserActivitySwitch", map, observer);
    }

    public <T> Subscription getOptionIndustry(ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        return getSigned("getOptionIndustry", map, observer);
    }

    public <T> Subscription getPageTips(ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        return getSigned("getPageTips", map, observer);
    }

    public <T> Subscription getPasswordExpireTime(ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        return getSigned("getPasswordExpireTime", map, observer);
    }

    public <T> Subscription getPointsRule(ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        return getSigned("getPointsRule", map, observer);
    }

    public <T> Subscription getPopUpData(String spaceCode, String sourceType, String appkey, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("spaceCode", spaceCode);
        map.put("sourceType", sourceType);
        map.put("appkey", appkey);
        // Sends spaceCode, sourceType and appkey. getPopUpDataV3 below sends spaceCode alone to
        // its own path.
        return postSigned("getPopUpData", map, observer);
    }

    public <T> Subscription getPopUpDataV3(String spaceCode, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("spaceCode", spaceCode);
        return postSigned("getPopUpDataV3", map, observer);
    }

    public <T> Subscription getPosInfo(ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        // Same path and empty map as findDeviceInfo, so either method gives the same request.
        return postSigned("machineBind/findDeviceInfo", map, observer);
    }

    public <T> Subscription getProductType(ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        return postSigned("getProductType", map, observer);
    }

    public <T> Subscription getPwdNext(String phoneNo, String authCode, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("phoneNo", phoneNo);
        map.put("authCode", authCode);
        // Sends phoneNo and authCode as the caller passes them.
        return postSigned("getPwdNext", map, observer);
    }

    public <T> Subscription getRealUrl(ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        return postSigned("getRealUrl", map, observer);
    }

    public <T> Subscription getRebateStatus(ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        return postSigned("getRebateStatus", map, observer);
    }

    public <T> Subscription getRemainTip(String productType, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("productType", productType);
        // Posts productType to getRemainTip. remainTip below sends the same field to the remainTip
        // path.
        return postSigned("getRemainTip", map, observer);
    }

    public <T> Subscription getRiskIfOrNoNew(ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        return postSigned("getRiskIfOrNoNew", map, observer);
    }

    public <T> Subscription getSentMessages(ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        return postSigned("getSentMessages", map, observer);
    }

    public <T> Subscription getSettleCardList(ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        return postSigned("getSettleCardList", map, observer);
    }

    public <T> Subscription getSwipInfo(String businessType, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("businessType", businessType);
        // getSwipInfo sends businessType, while getSwipInfoShow sends productType to a different
        // path.
        return postSigned("getSwipInfo", map, observer);
    }

    public <T> Subscription getSwipInfoShow(String productType, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("productType", productType);
        return postSigned("getSwipInfoShow", map, observer);
    }

    public <T> Subscription getSwitchConfigs(ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        return getSigned("config/switchConfigs", map, observer);
    }

    public <T> Subscription getTodayOrderTotal(String productType, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("productType", productType);
        // Posts to order/getTodayOrderTotal, filtered by productType.
        return postSigned("order/getTodayOrderTotal", map, observer);
    }

    public <T> Subscription getTouchCardList(ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        return postSigned("getTouchCardList", map, observer);
    }

    public <T> Subscription getTouchSupport(ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        return postSigned("getTouchSupport", map, observer);
    }

    public <T> Subscription getTradeBaseFee(String vipAccountToken, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("vipAccountToken", vipAccountToken);
        return postSigned("getTradeBaseFee", map, observer);
    }

    public <T> Subscription getTradeBaseInfo(String userNo, String userNoType, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("userNo", userNo);
        map.put("userNoType", userNoType);
        // userNo and userNoType are sent together as the caller pairs them.
        return postSigned("getTradeBaseInfo", map, observer);
    }

    public <T> Subscription getTradeBaseInfoForCat(String productType, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("productType", productType);
        // Posts to tradeBase/tradeBaseInfo, the same path and field querySwipeInfo uses.
        // getTradeBaseInfoSdf differs only in its SDF path.
        return postSigned("tradeBase/tradeBaseInfo", map, observer);
    }

    public <T> Subscription getTradeBaseInfoSdf(String productType, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("productType", productType);
        return postSigned("tradeBase/tradeBaseInfoSDF", map, observer);
    }

    public <T> Subscription getUserInfoPost(ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        return postSigned("getUserInfoPost", map, observer);
    }

    public <T> Subscription getUserLimitInfo(ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        return postSigned("getUserLimitInfo", map, observer);
    }

    public <T> Subscription getYearOrderInfo(String orderType, String orderNo, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("orderType", orderType);
        map.put("orderNo", orderNo);
        // Sends orderNo. getYearOrderList below sends orderno in lower case with planNo.
        return postSigned("order/yearOrderInfo", map, observer);
    }

    public <T> Subscription getYearOrderList(String orderno, String planNo, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("orderno", orderno);
        map.put("planNo", planNo);
        return postSigned("order/yearOrderList", map, observer);
    }

    public <T> Subscription initAuthInfo(ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        return postSigned("initAuthInfo", map, observer);
    }

    public <T> Subscription initCustomerType(ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        return postSigned("initCustomerType", map, observer);
    }

    public <T> Subscription integralCustomerSwitch(ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        return postSigned("integralCustomerSwitch", map, observer);
    }

    public <T> Subscription isFreezeMachine(String sn, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("sn", sn);
        // Posts to machineBind/isFreezeMachine, while queryFreezeInfo sends the same sn to its own
        // path.
        return postSigned("machineBind/isFreezeMachine", map, observer);
    }

    public <T> Subscription isSign(ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        return postSigned("isSign", map, observer);
    }

    public <T> Subscription listCreditCards(ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        // Posts to cardbind/listNew with no fields.
        return postSigned("cardbind/listNew", map, observer);
    }

    public <T> Subscription loginCustomer(LoginBean request, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        // loginCustomer, loginMultiple and loginMultiplePost build the same map through put and
        // differ only in path.
        put(map, request);
        return postSigned("loginCustomer", map, observer);
    }

    public <T> Subscription loginMultiple(LoginBean request, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        put(map, request);
        return postSigned("loginMultiple", map, observer);
    }

    public <T> Subscription loginMultiplePost(LoginBean request, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        put(map, request);
        return postSigned("loginMultiplePost", map, observer);
    }

    public <T> Subscription modifyUnionPayPassword(String password, String salt, String cipher, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("password", password);
        map.put("salt", salt);
        map.put("cipher", cipher);
        // Same three fields as setUnionPayPassword; only the path differs. password, salt and
        // cipher go out as the caller prepared them.
        return postSigned("modifyUnionPayPassword", map, observer);
    }

    public <T> Subscription operIndustry(String industryCode, String subIndustryCode, String thirdCode, String fourthCode, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("industryCode", industryCode);
        map.put("subIndustryCode", subIndustryCode);
        map.put("thirdCode", thirdCode);
        map.put("fourthCode", fourthCode);
        return postSigned("operIndustry", map, observer);
    }

    public <T> Subscription personalizeConfig(String state, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("state", state);
        // personalizeConfig and pushConfig each send a single state value, each to its own path.
        return postSigned("personalizeConfig", map, observer);
    }

    public <T> Subscription pushConfig(String state, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("state", state);
        return postSigned("pushConfig", map, observer);
    }

    public <T> Subscription queryAuthProgress(String memberNo, String cardToken, String planNo, String bizType, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("memberNo", memberNo);
        map.put("cardToken", cardToken);
        map.put("planNo", planNo);
        map.put("bizType", bizType);
        return postSigned("queryAuthProgress", map, observer);
    }

    public <T> Subscription queryBindCardInfo(String nfcCardNo, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("nfcCardNo", nfcCardNo);
        return postSigned("queryBindCardInfo", map, observer);
    }

    public <T> Subscription queryCreditCardActivity(String tradeNo, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("tradeNo", tradeNo);
        return postSigned("queryCreditCardActivity", map, observer);
    }

    public <T> Subscription queryFreezeInfo(String sn, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("sn", sn);
        return postSigned("queryFreezeInfo", map, observer);
    }

    public <T> Subscription queryFreezeStatus(ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        // Posts to market/freezeIfOrNo, a path that does not follow the method name.
        return postSigned("market/freezeIfOrNo", map, observer);
    }

    public <T> Subscription queryHandheldImgAuditStatus(ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        return postSigned("queryHandheldImgAuditStatus", map, observer);
    }

    public <T> Subscription queryIdCardStatus(ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        return postSigned("queryIdCardStatus", map, observer);
    }

    public <T> Subscription queryIdentityInfo(ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        return postSigned("queryIdentityInfo", map, observer);
    }

    public <T> Subscription queryLocationCity(ParseObserver<T> observer, String longitude, String latitude) {
        Map<String, String> map = new HashMap<>();
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        // Same sending route and flags as findRegion; only the path differs.
        return postWithLocation("queryLocationCity", map, observer, false, true);
    }

    public <T> Subscription queryPointsRule(ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        return getSigned("queryPointsRule", map, observer);
    }

    public <T> Subscription queryPopUpData(String deviceNo, String amount, String tradeNo, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("deviceNo", deviceNo);
        map.put("amount", amount);
        map.put("tradeNo", tradeNo);
        return postSigned("queryPopUpData", map, observer);
    }

    public <T> Subscription querySwipeInfo(String productType, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("productType", productType);
        // Posts to tradeBase/tradeBaseInfo, the same request as getTradeBaseInfoForCat.
        return postSigned("tradeBase/tradeBaseInfo", map, observer);
    }

    public <T> Subscription queryTouchShopInfo(String status, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("status", status);
        return postSigned("queryTouchShopInfo", map, observer);
    }

    public <T> Subscription queryTradeInfo(String tradeNo, String orderNo, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("tradeNo", tradeNo);
        map.put("orderNo", orderNo);
        return postSigned("queryTradeInfo", map, observer);
    }

    public <T> Subscription queryVipFeeRate(String vipAccountToken, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("vipAccountToken", vipAccountToken);
        return postSigned("queryVipFeeRate", map, observer);
    }

    public <T> Subscription registBankCardInfo(String cardId, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("cardId", cardId);
        return postSigned("registBankCardInfo", map, observer);
    }

    public <T> Subscription remainTip(String productType, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("productType", productType);
        return postSigned("remainTip", map, observer);
    }

    public <T> Subscription removeLogin(ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        return postSigned("removeLogin", map, observer);
    }

    public <T> Subscription replacePlan(String vipAccountToken, String memberNo, String planNo, String bizType, String cardToken, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("vipAccountToken", vipAccountToken);
        map.put("memberNo", memberNo);
        map.put("planNo", planNo);
        map.put("bizType", bizType);
        map.put("cardToken", cardToken);
        return postSigned("replacePlan", map, observer);
    }

    public <T> Subscription resetPassword(String oldPwdParam, String newPwdParam, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("oldPwdParam", oldPwdParam);
        map.put("newPwdParam", newPwdParam);
        // The old and new password params go out as the caller prepared them. No rsa is applied
        // here, unlike the token calls.
        return postSigned("resetPassword", map, observer);
    }

    public <T> Subscription savePayPassword(String bizType, String vipAccountToken, String memberNo, String payPassword, String oldPayPassword, String planNo, String cardToken, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("bizType", bizType);
        map.put("vipAccountToken", vipAccountToken);
        map.put("memberNo", memberNo);
        map.put("payPassword", payPassword);
        map.put("oldPayPassword", oldPayPassword);
        map.put("planNo", planNo);
        map.put("cardToken", cardToken);
        // Sends seven values, including the old and new pay password, under their parameter names.
        return postSigned("savePayPassword", map, observer);
    }

    public <T> Subscription saveZfbAccount(String entName, String sign, String type, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("entName", entName);
        map.put("sign", sign);
        map.put("type", type);
        // entName, sign and type pass as given.
        return postSigned("saveZfbAccount", map, observer);
    }

    public <T> Subscription scanQrCodePay(String amount, String code, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("amount", amount);
        map.put("code", code);
        // amount and the scanned code go out as strings from the caller.
        return postSigned("scanQrCodePay", map, observer);
    }

    public <T> Subscription setUnionPayPassword(String password, String salt, String cipher, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("password", password);
        map.put("salt", salt);
        map.put("cipher", cipher);
        return postSigned("setUnionPayPassword", map, observer);
    }

    public <T> Subscription settleCardInfo(ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        return postSigned("settleCardInfo", map, observer);
    }

    public <T> Subscription showActivity(String productType, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("productType", productType);
        return postSigned("showActivity", map, observer);
    }

    public <T> Subscription showActivityCode(ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        return postSigned("showActivityCode", map, observer);
    }

    // The extra identity information of the mine screen's "add info" page.
    public <T> Subscription submitExtInfo(String occupation, String workUnit, String idValidFrom, String idValidTo, String idAddress, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("occupation", occupation);
        map.put("workUnit", workUnit);
        map.put("idValidFrom", idValidFrom);
        map.put("idValidTo", idValidTo);
        map.put("idAddress", idAddress);
        // The two validity dates pass in whatever format the caller formats them.
        return postSigned("submitExtInfo", map, observer);
    }

    public <T> Subscription unbindSettleCardInfo(String id, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        // id names the settlement card to unbind, as the caller passes it.
        return postSigned("unbindSettleCardInfo", map, observer);
    }

    public <T> Subscription updateUuidAndName(String sn, String customerNo, String posUuid, String posModel, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("sn", sn);
        map.put("customerNo", customerNo);
        map.put("posUuid", posUuid);
        map.put("posModel", posModel);
        // sn, customerNo, posUuid and posModel all come from the caller.
        return postSigned("updateUuidAndName", map, observer);
    }

    // The fields are named after what both callers pass (UIUnionPayNew, MemberUIUnionPay): the amount in fen, the card,
    // the MD5 of the pay password, the chosen merchant, the device, the settlement, the plan step and the coupon/product.
    public <T> Subscription upqrTrade(String txnAmt, String cardCode, String payPassword, String chooseMerchants, String deviceID, String deviceType, String sourceIP, String settleTn, String planDetailId, String couponId, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("txnAmt", txnAmt);
        map.put("cardCode", cardCode);
        map.put("payPassword", payPassword);
        map.put("chooseMerchants", chooseMerchants);
        map.put("deviceID", deviceID);
        map.put("deviceType", deviceType);
        map.put("sourceIP", sourceIP);
        map.put("settleTn", settleTn);
        map.put("planDetailId", planDetailId);
        map.put("couponId", couponId);
        // Posts to upqr/trade. No conversion is done here; the caller prepares every value,
        // including the amount unit and the password digest.
        return postSigned("upqr/trade", map, observer);
    }

    public <T> Subscription validIdNo(String idNo, ParseObserver<T> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("idNo", idNo);
        // Sends the id number as entered by the caller.
        return postSigned("validIdNo", map, observer);
    }
}
