/*
 * Hosts three risk-control pages (risk cases, card intercepts and freezes) as fragments in a pager
 * that changes only through the XRadioGroup, since swiping is disabled. SecurityManagerPresenter
 * is refreshed on every onResume, and its results arrive through the RiskView callbacks, which
 * give each fragment its data and show unhandled counts as tab badges. Opening a case runs
 * requestRiskDesc, then requestDescSuccess starts UIRiskSubmit with the case description. A
 * successful submission moves the freeze fragment to its trade sub-tab. The intent extras "jump",
 * "tab" and "subLevel" choose the starting tab and sub-tab.
 */
package com.bramelin.mobile.ui.tradeauth;

import android.content.Intent;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.AppPrefs;
import com.zenvito.base.BaseActivity;
import com.zenvito.widget.XRadioGroup;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;
import com.ng8.mobile.adptr.FragmentViewPagerAdapter;
import com.bramelin.mobile.ui.riskcontrol.AuthenticateBankActivity;
import com.ng8.mobile.widget.CustomerViewPager;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.MyFreezedCardBean;
import com.ng8.okhttp.responseBean.MyGetRiskBean;
import com.ng8.okhttp.responseBean.RiskCaseList;
import com.security.presenter.impl.SecurityManagerPresenter;
import com.ui.view.RiskView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

public class UISecurityManagerActivity extends BaseActivity<SecurityManagerPresenter> implements
        RiskView, XRadioGroup.OnCheckedChangeListener {
    @BindView(R.id.rg_risk_group)
    XRadioGroup mRgRisk;
    @BindView(R.id.vp_trade_auth)
    CustomerViewPager mVpTradeAuth;
    @BindView(R.id.tv_settle_count)
    TextView mTvSettleCount;
    @BindView(R.id.tv_trade_count)
    TextView mTvTradeCount;
    @BindView(R.id.tv_freeze_count)
    TextView mTvFreezeCount;
    @BindView(R.id.tv_header_title)
    TextView mTvTitle;
    @BindView(R.id.tv_header_right_btn)
    TextView mTvRight;

    private UIRiskCaseFragment mRiskCaseFragment;
    private UICardInterceptFragment mCardInterceptFragment;
    private UIRiskFreezeFragment mFreezeFragment;
    private FragmentViewPagerAdapter pagerAdapter;
    /**
     * The order of this list fixes pager positions: 0 risk cases, 1 card intercepts, 2 freezes,
     * matching the indices used in onCheckedChanged.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();

    @Override
    public int layoutResId() {
        return R.layout.trade_auth_layout;
    }

    @Override
    public void initViews() {
        this.mTvTitle.setText(R.string.safety_manamger_title);
        this.mTvRight.setText(R.string.safety_manamger_right_title);
        this.mTvRight.setVisibility(View.VISIBLE);
        // The listener is set before initViewPager checks a radio button, so that first check also
        // moves the pager.
        this.mRgRisk.setOnCheckedChangeListener(this);
        this.initPresenter();
        // The fragments must exist before initViewPager hands the list to the adapter.
        this.initFragments();
        this.initViewPager();
        // Lets the first riskCaseList result select the settle sub-tab, unless the intent names a
        // sub-level; it is cleared after that result and after a successful case submission.
        needChecked = TextUtils.isEmpty(getIntent().getStringExtra("subLevel"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen returns to the front, including after UIRiskSubmit
        // finishes.
        mPresenter.refreshData();
    }

    private void initPresenter() {
        mPresenter = new SecurityManagerPresenter();
        mPresenter.attachView(this);
        mPresenter.onCreate();
    }

    private void initFragments() {
        this.mRiskCaseFragment = UIRiskCaseFragment.newInstance();
        this.mCardInterceptFragment = UICardInterceptFragment.newInstance();
        this.mFreezeFragment = UIRiskFreezeFragment.newInstance();
        this.fragmentList.add(this.mRiskCaseFragment);
        this.fragmentList.add(this.mCardInterceptFragment);
        this.fragmentList.add(this.mFreezeFragment);
    }

    private void initViewPager() {
        this.pagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager());
        this.mVpTradeAuth.setAdapter(pagerAdapter);
        this.mVpTradeAuth.setPagingEnabled(false);
        // A limit of 2 with three pages keeps every fragment alive, so the callbacks below can
        // hand data to pages that are off screen.
        this.mVpTradeAuth.setOffscreenPageLimit(2);
        this.mVpTradeAuth.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.d5));
        this.pagerAdapter.setFragments(this.fragmentList);
        // "jump" takes priority over "tab"; any "tab" value other than 1 falls back to the settle
        // tab.
        if (getIntent().getBooleanExtra("jump", false)) {
            mRgRisk.check(R.id.rb_freeze);
        } else if (getIntent().getIntExtra("tab", 0) == 1) {
            mRgRisk.check(R.id.rb_trade);
        } else {
            this.mRgRisk.check(R.id.rb_settle);
        }

        final String subLevel = getIntent().getStringExtra("subLevel");
        if (!TextUtils.isEmpty(subLevel)) {
            // Selects the requested sub-level in the freeze fragment 300 ms after setup rather
            // than at once.
            Observable.timer(300, TimeUnit.MILLISECONDS)
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            mFreezeFragment.setCheckedSub(subLevel);
                        }
                    });
        }
    }

    @Override
    public void setCardList(JSONEntity<MyFreezedCardBean> listJSONEntity) {
        // A null result is ignored; otherwise riskCase and cardIntercept go to their own
        // fragments.
        if (null != listJSONEntity) {
            this.mRiskCaseFragment.setData(listJSONEntity.getObject().riskCase);
            this.mCardInterceptFragment.setData(listJSONEntity.getObject().cardIntercept);
        }
    }

    @Override
    public void riskCaseList(RiskCaseList list) {
        mFreezeFragment.setData(list);
        // Later results show their rows on the sub-tab in view, keeping the user's or intent's choice.
        mFreezeFragment.checked(needChecked ? R.id.rb_settle : mFreezeFragment.mRgRisk.getCheckedRadioButtonId());
        needChecked = false;
    }

    @Override
    public void setUndisposedCount(int settleCount, int tradeCount, int freezeCount) {
        // Stores the total across all three kinds, e.g. 2 settle + 1 trade + 0 freeze gives 3.
        AppPrefs.getInstance().setRiskCount(tradeCount + settleCount + freezeCount);
        // Every badge is hidden first so a count that has dropped to zero clears its badge.
        this.mTvSettleCount.setVisibility(View.GONE);
        this.mTvTradeCount.setVisibility(View.GONE);
        this.mTvFreezeCount.setVisibility(View.GONE);
        if (settleCount > 0) {
            this.mTvSettleCount.setVisibility(View.VISIBLE);
            this.mTvSettleCount.setText("" + settleCount);
            // Only the settle and freeze fragments are told their counts.
            this.mRiskCaseFragment.undisposedCount(settleCount);
        }
        if (tradeCount > 0) {
            this.mTvTradeCount.setVisibility(View.VISIBLE);
            this.mTvTradeCount.setText("" + tradeCount);
        }
        if (freezeCount > 0) {
            this.mTvFreezeCount.setVisibility(View.VISIBLE);
            this.mTvFreezeCount.setText("" + freezeCount);
            this.mFreezeFragment.undisposedCount(freezeCount);
        }
    }

    /**
     * Remembered by requestRiskDesc, which sends only caseNo to the presenter, so
     * requestDescSuccess can copy both into the bean it forwards.
     */
    private String id;
    private String caseNo;

    @Override
    public void requestRiskDesc(String id, String caseNo) {
        this.id = id;
        this.caseNo = caseNo;
        this.mPresenter.requestRiskDesc(caseNo);
    }

    @Override
    public void onCheckedChanged(XRadioGroup group, @IdRes int checkedId) {
        switch (checkedId) {
            case R.id.rb_settle:
                this.mVpTradeAuth.setCurrentItem(0);
                break;
            case R.id.rb_trade:
                this.mVpTradeAuth.setCurrentItem(1);
                break;
            case R.id.rb_freeze:
                this.mVpTradeAuth.setCurrentItem(2);
                break;
            // Any other id leaves the current page unchanged.
            default:
                break;
        }
    }

    @OnClick({ R.id.tv_header_left_btn, R.id.tv_header_right_btn })
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_header_left_btn:
                finish();
                break;
            case R.id.tv_header_right_btn:
                // The right header button opens AuthenticateBankActivity.
                Intent intent = new Intent(getBaseContext(), AuthenticateBankActivity.class);
                VdsAgent.startActivity(this, intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void requestDescSuccess(MyGetRiskBean bean) {
        // UIRiskSubmit submits with these two values, so they are copied into the description
        // bean.
        bean.id = id;
        bean.caseNo = caseNo;
        Intent intent = new Intent(this, UIRiskSubmit.class);
        intent.putExtra("bean", bean);
        // Request code 0 is the one onActivityResult checks.
        startActivityForResult(intent, 0);
    }

    private boolean needChecked;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // onActivityResult runs before onResume's refresh, so clearing needChecked here keeps the
        // next riskCaseList from forcing the settle sub-tab; after 300 ms the freeze fragment is
        // moved to its trade sub-tab.
        if (resultCode == RESULT_OK && requestCode == 0) {
            needChecked = false;
            Observable.timer(300, TimeUnit.MILLISECONDS)
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            mFreezeFragment.checked(R.id.rb_trade);
                        }
                    });
        }
    }
}
