/*
 * Bridges an Android WebView's page events to the hosting Activity. H5 pages signal native actions
 * by calling alert() with a tagged string or a JSON object. onJsAlert matches that text and either
 * acts directly (finishing the activity, opening another screen) or posts a numbered Message to
 * the supplied Handler. sendJsonMessage maps a JSON payload's typeId to one of those codes and
 * copies its fields into a Bundle. handleScan stores an amount on UIQrCodePay before asking for
 * camera permission, while page title and load progress are mirrored onto an optional TextView and
 * ProgressBar, with which constructor is used deciding which targets are null.
 */
package com.bramelin.mobile.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvito.base.A;
import com.growingio.android.sdk.agent.VdsAgent;
import com.bramelin.mobile.ui.UICommonWebView;
import com.ng8.mobile.ui.UINavi;
import com.bramelin.mobile.ui.UIQrCodePay;

import org.json.JSONObject;

/**
 * 处理H5页面弹框回调、标题和加载进度的 WebChromeClient
 */
public class MyWebChromeClient extends WebChromeClient
{
    /**
     * Optional; only the constructors that take a progress bar set it, and onProgressChanged skips
     * it when null.
     */
    private ProgressBar progressBar;

    private Activity act;

    /**
     * Receiver of every numbered message; the (act, progressBar) constructor leaves it null, and
     * only onProgressChanged checks for that.
     */
    private Handler mHandler;

    private static final int SCANNIN_GREQUEST_CODE = 1;

    /**
     * Filled by sendJsonMessage from the latest JSON alert; each call overwrites them before they
     * are copied into the message Bundle.
     */
    private String typeId, title, desc, link, imgUrl, object, taskTip, taskDesc;

    /**
     * Set only by the four-argument constructor; onReceivedTitle writes the page title into it
     * when present.
     */
    private TextView mTitle;

    public MyWebChromeClient(Activity act, ProgressBar progressBar)
    {
        this.act = act;
        this.progressBar = progressBar;
    }

    public MyWebChromeClient(Activity act, ProgressBar progressBar, Handler mHandler)
    {
        this.act = act;
        this.progressBar = progressBar;
        this.mHandler = mHandler;
    }

    public MyWebChromeClient(Activity act, TextView mTitle, ProgressBar progressBar,
            Handler mHandler)
    {
        this.act = act;
        this.progressBar = progressBar;
        this.mHandler = mHandler;
        this.mTitle = mTitle;
    }

    public MyWebChromeClient(Activity act, Handler mHandler)
    {
        this.act = act;
        this.mHandler = mHandler;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage)
    {
        final ConsoleMessage.MessageLevel level = consoleMessage.messageLevel();
        ConsoleMessage.MessageLevel.ERROR.compareTo(level);
        // Every level is passed on to the default handling unchanged.
        return super.onConsoleMessage(consoleMessage);
    }

    /**
     * @接收手机端和JS的回调H5返回给手机的标识
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result)
    {
        // A null or empty message skips all matching and is just confirmed, so the page's alert
        // returns without a dialog.
        if (!TextUtils.isEmpty(message))
        {
            String[] ss = message.split("\\|");
            // Taken from the Message pool; each branch fills what, obj or data before sending.
            final Message msgs = Message.obtain();
            A.e("messege===" + msgs);
            // Branches are tested in order with contains, so a message holding "YL" anywhere, even
            // a JSON payload, is routed here before any later test runs.
            if (message.contains("YL"))
            {
                // 银联支付
                msgs.what = 1056;
                msgs.obj = message;
                mHandler.sendMessage(msgs);
                // The first two branches confirm and return early; the others fall through to the
                // confirm at the end.
                result.confirm();
                return true;
            }
            else if (message.contains("JNH_downLoad"))
            {
                msgs.what = 1057;
                msgs.obj = message;
                mHandler.sendMessage(msgs);
                result.confirm();
                return true;
            }
            else if (message.contains("mobile|native"))
            {
                msgs.what = 808;
                Bundle bundle = new Bundle();
                // The image URL is optional; with fewer than three segments the bundle is sent
                // empty.
                if (ss.length >= 3)
                {
                    bundle.putString("image_url", ss[2]);
                }
                msgs.setData(bundle);
                mHandler.sendMessage(msgs);
            }
            // 扫卡助手
            else if (message.contains("mobile|scaningMoney"))
            {
                String[] data = message.split("\\|");
                try
                {
                    // For "mobile|scaningMoney|50|Y", data[2] is "50" and data[3] is "Y"; an empty
                    // fourth segment defaults the flag to "N".
                    if (TextUtils.isEmpty(data[3]))
                    {
                        handleScan(data[2], "N");
                    }
                    else
                    {
                        handleScan(data[2], data[3]);
                    }
                }
                catch (Exception e)
                {
                    // Reached when there are fewer than four segments: for
                    // "mobile|scaningMoney|50" reading data[3] throws, so handleScan("50", "N")
                    // runs; with only two segments the amount is empty and handleScan shows the
                    // amount prompt instead.
                    handleScan(data.length > 2 ? data[2] : "", "N");
                }
            }
            // 打开卡惠
            else if (message.contains("mobile|kahui"))
            {
                // Acts only when the app is not installed, sending the user to an external
                // browser; when it is installed nothing happens here.
                if (!KaHuiAppUtil.isInstallKaHuiApp(act))
                {
                    KaHuiAppUtil.jumpExternalBrowser(act);
                }
            }
            // 其他h5页面
            else if (message.contains("mobile|urlKH"))
            {
                Intent intent = new Intent(act, UICommonWebView.class);
                // The third pipe segment becomes the URL of the new web view screen.
                intent.putExtra("url", ss[2]);
                VdsAgent.startActivity(act, intent);
            }
            // 关闭云票
            else if (message.contains("java:colse:yunPiao"))
            {
                Intent intent = new Intent(act, UINavi.class);
                VdsAgent.startActivity(act, intent);
                // Finishing after starting UINavi removes this page from the back stack.
                act.finish();
            }
            else if (message.contains("open:scanning"))
            {
                msgs.what = 819;
                mHandler.sendMessage(msgs);
            }
            else if (message.startsWith("{") && message.contains("typeId"))
            {
                // Treated as JSON only when it starts with "{" and mentions typeId; parse errors
                // are handled inside sendJsonMessage.
                sendJsonMessage(message, msgs);
            }
            else if ("sustSevCenter".equals(message))
            {
                msgs.what = 856;
                mHandler.sendMessage(msgs);
            }
            else if ("clickGoBack".equals(message)) // 返回上一页
            {
                act.finish();
            }
            else if ("E0".equals(message))
            {
                msgs.what = 837;
                mHandler.sendMessage(msgs);
            }
        }
        // Confirming the JsResult releases the page's blocked alert() call, and returning true
        // keeps the WebView from showing its own dialog.
        result.confirm();
        return true;
    }

    /**
     * Parses message as JSON, copies the text fields into a Bundle and picks messg.what from
     * typeId; optString yields "" for missing keys, so absent fields arrive as empty strings. An
     * unrecognised typeId leaves what at 0 from Message.obtain, yet the message is still sent. Any
     * exception, including invalid JSON, shows a notice instead and nothing is sent.
     */
    private void sendJsonMessage(String message, Message messg)
    {
        try
        {
            JSONObject hashmap = new JSONObject(message);
            typeId = hashmap.optString("typeId");
            title = hashmap.optString("title");
            desc = hashmap.optString("desc");
            link = hashmap.optString("link");
            imgUrl = hashmap.optString("imgUrl");
            taskTip = hashmap.optString("taskTip");
            taskDesc = hashmap.optString("taskDesc");
            object = hashmap.optString("object");
            Bundle extras = new Bundle();
            extras.putString("title", title);
            extras.putString("desc", desc);
            extras.putString("link", link);
            extras.putString("imgUrl", imgUrl);
            extras.putString("taskTip", taskTip);
            extras.putString("taskDesc", taskDesc);
            extras.putString("object", object);
            messg.setData(extras);
            // Several typeIds share a code: "weChat" and "weChatCredit" both give 820, "friends"
            // and "friendsCredit" both give 821, and the two prompting types both give 841.
            if ("weChat".equals(typeId))
            {
                messg.what = 820;
            }
            else if ("friends".equals(typeId))
            {
                messg.what = 821;
            }
            else if (TextUtils.equals(typeId, "authenticate"))
            { // 实名认证
                messg.what = 839;
            }
            else if (TextUtils.equals(typeId, "authenticateAddCard"))
            { // 认证添加银行卡
                messg.what = 840;
            }
            else if (TextUtils.equals(typeId, "envelopeDrawing"))
            {
                messg.what = 825;
            }
            else if (TextUtils.equals(typeId, "lookShopInformation"))
            { // 查看商户资料
                messg.what = 838;
            }
            else if (TextUtils.equals(typeId, "trasDrawing"))
            {
                messg.what = 833;
            }
            else if (TextUtils.equals(typeId, "promptingMess")
                    || TextUtils.equals(typeId, "promptingMessTran"))
            { // 提示信息
                messg.what = 841;
            }
            else if (TextUtils.equals(typeId, "coupon"))
            {
                // 优惠券
                messg.what = 859;
            }
            else if (TextUtils.equals(typeId, "weChatCredit"))
            {
                // 微信
                messg.what = 820;
            }
            else if (TextUtils.equals(typeId, "friendsCredit"))
            {
                // 朋友圈
                messg.what = 821;
            }
            else if (TextUtils.equals(typeId, "completeInformationCredit"))
            {
                // 完善资料信息
                messg.what = 858;
            }
            else if (TextUtils.equals(typeId, "success"))
            {
                messg.what = 1046;
            }
            else if (TextUtils.equals(typeId, "loginEnter"))
            {
                // 登录
                messg.what = 1304;
            }
            else if (TextUtils.equals(typeId, "gotoHomepage"))
            {
                // 返回主页
                messg.what = 1305;
            }
            else if (TextUtils.equals(typeId, "registerSuccess"))
            {
                //注册
                messg.what = 1047;
            }
            else if (TextUtils.equals(typeId, "infoFace"))
            {
                messg.what = 850;
            }
            else if (TextUtils.equals(typeId, "isCard"))
            {
                //查询银行卡
                messg.what = 851;
            }
            else if (TextUtils.equals(typeId, "infoComplete"))
            {
                messg.what = 852;
            }
            else if (TextUtils.equals(typeId, "isMachine"))
            {
                //查询机具
                messg.what = 853;
            }
            else if (TextUtils.equals(typeId, "tel"))
            {
                //拨打
                messg.what = 854;
                // Only the "tel" type sets obj, holding the raw "phone" value, which is null when
                // the key is absent.
                messg.obj = hashmap.opt("phone");
            }
            else if (TextUtils.equals(typeId, "tradeList"))
            {
                //查看交易记录
                messg.what = 855;
            }
            else if (TextUtils.equals(typeId, "swipingCard"))
            {
                //刷卡
                messg.what = 857;
            }
            // Sent once after the chain for every parsed payload, with its Bundle attached.
            mHandler.sendMessage(messg);
        }
        catch (Exception e)
        {
            Tools.showNotify("返回数据有误");
        }
    }

    /** 处理扫卡助手 */
    private void handleScan(String amount, String isShowKaHuiBtn)
    {
        // The amount and flag are stored in static fields of UIQrCodePay before any check, so they
        // are set even when the amount is empty.
        UIQrCodePay.amount = amount;
        UIQrCodePay.isShowKaHuiBtn = isShowKaHuiBtn;
        if (!TextUtils.isEmpty(amount))
        {
            // From Android 6.0 the camera permission is requested at run time and 809 is sent only
            // once it is granted; older versions send it straight away.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                MPermissionUtils.requestPermissionsResult(act,
                        1,
                        new String[] { "android.permission.CAMERA" },
                        new MPermissionUtils.OnPermissionListener()
                        {
                            @Override
                            public void onPermissionGranted()
                            {
                                Message msg = Message.obtain();
                                msg.what = 809;
                                mHandler.sendMessage(msg);
                            }

                            @Override
                            public void onPermissionDenied()
                            {
                                Tools.showNotify(act, "相机未授权");
                            }
                        });
            }
            else
            {
                Message msg = Message.obtain();
                msg.what = 809;
                mHandler.sendMessage(msg);
            }
        }
        else
        {
            Tools.showNotify(act, "请输入金额");
        }
    }

    /**
     * Every confirm() from the page is answered as accepted without showing a dialog.
     */
    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result)
    {
        result.confirm();
        return true;
    }

    @Override
    public void onReceivedTitle(WebView view, String title)
    {
        // The title view is optional; without one the title is only passed to the log call.
        if (mTitle != null)
        {
            mTitle.setText(title);
        }

        A.e("url_title================" + title);
        super.onReceivedTitle(view, title);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress)
    {
        // Code 900 goes to the handler whenever progress reports 100, if a handler was given.
        if (newProgress == 100 && mHandler != null)
        {
            mHandler.sendEmptyMessage(900);
        }
        if (progressBar != null)
        {
            if (newProgress == 100)
            {
                progressBar.setVisibility(View.GONE);
            }
            else
            {
                // The bar is hidden at 100 and shown again when a later load reports lower
                // progress.
                if (progressBar.getVisibility() == View.GONE)
                {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            // The window progress feature runs from 0 to 10000, so the percentage is scaled by
            // 100; 45 becomes 4500.
            act.getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress * 100);
        }
        super.onProgressChanged(view, newProgress);
    }
}
