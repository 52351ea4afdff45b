/*
 * Important-notice banner: a ViewPager of UIFSubMainNotice pages with a dot indicator.
 * onCreateView must run first, since it creates circleView and the adapter that setNotices uses.
 * setNotices rebuilds the page list from the given notices in place. A close tap reports an event
 * and posts message 0 on the default EventBus.
 */
package com.ng8.mobile.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ng8.mobile.R;
import com.ng8.mobile.adptr.MainNoticeAdapter;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.widget.CycleCircleView;
import com.ng8.okhttp.responseBean.BroadMsgWrapperBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 重要公告
 */

public class UIFGongGao extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
  private CycleCircleView circleView;
  /**
   * Passed by reference to MainNoticeAdapter, so it is cleared and refilled, never replaced.
   */
  private List<UIFSubMainNotice> notices = new ArrayList<>();
  private PagerAdapter noticeAdapter;

  public void setNotices(List<BroadMsgWrapperBean.BroadMsgBean> notices) {
    this.notices.clear();
    for (BroadMsgWrapperBean.BroadMsgBean notice : notices) {
      this.notices.add(UIFSubMainNotice.newInstance(notice));
    }
    // One notice hides the dots; zero notices leaves them visible with a count of 0.
    if(this.notices.size() == 1){
      circleView.setVisibility(View.GONE);
    }else {
      circleView.setVisibility(View.VISIBLE);
    }
    // The parameter's size equals this.notices.size() after the loop, since one page is added per
    // notice.
    circleView.setCount(notices.size());
    noticeAdapter.notifyDataSetChanged();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_sub_main, null, false);
    ViewPager vp = (ViewPager) view.findViewById(R.id.vp_notice);
    circleView = (CycleCircleView) view.findViewById(R.id.ccv_point);
    noticeAdapter = new MainNoticeAdapter(getChildFragmentManager(), notices);
    vp.setAdapter(noticeAdapter);
    vp.addOnPageChangeListener(this);
    view.findViewById(R.id.rl_close).setOnClickListener(this);
    return view;
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // ViewPager reports the leftmost visible page, so the dot moves once a swipe passes the
    // halfway point.
    circleView.setCurrent(position);
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  @Override
  public void onPageSelected(int position) {

  }

  @Override
  public void onClick(View v) {
    // Every tap inside rl_close reports the same event, then posts message 0.
    CommonUtils.reportTradeEvent(getActivity(), "module_tab", "module_swip_card",
        "重要通知");
    EventBus.getDefault().post(HandlerUtils.obtainMessage(0));
  }
}
