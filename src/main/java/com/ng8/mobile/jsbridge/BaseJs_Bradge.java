/*
 * Exposes methods to page JavaScript through @JavascriptInterface and turns each call into an
 * android.os.Message posted on the default EventBus. Each message has what set to one of the
 * integer codes below and obj holding any payload. Subscribers to Message events tell calls apart
 * by that code and decide what happens, since nothing is handled here. Four methods first encrypt
 * or decrypt the page's data with RsaKeys or RsaCipher and post the result as a string. Page calls
 * arrive on the WebView's background bridge thread, not the main thread, and subclasses add
 * page-specific calls that share this code space and bus.
 */
package com.ng8.mobile.jsbridge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.zenvito.crypto.RsaCipher;
import com.zenvito.crypto.RsaKeys;
import com.google.gson.Gson;
import com.ng8.okhttp.responseBean.H5DecipherBean;
import com.ng8.okhttp.responseBean.H5EncryptionBean;
import com.ng8.okhttp.responseBean.H5GatewayEncryptBean;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * h5与Native交互基类，包含了通用的接口
 */
public class BaseJs_Bradge {

    // 播放H5视频
    public static final int play_video = 1;

    // 进入交易界面
    public static final int go_to_trade = 2;

    // H5页面返回
    public static final int back = 3;

    // 传统购，H5页面返回首页
    public static final int tradition_repay = 4;

    public static final int open_jnh = 5;

    /**
     * These three codes are posted by getEncryptObjByRSA, decipheringInfo and finshActivity.
     */
    public static final int GET_ENCRYPT_OBJ_BY_RSA = 6;
    public static final int H5_DECIPHERING_INFO = 7;
    public static final int H5_CLOASE_ACTIVITY = 8;

    // 关闭WebView
    public static final int YYG_CLOASE_ACTIVITY = 11;

    // 打电话
    public static final int call_phone = 12;

    // 新打开一个WebView
    public static final int open_browser_method = 13;

    public static final int author_And_Pay = 14;

    // native关闭当前页面
    public static final int NATIVE_CLOSE_CURRENT_PAGE = 15;

    public static final int VIPSCORE_AUTHORIZED_FROM_YS = 16;

    public static final int OPEN_VIPSERVICE_AGREEMENT = 17;

    public static final int TRANS_AUTHOR_BEAN_JSON = 18;

    public static final int OPEN_XNVIP_APP = 19;


    public static final int VIP_SCORE_AUTHORIZED_TWO_FROM_YS = 20;

    public static final int BACK_TO_APP_MAIN = 21;

    public static final int get_JFDHURL = 22;

    public static final int open_TB_app_method = 23;

    public static final int close_activity = 24;

    // 分享到微信相关的
    public static final int share_To_Wx = 25;

    public static final int share_To_Friend = 26;

    public static final int share_To_Circle = 27;

    public static final int open_browser = 28;

    public static final int open_activity_box = 29;

    public static final int open_activity_JNH = 30;

    public static final int open_XBK = 31;

    public static final int perfect_User_Info = 32;

    public static final int NATIVE_OPEN_PAGE = 33;

    public static final int INTEGRAL_REFRESH_PAGE = 34;

    public static final int OPEN_JD_METHOD = 35;

    public static final int CLOSE_CURRENT_BROWSER = 36;

    public static final int NEED_TO_REFRESH = 37;

    public static final int PLAY_BD_VIDEO = 38;

    // postMessage原生加密接口
    public static final int ENCRYPT_JS_INFO = 39;

    // postMessage原生解密接口
    public static final int DECRYPT_JS_INFO = 40;

    /**
     * Takes 10, and 9 is the only value from 1 to 40 that this class leaves unassigned.
     */
    public static final int CHECK_ALIPAY_INSTALLED = 10;

    /**
     * One Gson is shared by all instances and every bridge call, which works because Gson
     * instances are thread-safe.
     */
    private static final Gson gson = new Gson();

    /**
     * 公钥加密各字段，通过消息发送RSA加密后的结果
     *
     * @param objectParams H5传入的JSON数据
     */
    @JavascriptInterface
    public void getEncryptObjByRSA(String objectParams) {
        // Input is a JSON object; a null or empty string makes fromJson return null, and the next
        // line then throws NullPointerException, as it does when any of the five fields is absent.
        H5EncryptionBean bean = gson.fromJson(objectParams, H5EncryptionBean.class);
        // Each field is encrypted on its own with the same secondary public key, from its bytes in
        // the default charset (UTF-8 on Android), and written back in place; other bean fields
        // pass through unchanged.
        bean.setBusiType(com.zenvito.crypto.RsaKeys.encryptWithPublicKey(bean.getBusiType().getBytes(), RsaKeys.getSecondaryPublicKey()));
        bean.setClient_secret(com.zenvito.crypto.RsaKeys.encryptWithPublicKey(bean.getClient_secret().getBytes(), RsaKeys.getSecondaryPublicKey()));
        bean.setMsg(com.zenvito.crypto.RsaKeys.encryptWithPublicKey(bean.getMsg().getBytes(), RsaKeys.getSecondaryPublicKey()));
        bean.setPassword(com.zenvito.crypto.RsaKeys.encryptWithPublicKey(bean.getPassword().getBytes(), RsaKeys.getSecondaryPublicKey()));
        bean.setUsername(com.zenvito.crypto.RsaKeys.encryptWithPublicKey(bean.getUsername().getBytes(), RsaKeys.getSecondaryPublicKey()));
        Message msg = Message.obtain();
        msg.what = GET_ENCRYPT_OBJ_BY_RSA;
        // Re-serializing the same bean keeps the page's field names, so the payload is the page's
        // own object with five values replaced by ciphertext.
        msg.obj = gson.toJson(bean);
        EventBus.getDefault().post(msg);
    }

    /**
     * 接受H5加密信息进行解密
     *
     * @param objectParams H5传入的JSON数据
     */
    @JavascriptInterface
    public void decipheringInfo(String objectParams) {
        // A null or empty input gives a null bean here, and any of the three token fields may be
        // null when passed to the decrypt calls.
        H5DecipherBean bean = gson.fromJson(objectParams, H5DecipherBean.class);
        // Only these three fields are decrypted, with the secondary key in hex form; every other
        // field keeps its input value.
        bean.setAccess_token(com.zenvito.crypto.RsaCipher.decryptByPublicKey(bean.getAccess_token(), RsaKeys.getSecondaryKeyHex()));
        bean.setFault(com.zenvito.crypto.RsaCipher.decryptByPublicKey(bean.getFault(), RsaKeys.getSecondaryKeyHex()));
        bean.setRefresh_token(com.zenvito.crypto.RsaCipher.decryptByPublicKey(bean.getRefresh_token(), RsaKeys.getSecondaryKeyHex()));
        Message msg = Message.obtain();
        msg.what = H5_DECIPHERING_INFO;
        msg.obj = gson.toJson(bean);
        EventBus.getDefault().post(msg);
    }

    /**
     * 网关加密数据，通过消息发送加密后的数据
     *
     * @param objectParams 原数据
     */
    @JavascriptInterface
    public void encryptionYsGetWay(String objectParams) {
        H5GatewayEncryptBean h5GatewayEncryptBean = new H5GatewayEncryptBean();
        // The whole raw input string is encrypted as one value, without JSON parsing, which
        // differs from getEncryptObjByRSA's field-by-field approach.
        String msg = RsaCipher.encryptWithConfigKey(objectParams);
        String access_token = RsaCipher.buildToken();
        h5GatewayEncryptBean.msg = msg;
        // The posted JSON carries this ciphertext as msg alongside the token returned by
        // RsaCipher.buildToken().
        h5GatewayEncryptBean.access_token = access_token;

        Message lvMessage = Message.obtain();
        lvMessage.what = ENCRYPT_JS_INFO;
        lvMessage.obj = gson.toJson(h5GatewayEncryptBean);
        EventBus.getDefault().post(lvMessage);
    }

    /**
     * 接受H5加密信息进行解密
     *
     * @param objectParams 加密数据
     */
    @JavascriptInterface
    public void decipheringYsGetWay(String objectParams) {
        // The decrypted text is posted as-is as the payload, not wrapped in JSON.
        String res = RsaCipher.decryptWithConfigKey(objectParams);
        Message lvMessage = Message.obtain();
        lvMessage.what = DECRYPT_JS_INFO;
        lvMessage.obj = res;
        EventBus.getDefault().post(lvMessage);
    }

    /**
     * Posts H5_CLOASE_ACTIVITY (8) with no payload, which is a different code from the one
     * closeActivity posts.
     */
    @JavascriptInterface
    public void finshActivity() {
        Message msg = Message.obtain();
        msg.what = H5_CLOASE_ACTIVITY;
        EventBus.getDefault().post(msg);
    }

    @JavascriptInterface
    public void closeActivity() {
        Message msg = Message.obtain();
        msg.what = YYG_CLOASE_ACTIVITY;
        EventBus.getDefault().post(msg);
    }

    @JavascriptInterface
    public void playBDVideo(String url) {

    }

    @JavascriptInterface
    public void OpenJdAppMethod(String v) {

    }

    /**
     * 检查是否安装了支付宝客户端
     */
    @JavascriptInterface
    public void checkAliPayInstalled() {
        // Only posts the request, with no result, because this method has no Context to query
        // installed packages with.
        Message lvMessage = Message.obtain();
        lvMessage.what = CHECK_ALIPAY_INSTALLED;
        EventBus.getDefault().post(lvMessage);
    }

    /**
     * Returns true when some installed activity resolves a VIEW intent for the alipays: URI, since
     * resolveActivity returns null when nothing matches; on Android 11 and later the answer also
     * depends on the app's declared package visibility.
     */
    public static boolean checkAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * 完善资料
     */
    @JavascriptInterface
    public void perfectUserInfo() {
        Message msg = Message.obtain();
        msg.what = perfect_User_Info;
        EventBus.getDefault().post(msg);
    }

    /**
     * 关闭当前浏览器
     */
    @JavascriptInterface
    public void closeCurrentBrowser() {
        Message msg = Message.obtain();
        msg.what = CLOSE_CURRENT_BROWSER;
        EventBus.getDefault().post(msg);
    }

    /**
     * 原生Native打开某个原生页面
     *
     * @param objectParams 含 path 字段的 JSON
     */
    @JavascriptInterface
    public void nativeOpenPage(String objectParams) {
        // Null or empty input is dropped before JSON parsing.
        if (TextUtils.isEmpty(objectParams)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(objectParams);
            // optString returns an empty string for a missing key, so {"page":"x"} posts nothing
            // while {"path":"a/b"} posts the string "a/b".
            String path = jsonObject.optString("path");
            if (!TextUtils.isEmpty(path)) {
                Message msg = Message.obtain();
                msg.what = NATIVE_OPEN_PAGE;
                msg.obj = path;
                EventBus.getDefault().post(msg);
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged, and nothing is posted.
            e.printStackTrace();
        }
    }

    /**
     * native关闭自身页面
     */
    @JavascriptInterface
    public void nativeCloseCurrentPage() {
        Message msg = Message.obtain();
        msg.what = NATIVE_CLOSE_CURRENT_PAGE;
        EventBus.getDefault().post(msg);
    }

    /**
     * 领取积分授权
     */
    @JavascriptInterface
    public void vipScoreAuthorizedFromYS() {
        Message msg = Message.obtain();
        msg.what = VIPSCORE_AUTHORIZED_FROM_YS;
        EventBus.getDefault().post(msg);
    }

    /**
     * This one-argument form posts OPEN_VIPSERVICE_AGREEMENT with the argument, while the
     * no-argument overload below posts TRANS_AUTHOR_BEAN_JSON without a payload.
     */
    @JavascriptInterface
    public void openVipServiceAgreement(String obj) {
        Message msg = Message.obtain();
        msg.what = OPEN_VIPSERVICE_AGREEMENT;
        msg.obj = obj;
        EventBus.getDefault().post(msg);
    }

    @JavascriptInterface
    public void openVipServiceAgreement() {
        Message msg = Message.obtain();
        msg.what = TRANS_AUTHOR_BEAN_JSON;
        EventBus.getDefault().post(msg);
    }

    @JavascriptInterface
    public void openXNVipApp() {
        Message msg = Message.obtain();
        msg.what = OPEN_XNVIP_APP;
        EventBus.getDefault().post(msg);
    }

    /**
     * Uses the same code as the no-argument overload but carries the argument as obj, whereas in
     * the other overload obj stays null.
     */
    @JavascriptInterface
    public void openXNVipApp(String info) {
        Message msg = Message.obtain();
        msg.what = OPEN_XNVIP_APP;
        msg.obj = info;
        EventBus.getDefault().post(msg);
    }

    @JavascriptInterface
    public void vipScoreAuthorizedTwoFromYS() {
        Message msg = Message.obtain();
        msg.what = VIP_SCORE_AUTHORIZED_TWO_FROM_YS;
        EventBus.getDefault().post(msg);
    }

    @JavascriptInterface
    public void nativeBackToRootController() {
        Message msg = Message.obtain();
        msg.what = BACK_TO_APP_MAIN;
        EventBus.getDefault().post(msg);
    }

}
