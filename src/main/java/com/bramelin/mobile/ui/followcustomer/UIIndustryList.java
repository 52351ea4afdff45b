/*
 * Shows a paged list of merchants for the industry code taken from the launching intent, and lets
 * the user search it by name, follow or unfollow a row, and favorite or unfavorite a row. Paged
 * and searched list requests all report to the single observer mLoadPreferMerchantCall, whose
 * onParse uses pageNo, clickSearch and the search box text to choose between replacing and
 * appending rows. Follow and favorite taps arrive as EventBus messages carrying a row position,
 * and the shared fields mFollowBean and mCollectbean carry the tapped row from the request to its
 * reply. Follow replies call onMessage directly, while favorite replies are posted through
 * EventBus, so they are handled only between onStart and onStop.
 */
package com.bramelin.mobile.ui.followcustomer;

import com.ng8.mobile.ui.followcustomer.UIMyCollect;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.A;
import com.zenvito.base.AppPrefs;
import com.dornenex.mobile.dialog.RigntsHintDialog;
import com.bramelin.mobile.AppConfig;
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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 行业详情列表
 */
public class UIIndustryList extends BaseActivity {
    /**
     * Sent as the page size of every paged request, and also used as the full-page test: a page of
     * 50 rows keeps the trailing marker row, while a page of 23 drops it.
     */
    private final int PAGE_SIZE = 50;//一个页数
    /**
     * Marker row kept at the end of the list after a full page; the append branch removes it
     * before adding rows and adds it back afterwards, so the list holds at most one.
     */
    private MyPreferMerchantItemBean lastItem = new MyPreferMerchantItemBean(true);
    @BindView(R.id.rv_list_view)
    RecyclerView mRvList;
    @BindView(R.id.ptr_list_view)
    PtrClassicFrameLayout mPtrFrame;
    @BindView(R.id.iv_header_right_btn)
    ImageView mCollectImg;
    @BindView(R.id.ll_industry_empty)
    LinearLayout mEmpty;
    @BindView(R.id.tv_empty)
    TextView mEmptyRemind;
    @BindView(R.id.et_enter_customer_name)
    EditText mNameInput;
    @BindView(R.id.rl_root_layout)
    RelativeLayout mRoot;
    /**
     * Each dialog is built on first use and then reused; dialogFail keeps the text it was first
     * built with.
     */
    private RigntsHintDialog dialogFail, dialogSucc;
    /**
     * Row positions carried in follow and favorite messages index into this list.
     */
    private List<MyPreferMerchantItemBean> mDataList = new ArrayList<>();
    private AdapterPreferMerchant mAdapter;
    private String industryCode;//行业编号
    private MobileExtraserverModel mMesModel = MobileExtraserverModel.getInstance();
    /**
     * One-based page number: onResume resets it to 1 and message 1 raises it before each next-page
     * request.
     */
    private int pageNo = 1;
    /**
     * Set by a search click and cleared on every resume and next-page request; while set, every
     * response takes the replace branch rather than the append branch.
     */
    private boolean clickSearch;
    /**
     * Holds the followed state from before the tap; failure paths restore the row from it, and
     * message 4100 uses it to choose a toast or the success dialog.
     */
    private boolean isfollow;//是否是已被关注状态
    /**
     * Row whose follow request is in flight; a second tap before the reply replaces it.
     */
    private MyPreferMerchantItemBean mFollowBean;
    /**
     * Row whose favorite request is in flight; message 4200 writes the new value into this row.
     */
    private MyPreferMerchantItemBean mCollectbean;
    /**
     * Holds the favorited state from before the tap, which decides what 4200 writes: true before
     * the tap leads to "false".
     */
    private boolean isCancleFollow;//是否是取消收藏


    @Override
    public int layoutResId() {
        return R.layout.activity_industry_category_list;
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        industryCode=intent.getStringExtra("industryCode");
        setTitle(intent.getStringExtra("title"));
        mCollectImg.setVisibility(View.VISIBLE);
        mCollectImg.setImageResource(R.drawable.ico_favorite);
        mAdapter = new AdapterPreferMerchant();
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.setData(mDataList, this);
        mRvList.setAdapter(mAdapter);
    }

    /**
     * Reloads from page 1 on every return to this screen. A page 1 response clears the earlier
     * rows before its rows are added.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!Tools.isNetAvail(this)) {
            EventBus.getDefault().post(HandlerUtils.obtainMessage(1800));
        } else {//每次页面返回 重新请求
            pageNo = 1;
            clickSearch = false;
            // Page number and size are sent as strings; with pageNo at 1, the reply clears the old
            // rows before adding new ones.
            mMesModel.loadRreferMerchantDataForPage("", industryCode, "" + pageNo, "" + PAGE_SIZE, mLoadPreferMerchantCall);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message message) {
        switch (message.what) {
            case 1800://网络错误
                A.i("空状态");
                Tools.showNotify(this, getString(R.string.no_net));
                mPtrFrame.setVisibility(View.GONE);
                mEmpty.setVisibility(View.VISIBLE);
                mRoot.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case 1://分页
                // The page number goes up before the request, so the reply sees pageNo above 1 and
                // appends rather than clears.
                pageNo++;
                clickSearch = false;
                mMesModel.loadRreferMerchantDataForPage("", industryCode, "" + pageNo, "" + PAGE_SIZE, mLoadPreferMerchantCall);
                break;
            case 3900://关注
                A.i("关注");
                // obj must be a boxed int that is a valid index into mDataList.
                int position = (int) message.obj;
                final MyPreferMerchantItemBean bean = mDataList.get(position);
                // The local flag flips before the request is sent. Failure or error paths
                // restore it; the list is not redrawn until 4100, so the row shows the old
                // state.
                if ("true".equals(bean.followed)) {
                    isfollow = true;
                    bean.followed = "false";
                } else {
                    isfollow = false;
                    bean.followed = "true";
                }
                mFollowBean = bean;
                // Sends the already-flipped value, so the request asks for the opposite of the
                // pre-tap state.
                mMesModel.followingCustomer(mFollowingCall, bean.customerNo, bean.followed);
                break;
            case 4100://关注返回
                // Redraws rows so the flipped value, now confirmed, becomes visible.
                mAdapter.notifyDataSetChanged();
                // isfollow true means the row was followed before the tap, so success here was an
                // unfollow and only a toast is shown.
                if (isfollow) {
                    Tools.showNotify(this, "取消关注成功");
                } else {
                    if (dialogSucc == null) {
                        dialogSucc = new RigntsHintDialog(this, "17", getString(R.string.follow_success), "",
                                new RigntsHintDialog.CommonCallback() {
                                    @Override
                                    public void handleCancel() {
                                        dialogSucc.dismiss();
                                    }

                                    @Override
                                    public void handleConfirm() {
                                        // Under AppPrefs.iUnionPay, both this screen and
                                        // UIMyFollowCustomer.instance are finished; otherwise the
                                        // next screen is chosen from the businessType extra.
                                        if (AppPrefs.iUnionPay) {//如果是联动版本
                                            UIMyFollowCustomer.instance.finish();
                                            finish();
                                        } else {
                                            Intent intent = new Intent();
                                            // Without a businessType extra the purchase type is
                                            // used, which leads to UIConsume.
                                            int businessType = getIntent().getIntExtra("businessType", AppConfig.BUSINESS_TYPE_PURCHASE);
                                            if (businessType == AppConfig.BUSINESS_TYPE_SM) {
                                                intent.setClass(UIIndustryList.this, UIConsumeDuty.class);
                                            } else {
                                                intent.setClass(UIIndustryList.this, UIConsume.class);
                                            }
                                            intent.putExtra("businessType", businessType);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }
                                });
                    }
                    dialogSucc.show();
                }
                break;
            case 4000://收藏
                int position1 = (int) message.obj;
                mCollectbean = mDataList.get(position1);//获取收藏状态
                // The status sent is the opposite of the current favorited value; unlike follow,
                // the row itself is not changed until the 4200 reply.
                String status = "true";//收藏的状态  true 是收藏     false 是取消收藏
                if ("true".equals(mCollectbean.favorited)) {//以前是被收藏的
                    isCancleFollow = true;
                    status = "false";
                } else {
                    isCancleFollow = false;
                    status = "true";
                }
                mMesModel.collectCustomer(mCollectCall, mCollectbean.customerNo, status);
                break;

            // Runs only after a "0000" favorite reply, so the row changes only when the server
            // accepted the request.
            case 4200://收藏
                if (isCancleFollow) {//取消状态
                    mCollectbean.favorited = "false";
                    Tools.showNotify("取消收藏成功");
                } else {//收藏状态
                    Tools.showCollectNotify();
                    mCollectbean.favorited = "true";
                }
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Click handler for the header back button, the search button and the header right icon, wired
     * up by the binding class.
     */
    @OnClick({R.id.tv_header_left_btn, R.id.tv_start_search,R.id.iv_header_right_btn})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_search://搜索
                if (!Tools.isNetAvail(this)) {
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(1800));
                } else {
                    String inputName = Tools.s(mNameInput);
                    // An empty name sends no request and only shows a reminder, so the list stays
                    // as it was.
                    if (TextUtils.isEmpty(inputName)) {
                        Tools.showNotify(getString(R.string.empty_name_remind));
                        return;
                    }
                    // Set before the request so its reply takes the replace branch rather than
                    // appending to paged rows.
                    clickSearch = true;
                    // The search request carries no page arguments, and its result replaces the
                    // whole list.
                    mMesModel.loadRreferMerchantData(mLoadPreferMerchantCall, inputName, industryCode);
                }
                break;
            case R.id.iv_header_right_btn://收藏列表的事件
                startActivity(new Intent(this, UIMyCollect.class));
                break;
            case R.id.tv_header_left_btn:
                finish();
        }
    }

    /**
     * Shared by paged and search requests, so every reply is sorted out from state held in the
     * activity.
     */
    private SimpleObserver<JSONEntity<ArrayList<MyPreferMerchantItemBean>>> mLoadPreferMerchantCall = new SimpleObserver<JSONEntity<ArrayList<MyPreferMerchantItemBean>>>() {
        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // Any request error shows the no-network empty state through message 1800.
            EventBus.getDefault().post(HandlerUtils.obtainMessage(1800));
        }

        @Override
        public void onParse(JSONEntity<ArrayList<MyPreferMerchantItemBean>> response) {
            Tools.closeDialog();
            if ("0000".equals(response.getCode())) {
                final String inputName = Tools.s(mNameInput);
                ArrayList<MyPreferMerchantItemBean> list = response.getData();
                // b is true only for plain paging, meaning empty input and no search clicked since the last paged request.
                boolean b = TextUtils.isEmpty(inputName) && !clickSearch;
                boolean isEmpty = list == null || list.isEmpty();
                if (!b) {//点击了搜索
                    // An empty search result shows the server message and leaves the root
                    // background as it was.
                    if (isEmpty) {
                        mPtrFrame.setVisibility(View.GONE);
                        mEmpty.setVisibility(View.VISIBLE);
                        mEmptyRemind.setText(response.getMsg());
                    } else {//有数据
                        mDataList.clear();
                        mDataList.addAll(list);
                        mAdapter.notifyDataSetChanged();
                        mPtrFrame.setVisibility(View.VISIBLE);
                        mEmpty.setVisibility(View.GONE);
                    }
                } else {//没有搜索
                    if (isEmpty) {
                        mPtrFrame.setVisibility(View.GONE);
                        mEmpty.setVisibility(View.VISIBLE);
                        mRoot.setBackgroundColor(getResources().getColor(R.color.white));
                        mEmptyRemind.setText(response.getMsg());
                    } else {
                        // Only page 1 clears, so returning to the screen does not duplicate rows,
                        // while pages 2 and later append.
                        if (pageNo == 1) {
                            mDataList.clear();
                        }
                        mDataList.remove(lastItem);
                        mDataList.addAll(list);
                        mDataList.add(lastItem);
                        // A short page is taken as the end: 50 rows keeps the marker after the new
                        // rows, while 12 rows removes it.
                        if (list.size()<PAGE_SIZE) {
                            mDataList.remove(lastItem);
                        }
                        mAdapter.notifyDataSetChanged();
                        mPtrFrame.setVisibility(View.VISIBLE);
                        mEmpty.setVisibility(View.GONE);
                        mRoot.setBackgroundColor(getResources().getColor(R.color.userinfo_bg));
                    }
                }
            } else {
                // A code other than "0000" hides the list, shows the server message in the empty
                // view and also shows it as a toast.
                String message = response.getMsg();
                mPtrFrame.setVisibility(View.GONE);
                mEmpty.setVisibility(View.VISIBLE);
                mEmptyRemind.setText(message);
                mRoot.setBackgroundColor(color(R.color.white));
                Tools.showNotify(getBaseContext(), message);
            }
        }
    };
    /**
     * 关注请求
     */
    private SimpleObserver<DoFollowBackBean> mFollowingCall = new SimpleObserver<DoFollowBackBean>() {//关注
        @Override
        public void onParse(DoFollowBackBean response) {
            // On success, onMessage is called directly rather than posted, so 4100 runs even when
            // the activity is not registered.
            if (TextUtils.equals(response.code, "0000")) {//成功
                UIIndustryList.this.onMessage(HandlerUtils.obtainMessage(4100, response.msg));
            } else {
                // Puts back the pre-tap value; the list is not redrawn here, and it never showed
                // the flipped value.
                mFollowBean.followed = isfollow ? "true" : "false";
                if (dialogFail == null) {
                    String msg = response.msg;
                    if (TextUtils.isEmpty(msg)) {
                        msg = getString(R.string.follow_failed);
                    }
                    dialogFail = new RigntsHintDialog(UIIndustryList.this, "EIGHT", msg, "",
                            new RigntsHintDialog.CancelCallback() {
                                @Override
                                public void handleCancel() {
                                    dialogFail.dismiss();
                                }
                            });
                }
                dialogFail.show();
            }
        }

        @Override
        public void onError(Throwable e) {
            // An error restores the pre-tap value without telling the user.
            mFollowBean.followed = isfollow ? "true" : "false";
        }
    };

    private SimpleObserver<DoFollowBackBean> mCollectCall = new SimpleObserver<DoFollowBackBean>() {//收藏
        @Override
        public void onParse(DoFollowBackBean response) {
            // A null reply or an empty code is ignored, and no message is shown.
            if (response == null || TextUtils.isEmpty(response.code)) return;
            if (TextUtils.equals(response.code, "0000")) {//成功
                // Posted through EventBus, so 4200 is handled only while the activity is
                // registered.
                EventBus.getDefault().post(HandlerUtils.obtainMessage(4200, response.msg));
            } else {
                String msg = response.msg;
                Tools.showNotify(getBaseContext(), msg);
            }
        }

        @Override
        public void onError(Throwable e) {
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with the unregister in onStop, which keeps one registration for
        // each visible period.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


}
