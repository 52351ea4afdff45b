/*
 * Shows the page that follows adding a settlement card and decides where the user goes next from
 * server answers about face recognition. On start it asks for the face-auth result, and
 * updatePageContent sets the button text and the isCodeUser flag. A tap either opens UINavi or
 * asks for the face-attempt count. If the attempts have reached the maximum, it asks for the
 * ID-card image status and opens the upload page or the status page. Otherwise it opens face
 * recognition. The button fades in once the HookView reports completion, and the two field-held
 * request subscriptions are cancelled when the activity finishes.
 */
package com.ng8.mobile.ui.information;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.BaseActivity;
import com.zenvito.qpay.bean.FaceAuthResultBean;
import com.zenvito.qpay.bean.FaceCountBean;
import com.zenvito.qpay.bean.IDCardStatusBean;
import com.zenvito.qpay.utils.LogUtils;
import com.zenvito.qpay.utils.ToastUtil;
import com.zenvito.utils.AppUtils;
import com.zenvito.widget.HookView;
import com.ng8.mobile.R;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.mobile.ui.UINavi;
import com.ng8.mobile.ui.tie.faceauth.UIFaceIDCardStatusActivity;
import com.ng8.mobile.ui.tie.faceauth.UIFaceIDCardUploadActivity;
import com.ng8.mobile.ui.tie.faceauth.UIFaceRecogntion;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;
import com.ng8.okhttp.retrofit.SimpleObserver;

import rx.Subscription;

public final class UIAddSettleCardSuccess extends BaseActivity {
    private static final String TAG = "UIAddSettleCardSuccess";

    @BindView(R.id.tv_header_left_btn)
    View mTvLeft;
    @BindView(R.id.tv_header_title)
    TextView mTvHeader;
    @BindView(R.id.v_header_line)
    View mViewLine;

    @BindView(R.id.tv_bind_device)
    TextView mTvBind;
    @BindView(R.id.hv_complete)
    HookView mHvComplete;

    @BindView(R.id.tv_isnext)
    TextView isNext;

    /**
     * Runs from 0 to 1 and is used as the alpha of mTvBind. It is built when the field is
     * initialised, so it is never null while the activity exists.
     */
    private ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 1f);


    @Override
    public int layoutResId() {
        return R.layout.activity_add_settlement_success;
    }

    @Override
    public void initViews() {
        log("initViews()");
        // The header shows only its divider line and title, with no left button, so the back
        // button is the only way off the page without using the main button.
        mViewLine.setVisibility(View.VISIBLE);
        mTvLeft.setVisibility(View.GONE);
        mTvHeader.setText("新手任务");

        // The request is asynchronous, so its answer arrives after the animator below is
        // configured. The answer changes only the button text and isCodeUser, not the animation.
        requestFaceAuthResult();

        mAnimator.setDuration(1000);
        // Each frame copies the animated value, 0 to 1 over the 1000 ms duration, into the button
        // alpha. The null check skips frames that arrive after the view binding has cleared
        // mTvBind.
        mAnimator.addUpdateListener(animation -> {
            if (mTvBind != null) {
                float value = (float) animation.getAnimatedValue();
                mTvBind.setAlpha(value);
            }
        });
        // The fade starts only when the HookView calls its completion listener, so the button's
        // alpha is left to the animator from that point on.
        mHvComplete.setCompleteListener(() -> mAnimator.start());
    }

    /**
     * Written only by updatePageContent. It stays false until the face-auth query answers, so a
     * tap before then takes the face-count path.
     */
    private boolean isCodeUser;

    @OnClick({
            R.id.tv_bind_device,
    })
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bind_device:
                // True means recognition is treated as complete, so the page goes to UINavi and
                // closes itself. False starts the face-count query, which then picks the next
                // page.
                if (isCodeUser) {
                    startActivity(new Intent(getBaseContext(), UINavi.class));
                    finish();
                } else {
                    requestQueryFaceCount();
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleanup runs only when the activity is really finishing. A pause that only covers this
        // page with another one keeps the animation and the in-flight requests alive.
        if (isFinishing()) {
            if (mAnimator != null) {
                mAnimator.cancel();
            }
            cancelQueryFaceCountRequest();
            cancelQueryIDCardUploadStatusRequest();
        }
    }

    /*API*/
    private void requestFaceAuthResult() {
        showProgress();
        // This subscription goes to addSubscription instead of a field, so onPause does not cancel
        // it through the cancel helpers below.
        addSubscription(MobileApiService.getInstance().getFaceAuthResult(new SimpleObserver<JSONEntity<FaceAuthResultBean>>() {
            @Override
            public void onParse(JSONEntity<FaceAuthResultBean> obj) {
                parseFaceAuthResult(obj);
            }

            private void parseFaceAuthResult(JSONEntity<FaceAuthResultBean> obj) {
                log("face auth result: " + AppUtils.toJson2(obj));
                hideProgress();
                String message = obj.getMsg();
                // bit 1: valid response, bit 2: face auth not finished
                int condition = 0;
                // Worked example: code "0000" with data whose isAuth() is false gives condition
                // 1|2 = 3, so no toast appears and updatePageContent(false) is called. A code
                // other than "0000", or null data, leaves condition at 0, which shows a toast and
                // calls updatePageContent(true).
                if ("0000".equals(obj.getCode())) {
                    FaceAuthResultBean data = obj.getData();
                    if (data != null) {
                        condition |= 1;
                        condition |= (data.isAuth() ? 0 : 2);
                    }
                }

                if ((condition & 1) <= 0) {
                    // The server message is preferred. The string resource is used only when the
                    // message is null or empty.
                    ToastUtil.showToast(TextUtils.isEmpty(message) ? getResources().getString(R.string.settle_card_success_page_query_face_auth_error) : message);
                }
                // Bit 2 is clear when auth is done, and also when the response was invalid, so
                // both cases show the finished state.
                updatePageContent((condition & 2) <= 0);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                logW("query face auth result failure", e);
                hideProgress();
                ToastUtil.showToastResId(R.string.settle_card_success_page_query_face_auth_failure);
                // A transport error also falls back to the finished state, so the button leads
                // home and does not retry recognition.
                updatePageContent(true);
            }
        }));
    }

    /**
     * The flag and the two texts change together, so the label the user sees always matches the
     * branch that onClick will take.
     */
    private void updatePageContent(boolean completeRecognition) {
        logW("updatePageContent() isFaceAuthEnd: " + completeRecognition);

        if (completeRecognition) {
            isNext.setVisibility(View.GONE);
            mTvBind.setText("返回首页");
            isCodeUser = true;
        } else {
            isNext.setVisibility(View.VISIBLE);
            mTvBind.setText("继续人脸识别");
            isCodeUser = false;
        }
    }

    /**
     * Holds the face-count request so it can be cancelled. It is null when no request is tracked.
     */
    private Subscription subscriptionFace;

    private void requestQueryFaceCount() {
        showProgress();
        // Cancelling any earlier request first means repeated taps leave at most one face-count
        // request running.
        cancelQueryFaceCountRequest();
        subscriptionFace = MobileApiService.getInstance().getFaceCount(new SimpleObserver<JSONEntity<FaceCountBean>>() {
            @Override
            public void onParse(JSONEntity<FaceCountBean> obj) {
                parseFaceCount(obj);
            }

            private void parseFaceCount(JSONEntity<FaceCountBean> obj) {
                log("query face count :" + AppUtils.toJson2(obj));
                int condition = 0;
                String code = obj.getCode();
                String msg = obj.getMsg();
                if (code != null && code.equals("0000")) {
                    FaceCountBean data = obj.getData();
                    if (data != null) {
                        condition |= 1;
                        hideProgress();
                        // Worked example: faceCount 3 with maxCount 3 goes to the ID-card status
                        // query, while 2 of 3 opens face recognition. Attempts at or above the
                        // limit never reach recognition again from here.
                        if (data.getFaceCount() >= data.getMaxCount()) {
                            requestQueryIDCardUploadStatus();
                        } else {
                            UIFaceRecogntion.startTask(getActivity());
                            // This page is finished after starting the next one, so Back does not
                            // return to it.
                            getActivity().finish();
                        }
                    }
                }

                // Reached when the code is not "0000" or the data is null. The progress is hidden
                // and the server message, or a fallback string, is shown as a toast.
                if ((condition & 1) <= 0) {
                    hideProgress();
                    ToastUtil.showToast(TextUtils.isEmpty(msg) ? getString(R.string.home_new_player_task_face_recognition_query_error) : msg);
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
     * Holds the ID-card status request so it can be cancelled. It is null when no request is
     * tracked.
     */
    private Subscription subscriptionIDCard;

    private void requestQueryIDCardUploadStatus() {
        showProgress();
        // The progress shown here replaces the one that parseFaceCount hid just before calling
        // this method.
        cancelQueryIDCardUploadStatusRequest();
        subscriptionIDCard = GatewayService.getInstance().queryHandheldImgAuditStatus(new GatewayEncryptionSimpleObserver<JSONEntity<IDCardStatusBean>>() {
            @Override
            public void onParse(JSONEntity<IDCardStatusBean> object) {
                parseIdCardStatus(object);
            }

            private void parseIdCardStatus(JSONEntity<IDCardStatusBean> object) {
                hideProgress();
                String code = object.getReturnCode();
                String msg = object.getReturnMsg();
                // bit 1: valid response, bit 2: id card image not uploaded yet
                int nextPage = 0;
                if (code != null && code.equals("0000")) {
                    IDCardStatusBean data = object.getObject();
                    if (data != null) {
                        nextPage |= 1;
                        // Worked example: imageIsExist "0" gives nextPage 1|2 = 3 and opens the
                        // upload page. Any other value gives 1 and opens the status page.
                        if (data.getImageIsExist().equals("0")) {
                            nextPage |= 2;
                        }
                    }
                }

                // Both valid outcomes close this page after starting the next one. The invalid
                // case below is the only one that keeps the user here.
                if (0 != (nextPage & 1)) {
                    if (0 != (nextPage & 2)) {
                        UIFaceIDCardUploadActivity.start(getActivity());
                    } else {
                        logW("user already upload id card for new player task...!");
                        UIFaceIDCardStatusActivity.start(getActivity());
                    }
                    getActivity().finish();
                }

                if (0 == (nextPage & 1)) {
                    hideProgress();
                    ToastUtil.showToast(TextUtils.isEmpty(msg) ? getString(R.string.home_new_player_task_face_recognition_query_failure) : msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                logW("query ID Card status failure", e);
                hideProgress();
                ToastUtil.showToastResId(R.string.home_new_player_task_query_id_card_status_failure);
            }
        });
    }

    /**
     * The subscription is unsubscribed only if it is still active. The field is always reset to
     * null, so a later call does nothing and a new request starts from a clean state.
     */
    private void cancelQueryFaceCountRequest() {
        if (subscriptionFace != null && !subscriptionFace.isUnsubscribed()) {
            subscriptionFace.unsubscribe();
        }
        subscriptionFace = null;
    }

    private void cancelQueryIDCardUploadStatusRequest() {
        if (subscriptionIDCard != null && !subscriptionIDCard.isUnsubscribed()) {
            subscriptionIDCard.unsubscribe();
        }
        subscriptionIDCard = null;
    }

    /*log*/
    private static void log(String msg) {
        // Every log line from this screen carries TAG, so the whole flow can be filtered together.
        LogUtils.i(TAG, msg);
    }

    private static void logW(String msg) {
        LogUtils.w(TAG, msg);
    }

    private static void logW(String msg, Throwable e) {
        LogUtils.w(TAG, msg, e);
    }

}
