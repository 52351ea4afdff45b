/*
 * Fetches the audit status of a previously uploaded handheld ID-card photo from the gateway and
 * renders it. onCreate hides the content container and fires the query. A response with return
 * code "0000" and a non-null audit record goes to updateIDCardStatus, which fills the title,
 * reason, icon and button, and then the container is shown; any other outcome only shows a toast.
 * "SUCCESS" toasts and closes the screen, while "FAILED" shows the server remark and a button that
 * opens the upload screen and closes this one.
 */
package com.ng8.mobile.ui.tie.faceauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvito.qpay.bean.IDCardStatusBean;
import com.zenvito.qpay.touch.TouchBaseActivity;
import com.zenvito.qpay.utils.ClickUtils;
import com.zenvito.qpay.utils.LogUtils;
import com.ng8.mobile.R;
import com.ng8.mobile.model.GatewayService;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import rx.Subscription;

/*
 * 人脸识别手持身份证照片-查询上传状态
 */
public final class UIFaceIDCardStatusActivity extends TouchBaseActivity implements View.OnClickListener {

  private static final String TAG = "UIFaceIDCardStatusActivity";

  private LinearLayout mContainerLl;
  private TextView mTitleTv;
  private ImageView mTypeIv;
  private TextView mReasonTv;
  private TextView mSubmitBt;

  /**
   * Handle of the pending status query, or null when there is none, so the cancel helper can be
   * called at any time.
   */
  private Subscription subscriptionIDCard;

  public static void start(Activity activity) {
    activity.startActivity(new Intent(activity, UIFaceIDCardStatusActivity.class));
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    QMUIStatusBarHelper.translucent(this);
    QMUIStatusBarHelper.setStatusBarLightMode(this);
    setContentView(R.layout.activity_face_id_card_status);

    ImageView ivBack = (ImageView) findViewById(R.id.activity_face_id_card_status_back_iv);
    mContainerLl = (LinearLayout) findViewById(R.id.activity_face_id_card_status_container_ll);
    mTitleTv = (TextView) findViewById(R.id.activity_face_id_card_status_title_tv);
    mTypeIv = (ImageView) findViewById(R.id.activity_face_id_card_status_type_iv);
    mReasonTv = (TextView) findViewById(R.id.activity_face_id_card_status_reason_tv);
    mSubmitBt = (TextView) findViewById(R.id.activity_face_id_card_status_submit_bt);

    ivBack.setOnClickListener(this);
    mSubmitBt.setOnClickListener(this);

    mSubmitBt.setEnabled(true);
    // The container stays hidden until a valid audit record arrives, so a failed query leaves only
    // the back button usable.
    hideContentView();

    requestQueryIDCardUploadStatus();
  }

  @Override
  public void onClick(View v) {
    if (!ClickUtils.isValidClick(v)) return;

    switch (v.getId()) {
      case R.id.activity_face_id_card_status_back_iv:
        finish();
        break;
      // Resubmitting replaces this screen with the upload screen, so Back from there does not
      // return to this status.
      case R.id.activity_face_id_card_status_submit_bt: {
        UIFaceIDCardUploadActivity.start(this);
        finish();
        break;
      }
    }
  }

  @Override
  protected void onPause() {
    super.onPause();

    // Cancels only when the activity is really leaving; an ordinary pause keeps the query running
    // so its result can still render.
    if (isFinishing()) {
      cancelQueryIDCardUploadStatusRequest();
    }
  }

  private void requestQueryIDCardUploadStatus() {
    showLoading();

    // Drops any earlier query first, so only one response can update the views.
    cancelQueryIDCardUploadStatusRequest();

    subscriptionIDCard = GatewayService.getInstance().queryHandheldImgAuditStatus(new GatewayEncryptionSimpleObserver<JSONEntity<IDCardStatusBean>>() {
      @Override
      public void onParse(JSONEntity<IDCardStatusBean> response) {
        handleQueryResult(response);
      }

      // Success needs all three: code "0000", a non-null body and a non-null audit record; for
      // example, code "0000" with a null audit still falls through to the error toast.
      public void handleQueryResult(JSONEntity<IDCardStatusBean> jsonEntity) {
        log("id card upload status: " + toJson(jsonEntity));

        hideLoading();

        String code = jsonEntity.getReturnCode();
        String msg = jsonEntity.getReturnMsg();

        boolean success = false;

        if (code != null && code.equals("0000")) {
          IDCardStatusBean idCardStatus = jsonEntity.getObject();
          if (idCardStatus != null) {
            IDCardStatusBean.CustomerImageAuditBean audit = idCardStatus.getCustomerImageAudit();
            if (audit != null) {
              success = true;
              updateIDCardStatus(audit);
              showContentView();
            }
          }
        }

        if (!success) {
          hideLoading();
          // An empty server message is replaced by a local error string, so the toast is never
          // blank.
          if (TextUtils.isEmpty(msg)) {
            msg = getString(R.string.face_id_card_upload_status_query_error);
          }
          showToast(msg);
        }
      }

      // Transport or parse failures also clear the loading state, but they show a fixed failure
      // message instead of server text.
      @Override
      public void onError(Throwable e) {
        super.onError(e);
        logW("query ID Card status failure", e);
        hideLoading();
        showToast(R.string.face_id_card_upload_status_query_failure);
      }
    });
  }

  private void updateIDCardStatus(IDCardStatusBean.CustomerImageAuditBean audit) {
    String status = audit.getStatus();

    // "INIT", "AUDITING" and any unrecognised status all render the in-progress state, with the
    // button hidden and 8dp of top padding on the reason.
    switch (status) {
      case "INIT": {
        mTitleTv.setText(R.string.face_id_card_upload_status_title_doing);
        mReasonTv.setText(R.string.face_id_card_upload_status_reason_doing);
        mSubmitBt.setVisibility(View.GONE);
        mReasonTv.setPadding(0, QMUIDisplayHelper.dp2px(this, 8), 0, 0);
        mTypeIv.setImageResource(R.drawable.icon_face_id_card_upload_status_loading);
        break;
      }
      case "AUDITING":
      default: {
        mTitleTv.setText(R.string.face_id_card_upload_status_title_doing);
        mReasonTv.setText(R.string.face_id_card_upload_status_reason_doing);
        mSubmitBt.setVisibility(View.GONE);
        mReasonTv.setPadding(0, QMUIDisplayHelper.dp2px(this, 8), 0, 0);
        mTypeIv.setImageResource(R.drawable.icon_face_id_card_upload_status_loading);
        break;
      }
      case "FAILED": {
        mTitleTv.setText(R.string.face_id_card_upload_status_title_failed);
        // The server remark fills the failure string's format argument; the padding is reset
        // because an earlier in-progress render may have set it.
        mReasonTv.setText(getResources().getString(R.string.face_id_card_upload_status_reason_failed, audit.getRemark()));
        mReasonTv.setPadding(0, 0, 0, 0);
        mTypeIv.setImageResource(R.drawable.icon_face_id_card_upload_status_reject);
        mSubmitBt.setVisibility(View.VISIBLE);
        break;
      }
      // No view update is needed here, since the screen toasts and finishes; the caller still
      // makes the container visible afterwards.
      case "SUCCESS": {
        showToast(R.string.face_id_card_upload_status_success);
        finish();
        break;
      }
    }
  }

  private void cancelQueryIDCardUploadStatusRequest() {
    if (subscriptionIDCard != null && !subscriptionIDCard.isUnsubscribed()) {
      subscriptionIDCard.unsubscribe();
    }
    // The field is cleared even when the request was already unsubscribed, so a later check sees
    // no pending request.
    subscriptionIDCard = null;
  }

  private void hideContentView() {
    mContainerLl.setVisibility(View.GONE);
  }

  private void showContentView() {
    mContainerLl.setVisibility(View.VISIBLE);
  }

  private static void log(String msg) {
    LogUtils.d(TAG, msg);
  }

  private static void logW(String msg, Throwable tr) {
    LogUtils.w(TAG, msg, tr);
  }
}
