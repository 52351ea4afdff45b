/*
 * Shows a list of intercepted cards, or an empty-state panel when there are none. The caller
 * pushes data with setCards, which refills the list the adapter was built on, then toggles the
 * panels and refreshes. The layout is inflated once and kept when the view is recreated;
 * ButterKnife binds it again in each onCreateView and unbinds it in onDestroyView. The adapter and
 * activity are set in onActivityCreated, and setCards uses both, so it relies on that step having
 * run.
 */
package com.ng8.mobile.ui.tradeauth;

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

import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.activity.adapter.AdptCardInterceptList;
import com.ng8.mobile.ui.UINavi;
import com.ng8.mobile.utils.enums.NaviTarget;
import com.ng8.mobile.utils.RecyclerViewDivider;
import com.ng8.okhttp.responseBean.MyFreezedCardBean;

import java.util.ArrayList;

/**
 * Description: 拦截卡列表
 */
@SuppressLint("ValidFragment")
public class UICardInterceptFragment extends Fragment implements View.OnClickListener {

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
    protected Unbinder unbinder;

    private Activity activity;
    private View rootView;
    private AdptCardInterceptList adapter;
    /**
     * The same list instance is handed to the adapter and is never reassigned, so the adapter sees
     * the contents that setCards clears and refills.
     */
    private ArrayList<MyFreezedCardBean.cardbean> cards = new ArrayList<>();

    public static UICardInterceptFragment newInstance() {
        UICardInterceptFragment fragment = new UICardInterceptFragment();
        return fragment;
    }

    /**
     * The argument's contents are copied, so later changes to the caller's list do not reach the
     * adapter.
     */
    public void setCards(ArrayList<MyFreezedCardBean.cardbean> cards) {
        this.cards.clear();
        this.cards.addAll(cards);
        updateViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 只在首次创建时加载布局
        if (rootView == null) {
            // The inflated view is kept in rootView, and later calls return it, bound again.
            rootView = inflater.inflate(R.layout.fragment_settle_freeze, null);
        }
        // Runs on every view creation, because onDestroyView unbinds and clears the bound fields
        // even though rootView survives.
        unbinder = ButterKnife.bind(this, rootView);//绑定初始化。
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        initRecycler();
    }

    private void initRecycler() {
        // Built over the shared cards list rather than over a copy.
        adapter = new AdptCardInterceptList(activity, cards);
        mRecycleView.setLayoutManager(new LinearLayoutManager(activity));
        mRecycleView.setAdapter(adapter);
    }

    private void updateViews() {
        // Either the empty panel is visible, or the warning panel and the list are, never both.
        if (cards == null || cards.size() <= 0) {//无冻结数据
            mLlEmpty.setVisibility(View.VISIBLE);
            mLlSettleFreeze.setVisibility(View.GONE);
            mRecycleView.setVisibility(View.GONE);
            mEmptyInfo.setText(activity.getResources().getString(R.string.no_intercept_info));
        } else {
            //有冻结数据
            mLlEmpty.setVisibility(View.GONE);
            mLlSettleFreeze.setVisibility(View.VISIBLE);
            mRecycleView.setVisibility(View.VISIBLE);
            mWarnContentTwo.setVisibility(View.GONE);
            // The warning string resource is parsed as HTML, so its markup renders as styled text.
            mWarnContent.setText(Html.fromHtml(getString(R.string.card_intercept_waring)));
            adapter.notifyDataSetChanged();
            RecyclerView.ItemDecoration decoration = new RecyclerViewDivider(activity, 1, R.drawable.recycle_divider);
            mRecycleView.addItemDecoration(decoration);
        }
    }

    @OnClick({R.id.tv_back_home})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back_home:
                activity.startActivity(new Intent(activity, UINavi.class));
                // Besides launching the navigation activity, this sets the tab shared through
                // AppPreferences to the main tab.
                AppPreferences.currentTab = NaviTarget.MAIN;
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
