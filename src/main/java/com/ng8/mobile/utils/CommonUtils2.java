/*
 * Collects Android UI helpers: Handler message sending, hiding the soft keyboard, toasts, progress
 * and custom dialogs, asset HTML pages loaded into a WebView, stream reading, storage and network
 * checks, phone-number matching and zip extraction. The toast, progress dialog, add dialog and
 * centered dialog each sit in a static field, so a new one replaces the shared reference and the
 * dismiss methods act on whichever was stored last. The show methods for the progress and add
 * dialogs go through runOnUiThread, while their dismiss methods synchronize on the class.
 * loadErrorPage reads error.html through readStream and picks its picture by looking up the code
 * in errorCodes.
 */
package com.ng8.mobile.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.ng.mobile.dialog.AddDialog;
import com.ng8.mobile.R;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

@SuppressLint("WrongConstant")
public class CommonUtils2 {

    /**
     * Several names share one value: CODE_0 and CODE_0_2 are both 0, and CODE_600 and CODE_600_2
     * are both 600. A code therefore cannot tell which name was meant, and one switch cannot use
     * both as case labels.
     */
    public static final int CODE_0 = 0;
    public static final int CODE_0_2 = 0;
    public static final int CODE_1_3 = 1;
    public static final int CODE_1_4 = 1;
    public static final int CODE_NEG_1 = -1;
    public static final int CODE_2_2 = 2;
    public static final int CODE_NEG_2_2 = -2;
    public static final int CODE_NEG_3 = -3;
    public static final int CODE_NEG_4 = -4;
    public static final int CODE_100 = 100;
    public static final int CODE_NEG_100 = -100;
    public static final int CODE_NEG_100_2 = -100;
    public static final int CODE_200 = 200;
    public static final int CODE_200_2 = 200;
    public static final int CODE_300 = 300;
    public static final int CODE_NEG_300 = -300;
    public static final int CODE_400 = 400;
    public static final int CODE_NEG_400 = -400;
    public static final int CODE_500 = 500;
    public static final int CODE_NEG_500 = -500;
    public static final int CODE_600 = 600;
    public static final int CODE_NEG_600 = -600;
    public static final int CODE_600_2 = 600;
    public static final int CODE_700 = 700;
    public static final int CODE_800 = 800;
    public static final int CODE_NEG_800 = -800;
    public static final int CODE_900 = 900;
    public static final int CODE_NEG_900 = -900;
    public static final int CODE_1000 = 1000;
    public static final int CODE_NEG_1000 = -1000;
    public static final int CODE_1100 = 1100;
    public static final int CODE_NEG_1100 = -1100;
    public static final int CODE_1200 = 1200;
    public static final int CODE_NEG_1200 = -1200;
    public static final int CODE_1300 = 1300;
    public static final int CODE_1400 = 1400;
    public static final int CODE_NEG_1400 = -1400;
    public static final int CODE_1500 = 1500;
    public static final int CODE_NEG_1500 = -1500;
    public static final int CODE_1600 = 1600;
    public static final int CODE_1700 = 1700;
    public static final int CODE_NEG_1700 = -1700;
    public static final int CODE_1800 = 1800;
    public static final int CODE_1900 = 1900;
    public static final int CODE_2000 = 2000;
    public static final int CODE_NEG_2000 = -2000;
    public static final int CODE_2100 = 2100;
    public static final int CODE_NEG_2100 = -2100;
    public static final int CODE_2200 = 2200;
    public static final int CODE_NEG_2200 = -2200;
    public static final int CODE_2300 = 2300;
    public static final int CODE_NEG_2300 = -2300;
    public static final int CODE_2400 = 2400;
    public static final int CODE_NEG_2400 = -2400;
    public static final int CODE_2600 = 2600;
    public static final int CODE_2700 = 2700;
    public static final int CODE_2701 = 2701;
    public static final int CODE_2800 = 2800;
    public static final int CODE_NEG_2800 = -2800;
    public static final int CODE_2900 = 2900;
    public static final int CODE_NEG_2900 = -2900;
    public static final int CODE_3000 = 3000;
    public static final int CODE_NEG_3000 = -3000;
    public static final int CODE_3100 = 3100;
    public static final int CODE_NEG_3100 = -3100;
    public static final int CODE_3200 = 3200;
    public static final int CODE_NEG_3200 = -3200;
    public static final int CODE_3300 = 3300;
    public static final int CODE_NEG_3300 = -3300;
    public static final int CODE_3400 = 3400;
    public static final int CODE_NEG_3400 = -3400;
    public static final int CODE_4600 = 4600;
    public static final int CODE_3500 = 3500;
    public static final int CODE_NEG_3500 = -3500;
    public static final int CODE_3600 = 3600;
    public static final int CODE_NEG_3600 = -3600;
    public static final int CODE_3700 = 3700;
    public static final int CODE_NEG_3700 = -3700;
    public static final int CODE_3800 = 3800;
    public static final int CODE_NEG_3800 = -3800;
    public static final int CODE_3900 = 3900;
    public static final int CODE_4000 = 4000;
    public static final int CODE_4100 = 4100;
    public static final int CODE_NEG_4100 = -4100;
    public static final int CODE_4200 = 4200;
    public static final int CODE_NEG_4200 = -4200;
    public static final int CODE_4300 = 4300;
    public static final int CODE_NEG_4300 = -4300;
    public static final int CODE_4400 = 4400;
    public static final int CODE_NEG_4400 = -4400;
    public static final int CODE_4500 = 4500;
    public static final int CODE_NEG_4500 = -4500;
    public static final int CODE_4511 = 4511;
    public static final int CODE_4520 = 4520;
    public static final int CODE_1 = 1;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final int CODE_9 = 9;
    public static final int CODE_10 = 10;
    public static final int CODE_11 = 11;
    public static final int CODE_12 = 12;
    public static final int CODE_13 = 13;
    public static final int CODE_14 = 14;
    public static final int CODE_15 = 15;
    public static final int CODE_16 = 16;
    public static final int CODE_17 = 17;
    public static final int CODE_18 = 18;
    public static final int CODE_19 = 19;
    public static final int CODE_808 = 808;
    public static final int CODE_809 = 809;
    public static final int CODE_817 = 817;
    public static final int CODE_818 = 818;
    public static final int CODE_819 = 819;
    public static final int CODE_820 = 820;
    public static final int CODE_821 = 821;
    public static final int CODE_822 = 822;
    public static final int CODE_825 = 825;
    public static final int CODE_1041 = 1041;
    public static final int CODE_1046 = 1046;
    public static final int CODE_1047 = 1047;
    public static final int CODE_1304 = 1304;
    public static final int CODE_1305 = 1305;
    public static final int CODE_1312 = 1312;
    public static final int CODE_3918 = 3918;
    public static final int CODE_3922 = 3922;
    public static final int CODE_3919 = 3919;
    public static final int CODE_832 = 832;
    public static final int CODE_833 = 833;
    public static final int CODE_834 = 834;
    public static final int CODE_835 = 835;
    public static final int CODE_836 = 836;
    public static final int CODE_837 = 837;
    public static final int CODE_1056 = 1056;
    public static final int CODE_1057 = 1057;
    public static final int CODE_838 = 838;
    public static final int CODE_838_2 = 838;
    public static final int CODE_1_2 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_839 = 839;
    public static final int CODE_840 = 840;
    public static final int CODE_841 = 841;
    public static final int CODE_858 = 858;
    public static final int CODE_859 = 859;
    public static final int CODE_850 = 850;
    public static final int CODE_NEG_2 = -2;
    public static final int CODE_NEG_7 = -7;
    public static final int CODE_851 = 851;
    public static final int CODE_852 = 852;
    public static final int CODE_853 = 853;
    public static final int CODE_854 = 854;
    public static final int CODE_855 = 855;
    public static final int CODE_856 = 856;
    public static final int CODE_857 = 857;
    public static final int CODE_864 = 864;
    public static final int CODE_3920 = 3920;
    public static final int CODE_3921 = 3921;
    public static final int CODE_3923 = 3923;
    public static final int CODE_3924 = 3924;
    public static final int CODE_3925 = 3925;
    public static final int CODE_3926 = 3926;
    public static final int CODE_3927 = 3927;
    public static final int CODE_3928 = 3928;
    public static final int CODE_3929 = 3929;
    public static final int CODE_3930 = 3930;
    public static final int CODE_3931 = 3931;
    public static final int CODE_3932 = 3932;
    public static final int CODE_3933 = 3933;
    public static final int CODE_3934 = 3934;
    public static final int CODE_3935 = 3935;
    public static final int CODE_3937 = 3937;
    /**
     * One toast shared by both showToast overloads.
     */
    private static Toast toast;
    /**
     * volatile, so a reference written on the UI thread is seen by dismissProgressDialog on other
     * threads.
     */
    private static volatile ProgressDialog progressDialog;
    private static volatile AddDialog addDialog;
    private static AlertDialog alertDialog;
    /**
     * Codes that isNetworkErrorCode counts as network failures; any other code makes loadErrorPage
     * show server_error.png.
     */
    private static int[] errorCodes;

    static {
        errorCodes = new int[5];
        errorCodes[0] = -6;
        errorCodes[1] = -2;
        errorCodes[2] = -8;
        errorCodes[3] = -1;
        errorCodes[4] = -10;
    }

    public static void hideSoftInput(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS. This needs a focused view: if
        // getCurrentFocus returns null, this line throws NullPointerException, whereas
        // HandlerUtils.hideKeyboard checks for it first.
        inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 2);
    }

    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Same as hideSoftInput, including the need for a focused view.
        inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 2);
    }

    public static void sendMessage(Handler handler, int i, Object obj) {
        // A null handler makes each sendMessage overload do nothing instead of throwing.
        if (handler != null) {
            Message message = new Message();
            message.what = i;
            message.obj = obj;
            handler.sendMessage(message);
        }
    }

    public static void sendMessage(Handler handler, int i) {
        if (handler != null) {
            handler.sendEmptyMessage(i);
        }
    }

    public static void sendMessage(Handler handler, int i, int i2) {
        if (handler != null) {
            Message message = new Message();
            message.what = i;
            message.arg1 = i2;
            handler.sendMessage(message);
        }
    }

    public static void sendMessageDelayed(Handler handler, int i, int i2, long j) {
        if (handler != null) {
            Message message = new Message();
            message.what = i;
            message.arg1 = i2;
            // j is the delay in milliseconds from now.
            handler.sendMessageDelayed(message, j);
        }
    }

    public static void sendMessage(Handler handler, int i, int i2, Object obj) {
        if (handler != null) {
            Message message = new Message();
            message.what = i;
            message.arg1 = i2;
            message.obj = obj;
            handler.sendMessage(message);
        }
    }

    /**
     * 弹出消息对话框
     *
     * @param activity
     * @param messageId
     */
    public static void showMessageDialog(final Activity activity, int messageId) {
        // Looks up the string resource, so messageId must be a valid string id or getString throws
        // Resources.NotFoundException.
        showMessageDialog(activity, activity.getResources().getString(messageId));

    }

    /**
     * 弹出消息对话框
     *
     * @param activity
     * @param message
     */
    public static void showMessageDialog(final Activity activity, String message) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

        alertDialogBuilder.setMessage(message);
        alertDialogBuilder
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        // Not cancelable, so the back key does not close it and only the OK button dismisses it.
        alertDialogBuilder.setCancelable(false);
        //创建对话框
        alertDialogBuilder.create();
        //显示对话框
        alertDialogBuilder.show();
    }

    /**
     * 加载欢迎页面
     */
    public static void loadWelcomePage(final Activity activity,
                                       WebView helpWebView) {
        String welcome = null;
        try {
            InputStream inputStream = activity.getAssets().open(
                    "welcome.html");
            welcome = readStream(inputStream, "UTF-8");
        } catch (IOException e) {
        }
        // If the asset could not be read, welcome is still null here and is passed on as is. The
        // asset base URL lets relative links in the HTML resolve against the assets folder.
        helpWebView.loadDataWithBaseURL("file:///android_asset/", welcome,
                "text/html", "utf-8", null);
    }

    /**
     * 加载错误页面
     *
     * @param activity
     * @param errorPageWebView
     * @param code
     */
    public static void loadErrorPage(Activity activity,
                                     WebView errorPageWebView, int code) {
        String errorPage = null;
        try {
            InputStream inputStream = activity.getAssets().open(
                    "error.html");
            errorPage = readStream(inputStream, "UTF-8");
        } catch (IOException e) {
        }
        // errorPage is a template whose #Error-Pic# placeholder becomes an image name: code -8 is
        // in errorCodes and gives net_error.png, while 500 is not and gives server_error.png. It
        // is used without a null check, so error.html must be readable.
        if (isNetworkErrorCode(code)) {
            errorPage = errorPage.replace("#Error-Pic#", "net_error.png");
        } else {
            errorPage = errorPage.replace("#Error-Pic#", "server_error.png");
        }
        errorPageWebView.loadDataWithBaseURL("file:///android_asset/",
                errorPage, "text/html", "utf-8", null);
    }

    private static boolean isNetworkErrorCode(int code) {
        // Linear scan over the five entries that returns on the first match.
        for (int i = 0; i < errorCodes.length; i++) {
            if (errorCodes[i] == code) {
                return true;
            }
        }
        return false;
    }

    /**
     * 按指定编码把流读成字符串，失败时返回null
     */
    public static String readStream(InputStream inputStream, String charset) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        try {
            int len = -1;
            // Reads in 1024-byte chunks until read returns -1 at end of stream.
            while ((len = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, len);
            }
            byte[] data = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
            inputStream.close();
            // An unknown charset raises UnsupportedEncodingException, which is an IOException, so
            // it also gives null.
            return new String(data, charset);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 判断网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager
                    .getActiveNetworkInfo();
            // No active network (null NetworkInfo) counts as unavailable; a null context also
            // gives false.
            return networkInfo != null ? networkInfo.isAvailable() : false;
        }
        return false;
    }

    public static void showToast(Context context, int textId, int duration) {
        // The first call creates the toast with this context and duration. Later calls reuse it,
        // so new text replaces what is on screen instead of queuing.
        if (toast == null) {
            toast = Toast.makeText(context, textId, duration);
        } else {
            toast.setText(textId);
            // On reuse the duration argument is ignored and LENGTH_SHORT is used.
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public static void showToast(Context context, String message, int duration) {
        if (toast == null) {
            toast = Toast.makeText(context, message, duration);
        } else {
            toast.setText(message);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * 检测Sdcard是否存在
     *
     * @return
     */
    public static boolean isSdCardMounted() {
        // True only for MEDIA_MOUNTED; a read-only mount (MEDIA_MOUNTED_READ_ONLY) gives false.
        return (Environment.getExternalStorageState()).equals(Environment.MEDIA_MOUNTED) ? true
                : false;
    }


    /**
     * SD卡获取可用空间
     */
    public static long getAvailableSdCardSize() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        // Assigning into long makes the product below long arithmetic, so large cards do not
        // overflow int.
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Whole megabytes, rounded down: 1000 blocks of 4096 bytes is 4,096,000 bytes, which gives
        // 3.
        long availableSize = (availableBlocks * blockSize) / 1024 / 1024;
        return availableSize;
    }

    private static ProgressDialog createProgressDialog(Activity activity) {
        // The earlier dialog is not dismissed here; its reference is simply overwritten in the
        // shared field.
        if (progressDialog != null) {
            progressDialog = null;
        }
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.waiting));
        progressDialog.setIndeterminate(false);
        // The back key cancels it, but a touch outside does not.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }

    public static void showProgressDialog(final Activity activity) {
        final Runnable runnable = new Runnable() {
            public void run() {
                showProgressDialogNow(activity);
            }
        };
        // runOnUiThread runs the task at once when already on the UI thread, and posts it
        // otherwise.
        activity.runOnUiThread(runnable);
    }

    private static void showProgressDialogNow(Activity activity) {
        progressDialog = createProgressDialog(activity);
        progressDialog.show();
    }

    public static void showProgressDialogOnUiThread(final Activity activity) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                progressDialog = createProgressDialog(activity);
                // Differs from showProgressDialog only in turning back-key cancelling off after
                // createProgressDialog.
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        });
    }


    public static synchronized void dismissProgressDialog() {
        // Clearing the field makes a second call do nothing; cancel runs only while the dialog is
        // still on screen.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.cancel();
            }
            progressDialog = null;
        }
    }


    public static void showAddDialog(final Activity activity) {

        // The field is cleared on the calling thread, but the new dialog is assigned later on the
        // UI thread. A dismissAddDialog that runs in between finds null and cancels nothing.
        if (addDialog != null) {
            addDialog = null;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addDialog = new AddDialog(activity, R.style.add_dialog);
                addDialog.setCanceledOnTouchOutside(false);
                addDialog.show();
            }
        });

    }

    public static synchronized void dismissAddDialog() {
        // Same pattern as dismissProgressDialog: cancel if showing, then clear the field.
        if (addDialog != null) {
            if (addDialog.isShowing()) {
                addDialog.cancel();
            }
            addDialog = null;
        }
    }

    public static String getAppVersionName(Activity context) {
        // Returned when the package lookup throws.
        String versionName = "1.0.0";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

    /**
     * 判断手机号是否有效
     *
     * @param mobile
     * @return
     */
    public static boolean isValidPhoneNumber(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            return false;
        }
        // Allows an optional "+" with two digits and an optional "-", then "1", any digit and nine
        // more digits. "13000000000" and "+86-13000000000" match; "1234" and "23000000000" do not.
        String regex = "^(\\+?\\d{2}-?)?(1[0-9])\\d{9}$";
        // The pattern is compiled again on every call.
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(mobile);
        return m.matches();
    }

    /**
     * 创建居中的对话框
     *
     * @param context
     * @return
     */
    public static AlertDialog createCenteredDialog(Context context, Handler handler, String message) {
        if (alertDialog != null) {
            alertDialog = null;
        }
        // Replaces the shared reference; the caller must call show() on the returned dialog.
        alertDialog = new CenteredDialog(context, R.style.MyDialogs, handler, message);

        alertDialog.setCancelable(true);
        // The back key cancels it, but a touch outside does not.
        alertDialog.setCanceledOnTouchOutside(false);
        return alertDialog;

    }

    /**
     * 读取流的字节数组
     *
     * @param inputStream
     * @return
     */
    public static byte[] readStreamBytes(InputStream inputStream) {

        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = -1;
            // Copies in 1024-byte chunks until end of stream, then closes the input.
            while ((len = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, len);
            }
            inputStream.close();
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {

        }
        // Reached after any exception, including a null stream, so the caller gets null.
        return null;
    }

    /**
     * 解压文件
     *
     * @param filePath
     * @param destPath
     */
    public static void unzip(String filePath, String destPath) {
        try {
            ZipFile zipFile = new ZipFile(filePath);
            Enumeration<?> entryEnum = zipFile.entries();
            while (entryEnum.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry) entryEnum.nextElement();
                // Directory entries are skipped; their folders are made from each file's parent
                // path instead.
                if (!zipEntry.isDirectory()) {
                    File f = new File(destPath, zipEntry.getName());
                    // Entries whose canonical path leaves destPath, such as "../x", are skipped
                    // rather than written.
                    if (!isInsideDir(new File(destPath, "."), f)) {
                        continue;
                    }

                    InputStream in = zipFile.getInputStream(zipEntry);

                    FileOutputStream out = null;
                    byte[] buffer = new byte[8192];

                    if (!f.getParentFile().exists()) {
                        f.getParentFile().mkdirs();
                    }

                    // An existing file at that path is overwritten.
                    out = new FileOutputStream(f);

                    BufferedOutputStream Buff = new BufferedOutputStream(out);

                    int readLen = 0;
                    while ((readLen = in.read(buffer)) != -1) {
                        Buff.write(buffer, 0, readLen);
                    }

                    // Closing the buffered stream flushes it and closes the FileOutputStream under
                    // it.
                    Buff.close();

                    in.close();
                }
            }

            // Any exception ends extraction with no report, and files already written stay on
            // disk.
            zipFile.close();
        } catch (Exception e) {

        }
    }

    private static boolean isInsideDir(File dir, File file) throws IOException {
        // Canonical paths resolve ".." and symbolic links before the comparison.
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            // The trailing separator stops a sibling sharing the prefix from matching: base
            // "/data/out/" rejects "/data/outside/a".
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * AlertDialog subclass whose four-argument constructor centers its window; the one-argument
     * constructor keeps the default gravity.
     */
    @SuppressLint("ValidFragment")
    static class CenteredDialog extends AlertDialog {

        private Context context;

        private Handler handler;

        private String message;

        protected CenteredDialog(Context context) {
            super(context);
        }

        protected CenteredDialog(Context context, int theme,
                                 Handler handler, String message) {
            super(context, theme);
            this.context = context;
            this.handler = handler;
            this.message = message;
            // The window attributes are changed in the constructor, before the dialog is shown.
            Window window = getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.gravity = Gravity.CENTER;
            window.setAttributes(wl);
        }

    }

}
