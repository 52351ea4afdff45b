/*
 * Shows the customers the user has marked as favorites in a pull-to-refresh list, and lets the
 * user toggle follow and favorite on each entry. Every network result goes through an observer,
 * which posts an EventBus Message with a code in `what`. Row actions arrive as messages carrying a
 * list position. onMessage runs on the main thread and uses the code either to update the views or
 * to start the next request, so data and control always go through the bus. A successful follow or
 * favorite toggle reloads the list.
 */
package com.ng8.mobile.ui.followcustomer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.zenvito.base.AppLog;
import com.zenvito.base.AppPrefs;
import com.ng.mobile.dialog.CommonHintDialog;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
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
import com.ng8.okhttp.responseBean.MyCollectBean;
import com.ng8.okhttp.retrofit.SimpleObserver;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的收藏界面
 */

public class UIMyCollect extends BaseActivity {
    @BindView(R.id.rv_list_view)
    RecyclerView mRvList;
    @BindView(R.id.ptr_list_view)
    PtrClassicFrameLayout mPtrFrame;
    @BindView(R.id.ll_collect_empty)
    LinearLayout mEmpty;
    @BindView(R.id.rl_root_layout)
    RelativeLayout mRoot;
    /**
     * Holds mDataList by reference, so onMessage refills that same list and calls setData again
     * rather than building a new one.
     */
    private AdapterMyCollect mAdapter;
    /**
     * Set only when a pull refresh begins, so after the initial load it is still null and
     * refreshComplete is skipped.
     */
    private PtrFrameLayout mFrame;
    /**
     * Row positions carried by messages 3900 and 4000 index into this list, so it must match what
     * the adapter currently shows.
     */
    private List<MyCollectBean.MyCollectItemBean> mDataList = new ArrayList<>();
    private ApiRepository mMesModel = ApiRepository.getInstance();
    /**
     * Both dialogs are created on first use and reused afterwards, so their text and listeners are
     * fixed by the first build.
     */
    private CommonHintDialog dialogSucc;
    private CommonHintDialog dialogFail;
    /**
     * Holds the last non-null list received with message 3500, taken from Message.obj by an
     * unchecked cast.
     */
    ArrayList<MyCollectBean.MyCollectItemBean> newCollectList;
    //判断是否为取消收藏操作
    private boolean isCancleFollow;

    /**
     * Turns the favorites-list response into message 3500 with the list, or -3500 with the server
     * text.
     */
    private SimpleObserver<MyCollectBean> mLoadCollectCall = new SimpleObserver<MyCollectBean>() {
        @Override
        public void onParse(MyCollectBean bean) {
            handleCollectResult(bean);
        }

        @Override
        public void onError(Throwable t) {
            super.onError(t);
            if (mFrame != null) {
                mFrame.refreshComplete();
            }
            // Posted with no obj, so case -3500 shows the empty view instead of leaving a stale
            // list.
            EventBus.getDefault().post(HandlerUtils.obtainMessage(-3500));
        }

        public void handleCollectResult(MyCollectBean bean) {
            CommonUtils.hideLoadingDialog();
            if (mFrame != null) {
                mFrame.refreshComplete();
            }
            AppLog.logVerbose("获取信息返回---");
            // A null bean or an empty code posts nothing, so the list and empty view stay as they
            // were.
            if (bean != null && !TextUtils.isEmpty(bean.code)) {
                if (TextUtils.equals(bean.code, "0000")) {
                    AppLog.logInfo( " success");
                    // The data object becomes Message.obj and is cast to ArrayList in case 3500,
                    // so it must be a list of MyCollectItemBean.
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(3500, bean.data));
                }
                else {
                    AppLog.logVerbose("fail");
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(-3500, bean.msg));
                }
            }
        }

    };

    /**
     * Turns a follow toggle result into 4100 or -4100; any thrown error also ends up as -4100.
     */
    private SimpleObserver<DoFollowBackBean> mFollowingCall = new SimpleObserver<DoFollowBackBean>() {
        @Override
        public void onParse(DoFollowBackBean bean) {
            handleFollowResult(bean);
        }

        @Override
        public void onError(Throwable t) {
            EventBus.getDefault().post(HandlerUtils.obtainMessage(-4100));
        }

        public void handleFollowResult(DoFollowBackBean bean) {
            AppLog.logVerbose("获取信息返回---");
            if (bean != null && !TextUtils.isEmpty(bean.code)) {
                if (TextUtils.equals(bean.code, "0000")) {
                    AppLog.logInfo( " success");
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(4100, bean.msg));

                }
                else {
                    AppLog.logVerbose("fail");
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(-4100, bean.msg));

                }
            }
        }

    };
    /**
     * Same pattern as the follow observer, using codes 4200 and -4200 for the favorite toggle.
     */
    private SimpleObserver<DoFollowBackBean> mCollectCall = new SimpleObserver<DoFollowBackBean>() {
        @Override
        public void onParse(DoFollowBackBean bean) {
            handleFollowResult(bean);
        }

        @Override
        public void onError(Throwable t) {
            EventBus.getDefault().post(HandlerUtils.obtainMessage(-4200));
        }

        public void handleFollowResult(DoFollowBackBean bean) {
            AppLog.logVerbose("获取信息返回---");
            if (bean != null && !TextUtils.isEmpty(bean.code)) {
                if (TextUtils.equals(bean.code, "0000")) {
                    AppLog.logInfo( " success");
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(4200, bean.msg));

                }
                else {
                    AppLog.logVerbose("fail");
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(-4200, bean.msg));

                }
            }
        }

    };

    /**
     * 布局id
     */
    @Override
    public int layoutResId() {
        return R.layout.activity_my_collect;
    }

    /**
     * 初始化ui
     */
    @Override
    public void initViews() {
        setTitle(getResources().getString(R.string.my_collect));

        mAdapter = new AdapterMyCollect();
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.setData(mDataList, this);
        mRvList.setAdapter(mAdapter);
        // When offline, no request is sent and message 1800 switches to the empty view.
        if (!CommonUtils.isNetworkConnected(this)) {
            CommonUtils.showNotify(this, getResources().getString(R.string.no_net));
            EventBus.getDefault().post(HandlerUtils.obtainMessage(1800));
        } else {
            // The literal "noCustomerNo" means no customer number is stored; the list request is
            // skipped and only a notice is shown.
            if (!"noCustomerNo".equals(AppPreferences.getCustomerNo())) {
                mMesModel.getMyFavorites(mLoadCollectCall);
            } else {
                CommonUtils.showNotify(this, getResources().getString(R.string.ui_empty_customer_no));
            }
        }
        // 设置下拉刷新回调
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mFrame = frame;
                // The refresh waits 1000 ms and then repeats the same network and customer-number
                // checks as the initial load.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!CommonUtils.isNetworkConnected(UIMyCollect.this)) {
                            CommonUtils.showNotify(UIMyCollect.this, getResources().getString(R.string.no_net));
                            EventBus.getDefault().post(HandlerUtils.obtainMessage(1800));
                        } else {
                            if (!"noCustomerNo".equals(AppPreferences.getCustomerNo())) {
                                mMesModel.getMyFavorites(mLoadCollectCall);
                            } else {
                                CommonUtils.showNotify(UIMyCollect.this, UIMyCollect.this.getResources().getString(R.string.ui_empty_customer_no));
                            }
                        }

                    }
                }, 1000);
            }

        });
        mPtrFrame.setLastUpdateTimeRelateObject(this);

    }

    /**
     * While registered, this receives every Message posted on the default bus, not only those from
     * this screen's observers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message message) {
        switch (message.what) {
            case 3500:
                // A null obj changes nothing. A list of 3 items shows the list and replaces
                // mDataList with those 3. An empty list shows the empty view and keeps the old
                // mDataList contents.
                if (message.obj != null) {
                    newCollectList = (ArrayList<MyCollectBean.MyCollectItemBean>) message.obj;
                    if (newCollectList.size() > 0) {
                        mPtrFrame.setVisibility(View.VISIBLE);
                        mEmpty.setVisibility(View.GONE);
                        mRoot.setBackgroundColor(getResources().getColor(R.color.userinfo_bg));
                        mDataList.clear();
                        mDataList.addAll(newCollectList);
                        mAdapter.setData(mDataList, this);
                    } else {
                        mPtrFrame.setVisibility(View.GONE);
                        mEmpty.setVisibility(View.VISIBLE);
                        mRoot.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                }

                break;
            case 1800:
                AppLog.logInfo("空状态");
                mPtrFrame.setVisibility(View.GONE);
                mEmpty.setVisibility(View.VISIBLE);
                mRoot.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case -3500:
                AppLog.logInfo("请求数据失败");
                String err = (String) message.obj;
                mPtrFrame.setVisibility(View.GONE);
                mEmpty.setVisibility(View.VISIBLE);
                mRoot.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case 3900:
                AppLog.logInfo("关注");
                // obj must be an Integer within mDataList's range, otherwise get throws.
                int postionfollow = (Integer) message.obj;
                MyCollectBean.MyCollectItemBean itemBeanFollow = mDataList.get(postionfollow);
                // Only the exact string "true" counts as followed; null or any other value sends a
                // request with "true".
                if ("true".equals(itemBeanFollow.followed)) {
                    mMesModel.followCustomer(mFollowingCall, itemBeanFollow.customerNo, "false");

                } else {
                    mMesModel.followCustomer(mFollowingCall, itemBeanFollow.customerNo, "true");

                }

                break;
            case 4000:
                AppLog.logInfo("收藏");
                int postionCollect = (Integer) message.obj;
                MyCollectBean.MyCollectItemBean itemBeanCollect = mDataList.get(postionCollect);
                if ("true".equals(itemBeanCollect.favorited)) {
                    // Set before the request is sent, so the 4200 handler can tell removal from
                    // addition.
                    isCancleFollow = true;
                    mMesModel.favoriteCustomer(mCollectCall, itemBeanCollect.customerNo, "false");

                } else {
                    isCancleFollow = false;
                    mMesModel.favoriteCustomer(mCollectCall, itemBeanCollect.customerNo, "true");

                }
                break;
            case 4100:
                AppLog.logInfo("关注成功");
                if (dialogSucc == null) {
                    dialogSucc = new CommonHintDialog(this, "17", getString(R.string.follow_success), "", new CommonHintDialog.ActionListener() {
                        @Override
                        public void onCancelClick() {
                            dialogSucc.dismiss();
                        }

                        @Override
                        public void onConfirmClick() {
                            // With AppPrefs.iUnionPay, this screen and the UIMyFollowCustomer
                            // instance are both closed. That instance must be set at this point.
                            if (AppPrefs.iUnionPay) {
                                UIMyFollowCustomer.instance.finish();
                                UIMyCollect.this.finish();
                            } else {
                                Intent intent = new Intent();
                                Bundle bundle1 = UIMyCollect.this.getIntent().getExtras();
                                String fromWhereTxt = UIMyCollect.this.getIntent().getStringExtra("from");
                                // Defaults to 21 when there are no extras or no businessType key.
                                // For example, 94 prepares NFC and opens UIConsumeNfc, and 93
                                // opens UIConsumeDuty. Both checks come before the "from" test, so
                                // "member" only selects UIMemberConsume for other types.
                                int businessType = 21;
                                if (bundle1 != null) {
                                    businessType = bundle1.getInt("businessType", 21);
                                }

                                if (businessType == 93) {

                                    intent.setClass(UIMyCollect.this, UIConsumeDuty.class);

                                } else if (businessType == 94) {
                                    NfcHelper.prepare(UIMyCollect.this);
                                    intent.setClass(UIMyCollect.this, UIConsumeNfc.class);
                                } else if ("member".equals(fromWhereTxt)) {

                                    intent.setClass(UIMyCollect.this, UIMemberConsume.class);
                                } else {
                                    intent.setClass(UIMyCollect.this, UIConsume.class);

                                }
                                // Forwards the resolved type, including the default 21, to
                                // whichever screen was chosen.
                                intent.putExtra("businessType", businessType);
                                UIMyCollect.this.startActivity(intent);
                                UIMyCollect.this.finish();
                            }

                        }
                    });
                }

                dialogSucc.show();
                // Reloads while the dialog is open, so the row's followed state is refreshed
                // through message 3500.
                mMesModel.getMyFavorites(mLoadCollectCall);
                break;
            case -4100:

                AppLog.logInfo("关注失败");
                if (dialogFail == null) {
                    dialogFail = new CommonHintDialog(UIMyCollect.this, "EIGHT", getString(R.string.follow_failed), "", () -> dialogFail.dismiss());

                }
                dialogFail.show();
                break;
            case 4200:
                AppLog.logInfo("收藏成功");
                String collectSuc = (String) message.obj;
                // The notice depends on isCancleFollow, not on the server text in obj.
                if (isCancleFollow) {
                    CommonUtils.showNotify("取消收藏成功");
                } else {
                    CommonUtils.showCollectNotify();
                }

                // Reloads so every row's favorited flag matches the server after the toggle.
                mMesModel.getMyFavorites(mLoadCollectCall);
                break;
            case -4200:
                AppLog.logInfo("收藏失败");
                String collectFail = (String) message.obj;

                break;

            default:
                break;
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop: results posted while the screen is stopped are not
        // delivered, and onStart itself sends no reload.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
