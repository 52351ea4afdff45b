/*
 * Shows broadcast notices as a swipeable pager of sub-fragments, with a dot indicator that follows
 * the current page, and reports taps on the close control. setData rebuilds the shared fragment
 * list and refreshes the adapter and indicator, so it must run only after onCreateView has built
 * those views. Lifecycle and visibility callbacks are forwarded to VdsAgent.
 */
package com.bramelin.mobile.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;
import com.ng8.mobile.adptr.MainNoticeAdapter;
import com.ng8.mobile.ui.UIFSubMainNotice;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.widget.CycleCircleView;
import com.ng8.okhttp.responseBean.BroadMsgWrapperBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Instrumented
public class UIFGongGao extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * The same list instance is handed to the adapter in onCreateView, so setData changes what the
     * adapter pages over.
     */
    private List<UIFSubMainNotice> fragments = new ArrayList<>();
    private PagerAdapter mAdapter;
    private CycleCircleView mCcvPoint;
    public void setData(List<BroadMsgWrapperBean.BroadMsgBean> data) {

        // Old pages are dropped so repeated calls replace the notices rather than append to them.
        fragments.clear();

        for (BroadMsgWrapperBean.BroadMsgBean broadMsgBean : data) {
            fragments.add(UIFSubMainNotice.newInstance(broadMsgBean));
        }

        // Exactly one notice hides the dots, while an empty list or two or more leave them
        // visible.
        if (fragments.size() == 1) {
            mCcvPoint.setVisibility(View.GONE);
        } else {
            mCcvPoint.setVisibility(View.VISIBLE);
        }

        mCcvPoint.setCount(data.size());

        // Required because the list was changed in place; without it the pager keeps showing the
        // old page count.
        mAdapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sub_main, null, false);
        ViewPager vpNotice = (ViewPager) rootView.findViewById(R.id.vp_notice);
        mCcvPoint = (CycleCircleView) rootView.findViewById(R.id.ccv_point);
        mAdapter = new MainNoticeAdapter(getChildFragmentManager(), fragments);
        vpNotice.setAdapter(mAdapter);
        vpNotice.addOnPageChangeListener(this);
        rootView.findViewById(R.id.rl_close).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a drag, position is the page at the left edge, so the dot moves as scrolling
        // passes each page.
        mCcvPoint.setCurrent(position);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);

        Tools.dataCount(getActivity(), "module_tab", "module_swip_card", "重要通知");
        // Posts the message built from code 0 to the default bus for any subscriber.
        EventBus.getDefault().post(HandlerUtils.obtainMessage(0));
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }
}
