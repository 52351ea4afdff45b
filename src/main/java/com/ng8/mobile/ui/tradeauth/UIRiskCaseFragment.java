/*
 * Shows the user's frozen cards in a list with two warning texts, or an empty-state message when
 * there are none. Views are bound in onCreateView, and the adapter is built over the fragment's
 * own card list in onActivityCreated. After that, callers push data with setCards, which refills
 * that shared list and redraws. The back-home button opens the navigation screen on its main tab
 * and closes the host activity.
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
import com.ng8.mobile.activity.adapter.AdptRiskCaseList;
import com.ng8.mobile.ui.UINavi;
import com.ng8.mobile.utils.enums.NaviTarget;
import com.ng8.mobile.utils.RecyclerViewDivider;
import com.ng8.okhttp.responseBean.MyFreezedCardBean;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class UIRiskCaseFragment extends Fragment implements View.OnClickListener {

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
    @BindView(R.id.tv_risk_tips1)
    View mTvTips;

    private View rootView;
    protected Unbinder unbinder;
    private Activity activity;
    private AdptRiskCaseList adapter;
    /**
     * The adapter is given this same list instance. It is cleared and refilled but never replaced,
     * so notifyDataSetChanged alone is enough to show new contents.
     */
    private ArrayList<MyFreezedCardBean.cardbean> cards = new ArrayList<>();

    public static UIRiskCaseFragment newInstance() {
        return new UIRiskCaseFragment();
    }

    /**
     * Copies the given cards instead of keeping the caller's list; a null argument makes addAll
     * throw. This must run after onActivityCreated, because refreshContent uses the bound views,
     * the host activity and the adapter.
     */
    public void setCards(ArrayList<MyFreezedCardBean.cardbean> cards) {
        this.cards.clear();
        this.cards.addAll(cards);
        refreshContent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The inflated tree is cached, so a repeated onCreateView returns the same views, bound
        // again after onDestroyView unbound them.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_settle_freeze, null);
        }
        // The unbinder is kept for onDestroyView. Because rootView is cached, each new view
        // lifecycle binds the same tree again.
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();

        // The adapter and layout manager are set up here rather than in onCreateView because they
        // need the host activity.
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        adapter = new AdptRiskCaseList(activity, cards);
        mRecycleView.setLayoutManager(new LinearLayoutManager(activity));
        mRecycleView.setAdapter(adapter);

    }

    private void refreshContent() {
        // cards is created with the fragment and never set to null, so in practice only the size
        // decides the branch. For example, three cards show the list, and zero cards show the
        // empty layout.
        if (cards != null && cards.size() > 0) {
            mLlEmpty.setVisibility(View.GONE);
            mLlSettleFreeze.setVisibility(View.VISIBLE);
            mRecycleView.setVisibility(View.VISIBLE);

            // Looks both warning views up again in the fragment's current view tree and overwrites
            // the bound fields with the results; getView() must be non-null at this point.
            mWarnContent = (TextView) getView().findViewById(R.id.tv_settle_freeze);
            mWarnContentTwo = (TextView) getView().findViewById(R.id.tv_settle_freeze_two);
            mWarnContent.setText(Html.fromHtml(getString(R.string.settle_freeze_waring)));
            mWarnContentTwo.setText(getString(R.string.settle_freeze_waring_two));
            // Each non-empty refresh also adds a divider decoration to the list in the step that
            // follows.
            adapter.notifyDataSetChanged();

            //修改分割线
            mRecycleView.addItemDecoration(new RecyclerViewDivider(activity,
                    1, R.drawable.recycle_divider));
        } else {
            // An empty list hides both the warning block and the list, and shows the no-unfreeze
            // message taken from resources.
            mLlEmpty.setVisibility(View.VISIBLE);
            mLlSettleFreeze.setVisibility(View.GONE);
            mRecycleView.setVisibility(View.GONE);
            mEmptyInfo.setText(activity.getResources().getString(R.string.no_unfreeze_info));
        }
    }

    @Override
    @OnClick(R.id.tv_back_home)
    public void onClick(View v) {
        // ButterKnife routes only tv_back_home here; the id check limits the action to that view
        // if the method is also registered on others as a View.OnClickListener.
        if (v.getId() == R.id.tv_back_home) {
            // Sets the shared current-tab preference to MAIN, which UINavi presumably reads, and
            // then finishes the host activity, leaving the navigation screen in front.
            activity.startActivity(new Intent(activity, UINavi.class));
            AppPreferences.currentTab = NaviTarget.MAIN;
            activity.finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields and the back-home listener. rootView stays cached for the next
        // onCreateView.
        unbinder.unbind();
    }

    /**
     * Works only while views are bound, because mTvTips is null before onCreateView and after
     * onDestroyView.
     */
    public void setTipsVisibility(int visibility) {
        mTvTips.setVisibility(visibility);
    }
}
