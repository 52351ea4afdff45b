/*
 * Shows the list of intercepted bank cards, or an empty-state panel when there are none, with a
 * button back to the main navigation screen. onCreateView inflates the view once and binds it with
 * ButterKnife. onActivityCreated stores the activity and attaches an adapter over mDataList, and
 * setData later refills that list and switches panels in setView. setData is valid only after
 * onActivityCreated and before onDestroyView, because setView uses the adapter, the activity and
 * the bound views.
 */
package com.bramelin.mobile.ui.tradeauth;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.ng8.mobile.activity.adapter.AdptCardInterceptList;
import com.ng8.mobile.ui.UINavi;
import com.ng8.mobile.utils.enums.NaviTarget;
import com.ng8.mobile.utils.RecyclerViewDivider;
import com.ng8.okhttp.responseBean.MyFreezedCardBean;

import java.util.ArrayList;

/**
 * 银行卡拦截列表界面 </br>
 */
@SuppressLint("ValidFragment")
@Instrumented
public class UICardInterceptFragment extends Fragment implements
        View.OnClickListener {

    @BindView(R.id.ll_settle_freeze)
    LinearLayout mLlSettleFreeze;
    @BindView(R.id.ll_settle_freeze_empty)
    LinearLayout mLlEmpty;
    @BindView(R.id.rv_settle_freeze)
    RecyclerView mRecycleView;
    @BindView(R.id.tv_settle_freeze)
    TextView mWarnContent;
    @BindView(R.id.tv_settle_freeze_two)
    TextView mWarnContentTwo;
    @BindView(R.id.empty_info)
    TextView mEmptyInfo;

    private View mFragmentView;
    private Activity activity;
    /**
     * Refilled in place by setData and never replaced, so it stays the same object that initView
     * passes to the adapter.
     */
    private ArrayList<MyFreezedCardBean.cardbean> mDataList = new ArrayList<MyFreezedCardBean.cardbean>();
    /**
     * Replaced on each onCreateView and used by onDestroyView to clear the bound fields.
     */
    protected Unbinder unbinder;
    private AdptCardInterceptList mAdpt;
    // 分割线只添加一次，避免重复刷新时叠加
    private boolean mDecorationAdded;

    public static UICardInterceptFragment newInstance() {
        return new UICardInterceptFragment();
    }

    /**
     * dataList must not be null; an empty list shows the empty panel. The rows are copied into
     * mDataList before setView reads it.
     */
    public void setData(ArrayList<MyFreezedCardBean.cardbean> dataList) {
        mDataList.clear();
        mDataList.addAll(dataList);
        setView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates only on the first call; later calls return the same view, bound again.
        if (mFragmentView == null) {
            mFragmentView = inflater.inflate(R.layout.fragment_settle_freeze, null);
        }
        // Binds on every call, since onDestroyView unbinds and nulls the fields even though the
        // cached view survives.
        unbinder = ButterKnife.bind(this, mFragmentView);
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Captured before initView because the adapter and layout manager are built with it.
        activity = getActivity();
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        mAdpt = new AdptCardInterceptList(activity, mDataList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                activity);
        mRecycleView.setLayoutManager(linearLayoutManager);
        mRecycleView.setAdapter(mAdpt);
    }

    private void setView() {
        // A non-empty list shows the list panel and warning text and hides the second warning. The
        // adapter is refreshed because its list was just refilled.
        if (mDataList != null && mDataList.size() > 0) {
            mLlEmpty.setVisibility(View.GONE);
            mLlSettleFreeze.setVisibility(View.VISIBLE);
            mRecycleView.setVisibility(View.VISIBLE);
            mWarnContentTwo.setVisibility(View.GONE);
            mWarnContent.setText(Html
                    .fromHtml(getString(R.string.card_intercept_waring)));
            mAdpt.notifyDataSetChanged();
            if (!mDecorationAdded) {
                mRecycleView.addItemDecoration(new RecyclerViewDivider(activity, 1, R.drawable.recycle_divider));
                mDecorationAdded = true;
            }
        } else {
            mLlEmpty.setVisibility(View.VISIBLE);
            mLlSettleFreeze.setVisibility(View.GONE);
            mRecycleView.setVisibility(View.GONE);
            mEmptyInfo.setText(activity.getResources().getString(R.string.no_intercept_info));
        }
    }

    @OnClick(R.id.tv_back_home)
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        // Opens the navigation screen and records MAIN in AppContext.whichPage.
        if (id == R.id.tv_back_home) {
            Intent goIntent = new Intent(activity, UINavi.class);
            VdsAgent.startActivity(activity, goIntent);
            AppContext.whichPage = NaviTarget.MAIN;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields, so setView must not run again until onCreateView binds
        // anew.
        unbinder.unbind();
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each lifecycle override calls super first and then reports the same event to VdsAgent.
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
