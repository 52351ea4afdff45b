/*
 * Turns a WebView page's events into actions for the hosting Activity. The text of each JavaScript
 * alert is read as a command and matched by substring, prefix or exact value. A match either acts
 * on the Activity directly or posts a numbered Message to the supplied Handler. Alerts that are
 * JSON with a typeId go through sendJsonMessage, and scan requests go through handleScan and a
 * camera permission request before code 809 is posted. Load progress drives an optional
 * ProgressBar and posts 900, titles fill an optional TextView, and file-chooser requests go to a
 * FileChooserCallback.
 */
package com.ng8.mobile.utils;

import com.bramelin.mobile.utils.KaHuiAppUtil;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvito.base.AppLog;
import com.ng8.mobile.ui.UICommonWebView;
import com.ng8.mobile.ui.UINavi;
import com.ng8.mobile.ui.UIQrCodePay;

import org.json.JSONObject;

public class MyWebChromeClient extends WebChromeClient {
    /**
     * Request code given to PermissionUtils for the camera request made in requestPer.
     */
    private static final int SCANNIN_GREQUEST_CODE = 1;
    private Activity act;
    /**
     * Left null by the constructors that take no Handler; among the posting paths, only
     * onProgressChanged tests it for null first.
     */
    private Handler mHandler;
    private ProgressBar progressBar;
    private TextView mTitle;
    /**
     * These fields are overwritten by each JSON alert and keep the values of the last one parsed;
     * optString stores an empty string for a missing key, never null.
     */
    private String typeId;
    private String title;
    private String desc;
    private String link;
    private String imgUrl;
    private String taskTip;
    private String taskDesc;
    private String object;

    /**
     * Set only by the constructors that take a FileChooserCallback; both the legacy
     * openFileChooser path and onShowFileChooser call it directly.
     */
    public FileChooserCallback miaoYouCheCallBack;

    /**
     * Each constructor fills only the collaborators it is given, and the rest stay null, so later
     * callbacks must cope with a missing title view, progress bar or handler.
     */
    public MyWebChromeClient(Activity act, Handler handler) {
        this.act = act;
        this.mHandler = handler;
    }

    public MyWebChromeClient(Activity act, ProgressBar progressBar) {
        this.act = act;
        this.progressBar = progressBar;
    }

    public MyWebChromeClient(Activity act, ProgressBar progressBar, FileChooserCallback callback) {
        this.act = act;
        this.progressBar = progressBar;
        miaoYouCheCallBack = callback;
    }

    public MyWebChromeClient(Activity act, ProgressBar progressBar, Handler handler) {
        this.act = act;
        this.progressBar = progressBar;
        this.mHandler = handler;
    }

    public MyWebChromeClient(Activity act, TextView title,ProgressBar progressBar, Handler handler) {
        this.act = act;
        this.progressBar = progressBar;
        this.mHandler = handler;
        this.mTitle = title;
    }

    public MyWebChromeClient(Activity act, TextView title,ProgressBar progressBar, Handler handler, FileChooserCallback callback) {
        this.act = act;
        this.progressBar = progressBar;
        this.mHandler = handler;
        this.mTitle = title;
        miaoYouCheCallBack = callback;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        ConsoleMessage.MessageLevel level = consoleMessage.messageLevel();
        ConsoleMessage.MessageLevel.ERROR.compareTo(level);
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
        if (!TextUtils.isEmpty(message)) {
            // The pipe is escaped because split takes a regex, where a bare | is alternation;
            // "mobile|native|a.png" splits into three fields.
            String[] split = message.split("\\|");

            // One Message is obtained up front and reused by whichever branch posts; branches that
            // act directly never send it.
            Message messages = Message.obtain();
            AppLog.logVerbose("messege===" + messages);

            //解析从h5注入的内容
            if (message.contains("YL")) {
                // The whole alert text travels as obj, and the method returns early after
                // confirming, so no later branch is tried.
                messages.what = 1056;
                messages.obj = message;
                mHandler.sendMessage(messages);
                result.confirm();
                return true;
            }
            if (message.contains("JNH_downLoad")) {
                messages.what = 1057;
                messages.obj = message;
                mHandler.sendMessage(messages);
                result.confirm();
                return true;
            }
            if (message.contains("close:leshouyin")) {
                act.finish();
            } else if (message.contains("mobile|native")) {// H5 拉起native 跳转原生界面
                messages.what = 808;
                Bundle bundle = new Bundle();
                // image_url is set only when a third field exists; with "mobile|native" alone the
                // Bundle is empty.
                if (split.length >= 3) {
                    bundle.putString("image_url", split[2]);
                }
                messages.setData(bundle);
                mHandler.sendMessage(messages);
            } else if ((message.contains("mobile|scaningMoney"))) {//H5调起扫码交易
                String[] split1 = message.split("\\|");
                // Expects "mobile|scaningMoney|amount|flag". For "mobile|scaningMoney|12.50",
                // reading index 3 throws, and the catch calls handleScan("12.50", "N"). With fewer
                // than three fields the amount is empty, and handleScan shows a notice instead.
                try {
                    if (TextUtils.isEmpty(split1[3])) {
                        handleScan(split1[2], "N");
                    } else {
                        handleScan(split1[2], split1[3]);
                    }
                } catch (Exception e) {
                    handleScan(split1.length > 2 ? split1[2] : "", "N");
                }
            } else if (message.contains("mobile|kahui")) {
                // When the app is installed this branch does nothing; only a missing app leads to
                // the external browser.
                if (!KaHuiAppUtil.isInstallKaHuiApp(act)) {
                    KaHuiAppUtil.jumpExternalBrowser(act);
                }
            } else if (message.contains("mobile|urlKH")) {
                Intent i = new Intent(act, UICommonWebView.class);
                i.putExtra("url", split[2]);
                act.startActivity(i);
            } else if (message.contains("java:colse:yunPiao")) {
                Intent i = new Intent(act, UINavi.class);
                act.startActivity(i);
                act.finish();
            } else if (message.contains("open:scanning")) {
                messages.what = 819;
                mHandler.sendMessage(messages);
            } else if (message.startsWith("{") && message.contains("typeId")) {//行为调用JSON处理

                sendJsonMessage(message, messages);

            } else if ("sustSevCenter".equals(message)) {

                // The exact-match commands are reached only if no earlier substring test matched
                // the same text.
                messages.what = 856;

                mHandler.sendMessage(messages);
            } else if ("clickGoBack".equals(message)) {
                act.finish();
            } else if ("E0".equals(message)) {

                messages.what = 837;

                mHandler.sendMessage(messages);
            }
        }
        // Every path that does not return early ends here, including empty and unrecognised
        // messages.
        result.confirm();
        return true;
    }

    /**
     * h5行为调用的json解析
     *
     * @param message
     * @param messages
     */
    private void sendJsonMessage(String message, Message messages) {
        // Copies seven string fields into a Bundle, without typeId itself, and picks the Message
        // code from typeId before posting.
        try {
            JSONObject json = new JSONObject(message);
            this.typeId = json.optString("typeId");
            this.title = json.optString("title");
            this.desc = json.optString("desc");
            this.link = json.optString("link");
            this.imgUrl = json.optString("imgUrl");
            this.taskTip = json.optString("taskTip");
            this.taskDesc = json.optString("taskDesc");
            this.object = json.optString("object");

            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("desc", desc);
            bundle.putString("link", link);
            bundle.putString("imgUrl", imgUrl);
            bundle.putString("taskTip", taskTip);

            bundle.putString("taskDesc", taskDesc);
            bundle.putString("object", object);
            messages.setData(bundle);

            // optString guarantees a non-null typeId, so the switch cannot throw on a missing key.
            // Some values share a code: weChat and weChatCredit both give 820, friends and
            // friendsCredit both give 821, and promptingMess falls through with promptingMessTran
            // to 841.
            switch (typeId) {
                case "weChat"://微信分享
                    messages.what = 820;
                    break;

                case "friends"://微信朋友圈分享
                    messages.what = 821;
                    break;

                case "authenticate"://实名认证
                    messages.what = 839;
                    break;

                case "authenticateAddCard"://实名认证后绑定银行卡
                    messages.what = 840;
                    break;

                case "envelopeDrawing"://红包领取
                    messages.what = 825;
                    break;

                case "lookShopInformation":
                    messages.what = 838;
                    break;

                case "coupon"://优惠券
                    messages.what = 859;
                    break;

                case "trasDrawing":
                    messages.what = 833;
                    break;

                case "promptingMess":
                case "promptingMessTran":
                    messages.what = 841;
                    break;

                case "completeInformationCredit"://完善信用卡信息
                    messages.what = 858;
                    break;

                case "weChatCredit"://信用卡微信分享
                    messages.what = 820;
                    break;

                case "friendsCredit"://信用卡微信分享朋友圈
                    messages.what = 821;
                    break;

                case "success": // 认证通过
                    messages.what = 1046;
                    break;
                case "loginEnter":// 登录
                    messages.what = 1304;
                    break;
                case "registerSuccess": // 注册成功
                    messages.what = 1047;
                    break;
                case "gotoHomepage": // 回到主页
                    messages.what = 1305;
                    break;


                case "infoFace":
                    messages.what = 850;
                    break;
                case "isCard":// 是否持卡
                    messages.what = 851;
                    break;
                case "infoComplete":// 信息补全
                    messages.what = 852;
                    break;
                case "isMachine":// 是否有机具
                    messages.what = 853;
                    break;
                case "tel":// 电话
                    messages.what = 854;
                    // obj is the raw "phone" value, which may be a String, a number or null when
                    // the key is absent.
                    messages.obj = json.opt("phone");
                    break;
                case "tradeList":// 交易明细
                    messages.what = 855;
                    break;
                case "swipingCard":// 刷卡界面
                    messages.what = 857;
                    break;


            }

            // Posted even when typeId matched no case, in which case what keeps its value from
            // Message.obtain().
            mHandler.sendMessage(messages);

        } catch (Exception e) {
            // Any exception in the try lands here, not only parse errors, and nothing is posted.
            CommonUtils.showNotify("返回数据有误");
        }
    }

    /**
     * 扫码交易
     *
     * @param s
     */
    private void handleScan(String s, String s1) {
        // The amount and flag are stored in static fields of UIQrCodePay before the empty check,
        // so an empty amount still overwrites them.
        UIQrCodePay.amount = s;
        UIQrCodePay.isShowKaHuiBtn = s1;
        if (!TextUtils.isEmpty(s)) {
            // Runtime permissions exist from API 23. Older devices skip the request and post 809
            // at once, the same code the grant callback posts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String desciption = "友刷需要访问您的相机权限进行二维码交易，如果您拒绝该权限会导致您无法进行交易";
                requestPer(desciption);
            } else {
                Message m = Message.obtain();
                m.what = 809;
                mHandler.sendMessage(m);
            }
        } else {
            CommonUtils.showNotify(act, "请输入金额");
        }
    }

    //请求权限
    private void requestPer(final String desciption) {
        // Grant and denial both reuse the description: granting posts 809, and denial shows it in
        // a warning dialog.
        PermissionUtils.requestPermissions(act, SCANNIN_GREQUEST_CODE, desciption,
                new String[]{Manifest.permission.CAMERA}, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        //权限申请成功后执行
                        Message m = Message.obtain();
                        m.what = 809;
                        mHandler.sendMessage(m);
                    }

                    @Override
                    public void onDenied() {
                        //权限被拒绝后执行
                        PermissionHelper.getInstance().showWarnDialog(act, desciption);
                    }
                });
    }

    @Override
    public boolean onJsConfirm(WebView webView, String s, String s1, JsResult jsResult) {
        // Every JavaScript confirm() is accepted without a dialog, so the page always sees true.
        jsResult.confirm();
        return true;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // The title is shown only when a TextView was supplied; it is logged either way.
        if (mTitle != null) {
            mTitle.setText(title);
        }
        AppLog.logVerbose("url_title================" + title);
        super.onReceivedTitle(view, title);
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        // 900 is posted each time progress reports 100, which can happen more than once for one
        // page.
        if (progress == 100 && mHandler != null) {
            mHandler.sendEmptyMessage(900);
        }
        if (progressBar != null) {
            if (progress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                // A bar hidden at 100 is made visible again when a new load reports below 100.
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(progress);
            }
            // Scales 0–100 to the window's 0–10000 progress range; 45 becomes 4500. This runs only
            // when a progress bar was supplied.
            act.getWindow().setFeatureInt(Window.FEATURE_PROGRESS, progress * 100);
        }
        super.onProgressChanged(view, progress);

    }

    // 旧版WebView的文件选择回调
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
        // Both the callback and acceptType are ignored here; the legacy path only asks the
        // FileChooserCallback for picture permission.
        miaoYouCheCallBack.requestPicturePermission();

    }

    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        AppLog.logInfo(" 小于3.0");
        // Forwards with an empty acceptType, which the two-argument overload ignores anyway.
        openFileChooser(valueCallback, "");
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        AppLog.logInfo(" 大于4.1");
        // capture is dropped and the call joins the two-argument path.
        openFileChooser(valueCallback, acceptType);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Returning true tells the WebView that the app will answer filePathCallback, so the
        // FileChooserCallback must eventually call onReceiveValue on it.
        miaoYouCheCallBack.onShowFileChooser(filePathCallback);
        return true;
    }

    /**
     * Split into two methods because the legacy path receives no Uri[] callback, while
     * onShowFileChooser passes its callback on.
     */
    public interface FileChooserCallback {
        public void requestPicturePermission();

        public void onShowFileChooser(ValueCallback<Uri[]> filePathCallback);
    }
}
