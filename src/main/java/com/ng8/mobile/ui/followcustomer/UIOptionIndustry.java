/*
 * Shows a list of industries, marks the one already chosen, and lets the user pick or cancel an
 * industry through OptionIndustryPresenter. initViews reads an optional IndustryBean from the
 * intent, sets up the adapter and its two callbacks, and then asks the presenter to load the list.
 * getListSuccess refills the shared list, and selectIndustrySuccess shows the result message and
 * closes the screen.
 */
package com.ng8.mobile.ui.followcustomer;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ng8.mobile.R;
import com.ng8.mobile.activity.adapter.AdapterOptionIndustry;
import com.zenvito.base.BaseActivity;
import com.ng8.okhttp.responseBean.IndustryBean;
import com.ng8.okhttp.responseBean.OptionIndustryListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 选择行业
 */
public class UIOptionIndustry extends BaseActivity<OptionIndustryPresenter> implements OptionIndustryView, View.OnClickListener {
    @BindView(R.id.tv_header_left_btn)
    TextView mHeaderLeftBtn;

    @BindView(R.id.rv_option_industry)
    RecyclerView mOptionIndustry;

    private AdapterOptionIndustry mAdapter;
    private List<OptionIndustryListBean> mDataList = new ArrayList<>();

    /**
     * Read from the "data" intent extra and may be null. When it is null, picking an item sends an
     * empty data code and cancelling does nothing.
     */
    private IndustryBean data;

    @Override
    public void initViews() {

        setTitle(getResources().getString(R.string.choose_industry));
        data = getIntent().getParcelableExtra("data");

        mHeaderLeftBtn.setVisibility(View.VISIBLE);

        // getListSuccess refills this same mDataList instance in place rather than replacing it.
        mAdapter = new AdapterOptionIndustry(this.getApplicationContext(), mDataList);

        mAdapter.setOnItemClickListener(position -> {
            OptionIndustryListBean industry = mDataList.get(position);
            // "true" marks a selection. The data code comes from the passed bean, or is "" when no
            // bean was given.
            mPresenter.selectIndustry(industry.industryCode, industry.industryName, "true",
                    UIOptionIndustry.this.data != null ? UIOptionIndustry.this.data.dataCode : "");
        });

        // Cancelling resends the industry passed in through the intent, not the tapped row, with
        // "false".
        mAdapter.setOnCancelOptionListener(() -> {
            if (UIOptionIndustry.this.data != null) {
                mPresenter.selectIndustry(UIOptionIndustry.this.data.industryCode, UIOptionIndustry.this.data.industryName, "false",
                        UIOptionIndustry.this.data.dataCode);
            }
        });

        mOptionIndustry.setLayoutManager(new LinearLayoutManager(this));
        mOptionIndustry.setAdapter(mAdapter);

        // The adapter is set up before loading starts, because getListSuccess calls
        // mAdapter.notifyDataSetChanged.
        mPresenter = new OptionIndustryPresenter();
        mPresenter.attachView(this);
        mPresenter.loadIndustryList();
    }

    @OnClick(R.id.tv_header_left_btn)
    @Override
    public void onClick(View view) {
        // Only the header left button is handled, and it closes the screen.
        switch (view.getId()) {
            case R.id.tv_header_left_btn:
                finish();
                break;
        }
    }

    @Override
    public int layoutResId() {
        return R.layout.layout_option_industry;
    }

    @Override
    public void getListSuccess(ArrayList<OptionIndustryListBean> dataBean) {
        // Clearing first makes a reload replace the rows rather than append to them.
        if (mDataList.size() > 0) {
            mDataList.clear();
        }

        // Only the first row whose code matches is flagged, because of the break. With codes A, B,
        // B and a passed code B, only index 1 gets beOptioned. The incoming list is changed before
        // it is copied in.
        if (data != null && data.industryCode != null) {
            for (int i = 0; i < dataBean.size(); i++) {
                if (data.industryCode.equals(dataBean.get(i).industryCode)) {
                    dataBean.get(i).beOptioned = true;
                    break;
                }
            }
        }

        mDataList.addAll(dataBean);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void selectIndustrySuccess(String message) {
        // The screen closes right after the message is shown.
        showMsg(message);
        finish();
    }
}
