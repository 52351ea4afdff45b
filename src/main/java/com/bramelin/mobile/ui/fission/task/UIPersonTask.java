/*
 * Shows the new-user task screen and keeps it in step with the presenter. initViews creates and
 * attaches the presenter, then either shows the all-done state at once when the ext extra is YES
 * or requests task info. The presenter's callbacks toggle buttons and tick icons, and the third
 * task runs a one-second countdown held in mSecond. onPause stops the countdown and records the
 * time, and onResume subtracts the time away before restarting it or marking the task timed out.
 * Results from the device and video screens come back through onActivityResult to reload or report
 * progress.
 */
package com.bramelin.mobile.ui.fission.task;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.bramelin.mobile.activity.machines.UIDeviceList;
import com.zenvito.base.BaseActivity;
import com.bramelin.mobile.ui.consume.UIConsume;
import com.ng8.mobile.ui.discount.UIDiscountCoupon;
import com.bramelin.mobile.ui.fission.express.UIExpressInfo;
import com.bramelin.mobile.ui.fission.getpos.UIGetPosFree;
import com.ng8.mobile.ui.guide.UIPlayer;
import com.bramelin.mobile.ui.information.UIAddSettlementCard;
import com.bramelin.mobile.utils.Tools;
import com.ng8.okhttp.responseBean.PersonTaskBean;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 新用户任务页
 */

public class UIPersonTask extends BaseActivity<PersonTaskPresenterImpl> implements PersonTaskView {
    @BindView(R.id.tv_get_device)
    View mTvGetDevice;
    @BindView(R.id.tv_see_video)
    View mTvSeeVideo;
    @BindView(R.id.tv_go_trans)
    View mTvGoTrans;
    @BindView(R.id.tv_see_again)
    View mTvSeeAgain;
    @BindView(R.id.tv_watch_logistics)
    View mTvWatch;

    @BindView(R.id.iv_task1)
    View mIvTask1;
    @BindView(R.id.iv_task2)
    View mIvTask2;
    @BindView(R.id.iv_task3)
    View mIvTask3;
    @BindView(R.id.iv_task4)
    View mIvTask4;
    @BindView(R.id.tv_down_counter)
    TextView mTvCounter;

    @Override
    public int layoutResId() {
        return R.layout.activity_person_task;
    }

    /**
     * Current countdown ticker, replaced on each restart and cancelled in onPause.
     */
    private Subscription mDownCounter;
    /**
     * Seconds left for the third task; -999 is a sentinel meaning no countdown should resume.
     */
    private long mSecond;
    /**
     * -1 means the page has not been paused yet, so onResume skips the time adjustment.
     */
    private long mLeftTime = -1; // 离开页面时的时间（秒）

    @Override
    public void initViews() {
        // 拿参数
        setTitle(R.string.fission_task_title);
        // Read before the presenter is set up; decides below whether any request is made at all.
        String ext = getIntent().getStringExtra("ext");
        // 起任务
        mPresenter = new PersonTaskPresenterImpl();
        mPresenter.attachView(this);
        mPresenter.onCreate();
        if ("YES".equals(ext)) {
            allTaskComplete();
        } else {
            mPresenter.getTaskInfo(AppContext.getUserName());
        }
    }


    @Override
    public void theFirstTask(boolean done) {
        // Done shows the logistics link and tick and hides the get-device button; not done only
        // shows that button and leaves the others as they were.
        if (done) {
            mTvWatch.setVisibility(View.VISIBLE);
            mIvTask1.setVisibility(View.VISIBLE);
            mTvGetDevice.setVisibility(View.GONE);
        } else {
            mTvGetDevice.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void theSecondTask(boolean done) {
        if (done) {
            mTvSeeAgain.setVisibility(View.VISIBLE);
            mIvTask2.setVisibility(View.VISIBLE);
            mTvSeeVideo.setVisibility(View.GONE);
        } else {
            mTvSeeVideo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void theThirdTask(boolean done, long second) {
        // The incoming time is divided by 1000 into whole seconds, e.g. 90500 becomes 90.
        mSecond = second / 1000;
        if (done) {
            // The sentinel overrides the converted value so onResume will not restart a countdown
            // for a finished task.
            mSecond = -999;
            mTvGoTrans.setVisibility(View.GONE);
            mIvTask4.setVisibility(View.VISIBLE);

            mTvCounter.setText(getString(R.string.fission_down_counter, 0, 0, 0));
        } else {
            downCounter();
        }
    }

    private void downCounter() {
        // Cancels any running ticker first, so repeated calls never leave two counters
        // decrementing the same field.
        if (mDownCounter != null && !mDownCounter.isUnsubscribed()) mDownCounter.unsubscribe();
        // Fires immediately and then every second, delivering on the main thread so the TextView
        // can be updated.
        mDownCounter = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // Splits the remaining seconds before decrementing, e.g. 3725 shows as 1 h
                        // 2 m 5 s and the next tick uses 3724.
                        int s = (int) (mSecond % 60);
                        int m = (int) (mSecond / 60 % 60);
                        int h = (int) (mSecond / 60 / 60);
                        mSecond--;
                        mTvCounter.setText(getString(R.string.fission_down_counter, h, m, s));
                    }
                });
        mTvGoTrans.setVisibility(View.VISIBLE);
    }

    @Override
    public void thirdTaskFailed() {
        mIvTask3.setVisibility(View.VISIBLE);
        mTvGoTrans.setVisibility(View.GONE);
        mIvTask4.setVisibility(View.GONE);
        mTvCounter.setText(getString(R.string.fission_down_counter, 0, 0, 0));
        // Swaps the third card's background to the timed-out image.
        findViewById(R.id.rl_card3).setBackgroundResource(R.drawable.img_chaoshi);
    }

    @Override
    public void allTaskComplete() {
        // Sets the sentinel so onResume never restarts the countdown once everything is done.
        mSecond = -999;
        findViewById(R.id.rl_card4).setVisibility(View.GONE);
        findViewById(R.id.iv_all_complete).setVisibility(View.VISIBLE);
    }

    @Override
    public void needRealNameAuth() {
        // 转入添加结算卡界面
        Tools.showNotify("请先完善用户信息");
        Intent intent = new Intent(getBaseContext(), UIAddSettlementCard.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void needBindSettleCard() {
        // 转入添加结算卡界面
        Tools.showNotify("请先绑定结算卡");
        Intent intent = new Intent(getBaseContext(), UIAddSettlementCard.class);
        startActivity(intent);
        finish();
    }

    @Override
    @OnClick({R.id.tv_see_video, R.id.tv_get_device, R.id.tv_go_trans, R.id.tv_see_again, R.id.tv_watch_logistics, R.id.tv_see_my_coupon})
    public void onClick(View view) {
        // A customer number of noCustomerNo blocks every listed button and sends the user to the
        // settlement-card screen instead.
        if ("noCustomerNo".equals(AppContext.getCustomerNo())) {
            needRealNameAuth();
            return;
        }
        Intent intent = new Intent();
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_get_device:
                Tools.dataCount(getBaseContext(), "fission_activity", "person_task", " 去领机");
                // Passes the last loaded bean to the free-device screen; request code 0 triggers a
                // reload in onActivityResult.
                PersonTaskBean taskBean = mPresenter.getTaskBean();
                intent.setClass(getBaseContext(), UIGetPosFree.class);
                intent.putExtra("task", taskBean);
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_go_trans:
                // A bound device whose type is not N goes to the consume screen; otherwise, or
                // with no bound device, the device list opens with isQuickPay cleared.
                if (AppContext.isDeviceIsBind()) {
                    if ("N".equals(AppContext.getUserDevizeType())) {
                        AppContext.isQuickPay = false;
                        intent.setClass(getBaseContext(), UIDeviceList.class);
                    } else {
                        intent.setClass(getBaseContext(), UIConsume.class);
                    }
                } else {
                    AppContext.isQuickPay = false;
                    intent.setClass(getBaseContext(), UIDeviceList.class);
                }
                Tools.dataCount(getBaseContext(), "fission_activity", "person_task", "去交易");
                startActivity(intent);
                finish();
                break;
            case R.id.tv_see_my_coupon:
                Tools.dataCount(getBaseContext(), "fission_activity", "person_task", "我的优惠券");
                intent.setClass(getBaseContext(), UIDiscountCoupon.class);
                startActivity(intent);
                break;
            case R.id.tv_see_video:
                Tools.dataCount(getBaseContext(), "fission_activity", "person_task", "观看视频");
                // Only the first viewing asks the player to confirm leaving early; the see-again
                // button omits this extra.
                intent.putExtra("show_dialog", true); // 确认退出
                seeVideo(intent);
                break;
            case R.id.tv_see_again:
                Tools.dataCount(getBaseContext(), "fission_activity", "person_task", "再看一次");
                seeVideo(intent);
                break;
            case R.id.tv_watch_logistics:
                Tools.dataCount(getBaseContext(), "fission_activity", "person_task", "物流信息");
                intent.setClass(getBaseContext(), UIExpressInfo.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the player with the video address from the bean the presenter last loaded plus the
     * exit prompt text; request code 1 reports completion on return.
     */
    private void seeVideo(Intent intent) {
        PersonTaskBean taskBean = mPresenter.getTaskBean();
        intent.setClass(getBaseContext(), UIPlayer.class);
        intent.putExtra("link", taskBean.getVideoAddress());
        intent.putExtra("readonly", true);
        intent.putExtra("title", "温馨提示");
        intent.putExtra("content", "观看完全部视频才可以获得优惠券，确定现在离开吗？");
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK counts: code 0 reloads task info after the device screen, code 1 reports
        // the watched video.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0: // 领机
                    mPresenter.getTaskInfo(AppContext.getUserName());
                    break;
                case 1: // 观看视频
                    mPresenter.completeVideo();
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Tools.figureCount(getBaseContext(), "load_person_task");
        // Skips the adjustment on the first resume and whenever the sentinel is set.
        if (mLeftTime == -1 || mSecond == -999) return;
        // Example: left at 1000 s and back at 1030 s with 100 s remaining leaves 70 s and restarts
        // the ticker; 20 s remaining would drop to -10 and mark the task failed.
        long now = System.currentTimeMillis() / 1000;
        long past = now - mLeftTime;
        // 扣除离开页面期间经过的秒数
        mSecond -= past;
        // 未到时则重新启动倒计时，否则任务超时
        if (mSecond > 0)
            downCounter();
        else
            thirdTaskFailed();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stored in seconds to match mSecond; the ticker is stopped so it cannot tick while the
        // page is hidden.
        mLeftTime = System.currentTimeMillis() / 1000;
        if (mDownCounter != null) mDownCounter.unsubscribe();
    }
}
