/*
 * Screen that shows the user's followed merchant, a paged grid of industry categories with a dot
 * indicator, and a province/city picker fed by device location. Each network observer turns its
 * response into an android Message and posts it on EventBus, and onMessage dispatches on what on
 * the main thread: a positive code for success, the negated code for failure. The activity is
 * registered with EventBus only between onStart and onStop, and onResume refetches industries and
 * the followed merchant. Location runs permission grant → startLocate → message 3400/-3400 →
 * findRegion → message 3600 → setData → findCities → city picker.
 */
package com.ng8.mobile.ui.followcustomer;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.AppLog;
import com.ng.mobile.dialog.CommonHintDialog;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.adptr.IndustryCategoryAdapter;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.client.bean.extra.AreaBean;
import com.ng8.mobile.model.ApiRepository;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.LocationHelper;
import com.ng8.mobile.utils.PermissionHelper;
import com.ng8.mobile.utils.PermissionUtils;
import com.ng8.mobile.widget.DoubleSpinner;
import com.ng8.mobile.widget.ScrollerObjectPicker;
import com.ng8.okhttp.responseBean.City;
import com.ng8.okhttp.responseBean.DoFollowBackBean;
import com.ng8.okhttp.responseBean.FollowBean;
import com.ng8.okhttp.responseBean.FollowingCustomer;
import com.ng8.okhttp.responseBean.IndustryCategoryBean;
import com.ng8.okhttp.responseBean.IndustryCategoryGridBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.MyLocationBean;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

/**
 * 页面描述：已关注商户
 */

public class UIMyFollowCustomer extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Made visible with a favorite icon in initViews; tapping it opens UIMyCollect with the same
     * businessType and from extras.
     */
    @BindView(R.id.iv_header_right_btn)
    ImageView mCollectImg;//查看我的收藏

    @Override
    @OnClick({R.id.iv_header_right_btn, R.id.rl_change_locate, R.id.tv_cancle_follow_btn, R.id.tv_double_choose_finish, R.id.tv_double_choose_cancel, R.id.tv_start_search})
    public void onClick(View view) {
        // The new intent copies the launching intent, extras included, so the next screen gets the
        // same extras; businessType falls back to 21 when the extra is absent.
        Intent intent = new Intent(getIntent());
        int businessType = getIntent().getIntExtra("businessType", 21);
        String mFrom = getIntent().getStringExtra("from");
        switch (view.getId()) {
            case R.id.iv_header_right_btn:
                intent.putExtra("businessType", businessType);
                intent.putExtra("from", mFrom);
                intent.setClass(this, UIMyCollect.class);
                startActivity(intent);
                break;
            case R.id.rl_change_locate:
                // The keyboard is hidden first so it does not sit over the full-screen area
                // picker.
                HandlerUtils.hideKeyboard(UIMyFollowCustomer.this);
                if (mDoubleWindow != null) {
                    mDoubleWindow.showAtLocation(mVLine, Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.tv_cancle_follow_btn:
                if (followbean != null) {
                    // Sends the string "false" as the follow flag for the current merchant's
                    // customerNo; the result arrives in mFollowingCall as message 4100 or -4100.
                    // followbean is non-null only after a 3800 message that carried a merchant.
                    addSubscription(mMexModel.followCustomer(mFollowingCall, followbean.customerNo, "false"));
                }
                break;
            case R.id.tv_double_choose_finish:
                HandlerUtils.hideKeyboard(UIMyFollowCustomer.this);
                // The label becomes the province name directly followed by the city name. cityCode
                // is saved even if no new city was picked, so it keeps the value set by message
                // 3600 or the last endSelect.
                if (mCity != null && mProvince != null) {
                    mCurrentCity.setText(mProvince.getText() + mCity.getText());
                }
                AppPreferences.setCityCode(this, cityCode);
                mDoubleWindow.dismiss();
                break;
            case R.id.tv_double_choose_cancel:
                HandlerUtils.hideKeyboard(UIMyFollowCustomer.this);
                if (mDoubleWindow != null && mDoubleWindow.isShowing()) {
                    mDoubleWindow.dismiss();
                }
                break;
            case R.id.tv_header_left_btn:
                finish();
                break;
            case R.id.tv_start_search://开始搜索
                // Searching needs a non-blank name; the trimmed text is passed as
                // recommendedCustomerName, otherwise only a notice is shown.
                if (!TextUtils.isEmpty(mNameInput.getText().toString().trim())) {
                    intent.putExtra("businessType", businessType);
                    intent.putExtra("from", mFrom);
                    intent.setClass(this, UIPreferMerchantList.class);
                    intent.putExtra("recommendedCustomerName", mNameInput.getText().toString().trim());
                    startActivity(intent);
                }else{
                    CommonUtils.showNotify(getString(R.string.empty_remind));
                }
                break;
        }

    }

    @Override
    public int layoutResId() {
        return R.layout.follow_customer_layout;
    }

    @Override
    public void initViews() {
        setTitle(getResources().getString(R.string.my_follow));
        CommonUtils.reportStatus(this,"load_mine_my_settle_card");
        // Static reference to the most recently initialised instance of this screen.
        instance = this;
        mCollectImg.setVisibility(View.VISIBLE);
        mCollectImg.setImageResource(R.drawable.ico_favorite);
        // Builds the popup and pickers before the permission request, because a granted permission
        // can start the location flow that ends in setData, which fills those pickers.
        initPopWindow();
        requestPermission(getString(R.string.permission_content_trade));
        // The GPS prompt appears only when GPS is off, the activity is not finishing, and either
        // stored coordinate is empty.
        if (!CommonUtils.isGpsEnabled(this) && !isFinishing() && (TextUtils.isEmpty(AppPreferences.getCustomerLatitude()) || TextUtils.isEmpty(AppPreferences.getCustomerLongitude()))) {
            CommonUtils.showGpsDialog(this);
        }
    }

    /**
     * 申请权限
     *
     */
    private void requestPermission(final String permission) {
        // Asks for phone state and fine location under request code 18, passing the given
        // rationale text through to the denial dialog.
        String[] perList = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION};
        PermissionUtils.requestPermissions(UIMyFollowCustomer.this, 18, permission, perList,
                new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // The forced close dismisses any location error dialog regardless of
                        // stored location data before locating starts.
                        closeLocErrDialog(true);
                        startLocate();
                    }

                    @Override
                    public void onDenied() {
                        PermissionHelper.getInstance().showConfirmDialog(UIMyFollowCustomer.this, permission);
                    }
                });
    }

    public static UIMyFollowCustomer instance;
    @BindView(R.id.current_city)
    TextView mCurrentCity;//当前定位的城市
    @BindView(R.id.rl_dot)
    RelativeLayout mRlDot;//导航容器
    @BindView(R.id.iv_red)
    ImageView mRedDot;//小红点
    @BindView(R.id.ll_gray_dot)
    LinearLayout mGrayDot;//导航容器
    @BindView(R.id.vp_industry_category)
    ViewPager mVpIndustryCategory;//行业分类
    @BindView(R.id.ll_follow_customer)
    LinearLayout mFollowCustomer;//关注商户信息
    @BindView(R.id.tv_customer_store_name)
    TextView mCustomerName;//关注商户名称
    @BindView(R.id.tv_customer_store_tag)
    TextView mCustomerTag;//关注商户行业
    @BindView(R.id.tv_customer_store_amount)
    TextView mCustomerAmount;//关注商户限额
    @BindView(R.id.tv_customer_store_address)
    TextView mCustomerAddress;//关注商户地址
    @BindView(R.id.tv_customer_store_state)
    TextView mCustomerState;//关注商户状态
    @BindView(R.id.ll_serivice_fee)
    LinearLayout mLlServiceFee;//商户服务费
    @BindView(R.id.tv_service_fee)
    TextView mTvServiceFee;//服务费
    @BindView(R.id.ll_industyr_category)
    LinearLayout mLlSettleCard;//绑定行业类别
    @BindView(R.id.et_enter_customer_name)
    EditText mNameInput;// 输入商户
    @BindView(R.id.tv_cancle_follow_btn)
    Button mCancleBtn;//取消关注
    @BindView(R.id.rl_change_locate)
    RelativeLayout mChangeLocate;//变更定位
    @BindView(R.id.rl_follow_nothing)
    LinearLayout mFollowNothing;//未关注商户

    private ArrayList<IndustryCategoryGridBean> mDataList = new ArrayList<>();
    /**
     * Set by message 3800; null means no merchant is followed, which shows the empty layout
     * instead of the card.
     */
    private FollowingCustomer followbean;//关注商户信息

    private String locMsgErr = "999#";
    /**
     * Pixel distance between the left edges of the first two gray dots, measured after layout in
     * initDot; onPageScrolled multiplies it to place the red dot.
     */
    private int mPitch;//间距
    private DoubleSpinner mDoubleChooser;
    private PopupWindow mDoubleWindow;
    private ScrollerObjectPicker mParentPicker;
    private ScrollerObjectPicker mSubPicker;
    /**
     * Cities of the current province in the same order as the entries given to mSubPicker, so a
     * picker index can index this list.
     */
    private List<City.DataBean> cityByCode = new ArrayList<>();
    private ArrayList<AreaBean> provinceList = new ArrayList<>();//省
    private City.DataBean mCity;//选中的市
    private AreaBean mProvince;//选中的省

    private ApiRepository mMexModel = ApiRepository.getInstance();
    private String provinceCode = "11";
    /**
     * Code of the city to save; written by message 3600 and by the city picker's endSelect, and
     * stored by the finish button.
     */
    private String cityCode;

    /**
     * Builds the full-screen area popup once; both of its buttons route to this activity's
     * onClick.
     */
    public void initPopWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_double_choose, null);
        // The final false makes the popup non-focusable; back presses reach onKeyDown, which
        // closes the popup first.
        mDoubleWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        mDoubleWindow.setOutsideTouchable(true);//触摸屏幕其他区域是否关闭
        mDoubleWindow.setAnimationStyle(R.style.pop_anim_style);
        contentView.findViewById(R.id.tv_double_choose_finish).setOnClickListener(this);
        contentView.findViewById(R.id.tv_double_choose_cancel).setOnClickListener(this);
        TextView titleText = (TextView) contentView.findViewById(R.id.tv_double_choose_title);
        titleText.setText(R.string.choose_area);
        mDoubleChooser = (DoubleSpinner) contentView.findViewById(R.id.dp_date_picker);
        mParentPicker = mDoubleChooser.getParentPicker();
        mSubPicker = mDoubleChooser.getSubPicker();

        // Only the city picker reports selections here; mProvince is set only in setData.
        mSubPicker.setOnSelectListener(new ScrollerObjectPicker.OnSelectListener() {
            @Override
            public void endSelect(int id, String code, String text) {
                // The picker id is used as an index into cityByCode, which depends on
                // mFindCityObserver giving the picker and the list the same data.
                mCity = cityByCode.get(id);
                cityCode = code;
            }

            @Override
            public void selecting(int id, String code, String text) {

            }
        });
    }

    /**
     * 根据省父级code获取省数据
     *
     * @param code
     */
    private void setData(String code) {
        // The two arrays are parallel: index i of the names matches index i of the codes, and the
        // loop reads both with the same index.
        String[] province_array = getResources().getStringArray(R.array.province_array);
        String[] province_code = getResources().getStringArray(R.array.province_code);
        if (provinceList.size() > 0) {
            provinceList.clear();
        }
        for (int i = 0; i < province_array.length; i++) {
            // Keeps every province whose code equals the given prefix; with unique codes that is
            // one entry.
            if (province_code[i].equals(code)) {
                provinceList.add(new AreaBean(province_array[i], province_code[i]));
            }
        }
        mParentPicker.setData(provinceList);
        mParentPicker.setDefault(0);
        // Precondition: at least one code must match, otherwise provinceList is empty and get(0)
        // throws IndexOutOfBoundsException.
        mProvince = provinceList.get(0);
        // Cities load asynchronously; the city picker and cityByCode are filled later in
        // mFindCityObserver.onParse.
        GatewayService.getInstance().findCities(mProvince.getAreaCode(), mFindCityObserver);

    }

    private GatewayEncryptionSimpleObserver<City> mFindCityObserver = new GatewayEncryptionSimpleObserver<City>() {
        @Override
        public void onParse(City response) {
            // A null or empty city list leaves the previous list and picker contents unchanged.
            if (response.data != null && !response.data.isEmpty()) {
                cityByCode.clear();
                cityByCode.addAll(response.data);
                mSubPicker.setData(response.data);
                mSubPicker.setDefault(0);
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        @Override
        public void onCompleted() {
        }
    };

    private void initListener() {
        mVpIndustryCategory.addOnPageChangeListener(this);
    }

    private IndustryCategoryAdapter pagerAdapter = null;

    /**
     * 用来设置小圆点指示器
     */
    private void initDot(int dotCount) {
        // Clears the old dots so a repeated 4300 message does not stack indicators.
        mGrayDot.removeAllViews();
        // Each dot is a d8 square and every dot after the first gets a d8 left margin, so the
        // pitch is normally twice d8; for d8 = 16px the second dot starts 32px after the first,
        // giving mPitch 32.
        int mWidth = getResources().getDimensionPixelSize(R.dimen.d8);
        for (int i = 0; i < dotCount; i++) {
            ImageView dotImage = new ImageView(this);
            dotImage.setImageResource(R.drawable.dot_normal_gray);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mWidth, mWidth);
            if (i != 0) {
                params.leftMargin = mWidth;
            }
            dotImage.setLayoutParams(params);
            mGrayDot.addView(dotImage);
            // The listener is attached in the second-to-last iteration and runs after layout, when
            // all dots exist. With one dot the count never equals zero after an add, so no
            // listener is attached and mPitch keeps its old value (0 at first).
            if (mGrayDot.getChildCount() == dotCount - 1) {
                mGrayDot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mPitch = mGrayDot.getChildAt(1).getLeft() - mGrayDot.getChildAt(0).getLeft();
                        // The removal call exists only from API 16, so below that the listener
                        // stays and remeasures on each layout pass.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            mGrayDot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
            }
        }
    }

    private void initFragments(ArrayList<IndustryCategoryGridBean> mList, int dotCount) {
        // With zero pages no adapter is set and the pager keeps whatever it had.
        if (dotCount > 0) {
            pagerAdapter = new IndustryCategoryAdapter(getSupportFragmentManager(), mList, dotCount);
            mVpIndustryCategory.setAdapter(pagerAdapter);
            // Setting the offscreen limit to the page count keeps every category page alive
            // instead of recreating pages while swiping.
            mVpIndustryCategory.setOffscreenPageLimit(dotCount);
            mVpIndustryCategory.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.d5));
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Moves the red dot in step with the swipe: pitch 32, position 1, offset 0.5 gives 32 +
        // round(16) = 48px.
        int move = mPitch * position + Math.round(mPitch * positionOffset);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRedDot.getLayoutParams();
        layoutParams.leftMargin = move;
        mRedDot.setLayoutParams(layoutParams);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void destroy() {


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means messages posted while the screen is
        // stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Puts the red dot back on the first page before the industry request rebuilds the pager.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRedDot.getLayoutParams();
        //移动起始位置
        layoutParams.leftMargin = 0;
        mRedDot.setLayoutParams(layoutParams);
        initListener();//初始化监听器
        // Without a network connection only a notice is shown and neither request is sent.
        if (!CommonUtils.isNetworkConnected(this)) {
            CommonUtils.showNotify(this, getResources().getString(R.string.no_net));
        } else {
            addSubscription(GatewayService.getInstance().getIndustries(mIndustryCategoryObserver));
            addSubscription(GatewayService.getInstance().getMyFollowing(mFollowObserver));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    //我的关注
    private GatewayEncryptionSimpleObserver<JSONEntity<FollowBean>> mFollowObserver = new GatewayEncryptionSimpleObserver<JSONEntity<FollowBean>>() {
        @Override
        public void onParse(JSONEntity<FollowBean> response) {
            handleFollowResult(response);
        }

        // hideProgress runs first. Code "0000" posts 3800 with the followed merchant, which may be
        // null; any other code posts -3800 with the server message; a null response or empty code
        // posts nothing.
        public void handleFollowResult(JSONEntity<FollowBean> response) {
            hideProgress();
            if (response != null && !TextUtils.isEmpty(response.getCode())) {
                if (TextUtils.equals(response.getCode(), "0000")) {
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(3800, response.getData().getFollowingCustomer()));
                } else {
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(-3800, response.getMsg()));
                }
            }
        }
    };
    //获取行业分类数据
    private GatewayEncryptionSimpleObserver<IndustryCategoryBean> mIndustryCategoryObserver = new GatewayEncryptionSimpleObserver<IndustryCategoryBean>() {
        @Override
        public void onParse(IndustryCategoryBean response) {
            handleIndustryCategoryResult(response);
        }


        // Same pattern as the follow result: "0000" posts 4300 with the whole bean, other codes
        // post -4300 with its msg, and a null response or empty code posts nothing.
        public void handleIndustryCategoryResult(IndustryCategoryBean response) {
            hideProgress();
            if (response != null && !TextUtils.isEmpty(response.code)) {
                if (TextUtils.equals(response.code, "0000")) {
                    AppLog.logVerbose("response-----" + response.toString());
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(4300, response));
                } else {
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(-4300, response.msg));
                }
            }
        }
    };

    //取消关注
    private SimpleObserver<DoFollowBackBean> mFollowingCall = new SimpleObserver<DoFollowBackBean>() {
        @Override
        public void onParse(DoFollowBackBean response) {
            handleFollowingResult(response);
        }

        // A transport error posts -4100 with no text; onMessage shows the same retry notice for it
        // as for a server failure.
        @Override
        public void onError(Throwable e) {
            EventBus.getDefault().post(HandlerUtils.obtainMessage(-4100));
        }

        // Server code "0000" posts 4100, any other non-empty code posts -4100 with the message,
        // and a null response or empty code posts nothing.
        public void handleFollowingResult(DoFollowBackBean response) {
            AppLog.logVerbose("获取信息返回---");
            if (response != null
                    && !TextUtils.isEmpty(response.code)) {
                if (TextUtils.equals(response.code, "0000")) {
                    AppLog.logInfo(" success");
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(4100, response.msg));
                } else {
                    AppLog.logVerbose("fail");
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(-4100, response.msg));
                }
            }
        }
    };

    /**
     * 回调
     *
     * @param message
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message message) {
        // Runs on the main thread whatever thread posted, so every case may touch views directly.
        switch (message.what) {
            case 4300://获取行业类别
                IndustryCategoryBean bean = (IndustryCategoryBean) message.obj;
                mRlDot.setVisibility(View.VISIBLE);
                mRedDot.setVisibility(View.VISIBLE);
                // Eight categories fit on a page, so the page count is the ceiling of size/8: 16
                // items give 2 pages, 17 give 17/8 + 1 = 3.
                int dotPage = bean.data.size() % 8 == 0 ? bean.data.size() / 8 : bean.data.size() / 8 + 1;
                initDot(dotPage);//设置指示器
                initListener();
                mDataList.clear();
                mDataList.addAll(bean.data);
                initFragments(bean.data, dotPage);
                break;
            case -4300:
                AppLog.logVerbose("请求数据失败");
                if (!TextUtils.isEmpty((String) message.obj)) {
                    CommonUtils.showNotify((String) message.obj);
                } else {
                    CommonUtils.showNotify("获取行业数据失败");
                }
                break;
            case 3800://获取关注商户成功
                // The cast accepts null, which switches to the not-following layout.
                followbean = ((FollowingCustomer) message.obj);
                if (followbean == null) {
                    mFollowNothing.setVisibility(View.VISIBLE);
                    mFollowCustomer.setVisibility(View.GONE);
                } else {
                    mFollowNothing.setVisibility(View.GONE);
                    mFollowCustomer.setVisibility(View.VISIBLE);
                    mCustomerName.setText(followbean.customerName);
                    mCustomerTag.setText(followbean.industryName);
                    mCustomerTag.setText(followbean.industryName);
                    mCustomerAmount.setText(getString(R.string.select_limit, followbean.industrySingleLimit));
                    mCustomerAddress.setText(followbean.regionName);
                    // enabled is compared as the string "true"; any other value, null included,
                    // draws the card in gray with the state label visible.
                    if ("true".equals(followbean.enabled)) {
                        mCustomerState.setVisibility(View.INVISIBLE);//启用
                        mCustomerName.setTextColor(getResources().getColor(R.color._333333));
                        mCustomerTag.setTextColor(getResources().getColor(R.color._16AD48));
                        mCustomerTag.setBackgroundResource(R.drawable.shape_round_green);
                        mCustomerAmount.setTextColor(getResources().getColor(R.color._16AD48));
                        // The fee text comes from AppPreferences.serviceFee, not from the
                        // merchant; both branches show the same value and differ only in color.
                        mTvServiceFee.setText(getString(R.string.follow_service_fee, AppPreferences.serviceFee));
                        mTvServiceFee.setTextColor(getResources().getColor(R.color._16AD48));
                        mCustomerAddress.setTextColor(getResources().getColor(R.color._999999));
                    } else {
                        mCustomerState.setVisibility(View.VISIBLE);//禁用
                        mCustomerName.setTextColor(getResources().getColor(R.color._CCCCCC));
                        mCustomerTag.setTextColor(getResources().getColor(R.color._CCCCCC));
                        mCustomerTag.setBackgroundResource(R.drawable.shape_round_gray);
                        mCustomerAmount.setTextColor(getResources().getColor(R.color._CCCCCC));
                        mTvServiceFee.setText(getString(R.string.follow_service_fee, AppPreferences.serviceFee));
                        mTvServiceFee.setTextColor(getResources().getColor(R.color._CCCCCC));
                        mCustomerAddress.setTextColor(getResources().getColor(R.color._CCCCCC));
                    }
                }
                break;
            case -3800://获取关注商户失败
                String msg = (String) message.obj;
                if (!TextUtils.isEmpty(msg)) {
                    CommonUtils.showNotify(this, "获取关注商户失败：" + msg);
                } else {
                    CommonUtils.showNotify(this, "获取关注商户失败");
                }
                break;
            case 4100://取消关注成功
                AppLog.logInfo("取消关注成功");
                CommonUtils.showNotify("取消关注成功");
                // After a successful unfollow the following list is fetched again, so the card
                // updates through a new 3800 message.
                addSubscription(GatewayService.getInstance().getMyFollowing(mFollowObserver));
                break;
            case -4100://取消关注失败
                AppLog.logInfo("取消关注失败");
                CommonUtils.showNotify("取消关注失败，请重试");
                break;
            case 3600://定位返回
                MyLocationBean.bean bean1 = (MyLocationBean.bean) message.obj;
                // Both the city code and name must be non-empty; otherwise the label, saved code
                // and pickers stay as they were.
                if (!TextUtils.isEmpty(bean1.code) && !TextUtils.isEmpty(bean1.name)) {
                    cityCode = bean1.code;
                    AppPreferences.setCityCode(this, bean1.code);
                    mCurrentCity.setText(bean1.name);
                    // The province key is the first two characters of the city code; a code
                    // shorter than two characters would throw here.
                    setData(bean1.code.substring(0, 2));
                    // The change-location row is clickable only after a successful lookup; message
                    // -3600 makes it unclickable again.
                    mChangeLocate.setClickable(true);
                }
                break;
            case -3600:
                mCurrentCity.setText("定位失败");
                mChangeLocate.setClickable(false);
                String msg1 = (String) message.obj;
                if (!TextUtils.isEmpty(msg1)) {
                    CommonUtils.showNotify(msg1);
                } else {
                    CommonUtils.showNotify("获取城市定位失败");
                }
                break;
            case -3400://定位失败
                hideProgress();
                // After a location failure the region lookup still runs, with empty longitude and
                // latitude.
                addSubscription(GatewayService.getInstance().findRegion(mLocationObserver, "", ""));
                break;
            case 3400://定位成功
                // Passes the stored longitude before the latitude, then stops locateTimer if it is
                // still subscribed.
                addSubscription(GatewayService.getInstance().findRegion(mLocationObserver, AppPreferences.getCustomerLongitude(), AppPreferences.getCustomerLatitude()));
                if (locateTimer != null && !locateTimer.isUnsubscribed()) {
                    locateTimer.unsubscribe();
                }
                break;
        }
    }

    Subscription locateTimer;

    private GatewayEncryptionSimpleObserver<MyLocationBean> mLocationObserver = new GatewayEncryptionSimpleObserver<MyLocationBean>() {
        @Override
        public void onParse(MyLocationBean response) {
            handleLocationResult(response);
        }

        @Override
        public void onError(Throwable e) {
            // Posts -3600 with no message, so onMessage shows its default city location failure
            // notice.
            super.onError(e);
            EventBus.getDefault().post(HandlerUtils.obtainMessage(-3600));
        }

        // "0000" posts 3600 with response.data, other codes post -3600 with msg, and a null
        // response or empty code posts nothing.
        public void handleLocationResult(MyLocationBean response) {
            hideProgress();
            AppLog.logVerbose("请求定位城市返回");
            if (response != null && !TextUtils.isEmpty(response.code)) {
                if (TextUtils.equals(response.code, "0000")) {
                    AppLog.logVerbose("response-----" + response.toString());
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(3600, response.data));
                } else {
                    AppLog.logVerbose("fail");
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(-3600, response.msg));
                }
            }
        }
    };

    /**
     * 开始定位
     */
    private void startLocate() {
        // Asks LocationHelper for a fix only when it reports one is needed or no location data is
        // stored yet.
        if (LocationHelper.getInstance().needLocate() || TextUtils.isEmpty(AppPreferences.getLocateData())) {
            LocationHelper.getInstance().getLocation();
        }
    }

    private CommonHintDialog dialog;


    /**
     * 关闭定位失败提示框
     *
     * @param isForce
     */
    private void closeLocErrDialog(boolean isForce) {
        // Dismisses the dialog only when stored location data exists or the caller forces it, and
        // only if it is showing.
        if (!TextUtils.isEmpty(AppPreferences.getLocateData()) || isForce) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes an open area popup and consumes the key; otherwise normal back
            // handling applies.
            if (mDoubleWindow != null && mDoubleWindow.isShowing()) {
                mDoubleWindow.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
