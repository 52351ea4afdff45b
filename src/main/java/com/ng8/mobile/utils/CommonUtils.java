/*
 * Static helpers with no instances. Several of them share mutable static state:
 * dialogWeakReference tracks the single reader dialog that dismissProgress can close, isCancel
 * gates showNoSupportDialog, and lastClickTime backs isRapidClick. Much of the behaviour reads
 * global state in AppPreferences and AppPrefs, such as the customer number, flags and the reader
 * SDK objects. Reader helpers dispatch on the stored current DeviceType to one SDK object or
 * connect controller per reader family. Push handling flows from handleNotification through
 * openRedirect and redirectParams and ends in one started activity or none. None of this static
 * state is synchronised, and the dialog and view helpers must run on the UI thread.
 */
package com.ng8.mobile.utils;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.ImageView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dornenex.mobile.dialog.BindMachinesDialog;
import com.google.gson.Gson;
import com.ng.mobile.dialog.CommonHintDialog;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.service.LogoutService;
import com.ng8.mobile.ui.ic.IcDevicePresenter;
import com.ng8.mobile.ui.K205.K205ConnectPresenter;
import com.ng8.mobile.ui.ty.TyDeviceController;
import com.ng8.mobile.ui.wp30.WP30DeviceController;
import com.ng8.mobile.utils.device.DeviceInfo2;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.mobile.widget.CollectNotify;
import com.umeng.analytics.MobclickAgent;
import com.zenvito.base.AppLog;
import com.zenvito.utils.Md5Utils;
import com.zenvito.utils.NumberUtils;
import com.zenvito.widget.Notify;
import com.ng8.mobile.ui.UINavi;
import com.ng8.mobile.ui.UIWebShow;
import com.ng8.mobile.ui.creditcardpayment.UICreditCardPayment;
import com.ng8.mobile.ui.discount.UIDiscountCoupon;
import com.ng8.mobile.ui.information.UIAddSettlementCard;
import com.ng8.mobile.ui.scavengingpayment.tradeplan.tradeplanlist.TradePlanBean;
import com.ng8.mobile.ui.scavengingpayment.unionpay.UIUnionPayNew;
import com.ng8.mobile.ui.tie.main.UIPromoteLimit;
import com.ng8.mobile.ui.tradeauth.UISecurityManagerActivity;
import com.ng8.mobile.ui.uicreditcard.UICreditCardActivityDetail;
import com.ng8.mobile.ui.uicreditcard.UICreditCardChoose;
import com.ng8.mobile.ui.uimine.UITradeManageActivity;
import com.ng8.mobile.utils.enums.NaviTarget;
import com.ng8.okhttp.responseBean.IpInfoConfigBean;
import com.zenvito.base.AppPrefs;
import com.zenvito.cardkeeper.ui.carddetail.activity.UICreditDetail;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.Serializable;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The program's common helpers: notices, loading and reader dialogs, amount and card-number
 * formats, hex/byte helpers, network and reader state, analytics events, URL helpers.
 * Written after bramelin's {@code com.bramelin.mobile.utils.Tools} (its other version) under the
 * names the ng8 callers use; members only ng8 calls are written from those callers.
 */
public class CommonUtils {

    /**
     * Shared and public, so every caller uses the same instance; DecimalFormat rounds half to even
     * by default, so 0.125 formats as "0.12".
     */
    public static DecimalFormat twoDecimalFormat = new DecimalFormat("##0.00");
    /**
     * Groups thousands and keeps two decimals: 1234.5 becomes "1,234.50".
     */
    private static final NumberFormat groupedAmount = new DecimalFormat("#,##0.00");
    /**
     * Rounds half to even with no decimals: 1234.5 becomes "1,234" while 1235.5 becomes "1,236".
     */
    private static final NumberFormat groupedInteger = new DecimalFormat("#,##0");
    /** Plain px offset that the dialogs use for their margins (dp 10 at the default density). */
    public static int floatToPxRounded = 10;

    /**
     * Holds only the most recent reader dialog, and weakly, so the dialog and its activity can
     * still be collected.
     */
    private static WeakReference<Dialog> dialogWeakReference;
    /**
     * When true, showNoSupportDialog builds and tracks its dialog without showing it; onReset sets
     * it back to false.
     */
    private static boolean isCancel;
    /**
     * Wall-clock milliseconds of the previous isRapidClick call, 0 before the first call.
     */
    private static long lastClickTime;

    // ======================== notices ========================

    public static void showNotify(final Activity act, final String msg) {
        // Toasts must be shown from a thread with a looper, so the call is posted to the
        // activity's UI thread.
        act.runOnUiThread(() -> showNotify(msg));
    }

    public static void showNotify(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            // Null or empty text shows nothing; the application context from AppPreferences is
            // used, so no activity is needed.
            Notify.makeText(AppPreferences.appContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showNotify(Context context, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            // Switching to the application context keeps the notice from holding the caller's
            // activity.
            Notify.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showLongNotice(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Notify.makeText(AppPreferences.appContext, msg, Toast.LENGTH_LONG).show();
        }
    }

    public static void toastMessage(String msg) {
        showLongNotice(msg);
    }

    public static void showToastOnUiThread(final Activity act, final String msg) {
        // Unlike the notify helpers, this uses the platform Toast with the activity and shows even
        // an empty message.
        act.runOnUiThread(() -> Toast.makeText(act, msg, Toast.LENGTH_LONG).show());
    }

    public static void showCollectNotify() {
        CollectNotify.makeText(AppPreferences.appContext, Toast.LENGTH_SHORT).show();
    }

    public static void showNetworkNotConnected(Context context) {
        showNotify(context, context.getString(R.string.network_not_connected));
    }

    public static void showNoNetworkToast(Context context) {
        showNotify(context, context.getString(R.string.no_net_conn));
    }

    // ======================== loading and reader dialogs ========================

    public static void showLoadingDialog(Activity activity) {
        // The loading dialog lives in another helper class and is separate from the dialog tracked
        // by dialogWeakReference.
        com.zenvito.utils.Tools.showDialog(activity);
    }

    public static void hideLoadingDialog() {
        com.zenvito.utils.Tools.closeDialog();
    }

    public static void hideLoadingDialog(Activity activity) {
        hideLoadingDialog();
    }

    public static void dismissCurrentDialog() {
        dismissProgress();
    }

    public static void dismissProgress() {
        try {
            // Dismisses only a dialog that still exists and is showing; an exception while
            // dismissing, such as from a detached window, is logged rather than thrown.
            if (dialogWeakReference != null && dialogWeakReference.get() != null
                    && dialogWeakReference.get().isShowing()) {
                dialogWeakReference.get().dismiss();
            }
        } catch (Exception e) {
            AppLog.logError("dismissProgress " + e);
        } finally {
            // The reference is cleared in every case, so a second call finds nothing to close.
            dialogWeakReference = null;
        }
    }

    /**
     * Replaces the tracked dialog without dismissing the previous one; callers close that one
     * first with dismissProgress.
     */
    private static void keep(Dialog dialog) {
        if (dialogWeakReference != null) {
            dialogWeakReference.clear();
        }
        dialogWeakReference = new WeakReference<>(dialog);
    }

    /** Reader paired: the success dialog (Tools.showSuc). */
    public static void showConnectSuccess(Activity activity) {
        // Closing the previously tracked dialog first keeps at most one reader dialog on screen.
        dismissProgress();
        BindMachinesDialog dialog = new BindMachinesDialog.Builder(activity)
                .setTitle(activity.getString(R.string.machines_suc))
                .setMessage(AppPreferences.getDeviceName())
                .setPositiveButton(activity.getString(R.string.machines_finish), (dia, which) -> dia.dismiss())
                .setCloseButton((dia, which) -> dia.dismiss()).create();
        dialog.show();
        keep(dialog);
    }

    /** Reader not connected: the failure dialog with its reason (Tools.showFailed). */
    public static void showConnectDialogWithMessage(Activity activity, String errorMsg) {
        dismissProgress();
        BindMachinesDialog dialog = new BindMachinesDialog.Builder(activity)
                .setTitle(activity.getString(R.string.machines_cut))
                .setMessage(AppPreferences.getDeviceName())
                .setHint(errorMsg)
                .setPositiveButton(activity.getString(R.string.machines_retry), (dia, which) -> {
                    dia.dismiss();
                    promptOpenBluetooth(activity);
                })
                .setCloseButton((dia, which) -> dia.dismiss()).create();
        // A finishing activity cannot host a new window, so the dialog is not shown then, but it
        // is still tracked below.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        keep(dialog);
    }

    /** The connection was cut while the reader worked. */
    public static void showCutDialog(Activity activity) {
        // The same cut-connection string serves as both title and hint.
        showConnectDialogWithMessage(activity, activity.getString(R.string.machines_cut));
    }

    /** The reader is not supported: the dialog leads to the download page (Tools.bindMachinesDialogNoSupport). */
    public static void showNoSupportDialog(Context context, String machinesType, String errorMsg, String btnText) {
        BindMachinesDialog.Builder builder = new BindMachinesDialog.Builder(context);
        builder.setTitle(context.getString(R.string.machines_cut));
        builder.setMessage(machinesType);
        builder.setHint(errorMsg);
        // The positive button opens a fixed download page in whichever app handles ACTION_VIEW for
        // web links.
        builder.setPositiveButton(btnText, (dialog, which) -> {
            dialog.dismiss();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://download.example/index.html"));
            context.startActivity(intent);
        });
        builder.setCloseButton((dialog, which) -> dialog.dismiss());
        BindMachinesDialog dialog = builder.create();
        // The dialog is built and tracked even when isCancel suppresses showing it.
        if (!isCancel) {
            dialog.show();
        }
        keep(dialog);
    }

    public static void showFourDialog(Context context) {
        new CommonHintDialog(context, "FOUR").show();
    }

    public static void showVipDialog(Context context) {
        new CommonHintDialog(context, "VIP").show();
    }

    public static void showBusinessError(Context context) {
        new CommonHintDialog(context, "14").show();
    }

    /** Asks to switch the location on, then opens its settings (Tools.showOpenGPSDialog). */
    public static void showGpsDialog(final Context context) {
        if (context == null) {
            return;
        }
        // Uses the platform AlertDialog rather than BindMachinesDialog, and this dialog is not
        // tracked by dialogWeakReference.
        new android.app.AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.req_inputf_idno_tips21))
                .setMessage("请先打开GPS，同时将本应用定位权限打开")
                .setPositiveButton(context.getString(R.string.open), (dialog, which) -> {
                    dialog.dismiss();
                    // The settings screen opens after the dismiss, through openGps, which adds
                    // FLAG_ACTIVITY_NEW_TASK.
                    openGps(context);
                })
                .setNegativeButton(context.getString(R.string.action_cancel), (dialog, which) -> dialog.dismiss())
                .create().show();
    }

    /** The unfinished bill: trade management, then the bill page (Tools.startTradingActivity). */
    public static void showPerfectBillDialog(Activity activity, com.ng8.okhttp.responseBean.PerfectBillBean bean) {
        WeakReference<Activity> reference = new WeakReference<>(activity);
        // A null activity gives an empty reference, so the method returns before it touches bean.
        if (reference.get() == null) return;
        Intent[] intents = new Intent[2];
        intents[0] = new Intent(reference.get(), com.ng8.mobile.ui.uimine.UITradeManageActivity.class);
        intents[0].putExtra("isNotification", true);
        // The two intents start as one stack, trade management beneath and the bill page on top,
        // so leaving the bill page lands on trade management.
        intents[1] = new Intent(Intent.ACTION_VIEW);
        intents[1].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The string resource is a format template filled in order with the service address, the
        // customer number, the order fields and a fixed source tag.
        String url = activity.getString(R.string.perfect_bill_url, AppPreferences.getMesUrl(), AppPreferences.getCustomerNo(),
                bean.getOrderId(), bean.getMcc(), bean.getIndustry(), bean.getMccName(), bean.getAmount(),
                bean.getTime(), "YOUSHUA");
        intents[1].setData(Uri.parse(url));
        reference.get().startActivities(intents);
        // The calling activity is finished once both screens have been started.
        reference.get().finish();
    }

    // ======================== customer state ========================

    /** False, with the complete-your-info dialog, while no merchant number is bound (Tools.checkIsBindCustomer). */
    public static boolean checkCustomerNoFour(Context context) {
        // "noCustomerNo" is the stored placeholder meaning that no merchant number is bound yet.
        if (TextUtils.equals("noCustomerNo", AppPreferences.getCustomerNo())) {
            showFourDialog(context);
            return false;
        }
        return true;
    }

    public static boolean isUserLoggedIn(Context context) {
        // Being logged in needs both a saved login and a bound merchant number; if either is
        // missing the result is false.
        return AppPreferences.isLoginSaved() && !TextUtils.equals("noCustomerNo", AppPreferences.getCustomerNo());
    }

    public static boolean checkLogin(Context context) {
        if (!isUserLoggedIn(context)) {
            // A failed check starts LogoutService from the application context before returning
            // false.
            startLogoutService();
            return false;
        }
        return true;
    }

    /** VIP-only features: true for a VIP merchant (the caller shows the VIP dialog then, else opens the feature). */
    public static boolean checkVipLimit(Context context, String feature) {
        // Only the exact flag "Y" counts; null or any other value gives false.
        return "Y".equals(AppPreferences.getVipFlag());
    }

    public static void startLogoutService() {
        Context context = AppPreferences.appContext;
        context.startService(new Intent(context, LogoutService.class));
    }

    public static void startRealUrlService() {
        Context context = AppPreferences.appContext;
        context.startService(new Intent(context, com.ng8.mobile.service.GetRealUrlService.class));
    }

    // ======================== amounts ========================

    public static double parseAmount(String str) {
        return NumberUtils.toDouble(str);
    }

    /** Yuan to the 12-digit cents field, left-padded with zeros (Tools.formatAmount). */
    public static String toAmountCents(String amount) {
        // Worked example: "12.34" × 100 = 1234.00, its double 1234.0 becomes "1234", and padding
        // gives "000000001234".
        BigDecimal cents = new BigDecimal(amount).multiply(new BigDecimal("100"));
        String src = new BigDecimal(cents.doubleValue()).toPlainString();
        StringBuilder sb = new StringBuilder();
        // Results of 12 or more characters get no padding and are returned as they are.
        for (int i = src.length(); i < 12; i++) {
            sb.append('0');
        }
        return sb.append(src).toString();
    }

    public static String formatTwoDecimals(String num) {
        // "5" becomes "5.00" and "1234.5" becomes "1234.50", with no thousands separator.
        return twoDecimalFormat.format(parseAmount(num));
    }

    public static String formatGroupedAmountValue(String s) {
        return groupedAmount.format(parseAmount(s));
    }

    public static String formatGroupedAmountValue(double d) {
        return groupedAmount.format(d);
    }

    public static String formatGroupedInteger(String s) {
        return groupedInteger.format(parseAmount(s));
    }

    /** A whole number without decimals, e.g. cents (Tools.formatDouble). */
    public static String formatWholeNumber(double data) {
        // new BigDecimal(double) keeps the exact binary value before rounding half up, so 2.5
        // gives "3" and 2.4 gives "2".
        return new BigDecimal(data).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** Cents to yuan with two decimals (Tools.formatAmountToYuan). */
    public static String fenToYuanString(String amount) {
        // Null or empty input gives "0.00" rather than a parse error.
        if (TextUtils.isEmpty(amount)) {
            return "0.00";
        }
        // Dividing by 100 always terminates, so no rounding mode is needed there: "1234" gives
        // "12.34" and "5" gives "0.05".
        return new BigDecimal(amount).divide(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** Only two decimals may be typed into the amount field (Tools.setPricePoint). */
    public static void limitDecimalInput(final EditText et) {
        // setText inside the watcher fires it again; the corrected text passes all three checks,
        // so the repeated call changes nothing.
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                // More than two digits after the point are cut off: "1.234" becomes "1.23", and
                // the cursor moves to the end.
                if (text.contains(".") && text.length() - 1 - text.indexOf(".") > 2) {
                    text = text.substring(0, text.indexOf(".") + 3);
                    et.setText(text);
                    et.setSelection(text.length());
                }
                // A leading point gets a zero in front: ".5" becomes "0.5", with the cursor placed
                // after the point.
                if (text.startsWith(".")) {
                    text = "0" + text;
                    et.setText(text);
                    et.setSelection(2);
                }
                // A leading zero followed by anything but a point collapses to "0": "05" becomes
                // "0".
                if (text.startsWith("0") && text.length() > 1 && !text.startsWith(".", 1)) {
                    et.setText(text.subSequence(0, 1));
                    et.setSelection(1);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    // ======================== numbers, dates ========================

    /** Six-digit trace number (Tools.formatSystemTrackingNo). */
    public static String padToSixDigits(int systemTrackingNo) {
        String str = String.valueOf(systemTrackingNo);
        StringBuilder sb = new StringBuilder();
        // 42 becomes "000042"; numbers with six or more digits are returned unpadded.
        for (int i = 0; i < 6 - str.length(); i++) {
            sb.append('0');
        }
        return sb.append(str).toString();
    }

    /** num left-padded with zeros to len digits (Tools.getLen). */
    public static String zeroPadNumber(int num, int len) {
        String str = String.valueOf(num);
        StringBuilder sb = new StringBuilder();
        // Pads to len characters, so zeroPadNumber(7, 3) gives "007"; a len at or below the digit
        // count adds nothing.
        for (int i = str.length(); i < len; i++) {
            sb.append('0');
        }
        return sb.append(str).toString();
    }

    /** "yyyyMMddHHmmss" to "yyyy-MM-dd HH:mm:ss" (Tools.formatDateTamp). */
    public static String formatTimestamp(String time) {
        // Null, empty or shorter-than-14 input is returned unchanged, and characters past the 14th
        // are dropped.
        if (TextUtils.isEmpty(time) || time.length() < 14) {
            return time;
        }
        return time.substring(0, 4) + "-" + time.substring(4, 6) + "-" + time.substring(6, 8) + " "
                + time.substring(8, 10) + ":" + time.substring(10, 12) + ":" + time.substring(12, 14);
    }

    public static String getTimestamp() {
        // Uses the device's default time zone; Locale.CHINA only fixes the digit style.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }

    /** True once a day: when the saved time is not today (Tools.isShowToday). */
    public static boolean isTimeToRefresh(long timeStampMil) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Compares calendar days in the default time zone, so a stamp from earlier today gives
        // false and one from any earlier day gives true.
        return !sdf.format(new Date(timeStampMil)).equals(sdf.format(new Date()));
    }

    public static boolean hasFlag(int bit, int signature) {
        // True when every bit of signature is also set in bit: hasFlag(6, 4) is true, hasFlag(6,
        // 1) is false, and a zero signature always gives true.
        return (bit & signature) == signature;
    }

    public static boolean isRapidClick() {
        long time = System.currentTimeMillis();
        // Two calls less than 800 ms apart count as rapid; the time is updated on every call, so
        // steady clicks 500 ms apart all stay rapid.
        boolean rapid = time - lastClickTime < 800;
        lastClickTime = time;
        return rapid;
    }

    // ======================== card numbers, phone numbers ========================

    public static String getTextNoSpaces(TextView tv) {
        if (tv == null || tv.getText() == null) {
            return "";
        }
        // replace removes only ordinary spaces inside the text; trim then strips other leading and
        // trailing whitespace.
        return tv.getText().toString().replace(" ", "").trim();
    }

    /** First six, "***", last four (Tools.hideCardNo). */
    public static String maskCardNumberShort(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // Inputs shorter than 10 characters are returned unmasked.
        if (str.length() < 10) {
            return str;
        }
        // A 16-digit number keeps 6 + 4 digits around "***"; a number of exactly 10 characters is
        // shown whole, with no stars.
        return str.substring(0, 6) + (str.length() > 10 ? "***" : "") + str.substring(str.length() - 4);
    }

    /** First six, a star for each hidden digit, last four (Tools.hideCardNoLong). */
    public static String maskCardNumberLong(String str) {
        if (TextUtils.isEmpty(str) || str.length() < 10) {
            // Null becomes "", and short inputs are returned unmasked.
            return str == null ? "" : str;
        }
        StringBuilder sb = new StringBuilder(str.substring(0, 6));
        // One star per hidden digit: a 16-digit number gets 6 stars, a 19-digit number 9.
        for (int i = 0; i < str.length() - 10; i++) {
            sb.append('*');
        }
        return sb.append(str.substring(str.length() - 4)).toString();
    }

    /** First and last four kept, the middle starred (Tools.encryptIdNo). */
    public static String maskCardNumberMiddle(String idNo) {
        if (TextUtils.isEmpty(idNo) || idNo.length() < 8) {
            return idNo == null ? "" : idNo;
        }
        StringBuilder sb = new StringBuilder(idNo.substring(0, 4));
        // Keeps 4 + 4 characters: an 18-character number gets 10 stars, an 8-character one none.
        for (int i = 0; i < idNo.length() - 8; i++) {
            sb.append('*');
        }
        return sb.append(idNo.substring(idNo.length() - 4)).toString();
    }

    public static String maskFirst3Last4(String phone) {
        if (TextUtils.isEmpty(phone) || phone.length() < 7) {
            return phone == null ? "" : phone;
        }
        // Always exactly four stars whatever the length: an 11-character input keeps its first 3
        // and last 4 characters.
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    public static String maskFirst3Last4Long(String no) {
        if (TextUtils.isEmpty(no) || no.length() < 7) {
            return no == null ? "" : no;
        }
        StringBuilder sb = new StringBuilder(no.substring(0, 3));
        // One star per hidden character, so an 11-character input also gets 4 stars but a
        // 13-character one gets 6.
        for (int i = 0; i < no.length() - 7; i++) {
            sb.append('*');
        }
        return sb.append(no.substring(no.length() - 4)).toString();
    }

    public static String maskLastChar(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        // Only the last character is replaced: "abc" gives "ab*", and a single character gives
        // "*".
        return name.substring(0, name.length() - 1) + "*";
    }

    public static String lastFourDigits(String cardNo) {
        // Null or fewer than four characters give "".
        if (TextUtils.isEmpty(cardNo) || cardNo.length() < 4) {
            return "";
        }
        return cardNo.substring(cardNo.length() - 4);
    }

    public static String lastFourOrSelf(String cardNo) {
        // Unlike lastFourDigits, short input is returned as it is, and so is null.
        if (TextUtils.isEmpty(cardNo) || cardNo.length() <= 4) {
            return cardNo;
        }
        return cardNo.substring(cardNo.length() - 4);
    }

    /** Card number with its spaces taken out (Tools.dealWithCardNo). */
    public static String dealWithCardNo(String cardNo) {
        if (TextUtils.isEmpty(cardNo)) {
            return "";
        }
        // The regex removes every whitespace character, not only spaces, so tabs and line breaks
        // go too.
        return cardNo.replaceAll("\\s", "");
    }

    /** Luhn check of a bank card number (Tools.checkBankCard). */
    public static boolean hasValidCheckDigit(String bankCard) {
        // Only 15 to 19 digits are checked; anything else gives false without computing a sum.
        if (TextUtils.isEmpty(bankCard) || bankCard.length() < 15 || bankCard.length() > 19
                || !bankCard.matches("\\d+")) {
            return false;
        }
        int sum = 0;
        // Walks leftwards from the digit before the check digit, doubling every second digit
        // starting with the first one visited, and adds the two digits of each doubled value (7 ×
        // 2 = 14 counts as 5).
        for (int i = bankCard.length() - 2, j = 0; i >= 0; i--, j++) {
            int k = bankCard.charAt(i) - '0';
            if (j % 2 == 0) {
                k *= 2;
                k = k / 10 + k % 10;
            }
            sum += k;
        }
        // Worked example: for 4111111111111111 the sum is 29, so the check digit must be 10 − 9 =
        // 1, which matches.
        char check = (sum % 10 == 0) ? '0' : (char) ((10 - sum % 10) + '0');
        return bankCard.charAt(bankCard.length() - 1) == check;
    }

    public static boolean isMobileNo(String tel) {
        // Exactly 11 digits starting with 1; no spaces or country prefix are accepted.
        return !TextUtils.isEmpty(tel) && Pattern.matches("^1\\d{10}$", tel);
    }

    public static boolean isValidMobile(String phone) {
        return isMobileNo(phone);
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
    }

    /**
     * Weak passwords: all one digit, or a run of consecutive digits. Returns the message to show
     * for a weak password, empty when the password may be used.
     */
    public static String checkPasswordStrength(String pwd) {
        if (TextUtils.isEmpty(pwd)) {
            return "";
        }
        // Each flag survives only if every neighbouring pair keeps its relation: equal, up by one,
        // or down by one.
        boolean same = true, up = true, down = true;
        for (int i = 1; i < pwd.length(); i++) {
            int d = pwd.charAt(i) - pwd.charAt(i - 1);
            same &= d == 0;
            up &= d == 1;
            down &= d == -1;
        }
        // Character codes are compared, so "abcd" also counts as weak, and a one-character
        // password is weak because the loop never runs.
        return same || up || down ? "密码不能是相同或连续的数字" : "";
    }

    public static String md5Hex(String text) {
        return Md5Utils.toMd5Hex(text);
    }

    // ======================== hex and bytes ========================

    public static byte[] hexStringToBytes(String hexString) {
        // Null input gives null; callers such as buildDesKey then need a non-null key.
        if (hexString == null) {
            return null;
        }
        // Odd-length input gets a leading zero: "ABC" is read as "0ABC", giving the bytes 0x0A and
        // 0xBC.
        String hex = hexString.length() % 2 == 0 ? hexString : "0" + hexString;
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // Characters that are not hex make Integer.parseInt throw NumberFormatException.
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    public static String bytesToHex(byte[] b) {
        // Null gives "" rather than null.
        return b == null ? "" : bytesToHexRange(b, 0, b.length);
    }

    public static String bytesToHexRange(byte[] b, int start, int len) {
        StringBuilder sb = new StringBuilder();
        // Stops at the end of the array, so a len running past it yields fewer characters instead
        // of an exception.
        for (int i = start; i < start + len && i < b.length; i++) {
            // Masking with 0xff keeps negative bytes to two uppercase digits: byte −1 prints as
            // "FF".
            sb.append(String.format("%02X", b[i] & 0xff));
        }
        return sb.toString();
    }

    /** The text's bytes as hex, padded with zeros to whole eight-byte blocks. */
    public static String padHexMessage(String text) {
        // Uses the platform default charset; null text counts as empty.
        StringBuilder hex = new StringBuilder(bytesToHex(text == null ? new byte[0] : text.getBytes()));
        // Appends '0' digits until the length is a multiple of 16, which is whole 8-byte blocks:
        // "abc" gives 6 digits plus 10 zeros, and an empty string stays empty.
        while (hex.length() % 16 != 0) {
            hex.append('0');
        }
        return hex.toString();
    }

    /** A 16-byte DES key from a 32-hex-digit key, or the 8-byte key doubled (Tools.keyProcess). */
    public static byte[] buildDesKey(String rawKey) {
        // rawKey must not be null, because the length of hexStringToBytes' result is read next.
        byte[] key = hexStringToBytes(rawKey);
        // A 16-digit hex key gives 8 bytes, which are doubled to 16; a key of any other length is
        // returned as parsed.
        if (key.length == 8) {
            return concatBytes(key, key);
        }
        return key;
    }

    public static byte[] concatBytes(byte[] a, byte[] b) {
        // The result holds a's bytes followed by b's; neither input may be null.
        byte[] c = new byte[a.length + b.length];
        System.arraycopy(a, 0, c, 0, a.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    public static byte[] readFileBytes(String fileName) {
        try (FileInputStream fin = new FileInputStream(fileName)) {
            // The buffer is sized from available() and filled by a single read call.
            byte[] buffer = new byte[fin.available()];
            int read = fin.read(buffer);
            // A short read is trimmed to the bytes received, and a read of −1 becomes an empty
            // array.
            return read == buffer.length ? buffer : java.util.Arrays.copyOf(buffer, Math.max(read, 0));
        } catch (Exception e) {
            // Any failure, including a missing file, is logged and gives null.
            AppLog.logError("readFileBytes " + e);
            return null;
        }
    }

    // ======================== files, screen ========================

    public static void clearDirectoryFiles(String path) {
        File dir = new File(path);
        File[] files = dir.listFiles();
        // A missing or unreadable directory lists as null, and the method just returns.
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Only plain files directly inside are deleted; subdirectories and their contents
            // stay, and the delete results are ignored.
            if (f.isFile()) {
                f.delete();
            }
        }
    }

    /** Creates the picture and OCR folders; false when either is still missing afterwards. */
    public static boolean createStorageDirs() {
        // Both folders sit inside one app folder under the external storage root.
        File root = new File(Environment.getExternalStorageDirectory(), "you-shua");
        File pictures = new File(root, "ysPic");
        File ocr = new File(root, "ocr_dir");
        pictures.mkdirs();
        ocr.mkdirs();
        // mkdirs returns false for folders that already exist, so success is judged by isDirectory
        // afterwards.
        return pictures.isDirectory() && ocr.isDirectory();
    }

    public static int dpToPxInt(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values: 10 dp at density 2.75 gives 27.5
        // + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int floatToPxRounded(Context context, float dp) {
        // The same conversion as dpToPxInt, done through TypedValue.applyDimension and rounded
        // with Math.round.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int convertDimension(Context context, float dp) {
        return floatToPxRounded(context, dp);
    }

    public static float pxToDp(Context context, float px) {
        // The inverse of the dp conversion with no rounding, so the result may be fractional.
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isTablet(Context context) {
        // Large and extra-large size classes both pass, since their constants are at least
        // SCREENLAYOUT_SIZE_LARGE.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getAppVersionName(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A missing versionName or any failed lookup gives "".
            return pi.versionName == null ? "" : pi.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Any installed package resolves; only NameNotFoundException counts as not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openAppSettings() {
        Context context = AppPreferences.appContext;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // ======================== network, location, bluetooth ========================

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as no network.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that exists but is still connecting gives false.
        return info != null && info.isConnected();
    }

    /** 1 wifi, 2 mobile, 0 none (Tools.getNetType). */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any connected network other than Wi-Fi, mobile or not, is reported as 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    public static String localIpv4Address() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                for (Enumeration<InetAddress> addrs = en.nextElement().getInetAddresses(); addrs.hasMoreElements(); ) {
                    InetAddress a = addrs.nextElement();
                    // The same search as DeviceUtils.getLocalIpAddress, except that IPv4 is
                    // recognised by the Inet4Address type instead of the text form.
                    if (!a.isLoopbackAddress() && a instanceof Inet4Address) {
                        return a.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Every exception is caught here, not only SocketException, and the result falls back
            // to "".
            AppLog.logError("localIpv4Address " + e);
        }
        return "";
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either the GPS provider or the network provider being on counts as enabled.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static void openGps(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The location must be taken again: no fix stored yet, or a zero one (Tools.needRecaptureLocationData). */
    public static boolean needRecaptureLocationData() {
        // A stored fix is treated as unusable if "0000" appears anywhere in its text.
        return TextUtils.isEmpty(AppPreferences.getLocateData()) || AppPreferences.getLocateData().contains("0000");
    }

    public static boolean isBluetoothOpen(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A device without Bluetooth has no default adapter and counts as closed.
        return adapter != null && adapter.isEnabled();
    }

    public static boolean checkBluetoothEnabled() {
        return isBluetoothOpen(AppPreferences.appContext);
    }

    public static void openBluetooth(Activity activity) {
        // Only asks the system to show its enable request; the user's answer is not awaited here.
        activity.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
    }

    public static void onBluetoothLost(Activity activity) {
        // The reader is marked disconnected before the cut dialog is shown.
        AppPreferences.isPosConnected = false;
        showCutDialog(activity);
    }

    // ======================== card reader ========================

    /** Whether the reader of that type is still connected (Tools.checkBtLink). */
    public static boolean isDeviceConnected(DeviceType type) {
        boolean status = false;
        try {
            // TY and TY711 share one SDK object and IC and M7 another, while K205 and WP30 each
            // have their own.
            if (type == DeviceType.TY || type == DeviceType.TY711) {
                status = AppPreferences.lfMposApi != null && AppPreferences.lfMposApi.TYMposIsConnected();
            } else if (type == DeviceType.IC || type == DeviceType.M7) {
                status = AppPreferences.lefuDevice != null && AppPreferences.lefuDevice.isConnected();
            } else if (type == DeviceType.K205) {
                status = AppPreferences.readCardSwiper != null && AppPreferences.readCardSwiper.isConnected();
            } else if (type == DeviceType.WP30) {
                status = AppPreferences.swiperController != null && AppPreferences.swiperController.MposWP30isConnected();
            }
        } catch (Exception e) {
            // Any exception from a reader SDK is treated as disconnected.
            status = false;
        }
        // Every check is logged, including the false result for an unknown type.
        AppLog.logInfo("机具连接状态---" + status);
        return status;
    }

    public static boolean isDeviceConnected(Activity activity, DeviceInfo2 info) {
        // A null DeviceInfo2 counts as disconnected without touching any SDK.
        return info != null && isDeviceConnected(info.devizeType);
    }

    public static boolean isDeviceSignedIn(Activity activity, DeviceInfo2 info) {
        // Needs both a live connection and the authenticated flag in AppPreferences.
        return isDeviceConnected(activity, info) && AppPreferences.isAuthenticated();
    }

    /** Cancels the reader's trade (Tools.resetDevice). */
    public static boolean cancelDeviceTrade(Object type) {
        // The reader family is taken from the stored current device type.
        DeviceType current = AppPreferences.getCurrentDeviceType();
        try {
            if (current == DeviceType.TY || current == DeviceType.TY711) {
                // True means the family is known, even when its SDK object is null and nothing was
                // cancelled.
                if (AppPreferences.lfMposApi != null) AppPreferences.lfMposApi.TYMposCancelTrade();
                return true;
            } else if (current == DeviceType.IC || current == DeviceType.M7) {
                if (AppPreferences.lefuDevice != null) AppPreferences.lefuDevice.cancelTrade();
                return true;
            } else if (current == DeviceType.K205) {
                if (AppPreferences.readCardSwiper != null) AppPreferences.readCardSwiper.cancleTrade();
                return true;
            } else if (current == DeviceType.WP30) {
                if (AppPreferences.swiperController != null) AppPreferences.swiperController.MposWP30cancelTrade();
                return true;
            }
        } catch (Exception e) {
            // An SDK exception while cancelling gives false.
            return false;
        }
        return false;
    }

    /** Stops the card's EMV (PBOC) flow (Tools.stopPBOC). */
    public static boolean stopDevicePboc(Object type) {
        // Performs the same cancellation as cancelDeviceTrade.
        return cancelDeviceTrade(type);
    }

    /** Starts the stored reader's init if it has not been initialised (Tools.IsInitialize). */
    public static boolean initDeviceIfNeeded(Activity activity, DeviceInfo2 info) {
        if (info == null) {
            showNotify("请到《我的友刷》中去初始化机具");
            return false;
        }
        if (!AppPreferences.isInitSuccess()) {
            // A reader not yet initialised gets a connect attempt started, and false tells the
            // caller not to go on for now.
            connect(activity, info, 0);
            return false;
        }
        return true;
    }

    /** True if the reader is connected, else it is reconnected (Tools.IsCheck). */
    public static boolean reconnectDevice(Activity activity, DeviceInfo2 info) {
        if (isDeviceConnected(AppPreferences.getCurrentDeviceType())) {
            return true;
        }
        // A disconnected reader triggers a connect attempt, and the caller gets false for now.
        connect(activity, info, 200);
        return false;
    }

    public static void initDeviceByType(Activity activity) {
        // Loads the stored Bluetooth reader of the current type; if it is null, only the notice is
        // shown.
        DeviceInfo2 info = AppPreferences.loadDeviceInfo(AppPreferences.getCurrentDeviceType(),
                com.ng8.mobile.utils.device.ConnectType.BLUETOOTH);
        initDeviceIfNeeded(activity, info);
    }

    private static void connect(Activity activity, DeviceInfo2 info, int step) {
        DeviceType type = AppPreferences.getCurrentDeviceType();
        // Each family gets a new controller built with the activity and the device info, called
        // with true and the given step.
        if (type == DeviceType.TY || type == DeviceType.TY711) {
            new TyDeviceController(activity, info).connect(true, step);
        } else if (type == DeviceType.IC || type == DeviceType.M7) {
            new IcDevicePresenter(activity, info).connect(true, step);
        } else if (type == DeviceType.K205) {
            new K205ConnectPresenter(activity, info).connect(true, step);
        } else if (type == DeviceType.WP30) {
            new WP30DeviceController(activity, info).connect(true, step);
        } else {
            // Any other type, null included, shows the not-supported dialog instead of connecting.
            showNoSupportDialog(activity, AppPreferences.getDeviceName(),
                    activity.getString(R.string.machines_no_support_way),
                    activity.getString(R.string.machines_no_support_go_down));
        }
    }

    /** Asks for Bluetooth, then reconnects the stored reader (Tools.reConnect). */
    public static void promptOpenBluetooth(Activity activity) {
        if (!isBluetoothOpen(activity)) {
            // With Bluetooth off only the enable request is made, so the reconnect has to be
            // triggered again later, for example by the retry button.
            openBluetooth(activity);
            return;
        }
        reconnectDevice(activity, AppPreferences.loadDeviceInfo(AppPreferences.getCurrentDeviceType(),
                com.ng8.mobile.utils.device.ConnectType.BLUETOOTH));
    }

    public static void handleDeviceReady(Activity activity) {
        // Marks the reader path as ready and closes any tracked dialog.
        AppPreferences.isFromIntercept = true;
        dismissProgress();
    }

    public static void handleSignInSuccess(Activity activity) {
        // The authenticated flag is saved before the success dialog appears, so isDeviceSignedIn
        // is true from then on.
        AppPreferences.setAuthenticated(activity, true);
        showConnectSuccess(activity);
    }

    public static void onReset() {
        // Clears the cancel flag so showNoSupportDialog shows again, and marks the reader
        // disconnected.
        isCancel = false;
        AppPreferences.isPosConnected = false;
    }

    public static void recordBindFailure(String orderId) {
        // Counted as an analytics event with no extra attributes.
        reportStatus(AppPreferences.appContext, "bind_device_fail");
    }

    // ======================== analytics ========================

    /** Counts an event with one key and value (Tools.dataCount). */
    public static void reportTradeEvent(Context context, String ttId, String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        // Sends the one-entry map with the fixed numeric value 12 through the analytics agent.
        MobclickAgent.onEventValue(context, ttId, map, 12);
    }

    /** Counts an event (Tools.figureCount). */
    public static void reportStatus(Context context, String ttId) {
        MobclickAgent.onEvent(context, ttId);
    }

    public static void reportTradeEventAlt(Context context, String ttId, String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        // The same map as in reportTradeEvent, sent without a numeric value.
        MobclickAgent.onEvent(context, ttId, map);
    }

    /** A reader step that failed: counted under the step and under the reader (Tools.dataCount, 7 args). */
    public static void notifyTradeResult(Context context, String countId, String countValue, String eventName,
                                         String machine, String tag, String value) {
        // All four entries go into one map, so a countId of "machine", "tag" or "value" is
        // overwritten by the later put.
        Map<String, String> map = new HashMap<>();
        map.put(countId, countValue);
        map.put("machine", machine);
        map.put("tag", tag);
        map.put("value", value);
        MobclickAgent.onEventValue(context, eventName, map, 12);
    }

    public static void reportError(Context context, String url) {
        // Counted under "web_load_error", with the URL as the attribute.
        reportTradeEvent(context, "web_load_error", "url", url);
    }

    public static void initTracking() {
        // Makes the analytics agent record uncaught exceptions.
        MobclickAgent.setCatchUncaughtExceptions(true);
    }

    public static void onPauseHook(Context context) {
        MobclickAgent.onPause(context);
    }

    // ======================== URLs ========================

    public static String appendQueryParam(String url, String param) {
        // A null or empty URL or parameter leaves the URL untouched.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(param)) {
            return url;
        }
        // The separator depends on whether a query already exists: "a?x=1" with "y=2" gives
        // "a?x=1&y=2", while "a" gives "a?y=2".
        return url + (url.contains("?") ? "&" : "?") + param;
    }

    public static String appendParams(String url, String query) {
        return appendQueryParam(url, query);
    }

    public static String appendParamsWithFlag(String url, String params, String flag) {
        String out = appendQueryParam(url, params);
        // A null flag is skipped; an empty one is also skipped, by appendQueryParam.
        return flag == null ? out : appendQueryParam(out, flag);
    }

    public static String resolveUrl(String url) {
        // The customer number is appended as stored, even when it is the placeholder for no bound
        // merchant.
        return appendQueryParam(url, "customerNo=" + AppPreferences.getCustomerNo());
    }

    public static String resolveUrlWithFromOut(String url, String fromOut) {
        // customerNo is appended first, then fromOut.
        return appendQueryParam(resolveUrl(url), "fromOut=" + fromOut);
    }

    public static String resolveIntegralUrl(String url, String param, String fromOut) {
        // Unlike resolveUrlWithFromOut, no customer number is added.
        return appendQueryParam(appendQueryParam(url, param), "fromOut=" + fromOut);
    }

    public static boolean isApkUrl(String url) {
        // Matches ".apk" anywhere, in any case, including inside a query.
        return url != null && url.toLowerCase(Locale.ROOT).contains(".apk");
    }

    public static boolean isCustomScheme(String url) {
        return url != null && !url.startsWith("http://") && !url.startsWith("https://");
    }

    public static boolean isNoDataType(String callBack) {
        return TextUtils.isEmpty(callBack) || "nodata".equalsIgnoreCase(callBack);
    }

    public static boolean isNativeType(String redirectParams) {
        return redirectParams != null && redirectParams.contains("native");
    }

    private static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // A new task is needed because the context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void loadRoundAvatar(Context context, String url, ImageView imageView) {
        // Loads the image as it is into the view through Glide; no transformation is applied here.
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Pairs of code and display name; BCM and BOCOM both map to the same bank.
     */
    private static final String[][] BANK_NAMES = {
            {"ICBC", "中国工商银行"}, {"ABC", "中国农业银行"}, {"BOC", "中国银行"}, {"CCB", "中国建设银行"},
            {"BCM", "交通银行"}, {"BOCOM", "交通银行"}, {"CMB", "招商银行"}, {"CMBC", "中国民生银行"},
            {"PSBC", "中国邮政储蓄银行"}, {"CEB", "光大银行"}, {"CNCB", "中信银行"}, {"HXB", "华夏银行"},
            {"SPDB", "浦发银行"}, {"PAB", "平安银行"}, {"CIB", "兴业银行"}, {"CGB", "广发银行"},
            {"BOB", "北京银行"}, {"XMCCB", "厦门银行"}};

    /** The bank's name for its code, "" for an unknown code (Tools.getBankNameByCode). */
    public static String getBankName(String bankCode) {
        for (String[] bank : BANK_NAMES) {
            // An exact, case-sensitive match on the first entry found; a null code never matches
            // and gives "".
            if (bank[0].equals(bankCode)) {
                return bank[1];
            }
        }
        return "";
    }

    // ======================== bank logos and card backgrounds ========================

    /** The bank's trade logo (Tools.setBankType). */
    public static void setBankLogo(ImageView view, String bankCode) {
        view.setImageResource(PayDisplayCatalog.getTradeLogo(bankCode));
    }

    /** The bank's card logo (Tools.setBgCardImg). */
    public static void setBankIcon(String bankCode, ImageView logo) {
        logo.setImageResource(PayDisplayCatalog.getSettleLogo(bankCode));
    }

    /** The bank's card background and logo (Tools.setBgImg). */
    public static void setBankBackgroundAndIcon(String bankCode, View background, ImageView logo) {
        background.setBackgroundResource(PayDisplayCatalog.getCardBackground(bankCode));
        logo.setImageResource(PayDisplayCatalog.getSettleLogo(bankCode));
    }

    public static void setCardBackgroundBrandLinear(String bankCode, View background) {
        background.setBackgroundResource(PayDisplayCatalog.getCardBackground(bankCode));
    }

    /** A credit card's logo and background by its bank (Tools.setBackAndLogo). */
    public static void setCardBankStyle(ImageView logo, View background,
                                        com.ng8.okhttp.responseBean.CreditCardListInfo.CardInfoBean bean) {
        setBankBackgroundAndIcon(bean.bankCode, background, logo);
    }

    // ======================== partner apps and rights ========================

    private static final String PARTNER_PACKAGE = "com.xinxiaoyao.blackrhino";

    public static boolean isBlackRhinoUrl(String url) {
        // A case-sensitive substring test on the URL.
        return url != null && url.contains("blackrhino");
    }

    /** Opens the partner app when it is installed, else its download page. */
    public static void openBlackRhinoMain(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(PARTNER_PACKAGE);
        // A package with no launch intent, for example one that is not installed, only shows a
        // notice.
        if (intent == null) {
            showNotify(context, "请先安装应用");
            return;
        }
        context.startActivity(intent);
    }

    public static void openPartnerApp(Context context) {
        openBlackRhinoMain(context);
    }

    public static void openPartnerHome(Context context) {
        openBlackRhinoMain(context);
    }

    public static void openPartnerPage(Context context, String url) {
        openUrl(context, url);
    }

    /** Hands the result of a rights payment or authentication back to the member-rights screen. */
    public static void openRightsActivity(Context context, String type, String result, String bankNo, String reason) {
        // The four values travel as string extras, and NEW_TASK allows a context that is not an
        // activity.
        Intent intent = new Intent(context, com.ng8.mobile.ui.setting.UIMyRightsIntroductionShow.class);
        intent.putExtra("type", type);
        intent.putExtra("result", result);
        intent.putExtra("bankNo", bankNo);
        intent.putExtra("reason", reason);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // ======================== identity number ========================

    private static final String ID_REGEX_15 = "^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$";
    private static final String ID_REGEX_18 = "^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X|x)$";

    /** A 15-digit identity number, or an 18-digit one whose check character matches (Tools.isIDCard). */
    public static boolean isIDCard(String id) {
        // find() with anchored patterns means the whole string must match; a 15-digit number is
        // accepted without any check character.
        if (Pattern.compile(ID_REGEX_15).matcher(id).find()) {
            return true;
        }
        // id must not be null, since the matcher throws on null input.
        if (!Pattern.compile(ID_REGEX_18).matcher(id).find()) {
            return false;
        }
        int[] args = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2, 1};
        String[] verifyCodes = {"1", "0", "x", "9", "8", "7", "6", "5", "4", "3", "2"};
        int total = 0;
        for (int i = 0; i < 17; i++) {
            total += Integer.parseInt("" + id.charAt(i)) * args[i];
        }
        // The weighted sum of the first 17 digits modulo 11 picks the expected character:
        // remainder 0 needs "1", remainder 2 needs "x" or "X".
        return verifyCodes[total % 11].equalsIgnoreCase(id.substring(17));
    }

    // ======================== session ========================

    /** A session left unused this long must log in again. */
    private static final long LOGIN_TIMEOUT_MILLIS = 30 * 60 * 1000L;
    /** A shown change-password reminder comes back after this long. */
    private static final long PASSWORD_REMIND_INTERVAL_MILLIS = 7 * 24 * 60 * 60 * 1000L;

    /** Whether the last request of this session (AppPrefs.markRequestTime) is older than the timeout. */
    public static boolean isLoginTimeout() {
        long last = AppPrefs.getInstance().getRequestTime();
        // With no recorded request (0) there is never a timeout; otherwise 31 minutes since the
        // last request gives true and 29 minutes false.
        return last > 0 && System.currentTimeMillis() - last > LOGIN_TIMEOUT_MILLIS;
    }

    /** The password's expiry is asked for a logged-in merchant only. */
    public static boolean needCheckPassword() {
        String customerNo = AppPreferences.getCustomerNo();
        // Null, empty and the placeholder "noCustomerNo" all mean no logged-in merchant.
        return !TextUtils.isEmpty(customerNo) && !"noCustomerNo".equals(customerNo);
    }

    /** Whether this user's change-password reminder may show again: never shown, or shown long enough ago. */
    public static boolean isPasswordRemindDue() {
        // The time the reminder was shown is stored per login name, and 0 means it was never
        // shown.
        long shown = AppPrefs.getInstance().getTimeForKey(AppPreferences.getLoginName());
        return shown == 0 || System.currentTimeMillis() - shown > PASSWORD_REMIND_INTERVAL_MILLIS;
    }

    /** Back to the main screens (the repayment reminder's way back). */
    public static void openVipHome(Context context) {
        Intent intent = new Intent(context, UINavi.class);
        // CLEAR_TOP removes the screens above an existing main screen instead of stacking a new
        // one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Takes the data centre that AppPreferences.idcFlag names ("sh", else Beijing) from the IDC
     * configuration; the addresses of both come from the run's setting (EnvironmentHelper).
     */
    public static IpInfoConfigBean.ConcreteIdcBean applyIdcConfig(IpInfoConfigBean config, boolean fromServer) {
        // A missing configuration or IDC block gives null.
        if (config == null || config.idc == null) {
            return null;
        }
        // A null or any other idcFlag picks the Beijing entry, which may itself be null.
        IpInfoConfigBean.ConcreteIdcBean idc = "sh".equalsIgnoreCase(AppPreferences.idcFlag) ? config.idc.shidc : config.idc.bjidc;
        AppLog.logInfo("IDC切换 " + (fromServer ? "server" : "cache") + " -> " + idc);
        return idc;
    }

    // ======================== push redirect (Tools.stepProcess) ========================

    /**
     * Opens what a push or a message-centre entry points at: {@code callBack} is its JSON
     * (type native/link/risk, redirect, keys and their values), {@code callSource} where it came from.
     */
    public static void handleNotification(String callBack, String callSource, Context context) {
        JSONObject obj;
        try {
            // A null or malformed payload throws, is caught, and ends the method silently.
            obj = new JSONObject(callBack);
        } catch (JSONException | NullPointerException e) {
            return;
        }
        // optString gives "" for missing fields, so an absent type falls through every branch.
        String type = obj.optString("type");
        String redirect = obj.optString("redirect");
        if ("nodata".equalsIgnoreCase(type)) {
            return;
        }
        // Broadcast, activity and model sources count as announcements, which narrows the screens
        // that can be reached.
        boolean announcement = "BROAD_CALL".equalsIgnoreCase(callSource) || "ACTIVITY_CALL".equalsIgnoreCase(callSource)
                || "MODEL_CALL".equalsIgnoreCase(callSource);
        if ("native".equalsIgnoreCase(type)) {
            openRedirect(redirect, context, obj, announcement);
        } else if ("link".equalsIgnoreCase(type)) {
            String url;
            if (announcement) {
                // For announcements the redirect must already carry a query, and the key named by
                // "keys" gets the customer number.
                url = redirect + "&" + obj.optString("keys") + "=" + AppPreferences.getCustomerNo();
            } else {
                StringBuilder sb = new StringBuilder();
                // Every listed key is added as &key=value after the "?", in the map's iteration
                // order.
                Map<String, String> map = redirectParams(obj);
                if (map != null) {
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        sb.append("&").append(entry.getKey()).append("=").append(entry.getValue());
                    }
                }
                url = redirect + "?" + sb;
                if ("CUS_ACT".equalsIgnoreCase(callSource)) {
                    // Without a bound merchant number, the login name is sent as customerNo.
                    String customerNo = "noCustomerNo".equals(AppPreferences.getCustomerNo()) ? AppPreferences.getLoginName() : AppPreferences.getCustomerNo();
                    url = url + "&operatorCode=" + AppPreferences.getOperatorCode() + "&loginKey=" + AppPreferences.getLoginKey()
                            + "&phoneMAC=" + AppPreferences.getDeviceId() + "&customerNo=" + customerNo;
                }
            }
            // Every link page opens in UIWebShow, clearing the screens above an existing one.
            Intent intent = new Intent(context, UIWebShow.class);
            intent.putExtra("title", "公告详情");
            intent.putExtra("url", url);
            intent.putExtra("redirect", redirect);
            intent.putExtra("isNotification", true);
            intent.putExtra("newNotification", true);
            intent.putExtra("isNeedNetTitle", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if ("risk".equalsIgnoreCase(type) && !announcement) {
            Intent intent = new Intent(context, UIWebShow.class);
            intent.putExtra("type", "applyunfreezz");
            intent.putExtra("url", redirect);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * The screen of a business code: HOME, MDTE (limit raise), JYLB (trade list), HKMX (repayment
     * detail), XYKHK (card repayment); outside announcements also XYKXQ, AQGL, WDYHQ, FROZEN/UNFROZEN,
     * XYKGJ and YSSJH. Merchants whose information is not complete go to the settlement card.
     */
    private static void openRedirect(String redirect, Context context, JSONObject object, boolean announcement) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // A flag that is neither "Y" nor "N" leaves both false, and the limit, trade-list and
        // security branch then opens nothing.
        boolean formal = "Y".equals(AppPreferences.getFormalFlag());
        boolean informal = "N".equals(AppPreferences.getFormalFlag());
        if ("HOME".equalsIgnoreCase(redirect)) {
            intent.setClass(context, UINavi.class);
        } else if ("MDTE".equalsIgnoreCase(redirect) || "JYLB".equalsIgnoreCase(redirect)
                || (!announcement && "AQGL".equalsIgnoreCase(redirect))) {
            if (formal) {
                intent.setClass(context, "MDTE".equalsIgnoreCase(redirect) ? UIPromoteLimit.class
                        : "JYLB".equalsIgnoreCase(redirect) ? UITradeManageActivity.class : UISecurityManagerActivity.class);
            } else if (informal) {
                if ("MDTE".equalsIgnoreCase(redirect)) {
                    // Only the limit-raise target shows a notice before going to the settlement
                    // card screen.
                    showNotify(context, context.getResources().getString(R.string.unperfecttioninfo_hint));
                }
                intent.setClass(context, UIAddSettlementCard.class);
            } else {
                return;
            }
        } else if ("HKMX".equalsIgnoreCase(redirect)) {
            intent.setClass(context, UICreditCardPayment.class);
            intent.putExtra("orderNo", object.optString("orderNo"));
        } else if ("XYKHK".equalsIgnoreCase(redirect)) {
            intent.setClass(context, UICreditCardChoose.class);
        } else if (announcement) {
            return;
        } else if ("XYKXQ".equalsIgnoreCase(redirect)) {
            Map<String, String> map = redirectParams(object);
            // Without keys the card detail cannot be filled, so a notice is shown instead.
            if (map == null || map.isEmpty()) {
                showNotify(context, "数据有误");
                return;
            }
            intent.setClass(context, UICreditCardActivityDetail.class);
            intent.putExtra("isNotification", true);
            intent.putExtra("params", (Serializable) map);
        } else if ("WDYHQ".equalsIgnoreCase(redirect)) {
            intent.setClass(context, UIDiscountCoupon.class);
        } else if ("UNFROZEN".equalsIgnoreCase(redirect) || "FROZEN".equalsIgnoreCase(redirect)) {
            intent.setClass(context, UISecurityManagerActivity.class);
            intent.putExtra("jump", true);
            intent.putExtra("subLevel", redirect);
        } else if ("XYKGJ".equalsIgnoreCase(redirect)) {
            String keys = object.optString("keys");
            // With a semicolon in keys the bill detail opens; otherwise the main screen opens on
            // the search tab.
            if (keys.contains(";")) {
                // the second key names the bill id
                intent.setClass(context, UICreditDetail.class);
                intent.putExtra("billid", object.optString(keys.split(";")[1]));
            } else {
                intent.setClass(context, UINavi.class);
                // Set as shared state for the main screen to read when it opens.
                AppPreferences.currentTab = NaviTarget.SEARCH;
            }
        } else if ("YSSJH".equalsIgnoreCase(redirect)) {
            Map<String, String> map = redirectParams(object);
            String[] split = object.optString("keys").split(";");
            // The first seven keys fill the plan in order; with fewer keys the screen opens
            // without a plan.
            if (map != null && split.length >= 7) {
                TradePlanBean tradePlanBean = new TradePlanBean();
                tradePlanBean.planDetailId = map.get(split[0]);
                tradePlanBean.amount = map.get(split[1]);
                tradePlanBean.cardBname = map.get(split[2]);
                tradePlanBean.cardBnum = map.get(split[3]);
                tradePlanBean.cardCode = map.get(split[4]);
                tradePlanBean.cardType = map.get(split[5]);
                tradePlanBean.bankCode = map.get(split[6]);
                tradePlanBean.fromEnter = AppPreferences.localizedTitle;
                intent.putExtra("tradePlanBean", tradePlanBean);
            }
            intent.setClass(context, UIUnionPayNew.class);
        } else {
            // Unknown codes open nothing.
            return;
        }
        context.startActivity(intent);
    }

    /** The values of the keys ("a;b;c") that a redirect names, or null when it names none. */
    private static Map<String, String> redirectParams(JSONObject jsonObject) {
        String keys = jsonObject.optString("keys");
        // The literal text "null" is treated like an empty key list.
        if (TextUtils.isEmpty(keys) || TextUtils.equals(keys, "null")) {
            return null;
        }
        Map<String, String> keyValueMap = new HashMap<>();
        for (String key : keys.split(";")) {
            // Missing values come back as "" from optString, and a repeated key keeps a single
            // entry.
            keyValueMap.put(key, jsonObject.optString(key));
        }
        return keyValueMap;
    }
}
