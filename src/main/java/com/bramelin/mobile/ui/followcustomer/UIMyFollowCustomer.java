/*
 * Runs the "my follow" screen, which shows the one merchant the user follows, a paged grid of
 * industry categories, and the current location city with a province and city picker popup. Each
 * network callback is a SimpleObserver that turns the reply into a Message with a numeric what
 * code and posts it on EventBus. onMessage, registered only between onStart and onStop, handles
 * that Message on the main thread and updates the views. initViews builds the popup and asks for
 * permissions; a location grant starts locating, which then leads to a city lookup. onResume
 * starts the category request and the follow request. mProvince, mCity, cityByCode and cityCode
 * are shared by setData, the city observer, the picker listener and the finish button.
 */
package com.bramelin.mobile.ui.followcustomer;

import com.ng8.mobile.ui.followcustomer.UIMyCollect;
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

import com.zenvito.base.A;
import com.dornenex.mobile.dialog.RigntsHintDialog;
import com.bramelin.mobile.AppConfig;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.bramelin.mobile.adptr.IndustryCategoryAdapter;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.client.bean.extra.AreaBean;
import com.bramelin.mobile.model.MobileExtraserverModel;
import com.bramelin.mobile.utils.BaiDuLocationManager;
import com.ng8.mobile.utils.LocationHelper;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.utils.HandlerUtils;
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
import com.bramelin.okhttp.retrofit.SimpleObserver;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**我的关注
 */
public class UIMyFollowCustomer extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    // 收藏
    @BindView(R.id.iv_header_right_btn)
    ImageView mCollectImg;
    // 商户搜索框
    @BindView(R.id.et_enter_customer_name)
    EditText mNameInput;
    // 当前定位城市
    @BindView(R.id.current_city)
    TextView mCurrentCity;
    // 修改定位
    @BindView(R.id.rl_change_locate)
    RelativeLayout mChangeLocate;
    @BindView(R.id.ll_serivice_fee)
    LinearLayout mLlServiceFee;
    @BindView(R.id.ll_industyr_category)
    LinearLayout mLlSettleCard;
    @BindView(R.id.tv_service_fee)
    TextView mTvServiceFee;
    // 关注的商户布局
    @BindView(R.id.ll_follow_customer)
    LinearLayout mFollowCustomer;
    @BindView(R.id.rl_follow_nothing)
    LinearLayout mFollowNothing;
    @BindView(R.id.vp_industry_category)
    ViewPager mVpIndustryCategory;  // 行业分类viewpager
    /**
     * Holds the gray page dots; initDot empties and rebuilds it whenever a category list arrives.
     */
    @BindView(R.id.ll_gray_dot)
    LinearLayout mGrayDot;
    /**
     * This dot's leftMargin marks the current page: onPageScrolled moves it and onResume sets it
     * back to 0.
     */
    @BindView(R.id.iv_red)
    ImageView mRedDot;
    @BindView(R.id.rl_dot)
    RelativeLayout mRlDot;

    @BindView(R.id.tv_customer_store_name)
    TextView mCustomerName;
    @BindView(R.id.tv_customer_store_tag)
    TextView mCustomerTag;
    @BindView(R.id.tv_customer_store_amount)
    TextView mCustomerAmount;
    @BindView(R.id.tv_customer_store_address)
    TextView mCustomerAddress;
    @BindView(R.id.tv_cancle_follow_btn)
    Button mCancleBtn;
    @BindView(R.id.tv_customer_store_state)
    TextView mCustomerState;
    /**
     * initViews sets this to the running activity, and nothing in this class sets it back to null.
     */
    public static UIMyFollowCustomer instance = null;

    /**
     * Holds the last category list from message 4300; it is cleared before each refill, so
     * repeated replies don't pile up.
     */
    private ArrayList<IndustryCategoryGridBean> mDataList = new ArrayList<>();
    /**
     * Measured once after layout from the first two dots, so it stays at its old value (0 at
     * first) when there is only one page.
     */
    private int mPitch;// 相邻两个小黑点的左边距之差 ,只需要计算一次
    /*********************************以下是自定义的城市选择小弹窗********************************/
    private DoubleSpinner mDoubleChooser;// 省市级联的dd
    private ScrollerObjectPicker mParentPicker;// 省
    private ScrollerObjectPicker mSubPicker;// 市
    private AreaBean mProvince; //滚动条选中的省
    private City.DataBean mCity; // 滚动条选中的城市
    /**
     * Built once in initPopWindow. The change-location row shows it; the cancel button, the finish
     * button and the back key dismiss it.
     */
    private PopupWindow mDoubleWindow;
    /******* 定位  *******/
    private String locMsgErr = "999#"; //错误的时候 给用户提示的错误
    private RigntsHintDialog dialog;
    /**
     * A one-shot 10 second retry. It is unsubscribed when message 3400 arrives, so a location that
     * arrives in time stops the second request.
     */
    Subscription locateTimer;
    /**
     * Set either from the server's city in message 3600 or from the picked item's text in
     * endSelect. The finish button saves whichever came last.
     */
    private String cityCode;
    /**
     * Mirrors the data given to mSubPicker, so the index passed to endSelect points at the same
     * entry here.
     */
    private List<City.DataBean> cityByCode = new ArrayList<>();
    private ArrayList<AreaBean> provinceList = new ArrayList<>();// 存放省
    private MobileExtraserverModel mMexModel;
    private String provinceCode = "11"; // 省份码
    private FollowingCustomer followbean;//关注一个人的数据
    /**
     * Gets the shared model instance, which every request on this screen goes through.
     */
    public UIMyFollowCustomer() {
        mMexModel = MobileExtraserverModel.getInstance();
    }


    /**
     * The follow lookup only hides the progress indicator when the reply is null or has no code.
     * Code "0000" posts 3800 with the followed customer, which may be null. Any other code posts
     * -3800 with the server message.
     */
    private SimpleObserver<JSONEntity<FollowBean>> mFollowObserver = new SimpleObserver<JSONEntity<FollowBean>>() {
        @Override
        public void onParse(JSONEntity<FollowBean> mFollowBean) {
            hideProgress();
            if (mFollowBean != null && !TextUtils.isEmpty(mFollowBean.getCode())) {
                if (TextUtils.equals(mFollowBean.getCode(), "0000")) {
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(3800,mFollowBean.getData().getFollowingCustomer()));
                } else {
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(-3800, mFollowBean.getMsg()));
                }
            }
        }
    };
    //获取行业分类列表
    private SimpleObserver<IndustryCategoryBean> mIndustryCategoryObserver = new SimpleObserver<IndustryCategoryBean>() {

        @Override
        public void onParse(IndustryCategoryBean response) {
            hideProgress();
            // A null reply or an empty code posts nothing, so the pager keeps whatever it showed
            // before.
            if (response != null && !TextUtils.isEmpty(response.code)) {
                if (TextUtils.equals(response.code, "0000")) {
                    A.e("response-----" + response.toString());
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(4300, response));
                } else {
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(-4300, response.msg));
                }
            }
        }
    };
    /**
     * The reply to a follow change. The cancel-follow button is its only caller here.
     */
    private SimpleObserver<DoFollowBackBean> mFollowingCall = new SimpleObserver<DoFollowBackBean>() {

        @Override
        public void onParse(DoFollowBackBean response) {
            A.e("获取信息返回---");
            if (response != null && !TextUtils.isEmpty(response.code)) {
                if (TextUtils.equals(response.code, "0000")) {
                    A.i(" success");
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(4100, response.msg));
                } else {
                    A.e("fail");
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(-4100, response.msg));
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            // Posts -4100 with no obj. onMessage shows the same retry notice either way, so the
            // missing obj does no harm.
            EventBus.getDefault().post(HandlerUtils.obtainMessage(-4100));
        }
    };

    /** 弹窗中用到--- 获取省份下的城市 **/
    private SimpleObserver<City> mFindCityObserver = new SimpleObserver<City>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        @Override
        public void onParse(City city) {
            // An empty or missing list leaves the previous cities in both cityByCode and the
            // picker. A filled list replaces both and selects index 0.
            if (city.data != null && !city.data.isEmpty()) {
                cityByCode.clear();
                cityByCode.addAll(city.data);
                // 只要有数据, 一定是默认显示第一条
                mSubPicker.setData(city.data);
                mSubPicker.setDefault(0);
            }
        }
    };

    /**
     * Created in initFragments only when the page count is above zero.
     */
    private IndustryCategoryAdapter pagerAdapter = null;

    @Override
    public int layoutResId() {
        return R.layout.follow_customer_layout;
    }

    /**
     * Runs once the layout is bound. It must build the popup before the permission result can
     * start locating, because setData later fills the popup's pickers.
     */
    @Override
    public void initViews() {
        setTitle(getResources().getString(R.string.my_follow));//我的关注
        Tools.figureCount(this, "load_mine_my_settle_card");//统计 我的关注
        instance = this;
        mCollectImg.setVisibility(View.VISIBLE);
        mCollectImg.setImageResource(R.drawable.ico_favorite);
        // 初始化城市选择的pop
        initPopWindow();

        // 进来请求权限
        requestPermission();
        // 是否开启定位
        if (!Tools.gpsIsOpen(this)) {
            // The GPS prompt appears only when GPS is off and no customer coordinates are stored,
            // so users with saved coordinates are not asked.
            if (!isFinishing() && (TextUtils.isEmpty(AppContext.getCustomerLatitude()) ||
                    TextUtils.isEmpty(AppContext.getCustomerLongitude()))) {

                Tools.showOpenGPSDialog(this);
            }
        }
    }

    /**
     * 动态请求权限
     */
    private void requestPermission() {
        // requestEach emits once for each permission. A denial of either permission takes the else
        // branch, but only a location grant starts locating.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .requestEach(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(permission -> {
                    if (permission.granted) {
                        // The literal string here is the same value as
                        // Manifest.permission.ACCESS_FINE_LOCATION.
                        if (TextUtils.equals("android.permission.ACCESS_FINE_LOCATION", permission.name)) {
                            // 需要定位的话就请求接口， 先关闭之前的dialog
                            closeLocErrDialog(true);
                            startLocate();
                            A.e("获取手机定位");
                        }
                    } else {
                        // A plain denial shows a notice and asks again after a delay, and this
                        // repeats for as long as the user keeps denying. A denial marked "don't
                        // ask again" posts -3400, which leads to the city lookup with empty
                        // coordinates.
                        if (permission.shouldShowRequestPermissionRationale) {
                            // 拒绝
                            Tools.showNotifyLong(getString(R.string.request_premission_remind));
                            delayRequestPermission();
                        } else {
                            // 拒绝,并不再提示
                            EventBus.getDefault().post(HandlerUtils.obtainMessage(-3400));
                        }
                    }
                });
    }

    private void delayRequestPermission() {
        // The 2000 ms wait runs on the io scheduler and the new request is made on the main
        // thread. addSubscription keeps the timer under the activity's subscription handling.
        addSubscription(Observable.timer(2000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> requestPermission()));
    }

    @Override
    @OnClick({R.id.iv_header_right_btn, R.id.tv_start_search, R.id.tv_cancle_follow_btn, R.id.rl_change_locate, R.id.tv_double_choose_cancel})
    public void onClick(View v) {
        // Copies the launch intent, so every screen started from here gets the original extras
        // plus the ones added below.
        Intent intent = new Intent(getIntent());
        // Falls back to AppConfig.BUSINESS_TYPE_PURCHASE when the launching intent has no
        // businessType.
        int businessType = getIntent().getIntExtra("businessType", AppConfig.BUSINESS_TYPE_PURCHASE);
        switch (v.getId()) {
            case R.id.tv_header_left_btn:
                finish();
                break;
            case R.id.iv_header_right_btn: //收藏
                intent.putExtra("businessType", businessType);
                intent.setClass(this, UIMyCollect.class);
                startActivity(intent);
                break;
            case R.id.tv_start_search:// 点击搜索
                // The search opens only for non-blank input after trimming. For example, "  "
                // shows the empty-input notice instead.
                if (!TextUtils.isEmpty(mNameInput.getText().toString().trim())) {
                    intent.putExtra("businessType", businessType);
                    intent.setClass(this, UIPreferMerchantList.class);
                    intent.putExtra("recommendedCustomerName", mNameInput.getText().toString().trim());
                    startActivity(intent);
                } else {
                    Tools.showNotify(getString(R.string.empty_remind));
                }
                break;
            case R.id.tv_cancle_follow_btn: //取消关注
                if (followbean != null) {
                    // Sends "false" for the current customerNo. Nothing is sent while followbean
                    // is null, that is, when nothing is followed.
                    addSubscription(mMexModel.followingCustomer(mFollowingCall, followbean.customerNo, "false"));
                }
                break;
            case R.id.tv_double_choose_cancel:
                // 隐藏键盘
                HandlerUtils.hideKeyboard(this);
                if (null != mDoubleWindow && mDoubleWindow.isShowing()) {
                    mDoubleWindow.dismiss();
                }
                break;
            case R.id.tv_double_choose_finish:
                // 隐藏键盘
                HandlerUtils.hideKeyboard(this);
                // The label changes only after both a province and a city were picked. Even so,
                // cityCode is saved below either way, keeping whatever value it last held.
                if (mCity != null && mProvince != null) {
                    mCurrentCity.setText(mProvince.getText() + mCity.getText());
                }
                // 选择切换完成, 保存城市码
                AppContext.setCityCode(this, cityCode);
                mDoubleWindow.dismiss();
                break;
            case R.id.rl_change_locate:// 点击切换定位城市
                // 隐藏键盘
                HandlerUtils.hideKeyboard(this);
                if (mDoubleWindow != null) {
                    // The popup can only be reached while mChangeLocate is clickable, which
                    // message 3600 turns on and -3600 turns off.
                    mDoubleWindow.showAtLocation(mVLine, Gravity.CENTER, 0, 0);
                }
                break;
        }
    }


    /****************************************下面是自定义的弹窗和定位******************************************/
    /** 城市列表选项 */
    public void initPopWindow() {
        // Builds the city popup once. Its finish and cancel buttons route to onClick through this
        // activity as the listener, and the sub picker's listener records the chosen city.
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_double_choose, null);
        // Opens at full screen and without focus. setOutsideTouchable lets a touch outside close
        // it.
        mDoubleWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);
        // 点击外部可取消
        mDoubleWindow.setOutsideTouchable(true);
        mDoubleWindow.setAnimationStyle(R.style.pop_anim_style);

        View finish = contentView.findViewById(R.id.tv_double_choose_finish);
        View cancle = contentView.findViewById(R.id.tv_double_choose_cancel);

        finish.setOnClickListener(this);
        cancle.setOnClickListener(this);

        TextView title = (TextView) contentView.findViewById(R.id.tv_double_choose_title);
        title.setText(R.string.choose_area);

        mDoubleChooser = (DoubleSpinner) contentView.findViewById(R.id.dp_date_picker);
        mParentPicker = mDoubleChooser.getParentPicker();
        mSubPicker = mDoubleChooser.getSubPicker();
        mSubPicker.setOnSelectListener(new ScrollerObjectPicker.OnSelectListener() {
            @Override
            public void endSelect(int id, String text, String value) {
                // Reads from cityByCode by index, which is valid because mFindCityObserver fills
                // cityByCode and the picker from the same list.
                mCity = cityByCode.get(id);
                cityCode = text;
            }

            @Override
            public void selecting(int id, String text, String value) {
            }
        });

    }

    /**
     * Puts into provinceList only the provinces whose code equals the code given. The first entry
     * is then read unconditionally, so the code must match a province_code entry. province_array
     * and province_code must also be parallel arrays of the same length.
     */
    private void setData(String code) {
        String[] provinces = getResources().getStringArray(R.array.province_array);
        String[] provinceCodes = getResources().getStringArray(R.array.province_code);
        if (provinceList.size() > 0) provinceList.clear();

        for (int i = 0; i < provinces.length; i++) {

            // Without a match provinceList stays empty, so the get(0) call below needs at least
            // one hit.
            if (provinceCodes[i].equals(code)) {
                AreaBean ab = new AreaBean(provinces[i], provinceCodes[i]);
                provinceList.add(ab);
            }

        }
        mParentPicker.setData(provinceList);
        mParentPicker.setDefault(0);
        mProvince = provinceList.get(0);
        // Requests the chosen province's cities. The reply fills mSubPicker through
        // mFindCityObserver.
        mMexModel.findCitys(mProvince.getAreaCode(), mFindCityObserver);
    }

    private void initListener() {
        mVpIndustryCategory.addOnPageChangeListener(this);
    }

    private void initDot(int count) {
        // Note : 每次进入更新数据时, 先把原先的小点全部干掉, 重新绘制
        mGrayDot.removeAllViews();
        // Every dot is d8 square, and every dot after the first has a d8 left margin, so the
        // spacing is about 2×d8 once laid out.
        final int d8 = getResources().getDimensionPixelSize(R.dimen.d8);
        for (int i = 0; i < count; i++) {
            ImageView gray = new ImageView(this);
            gray.setImageResource(R.drawable.dot_normal_gray);
            LinearLayout.LayoutParams sParams = new LinearLayout.LayoutParams(d8, d8);
            if (i != 0) sParams.leftMargin = d8;
            gray.setLayoutParams(sParams);
            mGrayDot.addView(gray);

            // 布局完成后, 用子view1 和 子view0的left计算二者的间距
            if (mGrayDot.getChildCount() == count - 1) {
                mGrayDot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        View child1 = mGrayDot.getChildAt(1);
                        // The pitch is the distance between the left edges of dot 1 and dot 0, and
                        // onPageScrolled uses it to step the red dot.
                        mPitch = child1.getLeft() - mGrayDot.getChildAt(0).getLeft();
                        // On older API levels the listener stays attached and measures again on
                        // every layout.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            mGrayDot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
            }
        }
    }

    private void initFragments(ArrayList<IndustryCategoryGridBean> data, int count) {

        // A count of zero leaves the old adapter in place.
        if (count > 0) {
            pagerAdapter = new IndustryCategoryAdapter(getSupportFragmentManager(), data, count);
            mVpIndustryCategory.setAdapter(pagerAdapter);
            // Keeps every category page alive, since the limit equals the page count.
            mVpIndustryCategory.setOffscreenPageLimit(count);
            mVpIndustryCategory.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.d5));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means replies posted while the activity is
        // stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        /* Note : 切换回来之后把红点的leftMargin重置为0 */
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRedDot.getLayoutParams();
        lp.leftMargin = 0;
        mRedDot.setLayoutParams(lp);
        initListener();

        // With no network, only a notice is shown and neither request is sent.
        if (!Tools.isNetAvail(this)) {
            Tools.showNotify(this, getResources().getString(R.string.no_net));
        } else {
            addSubscription(mMexModel.getIndustryCategory(mIndustryCategoryObserver));
            addSubscription(mMexModel.loadMyFollowData(mFollowObserver));//请求关注的人的信息
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The red dot's margin is position×pitch plus the scroll fraction of one pitch. For
        // example, with pitch 32, position 1 and offset 0.5: round(16) + 32 = 48 px.
        int leftMargin = Math.round(mPitch * positionOffset)
                + position * mPitch;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRedDot.getLayoutParams();
        lp.leftMargin = leftMargin;
        mRedDot.setLayoutParams(lp);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        // Each positive code handles a successful reply and each negative code handles its
        // failure. obj holds the payload or a message string.
        switch (msg.what) {
            case 4300: //行业列表
                IndustryCategoryBean response = (IndustryCategoryBean) msg.obj;
                mRlDot.setVisibility(View.VISIBLE);
                mRedDot.setVisibility(View.VISIBLE);
                int count = 0;
                // Eight categories fit on a page, rounded up. For example, 17 items: 17 % 8 = 1,
                // so 17/8 + 1 = 3 pages; 16 items give 2.
                if (response.data.size() % 8 == 0) {
                    count = response.data.size() / 8;
                } else {
                    count = response.data.size() / 8 + 1;
                }
                initDot(count);
                initListener();

                mDataList.clear();
                mDataList.addAll(response.data);
                initFragments(response.data, count);

                break;
            case -4300:
                A.e("请求数据失败");
                if (!TextUtils.isEmpty((String) msg.obj)) {
                    Tools.showNotify((String) msg.obj);
                } else {
                    Tools.showNotify("获取行业数据失败");
                }
                break;
            case -3400://请求定位失败
                A.i("locate city -- fail");
                // Opens the location-error dialog and still asks the server for a city with empty
                // coordinates, so the city label can fill in without a position.
                String LocateRemind = (String) msg.obj;
                // 定位失败, 弹出提示dialog
                hideProgress();
                showLocErrDialog(LocateRemind);
                addSubscription(mMexModel.findCityByPosition(mLocationObserver, "", ""));
                break;
            case -3600:
                // 获取定位城市失败
                mCurrentCity.setText("定位失败");
                // Blocks the city picker until a valid city arrives in 3600.
                mChangeLocate.setClickable(false);
                String failMsg = (String) msg.obj;
                if (!TextUtils.isEmpty(failMsg)) {
                    Tools.showNotify(failMsg);
                } else {
                    Tools.showNotify("获取城市定位失败");
                }
                break;
            case 3600:
                // 接口返回定位城市
                MyLocationBean.bean locationBean = (MyLocationBean.bean) msg.obj;
                // Note: 只有当后台返回的定位城市不为空时, 才是有效的
                if (!TextUtils.isEmpty(locationBean.code) && !TextUtils.isEmpty(locationBean.name)) {
                    // A city counts only when both code and name are non-empty, so an empty server
                    // city leaves the label and picker untouched.
                    cityCode = locationBean.code;
                    AppContext.setCityCode(this, locationBean.code);
                    mCurrentCity.setText(locationBean.name);
                    // The first two characters of the city code select the province in setData.
                    // The code therefore must be at least two characters long.
                    setData(locationBean.code.substring(0, 2));
                    mChangeLocate.setClickable(true);
                }
                break;
            case 3400:
                // 根据获取到的经纬度获取当前定位城市  -- 获取到定位信息之后马上请求一次定位城市
                addSubscription(mMexModel.findCityByPosition(mLocationObserver, AppContext.getCustomerLongitude(), AppContext.getCustomerLatitude()));
                // A location arrived, so the pending 10 second retry is cancelled.
                if (locateTimer != null && !locateTimer.isUnsubscribed()) locateTimer.unsubscribe();
                break;
            case 3800:
                followbean = (FollowingCustomer)msg.obj;
                // A null customer means nothing is followed: the empty layout shows and the
                // merchant card is hidden.
                if(followbean==null){
                    mFollowNothing.setVisibility(View.VISIBLE);
                    mFollowCustomer.setVisibility(View.GONE);
                }else {
                    mFollowNothing.setVisibility(View.GONE);
                    mFollowCustomer.setVisibility(View.VISIBLE);
                    mCustomerName.setText(followbean.customerName);
                    mCustomerTag.setText(followbean.industryName);
                    mCustomerTag.setText(followbean.industryName);
                    mCustomerAmount.setText(getString(R.string.select_limit,followbean.industrySingleLimit));
                    mCustomerAddress.setText(followbean.regionName);
                    // Only the string "true" counts as enabled. Any other value, null included,
                    // shows the closed state and gray colors.
                    if ("true".equals(followbean.enabled)){// 正常状态
                        mCustomerState.setVisibility(View.INVISIBLE);
                        mCustomerName.setTextColor(getResources().getColor(R.color._333333));
                        mCustomerTag.setTextColor(getResources().getColor(R.color._16AD48));
                        mCustomerTag.setBackgroundResource(R.drawable.shape_round_green);
                        mCustomerAmount.setTextColor(getResources().getColor(R.color._16AD48));
                        mTvServiceFee.setText(getString(R.string.follow_service_fee,AppContext.serviceFee));
                        mTvServiceFee.setTextColor(getResources().getColor(R.color._16AD48));
                        mCustomerAddress.setTextColor(getResources().getColor(R.color._999999));
                    } else{// 商家(客户)被关闭
                        mCustomerState.setVisibility(View.VISIBLE);
                        mCustomerName.setTextColor(getResources().getColor(R.color._CCCCCC));
                        mCustomerTag.setTextColor(getResources().getColor(R.color._CCCCCC));
                        mCustomerTag.setBackgroundResource(R.drawable.shape_round_gray);
                        mCustomerAmount.setTextColor(getResources().getColor(R.color._CCCCCC));
                        mTvServiceFee.setText(getString(R.string.follow_service_fee,AppContext.serviceFee));
                        mTvServiceFee.setTextColor(getResources().getColor(R.color._CCCCCC));
                        mCustomerAddress.setTextColor(getResources().getColor(R.color._CCCCCC));
                    }
                }

                break;
            case -3800:
                String erromsg = (String) msg.obj;
                if(!TextUtils.isEmpty(erromsg)){
                    Tools.showNotify(this, "获取关注商户失败：" + erromsg);
                }else {
                    Tools.showNotify(this, "获取关注商户失败");
                }
                break;
            case 4100://取消关注的成功
                A.i("取消关注成功");
                Tools.showNotify("取消关注成功");
                // After a successful cancel, the follow data is reloaded, and message 3800 then
                // switches to the empty layout.
                addSubscription(mMexModel.loadMyFollowData(mFollowObserver));//重新请求关注的人的信息
                break;
            case -4100:// 取消关注失败
                A.i("取消关注失败");
                Tools.showNotify("取消关注失败，请重试");
                break;
        }
    }


    private void startLocate() {
        // Locating starts only when LocationHelper says it is needed or no location data is
        // stored. Otherwise the timer is not created.
        if (LocationHelper.getInstance().needLocate() || TextUtils.isEmpty(AppContext.getLocateData())) {
            // 百度定位获取经纬度
            LocationHelper.getInstance().getLocation();
            // 超过10秒不变化, 再次请求定位
            locateTimer = Observable.timer(10 * 1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        // Fires once after 10 seconds as the second location request.
                        BaiDuLocationManager.getInstance().getLocation();
                    });
            // Registered with the activity's subscriptions as well as kept in locateTimer, so
            // message 3400 can cancel it on its own.
            addSubscription(locateTimer);
        }
    }

    /**根据经纬度获取定位城市*/
    private SimpleObserver<MyLocationBean> mLocationObserver = new SimpleObserver<MyLocationBean>() {

        @Override
        public void onParse(MyLocationBean response) {
            hideProgress();
            A.e("请求定位城市返回");
            // Code "0000" posts 3600 with the city data and any other code posts -3600 with the
            // server message. A null reply posts nothing.
            if (response != null && !TextUtils.isEmpty(response.code)) {
                if (TextUtils.equals(response.code, "0000")) {
                    A.e("response-----" + response.toString());
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(3600, response.data));
                } else {// 获取定位城市失败   还需要传递过去失败的message
                    A.e("fail");
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(-3600, response.msg));
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // Posts -3600 with no obj, so the city label shows the failure and a default notice.
            EventBus.getDefault().post(HandlerUtils.obtainMessage(-3600));
        }
    };
    // 定位无信息, 显示dialog
    private void showLocErrDialog(String msg) {
        // The dialog text is built only on first creation. Later calls just show the same dialog
        // again and ignore the new message.
        if (dialog == null) {
            dialog = new RigntsHintDialog(this, "SIX",
                    getString(R.string.permission_locate_hint) + "#" + this.locMsgErr + msg);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
    private void closeLocErrDialog(boolean needDestroy) {
        // Dismisses when stored location data exists or when the caller forces it, as the location
        // grant does before locating.
        if (!TextUtils.isEmpty(AppContext.getLocateData()) || needDestroy) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }


    /**
     * 返回键优先关闭城市选择弹窗
     * @param keyCode 实体按键的
     * @param event 按键事件的对象
     * @return  默认返回 super.onKeyDown(keyCode,event);
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open city popup and consumes the key. Otherwise it falls through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mDoubleWindow != null && mDoubleWindow.isShowing()) {
                mDoubleWindow.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void destroy() {

    }
}
