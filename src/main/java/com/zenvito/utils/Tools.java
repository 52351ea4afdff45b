/*
 * Static helpers for Android screens: a network check, toasts routed through IconToast, a shared
 * waiting dialog, bank-code lookups for card images and backgrounds, unit conversions, display
 * formatting for text, dates, card numbers and e-mail, Umeng event counting, and reading URI query
 * parameters. Most helpers stand alone; the dialog helpers share static state, where showDialog
 * replaces the single waitingDialog and closeDialog dismisses both it and any dialog stored by
 * recordDialog. The Activity-based toast and dialog calls post their work to the UI thread, so
 * background threads can call them.
 */
package com.zenvito.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvito.base.R;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * 常用工具类
 */
public class Tools {

    /**
     * 检测网络连接
     *
     * @param context {@link Context}
     * @return true :通 false:不通
     */
    public static boolean isNetAvail(Context context) {
        // Returns false when no network is active; a network that exists but is not yet connected
        // also counts as unavailable.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 显示消息提示
     *
     * @param act 　当前上下文
     * @param msg 　提示消息
     */
    public static void showNotify(final Activity act, final String msg) {
        // The message check runs inside the posted runnable, so a null or empty message still
        // posts a task, which shows nothing.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(msg))
                    IconToast.showWithDuration(act, msg, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 长显示提示
     *
     * @param act 　当前上下文
     * @param msg 　提示消息
     */
    public static void showNotifyLong(final Activity act, final String msg) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(msg))
                    IconToast.showWithDuration(act, msg, Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * 显示消息提示
     *
     * @param context 　当前上下文
     * @param msg     　提示消息
     */
    public static void showNotify(Context context, String msg) {
        // A null context is ignored; unlike the Activity overload, an empty message is still
        // passed to IconToast.
        if (context == null) {
            return;
        }
        // A background thread with no looper of its own posts the toast to the main looper, so
        // the toast has a queue and the calling thread returns at once.
        if (Looper.getMainLooper() != Looper.myLooper() && Looper.myLooper() == null) {
            final Context ctx = context;
            final String m = msg;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    IconToast.showWithDuration(ctx, m, Toast.LENGTH_SHORT);
                }
            });
        } else {
            // The main thread, or any thread that has its own looper, shows the toast directly on
            // the calling thread.
            IconToast.showWithDuration(context, msg, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Weak reference to an extra dialog registered through recordDialog, so holding it here does
     * not keep the dialog alive; closeDialog dismisses it only while it is still reachable and
     * showing.
     */
    private static  WeakReference<Dialog>  dialogWeakReference;


    /**
     * 加载中对话框
     */
    private static ProgressDialog waitingDialog;

    /**
     * 记录对话框
     */
    public static void recordDialog(Dialog dialog){

        // Only one dialog is remembered; a later call replaces the earlier reference.
        dialogWeakReference = new WeakReference<>(dialog);

    }
    /**
     * Forgets the recorded dialog without dismissing it.
     */
    public static void destroyDialog(){
        dialogWeakReference= null;

    }

    /**
     * Each call builds a new dialog and replaces the static field. A dialog shown earlier and not
     * yet dismissed is dismissed first.
     */
    private static ProgressDialog getWaitingDialog(Activity activity) {

        if (waitingDialog != null) {
            if (waitingDialog.isShowing()) {
                waitingDialog.dismiss();
            }
            waitingDialog = null;
        }
        // The soft reference is read right away while the activity parameter still holds the
        // activity, so the dialog is built on that same activity.
        SoftReference<Activity> softReference = new SoftReference<Activity>(activity);
        waitingDialog = new ProgressDialog(softReference.get());
        waitingDialog.setMessage("加载中...");
        waitingDialog.setIndeterminate(false);
        // The back key can cancel the dialog, but a touch outside it cannot.
        waitingDialog.setCancelable(true);
        waitingDialog.setCanceledOnTouchOutside(false);
        return waitingDialog;
    }

    /**
     * 显示对话框
     *
     * @param act 当前上下文
     */
    public static void showDialog(final Activity act) {
        // Building and showing happen on the UI thread; every call goes through getWaitingDialog,
        // so an earlier waiting dialog is dismissed first and only one stays on screen.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                waitingDialog = getWaitingDialog(act);
                if (waitingDialog instanceof ProgressDialog) {
                    waitingDialog.show();
                } else {
                    waitingDialog.show();
                }
            }
        });
    }

    /**
     * 关闭对话框
     */

    public static void closeDialog() {
        // Does nothing when neither dialog is showing; the recorded dialog is dismissed only if
        // the weak reference still resolves and the dialog is showing.
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
        if (dialogWeakReference!=null && dialogWeakReference.get()!=null && dialogWeakReference.get().isShowing()){
            dialogWeakReference.get().dismiss();
        }
    }


    /**
     * 为底部图标赋值
     *
     * @param btyThird_img 底部显示图标ImageView
     */
    public static void setBankCardImg(String bankCode, ImageView btyThird_img) {

        // A switch on a String throws NullPointerException when bankCode is null. CITIC and CNCB
        // share one image, CGB reuses the GDB image, and any unlisted code falls back to the
        // generic image.
        switch (bankCode) {
            case "PSBC":
                btyThird_img.setImageResource(R.drawable.psbc_trade);
                break;
            case "ABC":
                btyThird_img.setImageResource(R.drawable.abc_trade);
                break;
            case "CMB":
                btyThird_img.setImageResource(R.drawable.cmb_trade);
                break;
            case "CMBC":
                btyThird_img.setImageResource(R.drawable.cmbc_trade);
                break;
            case "ICBC":
                btyThird_img.setImageResource(R.drawable.icbc_trade);
                break;
            case "GDB":
                btyThird_img.setImageResource(R.drawable.gdb_trade);
                break;
            case "CEB":
                btyThird_img.setImageResource(R.drawable.cebb_trade);
                break;
            case "CITIB":
                btyThird_img.setImageResource(R.drawable.citib_trade);
                break;
            case "SCBL":
                btyThird_img.setImageResource(R.drawable.scbl_trade);
                break;
            case "HXB":
                btyThird_img.setImageResource(R.drawable.hxb_trade);
                break;
            case "SPDB":
                btyThird_img.setImageResource(R.drawable.spdb_trade);
                break;
            case "CITIC":    //中信银行
            case "CNCB":    //中信银行
                btyThird_img.setImageResource(R.drawable.ecitic_trade);
                break;
            case "CCB":
                btyThird_img.setImageResource(R.drawable.ccb_trade);
                break;
            case "CIB":
                btyThird_img.setImageResource(R.drawable.cib_trade);
                break;
            case "BCM":
                btyThird_img.setImageResource(R.drawable.bcom_trade);
                break;
            case "BOC":
                btyThird_img.setImageResource(R.drawable.boc_trade);
                break;
            case "BOS":              //上海银行
                btyThird_img.setImageResource(R.drawable.shbank_trade);
                break;
            case "LZCB":              //兰州银行
                btyThird_img.setImageResource(R.drawable.lzbank_trade);
                break;
            case "PAB":
                btyThird_img.setImageResource(R.drawable.pab_trade);
                break;
            case "BOB":
                btyThird_img.setImageResource(R.drawable.bob_trade);
                break;
            case "BGZ":
                btyThird_img.setImageResource(R.drawable.gzbk_trade);
                break;
            case "CGB" :
                btyThird_img.setImageResource(R.drawable.gdb_trade);
                break;
            default:
                btyThird_img.setImageResource(R.drawable.img_tongyong_trade);
                break;
        }
    }


    /**
     * 设置银行卡背景
     *
     * @param bankCode    银行卡代码
     * @param btyThirdLay 卡片显示背景
     */
    public static void setBackGround(String bankCode, RelativeLayout btyThirdLay) {
        // Codes map to one of five colour backgrounds, with the common one for unknown codes; a
        // null bankCode throws NullPointerException here too.
        switch (bankCode) {
            case "ABC":
            case "PSBC":
                btyThirdLay.setBackgroundResource(R.drawable.base_bg_round_card_green);
                break;
            case "CEB":
                btyThirdLay.setBackgroundResource(R.drawable.base_bg_round_card_purple);
                break;
            case "CMB":
            case "ICBC":
            case "CGB":
            case "GDB":
            case "HXB":
            case "CNCB"://中信银行
            case "CITIC"://中信银行
            case "BOC":
            case "BOB":
            case "BGZ":
                btyThirdLay.setBackgroundResource(R.drawable.base_bg_round_card_red);
                break;
            case "CCB":
            case "SCBL":
            case "LZCB":
            case "SPDB":
            case "BCM":
            case "CIB":
            case "CITIB":
                btyThirdLay.setBackgroundResource(R.drawable.base_bg_round_card_blue);
                break;
            case "PAB":
                btyThirdLay.setBackgroundResource(R.drawable.base_bg_round_card_orange);
                break;
            default:
                btyThirdLay.setBackgroundResource(R.drawable.base_bg_round_card_common);
                break;
        }
    }


    public static int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the int cast rounds positive results to the nearest whole number: 40
        // px at scaledDensity 3.0 gives 13.33 + 0.5 = 13.83, returned as 13.
        return (int) (pxValue / fontScale + 0.5f);
    }

    public static int dp2px(Context context, int dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding with density: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dipValue * scale + 0.5);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Reverses dp2px: 28 px at density 2.75 gives 10.18 + 0.5, returned as 10.
        return (int) (pxValue / scale + 0.5f);
    }


    /**
     * 获得text中的文本并进行空额处理
     *
     * @param text 文本框
     */
    public static String s(@Nullable TextView text) {
        if (text == null) {
            return "";
        }

        // trim strips leading and trailing whitespace, and replace then removes every remaining
        // space character inside the text: " 6222 0000 " becomes "62220000".
        return text.getText().toString().trim().replace(" ", "");
    }


    /**
     * 隐藏输入键盘
     */
    public static void hideInputMethod(Activity context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context
                .INPUT_METHOD_SERVICE);
        View focus = context.getCurrentFocus();
        // Without a focused view there is no window token to hide the keyboard from, so the call
        // does nothing.
        if (focus == null) {
            return;
        }
        imm.hideSoftInputFromWindow(focus
                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * 获取本地日期时间星期
     *
     * @return 日期格式为：09月02日(周三)
     */
    public static String getCurrentDate() {
        Calendar calendar;
        // The time zone is fixed at GMT+8 whatever the device setting; setting it on the calendar
        // makes the fields read below follow that zone.
        TimeZone timeZone = TimeZone.getTimeZone("GMT+8:00");
        calendar = Calendar.getInstance();
        calendar.setTimeZone(timeZone);
        // MONTH is zero-based, hence the +1; DAY_OF_WEEK counts Sunday as 1, which the chain below
        // relies on.
        String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        String date = String.valueOf(calendar.get(Calendar.DATE));
        String dayofweek = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
        if ("1".equals(dayofweek)) {
            dayofweek = "(周日)";
        } else if ("2".equals(dayofweek)) {
            dayofweek = "(周一)";
        } else if ("3".equals(dayofweek)) {
            dayofweek = "(周二)";
        } else if ("4".equals(dayofweek)) {
            dayofweek = "(周三)";
        } else if ("5".equals(dayofweek)) {
            dayofweek = "(周四)";
        } else if ("6".equals(dayofweek)) {
            dayofweek = "(周五)";
        } else if ("7".equals(dayofweek)) {
            dayofweek = "(周六)";
        }

        // A single-digit month or day gets a leading zero, so 9 becomes "09".
        if (month.length() == 1) {
            month = "0" + month;
        }

        if (date.length() == 1) {
            date = "0" + date;
        }
        return month + "月" + date + "日" + dayofweek;
    }

    /**
     * 在银行卡号 每4位 添加 空格
     */
    public static String dealWithCardNo(String bankCardNo) {

        if (!TextUtils.isEmpty(bankCardNo)) {

            StringBuilder sb = new StringBuilder(bankCardNo);

            // Spaces go in from the rightmost boundary to the leftmost, so each insert leaves the
            // earlier positions unchanged. For 16 digits index is 4, lowered to 3 so no space
            // trails, giving inserts at 12, 8 and 4. For 19 digits the inserts are at 16, 12, 8
            // and 4, leaving a last group of 3. Strings of 4 characters or fewer come back
            // unchanged.
            int index = sb.length() / 4;
            if (sb.length() % 4 == 0) {
                index -= 1;
            }
            for (; index > 0; index--) {
                sb = sb.insert(index * 4, " ");
            }
            return sb.toString();
        } else {
            return "";
        }

    }

    /**
     * 隐藏邮箱处理
     */
    public static String hideEmail(String email) {
        if (!TextUtils.isEmpty(email)) {
            StringBuilder sb = new StringBuilder();
            String user = email.substring(0, email.indexOf("@"));
            if (user.length() >= 3) {
                sb.append(email.substring(0, 3));
            } else {
                sb.append(user);
            }
            sb.append("***");
            sb.append(email.substring(email.indexOf("@"), email.length()));
            return sb.toString();
        } else {
            return "";
        }


    }


    /**
     * 友盟自定义事件统计 数值型
     *
     * @param context
     * @param calc_type_id 事件ID
     * @param type         单品名称
     * @param data         单品金额
     */
    public static void dataCount(Context context, String calc_type_id,
                                 String type, String data) {
        // The event carries one attribute, type mapped to data, and the fixed value 12 is passed
        // as the event's numeric value.
        Map<String, String> map = new HashMap<String, String>();
        map.put(type, data);
        MobclickAgent.onEventValue(context, calc_type_id, map, 12);
    }

    /**
     * umeng 计数事件统计
     *
     * @param context      上下文
     * @param calc_type_id 计数事件标识
     */
    public static void figureCount(Context context, String calc_type_id) {
        // Counts the event by its ID alone, with no attributes.
        MobclickAgent.onEvent(context, calc_type_id);
    }

    /**
     * umeng 计数事件统计
     *
     * @param context      上下文
     * @param calc_type_id 计数事件标识
     * @param name         自定义描述
     * @param descript     自定义描述
     */
    public static void figureCount(Context context, String calc_type_id, String name, String descript) {
        // Same as the single-ID overload but attaches one attribute, name mapped to descript.
        Map<String, String> map = new HashMap<String, String>();
        map.put(name, descript);
        MobclickAgent.onEvent(context, calc_type_id, map);
    }

    /**
     * 外部参数获取
     */
    public static String getQueryParam(Intent intent, String keyParam) {
        // Returns null when the intent carries no data URI; otherwise it returns the URI's value
        // for the key, which is null when the key is absent.
        Uri uri = intent.getData();
        if (uri != null) {
            return uri.getQueryParameter(keyParam);
        }
        return null;
    }
}
