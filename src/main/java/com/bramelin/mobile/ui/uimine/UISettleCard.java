/*
 * Shows the user's settlement cards in a swipeable pager and, depending on a server check, offers
 * a header button that leads to the add-settlement-card screen. On each onResume with network
 * available, two requests go out. One loads the card list, and the other asks whether the card
 * from the "infoBean" extra may be changed. The list result is re-posted through EventBus to
 * onMessage, which is registered only between onStart and onStop. There it fills the card panel,
 * builds the page-indicator dots and attaches the pager adapter. While pages scroll, a red dot
 * slides along the gray dots and the holder, area and branch texts follow the current card.
 */
package com.bramelin.mobile.ui.uimine;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.A;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.bramelin.mobile.adptr.AdptSettleCard;
import com.zenvito.base.BaseActivity;
import com.bramelin.mobile.model.CustomerAppModel;
import com.bramelin.mobile.ui.information.UIAddSettlementCard;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.MinePageDataBean;
import com.ng8.okhttp.responseBean.MySettleCardBackBean;
import com.ng8.okhttp.responseBean.MySettleCardBean;
import com.bramelin.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UISettleCard extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    @Override
    @OnClick({R.id.tv_header_left_btn, R.id.tv_header_right_btn})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.tv_header_left_btn:
                // Records the back tap under this page's event id before closing the screen.
                Tools.dataCount(this, event_id, "settle_card", "返回");
                finish();
                break;
            case R.id.tv_header_right_btn:
                // isCanModify is set only by a successful modify check. Until that response
                // arrives, or after a non-0000 one, the tap shows returnMsg instead of opening the
                // form.
                if (!TextUtils.isEmpty(isCanModify) && "Y".equals(isCanModify)) {
                    // Copying the current intent carries its extras, including infoBean, into the
                    // add-card screen along with the "settle" origin and type 1.
                    Intent intent = new Intent(getIntent());
                    intent.setClass(this, UIAddSettlementCard.class);
                    intent.putExtra("from", "settle");
                    intent.putExtra("type", 1);
                    if (!(this instanceof Context)) {
                        startActivity(intent);
                    } else {
                        VdsAgent.startActivity((Context) this, intent);
                    }
                } else
                    Tools.showNotify(this, returnMsg);
                break;
        }

    }

    @Override
    public int layoutResId() {
        return R.layout.settle_card_layout;
    }

    /**
     * Holds a copy of the last successfully loaded card list and is replaced in full on each
     * success.
     */
    private ArrayList<MySettleCardBean> mDataList = new ArrayList<MySettleCardBean>();
    private MinePageDataBean mInfoBean;
    @BindView(R.id.ll_gray_dot)
    LinearLayout mGrayDot;
    @BindView(R.id.rl_dot)
    RelativeLayout mRlDot;
    @BindView(R.id.vp_industry_category)
    ViewPager mVpBindCard;
    @BindView(R.id.iv_red)
    ImageView mRedDot;
    @BindView(R.id.tv_header_right_btn)
    TextView mRightBtn;
    @BindView(R.id.ll_info_empty)
    LinearLayout mEmptyInfo;
    @BindView(R.id.tv_card_address)
    TextView mCardAddress;
    @BindView(R.id.tv_cardholder_name)
    TextView mHoldername;
    @BindView(R.id.tv_bank_info)
    TextView mBankInfo;
    @BindView(R.id.ll_settle_card)
    LinearLayout mLlSettleCard;
    @BindView(R.id.tv_err_reason)
    TextView mErrorReason;
    /**
     * Measured distance in pixels between the left edges of the first two dots. It stays 0 while
     * fewer than two dots exist, which pins the red dot at the start.
     */
    private int mPitch;
    private List<View> viewList;
    private String event_id = "settle_card_page";

    @Override
    public void initViews() {
        setTitle(getResources().getString(R.string.sd_settle_title));
        Tools.figureCount(this, "load_mine_my_settle_card");
        mRightBtn.setText(getString(R.string.add_settlement_card_change));
        mRightBtn.setOnClickListener(this);
        // This extra must be present, because onResume reads its real card number and would throw
        // on a null bean.
        mInfoBean = (MinePageDataBean) getIntent().getSerializableExtra("infoBean");

    }

    @Override
    public void destroy() {

    }

    private void initData(int pitch) {
        initDot(pitch);
    }

    private void initListener() {
        mVpBindCard.addOnPageChangeListener(this);
    }

    /**
     * Removes the old dots first, so repeated successful loads rebuild the row instead of stacking
     * dots.
     */
    private void initDot(int num) {
        mGrayDot.removeAllViews();
        int pitchPx = getResources().getDimensionPixelSize(R.dimen.d8);
        for (int i = 0; i < num; i++) {
            ImageView grayDot = new ImageView(this);
            grayDot.setImageResource(R.drawable.dot_normal_gray);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(pitchPx, pitchPx);
            // Every dot after the first gets a left margin equal to its own size. For example, if
            // d8 resolves to 16px, the dots start at 0, 32 and 64 pixels.
            if (i != 0) {
                layoutParams.leftMargin = pitchPx;
            }
            grayDot.setLayoutParams(layoutParams);
            mGrayDot.addView(grayDot);

            // The listener is added once, when the second dot appears, because the pitch can only
            // be measured after layout has placed two dots.
            if (mGrayDot.getChildCount() == 2) {
                mGrayDot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Example: left edges of 0 and 32 give an mPitch of 32.
                        mPitch = mGrayDot.getChildAt(1).getLeft() - mGrayDot.getChildAt(0).getLeft();
                        // removeOnGlobalLayoutListener exists from API 16. On older versions the
                        // listener stays attached and re-measures on every layout pass.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            mGrayDot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
            }
        }

    }


    private AdptSettleCard pagerAdapter = null;

    private void intiFragments(MySettleCardBackBean backBean) {
        pagerAdapter = new AdptSettleCard(getApplicationContext(), backBean.getCardList());
        mVpBindCard.setAdapter(pagerAdapter);
        // Keeps up to five pages on each side alive, so neighbouring cards are not recreated while
        // swiping.
        mVpBindCard.setOffscreenPageLimit(5);
        // 设置页与页之间的间距
        mVpBindCard.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.d5));
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means the result messages posted by the
        // load callback are handled only while the screen is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without network, neither request is sent and the previously shown content stays as it
        // is.
        if (!Tools.isNetAvail(this)) {
            Tools.showNotify(this, getResources().getString(R.string.no_net));
        } else {
            // One progress indicator covers both requests, and it is hidden by whichever
            // hideProgress call runs first.
            showProgress();
            addSubscription(CustomerAppModel.getInstance().loadSettleCard(mLoadSettleCardCall));
            addSubscription(CustomerAppModel.getInstance().isModifySetttlementCard(mInfoBean.getRealCardNo(), geIsModiftCardCall));

        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the page at the left edge and positionOffset is the fraction scrolled toward
        // the next page. With an mPitch of 32, position 1 and offset 0.5, the red dot sits at 32 +
        // 16 = 48 pixels.
        int leftMargin = position * mPitch + Math.round(positionOffset * mPitch);
        RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) mRedDot.getLayoutParams();
        rp.leftMargin = leftMargin;
        mRedDot.setLayoutParams(rp);


        // mCardBean is stored before the list message is posted, so it is set whenever the pager
        // has pages. The texts follow position, so they switch to the next card only when that
        // card takes over the left edge.
        if (mCardBean != null) {
            mHoldername.setText(mCardBean.getCardList().get(position).getAccountName());
            mCardAddress.setText(mCardBean.getCardList().get(position).getArea());
            mBankInfo.setText(mCardBean.getCardList().get(position).getBranchBank());
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    private String isCanModify;
    private String returnMsg;
    /**
     * 是否能够修改 只有制定的Mcc可以修改结算卡
     */
    private SimpleObserver<JSONEntity<MySettleCardBackBean>> geIsModiftCardCall = new SimpleObserver<JSONEntity<MySettleCardBackBean>>() {
        // Ends the modify check's progress and runs only on normal completion.
        @Override
        public void onCompleted() {
            hideProgress();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            Tools.showNotify(getApplicationContext(), "获取修改结算卡信息异常!");
        }

        @Override
        public void onParse(JSONEntity<MySettleCardBackBean> response) {
            MySettleCardBackBean backBean = response.getObject();
            // returnMsg is kept for any response, so the header button can later show the server's
            // reason for refusing a change.
            returnMsg = response.getReturnMsg();
            // The body is read only on return code 0000. Other codes leave isCanModify and the
            // button's visibility unchanged.
            if ("0000".equals(response.getReturnCode())) {
                isCanModify = backBean.isCanModify;
                if ("Y".equals(backBean.CanShowModify))
                    mRightBtn.setVisibility(View.VISIBLE);
                else mRightBtn.setVisibility(View.GONE);
                // Overrides the server flag: a non-empty MCC that does not start with 999 hides
                // the button. So the button shows only when CanShowModify is Y and the MCC is
                // empty or starts with 999.
                if (!TextUtils.isEmpty(AppContext.getMCC()) && !AppContext.getMCC().startsWith("999")) {
                    mRightBtn.setVisibility(View.GONE);
                }
            }
        }
    };
    private MySettleCardBackBean mCardBean;
    private SimpleObserver<MySettleCardBackBean> mLoadSettleCardCall = new SimpleObserver<MySettleCardBackBean>() {
        @Override
        public void onParse(MySettleCardBackBean response) {
            // Hides progress before checking, so a null response or one with an empty return code
            // ends silently with no message posted.
            hideProgress();
            if (response != null && !TextUtils.isEmpty(response.returnCode))
                if (TextUtils.equals(response.returnCode, "0000")) {
                    // Stored before posting, so onPageScrolled can read card details once the
                    // pager is filled.
                    mCardBean = response;
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(1000, response));
                } else {
                    // Non-success codes carry the server message, which onMessage appends to the
                    // error text.
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(-1000, response.returnMsg));
                }
        }
    };

    /**
     * Delivered on the main thread, which the view updates below require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 1000:

                A.e("请求数据成功");
                MySettleCardBackBean backBean = (MySettleCardBackBean) msg.obj;
                A.e("response.getCardsList().size()-----" + backBean.getCardList().size());
                // A single card needs no indicator, so its details go straight into the texts. Any
                // other count, zero included, shows the dot row and red dot and registers the page
                // listener.
                if (backBean.getCardList().size() == 1) {
                    mHoldername.setText(backBean.getCardList().get(0).getAccountName());
                    mCardAddress.setText(backBean.getCardList().get(0).getArea());
                    mBankInfo.setText(backBean.getCardList().get(0).getBranchBank());
                } else {
                    mRlDot.setVisibility(View.VISIBLE);
                    mRedDot.setVisibility(View.VISIBLE);
                    initData(backBean.getCardList().size());//创建Dot
                    initListener();//注册Viewpager监听
                }

                mDataList.clear();
                mDataList.addAll(backBean.getCardList());
                // Each success installs a fresh adapter built from the received card list.
                intiFragments(backBean);
                mLlSettleCard.setVisibility(View.VISIBLE);
                mEmptyInfo.setVisibility(View.GONE);
                break;
            // The card panel becomes INVISIBLE rather than GONE, so it keeps its space while the
            // empty view is shown.
            case -1000:
                //网络出错

                mLlSettleCard.setVisibility(View.INVISIBLE);
                mEmptyInfo.setVisibility(View.VISIBLE);
                A.i("请求数据失败");
                String msgErro = (String) msg.obj;
                // A null message falls back to the generic network error text. Otherwise the
                // server's message follows the colon-suffixed prefix.
                if (msgErro == null) {
                    Tools.showNotify(this, getResources().getString(R.string.network_request_error));
                } else
                    Tools.showNotify(this, getResources().getString(R.string.network_request_error_colon) + msgErro);
                break;
        }
    }
}
