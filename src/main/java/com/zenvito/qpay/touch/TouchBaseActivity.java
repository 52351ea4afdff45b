/*
 * Base activity for the touch-payment screens. It holds a single loading dialog, a list of Rx
 * subscriptions and one field per prompt dialog, and tears all of them down in onPause once the
 * activity is finishing. startCheckNfc and startCheckGps run precondition checks and show a
 * guiding dialog for the first failure. Subclasses override the empty hooks checkNfcResultPass and
 * jumpToChooseShopPage to continue the flow once the checks pass.
 */
package com.zenvito.qpay.touch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import com.zenvito.cardkeeper.ui.carddetail.dialog.LoadingDialog;
import com.zenvito.qpay.R;
import com.zenvito.qpay.utils.ActivityRegistry;
import com.zenvito.qpay.utils.LogUtils;
import com.zenvito.qpay.utils.NfcUtil;
import com.zenvito.qpay.utils.ToastUtil;
import com.zenvito.qpay.widget.dialog.NotSupportNfcDialog;
import com.zenvito.qpay.widget.dialog.OpenGpsDialog;
import com.zenvito.qpay.widget.dialog.OpenNfcDialog;
import com.zenvito.qpay.widget.dialog.TouchCommonDialog;
import com.zenvito.utils.AppUtils;
import com.ng8.mobile.utils.CommonUtils;

import java.util.ArrayList;

import rx.Subscription;

@SuppressLint("Registered")
public class TouchBaseActivity extends AppCompatActivity {

    /**
     * At most one loading dialog is tracked; hideLoading resets it to null.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Created lazily by addSubscription and read only by cancelSubscription.
     */
    private ArrayList<Subscription> queue;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleanup runs only when the activity is really closing, so dialogs and subscriptions
        // survive a temporary pause such as a trip to the settings screen.
        if (isFinishing()) {
            cancelSubscription();
            hideLoading();
            ActivityRegistry.unregister(this);
            closeCommonNoteDialog();
            closeNotSupportNfcDialog();
            closeNoteOpenNfcDialog();
            closeOpenPermissionDialog();
            closeOpenGpsDialog();
        }
    }

    protected void showLoading() {
        FragmentActivity activity = getActivity();
        // getActivity returns this, so the guard only stops a dialog from being shown on a
        // finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A dialog cancelled with the back key leaves the field set but no longer showing, so the
        // next call builds a new one instead of only logging.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            LogUtils.w(getClass().getSimpleName(), "loading dialog is showing...");
        } else {
            mLoadingDialog = new LoadingDialog(activity);
            mLoadingDialog.setCancelable(true);
            mLoadingDialog.setCanceledOnTouchOutside(false);
            mLoadingDialog.show();
        }
    }

    protected void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a later showLoading always starts
        // fresh.
        mLoadingDialog = null;
    }

    protected void addSubscription(Subscription subscription) {
        if (subscription == null) return;
        if (queue == null) {
            queue = new ArrayList<>();
        }
        queue.add(subscription);
    }

    private void cancelSubscription() {
        if (queue == null) return;
        // Each unsubscribe is wrapped on its own, so one failing subscription does not stop the
        // rest from being cancelled.
        for (int i = 0; i < queue.size(); i++) {
            try {
                Subscription subscription = queue.get(i);
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            } catch (Exception e) {
                LogUtils.w(getClass().getSimpleName(), "cancel subscription error", e);
            }
        }
    }

    protected String toJson(Object object) {
        return AppUtils.toJson2(object);
    }

    /**
     * Overridable accessor used wherever a FragmentActivity is needed; here it is always this
     * activity.
     */
    protected FragmentActivity getActivity() {
        return this;
    }

    protected void showToast(int resId) {
        ToastUtil.showToast(getResources().getString(resId));
    }

    protected void showToast(String msg) {
        ToastUtil.showToast(msg);
    }

    protected void showToast(String msg, int resId) {
        // The message wins when it is non-empty; with an empty or null message, the resource text
        // is shown instead. Both paths use the long toast.
        String res = TextUtils.isEmpty(msg) ? getResources().getString(resId) : msg;
        ToastUtil.showLongToast(res);
    }

    protected void showCommonNoteDialog(int title, int msg) {
        // Resolves both string resource ids, then delegates to the String overload.
        showCommonNoteDialog(getResources().getString(title), getResources().getString(msg));
    }

    protected void showCommonNoteDialog(String title, String msg) {
        showCommonNoteDialog(title, msg, null);
    }

    protected void showCommonNoteDialog(String title, String msg, TouchCommonDialog.DialogCallback listener) {
        // Dismisses any earlier note dialog first, so only one is held in dialogCommon.
        closeCommonNoteDialog();
        TouchCommonDialog dialog = new TouchCommonDialog(this);
        dialog.setDialogTitle(title);
        dialog.setDialogContent(msg);
        dialog.setOnActionListener(listener);
        // Stored before show so that closeCommonNoteDialog and onPause can dismiss it.
        dialogCommon = dialog;
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        // With a callback the back key cannot dismiss the dialog, so the user must go through its
        // action; without one it stays cancelable.
        if (listener != null) {
            dialog.setCancelable(false);
        }
    }

    private TouchCommonDialog dialogCommon;

    private void closeCommonNoteDialog() {
        if (dialogCommon != null && dialogCommon.isShowing()) {
            dialogCommon.dismiss();
        }
        dialogCommon = null;
    }

    /**
     * Empty hook that startCheckNfc calls only after every check passes.
     */
    protected void checkNfcResultPass() {
    }

    /**
     * 检查nfc操作
     * 1、设备是否支持
     * 2、nfc是否开启
     * 3、app是否开启nfc权限
     */
    protected void startCheckNfc() {
        // Checks run in order and each failure shows its dialog and returns. For example, a
        // supported phone with an adapter but NFC switched off gets only the OpenNfcDialog, and
        // checkNfcResultPass is not reached.
        boolean isSupportPhone = NfcUtil.isNfcPhoneModel(this);
        boolean isSupportNfc = NfcUtil.isNfcSupported(this);
        log("isSupportPhone: " + isSupportPhone + " isSupportNfc: " + isSupportNfc);
        boolean isSupport = isSupportPhone && isSupportNfc;
        if (!isSupport) {
            //手机不支持
            showNotSupportNfcDialog();
            return;
        }
        //nfc适配器
        NfcAdapter nfcAdapter = NfcUtil.getNfcAdapter((Context) this);
        // Reached when model and NFC support pass but no adapter is obtained; the note dialog has
        // no callback, so it stays cancelable.
        if (nfcAdapter == null) {
            showCommonNoteDialog(R.string.touch_common_title_note, R.string.touch_use_nfc_adapter_failure);
            return;
        }
        //nfc是否开启
        boolean isEnabled = nfcAdapter.isEnabled();
        log("nfc is enabled: " + isEnabled);
        if (!isEnabled) {
            //手机未开启nfc
            showNoteOpenNfcDialog();
            return;
        }
        //app是否获取了nfc权限
        boolean isHaveNfcPermission = NfcUtil.hasNfcPermission(this);
        log("isHaveNfcPermission: " + isHaveNfcPermission);
        if (!isHaveNfcPermission) {
            //app没有开启nfc权限
            showOpenPermissionDialog();
            return;
        }

        checkNfcResultPass();
    }

    private void log(String msg) {
        LogUtils.d(getClass().getSimpleName(), msg);
    }

    /**
     * 手机不支持nfc
     */
    private NotSupportNfcDialog dialogSupport;

    /**
     * Any earlier not-supported dialog is closed before the new one is shown.
     */
    private void showNotSupportNfcDialog() {
        closeNotSupportNfcDialog();
        NotSupportNfcDialog dialog = new NotSupportNfcDialog(this);
        dialog.show();
        dialogSupport = dialog;
    }

    private void closeNotSupportNfcDialog() {
        if (dialogSupport != null && dialogSupport.isShowing()) {
            dialogSupport.dismiss();
        }
        dialogSupport = null;
    }

    /**
     * 弹窗引导打开nfc
     */
    private OpenNfcDialog dialogOpenNfc;

    private void showNoteOpenNfcDialog() {
        closeNoteOpenNfcDialog();
        OpenNfcDialog dialog = new OpenNfcDialog(this);
        dialog.show();
        dialogOpenNfc = dialog;
    }

    private void closeNoteOpenNfcDialog() {
        if (dialogOpenNfc != null && dialogOpenNfc.isShowing()) {
            dialogOpenNfc.dismiss();
        }
        dialogOpenNfc = null;
    }

    /**
     * 弹窗引导打开nfc权限
     */
    private TouchCommonDialog dialogPermission;

    private void showOpenPermissionDialog() {
        closeOpenPermissionDialog();
        TouchCommonDialog dialog = new TouchCommonDialog(this);
        dialog.setDialogTitle(getResources().getString(R.string.touch_common_title_note));
        dialog.setDialogContent(getResources().getString(R.string.touch_tips_open_nfc_permission));
        // The action dismisses the prompt first and then opens this app's system settings page.
        dialog.setOnActionListener(dialog1 -> {
            dialog1.dismiss();
            AppUtils.openAppSettings(getActivity());
        });
        dialogPermission = dialog;
        dialog.show();
    }

    private void closeOpenPermissionDialog() {
        if (dialogPermission != null && dialogPermission.isShowing()) {
            dialogPermission.dismiss();
        }
        dialogPermission = null;
    }

    private boolean isGpsOpen() {
        return CommonUtils.isGpsEnabled((Context) this);
    }

    /**
     * With GPS on, the shop page is opened directly. Otherwise the dialog decides: ignoring it
     * still opens the shop page, while choosing settings does not.
     */
    protected void startCheckGps() {
        boolean isOpen = isGpsOpen();
        log("startCheckGps() isGpsOpen: " + isOpen);
        if (isOpen) {
            jumpToChooseShopPage();
        } else {
            showOpenGpsDialog();
        }
    }

    /**
     * 弹窗引导打开GPS
     */
    private OpenGpsDialog dialogOpenGps;

    /**
     * Touching outside cannot dismiss this dialog, so one of its two actions must be chosen.
     */
    private void showOpenGpsDialog() {
        OpenGpsDialog dialog = new OpenGpsDialog(this);
        dialog.setOnActionListener(new OpenGpsDialog.OnActionListener() {
            @Override
            public void onIgnore(OpenGpsDialog openGpsDialog) {
                openGpsDialog.dismiss();
                jumpToChooseShopPage();
            }

            @Override
            public void onOpenSettings(OpenGpsDialog openGpsDialog) {
                openGpsDialog.dismiss();
                openGpsSettings();
            }
        });
        dialogOpenGps = dialog;
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void openGpsSettings() {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // The location settings screen is started as a new task. A failure to start it, such
            // as no activity handling the action, is caught, logged and reported with a toast.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent);
        } catch (Exception e) {
            Log.w("Touch", "openGpsSettings() error", e);
            showToast(R.string.touch_dialog_open_gps_page_error);
        }
    }

    private void closeOpenGpsDialog() {
        if (dialogOpenGps != null && dialogOpenGps.isShowing()) {
            dialogOpenGps.dismiss();
        }
        dialogOpenGps = null;
    }

    /**
     * Empty hook reached from startCheckGps when GPS is on, or when the user ignores the GPS
     * prompt.
     */
    protected void jumpToChooseShopPage() {
    }
}
