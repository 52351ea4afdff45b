/*
 * Drives a three-step newcomer task card: add a settlement card, a face check, then bind a device
 * or activation code, with each step's button opening the matching screen. The host calls
 * updateGuideState with a task bean to restyle the step rows, labels and buttons, and calls
 * updateBindVisibility to choose between the bind-code row and the bind-POS row. Tapping step two
 * starts a chain. queryFaceCount asks the mobile API for the face count, and once that count has
 * reached its maximum it hands over to queryIdCardStatus on the gateway. Both queries share one
 * loading dialog field. The two Subscription fields hold in-flight requests: each query cancels
 * its own previous request, and onDestroyView cancels both.
 */
package com.ng8.mobile.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvito.cardkeeper.ui.carddetail.dialog.LoadingDialog;
import com.zenvito.qpay.bean.FaceCountBean;
import com.zenvito.qpay.bean.IDCardStatusBean;
import com.zenvito.qpay.utils.LogUtils;
import com.zenvito.qpay.utils.ToastUtil;
import com.zenvito.utils.AppUtils;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.activity.machines.UIDeviceList;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.mobile.ui.information.UIAddSettlementCard;
import com.ng8.mobile.ui.tie.faceauth.UIFaceIDCardStatusActivity;
import com.ng8.mobile.ui.tie.faceauth.UIFaceIDCardUploadActivity;
import com.ng8.mobile.ui.tie.faceauth.UIFaceRecogntion;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.SubStateBean;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;
import com.ng8.okhttp.retrofit.SimpleObserver;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;

/**
 * 新手指引的碎片
 */

public final class UIFNewsGuide extends Fragment implements View.OnClickListener {

    /**
     * Tag passed to LogUtils by the three static log helpers at the end of the class.
     */
    private static final String TAG = "UIFNewsGuide";

    /**
     * These view fields are filled by UIFNewsGuide_ViewBinding when ButterKnife.bind runs in
     * onCreateView. They are package-private so that class can assign them directly.
     */
    @BindView(R.id.tv_step_one)
    TextView mTvStepOne;
    @BindView(R.id.iv_complete_step1)
    ImageView mIvCompleteStep1;
    @BindView(R.id.tv_step_two)
    TextView mTvStepTwo;
    @BindView(R.id.iv_complete_step2)
    ImageView mIvCompleteStep2;
    @BindView(R.id.tv_step_three)
    TextView mTvStepThree;
    /**
     * Only bound here; its click is handled in onClick through its id.
     */
    @BindView(R.id.tv_go_swip)
    TextView mTvGoSwip;
    /**
     * These step labels get only their text colour changed by updateGuideState.
     */
    @BindView(R.id.tv_step_add_card)
    TextView mAddCard;
    @BindView(R.id.tv_step_bind_pos)
    TextView mBindPos;
    @BindView(R.id.tv_bind_code)
    TextView mBindCode;
    @BindView(R.id.tv_step_raise_amount)
    TextView mRaiseAmount;
    /**
     * Hidden, and replaced by mLlFinsh, once the status is COMPLETE or RASE_AMOUNT_CUST.
     */
    @BindView(R.id.rl_ongoing)
    RelativeLayout mRlOnGoing;
    @BindView(R.id.ll_finish)
    LinearLayout mLlFinsh;
    @BindView(R.id.ll_step1)
    LinearLayout ll_step1;
    @BindView(R.id.ll_step2)
    LinearLayout ll_step2;
    /**
     * Restyled only in the BIND_ACTIVATE_CODE_CUST state, where it takes the place of ll_step2.
     */
    @BindView(R.id.ll_step22)
    LinearLayout ll_step22;
    @BindView(R.id.ll_step3)
    LinearLayout ll_step3;
    /**
     * Exactly one of these two rows is made visible by updateBindVisibility, depending on the task
     * type.
     */
    @BindView(R.id.rl_bind_code)
    RelativeLayout rl_binCode;
    @BindView(R.id.rl_bind_pos)
    RelativeLayout rl_binPos;


    /**
     * 获取人脸数量的订阅
     */
    private Subscription faceCountSubscription;
    /**
     * 获取身份证状态的订阅
     */
    private Subscription idCardSubscription;

    /**
     * Shared by both queries so that one dialog spans the whole face-count then ID-card chain. It
     * is null when no dialog is held: showLoading creates a new one and dismissLoading clears it.
     */
    private LoadingDialog loadingDialog;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // With a null root, the layout_ attributes on the layout's root element are not applied;
        // the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_news_guide, null, false);
        // Must run before updateGuideState or updateBindVisibility is called, since both
        // dereference the bound views.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * 更新任务状态
     *
     * @param newCustTask
     */
    public void updateGuideState(SubStateBean.NewCustTaskBean newCustTask) {
        // Switching on a String throws NullPointerException when the status is null, and an
        // unknown status matches no case and changes nothing. Views are not reset between calls:
        // each case sets only the views it names.
        switch (newCustTask.getNoviceTaskStatus()) {
            // Both statuses give the same look. Step one is the active blue, enabled button. Steps
            // two and three are gray and disabled. The later labels are drawn in _CCCCCC.
            case "VISITOR":
            case "TRANS_CUST":
                //结算卡
                mTvStepOne.setBackgroundResource(R.drawable.selector_button_round_small_blue);
                mTvStepOne.setText(this.getString(R.string.newbie_guide_state2));
                mTvStepOne.setEnabled(true);
                ll_step1.setBackgroundResource(R.drawable.background_biankuang1);
                ll_step2.setBackgroundResource(R.drawable.background_biankuang);
                //绑定机具
                ll_step3.setBackgroundResource(R.drawable.background_biankuang);
                //刷人脸识别
                mTvStepTwo.setBackgroundResource(R.drawable.selector_button_round_small_light_gray);
                mTvStepTwo.setText(this.getString(R.string.newbie_guide_state2));
                mTvStepTwo.setEnabled(false);
                mAddCard.setTextColor(getResources().getColor(R.color.black));
                mBindPos.setTextColor(getResources().getColor(R.color._CCCCCC));
                mRaiseAmount.setTextColor(getResources().getColor(R.color._CCCCCC));
                //绑定机具
                mTvStepThree.setBackgroundResource(R.drawable.selector_button_round_small_light_gray);
                mTvStepThree.setText(this.getString(R.string.newbie_guide_state2));
                mTvStepThree.setEnabled(false);
                break;
            // Step one shows as done (button hidden, tick shown), step two becomes the active blue
            // button, and step three stays gray and disabled.
            case "SETT_CUST":
                mAddCard.setTextColor(getResources().getColor(R.color._333333));
                //第一步显示对号
                mTvStepOne.setVisibility(View.GONE);
                mIvCompleteStep1.setVisibility(View.VISIBLE);
                //一个已完成，一个进行中
                ll_step1.setBackgroundResource(R.drawable.background_biankuang1);
                ll_step2.setBackgroundResource(R.drawable.background_biankuang1);
                ll_step3.setBackgroundResource(R.drawable.background_biankuang);
                mBindPos.setTextColor(getResources().getColor(R.color.black));
                mRaiseAmount.setTextColor(getResources().getColor(R.color._CCCCCC));
                // This black overrides the _333333 set on mAddCard at the top of the case.
                mAddCard.setTextColor(getResources().getColor(R.color.black));
                //第二步变成蓝色按钮
                mTvStepTwo.setBackgroundResource(R.drawable.selector_button_round_small_blue);
                mTvStepTwo.setText(this.getString(R.string.newbie_guide_state2));
                mTvStepTwo.setEnabled(true);
                //第三步变成灰色
                mTvStepThree.setBackgroundResource(R.drawable.selector_button_round_small_light_gray);
                mTvStepThree.setText(this.getString(R.string.newbie_guide_state2));
                mTvStepThree.setEnabled(false);
                break;

            // FACE_AUTH_CUST and BINDPOS_CUST run identical steps: steps one and two show ticks,
            // all three rows use the active border, and step three becomes the enabled blue
            // button.
            case "FACE_AUTH_CUST":
                mTvStepOne.setBackgroundResource(R.drawable.selector_button_round_small_light_blue);
                mAddCard.setTextColor(getResources().getColor(R.color._333333));
                //第一步已完成
                mIvCompleteStep1.setVisibility(View.VISIBLE);

                mTvStepOne.setVisibility(View.GONE);
                ll_step2.setBackgroundResource(R.drawable.background_biankuang1);
                ll_step3.setBackgroundResource(R.drawable.background_biankuang1);
                ll_step1.setBackgroundResource(R.drawable.background_biankuang1);
                mRaiseAmount.setTextColor(getResources().getColor(R.color.black));
                mBindPos.setTextColor(getResources().getColor(R.color.black));
                mAddCard.setTextColor(getResources().getColor(R.color.black));
                // mBindPos ends up _333333, because this line follows the black assignment two
                // lines up.
                mBindPos.setTextColor(getResources().getColor(R.color._333333));
                //第二步已完成
                mTvStepTwo.setVisibility(View.GONE);
                mIvCompleteStep2.setVisibility(View.VISIBLE);
                //第三步进行中
                mTvStepThree.setBackgroundResource(R.drawable.selector_button_round_small_blue);
                mTvStepThree.setText(this.getString(R.string.newbie_guide_state2));
                mTvStepThree.setEnabled(true);
                break;
            case "BINDPOS_CUST":
                mTvStepOne.setBackgroundResource(R.drawable.selector_button_round_small_light_blue);
                mAddCard.setTextColor(getResources().getColor(R.color._333333));
                //第一步已完成
                mTvStepOne.setVisibility(View.GONE);
                mIvCompleteStep1.setVisibility(View.VISIBLE);
                ll_step2.setBackgroundResource(R.drawable.background_biankuang1);
                ll_step3.setBackgroundResource(R.drawable.background_biankuang1);
                ll_step1.setBackgroundResource(R.drawable.background_biankuang1);
                mRaiseAmount.setTextColor(getResources().getColor(R.color.black));
                mBindPos.setTextColor(getResources().getColor(R.color.black));
                mAddCard.setTextColor(getResources().getColor(R.color.black));
                mBindPos.setTextColor(getResources().getColor(R.color._333333));
                //第二步已完成
                mTvStepTwo.setVisibility(View.GONE);
                mIvCompleteStep2.setVisibility(View.VISIBLE);
                //第三步进行中
                mTvStepThree.setBackgroundResource(R.drawable.selector_button_round_small_blue);
                mTvStepThree.setText(this.getString(R.string.newbie_guide_state2));
                mTvStepThree.setEnabled(true);
                break;
            // Only these two views change. The step rows are left however the last call set them.
            case "COMPLETE":
            case "RASE_AMOUNT_CUST":
                //完成所有任务
                mRlOnGoing.setVisibility(View.GONE);
                mLlFinsh.setVisibility(View.VISIBLE);
                break;
            // Same as the previous state, except that ll_step22 and mBindCode are restyled instead
            // of ll_step2 and mBindPos, and the static AppPreferences.isAuthRequired flag is
            // raised.
            case "BIND_ACTIVATE_CODE_CUST":
                mTvStepOne.setBackgroundResource(R.drawable.selector_button_round_small_light_blue);
                mAddCard.setTextColor(getResources().getColor(R.color._333333));
                //第一步已完成
                mTvStepOne.setVisibility(View.GONE);
                mIvCompleteStep1.setVisibility(View.VISIBLE);
                ll_step22.setBackgroundResource(R.drawable.background_biankuang1);
                ll_step3.setBackgroundResource(R.drawable.background_biankuang1);
                ll_step1.setBackgroundResource(R.drawable.background_biankuang1);
                mRaiseAmount.setTextColor(getResources().getColor(R.color.black));
                mBindCode.setTextColor(getResources().getColor(R.color.black));
                mAddCard.setTextColor(getResources().getColor(R.color.black));
                //第二步已完成
                mTvStepTwo.setVisibility(View.GONE);
                mIvCompleteStep2.setVisibility(View.VISIBLE);
                //第三步进行中
                mTvStepThree.setBackgroundResource(R.drawable.selector_button_round_small_blue);
                mTvStepThree.setText(this.getString(R.string.newbie_guide_state2));
                mTvStepThree.setEnabled(true);
                // This method sets the flag but never clears it.
                AppPreferences.isAuthRequired = true;
                break;
        }
    }

    /**
     * 判断用户是否显示 绑定激活码 或者 绑定POS
     *
     * @param newCustTask
     */
    public void updateBindVisibility(SubStateBean.NewCustTaskBean newCustTask) {
        // Only these two task types change visibility. Any other type, including null (equals on a
        // literal returns false), leaves both rows as they were.
        if ("BIND_ACTIVATE_CODE_TASK".equals(newCustTask.getNewCustTaskType())) {
            //绑定激活码
            rl_binCode.setVisibility(View.VISIBLE);
            rl_binPos.setVisibility(View.GONE);
        } else if ("BIND_POS_TASK".equals(newCustTask.getNewCustTaskType())) {
            //绑定POS机
            rl_binCode.setVisibility(View.GONE);
            rl_binPos.setVisibility(View.VISIBLE);
        }
    }


    /**
     * UIFNewsGuide_ViewBinding registers debouncing listeners for these four ids, and each of them
     * calls this method.
     */
    @OnClick({R.id.tv_go_swip, R.id.tv_step_one, R.id.tv_step_three, R.id.tv_step_two})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_go_swip://立即刷卡
                // Posts a Message built by HandlerUtils.obtainMessage with what 4511 on the
                // default EventBus; the fragment does nothing else itself.
                EventBus.getDefault().post(HandlerUtils.obtainMessage(4511));
                break;
            case R.id.tv_step_one:
                // 添加结算卡
                CommonUtils.reportTradeEvent(getActivity(), "module_tab", "module_swip_card", "新手任务——添加结算卡");
                CommonUtils.reportStatus((Context) getActivity(), "click_task_add_card");
                // Both branches start UIAddSettlementCard, so the customer-number check does not
                // change the destination.
                if ("noCustomerNo".equals(AppPreferences.getCustomerNo())) {
                    Intent intent = new Intent(getActivity(), UIAddSettlementCard.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), UIAddSettlementCard.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_step_two:
                //刷手机人脸
                queryFaceCount();
                break;
            case R.id.tv_step_three:
                // 绑定刷卡器
                CommonUtils.reportTradeEvent(getActivity(), "module_tab", "module_swip_card", "新手任务——绑定刷卡器");
                CommonUtils.reportStatus((Context) getActivity(), "click_task_add_device");
                // isDeviceBound is evaluated first and has a side effect: when it returns false it
                // has already opened the device list. isHasDevice 1 skips the block.
                if (isDeviceBound() && AppPreferences.isHasDevice != 1) {
                    // Reached only when isDeviceBound returned true and isHasDevice is not 1.
                    // isNeedBackMain is always true. isHasDevice -1 passes isShow true; 0 clears
                    // the device-bind flag and passes isShow false; any other value passes no
                    // isShow extra.
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), UIDeviceList.class);
                    intent.putExtra("isNeedBackMain", true);
                    if (AppPreferences.isHasDevice == -1) {
                        intent.putExtra("isShow", true);
                    } else if (AppPreferences.isHasDevice == 0) {
                        // When isHasDevice is 0, the db-ready flag is reset before anything else.
                        AppPreferences.setDeviceIsBind(getActivity(), false);
                        intent.putExtra("isShow", false);
                    }
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * @return 判断客户是否设置了默认的POS
     */
    private boolean isDeviceBound() {
        // Returns true only when the device-bind flag is set and the user device type is not "N".
        // In that case a notice is also shown when the type has no comma: "A" splits into one part
        // and shows it, "A,B" splits into two and does not.
        boolean isShow = false;
        if (AppPreferences.isDeviceIsBind() && !"N".equals(AppPreferences.getUserDeviceType())) {
            if (AppPreferences.getUserDeviceType().split(",").length == 1) {
                CommonUtils.showNotify(getActivity(), "已绑定机具");
            }
            isShow = true;
        } else {
            // This is the side effect onClick relies on. It opens the device list with no extras
            // and returns false, so the caller opens nothing further.
            Intent intent = new Intent(getActivity(), UIDeviceList.class);
            startActivity(intent);
        }
        return isShow;
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing stops the observers from receiving results that would otherwise show
        // dialogs, toasts or activities for a view that is gone.
        super.onDestroyView();
        cancelFaceCountRequest();
        cancelIdCardRequest();
    }


    /**
     * 取消获取face count的请求
     */
    private void cancelFaceCountRequest() {
        // The field is nulled even when the request had already finished, so a later check starts
        // from a clean state.
        if (faceCountSubscription != null && !faceCountSubscription.isUnsubscribed()) {
            faceCountSubscription.unsubscribe();
        }
        faceCountSubscription = null;
    }

    /**
     * 取消获取身份证的请求
     */
    private void cancelIdCardRequest() {
        // Same pattern as cancelFaceCountRequest, applied to the ID-card request.
        if (idCardSubscription != null && !idCardSubscription.isUnsubscribed()) {
            idCardSubscription.unsubscribe();
        }
        idCardSubscription = null;
    }

    /**
     * 查询人脸的数量
     */
    private void queryFaceCount() {
        // show loading dialog
        showLoading();
        // cancel request
        cancelFaceCountRequest();
        // subscription
        faceCountSubscription = MobileApiService.getInstance().getFaceCount(
                new SimpleObserver<JSONEntity<FaceCountBean>>() {
                    // The observer gets the parsed body in onParse, which forwards it to onParse2.
                    // The dialog is shown before the old request is cancelled, and showLoading
                    // does nothing if a dialog is already showing.
                    @Override
                    public void onParse(JSONEntity<FaceCountBean> body) {
                        onParse2(body);
                    }

                    public void onParse2(JSONEntity<FaceCountBean> entity) {
                        // Logs the whole response as JSON before inspecting it.
                        logInfo("query face count :" + AppUtils.toJson2(entity));

                        final String code = entity.getCode();
                        final String msg = entity.getMsg();
                        boolean success = false;

                        // The do/while(false) lets a null data payload break out with success
                        // still false, so it falls into the same failure toast as a non-0000 code.
                        do {
                            if (code != null && code.equals("0000")) {
                                // parse entity
                                FaceCountBean data = entity.getData();
                                if (data == null) {
                                    break;
                                }

                                // check success
                                if (data.getFaceCount() < data.getMaxCount()) {
                                    // go to handle face
                                    dismissLoading();
                                    UIFaceRecogntion.startTask(getActivity());
                                } else {
                                    // go to handle id card
                                    queryIdCardStatus();
                                }
                                // Both branches count as success, so no error toast follows.
                                success = true;
                            }
                        } while (false);

                        // handle failure
                        if (!success) {
                            dismissLoading();

                            // Uses the server message when it is non-empty, otherwise the
                            // query-error string.
                            ToastUtil.showToast(TextUtils.isEmpty(msg) ? getString(R.string.home_new_player_task_face_recognition_query_error) : msg);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The base handler runs first. Then the failure is logged, the dialog is
                        // closed and the failure string is shown.
                        super.onError(t);
                        logError("get face count failure", t);
                        dismissLoading();
                        ToastUtil.showToastResId(R.string.home_new_player_task_face_recognition_query_failure);
                    }
                }
        );

    }

    /**
     * 查询身份证状态
     */
    private void queryIdCardStatus() {
        // loading
        showLoading();
        // cancel
        cancelIdCardRequest();

        // The gateway entity carries its result in returnCode, returnMsg and getObject, rather
        // than in the code, msg and data that the face-count response uses.
        idCardSubscription = GatewayService.getInstance().queryHandheldImgAuditStatus(new GatewayEncryptionSimpleObserver<JSONEntity<IDCardStatusBean>>() {

            @Override
            public void onParse(JSONEntity<IDCardStatusBean> body) {
                onParse2(body);
            }

            public void onParse2(JSONEntity<IDCardStatusBean> entity) {
                // Closing first means the dialog carried over from queryFaceCount goes away on any
                // parsed response, whether it succeeded or not.
                dismissLoading();

                final String code = entity.getReturnCode();
                final String msg = entity.getReturnMsg();

                boolean success = false;
                do {
                    if (code != null && code.equals("0000")) {
                        final IDCardStatusBean statusBean = entity.getObject();
                        if (statusBean == null) {
                            break;
                        }
                        // start activity
                        if (statusBean.getImageIsExist().equals("0")) {
                            // start activity for upload card
                            UIFaceIDCardUploadActivity.start(getActivity());
                        } else {
                            // start activity for id card status
                            logWarn("user already upload id card for new player task...!");
                            UIFaceIDCardStatusActivity.start(getActivity());
                        }
                        success = true;
                    }
                } while (false);

                // handle failure
                if (!success) {
                    dismissLoading();

                    // The fallback text here is the face-recognition query-failure string, not the
                    // ID-card one used in onError.
                    ToastUtil.showToast(TextUtils.isEmpty(msg) ? getString(R.string.home_new_player_task_face_recognition_query_failure) : msg);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Mirrors the face-count onError, but shows the ID-card status failure string.
                super.onError(throwable);
                logError("query ID Card status failure", throwable);
                dismissLoading();
                ToastUtil.showToastResId(R.string.home_new_player_task_query_id_card_status_failure);
            }
        });
    }

    public void showLoading() {
        // Does nothing when the fragment is detached (getActivity returns null), when the activity
        // is finishing, or when a dialog is already showing. Otherwise it replaces the field with
        // a new dialog that Back can cancel but an outside touch cannot.
        final FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // is showing ?
        if (loadingDialog != null && loadingDialog.isShowing()) {
            logWarn("loading dialog is showing...");
            return;
        }

        // new dialog & show
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    public void dismissLoading() {
        // dismiss and set to null
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * These three helpers log under the class TAG at info, warn and error level.
     */
    private static void logInfo(String message) {
        LogUtils.i(TAG, message);
    }

    private static void logWarn(String message) {
        LogUtils.w(TAG, message);
    }

    private static void logError(String message, Throwable throwable) {
        LogUtils.e(TAG, message, throwable);
    }
}
