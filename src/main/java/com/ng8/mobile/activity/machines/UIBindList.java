/*
 * Shows the merchant's bound card-reader devices and the agent's phone number, and reacts to
 * device-connection Message events. initViews sets up the RecyclerView over mDataList and asks for
 * the agent phone. Every onResume then runs a chain: it fetches and caches the product type if
 * none is stored, queries swipe info, caches the card rate, and finally loads the device list. The
 * device-list reply refills mDataList and starts a freeze query for each activated device, which
 * may reveal the activity container. EventBus registration follows onStart and onStop, so events
 * arrive only while the screen is visible.
 */
package com.ng8.mobile.activity.machines;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.AppLog;
import com.ng8.mobile.R;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.activity.adapter.AdptBindList;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.model.ApiRepository;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.okhttp.responseBean.DeviceBindBean;
import com.ng8.okhttp.responseBean.DeviceInfoListBean;
import com.ng8.okhttp.responseBean.FindDeviceInfoBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.ProductTypeBean;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscription;

public class UIBindList extends BaseActivity {

    /**
     * The tag holds the raw number used for dialing, and the text holds the formatted form.
     */
    @BindView(R.id.tv_agent_phone)
    TextView mTvPhone;
    @BindView(R.id.tv_notice_info)
    TextView mTvNoticeInfo;
    @BindView(R.id.rv_list_view)
    RecyclerView mRcListView;

    /**
     * Shares mDataList by reference. The response handlers change that list and then call
     * notifyDataSetChanged.
     */
    private AdptBindList mAdapter;
    private ApiRepository mMesModel;
    /**
     * Only the latest freeze query is kept here. Starting a new one first unsubscribes the
     * previous one if it is still running.
     */
    private Subscription mFreezeMachine;

    @Override
    public int layoutResId() {
        return R.layout.activity_bind_list;
    }

    @Override
    public void initViews() {
        CommonUtils.reportStatus((Context) this, "load_device_link_success");
        mMesModel = ApiRepository.getInstance();
        setTitle(R.string.tool_title_my_ishua);
        // The adapter and this activity hold the same list instance, so the list must be changed
        // in place, never reassigned.
        mAdapter = new AdptBindList(this, mDataList);
        mRcListView.setLayoutManager(new LinearLayoutManager(this));
        mRcListView.setAdapter(mAdapter);
        mMesModel.getCustomerAgentPhoneNo(mPhoneObserver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The whole chain runs again on every resume, so rates and devices refresh after returning
        // to the screen.
        showProgress();
        // An empty cached product type adds a product-type request first. mProductObserver stores
        // the result and then continues to the same swipe-info query.
        if (TextUtils.isEmpty(AppPreferences.getProType())) {
            String customerNo = AppPreferences.getCustomerNo();
            addSubscription(ApiRepository.getInstance().getProductType(mProductObserver, customerNo));
        } else {
            addSubscription(GatewayService.getInstance().querySwipeInfo(AppPreferences.getProType(), observer));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with unregistration in onStop, so each start registers exactly
        // once.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.tv_agent_phone, R.id.tv_header_left_btn})
    @Override
    public void onClick(View view) {
        super.onClick(view);
        int viewId = view.getId();
        switch (viewId) {
            case R.id.tv_agent_phone:
                CommonUtils.reportStatus((Context) this, "click_device_link_phone");
                // The tag is set only after a valid phone reply, so a tap before that does
                // nothing. ACTION_DIAL opens the dialer without placing the call.
                if (mTvPhone.getTag() != null) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mTvPhone.getTag().toString())));
                }
                break;
            case R.id.tv_header_left_btn:
                CommonUtils.reportStatus((Context) this, "click_device_back");
                finish();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        // Handled on the main thread because every branch touches the UI. The failure cases cast
        // msg.obj to String for the reason text, so posters must put a String or null there.
        // Initialization and sign-in failures also clear the stored signed flag.
        switch (msg.what) {
            case -100:// 初始化失败
                AppPreferences.setDeviceSigned(this, false);
                CommonUtils.showConnectDialogWithMessage(UIBindList.this, "设备初始化失败，原因：" + (String) msg.obj);
                break;
            case -300:// 打开失败
                CommonUtils.showConnectDialogWithMessage(UIBindList.this, "设备打开失败，原因：" + (String) msg.obj);
                break;
            case -2:// 签到失败
                AppPreferences.setDeviceSigned(this, false);
                CommonUtils.showConnectDialogWithMessage(UIBindList.this, "签到失败原因" + (String) msg.obj);
                break;
            case 100:
                CommonUtils.handleSignInSuccess(this);
                break;
            case 818:// 蓝牙连接失败
                CommonUtils.showConnectDialogWithMessage(this, "蓝牙连接失败，原因：" + (String) msg.obj);
                break;
            default:
                break;
        }
    }

    @Override
    public void destroy() {
        // Dismisses the progress shown in onResume when the activity is torn down.
        CommonUtils.dismissProgress();
    }

    /**
     * Cleared and refilled in place so the adapter keeps seeing the same instance.
     */
    private List<FindDeviceInfoBean> mDataList = new ArrayList<>();

    private SimpleObserver<JSONEntity<Map<String, String>>> mPhoneObserver = new SimpleObserver<JSONEntity<Map<String, String>>>() {

        @Override
        public void onParse(JSONEntity<Map<String, String>> jsonEntity) {
            handlePhoneResponse(jsonEntity);
        }

        @Override
        public void onError(Throwable throwable) {
            super.onError(throwable);
            CommonUtils.showNotify(UIBindList.this, getString(R.string.device_service_phone_error));
        }

        // Only numbers longer than seven characters are formatted as 3-4-rest, so "12345678901"
        // becomes "123-4567-8901". Shorter or missing numbers leave the view and its tag
        // untouched.
        public void handlePhoneResponse(JSONEntity<Map<String, String>> jsonEntity) {
            if (jsonEntity != null) {
                if (jsonEntity.getObject() != null) {
                    String phone = jsonEntity.getObject().get("phoneNo");
                    if (phone != null && phone.length() > 7) {
                        StringBuffer format = new StringBuffer(phone.substring
                                (0, 3)).append("-").append(phone.substring(3, 7)).append("-")
                                .append(phone.substring(7));
                        mTvPhone.setTag(phone);
                        mTvPhone.setText(format.toString());
                        mTvPhone.setEnabled(true);
                    }
                }
            }
        }
    };

    private GatewayEncryptionSimpleObserver<JSONEntity<DeviceBindBean>> mFreezeObserver =
            new GatewayEncryptionSimpleObserver<JSONEntity<DeviceBindBean>>() {

        @Override
        public void onParse(JSONEntity<DeviceBindBean> jsonEntity) {
            handleFreezeResponse(jsonEntity);
        }

        public void handleFreezeResponse(JSONEntity<DeviceBindBean> jsonEntity) {
            // Only a success code together with isSign "Y" and freezeShow "old" sets the
            // activity-device flag and reveals the container. Every other reply changes nothing.
            if ("0000".equals(jsonEntity.getReturnCode())) {
                DeviceBindBean data = jsonEntity.getObject();
                if (data != null) {
                    if ("Y".equals(data.getIsSign())) {
                        if ("old".equals(data.getFreezeShow())) {
                            AppPreferences.setActivityDevice(getBaseContext(), true);
                            findViewById(R.id.ll_activity_container).setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    };

    private GatewayEncryptionSimpleObserver<JSONEntity<DeviceInfoListBean>> mFindObserver =
            new GatewayEncryptionSimpleObserver<JSONEntity<DeviceInfoListBean>>() {

        @Override
        public void onParse(JSONEntity<DeviceInfoListBean> jsonEntity) {
            handleFindResponse(jsonEntity);
        }

        @Override
        public void onError(Throwable throwable) {
            super.onError(throwable);
            CommonUtils.showNotify(UIBindList.this, getString(R.string.device_get_device_error));
        }

        public void handleFindResponse(JSONEntity<DeviceInfoListBean> jsonEntity) {
            // The loading dialog is hidden before the code is checked, so it closes on any reply
            // that reaches here. A non-success code keeps the old list but still notifies.
            CommonUtils.hideLoadingDialog();
            if ("0000".equals(jsonEntity.getCode())) {
                DeviceInfoListBean objectList = jsonEntity.getData();
                if (objectList != null) {
                    ArrayList<FindDeviceInfoBean> findDeviceInfoBeans = objectList.getPosList();
                    // An empty or missing list clears the previously shown devices.
                    if (findDeviceInfoBeans == null || findDeviceInfoBeans.isEmpty()) {
                        mDataList.clear();
                        mAdapter.notifyDataSetChanged();
                        return;
                    }
                    // Each activated device cancels the previous freeze query, so with several
                    // activated devices only the last one's query keeps running.
                    for (FindDeviceInfoBean deviceInfo : findDeviceInfoBeans) {
                        //是否是激活设备：Y：是
                        if ("Y".equals(deviceInfo.getIsActivitySn())) {
                            if (mFreezeMachine != null && !mFreezeMachine.isUnsubscribed()) {
                                mFreezeMachine.unsubscribe();
                            }
                            AppPreferences.setActivityDevice(UIBindList.this, true);
                            //本接口Only for 冻结设备
                            mFreezeMachine = GatewayService.getInstance().queryFreezeInfo(deviceInfo.getPosSn(), mFreezeObserver);
                        }
                    }
                    // The list is replaced only after the loop, and the final notify after this
                    // block refreshes the view.
                    mDataList.clear();
                    mDataList.addAll(findDeviceInfoBeans);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    };

    private SimpleObserver<ProductTypeBean> mProductObserver = new SimpleObserver<ProductTypeBean>() {
        @Override
        public void onParse(ProductTypeBean jsonEntity) {
            handleProductResponse(jsonEntity);
        }

        @Override
        public void onError(Throwable throwable) {
            super.onError(throwable);
        }

        public void handleProductResponse(ProductTypeBean jsonEntity) {
            // A non-success code or an empty product type ends the chain without notice, so swipe
            // info and the device list are not loaded.
            if (TextUtils.equals(jsonEntity.returnCode, "0000")) {
                ProductTypeBean.Obj object = jsonEntity.object;
                if (object != null) {
                    String productType = object.productType;
                    if (!TextUtils.isEmpty(productType)) {
                        AppPreferences.setProType(productType);
                        addSubscription(GatewayService.getInstance().querySwipeInfo(productType, observer));
                    }
                }
            }
        }
    };

    private GatewayEncryptionSimpleObserver<JSONEntity<SwipInfoShowBean>> observer =
            new GatewayEncryptionSimpleObserver<JSONEntity<SwipInfoShowBean>>() {

        @Override
        public void onParse(JSONEntity<SwipInfoShowBean> jsonEntity) {
            handleSwipInfoResponse(jsonEntity);
        }

        public void handleSwipInfoResponse(JSONEntity<SwipInfoShowBean> jsonEntity) {
            if (TextUtils.equals(jsonEntity.getCode(), "0000")) {
                if (jsonEntity.getData() != null) {
                    SwipInfoShowBean infoBean = jsonEntity.getData();
                    // The flag becomes true exactly when the server sends "N".
                    AppPreferences.isSwitchToSM = "N".equals(infoBean.switchToSM);
                    AppLog.logDebug("刷卡费率===" + infoBean.cardRate);
                    AppPreferences.setCardRate(UIBindList.this, infoBean.cardRate);
                    // The device list is requested only after a successful reply that carries
                    // data. A non-success code shows the server message instead.
                    addSubscription(GatewayService.getInstance().findDeviceList(mFindObserver));
                }
            } else {
                CommonUtils.showNotify(UIBindList.this, jsonEntity.getMsg());
            }
        }

        @Override
        public void onError(Throwable throwable) {
            super.onError(throwable);
        }

        @Override
        public void onCompleted() {

        }
    };
}
