/*
 * Builds and sends requests through an ApiService that a subclass supplies. Every method picks the
 * debug or release instance from AppLog.debugOverride and returns null when that instance is null.
 * Plain calls run the parameters through addCommonParams, and a fixed set of login and password
 * URLs is then replaced by an encrypted, signed map. The signed and location variants use
 * addTokenParams and then encryptParams, so only msg, access_token, timestamp and signature reach
 * the server. Headers come from the shared commonParams map, which the constructor seeds and every
 * header call updates in place.
 */
package com.net.request;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.CallSuper;
import android.text.TextUtils;

import com.zenvito.base.AppLog;
import com.zenvito.base.AppPrefs;
import com.zenvito.crypto.AesUtil;
import com.zenvito.crypto.CryptoUtils;
import com.zenvito.crypto.ParamUtils;
import com.zenvito.crypto.RsaCipher;
import com.zenvito.crypto.RsaKeys;
import com.zenvito.utils.Tools;
import com.zenvito.utils.Md5Utils;

import com.net.AppConfig;
import com.net.rx.ResponseParser;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import kotlin.text.Charsets;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public abstract class BaseApiClient {

  protected boolean enabled = false;
  /**
   * Holds request headers, not query parameters: the constructor fills the device fields once, and
   * getCommonHeaders and getLocationHeaders write into this same map, so keys put by one (for
   * example IMEI or LOCATION_GPS) stay for later calls of the other.
   */
  protected Map<String, String> commonParams = new HashMap<>();

  public BaseApiClient() {
    //操作系统版本
    String os_version = Build.VERSION.RELEASE;
    // The pattern matches runs of spaces, so every space is removed before the value is used as a
    // header.
    os_version = os_version.replaceAll("[ ]*", "");
    //手机型号
    String dev_model = Build.MODEL;
    dev_model = dev_model.replaceAll("[ ]*", "");

    // Width and height are read from stored preferences and default to 0 when never saved.
    int screenWidth = AppPrefs.getInstance().getTsp().getInt("dw", 0);
    int screenHeight = AppPrefs.getInstance().getTsp().getInt("dh", 0);

    // 长宽比
    double ratio = (double) screenHeight * 1.0 / (double) screenWidth;

    // Candidates are checked in order and a later one wins only when strictly closer, so ties keep
    // the earlier one. Example: 1080 by 2340 gives 2.167 with distances 0.067, 0.397 and 0.497, so
    // 2.1 stays; 1080 by 1920 gives 1.778, so 1.77 wins. A stored width of 0 gives an infinite or
    // NaN ratio, no comparison succeeds, and 2.1 stays.
    double[] numbers = {2.1, 1.77, 1.67};
    double standard = 2.1;
    double up = Math.abs(numbers[0] - ratio);
    for (int index = 1; index < numbers.length; index++) {
      if (up > Math.abs(numbers[index] - ratio)) {
        standard = numbers[index];
        up = Math.abs(numbers[index] - ratio);
      }
    }

    // 这里规定的屏幕尺寸有三种，分别是2.1，1.77，1.67，取与长宽比最接近的一种。
    // 其中，1.67简称为small。
    // 其中，1.77简称为middle。
    // 其中，2.1简称为large。
    String dev_width = "middle";
    // Exact double equality holds because standard is only ever assigned one of the literal array
    // values.
    if (standard == 2.1) dev_width = "large";
    else if (standard == 1.67) dev_width = "small";

    commonParams.put("SCREEN_SIZE", dev_width);
    commonParams.put("OS_VERSION", os_version);
    commonParams.put("OS_NAME", "ANDROID");
    commonParams.put("DEV_MODEL", dev_model);
    commonParams.put("APP_NAME", "YOUSHUA");
    commonParams.put("APP_VERSION", AppConfig.APP_VERSION);

    // These repeat some of the fields under other key names; phoneVersion keeps the release string
    // with its spaces.
    commonParams.put("phoneSystem", "Android");
    commonParams.put("phoneVersion", Build.VERSION.RELEASE);
    commonParams.put("yshuaVersion", AppConfig.APP_VERSION);
  }

  /**
   * If a subclass returns null, every request method below returns null without sending anything.
   */
  public abstract ApiService getReleaseApi();

  public abstract ApiService getDebugApi();

  /**
   * Replaces the parameters with three fields. encryptData is the map's JSON AES-encrypted under
   * the stored AES key, and encryptKey is that key RSA-encrypted with the server public key. sign
   * is the SHA-256 hex of "encryptKey=...&encryptData=...", and that last put replaces the
   * token-based MD5 value, so only the SHA-256 sign is sent.
   */
  private Map<String, String> signRequestParams(Map<String, String> map) {
    Map<String, String> resultMap = new HashMap<>();
    String sortRequestParamStr = ParamUtils.toJson(map);
    if (!TextUtils.isEmpty(AppPrefs.getInstance().getToken())) {
      resultMap.put("sign", Md5Utils.toMd5Hex(sortRequestParamStr + AppPrefs.getInstance().getToken()).toUpperCase());
    }
    String encryptCode = AesUtil.encrypt(AppPrefs.getInstance().getAesKey(), sortRequestParamStr);
    AppLog.logInfo("AES加密之后的参数 :" + encryptCode);
    resultMap.put("encryptData", encryptCode);
    String encryptKey = RsaKeys.encryptWithPublicKey(AppPrefs.getInstance().getAesKey().getBytes(), RsaKeys.getServerPublicKey());
    AppLog.logInfo("RSA加密之后的KEY :" + encryptKey);
    resultMap.put("encryptKey", encryptKey);
    String msg = "encryptKey=" + encryptKey + "&encryptData=" + encryptCode;
    resultMap.put("sign", new String(CryptoUtils.sha256HexBytes(msg, "UTF-8"), Charsets.UTF_8));
    return resultMap;
  }

  /**
   * Both stored values are RSA-decrypted first. The key from the access token is AES-encrypted
   * under the decrypted gateway key to form access_token, and msg is the parameters' JSON
   * AES-encrypted with the same gateway key. None of the original parameters remain in the
   * returned map.
   */
  private Map<String, String> encryptParams(Map<String, String> map) {
    ///////////////// access_token /////////////////////
    String aes_key = RsaCipher.decryptByPublicKey(AppPrefs.getInstance().getAccessToken(),
      RsaKeys.getPrimaryKeyHex());
    String gateway_aes_key = RsaCipher.decryptByPublicKey(AppPrefs.getInstance().getGatewayAesKey(),
      RsaKeys.getPrimaryKeyHex());
    String access_token = AesUtil.encryptWithHexKey(gateway_aes_key, aes_key);

    /////////////////  msg /////////////////////
    Map<String, String> resultMap = new HashMap<>();
    String sortRequestParamStr = ParamUtils.toJson(map);
    String msg = AesUtil.encryptWithHexKey(gateway_aes_key, sortRequestParamStr);
    AppLog.logVerbose("AES加密之后的参数 :" + msg);

    resultMap.put("msg", msg);
    resultMap.put("access_token", access_token);
    AppLog.logVerbose("=========121212======== ?" + ("access_token=" + access_token + "&msg=" + msg));

    // Seconds, e.g. 12345678 ms becomes "12345"; it is added before the signature so the signature
    // covers it.
    String timestamp = "" + System.currentTimeMillis() / 1000;
    resultMap.put("timestamp", timestamp);

    // The signature covers the query string of msg, access_token and timestamp only, and is stored
    // under a key outside that string.
    String str = ParamUtils.toQueryString(resultMap);
    String result = new String(CryptoUtils.sha256HexBytes(str, "UTF-8"), Charsets.UTF_8);
    resultMap.put("signature", result);
    AppLog.logVerbose("=========签名======== sortRequestParamStr= " + str + "---signature= " + result);
    return resultMap;
  }

  /**
   * Query parameters get the common fields but are never encrypted; the call runs on an IO thread
   * and results arrive on the Android main thread.
   */
  protected <T> Subscription sendGet(String partUrl, Map<String, String> map, ParseObserver<T> subscriber) {
    ApiService api;
    if (AppLog.debugOverride) {
      api = getDebugApi();
    } else {
      api = getReleaseApi();
    }
    if (api == null) {
      return null;
    }
    // Returns the caller's own map after changing it, or null for the skipped URLs.
    map = addCommonParams(partUrl, map);
    Observable<String> observable = api.getWithQuery(partUrl, getCommonHeaders(), map)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread());
    // With no observer, both the response and any error are dropped by subscribeQuietly.
    if (subscriber != null) {
      return observable.subscribe(subscriber);
    }
    return subscribeQuietly(observable);
  }

  protected <T> Subscription sendPost(String partUrl, Map<String, String> map, ParseObserver<T> subscriber) {
    ApiService api;
    if (AppLog.debugOverride) {
      api = getDebugApi();
    } else {
      api = getReleaseApi();
    }
    if (api == null) {
      return null;
    }
    map = addCommonParams(partUrl, map);
    // Must come after addCommonParams so that token, timeStamp and magicNum end up inside the
    // encrypted payload for the login-type URLs.
    map = encryptIfNeeded(partUrl, map);
    Observable<String> observable = api.postWithHeaders(partUrl, getCommonHeaders(), map)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread());
    if (subscriber != null) {
      return observable.subscribe(subscriber);
    }
    return subscribeQuietly(observable);
  }

  /**
   * map2 carries text fields and map carries file paths. The text fields get the common parameters
   * but no encryption, and both go into one multipart body.
   */
  protected <T> Subscription sendPostWithHeaders(String partUrl, Map<String, String> map2, Map<String, String> map, ParseObserver<T> subscriber) {
    ApiService api;
    if (AppLog.debugOverride) {
      api = getDebugApi();
    } else {
      api = getReleaseApi();
    }
    if (api == null) {
      return null;
    }
    Map<String, String> headerMap = map2;
    headerMap = addCommonParams(partUrl, headerMap);
    Observable<String> observable = api.postBody(partUrl, getCommonHeaders(),
      buildMultipartBody(map, headerMap))
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread());
    if (subscriber != null) {
      return observable.subscribe(subscriber);
    }
    return subscribeQuietly(observable);
  }

  /**
   * Parses the body into T through ResponseParser; no observeOn is applied, so results arrive on
   * the IO scheduler unless the caller adds one.
   */
  protected <T> Observable<T> getObservable(Type type, String partUrl, Map<String, String> whatever) {
    ApiService api;
    if (AppLog.debugOverride) {
      api = getDebugApi();
    } else {
      api = getReleaseApi();
    }
    if (api == null) {
      return null;
    }
    whatever = addCommonParams(partUrl, whatever);
    return api.getWithQuery(partUrl, getCommonHeaders(), whatever)
      .flatMap(new ResponseParser(type))
      .subscribeOn(Schedulers.io());
  }

  /**
   * Same pipeline as sendPost, but the caller subscribes and receives parsed values on the main
   * thread.
   */
  protected <T> Observable<T> postObservable(Type type, String partUrl, Map<String, String> whatever) {
    ApiService api;
    if (AppLog.debugOverride) {
      api = getDebugApi();
    } else {
      api = getReleaseApi();
    }
    if (api == null) {
      return null;
    }
    whatever = addCommonParams(partUrl, whatever);
    whatever = encryptIfNeeded(partUrl, whatever);
    return api.postWithHeaders(partUrl, getCommonHeaders(), whatever)
      .flatMap(new ResponseParser(type))
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Same as sendPost except that headers come from getLocationHeaders, which can add IMEI and GPS
   * fields.
   */
  protected <T> Subscription sendPostWithLocation(String partUrl, Map<String, String> map, ParseObserver<T> subscriber, boolean addImei, boolean addGps) {
    ApiService api;
    if (AppLog.debugOverride) {
      api = getDebugApi();
    } else {
      api = getReleaseApi();
    }
    if (api == null) {
      return null;
    }
    map = addCommonParams(partUrl, map);
    map = encryptIfNeeded(partUrl, map);
    Observable<String> observable = api.postWithHeaders(partUrl, getLocationHeaders(addImei, addGps), map)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread());
    if (subscriber != null) {
      return observable.subscribe(subscriber);
    }
    return subscribeQuietly(observable);
  }

  // 登录、注册及重置密码类接口的参数需要加密签名
  private Map<String, String> encryptIfNeeded(String partUrl, Map<String, String> whatever) {
    // Matching is by substring, so any URL that contains one of these fragments is signed.
    if (partUrl.contains("loginMultipleNew.json") ||
      partUrl.contains("mobileLogin.json") ||
      partUrl.contains("cipher/saveUserAndLoginNew.json") ||
      partUrl.contains("cipher/resetpasswordNew.json") ||
      partUrl.contains("cipher/resetPasswordV2")) {
      whatever = signRequestParams(whatever);
    }
    return whatever;
  }

  /**
   * Sends map2 exactly as given: no common parameters, no encryption and no headers.
   */
  protected <T> Subscription postForm(String partUrl, Map<String, String> map2, ParseObserver<T> subscriber) {
    ApiService api;
    if (AppLog.debugOverride) {
      api = getDebugApi();
    } else {
      api = getReleaseApi();
    }
    if (api == null) {
      return null;
    }
    Observable<String> observable = api
      .postForm(partUrl, map2)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread());
    if (subscriber != null) {
      return observable.subscribe(subscriber);
    }
    return subscribeQuietly(observable);
  }

  /**
   * Both an onNext and an onError action are supplied, so a failed request is dropped instead of
   * raising RxJava's error-not-implemented exception.
   */
  private Subscription subscribeQuietly(Observable<String> observable) {
    return observable.subscribe(new Action1<String>() {
      @Override
      public void call(String s) {
      }
    }, new Action1<Throwable>() {
      @Override
      public void call(Throwable e) {
      }
    });
  }

  /**
   * 以 multipart 表单上传参数和图片
   *
   * @param fileMap 图片文件路径集合
   * @return RequestBody
   */
  @NonNull
  private MultipartBody buildMultipartBody(Map<String, String> fileMap, Map<String, String> commonParams) {
    MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
    // 添加key-value
    if (commonParams != null && !commonParams.isEmpty()) {
      for (String key : commonParams.keySet()) {
        // Null values are skipped because a form part needs a string value.
        if (commonParams.get(key) == null) {
          continue;
        }
        multipartBuilder.addFormDataPart(key, commonParams.get(key));
      }
    }
    // 添加图片
    if (fileMap != null && !fileMap.isEmpty()) {
      for (String key : fileMap.keySet()) {
        // Each value is read as a local file path; the part is labelled image/png and named after
        // the file.
        File f = new File(fileMap.get(key));//filePath 图片地址
        RequestBody imageBody = RequestBody.create(MediaType.parse("image/png"), f);
        multipartBuilder.addFormDataPart(key, f.getName(), imageBody);//key 后台接收图片流的参数名
      }
    }
    return multipartBuilder
      .setType(MultipartBody.FORM)
      .build();
  }


  @CallSuper
  protected Map<String, String> addCommonParams(String partUrl, Map<String, String> map) {
    // For these two URLs nothing is added and the map, possibly null, is returned unchanged, so
    // the request carries only the caller's fields.
    if (!TextUtils.isEmpty(partUrl) && (partUrl.contains("oauth/token") || partUrl.contains("resource/mes/security/register/saveUserAndLoginNew"))) {
      return map;
    }
    if (map == null) {
      map = new HashMap<>();
    }

    // customerNo is added only when missing, so the caller's value wins; token overwrites whenever
    // one is stored.
    if (!TextUtils.isEmpty(AppPrefs.getInstance().getCustomerNo()) && !map.containsKey("customerNo")) {
      map.put("customerNo", AppPrefs.getInstance().getCustomerNo());
    }

    if (!TextUtils.isEmpty(AppPrefs.getInstance().getToken())) {
      map.put("token", AppPrefs.getInstance().getToken());
    }
    // 秒级时间戳
    map.put("timeStamp", "" + System.currentTimeMillis() / 1000);
    // 随机因子
    map.put("magicNum", ParamUtils.randomString(10));

    return map;
  }

  @CallSuper
  protected Map<String, String> getCommonHeaders() {
    // Each call rewrites these keys in the shared map; a loginKey stored earlier stays when the
    // current one is null, since it is never removed.
    if (AppPrefs.getInstance().getLoginKey() != null) {
      commonParams.put("loginKey", AppPrefs.getInstance().getLoginKey());
    }

    commonParams.put("CUSTOMER_NO", AppPrefs.getInstance().getCustomerNo());
    commonParams.put("Accept-Encoding", "identity");
    commonParams.put("APP_CODE", "app_001");

    // 根据是否支持 NFC 标记硬件信息
    commonParams.put("HARDWARE", AppPrefs.getInstance().isSupportNfc() ? "NFC" : "no_nfc");

    //当前城市
    String cityCode = AppPrefs.getInstance().getLocateCity();
    commonParams.put("CITY_CODE", cityCode);
    return commonParams;
  }

  @CallSuper
  protected Map<String, String> getLocationHeaders(boolean addImei, boolean addGps) {
    if (AppPrefs.getInstance().getLoginKey() != null) {
      commonParams.put("loginKey", AppPrefs.getInstance().getLoginKey());
    }

    commonParams.put("CUSTOMER_NO", AppPrefs.getInstance().getCustomerNo());

    // IMEI is only ever written, never removed, so once set it also appears in later
    // getCommonHeaders results.
    if (addImei) commonParams.put("IMEI", AppPrefs.getInstance().getPhoneUid());

    //是否ROOT
    commonParams.put("ENV_IS_SAFE", AppPrefs.getInstance().isDeviceRooted() ? "FALSE" : "TRUE");

    commonParams.put("Accept-Encoding", "identity");

    commonParams.put("APP_CODE", "app_001");

    // 根据是否支持 NFC 标记硬件信息
    commonParams.put("HARDWARE", AppPrefs.getInstance().isSupportNfc() ? "NFC" : "no_nfc");

    if (addGps) {
      commonParams.put("LOCATION_GPS", AppPrefs.getInstance().getHeaderLocateData());
    }

    //当前城市
    String cityCode = AppPrefs.getInstance().getLocateCity();
    commonParams.put("CITY_CODE", cityCode);
    return commonParams;
  }


  /**
   * Parameters get addTokenParams, without customerNo, and are then fully replaced by
   * encryptParams before being sent as the query.
   */
  protected <T> Subscription getSigned(String partUrl, Map<String, String> whatever, ParseObserver<T> subscriber) {
    ApiService api;
    if (AppLog.debugOverride) {
      api = getDebugApi();
    } else {
      api = getReleaseApi();
    }
    if (api == null) {
      return null;
    }
    whatever = addTokenParams(partUrl, whatever);
    whatever = encryptParams(whatever);
    Observable<String> observable = api.getWithQuery(partUrl, getCommonHeaders(), whatever)
                                       .subscribeOn(Schedulers.io())
                                       .observeOn(AndroidSchedulers.mainThread());
    if (subscriber != null) {
      return observable.subscribe(subscriber);
    }
    return subscribeQuietly(observable);
  }

  /**
   * Signed GET with location headers; the two flags only decide which extra headers are written.
   */
  protected <T> Subscription getWithLocation(String partUrl, Map<String, String> whatever, ParseObserver<T> subscriber, boolean addImei, boolean addGps) {
    ApiService api;
    if (AppLog.debugOverride) {
      api = getDebugApi();
    } else {
      api = getReleaseApi();
    }
    if (api == null) {
      return null;
    }
    whatever = addTokenParams(partUrl, whatever);
    whatever = encryptParams(whatever);
    Observable<String> observable = api.getWithQuery(partUrl, getLocationHeaders(addImei, addGps), whatever)
                                       .subscribeOn(Schedulers.io())
                                       .observeOn(AndroidSchedulers.mainThread());
    if (subscriber != null) {
      return observable.subscribe(subscriber);
    }
    return subscribeQuietly(observable);
  }

  /**
   * Signed POST with location headers, built the same way as getWithLocation.
   */
  protected <T> Subscription postWithLocation(String partUrl, Map<String, String> whatever, ParseObserver<T> subscriber, boolean addImei, boolean addGps) {
    ApiService api;
    if (AppLog.debugOverride) {
      api = getDebugApi();
    } else {
      api = getReleaseApi();
    }
    if (api == null) {
      return null;
    }
    whatever = addTokenParams(partUrl, whatever);
    whatever = encryptParams(whatever);
    Observable<String> observable = api.postWithHeaders(partUrl, getLocationHeaders(addImei, addGps), whatever)
                                       .subscribeOn(Schedulers.io())
                                       .observeOn(AndroidSchedulers.mainThread());
    if (subscriber != null) {
      return observable.subscribe(subscriber);
    }
    return subscribeQuietly(observable);
  }

  /**
   * Signed POST with common headers; differs from postWithLocation only in the header map.
   */
  protected <T> Subscription postSigned(String partUrl, Map<String, String> whatever, ParseObserver<T> subscriber) {
    ApiService api;
    if (AppLog.debugOverride) {
      api = getDebugApi();
    } else {
      api = getReleaseApi();
    }
    if (api == null) {
      return null;
    }
    whatever = addTokenParams(partUrl, whatever);
    whatever = encryptParams(whatever);
    Observable<String> observable = api.postWithHeaders(partUrl, getCommonHeaders(), whatever)
                                       .subscribeOn(Schedulers.io())
                                       .observeOn(AndroidSchedulers.mainThread());
    if (subscriber != null) {
      return observable.subscribe(subscriber);
    }
    return subscribeQuietly(observable);
  }

  @CallSuper
  protected Map<String, String> addTokenParams(String partUrl, Map<String, String> map) {
    // Only the token URL is skipped here, so the registration URL that addCommonParams skips still
    // gets token, timeStamp and magicNum.
    if (!TextUtils.isEmpty(partUrl) && partUrl.contains("oauth/token")) {
      return map;
    }
    if (map == null) {
      map = new HashMap<>();
    }

    if (!TextUtils.isEmpty(AppPrefs.getInstance().getToken())) {
      map.put("token", AppPrefs.getInstance().getToken());
    }
    // 秒级时间戳
    map.put("timeStamp", "" + System.currentTimeMillis() / 1000);
    // 随机因子
    map.put("magicNum", ParamUtils.randomString(10));

    return map;
  }

  /**
   * Turns the map into JSON and RSA-encrypts it with the primary public key, returning the
   * resulting string without sending anything.
   */
  public String encryptSortedParams(Map<String, String> map) {
    String sortRequestParamStr = ParamUtils.toJson(map);
    AppLog.logVerbose("排序之后的参数 :" + sortRequestParamStr);
    String secretData = RsaKeys.encryptWithPublicKey(sortRequestParamStr.getBytes(), RsaKeys.getPrimaryPublicKey());
    AppLog.logVerbose("RSA加密之后的参数 :" + secretData);

    return secretData;
  }

}
