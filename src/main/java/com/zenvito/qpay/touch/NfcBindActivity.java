/*
 * Binds an NFC card to a shop. The activity is started with a shop number and receives tag
 * discoveries through foreground dispatch. For each card it asks the gateway for activation data
 * keyed by the card id, writes that data to the card off the main thread, and then routes on the
 * result. Control runs onNewIntent, parseNfcTag, requestGetActiveData, a 100 ms post of
 * WriteRunnable, startToWrite, and finally dealWriteResult. The fields tag, uuid, data and
 * codeServer carry state between these steps, and the gateway code is read again after the write
 * and in onConfirm.
 */
package com.zenvito.qpay.touch;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.com.whty.dumpjar.impl.TyNfcLib;

import com.zenvito.qpay.R;
import com.zenvito.qpay.bean.TouchActiveDataBean;
import com.zenvito.qpay.utils.ClickUtils;
import com.zenvito.qpay.utils.LogUtils;
import com.zenvito.qpay.utils.NfcUtil;
import com.zenvito.qpay.utils.ToastUtil;
import com.zenvito.qpay.widget.dialog.TouchBindingDialog;
import com.zenvito.qpay.widget.dialog.TouchCommonDialog;
import com.zenvito.qpay.widget.weak.WeakContextHandler;
import com.zenvito.qpay.widget.weak.WeakHandler;
import com.zenvito.qpay.widget.weak.WeakRunnable;
import com.ng8.mobile.model.GatewayService;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 绑定nfc
 */
public final class NfcBindActivity extends TouchBaseActivity implements View.OnClickListener, TouchCommonDialog.DialogCallback {

    /**
     * Intent key for the shop number; start writes it and onCreate reads it, finishing when it is
     * empty.
     */
    private static final String EXTRA_SHOP_NO = "extra_shop_no";

    private static final String TAG = "NfcBindActivity";

    /**
     * Runs when the activation failure dialog is confirmed, because requestGetActiveData passes
     * this activity as that dialog's callback; it routes on the gateway code: 101 opens the choose
     * page and 102 the list page, each then finishing, while any other code is only logged.
     */
    @Override
    public void onConfirm(TouchCommonDialog dialog) {
        dialog.dismiss();
        // A switch on a null String throws NullPointerException, so null becomes an empty string,
        // which falls to default.
        if (codeServer == null) {
            codeServer = "";
        }
        switch (codeServer) {
            case "101":
                // 跳转到选择页面
                jumpToChoosePage(this);
                finish();
                break;
            case "102":
                // 跳转到快销通列表页面
                jumpToListPage(this);
                finish();
                break;
            default:
                logW("unknown code: " + codeServer + " ...?!!");
                break;
        }
    }

    /**
     * Posted 600 ms after a write returns 100 while the gateway code is not 103; it opens the list
     * page and finishes the host handed to weakRun.
     */
    private static class JumpListRunnable extends WeakRunnable {
        private JumpListRunnable(NfcBindActivity activity) {
            super(activity);
        }

        @Override
        public void weakRun(Object o) {
            runJump((NfcBindActivity) o);
        }

        public void runJump(NfcBindActivity host) {
            jumpToListPage(host);
            host.finish();
        }
    }


    /**
     * Launch point; the shop number must be non-empty, or onCreate shows a toast and finishes at
     * once.
     */
    public static void start(Activity activity, String shopNo) {
        Intent intent = new Intent(activity, NfcBindActivity.class);
        intent.putExtra(EXTRA_SHOP_NO, shopNo);
        activity.startActivity(intent);
    }


    private static void jumpToChoosePage(Activity activity) {
        Intent intent = new Intent(activity, TouchChooseActivity.class);
        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of the target to the front of
        // the task instead of creating another one; jumpToListPage does the same for
        // TouchListActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
    }

    private static void jumpToListPage(Activity activity) {
        Intent intent = new Intent(activity, TouchListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
    }


    private AnimationDrawable animOne;
    private ImageView mGuideIv;

    private String shopNo;
    private String uuid;

    private NfcAdapter nfcAdapter;
    private PendingIntent pendingIntent;
    private IntentFilter[] filters;

    /**
     * Last discovered tag, set by parseNfcTag and handed to the write; data holds the gateway
     * reply whose getNfcTag() value is written to the card.
     */
    private Tag tag;
    private TouchActiveDataBean data;

    private MessageHandler handler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            shopNo = intent.getStringExtra(EXTRA_SHOP_NO);
        }

        log("shop no: " + shopNo);

        // Checked before any layout is set, so an empty shop number leaves without building the
        // screen.
        if (TextUtils.isEmpty(shopNo)) {
            showToast(R.string.touch_empty_shop_no);
            finish();
            return;
        }

        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        setContentView(R.layout.activity_touch_nfc_bind);

        ImageView backIv = (ImageView) findViewById(R.id.activity_touch_nfc_bind_back_iv);
        mGuideIv = (ImageView) findViewById(R.id.activity_touch_nfc_bind_guide_iv);

        backIv.setOnClickListener(this);
        mGuideIv.setOnClickListener(this);

        uuid = "";
        nfcAdapter = NfcUtil.getNfcAdapter(this);
        // Called here and again in onResume; it only creates what is still null, so repeat calls
        // reuse the same objects.
        initOrCheckNfcPendingIntent();
        mGuideIv.setImageResource(R.drawable.img_touch_nfc_bind_2);
        mGuideIv.setImageResource(R.drawable.img_touch_nfc_bind_1);
    }

    /**
     * The pending intent targets this activity with FLAG_ACTIVITY_SINGLE_TOP, so while dispatch is
     * on, a tag discovery arrives here on the running instance rather than starting a new one.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        log("onNewIntent()");

        parseNfcTag(intent);
        setIntent(null);
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickUtils rejects are dropped; only the back image is handled, so a tap on
        // the guide image does nothing after this check.
        if (!ClickUtils.isValidClick(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.activity_touch_nfc_bind_back_iv:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        log("onResume()");

        initOrCheckNfcPendingIntent();
        try {
            // With null filters and tech lists, foreground dispatch sends every discovered tag to
            // this activity while it is resumed; any exception, including one from a null adapter,
            // is only logged.
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, null, null);
        } catch (Exception e) {
            logW("disable nfc error", e);
        }

        // Drops every pending post on this handler, a queued write included, before queuing the
        // guide animation 800 ms later.
        getHandler().removeCallbacksAndMessages(null);
        getHandler().postDelayed(getAnimRunnable(), 800);
    }

    /**
     * The animation is built once: bind_1 shows for 1000 ms and bind_2 for 2000 ms, looping, so a
     * cycle lasts 3 s; later calls only restart it.
     */
    private void startAnim() {
        try {
            if (animOne == null) {
                animOne = new AnimationDrawable();
                animOne.addFrame(getResources().getDrawable(R.drawable.img_touch_nfc_bind_1), 1000);
                animOne.addFrame(getResources().getDrawable(R.drawable.img_touch_nfc_bind_2), 2000);
                animOne.setOneShot(false);
                mGuideIv.setImageDrawable(animOne);
            }
            if (animOne != null) {
                animOne.start();
            }
        } catch (Exception e) {
            logW("anim two start error", e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        log("onPause()");

        try {
            // Foreground dispatch has to be turned off while paused; errors are only logged, as in
            // onResume.
            nfcAdapter.disableForegroundDispatch(this);
        } catch (Exception e) {

            logW("disable nfc error", e);
        }

        try {
            if (animOne != null) {
                animOne.stop();
            }
        } catch (Exception e) {
            logW("anim two stop error", e);
        }

        // The binding dialog is closed only when the activity is finishing, so a plain pause keeps
        // it showing.
        if (isFinishing()) {
            closeBindWriteDialog();
        }
    }

    private void parseNfcTag(Intent intent) {
        if (intent == null) {
            return;
        }

        // Cleared first so that a failed read leaves no tag from an earlier card.
        tag = null;
        try {
            tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        } catch (Exception e) {
            logW("read nfc tag error", e);
        }

        log("tag: " + tag);
        if (tag == null) {
            return;
        }

        uuid = "";
        // 注意这里要打印的是 tag.getId()，Arrays.toString(byte[])不能用于16进制调试
        uuid = NfcUtil.bytesToHex(tag.getId());
        log("card uuid: " + uuid + " length: " + uuid.length());

        // An empty id stops here, so no activation request goes out for it.
        if (TextUtils.isEmpty(uuid)) {
            log("get a empty uuid...?");
            return;
        }

        requestGetActiveData();
    }

    private void initOrCheckNfcPendingIntent() {
        if (pendingIntent == null) {
            pendingIntent = PendingIntent.getActivity(this, 0,
                    new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        }
        if (filters == null) {
            IntentFilter intentFilter = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
            try {
                intentFilter.addDataType("*/*");
            } catch (Exception e) {
                logW("add data type for nfc filter error", e);
            }
            filters = new IntentFilter[]{intentFilter};
        }
    }

    /**
     * Return code of the latest activation reply; it is reset to empty when a request starts or
     * fails, and read by dealWriteResult and onConfirm.
     */
    private String codeServer;

    private void requestGetActiveData() {
        showLoading();
        codeServer = "";
        addSubscription(GatewayService.getInstance().activateTouch(shopNo, uuid, new GatewayEncryptionSimpleObserver<JSONEntity<TouchActiveDataBean>>() {
            @Override
            public void onParse(JSONEntity<TouchActiveDataBean> entity) {
                log("active data: " + toJson(entity));
                String msg = "";
                TouchActiveDataBean bean = null;
                codeServer = "";
                if (entity != null) {
                    msg = entity.getReturnMsg();
                    codeServer = entity.getReturnCode();
                    // Only 00 and 103 (the latter compared without case) take the reply object;
                    // with any other code bean stays null and the failure dialog shows, whose
                    // confirm then routes on that same code.
                    if (codeServer.equals("00") || codeServer.equalsIgnoreCase("103")) {
                        bean = entity.getObject();
                    }
                }

                // Uses the server message if there is one, else a fixed string; the three-argument
                // call hands this activity in as the DialogCallback.
                if (bean == null) {
                    if (TextUtils.isEmpty(msg)) {
                        msg = getResources().getString(R.string.touch_get_active_data_error);
                    }
                    showCommonNoteDialog(getResources().getString(R.string.touch_dialog_common_title_bind_failure), msg, NfcBindActivity.this);
                    hideLoading();
                } else {
                    data = bean;
                    hideLoading();
                    showBindWriteDialog();
                    // Removing first keeps at most one write queued, which works because
                    // getWriteRunnable always returns the same instance.
                    getHandler().removeCallbacks(getWriteRunnable());
                    getHandler().postDelayed(getWriteRunnable(), 100);
                }
            }

            @Override
            public void onError(Throwable e) {
                // On a network or parse failure codeServer is cleared and only a toast shows, so
                // onConfirm is not reached from this path.
                super.onError(e);

                logW("get active data error", e);
                codeServer = "";
                hideLoading();
                String msg = e.getMessage();
                if (TextUtils.isEmpty(msg)) {
                    msg = getResources().getString(R.string.touch_get_active_data_failure);
                }

                showToast(msg);
            }
        }));
    }

    private WriteRunnable writeRunnable;

    /**
     * One instance per activity, so removeCallbacks can find a copy that is already queued.
     */
    private WriteRunnable getWriteRunnable() {
        if (writeRunnable == null) {
            writeRunnable = new WriteRunnable(this);
        }
        return writeRunnable;
    }

    private static class WriteRunnable extends WeakRunnable {
        private WriteRunnable(NfcBindActivity activity) {
            super(activity);
        }

        @Override
        public void weakRun(Object o) {
            runWrite((NfcBindActivity) o);
        }

        public void runWrite(NfcBindActivity host) {
            host.startToWrite();
        }
    }

    /**
     * Reached only after onParse has set data. The write runs on Schedulers.io and its result
     * comes back on the main thread, and any error raised there is reported as code 500.
     */
    private void startToWrite() {
        NfcBindActivity host = this;
        addSubscription(Observable.create(new NfcWriteSubscriber(tag, data.getNfcTag()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        s -> {
                            host.dealWriteResult(s);
                        }, e -> {
                            logW("write data to card error", e);
                            host.dealWriteResult("500");
                        }));
    }

    /**
     * Closes the loading view and binding dialog, then routes. For example, a write of 100 after
     * gateway code 103 opens TouchChooseActivity with uuid and finishes. A write of 100 after 00
     * toasts and opens the list 600 ms later. A write of 101 refreshes the list and opens the
     * choose page but keeps this activity, and other codes show a failure dialog.
     */
    private void dealWriteResult(String code) {
        hideLoading();
        closeBindWriteDialog();

        log("write result: " + code);

        // Null is taken as empty, which lands in the default error text.
        if (code == null) {
            code = "";
        }

        if (code.equalsIgnoreCase("100")) {
            // 绑定成功
            TouchListActivity.sendRefreshListBroadcast(this);
            if (codeServer.equalsIgnoreCase("103")) {
                TouchChooseActivity.display(this, uuid);
                finish();
            } else {
                ToastUtil.showNfcBindSuccessToast();
                new WeakContextHandler(this).postDelayed(new JumpListRunnable(this), 600);
            }
        } else if (code.equalsIgnoreCase("101")) {
            TouchListActivity.sendRefreshListBroadcast(this);
            TouchChooseActivity.display(this, uuid);
        } else {
            //失败界面
            int strId;
            // 500 from a stream error and 501 from a null SDK result both fall to default, the
            // connect-failed text.
            switch (code) {
                case "102":
                case "103":
                case "104":
                case "106":
                case "107":
                case "108":
                    strId = R.string.touch_tips_nfc_write_again;
                    break;
                case "105":
                    strId = R.string.touch_tips_nfc_maybe_card_error;
                    break;
                case "109":
                default:
                    strId = R.string.touch_tips_nfc_connect_failed;
                    break;
            }
            String msg = getResources().getString(strId);
            // Two-argument form: no callback is passed, so confirming this dialog does not run
            // onConfirm's routing.
            showCommonNoteDialog(getResources().getString(R.string.touch_dialog_common_title_bind_failure), msg);
        }
    }

    /**
     * Created lazily and kept, so removeCallbacksAndMessages in onResume clears the same queue
     * that the write and animation posts use.
     */
    private MessageHandler getHandler() {
        if (handler == null) {
            handler = new MessageHandler(this);
        }
        return handler;
    }

    /**
     * Handler for the activity's posted runnables; weakMessage casts the host back to
     * NfcBindActivity.
     */
    private static class MessageHandler extends WeakHandler {
        private MessageHandler(NfcBindActivity activity) {
            super(activity);
        }

        @Override
        public void weakMessage(Message msg, Object o) {
            handleMessage2(msg, (NfcBindActivity) o);
        }

        public void handleMessage2(Message msg, NfcBindActivity host) {
        }
    }

    private AnimRunnable animRunnable;

    private AnimRunnable getAnimRunnable() {
        if (animRunnable == null) {
            animRunnable = new AnimRunnable(this);
        }
        return animRunnable;
    }

    /**
     * Posted 800 ms after each resume to start the guide animation.
     */
    private static class AnimRunnable extends WeakRunnable {
        private AnimRunnable(NfcBindActivity activity) {
            super(activity);
        }

        @Override
        public void weakRun(Object o) {
            runAnim((NfcBindActivity) o);
        }

        public void runAnim(NfcBindActivity host) {
            host.startAnim();
        }
    }

    private TouchBindingDialog dialogBinding;

    /**
     * Any earlier dialog is closed first so only one is tracked; touches outside do not dismiss
     * this one.
     */
    private void showBindWriteDialog() {
        closeBindWriteDialog();
        TouchBindingDialog dialog = new TouchBindingDialog(this);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialogBinding = dialog;
    }

    /**
     * Dismisses only a dialog that is showing but always drops the reference, so repeat calls do
     * nothing more.
     */
    private void closeBindWriteDialog() {
        if (dialogBinding != null && dialogBinding.isShowing()) {
            dialogBinding.dismiss();
        }
        dialogBinding = null;
    }

    /**
     * Performs the card write when subscribed; startToWrite subscribes it on the io scheduler, so
     * the SDK call stays off the main thread.
     */
    private static class NfcWriteSubscriber implements Observable.OnSubscribe<String> {
        private Tag tag;
        private String nfcData;

        private NfcWriteSubscriber(Tag tag, String data) {
            this.tag = tag;
            this.nfcData = data;
        }

        @Override
        public void call(Subscriber<? super String> subscriber) {
            writeCard(subscriber);
        }

        public void writeCard(Subscriber<? super String> subscriber) {
            log("start to nfc write...");

            String code = null;

            try {
                // The SDK returns a result code string, and dealWriteResult routes on it.
                code = TyNfcLib.getSdk().writeUnionPayData(tag, nfcData);
            } catch (Exception e) {
                subscriber.onError(e);
            }

            // A null result becomes 501, which dealWriteResult shows with the connect-failed text.
            if (code == null) {
                code = "501";
            }

            // The tag reference is dropped once the write has run.
            tag = null;

            log("nfc write end...");

            subscriber.onNext(code);
        }
    }

    /**
     * Static so that the static nested NfcWriteSubscriber can log through it as well.
     */
    private static void log(String s) {
        LogUtils.d(TAG, s);
    }

    private static void logW(String s) {
        LogUtils.w(TAG, s);
    }

    private static void logW(String s, Throwable e) {
        LogUtils.d(TAG, s, e);
    }
}
