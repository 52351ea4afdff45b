/*
 * Shows a list of frozen-card records, with warning texts, or an empty message when there are
 * none. It also offers a button that opens the navigation screen and closes the host activity. The
 * adapter is created in onActivityCreated around mDataList, and setData later refills that same
 * list and redraws. Views are bound in onCreateView and unbound in onDestroyView. Lifecycle and
 * click events are also reported to VdsAgent.
 */
package com.bramelin.mobile.ui.tradeauth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.bramelin.mobile.activity.adapter.AdptRiskCaseList;
import com.ng8.mobile.ui.UINavi;
import com.ng8.mobile.utils.enums.NaviTarget;
import com.ng8.mobile.utils.RecyclerViewDivider;
import com.ng8.okhttp.responseBean.MyFreezedCardBean;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
@Instrumented
public class UIRiskCaseFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.rv_settle_freeze)
    RecyclerView mRecycleView;
    @BindView(R.id.tv_settle_freeze)
    TextView mWarnContent;
    @BindView(R.id.tv_settle_freeze_two)
    TextView mWarnContentTwo;
    @BindView(R.id.ll_settle_freeze)
    LinearLayout mLlSettleFreeze;
    @BindView(R.id.ll_settle_freeze_empty)
    LinearLayout mLlEmpty;
    @BindView(R.id.empty_info)
    TextView mEmptyInfo;
    @BindView(R.id.tv_risk_tips1)
    View mTvTips;
    /**
     * Set by each onCreateView and released in onDestroyView.
     */
    protected Unbinder unbinder;
    /**
     * Kept after the view is destroyed, so a later onCreateView reuses the same inflated
     * hierarchy.
     */
    private View mFragmentView;
    private Activity activity;
    private AdptRiskCaseList mAdpt;
    /**
     * Shared with the adapter by reference. setData changes this list in place, so the adapter
     * sees the new rows without being replaced.
     */
    private ArrayList<MyFreezedCardBean.cardbean> mDataList = new ArrayList<>();
    public UIRiskCaseFragment() {
    }

    public static UIRiskCaseFragment newInstance() {
        UIRiskCaseFragment fragment = new UIRiskCaseFragment();
        return fragment;
    }

    /**
     * Copies the rows into the existing list instead of swapping it, then redraws. Must run after
     * onActivityCreated, because setView uses the adapter and the bound views.
     */
    public void setData(ArrayList<MyFreezedCardBean.cardbean> datalist) {
        mDataList.clear();
        mDataList.addAll(datalist);
        setView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and returned again on later calls. It is bound again on each
        // call, as onDestroyView unbinds it.
        if (mFragmentView == null) {
            mFragmentView = inflater.inflate(R.layout.fragment_settle_freeze, null);
        }
        unbinder = ButterKnife.bind(this, mFragmentView);
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cached so the adapter, the dividers and navigation can use the host activity.
        this.activity = getActivity();
        initView();
    }

    private void initView() {
        mAdpt = new AdptRiskCaseList(activity, mDataList);
        mRecycleView.setLayoutManager(new LinearLayoutManager(activity));
        mRecycleView.setAdapter(mAdpt);
    }

    /**
     * With one or more rows, the list and warning texts are shown and the empty layout is hidden.
     * With zero rows, the reverse happens and the empty message is filled in.
     */
    private void setView() {
        if (mDataList != null && mDataList.size() > 0) {
            mLlEmpty.setVisibility(View.GONE);
            mLlSettleFreeze.setVisibility(View.VISIBLE);
            mRecycleView.setVisibility(View.VISIBLE);
            // The warning views are looked up again from getView(), so this needs the fragment's
            // view to exist at this point.
            mWarnContent = (TextView) getView().findViewById(R.id.tv_settle_freeze);
            mWarnContentTwo = (TextView) getView().findViewById(R.id.tv_settle_freeze_two);
            // Html.fromHtml renders any markup in this string resource; the second warning is set
            // as plain text.
            mWarnContent.setText(Html.fromHtml(getString(R.string.settle_freeze_waring)));
            mWarnContentTwo.setText(getString(R.string.settle_freeze_waring_two));
            mAdpt.notifyDataSetChanged();
            mRecycleView.addItemDecoration(new RecyclerViewDivider(activity, 1, R.drawable.recycle_divider));
        } else {
            mLlEmpty.setVisibility(View.VISIBLE);
            mLlSettleFreeze.setVisibility(View.GONE);
            mRecycleView.setVisibility(View.GONE);
            mEmptyInfo.setText(activity.getResources().getString(R.string.no_unfreeze_info));
        }
    }

    /**
     * Opens UINavi, records NaviTarget.MAIN in AppContext.whichPage, then finishes the host
     * activity.
     */
    @Override
    @OnClick(R.id.tv_back_home)
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_back_home:
                Activity activity = this.activity;
                Intent intent = new Intent(this.activity, UINavi.class);
                if (activity instanceof Context)
                    VdsAgent.startActivity((Context)activity,intent);
                else activity.startActivity(intent);
                AppContext.whichPage = NaviTarget.MAIN;
                this.activity.finish();
                break;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made by onCreateView; since onCreateView binds again on each call,
        // each bind has one matching unbind.
        unbinder.unbind();
    }

    public void undisposedCount(int count) {
        // Only a positive count shows the tips view; zero or a negative count hides it. The field
        // is cleared by unbind, so this must not run between onDestroyView and the next
        // onCreateView.
        mTvTips.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }




    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each lifecycle override below calls super first and then reports the same event to
        // VdsAgent.
        VdsAgent.onFragmentHiddenChanged(this, hidden);

    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);

    }
}
