/*
 * Shows the customers recommended for one industry code, taken from the launching intent, and lets
 * the user search them by name, follow or favorite one, and go on to a consume screen after a
 * follow. onResume asks for page 1 and EventBus message 1 asks for the next page, while the search
 * button sends one unpaged name query. Every list response goes through mLoadPreferMerchantCall
 * into mDataList, the list shared with AdapterPreferMerchant. Messages 3900 and 4000 carry a row
 * position and start a follow or favorite request, whose observers report back as 4100 and 4200.
 * The activity is registered with EventBus only between onStart and onStop.
 */
package com.ng8.mobile.ui.followcustomer;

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

import com.zenvito.base.AppLog;
import com.zenvito.base.AppPrefs;
import com.ng.mobile.dialog.CommonHintDialog;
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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索商户
 */
public class UIIndustryList extends BaseActivity {

    /**
     * Filled by UIIndustryList_ViewBinding from the layout, which also sets these view fields back
     * to null in unbind.
     */
    @BindView(R.id.rv_list_view)
    RecyclerView mRvList;
    @BindView(R.id.ptr_list_view)
    PtrClassicFrameLayout mPtrFrame;

    /**
     * Made visible in initViews; tapping it opens UIMyCollect.
     */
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

    private AdapterPreferMerchant mAdapter;
    /**
     * Sent as the page size and compared with each returned page to tell whether more pages
     * follow.
     */
    private final int PAGE_SIZE = 50;
    /**
     * Value of followed before the last follow toggle: true means the toggle was an unfollow.
     */
    private boolean isfollow;
    private boolean clickSearch;

    /**
     * Footer row for paged lists. The same instance is removed and re-added on each page, so the
     * list holds at most one footer.
     */
    private MyPreferMerchantItemBean lastItem = new MyPreferMerchantItemBean(true);
    /**
     * The adapter gets this list through setItems, so every change here must be followed by
     * notifyDataSetChanged.
     */
    private List<MyPreferMerchantItemBean> mDataList = new ArrayList<>();
    private ApiRepository mMesModel = ApiRepository.getInstance();
    private String industryCode;
    /**
     * One-based; reset to 1 in onResume and raised by message 1.
     */
    private int pageNo = 1;
    /**
     * followposition and followItem keep the row of the pending follow request for the 4100
     * handler and the restore in the follow observer.
     */
    private int followposition;
    private MyPreferMerchantItemBean followItem;
    /**
     * Both dialogs are built the first time they are needed and reused after that, so dialogFail
     * keeps the text of the failure that created it.
     */
    private CommonHintDialog dialogSucc;
    private CommonHintDialog dialogFail;
    /**
     * isCancleFollow and mCollectbean keep the pending favorite toggle until message 4200 applies
     * it.
     */
    private boolean isCancleFollow;
    private MyPreferMerchantItemBean mCollectbean;

    /**
     * 加载商户
     */
    private SimpleObserver<JSONEntity<ArrayList<MyPreferMerchantItemBean>>> mLoadPreferMerchantCall = new SimpleObserver<JSONEntity<ArrayList<MyPreferMerchantItemBean>>>() {
        // Receives both the paged results and the name search results.
        @Override
        public void onParse(JSONEntity<ArrayList<MyPreferMerchantItemBean>> data) {
            handleMerchantList(data);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // On a failed request, posts 1800, which shows the empty view with the no-network
            // notice.
            EventBus.getDefault().post(HandlerUtils.obtainMessage(1800));
        }

        public void handleMerchantList(JSONEntity<ArrayList<MyPreferMerchantItemBean>> data) {
            CommonUtils.hideLoadingDialog();
            String code = data.getCode();
            // Only code "0000" fills the list; any other code shows the server message in the
            // empty view and as a notification.
            if ("0000".equals(code)) {
                // The input is read when the response arrives. Text left in the box therefore
                // sends even a paged response down the search branch, which replaces the list and
                // adds no footer.
                String searchName = CommonUtils.getTextNoSpaces(mNameInput);
                List<MyPreferMerchantItemBean> tmpList = data.getData();
                // clickSearch is set by the search button and cleared when a paged request is
                // sent (resume or next page). Until then, every response takes this
                // replace-the-list branch.
                boolean isNameSearch = !TextUtils.isEmpty(searchName) || clickSearch;//是否是搜索操作
                boolean noDataLeft = tmpList == null || tmpList.isEmpty();//是否没有合适的数据可以显示
                if (isNameSearch) {
                    if (noDataLeft) {
                        //给个空状态,并显示接口的提示语句
                        mPtrFrame.setVisibility(View.GONE);
                        mEmpty.setVisibility(View.VISIBLE);
                        // Unlike the paged branch below, the search branch leaves the root
                        // background as it is.
                        mEmptyRemind.setText(data.getMsg());
                    } else {
                        //给个列表,显示搜索到的结果
                        mDataList.clear();
                        // Search results replace the whole list and do not reset pageNo.
                        mDataList.addAll(tmpList);
                        mAdapter.notifyDataSetChanged();
                        mPtrFrame.setVisibility(View.VISIBLE);
                        mEmpty.setVisibility(View.GONE);
                    }
                } else {
                    if (noDataLeft) {
                        mPtrFrame.setVisibility(View.GONE);
                        mEmpty.setVisibility(View.VISIBLE);
                        // White background for the empty view; the filled list uses userinfo_bg
                        // instead.
                        mRoot.setBackgroundColor(getResources().getColor(R.color.white));
                        mEmptyRemind.setText(data.getMsg());
                    } else {
                        // Footer handling for paged loads. Drop the footer, append the page, then
                        // re-add it. Example: a page of 50 keeps the footer, while a page of 37
                        // removes it as the last page. Page 1 replaces the rows loaded before.
                        if (pageNo == 1) {
                            mDataList.clear();
                        }
                        mDataList.remove(lastItem);
                        mDataList.addAll(tmpList);
                        mDataList.add(lastItem);
                        if (tmpList.size() < PAGE_SIZE) {//说明已经是最后一页了
                            mDataList.remove(lastItem);
                        }
                        mAdapter.notifyDataSetChanged();
                        mPtrFrame.setVisibility(View.VISIBLE);
                        mEmpty.setVisibility(View.GONE);
                        mRoot.setBackgroundColor(getResources().getColor(R.color.userinfo_bg));
                    }
                }
            } else {
                // A failed code clears nothing from mDataList; it only hides the list behind the
                // empty view.
                String msg = data.getMsg();
                mPtrFrame.setVisibility(View.GONE);
                mEmpty.setVisibility(View.VISIBLE);
                mEmptyRemind.setText(msg);
                mRoot.setBackgroundColor(color(R.color.white));
                CommonUtils.showNotify(getBaseContext(), msg);
            }
        }
    };

    @Override
    public int layoutResId() {
        return R.layout.activity_industry_category_list;
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        // industryCode goes with every list request; title only sets the header.
        industryCode = intent.getStringExtra("industryCode");
        String title = intent.getStringExtra("title");
        setTitle(title);
        mCollectImg.setVisibility(View.VISIBLE);
        mCollectImg.setImageResource(R.drawable.ico_favorite);
        mAdapter = new AdapterPreferMerchant();
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps this list and this activity, presumably so it can post the messages
        // handled in onMessage.
        mAdapter.setItems(mDataList,this);
        mRvList.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onStart has already registered the activity, so the 1800 post reaches onMessage.
        if (!CommonUtils.isNetworkConnected(this)) {
            EventBus.getDefault().post(HandlerUtils.obtainMessage(1800));
        } else {
            // Each resume reloads from page 1 with an empty name, which replaces any earlier
            // search results.
            pageNo = 1;
            clickSearch = false;
            mMesModel.searchRecommendCustomersPaged("", industryCode, pageNo + "", PAGE_SIZE + "", mLoadPreferMerchantCall);
        }
    }

    /**
     * Runs on the main thread for EventBus posts; handleFollow also calls it directly with 4100.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message message) {
        switch (message.what) {
            case 1://加载下一页
                // The page number rises before the request is sent, so the response goes to the
                // append path for pages above 1.
                pageNo++;
                clickSearch = false;
                mMesModel.searchRecommendCustomersPaged("", industryCode, pageNo + "", PAGE_SIZE + "", mLoadPreferMerchantCall);
                break;
            case 1800://空状态
                AppLog.logInfo("空状态");
                CommonUtils.showNotify(this, getString(R.string.no_net));
                mPtrFrame.setVisibility(View.GONE);
                mEmpty.setVisibility(View.VISIBLE);
                mRoot.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case 3900://关注
                AppLog.logInfo("关注");
                // message.obj must be an Integer index into mDataList as it stands now.
                followposition = (int) message.obj;
                MyPreferMerchantItemBean item = this.mDataList.get(followposition);
                // The flag is flipped locally before the request. isfollow records the old state,
                // so true means this was an unfollow; a failure or error restores it.
                if ("true".equals(item.followed)) {
                    isfollow = true;
                    item.followed = "false";
                } else {
                    isfollow = false;
                    item.followed = "true";
                }
                // Kept so the follow observer can undo the flip on this same item.
                followItem = item;
                mMesModel.followCustomer(mFollowingCall, item.customerNo, item.followed);
                break;
            case 4000: //收藏
                // Unlike a follow, a favorite does not change the item here; favorited changes
                // only when 4200 confirms success.
                int position = (int) message.obj;
                mCollectbean = this.mDataList.get(position);
                String flag = "";
                if ("true".equals(mCollectbean.favorited)) {
                    flag = "false";
                    isCancleFollow = true;
                } else {
                    flag = "true";
                    isCancleFollow = false;
                }
                mMesModel.favoriteCustomer(mCollectCall, mCollectbean.customerNo, flag);
                break;
            case 4200: //收藏反馈
                if (isCancleFollow) {
                    mCollectbean.favorited = "false";
                    CommonUtils.showNotify("取消收藏成功");
                } else {
                    CommonUtils.showCollectNotify();
                    mCollectbean.favorited = "true";
                }
                mAdapter.notifyDataSetChanged();
                break;
            case 4100: //关注反馈
                // Only one row can stay followed. Example: with 3 rows and followposition 1, rows
                // 0 and 2 become "false" and row 1 keeps the value set by 3900.
                for (int i = 0; i < mDataList.size(); i++) {
                    if (i != followposition)
                        mDataList.get(i).followed = "false";
                }
                mAdapter.notifyDataSetChanged();
                // After an unfollow a toast is shown; after a follow the success dialog opens.
                if (this.isfollow) {
                    CommonUtils.showNotify(this, "取消关注成功");
                } else {
                    if (dialogSucc == null) {
                        dialogSucc = new CommonHintDialog(this, "17", getString(R.string.follow_success), "", new CommonHintDialog.ActionListener() {
                            @Override
                            public void onCancelClick() {
                                dialogSucc.dismiss();
                            }

                            @Override
                            public void onConfirmClick() {
                                // When AppPrefs.iUnionPay is set, both this page and the
                                // follow-customer page close, through its static instance.
                                if (AppPrefs.iUnionPay) {//直接关闭关注页面返回
                                    UIMyFollowCustomer.instance.finish();
                                    UIIndustryList.this.finish();
                                } else {
                                    Intent intent = new Intent();
                                    // businessType defaults to 21. A value of 93 opens
                                    // UIConsumeDuty, 94 prepares NFC and opens UIConsumeNfc, and
                                    // any other value opens UIMemberConsume when "from" is
                                    // "member", or UIConsume otherwise.
                                    int businessType = getIntent().getIntExtra("businessType", 21);
                                    String aFrom = getIntent().getStringExtra("from");
                                    if(businessType == 93){
                                        intent.setClass(UIIndustryList.this, UIConsumeDuty.class);
                                    } else if (businessType == 94){
                                        NfcHelper.prepare(UIIndustryList.this);
                                        intent.setClass(UIIndustryList.this, UIConsumeNfc.class);
                                    }else if ("member".equals(aFrom)) {
                                        intent.setClass(UIIndustryList.this, UIMemberConsume.class);
                                    } else {
                                        intent.setClass(UIIndustryList.this, UIConsume.class);
                                    }
                                    // The chosen business type is passed on, and this page closes
                                    // after the consume screen starts.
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
        }
    }

    /**
     * Observer for follow requests started by message 3900.
     */
    private SimpleObserver<DoFollowBackBean> mFollowingCall = new SimpleObserver<DoFollowBackBean>() {
        @Override
        public void onParse(DoFollowBackBean data) {
            handleFollow(data);
        }

        @Override
        public void onError(Throwable e) {
            // Sets followed back to its value before the toggle.
            followItem.followed = isfollow ? "true" : "false";
        }

        public void handleFollow(DoFollowBackBean data) {
            if (TextUtils.equals(data.code, "0000")) {
                // On success this calls onMessage directly with 4100 rather than posting through
                // EventBus.
                onMessage(HandlerUtils.obtainMessage(4100, data.msg));
            } else {
                followItem.followed = isfollow ? "true" : "false";
                if (dialogFail == null) {
                    String failinfo = data.msg;
                    // Falls back to the follow_failed string when the server sends no message.
                    if (TextUtils.isEmpty(failinfo)) {//接口没有返回失败语句，显示默认失败语句
                        failinfo = UIIndustryList.this.getString(R.string.follow_failed);
                    }
                    dialogFail = new CommonHintDialog(UIIndustryList.this, "EIGHT", failinfo, "", new CommonHintDialog.CancelListener() {
                        @Override
                        public void handleCancel() {
                            dialogFail.dismiss();
                        }
                    });
                }
                dialogFail.show();
            }
        }
    };


    /**
     * Observer for favorite requests. Errors are ignored, so favorited keeps its old value.
     */
    private SimpleObserver<DoFollowBackBean> mCollectCall = new SimpleObserver<DoFollowBackBean>() {
        @Override
        public void onParse(DoFollowBackBean data) {
            handleCollect(data);
        }

        @Override
        public void onError(Throwable e) {

        }

        public void handleCollect(DoFollowBackBean data) {
            // A missing response or an empty code is dropped without notice.
            if (data == null || TextUtils.isEmpty(data.code))
                return;
            if (TextUtils.equals(data.code, "0000")) {
                // Posted through EventBus, so 4200 is handled on the main thread while the
                // activity is registered.
                EventBus.getDefault().post(HandlerUtils.obtainMessage(4200, data.msg));
            } else {
                CommonUtils.showNotify(getBaseContext(), data.msg);
            }
        }
    };

    @Override
    @OnClick({R.id.tv_header_left_btn, R.id.iv_header_right_btn, R.id.tv_start_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_header_left_btn:
                finish();
                break;
            case R.id.iv_header_right_btn:
                // Passes this page's "from" extra on to the favorites page.
                String from = getIntent().getStringExtra("from");
                Intent intent = new Intent(this, UIMyCollect.class);
                intent.putExtra("from", from);
                startActivity(intent);
                break;
            case R.id.tv_start_search:
                if (!CommonUtils.isNetworkConnected(this)) {
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(1800));
                    return;
                }
                String info = CommonUtils.getTextNoSpaces(mNameInput);
                // An empty name is rejected before any request is sent.
                if (TextUtils.isEmpty(info)) {
                    CommonUtils.showNotify(getString(R.string.empty_name_remind));
                    return;
                }
                // Set before the request so that the response replaces the list through the search
                // branch.
                clickSearch = true;
                // Unpaged search by name within the same industry code.
                mMesModel.searchRecommendCustomers(mLoadPreferMerchantCall, info,
                        industryCode);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration matches the unregister in onStop. Messages posted while the activity is
        // stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


}
