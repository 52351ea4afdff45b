/*
 * Activity that shows the user's delivery status. initViews builds and attaches the presenter and
 * loads logistics info, using the user name as the id. The presenter calls dispatching with the
 * contact details and, for a delivered parcel, delivered, which reveals the second section and
 * stores the tracking number. Tapping the detail link records a count event and opens a web view
 * on a tracking page for that number.
 */
package com.bramelin.mobile.ui.fission.express;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.zenvito.base.BaseActivity;
import com.bramelin.mobile.ui.UICommonWebView;
import com.bramelin.mobile.utils.Tools;

public class UIExpressInfo extends BaseActivity<ExpressInfoPresenterImpl> implements ExpressInfoView {

    @BindView(R.id.tv_express_status)
    TextView mTvStatus;

    @BindView(R.id.tv_express_info)
    TextView mTvExpress;

    @BindView(R.id.tv_logistic_info)
    TextView mTvLogistics;

    /**
     * Set only by delivered; it stays null until a delivered response arrives.
     */
    private String mExpressNo;

    @Override
    public int layoutResId() {
        return R.layout.activity_pos_express_info;
    }

    @Override
    public void initViews() {
        setTitle(R.string.fission_logistics_title);

        // The view is attached before loading because the presenter's callbacks write to it.
        mPresenter = new ExpressInfoPresenterImpl();
        mPresenter.attachView(this);
        mPresenter.onCreate();

        mPresenter.loadLogisticsInfo(AppContext.getUserName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counted on every resume, not only when the screen is first created.
        Tools.figureCount(getBaseContext(), "load_logistics_info");
    }

    @Override
    public void dispatching(String linkMan, String phoneNo, String address) {
        mTvLogistics.setText(getString(R.string.fission_express_info2, linkMan, phoneNo, address));
    }

    @Override
    public void delivered(String expressNo, String expressType) {
        mExpressNo = expressNo;

        findViewById(R.id.rl_part2).setVisibility(View.VISIBLE);
        mTvStatus.setText(R.string.fission_status2);

        mTvExpress.setText(getString(R.string.fission_express_info, expressType, expressNo));
    }

    @Override
    @OnClick(R.id.tv_see_detail)
    public void onClick(View v) {
        // The base class handles the click first; only the detail link opens the tracking page.
        super.onClick(v);
        if (v.getId() == R.id.tv_see_detail) {
            Tools.dataCount(getBaseContext(), "fission_activity", "logistics_info_detail", "查看物流");
            Intent intent = new Intent(getBaseContext(), UICommonWebView.class);
            intent.putExtra("url", "https://m.kuaidi100.com/index_all.html?postid=" + mExpressNo + "#result");
            startActivity(intent);
        }
    }
}
