/*
 * Security management screen with three pages, each a fragment in a pager that a radio group
 * switches. refreshData is requested on every resume, and the RiskView callbacks deliver card
 * lists, risk case lists and unresolved counts, which are spread over the fragments and the tab
 * badges. Asking for a case's details opens UIRiskSubmit for result, and a successful submit makes
 * the freeze fragment show its trade tab. The intent extras jump, tab and subLevel pick the
 * starting tab.
 */
package com.ng8.mobile.ui.tradeauth;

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
import com.security.presenter.impl.SecurityManagerPresenter;
import com.ui.view.RiskView;
import com.ng8.mobile.R;
import com.ng8.mobile.adptr.FragmentViewPagerAdapter;
import com.ng8.mobile.ui.riskcontrol.AuthenticateBankActivity;
import com.ng8.mobile.widget.CustomerViewPager;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.MyFreezedCardBean;
import com.ng8.okhttp.responseBean.MyGetRiskBean;
import com.ng8.okhttp.responseBean.RiskCaseList;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

public class UISecurityManagerActivity extends BaseActivity<SecurityManagerPresenter> implements XRadioGroup.OnCheckedChangeListener, RiskView {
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
    /**
     * Page order in fragmentList is 0 risk case, 1 card intercept, 2 freeze, matching the indexes
     * in onCheckedChanged.
     */
    private UIRiskCaseFragment mRiskCaseFragment;
    private UICardInterceptFragment mCardInterceptFragment;
    private UIRiskFreezeFragment mFreezeFragment;
    private FragmentViewPagerAdapter pagerAdapter;
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    /**
     * id and caseNo are kept from requestRiskDesc so that requestDescSuccess can put them on the
     * bean, since the description request takes only caseNo.
     */
    private String id;
    private String caseNo;
    /**
     * True until the first riskCaseList call when no subLevel is given; onActivityResult clears it
     * too.
     */
    private boolean needChecked;

    @Override
    public void initViews() {
        mTvTitle.setText(R.string.safety_manamger_title);
        mTvRight.setText(R.string.safety_manamger_right_title);
        mTvRight.setVisibility(View.VISIBLE);
        // The listener is set before initViewPager checks a button, so that first check also moves
        // the pager; the adapter is set before the check for the same reason.
        mRgRisk.setOnCheckedChangeListener(this);
        initPresenter();
        initFragments();
        initViewPager();
        // The first load opens the settle tab, unless the intent names a sub-level.
        needChecked = TextUtils.isEmpty(getIntent().getStringExtra("subLevel"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on return from UIRiskSubmit; Android delivers onActivityResult before
        // onResume, so needChecked is already false when that reload answers.
        mPresenter.refreshData();
    }

    private void initPresenter() {
        mPresenter = new SecurityManagerPresenter();
        mPresenter.attachView(this);
        mPresenter.onCreate();
    }

    private void initFragments() {
        mRiskCaseFragment = UIRiskCaseFragment.newInstance();
        mCardInterceptFragment = UICardInterceptFragment.newInstance();
        mFreezeFragment = UIRiskFreezeFragment.newInstance();
        fragmentList.add(mRiskCaseFragment);
        fragmentList.add(mCardInterceptFragment);
        fragmentList.add(mFreezeFragment);
    }

    private void initViewPager() {
        pagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager());
        mVpTradeAuth.setAdapter(pagerAdapter);
        mVpTradeAuth.setPagingEnabled(false);
        // With three pages, a limit of two keeps both pages beside the current one alive, so no
        // fragment is rebuilt on tab switches.
        mVpTradeAuth.setOffscreenPageLimit(2);
        mVpTradeAuth.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.d5));
        pagerAdapter.setFragments(fragmentList);
        // Start tab: the jump extra wins and opens freeze (page 2); otherwise a tab of 1 opens
        // trade (page 1); any other value opens settle (page 0).
        if (getIntent().getBooleanExtra("jump", false)) {
            mRgRisk.check(R.id.rb_freeze);
        } else if (getIntent().getIntExtra("tab", 0) == 1) {
            mRgRisk.check(R.id.rb_trade);
        } else {
            mRgRisk.check(R.id.rb_settle);
        }
        String subLevel = getIntent().getStringExtra("subLevel");
        if (!TextUtils.isEmpty(subLevel)) {
            // After 300 ms the freeze fragment selects the tab matching subLevel.
            Observable.timer(300L, TimeUnit.MILLISECONDS).subscribe(new Action1() {
                @Override
                public void call(Object o) {
                    selectSubLevel((Long) o);
                }

                private void selectSubLevel(Long o) {
                    mFreezeFragment.selectTabByStatus(subLevel);
                }
            });
        }
    }

    @Override
    public int layoutResId() {
        return R.layout.trade_auth_layout;
    }

    @Override
    public void setCardList(JSONEntity<MyFreezedCardBean> bean) {
        // A null entity leaves both fragments unchanged; otherwise the risk case and card
        // intercept lists go to pages 0 and 1.
        if (bean != null) {
            mRiskCaseFragment.setCards(bean.getObject().riskCase);
            mCardInterceptFragment.setCards(bean.getObject().cardIntercept);
        }
    }

    @Override
    public void riskCaseList(RiskCaseList riskCaseList) {
        mFreezeFragment.updateRiskCases(riskCaseList);
        // Later loads show their rows on the tab in view, so the tab that the user, the intent or
        // onActivityResult chose stays.
        mFreezeFragment.selectTab(needChecked ? R.id.rb_settle : mFreezeFragment.mRgRisk.getCheckedRadioButtonId());
        needChecked = false;
    }

    @Override
    public void setUndisposedCount(int settleCount, int tradeCount, int freezeCount) {
        // The total is stored before the badges update; for example, counts 2, 0, 1 store 3, show
        // badges "2" and "1" and hide the trade badge.
        AppPrefs.getInstance().setRiskCount(tradeCount + settleCount + freezeCount);
        // All badges are hidden first, so a count that drops to zero loses its badge.
        mTvSettleCount.setVisibility(View.GONE);
        mTvTradeCount.setVisibility(View.GONE);
        mTvFreezeCount.setVisibility(View.GONE);
        if (settleCount > 0) {
            mTvSettleCount.setVisibility(View.VISIBLE);
            mTvSettleCount.setText(settleCount + "");
            mRiskCaseFragment.setTipsVisibility(View.VISIBLE);
        }
        if (tradeCount > 0) {
            mTvTradeCount.setVisibility(View.VISIBLE);
            mTvTradeCount.setText(tradeCount + "");
        }
        if (freezeCount > 0) {
            mTvFreezeCount.setVisibility(View.VISIBLE);
            mTvFreezeCount.setText(freezeCount + "");
            mFreezeFragment.setTipsVisibility(View.VISIBLE);
        }
    }

    @Override
    public void requestRiskDesc(String id, String caseNo) {
        this.id = id;
        this.caseNo = caseNo;
        mPresenter.requestRiskDesc(caseNo);
    }

    @Override
    public void onCheckedChanged(XRadioGroup group, @IdRes int checkedId) {
        switch (checkedId) {
            case R.id.rb_settle:
                mVpTradeAuth.setCurrentItem(0);
                break;
            case R.id.rb_trade:
                mVpTradeAuth.setCurrentItem(1);
                break;
            case R.id.rb_freeze:
                mVpTradeAuth.setCurrentItem(2);
                break;
        }
    }

    @Override
    public void requestDescSuccess(MyGetRiskBean bean) {
        // The details reply is stamped with the id and caseNo kept by requestRiskDesc; request
        // code 0 is what onActivityResult checks.
        bean.id = this.id;
        bean.caseNo = this.caseNo;
        Intent intent = new Intent(this, UIRiskSubmit.class);
        intent.putExtra("bean", bean);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request code 0, sent by UIRiskSubmit's success dialog, gets here.
        // needChecked is cleared so the reload from onResume does not force rb_settle, and after
        // 300 ms the freeze fragment shows rb_trade.
        if (resultCode == RESULT_OK && requestCode == 0) {
            needChecked = false;
            Observable.timer(300L, TimeUnit.MILLISECONDS).subscribe(new Action1() {
                @Override
                public void call(Object o) {
                    selectTradeTab((Long) o);
                }

                private void selectTradeTab(Long o) {
                    mFreezeFragment.selectTab(R.id.rb_trade);
                }
            });
        }
    }


    @OnClick({R.id.tv_header_left_btn, R.id.tv_header_right_btn})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_header_left_btn:
                finish();
                break;
            case R.id.tv_header_right_btn:
                // The right header button opens AuthenticateBankActivity without waiting for a
                // result.
                startActivity(new Intent(getBaseContext(), AuthenticateBankActivity.class));
                break;
        }
    }
}
