/*
 * Runs the face check screen. Once camera and storage permissions are granted it launches the
 * liveness activity, then uploads the package left in Appc.mPackageByteArray together with the
 * ID-card head image when that image can be read. Screens opened through startTask call faceAuth
 * directly, and on failure they query the attempt count to choose between a retry state and the
 * ID-card upload screen. Other entries go through FaceAuthPresenter, whose failure opens a
 * HintDialog with buttons chosen from flags in the reply. FaceWay and mImageByteArray are shared
 * by initViews and onActivityResult, and both pending subscriptions are cancelled when the screen
 * finishes.
 */
package com.ng8.mobile.ui.tie.faceauth;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.qpay.bean.FaceCountBean;
import com.zenvito.qpay.utils.LogUtils;
import com.zenvito.qpay.utils.ToastUtil;
import com.zenvito.utils.AppUtils;
import com.ng.mobile.dialog.HintDialog;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.mobile.ui.tie.auth.UICreditCardAuth;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.PermissionHelper;
import com.ng8.mobile.utils.PermissionUtils;
import com.ng8.okhttp.responseBean.AmountBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.SimpleObserver;
import com.cytalin.liveness.sample.utils.Appc;
import com.cytalin.liveness.sample.liveness.SampleLivenessActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

public class UIFaceRecogntion extends BaseActivity<FaceAuthPresenter> implements FaceAuthView {

    private static final String TAG = "UIFaceRecogntion";
    /**
     * 首页新手任务
     */
    private static final String PAGE_TYPE_HOME_TASK = "page_type_home_task";
    private static final String EXTRA_START_TYPE = "extra_start_type";
    /**
     * Request code for the liveness activity. onActivityResult only uploads when the returning
     * request carries this value.
     */
    public static final int GET_LIVENESS_RESULT = 30097;
    @BindView(R.id.tv_face_start)
    TextView mTVStart;
    @BindView(R.id.activity_face_recognition_note_tv)
    TextView mErrorNoteTv;
    @BindView(R.id.tv_face_hint_content)
    TextView mContentTv;
    /**
     * Switched to "IDCARD_IMAGE" in initViews when a head image path is supplied, and back when the
     * image still cannot be read at upload. It is sent with every upload.
     */
    private String FaceWay = "NAME_AND_IDNO";
    /**
     * Held, like subscriptionNewPlayer, so that a repeat request can cancel the previous one and
     * onPause can cancel both while finishing.
     */
    private Subscription subscriptionFace;
    HintDialog.Builder builder;
    private AmountBean faceAuthBean;
    private String pageType;
    private Subscription subscriptionNewPlayer;
    private ProgressDialog UnCancelDialog;
    //头像图片数据
    private byte[] mImageByteArray;
    //头像图片地址
    private String pathHead;
    //对话框参数
    private Map<String, Object> args = new HashMap();

    /**
     * A null activity only shows a failure toast. Otherwise the intent is tagged with
     * PAGE_TYPE_HOME_TASK, which later makes isNewPlayerTask true and sends the result through
     * faceAuth instead of the presenter.
     */
    public static void startTask(Activity activity) {
        if (activity == null) {
            ToastUtil.showToastResId(R.string.home_new_player_task_face_recognition_start_failure);
            return;
        }
        Intent intent = new Intent(activity, UIFaceRecogntion.class);
        intent.putExtra(EXTRA_START_TYPE, PAGE_TYPE_HOME_TASK);
        activity.startActivity(intent);
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_face_recognition;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void initViews() {
        setTitle(R.string.face_recognition_title);
        CommonUtils.reportStatus((Context) this, "load_face");
        pageType = getIntent().getStringExtra(EXTRA_START_TYPE);
        // Set by UIIdentityAuth after a matching ID card scan. When it is absent, FaceWay keeps
        // its name-and-ID default.
        pathHead = getIntent().getStringExtra("pathHead");
        if (!TextUtils.isEmpty(pathHead)) {
            // Stays null if the file cannot be read; it is read again before the upload, which
            // falls back to name and ID number if it still cannot be read.
            mImageByteArray = image2byte(pathHead);
            FaceWay = "IDCARD_IMAGE";
        }
        mErrorNoteTv.setVisibility(View.INVISIBLE);
        mContentTv.setText(R.string.face_recognition_use_hint);
        mTVStart.setText(R.string.face_recognition_title);
        // The presenter is attached here, so its callbacks reach this activity through
        // FaceAuthView. uploadFaceData must not run before initViews.
        mPresenter = new FaceAuthPresenter();
        mPresenter.attachView(this);
        args.put("textGravity", Gravity.START);
        CommonUtils.reportStatus(getBaseContext(), "load_face_rec");
    }

    @Override
    @OnClick({R.id.tv_face_start, R.id.tv_header_left_btn})
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_face_start:
                CommonUtils.reportStatus(getBaseContext(), "click_face_go");
                // The start button does not open the camera directly. The liveness activity only
                // starts from the permission grant callback.
                requestPermission(getString(R.string.permission_content_open_camera));
                break;
            case R.id.tv_header_left_btn:
                CommonUtils.reportStatus((Context) this, "click_face_back");
                finish();
                break;
        }
    }

    private void requestPermission(final String content) {
        // Request code 6 covers camera and storage. onRequestPermissionsResult forwards to
        // PermissionUtils so these callbacks fire. A denial shows a confirm dialog with the same
        // explanation text, and a grant starts SampleLivenessActivity for GET_LIVENESS_RESULT.
        PermissionUtils.requestPermissions(UIFaceRecogntion.this, 6, content,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(getBaseContext(), SampleLivenessActivity.class);
                        startActivityForResult(intent, GET_LIVENESS_RESULT);
                        CommonUtils.reportStatus((Context) UIFaceRecogntion.this, "click_face_allow");
                        CommonUtils.reportStatus((Context) UIFaceRecogntion.this, "load_face_yitu");
                    }

                    @Override
                    public void onDenied() {
                        PermissionHelper.getInstance().showConfirmDialog(UIFaceRecogntion.this, content);
                    }
                });
    }


    /**
     * Reads the whole file into memory and returns null when the file is missing or a read fails.
     * The caller treats null as "no head image".
     */
    public byte[] image2byte(String path) {
        byte[] data = null;
        FileInputStream input = null;
        try {
            input = new FileInputStream(new File(path));
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int numBytesRead = 0;
            // read returns -1 at end of file, and each pass copies only the bytes it got. A
            // 2500-byte file, for example, arrives as 1024, 1024 and 452.
            while ((numBytesRead = input.read(buf)) != -1) {
                output.write(buf, 0, numBytesRead);
            }
            data = output.toByteArray();
            output.close();
            input.close();
        } catch (FileNotFoundException ex1) {
            ex1.printStackTrace();
        } catch (IOException ex1) {
            ex1.printStackTrace();
        }
        return data;
    }


    @Override
    protected void onActivityResult(int primary, int id, Intent data) {
        // The liveness screen leaves its result in the static Appc.mPackageByteArray rather than in
        // the intent. It is cleared once it has been handed on, so a later result cannot reuse it.
        if (id == RESULT_OK && GET_LIVENESS_RESULT == primary) {
            if (Appc.mPackageByteArray != null) {
                CommonUtils.reportStatus((Context) this, " load_face_yitu_success");
                // Retries the read only if the earlier attempt in initViews gave nothing and a
                // path exists.
                if (mImageByteArray == null && !TextUtils.isEmpty(pathHead)) {
                    mImageByteArray = image2byte(pathHead);
                }
                if (mImageByteArray == null) {
                    FaceWay = "NAME_AND_IDNO";
                }
                // The home-task entry uses faceAuth with its own success and count handling. Every
                // other entry uses the presenter's faceRec upload.
                if (isNewPlayerTask()) {
                    log("current is new player task type...!");
                    requestFaceRecogntionForNewPlayer();
                } else {
                    mPresenter.uploadFaceData(FaceWay, mImageByteArray);
                }
                // Both upload calls above take the array reference as an argument when invoked, so
                // nulling the static afterwards leaves the request in flight untouched.
                Appc.mPackageByteArray = null;
            }
        } else if (id == 0) {
            CommonUtils.reportStatus((Context) this, " load_face_yitu_error");
        }
    }

    /**
     * Upload path for the home-task entry. It reads Appc.mPackageByteArray synchronously, which is
     * why onActivityResult clears the static only after calling it.
     */
    private void requestFaceRecogntionForNewPlayer() {
        // Cancels any earlier upload so that only one reply can reach these callbacks.
        cancelFaceNewPlayerRequest();
        showProgress();
        subscriptionNewPlayer = MobileApiService.getInstance().faceAuth(FaceWay, Appc.mPackageByteArray,
                mImageByteArray, new SimpleObserver<JSONEntity<AmountBean>>() {
                    @Override
                    public void onParse(JSONEntity<AmountBean> result) {
                        log("face recogntion result: " + AppUtils.toJson2(result));
                        hideProgress();
                        AmountBean data = null;
                        boolean isSuccess = false;
                        String msg = result.getMsg();
                        // Success needs code "0000" and authResult "SUCCESS". It marks
                        // AppPreferences.isOffline true, toasts and finishes the screen.
                        if ("0000".equals(result.getCode())) {
                            data = result.getData();
                            faceAuthBean = data;
                            if (data != null && "SUCCESS".equals(data.authResult)) {
                                CommonUtils.reportStatus((Context) getActivity(), "load_face_success");
                                AppPreferences.isOffline = true;
                                ToastUtil.showToastResId(R.string.face_recognition_upload_data_success);
                                finish();
                                isSuccess = true;
                            }
                        }
                        // Any other reply, including "0000" with null data, queries the attempt
                        // count. The server message is used, or a default string when it is empty.
                        if (!isSuccess) {
                            if (TextUtils.isEmpty(msg)) {
                                msg = getResources().getString(R.string.face_recognition_upload_data_error);
                            }
                            requestQueryFaceCount(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport error only toasts. It does not query the attempt count, so
                        // the screen stays in its current state.
                        super.onError(e);
                        logW("upload face data failure", e);
                        hideProgress();
                        ToastUtil.showToastResId(R.string.face_recognition_upload_data_failure);
                    }
                });
    }

    /**
     * Puts the screen into its retry state: the error note is shown and the hint and button texts
     * change. The start button still runs the permission-then-liveness flow.
     */
    private void updateFaceAuthError() {
        mErrorNoteTv.setText(R.string.face_recognition_auth_error);
        mErrorNoteTv.setVisibility(View.VISIBLE);
        mContentTv.setText(R.string.face_recognition_use_hint_again);
        mTVStart.setText(R.string.face_recognition_redone);
    }

    /**
     * errorMsg is only logged. The user-facing outcome depends on the count reply.
     */
    private void requestQueryFaceCount(final String errorMsg) {
        showProgress();
        cancelQueryFaceCountRequest();
        subscriptionFace = MobileApiService.getInstance().getFaceCount(new SimpleObserver<JSONEntity<FaceCountBean>>() {
            @Override
            public void onParse(JSONEntity<FaceCountBean> result) {
                log("query face count :" + AppUtils.toJson2(result));
                boolean isSuccess = false;
                String code = result.getCode();
                String msg = result.getMsg();
                if (code != null && code.equals("0000")) {
                    FaceCountBean data = result.getData();
                    if (data != null) {
                        isSuccess = true;
                        hideProgress();
                        long faceCount = data.getFaceCount();
                        long maxCount = data.getMaxCount();
                        // For example, faceCount 3 with maxCount 3 hands over to
                        // UIFaceIDCardUploadActivity and finishes this screen, while faceCount 1
                        // shows the retry state. A maxCount of 0 always hands over.
                        if (faceCount >= maxCount) {
                            UIFaceIDCardUploadActivity.start(getActivity());
                            getActivity().finish();
                        } else {
                            log("error msg: " + errorMsg);
                            UIFaceRecogntion.this.updateFaceAuthError();
                        }
                    }
                }
                // Reached for a code other than "0000" or for null data. The progress is hidden
                // here because the success branch above hid it only when data existed.
                if (!isSuccess) {
                    hideProgress();
                    if (TextUtils.isEmpty(msg)) {
                        msg = getString(R.string.home_new_player_task_face_recognition_query_error);
                    }
                    ToastUtil.showToast(msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                logW("get face count failure", e);
                hideProgress();
                ToastUtil.showToastResId(R.string.home_new_player_task_face_recognition_query_failure);
            }
        });
    }

    /**
     * 上传时的回调
     */
    @Override
    public void faceSuccess() {
        // Same side effects as the home-task success, without the toast.
        CommonUtils.reportStatus((Context) this, "load_face_success");
        AppPreferences.isOffline = true;
        finish();
    }

    @Override
    public void faceFail(AmountBean amountBeanJSONEntity) {
        CommonUtils.reportStatus((Context) this, "load_face_fail");
        // Null data, such as a non-"0000" reply without a body, only shows a notice and leaves the
        // screen open with no dialog.
        if (amountBeanJSONEntity == null) {
            CommonUtils.showNotify(this, "网络数据异常");
            return;
        }
        builder = new HintDialog.Builder(this);
        builder.setExtras(args);
        builder.setTitle(getAuthResult(amountBeanJSONEntity.authResult));
//        对话框内容
        if (!TextUtils.isEmpty(amountBeanJSONEntity.faceRecDisableMsg)) {
            // When a disable message is present, both messages are merged into one HTML-formatted
            // string resource.
            builder.setContent(Html.fromHtml(getString(R.string.face_auth_more_limit, amountBeanJSONEntity.authMsg, amountBeanJSONEntity.faceRecDisableMsg)));
        } else {
            builder.setContent(amountBeanJSONEntity.authMsg);
        }
//        对话框按钮
        if (amountBeanJSONEntity.faceRecAuthAvailable && amountBeanJSONEntity.creditAuthEntrance) {
            builder.setNegativeButton("重试", mFaceAuthClickListener);
            builder.setPositiveButton("信用卡认证", mCreditCardClickListener);
        } else if (amountBeanJSONEntity.faceRecAuthAvailable) {
            builder.setPositiveButton(R.string.face_recognition_redone, mFaceAuthClickListener);
        } else if (amountBeanJSONEntity.creditAuthEntrance) {
            builder.setPositiveButton("信用卡认证", mCreditCardClickListener);
            builder.setNegativeButton("我知道了", (dialog, which) -> {
                dialog.dismiss();
                finish();
            });
        } else {
            builder.setPositiveButton("我知道了", (dialog, which) -> {
                dialog.dismiss();
                finish();
            });
        }
        if (builder != null) {
            builder.create().show();
        }

    }

    /**
     * Dismisses the dialog and goes through the permission request again, which relaunches the
     * liveness activity on grant.
     */
    private DialogInterface.OnClickListener mFaceAuthClickListener = (dialog, which) -> {
        dialog.dismiss();
        CommonUtils.reportStatus((Context) this, "click_credit_retry");
        requestPermission(getString(R.string.permission_content_open_camera));
    };

    /**
     * Opens UICreditCardAuth and finishes this screen, so going back from credit card auth does
     * not return here.
     */
    private DialogInterface.OnClickListener mCreditCardClickListener = (dialog, which) -> {
        CommonUtils.reportStatus((Context) this, "click_credit_certified");
        startActivity(new Intent(getBaseContext(), UICreditCardAuth.class));
        dialog.dismiss();
        finish();
    };

    @Override
    public void showUnCancelDialog() {
        if (UnCancelDialog != null) {
            UnCancelDialog = null;
        }
        UnCancelDialog = new ProgressDialog(this);
        UnCancelDialog.setMessage(getString(R.string.waiting));
        UnCancelDialog.setIndeterminate(false);
        UnCancelDialog.setCancelable(false);
        UnCancelDialog.setCanceledOnTouchOutside(false);
        UnCancelDialog.show();
    }

    @Override
    public void closeUnCancelDialog() {
        // Dismisses only a showing dialog, then drops the reference so the next upload builds a
        // new one.
        if (UnCancelDialog != null && UnCancelDialog.isShowing()) {
            UnCancelDialog.dismiss();
            UnCancelDialog = null;
        }
    }

    /**
     * Maps authResult to the dialog title. "SUCCESS" and "LIMIT_UPDATING" have their own titles,
     * and any other value, including null, gets the failure title.
     */
    private String getAuthResult(String code) {
        if ("SUCCESS".equals(code)) {
            return "认证提额成功";
        } else if ("LIMIT_UPDATING".equals(code)) {
            return "提额中";
        } else {
            return "认证失败";
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * True only when the start extra equals PAGE_TYPE_HOME_TASK, which only startTask sets.
     */
    private boolean isNewPlayerTask() {
        if (pageType != null) {
            return pageType.equals(PAGE_TYPE_HOME_TASK);
        }
        return false;
    }

    private static void log(String s) {
        LogUtils.i(TAG, s);
    }

    private static void logW(String s, Throwable e) {
        LogUtils.w(TAG, s, e);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Requests are cancelled only when the activity is finishing, so a pause for another
        // screen, such as the liveness activity, keeps them running.
        if (isFinishing()) {
            cancelFaceNewPlayerRequest();
            cancelQueryFaceCountRequest();
        }
    }

    /**
     * Can be called with nothing pending. It unsubscribes only a live subscription and always
     * clears the field.
     */
    private void cancelFaceNewPlayerRequest() {
        if (subscriptionNewPlayer != null && !subscriptionNewPlayer.isUnsubscribed()) {
            subscriptionNewPlayer.unsubscribe();
        }
        subscriptionNewPlayer = null;
    }

    private void cancelQueryFaceCountRequest() {
        if (subscriptionFace != null && !subscriptionFace.isUnsubscribed()) {
            subscriptionFace.unsubscribe();
        }
        subscriptionFace = null;
    }
}
