/*
 * Loads recommended customers for the name passed in the intent, and lets the user toggle follow
 * and favorite on each row. Every network reply becomes an android Message with a numeric code,
 * posted on the default EventBus. onMessage, registered between onStart and onStop, does all the
 * UI work for those codes. Lists load in onResume, on pull-to-refresh and after each successful
 * follow or favorite, and whether a loaded list is shown depends on static AppPreferences flags
 * set before each request. Messages 3900 and 4000 carry a row position and start the toggles;
 * confirming the follow-success dialog closes the screen or opens a payment screen.
 */
package com.ng8.mobile.ui.followcustomer;

import android.content.Context;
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

import com.zenvito.base.AppLog;
import com.zenvito.base.AppPrefs;
import com.ng.mobile.dialog.CommonHintDialog;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.adptr.AdapterPreferMerchant;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.model.ApiRepository;
import com.ng8.mobile.ui.consume.UIConsume;
import com.ng8.mobile.ui.consumeduty.UIConsumeDuty;
import com.ng8.mobile.ui.consumenfc.UIConsumeNfc;
import com.ng8.mobile.ui.memberconsume.UIMemberConsume;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.NfcHelper;
import com.ng8.okhttp.responseBean.DoFollowBackBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.MyPreferMerchantItemBean;
import com.ng8.okhttp.retrofit.SimpleObserver;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UIPreferMerchantList extends BaseActivity {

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
     * The adapter is given this same list instance, so onMessage refills it in place with clear
     * and addAll and then calls notifyDataSetChanged, instead of replacing the field.
     */
    private List<MyPreferMerchantItemBean> mDataList = new ArrayList<>();
    /**
     * Frame from the most recent pull-to-refresh; it stays null until the first pull, which is why
     * the observer checks it before calling refreshComplete.
     */
    private PtrFrameLayout mFrame;
    private ApiRepository mMesModel = ApiRepository.getInstance();
    ArrayList<MyPreferMerchantItemBean> newOrderList;
    private CommonHintDialog dialogSucc;
    private CommonHintDialog dialogFail;
    /**
     * Search key read from the intent in initViews and reused for every reload; getStringExtra
     * gives null when the extra is absent.
     */
    private String recommendedCustomerName;

    @Override
    public void initViews() {
        setTitle(getResources().getString(R.string.preferred_merchant));
        mCollectImg.setVisibility(View.VISIBLE);
        mCollectImg.setImageResource(R.drawable.ico_favorite);
        recommendedCustomerName = getIntent().getStringExtra("recommendedCustomerName");

        mAdapter = new AdapterPreferMerchant();
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.setItems(mDataList, this);
        mRvList.setAdapter(mAdapter);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mFrame = frame;
                // A pull clears isPosConnected and sets isPrinting, so the reply passes the
                // isPrinting check in handleResult and the list is shown; nothing in this class
                // resets isPrinting afterwards, so later replies pass that check too.
                AppPreferences.isPosConnected = false;
                AppPreferences.isPrinting = true;
                // The request starts one second after the pull begins, posted to the UI thread
                // through the frame's postDelayed.
                mPtrFrame.postDelayed(this::refreshData, 1000);
            }

            private void refreshData() {
                if (!CommonUtils.isNetworkConnected((Context) UIPreferMerchantList.this)) {
                    CommonUtils.showNotify(UIPreferMerchantList.this, getResources().getString(R.string.no_net));
                    // With no network the request is skipped, and message 1800 switches the screen
                    // to the empty layout.
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(1800));
                    return;
                }
                mMesModel.searchRecommendCustomers(mLoadPreferMerchantCall, recommendedCustomerName, "");
            }
        });
        mPtrFrame.setLastUpdateTimeRelateObject(this);
    }

    /**
     * Shared by onResume, pull-to-refresh and the follow and favorite success paths. Besides
     * refreshComplete and hideLoadingDialog it touches no views; the list reaches the screen only
     * as message 3700 or -3700.
     */
    private SimpleObserver<JSONEntity<ArrayList<MyPreferMerchantItemBean>>> mLoadPreferMerchantCall = new SimpleObserver<JSONEntity<ArrayList<MyPreferMerchantItemBean>>>() {
        @Override
        public void onParse(JSONEntity<ArrayList<MyPreferMerchantItemBean>> object) {
            handleResult(object);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            if (mFrame != null) {
                mFrame.refreshComplete();
            }
            // Errors post -3700 with no obj, so onMessage reads a null message string and shows
            // the empty layout.
            EventBus.getDefault().post(HandlerUtils.obtainMessage(-3700));
        }

        public void handleResult(JSONEntity<ArrayList<MyPreferMerchantItemBean>> response) {
            // The loading dialog is hidden and any pull frame is completed before the code is
            // checked, so both happen even when the reply is dropped by the flag checks below.
            CommonUtils.hideLoadingDialog();
            if (mFrame != null) {
                mFrame.refreshComplete();
            }
            // A null reply or an empty code posts nothing, which leaves the screen as it was.
            if (response != null && !TextUtils.isEmpty(response.getCode())) {
                if (TextUtils.equals(response.getCode(), "0000")) {
                    if (response.getData() != null && response.getData().size() > 0) {
                        // With code "0000" and data, the list is forwarded only while one of these
                        // flags is true; if all are false the result is dropped. isSignatureDone
                        // is cleared after one use, so through that branch only the first fetch
                        // after it is set gets through.
                        if (AppPreferences.isPosConnected) {
                            EventBus.getDefault().post(HandlerUtils.obtainMessage(3700, response.getData()));
                        } else if (AppPreferences.isPrinting) {
                            EventBus.getDefault().post(HandlerUtils.obtainMessage(3700, response.getData()));
                        } else if (AppPreferences.isSignatureDone) {
                            AppPreferences.isSignatureDone = false;
                            EventBus.getDefault().post(HandlerUtils.obtainMessage(3700, response.getData()));
                        }
                    } else {
                        // Code "0000" with a null or empty list is handled like a failure: -3700
                        // with the server message shows the empty layout.
                        EventBus.getDefault().post(HandlerUtils.obtainMessage(-3700, response.getMsg()));
                    }
                } else {
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(-3700, response.getMsg()));
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Set before the request so that a load started here passes the isSignatureDone branch of
        // handleResult even when the other two flags are false; handleResult clears it again on
        // use.
        AppPreferences.isSignatureDone = true;
        if (!CommonUtils.isNetworkConnected((Context) this)) {
            CommonUtils.showNotify(this, getResources().getString(R.string.no_net));
            EventBus.getDefault().post(HandlerUtils.obtainMessage(1800));
            return;
        }
        // Runs on every resume, so the list also reloads after returning from UIMyCollect.
        mMesModel.searchRecommendCustomers(mLoadPreferMerchantCall, recommendedCustomerName, "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message message) {
        String str = "";

        switch (message.what) {
            case 3700:
                if (message.obj != null) {
                    // handleResult posts 3700 only with a non-empty list, so for messages from
                    // that source the empty branch below is not taken.
                    newOrderList = (ArrayList<MyPreferMerchantItemBean>) message.obj;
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
            case -3700:
                AppLog.logInfo("请求数据失败");
                str = (String) message.obj;
                // Failure and the no-network code 1800 end in the same empty layout on a white
                // background.
                mPtrFrame.setVisibility(View.GONE);
                mEmpty.setVisibility(View.VISIBLE);
                mRoot.setBackgroundColor(getResources().getColor(R.color.white));
                break;

            case 1800:
                AppLog.logInfo("空状态");
                mPtrFrame.setVisibility(View.GONE);
                mEmpty.setVisibility(View.VISIBLE);
                mRoot.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case 3900:
                AppLog.logInfo("关注");
                // obj is the row position in mDataList. The request asks for the opposite of the
                // row's followed string: "true" sends "false", and any other value, null included,
                // sends "true".
                int position = (int) message.obj;
                MyPreferMerchantItemBean bean = mDataList.get(position);
                //判断是否已经关注,true代表已经关注,false代表未关注
                if ("true".equals(bean.followed)) {
                    mMesModel.followCustomer(mFollowingCall, bean.customerNo, "false");
                } else {
                    mMesModel.followCustomer(mFollowingCall, bean.customerNo, "true");
                }
                break;
            case 4000:
                AppLog.logInfo("收藏");
                // Same toggle as for follow, using the row's favorited string: "true" sends
                // "false", anything else sends "true".
                int positionCollect = (int) message.obj;
                MyPreferMerchantItemBean beanCollect = mDataList.get(positionCollect);
                //判断是否已经收藏,true代表已经收藏,false代表未收藏
                if ("true".equals(beanCollect.favorited)) {
                    mMesModel.favoriteCustomer(mCollectCall, beanCollect.customerNo, "false");
                } else {
                    mMesModel.favoriteCustomer(mCollectCall, beanCollect.customerNo, "true");
                }
                break;

            case 4100:
                AppLog.logInfo("关注成功");
                str = (String) message.obj;
                // The success dialog and its listener are built on the first 4100 and reused; the
                // listener reads the intent each time it is confirmed.
                if (dialogSucc == null) {
                    dialogSucc = new CommonHintDialog(UIPreferMerchantList.this, "17", getResources().getString(R.string.follow_success), "", new CommonHintDialog.ActionListener() {
                        @Override
                        public void onCancelClick() {
                            dialogSucc.dismiss();
                        }

                        @Override
                        public void onConfirmClick() {
                            // With AppPrefs.iUnionPay, both this screen and
                            // UIMyFollowCustomer.instance are closed. Otherwise the flow continues
                            // to a payment screen chosen from the intent.
                            if (AppPrefs.iUnionPay) {
                                UIMyFollowCustomer.instance.finish();
                                finish();
                            } else {
                                Intent intent = new Intent();
                                // businessType defaults to 21 when absent. 93 opens UIConsumeDuty,
                                // 94 prepares NFC and opens UIConsumeNfc, and any other value
                                // opens UIMemberConsume when from is "member" or UIConsume
                                // otherwise; the same businessType is forwarded as an extra.
                                int businessType = getIntent().getIntExtra("businessType", 21);
                                String from = getIntent().getStringExtra("from");
                                if (businessType == 93) {
                                    intent.setClass(UIPreferMerchantList.this, UIConsumeDuty.class);
                                } else if (businessType == 94) {// 发起NFC
                                    NfcHelper.prepare(UIPreferMerchantList.this);
                                    intent.setClass(UIPreferMerchantList.this, UIConsumeNfc.class);
                                } else {
                                    if ("member".equals(from)) {
                                        intent.setClass(UIPreferMerchantList.this, UIMemberConsume.class);
                                    } else {
                                        intent.setClass(UIPreferMerchantList.this, UIConsume.class);
                                    }

                                }
                                intent.putExtra("businessType", businessType);
                                startActivity(intent);
                                finish();
                            }
                        }
                    });

                }
                // show is called on every 4100, so each successful follow opens the same dialog
                // again.
                dialogSucc.show();
                // Setting isSignatureDone lets this reload through handleResult even if neither
                // other flag is set, so the row's new follow state appears.
                AppPreferences.isSignatureDone = true;
                mMesModel.searchRecommendCustomers(mLoadPreferMerchantCall, recommendedCustomerName, "");

                break;
            case 4200:
                AppLog.logInfo("收藏成功");
                str = (String) message.obj;
                CommonUtils.showCollectNotify();
                // Same reload as after a follow, so the row's new favorite state appears.
                AppPreferences.isSignatureDone = true;
                mMesModel.searchRecommendCustomers(mLoadPreferMerchantCall, recommendedCustomerName, "");
                break;

            case -4100:
                AppLog.logInfo("关注失败");
                str = (String) message.obj;
                if (dialogFail == null) {
                    // Built once; its single-method listener only dismisses it.
                    dialogFail = new CommonHintDialog(this, "EIGHT", getString(R.string.follow_failed), "", () -> dialogFail.dismiss());
                }

                dialogFail.show();
                break;
            case -4200:
                AppLog.logInfo("收藏失败");
                str = (String) message.obj;
                CommonUtils.showNotify("操作失败，请重试");
                break;
            default:
                break;
        }
    }

    /**
     * Follow result: "0000" posts 4100 with the message, any other non-empty code posts -4100 with
     * the message, and a thrown error posts -4100 with no obj; a null reply or empty code posts
     * nothing.
     */
    private SimpleObserver<DoFollowBackBean> mFollowingCall = new SimpleObserver<DoFollowBackBean>() {
        @Override
        public void onParse(DoFollowBackBean object) {
            handleResult(object);
        }

        @Override
        public void onError(Throwable e) {
            EventBus.getDefault().post(HandlerUtils.obtainMessage(-4100));
        }

        public void handleResult(DoFollowBackBean response) {
            AppLog.logVerbose("获取信息返回---");
            if (response == null || TextUtils.isEmpty(response.code)) {
                return;
            }
            if (TextUtils.equals(response.code, "0000")) {
                AppLog.logInfo(" success");
                EventBus.getDefault().post(HandlerUtils.obtainMessage(4100, response.msg));
            } else {
                AppLog.logVerbose("fail");
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-4100, response.msg));
            }
        }
    };

    /**
     * Same flow as mFollowingCall, using 4200 and -4200 for favorite results.
     */
    private SimpleObserver<DoFollowBackBean> mCollectCall = new SimpleObserver<DoFollowBackBean>() {
        @Override
        public void onParse(DoFollowBackBean object) {
            handleResult(object);
        }

        @Override
        public void onError(Throwable e) {
            EventBus.getDefault().post(HandlerUtils.obtainMessage(-4200));
        }

        public void handleResult(DoFollowBackBean response) {
            AppLog.logVerbose("获取信息返回---");
            if (response == null || TextUtils.isEmpty(response.code)) {
                return;
            }
            if (TextUtils.equals(response.code, "0000")) {
                AppLog.logInfo(" success");
                EventBus.getDefault().post(HandlerUtils.obtainMessage(4200, response.msg));
            } else {
                AppLog.logVerbose("fail");
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-4200, response.msg));
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits onMessage to the visible screen;
        // onResume runs after onStart, so its reply can be delivered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public int layoutResId() {
        return R.layout.activity_industry_list;
    }


    @Override
    @OnClick({R.id.iv_header_right_btn, R.id.tv_header_left_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_header_left_btn:
                finish();
                break;
            case R.id.iv_header_right_btn:
                // The favorites screen receives the same from extra this screen got, or null if
                // there was none.
                String from = getIntent().getStringExtra("from");
                Intent intent = new Intent(this, UIMyCollect.class);
                intent.putExtra("from", from);
                startActivity(intent);
                break;
        }

    }
}
