/*
 * Shows the agent's service phone and the devices bound to the current customer. initViews builds
 * the list and asks once for the agent phone. Each onResume runs a chain of requests: the product
 * type (fetched only if AppContext has none cached), then the card fee rate, then the device list.
 * For each device flagged as an activity serial, a freeze check may reveal the activity container.
 * mDataList is shared with the adapter and changed in place by the observers. Between onStart and
 * onStop the screen listens on EventBus for device init, sign-in and Bluetooth results and shows
 * them.
 */
package com.bramelin.mobile.activity.machines;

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

import com.zenvito.base.A;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.ng8.mobile.activity.adapter.AdptBindList;
import com.zenvito.base.BaseActivity;
import com.bramelin.mobile.model.CustomerAppModel;
import com.bramelin.mobile.model.MobileExtraserverModel;
import com.bramelin.mobile.model.timeoutrepo.CatRepo;
import com.bramelin.mobile.utils.Tools;
import com.ng8.okhttp.responseBean.DeviceBindBean;
import com.ng8.okhttp.responseBean.DeviceInfoListBean;
import com.ng8.okhttp.responseBean.FindDeviceInfoBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.ProductTypeBean;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;
import com.bramelin.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

/**
 * 绑定设备界面
 */

public class UIBindList extends BaseActivity {

    @BindView(R.id.tv_agent_phone)
    TextView mTvPhone;
    @BindView(R.id.tv_notice_info)
    TextView mTvNoticeInfo;
    @BindView(R.id.rv_list_view)
    RecyclerView mRcListView;
    /**
     * Used here only for the agent phone request; onResume reaches the same singleton through
     * getInstance() directly.
     */
    private MobileExtraserverModel mMesModel;
    private AdptBindList mAdapter;

    /**
     * Holds the subscription of the most recent freeze check started from mFindObserver; each
     * flagged device overwrites it.
     */
    private Subscription mFreezeMachine;

    @Override
    public void initViews() {
        Tools.figureCount(this, "load_device_link_success");
        mMesModel = MobileExtraserverModel.getInstance();
        setTitle(R.string.tool_title_my_ishua);
        // The adapter receives mDataList itself rather than a copy, so later clear/addAll calls
        // plus notifyDataSetChanged update what it shows.
        mAdapter = new AdptBindList(this, mDataList);
        mRcListView.setLayoutManager(new LinearLayoutManager(this));
        mRcListView.setAdapter(mAdapter);
        // The phone is requested once per activity creation, not on every resume, so a failed
        // lookup is not retried until the screen is recreated.
        mMesModel.getAgentPhone(mPhoneObserver);
    }

    /**
     * 同电话客服
     */
    private SimpleObserver<JSONEntity<Map<String, String>>> mPhoneObserver
            = new SimpleObserver<JSONEntity<Map<String, String>>>() {

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            Tools.showNotify(UIBindList.this, getString(R.string.device_service_phone_error));
        }

        @Override
        public void onParse(JSONEntity<Map<String, String>> map) {
            // A missing entity or object leaves the phone view unchanged, and the tag stays null,
            // so tapping it dials nothing.
            if (map == null || map.getObject() == null) {
                return;
            }
            String phoneStr = map.getObject().get("phoneNo");
            // Numbers of eight or more characters are shown split 3-4-rest, e.g. "13812345678"
            // becomes "138-1234-5678". Shorter values are ignored entirely.
            if (phoneStr != null && phoneStr.length() > 7) {
                StringBuffer sbPhone = new StringBuffer(phoneStr.substring(0, 3));
                sbPhone.append("-")
                        .append(phoneStr.substring(3, 7))
                        .append("-").append(phoneStr.substring(7));
                // The raw, unformatted number is kept in the tag because onClick dials from the
                // tag, not from the displayed text.
                mTvPhone.setTag(phoneStr);
                mTvPhone.setText(sbPhone.toString());
                mTvPhone.setEnabled(true);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        showProgress();
        // An empty cached product type takes the longer path through mProductObserver, which
        // stores the type and then requests the fee. Otherwise the fee request starts directly
        // with the cached type.
        if (TextUtils.isEmpty(AppContext.getProductType())) {
            String customerNo = AppContext.getCustomerNo();
            Subscription sub = MobileExtraserverModel.getInstance().getProductType(mProductObserver, customerNo);
            addSubscription(sub);
        } else {
            Subscription subs = CatRepo.getInstance().getFeeCommon(AppContext.getProductType(), observer);
            addSubscription(subs);
        }
    }


    private SimpleObserver<ProductTypeBean> mProductObserver = new SimpleObserver<ProductTypeBean>() {
        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        @Override
        public void onParse(ProductTypeBean bean) {
            // The chain stops silently unless the code is "0000" and the product type is
            // non-empty; in that case no fee or device request follows.
            if (TextUtils.equals(bean.returnCode, "0000")) {
                ProductTypeBean.Obj obj = bean.object;
                if (obj != null) {
                    String productType = obj.productType;
                    if (!TextUtils.isEmpty(productType)) {
                        //记录产品类型
                        AppContext.setProductType(productType);
                        //产品类型成功返回 会去调用 费率的接口
                        Subscription subscribe = CatRepo.getInstance().getFeeCommon(productType, observer);
                        addSubscription(subscribe);
                    }
                }
            }
        }
    };


    /**
     * 获取刷卡费率相关的
     */
    private SimpleObserver<JSONEntity<SwipInfoShowBean>> observer = new SimpleObserver<JSONEntity<SwipInfoShowBean>>() {
        @Override
        public void onParse(JSONEntity<SwipInfoShowBean> jsonEntity) {
            String code = jsonEntity.getCode();
            if (TextUtils.equals(code, "0000")) {
                if (jsonEntity.getData() != null) {
                    SwipInfoShowBean data = jsonEntity.getData();
                    // The flag becomes true exactly when the response's switchToSM is "N", and
                    // false for any other value, including null.
                    AppContext.isSwitchToSM = "N".equals(data.switchToSM);
                    A.i("刷卡费率===" + data.cardRate);
                    AppContext.setRate(UIBindList.this, data.cardRate);
                    // The device list is fetched only after a successful fee response that carries
                    // data, so a fee failure also leaves the device list stale.
                    Subscription subscribe = CatRepo.getInstance().findDeviceInfo(mFindObserver);
                    addSubscription(subscribe);
                }
            } else {
                Tools.showNotify(UIBindList.this, jsonEntity.getMsg());
            }
        }

        // This empty override means any completion handling in SimpleObserver does not run for the
        // fee request.
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };

    private SimpleObserver<JSONEntity<DeviceInfoListBean>> mFindObserver = new SimpleObserver<JSONEntity<DeviceInfoListBean>>() {
        @Override
        public void onError(Throwable e) {
            super.onError(e);
            Tools.showNotify(UIBindList.this, getString(R.string.device_get_device_error));
        }

        @Override
        public void onParse(JSONEntity<DeviceInfoListBean> jsonEntity) {
            // The dialog is closed before the code is checked, so it is dismissed on failure codes
            // as well.
            Tools.closeDialog();
            if ("0000".equals(jsonEntity.getCode())) {
                DeviceInfoListBean bean = jsonEntity.getData();
                if (bean != null) {
                    ArrayList<FindDeviceInfoBean> posList = bean.getPosList();
                    // An empty or missing list clears the previously shown devices and returns.
                    if (posList == null || posList.isEmpty()) {
                        mDataList.clear();
                        mAdapter.notifyDataSetChanged();
                        return;
                    }
                    // With several "Y" devices, a freeze check starts for each, but mFreezeMachine
                    // keeps only the last subscription.
                    for (FindDeviceInfoBean deviceBean : posList) {
                        if ("Y".equals(deviceBean.getIsActivitySn())) {
                            if (mFreezeMachine != null && mFreezeMachine.isUnsubscribed()) {
                                mFreezeMachine.unsubscribe();
                            }
                            AppContext.setActivityDevice(UIBindList.this, true);
                            mFreezeMachine = CustomerAppModel.getInstance().isFreezeMachine(deviceBean.getPosSn(), mFreezeObserver);
                        }
                    }
                    // The list is replaced only after the loop, so the freeze checks begin before
                    // the new devices are displayed.
                    mDataList.clear();
                    mDataList.addAll(posList);
                }
            }
            // This runs even on a non-"0000" code or null data, redrawing the old list unchanged.
            mAdapter.notifyDataSetChanged();
        }
    };

    private SimpleObserver<JSONEntity<DeviceBindBean>> mFreezeObserver = new SimpleObserver<JSONEntity<DeviceBindBean>>() {

        @Override
        public void onParse(JSONEntity<DeviceBindBean> deviceFreezeBean) {
            // The activity container is made visible only when all three hold: return code "0000",
            // isSign "Y" and freezeShow "old".
            if ("0000".equals(deviceFreezeBean.getReturnCode())) {
                DeviceBindBean object = deviceFreezeBean.getObject();
                if (object != null && "Y".equals(object.getIsSign())) {
                    if ("old".equals(object.getFreezeShow())) {
                        AppContext.setActivityDevice(getBaseContext(), true);
                        findViewById(R.id.ll_activity_container).setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };

    /**
     * Field initializers run before initViews, so the list exists when the adapter is built even
     * though it is declared below the observers.
     */
    private List<FindDeviceInfoBean> mDataList = new ArrayList<>();

    @Override
    @OnClick({R.id.tv_agent_phone, R.id.tv_header_left_btn})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_header_left_btn:
                Tools.figureCount(this, "click_device_back");
                finish();
                break;
            case R.id.tv_agent_phone:
                Tools.figureCount(this, "click_device_link_phone");
                // The tag is set only by a successful phone response; ACTION_DIAL opens the dialer
                // with the number filled in but does not place the call.
                if (mTvPhone.getTag() != null) {
                    Uri data = Uri.parse("tel:" + mTvPhone.getTag().toString());
                    Intent intent = new Intent(Intent.ACTION_DIAL, data);
                    if (!(this instanceof Context)) {
                        startActivity(intent);
                    } else {
                        VdsAgent.startActivity((Context) this, intent);
                    }
                }
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with unregister in onStop, so onMessage is delivered only while
        // the activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread; message.obj is expected to hold a String reason for the failure
     * codes, and any other what value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message message) {
        int what = message.what;
        switch (what) {
            case 100://初始化成功
                Tools.showSuc(this);
                break;
            case -2://签到失败
                AppContext.setInitSuccess(this, false);//初始化不成功
                Tools.showFailed(this, "签到失败原因" + (String) message.obj);
                break;
            case -100://初始化失败
                AppContext.setInitSuccess(this, false);//初始化不成功
                Tools.showFailed(this, "设备初始化失败，原因：" + (String) message.obj);
                break;
            case -300://设备打开失败
                Tools.showFailed(this, "设备打开失败，原因：" + (String) message.obj);
                break;
            case 818:
                //连接失败
                Tools.showFailed(this, "蓝牙连接失败，原因：" + (String) message.obj);
                break;
        }
    }

    @Override
    public void destroy() {
        // Dismisses the bind-machines dialog that Tools may still be showing when the activity
        // goes away.
        Tools.closeBindMachinesDialog();
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_bind_list;
    }
}
