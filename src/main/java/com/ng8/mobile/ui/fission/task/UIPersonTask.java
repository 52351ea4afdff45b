/*
 * Shows the new-user task screen with three tasks and a countdown for the third. On start it
 * builds and attaches its own presenter. It then either shows the all-complete state directly,
 * when the "ext" extra is "YES", or loads the status, which the presenter reports back through the
 * FissionTaskView methods. The countdown is a one-second Rx interval that decrements mSecond. The
 * interval is stopped in onPause, and on resume the time left is shortened by the seconds spent
 * away, measured with mLeftTime. Successful returns from the get-device and video screens trigger
 * a reload.
 */
package com.ng8.mobile.ui.fission.task;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.activity.machines.UIDeviceList;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.ui.consume.UIConsume;
import com.ng8.mobile.ui.discount.UIDiscountCoupon;
import com.ng8.mobile.ui.fission.express.UIExpressInfo;
import com.ng8.mobile.ui.fission.getpos.UIGetPosFree;
import com.ng8.mobile.ui.guide.UIPlayer;
import com.ng8.mobile.ui.information.UIAddSettlementCard;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.okhttp.responseBean.PersonTaskBean;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 新人任务
 */

public class UIPersonTask extends BaseActivity<FissionTaskPresenterImpl> implements FissionTaskView {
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
    /**
     * Running countdown ticker; it is replaced on each restart and unsubscribed in onPause.
     */
    private Subscription mDownCounter;
    /**
     * Epoch seconds at the last onPause; -1 means no pause has happened yet, so onResume skips the
     * catch-up.
     */
    private long mLeftTime = -1;
    /**
     * Remaining seconds for the third task; -999 marks that no countdown should run, because the
     * task or the whole set is done.
     */
    private long mSecond;

    @Override
    public void initViews() {
        setTitle(R.string.fission_task_title);
        // An "ext" extra of "YES" skips the network load and shows only the all-complete state.
        String ext = getIntent().getStringExtra("ext");
        // The presenter is attached before loadTask is called, since its observers call back into
        // mView.
        mPresenter = new FissionTaskPresenterImpl();
        mPresenter.attachView(this);
        mPresenter.onCreate();
        if ("YES".equals(ext)) {
            allTaskComplete();
        } else {
            mPresenter.loadTask(AppPreferences.getLoginName());
        }
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_person_task;
    }

    @Override
    public void theFirstTask(boolean allDone) {
        // Done shows the logistics link and the check mark and hides the get-device button; not
        // done only shows the button.
        if (allDone) {
            mTvWatch.setVisibility(View.VISIBLE);
            mIvTask1.setVisibility(View.VISIBLE);
            mTvGetDevice.setVisibility(View.GONE);
        } else {
            //显示 "去领机"
            mTvGetDevice.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void theSecondTask(boolean allDone) {
        if (allDone) {
            mTvSeeAgain.setVisibility(View.VISIBLE);
            mIvTask2.setVisibility(View.VISIBLE);
            mTvSeeVideo.setVisibility(View.GONE);
        } else {
            mTvSeeVideo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void theThirdTask(boolean done, long second) {
        // The incoming value is divided by 1000 before it is used as the countdown's seconds, e.g.
        // 90500 becomes 90.
        mSecond = second / 1000;
        if (done) {
            // The -999 marker keeps onResume from restarting the countdown.
            mSecond = -999;
            mTvGoTrans.setVisibility(View.GONE);
            mIvTask4.setVisibility(View.VISIBLE);
            mTvCounter.setText(getString(R.string.fission_down_counter, 0, 0, 0));
        } else {
            downCounter();
        }
    }

    private void downCounter() {
        // Stops any earlier ticker so that two intervals never decrement mSecond at the same time.
        if (mDownCounter != null && !mDownCounter.isUnsubscribed()) {
            mDownCounter.unsubscribe();
        }
        // The first tick fires at once and the rest follow every second on the main thread. Each
        // tick shows mSecond and then decrements it, so a start of 3725 displays hour 1, minute 2,
        // second 5, then 1, 2, 4 on the next tick.
        mDownCounter = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        updateCounter(aLong);
                    }

                    public void updateCounter(Long aLong) {
                        int second = (int) (mSecond % 60);
                        int minute = (int) (mSecond / 60 % 60);
                        int hour = (int) (mSecond / 60 / 60);
                        mSecond--;
                        mTvCounter.setText(getString(R.string.fission_down_counter, hour, minute, second));
                    }
                });
        mTvGoTrans.setVisibility(View.VISIBLE);
    }

    @Override
    public void thirdTaskFailed() {
        // Reached from the presenter when the remaining time is zero or less, and from onResume
        // when the catch-up uses up the remaining time.
        mIvTask3.setVisibility(View.VISIBLE);
        mTvGoTrans.setVisibility(View.GONE);
        mIvTask4.setVisibility(View.GONE);
        mTvCounter.setText(getString(R.string.fission_down_counter, 0, 0, 0));
        findViewById(R.id.rl_card3).setBackgroundResource(R.drawable.img_chaoshi);
    }

    @Override
    public void allTaskComplete() {
        // The -999 marker keeps onResume from restarting the countdown or failing the task
        // afterwards.
        mSecond = -999;
        findViewById(R.id.rl_card4).setVisibility(View.GONE);
        findViewById(R.id.iv_all_complete).setVisibility(View.VISIBLE);
    }

    @Override
    public void needRealNameAuth() {
        CommonUtils.showNotify("请先完善用户信息");
        startActivity(new Intent(getBaseContext(), UIAddSettlementCard.class));
        finish();
    }

    @Override
    public void needBindSettleCard() {
        CommonUtils.showNotify("请先绑定结算卡");
        startActivity(new Intent(getBaseContext(), UIAddSettlementCard.class));
        finish();
    }

    @OnClick({R.id.tv_get_device, R.id.tv_see_video, R.id.tv_go_trans,
            R.id.tv_see_again, R.id.tv_watch_logistics, R.id.tv_see_my_coupon})
    @Override
    public void onClick(View v) {
        // A customer number of "noCustomerNo" blocks every button on this screen and redirects to
        // account setup.
        if ("noCustomerNo".equals(AppPreferences.getCustomerNo())) {
            needRealNameAuth();
            return;
        }
        Intent intent = new Intent();
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_get_device:
                CommonUtils.reportTradeEvent(getBaseContext(), "fission_activity", "person_task", " 去领机");
                // Passes the presenter's last loaded task, which is null if none has loaded, to
                // the get-device screen; request code 0 makes a successful return reload the
                // status.
                PersonTaskBean task = mPresenter.getTask();
                intent.setClass(getBaseContext(), UIGetPosFree.class);
                intent.putExtra("task", task);
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_watch_logistics:
                CommonUtils.reportTradeEvent(getBaseContext(), "fission_activity", "person_task", "物流信息");
                intent.setClass(getBaseContext(), UIExpressInfo.class);
                startActivity(intent);
                break;
            case R.id.tv_see_video:
                CommonUtils.reportTradeEvent(getBaseContext(), "fission_activity", "person_task", "观看视频");
                // Only the first viewing asks the player to show its leave dialog; "see again"
                // leaves out this flag.
                intent.putExtra("show_dialog", true);
                seeVideo(intent);
                break;
            case R.id.tv_see_again:
                CommonUtils.reportTradeEvent(getBaseContext(), "fission_activity", "person_task", "再看一次");
                seeVideo(intent);
                break;
            case R.id.tv_see_my_coupon:
                CommonUtils.reportTradeEvent(getBaseContext(), "fission_activity", "person_task", "我的优惠券");
                intent.setClass(getBaseContext(), UIDiscountCoupon.class);
                startActivity(intent);
                break;
            case R.id.tv_go_trans:
                // A bound device whose type is not "N" goes straight to the trade screen.
                // Otherwise the device list opens, with the card-inserted flag cleared first. In
                // both cases this screen then closes.
                if (AppPreferences.isDeviceIsBind() && !"N".equals(AppPreferences.getUserDeviceType())) {
                    intent.setClass(getBaseContext(), UIConsume.class);
                } else {
                    AppPreferences.isCardInserted = false;
                    intent.setClass(getBaseContext(), UIDeviceList.class);
                }
                CommonUtils.reportTradeEvent(getBaseContext(), "fission_activity", "person_task", "去交易");
                startActivity(intent);
                finish();
                break;
        }
    }

    private void seeVideo(Intent intent) {
        // Reads the video address from the last loaded task, so it expects a task to have been
        // loaded; request code 1 makes a successful return call reloadTask.
        PersonTaskBean task = mPresenter.getTask();
        intent.setClass(getBaseContext(), UIPlayer.class);
        intent.putExtra("link", task.getVideoAddress());
        intent.putExtra("readonly", true);
        intent.putExtra("title", "温馨提示");
        intent.putExtra("content", "观看完全部视频才可以获得优惠券，确定现在离开吗？");
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results have an effect. Code 0 reloads the status directly; code 1 first
        // calls the refresh endpoint through reloadTask.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 0:
                        mPresenter.loadTask(AppPreferences.getLoginName());
                        break;
                    case 1:
                        mPresenter.reloadTask();
                        break;
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonUtils.reportStatus(getBaseContext(), "load_person_task");
        // The catch-up runs only after a previous pause and only when mSecond does not hold the
        // -999 marker. E.g. pausing at 1000 s with mSecond at 120 and resuming at 1050 s leaves 70
        // and restarts the ticker; resuming at 1130 s instead leaves -10 and marks the task
        // failed.
        if (mLeftTime != -1 && mSecond != -999) {
            long now = System.currentTimeMillis() / 1000;
            long absTime = now - mLeftTime;
            mSecond -= absTime;
            if (mSecond > 0) {
                downCounter();
            } else {
                thirdTaskFailed();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Records the pause time in whole seconds for onResume, then stops the ticker so that no
        // ticks run while the screen is paused.
        mLeftTime = System.currentTimeMillis() / 1000;
        if (mDownCounter != null) {
            mDownCounter.unsubscribe();
        }
    }
}
