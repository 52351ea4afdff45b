/*
 * Screen that shows the state of the user's logistics order. On creation it starts a query through
 * its presenter. The presenter then calls dispatching with the contact details and, if the order
 * is delivered, delivered with the tracking data. That call reveals a second section and supplies
 * the number the detail link uses to open a tracking web page.
 */
package com.ng8.mobile.ui.fission.express;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.ui.UICommonWebView;
import com.ng8.mobile.utils.CommonUtils;

/**
 * des:裂变物流信息
 */
public class UIExpressInfo extends BaseActivity<ExpressInfoPresenter> implements ExpressInfoView {

    @BindView(R.id.tv_express_info)
    TextView mTvExpress;
    @BindView(R.id.tv_logistic_info)
    TextView mTvLogistics;
    @BindView(R.id.tv_express_status)
    TextView mTvStatus;

    /**
     * Set only by delivered; the detail click builds its tracking URL from it.
     */
    private String mExpressNo;

    /**
     * The presenter is built and attached here, and the query is started at once using the stored
     * login name.
     */
    @Override
    public void initViews() {
        setTitle(R.string.fission_logistics_title);
        mPresenter = new ExpressInfoPresenter();
        mPresenter.attachView(this);
        mPresenter.onCreate();
        mPresenter.query(AppPreferences.getLoginName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reported on every resume, not only on the first showing.
        CommonUtils.reportStatus(getBaseContext(), "load_logistics_info");
    }

    @Override
    public void dispatching(String name, String phone, String address) {
        mTvLogistics.setText(getString(R.string.fission_express_info2,name, phone, address));
    }

    @Override
    public void delivered(String expressNo, String expressName) {
        mExpressNo = expressNo;
        // rl_part2 is made visible only here, once a delivered status arrives.
        findViewById(R.id.rl_part2).setVisibility(View.VISIBLE);
        mTvStatus.setText(R.string.fission_status2);
        mTvExpress.setText(getString(R.string.fission_express_info, expressName, expressNo));
    }

    @OnClick(R.id.tv_see_detail)
    @Override
    public void onClick(View v) {
        // The base handler runs first for every click. The detail branch then logs an event and
        // opens the web view with the tracking URL passed as the "url" extra.
        super.onClick(v);
        if (v.getId() == R.id.tv_see_detail) {
            CommonUtils.reportTradeEvent(getBaseContext(), "fission_activity", "logistics_info_detail", "查看物流");
            Intent intent = new Intent(getBaseContext(), UICommonWebView.class);
            intent.putExtra("url", "https://m.kuaidi100.com/index_all.html?postid=" + mExpressNo + "#result");
            startActivity(intent);
        }
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_pos_express_info;
    }
}
