/*
 * Shows a pull-to-refresh list of preferred merchants for the customer name passed in the
 * launching intent, and lets each row toggle a follow or favourite flag. SimpleObserver callbacks
 * turn network results into Messages tagged with a numeric code and post them on EventBus.
 * onMessage receives them on the main thread while the activity is between onStart and onStop, and
 * switches on the code to swap between list and empty layout, send toggle requests, show dialogs
 * or reload. The list loads in onResume, on pull-down and after each successful follow or
 * favourite, and the AppContext flags TRADE_IS_LOARMORE, TRADE_IS_FLASH and IS_RESUME decide in
 * onParse whether a non-empty result is posted at all.
 */
package com.bramelin.mobile.ui.followcustomer;

import com.ng8.mobile.ui.followcustomer.UIMyCollect;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.A;
import com.zenvito.base.AppPrefs;
import com.dornenex.mobile.dialog.RigntsHintDialog;
import com.bramelin.mobile.AppConfig;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.bramelin.mobile.adptr.AdapterPreferMerchant;
import com.zenvito.base.BaseActivity;
import com.bramelin.mobile.model.MobileExtraserverModel;
import com.bramelin.mobile.ui.consume.UIConsume;
import com.bramelin.mobile.ui.consumeduty.UIConsumeDuty;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.okhttp.responseBean.DoFollowBackBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.MyPreferMerchantItemBean;
import com.bramelin.okhttp.retrofit.SimpleObserver;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UIPreferMerchantList extends BaseActivity {
    /**
     * The five bound views are filled by UIPreferMerchantList_ViewBinding as required views, so
     * each id must exist in activity_industry_list; unbind sets them back to null.
     */
    @BindView(R.id.rv_list_view)
    RecyclerView mRvList;

    @BindView(R.id.ptr_list_view)
    PtrClassicFrameLayout mPtrFrame;

    @BindView(R.id.iv_header_right_btn)
    ImageView mCollectImg;

    @BindView(R.id.ll_industry_empty)
    LinearLayout mEmpty;

    @BindView(R.id.rl_root_layout)
    RelativeLayout mRoot;


    private AdapterPreferMerchant mAdapter;


    /**
     * Row data handed to the adapter once in initViews; later loads replace its contents in place
     * instead of reassigning the field, and the positions carried by messages 3900 and 4000 index
     * into it.
     */
    private List<MyPreferMerchantItemBean> mDataList = new ArrayList<>();
    private MobileExtraserverModel mMesModel = MobileExtraserverModel.getInstance();
    /**
     * Set only when a pull-down starts, so it stays null until the first refresh, and the load
     * callbacks check it before calling refreshComplete.
     */
    private PtrFrameLayout mFrame;
    /**
     * Holds the list from the latest 3700 message.
     */
    ArrayList<MyPreferMerchantItemBean> newOrderList;

    /**
     * Sent with every list load; null when the launching intent has no such extra.
     */
    private String recommendedCustomerName;
    @Override
    public int layoutResId() {
        return R.layout.activity_industry_list;
    }

    @Override
    public void initViews() {
        setTitle(getResources().getString(R.string.preferred_merchant));
        mCollectImg.setVisibility(View.VISIBLE);
        mCollectImg.setImageResource(R.drawable.ico_favorite);
        recommendedCustomerName = getIntent().getStringExtra("recommendedCustomerName");
        mAdapter = new AdapterPreferMerchant();
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.setData(mDataList, this);
        mRvList.setAdapter(mAdapter);

        // Pull-down refresh: marks the load as a refresh, then after a 1000 ms delay checks the
        // network and requests the list.
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {		//刷新事件
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mFrame = frame;
                // With TRADE_IS_FLASH true, onParse posts any non-empty result of this and later
                // loads, since onParse never clears that flag.
                AppContext.TRADE_IS_LOARMORE = false;
                AppContext.TRADE_IS_FLASH = true;
                mPtrFrame.postDelayed(() -> {
                    // The network check runs inside the delayed task, so it reflects the state at
                    // request time; when offline, message 1800 switches to the empty layout and no
                    // request is made.
                    if (!Tools.isNetAvail(UIPreferMerchantList.this)) {
                        Tools.showNotify(UIPreferMerchantList.this, getResources().getString(R.string.no_net));
                        EventBus.getDefault().post(HandlerUtils.obtainMessage(1800));
                        return;
                    }
                    mMesModel.loadRreferMerchantData(mLoadPreferMerchantCall,recommendedCustomerName,"");
                }, 1000);
            }
        });
        mPtrFrame.setLastUpdateTimeRelateObject(this);		//刷新显示最后刷新时间
    }

    @Override
    protected void onResume() {
        super.onResume();
        // IS_RESUME lets the first successful load after onResume post its data even when neither
        // refresh flag is set. onParse clears the flag once it is used; the reloads after a follow
        // or favourite set it again.
        AppContext.IS_RESUME = true;
        // When offline, the empty layout is shown through message 1800 and the load is skipped, so
        // the flag set above stays true for the next load.
        if (!Tools.isNetAvail(this)) {
            Tools.showNotify(this, getResources().getString(R.string.no_net));
            EventBus.getDefault().post(HandlerUtils.obtainMessage(1800));
            return;
        }
        //加载数据
        mMesModel.loadRreferMerchantData(mLoadPreferMerchantCall,recommendedCustomerName,"");
    }
    /**
     * Shared by every list load; onError ends the refresh animation and posts -3700 with no
     * payload, onParse sorts the response into 3700 or -3700.
     */
    private SimpleObserver<JSONEntity<ArrayList<MyPreferMerchantItemBean>>> mLoadPreferMerchantCall = new SimpleObserver<JSONEntity<ArrayList<MyPreferMerchantItemBean>>>() {
        @Override
        public void onError(Throwable e) {
            super.onError(e);
            if (mFrame != null) {
                mFrame.refreshComplete();
            }
            EventBus.getDefault().post(HandlerUtils.obtainMessage(-3700));
        }
        @Override
        public void onParse(JSONEntity<ArrayList<MyPreferMerchantItemBean>> data) {
            Tools.closeDialog();
            if (mFrame != null) {
                mFrame.refreshComplete();
            }
            // A null response or an empty code posts nothing, so the screen keeps whatever it
            // showed before.
            if (data != null && !TextUtils.isEmpty(data.getCode())) {
                if (TextUtils.equals(data.getCode(),"0000")) {
                    if (data.getData() != null && data.getData().size() > 0) {
                        // A non-empty list is posted only when one of the three flags is set. For
                        // example, with TRADE_IS_LOARMORE and TRADE_IS_FLASH false and IS_RESUME
                        // true, IS_RESUME is cleared and the list posted; with all three false the
                        // result is dropped.
                        if (AppContext.TRADE_IS_LOARMORE) {
                            EventBus.getDefault().post(HandlerUtils.obtainMessage(3700, data.getData()));
                        }else if (AppContext.TRADE_IS_FLASH){
                            EventBus.getDefault().post(HandlerUtils.obtainMessage(3700, data.getData()));
                        }else if (AppContext.IS_RESUME) {
                            AppContext.IS_RESUME = false;
                            EventBus.getDefault().post(HandlerUtils.obtainMessage(3700, data.getData()));
                        }
                    }else{///请求的是空的
                        // An empty list is handled like a failure: -3700 with the server message,
                        // which shows the empty layout.
                        EventBus.getDefault().post(HandlerUtils.obtainMessage(-3700,data.getMsg()));
                    }
                } else{
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(-3700,data.getMsg()));
                }
            }
        }
    };

    /**
     * Each dialog is built on its first result and then reused, so its callback is created once.
     */
    private RigntsHintDialog dialogFail;
    private RigntsHintDialog dialogSucc;

    @Override
    @OnClick({R.id.tv_header_left_btn, R.id.iv_header_right_btn})
    public void onClick(View v) {
        // The right header icon opens UIMyCollect; the left header button closes this screen.
        switch (v.getId()) {
            case R.id.iv_header_right_btn:
                Intent intent = new Intent(UIPreferMerchantList.this, UIMyCollect.class);
                startActivity(intent);
                break;
            case R.id.tv_header_left_btn:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread and only while registered between onStart and onStop, so a message
     * posted outside that window is not received here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        switch (msg.what) {
            // Failure, like the offline case 1800, hides the list and shows the empty layout on a
            // white background.
            case -3700:
                //请求数据失败
                A.i("请求数据失败");
                String errMsg = (String) msg.obj;
                mPtrFrame.setVisibility(View.GONE);
                mEmpty.setVisibility(View.VISIBLE);
                mRoot.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            // obj is the list posted by onParse; a non-empty list is copied into mDataList and
            // shown on the userinfo_bg background, an empty one shows the empty layout.
            case 3700:
                //请求数据成功
                if (msg.obj != null) {
                    newOrderList = (ArrayList<MyPreferMerchantItemBean>) msg.obj;
                    if (newOrderList.size() > 0) {
                        mPtrFrame.setVisibility(View.VISIBLE);
                        mEmpty.setVisibility(View.GONE);
                        mRoot.setBackgroundColor(getResources().getColor(R.color.userinfo_bg));
                        mDataList.clear();
                        mDataList.addAll(newOrderList);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mPtrFrame.setVisibility(View.GONE);
                        mEmpty.setVisibility(View.VISIBLE);
                        mRoot.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                }
                break;
            case 1800:
                //空状态
                A.i("空状态");
                mPtrFrame.setVisibility(View.GONE);
                mEmpty.setVisibility(View.VISIBLE);
                mRoot.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case -4200:
                A.i("收藏失败");
                String errMsg2 = (String) msg.obj;
                Tools.showNotify("操作失败，请重试");
                break;
            // After a successful favourite, IS_RESUME is set so the reload's onParse posts its
            // result even when neither refresh flag is set.
            case 4200:
                A.i("收藏成功");
                String succMsg2 = (String) msg.obj;
                Tools.showCollectNotify();
                AppContext.IS_RESUME = true;
                mMesModel.loadRreferMerchantData(mLoadPreferMerchantCall,recommendedCustomerName,"");
                break;
            // Follow success shows a dialog and reloads the list the same way as case 4200.
            case 4100:
                A.i("关注成功");
                String succMsg = (String) msg.obj;

                if (dialogSucc == null) {
                    dialogSucc = new RigntsHintDialog(UIPreferMerchantList.this, "17", getResources().getString(R.string.follow_success), "", new RigntsHintDialog.CommonCallback() {
                        @Override
                        public void handleCancel() {
                            dialogSucc.dismiss();
                        }

                        @Override
                        public void handleConfirm() {
                            // When AppPrefs.iUnionPay is set, confirming closes this screen and
                            // UIMyFollowCustomer; otherwise it opens UIConsumeDuty for
                            // BUSINESS_TYPE_SM or UIConsume for any other type and forwards
                            // businessType.
                            if (AppPrefs.iUnionPay) {
                                UIMyFollowCustomer.instance.finish();
                                UIPreferMerchantList.this.finish();
                            }else {
                                //跳转消费这个界面
                                Intent intent = new Intent();
                                // Read from this activity's intent when the dialog is confirmed;
                                // without the extra it is BUSINESS_TYPE_PURCHASE, which opens
                                // UIConsume.
                                int opType = getIntent().getIntExtra("businessType",AppConfig.BUSINESS_TYPE_PURCHASE);
                                if (opType == AppConfig.BUSINESS_TYPE_SM) {
                                    intent.setClass(UIPreferMerchantList.this, UIConsumeDuty.class);
                                }else{
                                    intent.setClass(UIPreferMerchantList.this, UIConsume.class);
                                }
                                intent.putExtra("businessType", opType);
                                UIPreferMerchantList.this.startActivity(intent);
                                UIPreferMerchantList.this.finish();
                            }

                        }
                    });
                    dialogSucc.show();
                }else {
                    dialogSucc.show();
                }
                AppContext.IS_RESUME = true;
                mMesModel.loadRreferMerchantData(mLoadPreferMerchantCall,recommendedCustomerName,"");
                break;
            // obj is an Integer row position; the request asks for the opposite of the row's
            // state, so favorited equal to "true" sends "false", and null or any other value sends
            // "true".
            case 4000:
                A.i("收藏");
                int position = (int) msg.obj;
                MyPreferMerchantItemBean merchantSignBean = mDataList.get(position);
                if ("true".equals(merchantSignBean.favorited)) {
                    mMesModel.collectCustomer(mCollectCall,merchantSignBean.customerNo,"false");
                }else {
                    mMesModel.collectCustomer(mCollectCall,merchantSignBean.customerNo,"true");
                }
                break;
            // Same toggle as case 4000, using the row's followed value and the follow request.
            case 3900:
                A.i("关注");
                int position2 = (int) msg.obj;
                MyPreferMerchantItemBean merchantSignBean2  = mDataList.get(position2);
                if ("true".equals(merchantSignBean2.followed)) {
                    mMesModel.followingCustomer(mFollowingCall,merchantSignBean2.customerNo,"false");
                }else {
                    mMesModel.followingCustomer(mFollowingCall,merchantSignBean2.customerNo,"true");
                }
                break;
            // Only cancel dismisses the failure dialog; its confirm callback does nothing.
            case -4100:
                A.i("关注失败");
                String errMsg3 = (String) msg.obj;
                if (dialogFail == null) {
                    dialogFail = new RigntsHintDialog(UIPreferMerchantList.this, "EIGHT", getString(R.string.follow_failed), "", new RigntsHintDialog.CommonCallback() {
                        @Override
                        public void handleCancel() {
                            dialogFail.dismiss();
                        }

                        @Override
                        public void handleConfirm() {

                        }
                    });
                    dialogFail.show();
                }else {
                    dialogFail.show();
                }
                break;
            default:
                break;
        }
    }
    /**
     * Follow request result: onError posts -4100 with no payload, code "0000" posts 4100 with the
     * server message, any other code posts -4100 with it, and a null response or empty code posts
     * nothing.
     */
    private SimpleObserver<DoFollowBackBean> mFollowingCall = new SimpleObserver<DoFollowBackBean>() {
        @Override
        public void onError(Throwable e) {
            EventBus.getDefault().post(HandlerUtils.obtainMessage(-4100));
        }
        @Override
        public void onParse(DoFollowBackBean data) {
            A.e("获取信息返回---");
            if (data != null && !TextUtils.isEmpty(data.code)) {
                if (TextUtils.equals(data.code, "0000")) {
                    A.i(" success");
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(4100, data.msg));
                } else {
                    A.e("fail");
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(-4100,  data.msg));
                }
            }
        }
    };
    /**
     * Favourite request result, mapped the same way as mFollowingCall but to 4200 and -4200.
     */
    private SimpleObserver<DoFollowBackBean> mCollectCall = new SimpleObserver<DoFollowBackBean>() {
        @Override
        public void onError(Throwable e) {
            EventBus.getDefault().post(HandlerUtils.obtainMessage(-4200));
        }
        @Override
        public void onParse(DoFollowBackBean data) {
            A.e("获取信息返回---");
            if (data != null && !TextUtils.isEmpty(data.code)) {
                if (TextUtils.equals(data.code, "0000")) {
                    A.i(" success");
                    //收藏操作成功
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(4200, data.msg));
                } else {
                    A.e("fail");
                    //收藏操作失败
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(-4200, data.msg));
                }
            }
        }
    };
    /**
     * Registering in onStart, which runs before onResume, means the subscriber is in place before
     * onResume starts its load; onStop unregisters it so each start registers it only once.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
