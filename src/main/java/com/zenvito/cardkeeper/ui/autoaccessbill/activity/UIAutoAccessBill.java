/*
 * Runs the automatic bill import screen: it polls the presenter for the user's mailbox bills,
 * appends status and bill rows to a list the user cannot scroll, and animates a percentage counter
 * toward the server's progress. A Timer asks for data every 2 s, but only while no batch is being
 * appended and the import isn't finished. accessBillSuccess takes each reply, drops bills already
 * in the previous reply, and sets the counter's target and speed. A main-thread Handler steps the
 * counter with self-rescheduling FAST and SLOW messages, and at 100% it adds the success row and
 * opens the results page.
 */
package com.zenvito.cardkeeper.ui.autoaccessbill.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvito.base.AppLog;
import com.zenvito.base.BaseActivity;
import com.zenvito.cardkeeper.R;
import com.zenvito.cardkeeper.ui.autoaccessbill.view.AutoAccessBillView;
import com.zenvito.cardkeeper.ui.autoaccessbill.presenter.AccessBillPresenterImpl;
import com.zenvito.cardkeeper.ui.autoaccessbill.adapter.AdptProcessList;
import com.zenvito.cardkeeper.ui.autoaccessbill.bean.AutoAccessBean;
import com.zenvito.cardkeeper.ui.autoaccessbill.bean.BillListBean;
import com.zenvito.cardkeeper.ui.billImportresults.ui.activity.BillImportResultsAty;
import com.zenvito.utils.Tools;
import com.zenvito.widget.SmoothLinearLayoutManager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 自动获取账单
 */

public class UIAutoAccessBill extends BaseActivity<AccessBillPresenterImpl> implements AutoAccessBillView {
    @BindView(R.id.ck_tv_header_title)
    TextView mTitle;
    @BindView(R.id.ck_rl_access_bill_gif)
    RelativeLayout mRlGif;
    @BindView(R.id.ck_iv_mail)
    ImageView mIvMail;
    @BindView(R.id.ck_iv_mail_box)
    ImageView mIvMailBox;
    @BindView(R.id.ck_access_bill_precent)
    TextView mTvPrecent;
    @BindView(R.id.ck_rv_auto_access_bill)
    RecyclerView mRecycleView;
    @BindView(R.id.ck_tv_header_right_btn)
    TextView mRightText;

    /**
     * Layout manager for the list; because initAdapter consumes every touch, the list moves only
     * through smoothScrollToPosition.
     */
    private SmoothLinearLayoutManager noScrollLinearLayoutManager;

    private AdptProcessList mAdpt;

    /**
     * Rows the adapter shows; every status message and bill is appended here, then
     * notifyDataChanged refreshes the list.
     */
    private ArrayList<BillListBean> mDataList = new ArrayList<>();

    /**
     * Bills from the previous non-empty reply; duplicateRemoval checks the next reply's card
     * numbers against it before it is replaced.
     */
    private ArrayList<BillListBean> mTempDataList = new ArrayList<>();

    /**
     * Scratch list holding one reply's bills while duplicates are removed; cleared after each
     * reply.
     */
    private ArrayList<BillListBean> mDuplicateRemovalList = new ArrayList<>();

    private Observable<Long> mObservable;
    /**
     * Subscription of the 60 s timeout from cancleRequest; cancelled when the first non-empty bill
     * list arrives, so the done button then never appears.
     */
    private Subscription scription;
    private AccessBillPresenterImpl mPresenterImpl;

    private Timer timer;
    private AccessPollTask task;


    private int autoPrecent = 0;


    /**
     * Percentage currently shown; only the Handler changes it, one step at a time, and it never
     * goes past 100.
     */
    private int mPrecent = 0;
    /**
     * Milliseconds between FAST steps; accessBillSuccess sets it to 80, 500 or ten times the batch
     * size.
     */
    private long mFastInterval = 100;
    private long mSlowInterval = 1000;

    /**
     * Select which Handler loop advances the counter; the FAST branch swaps them when the counter
     * reaches truePresent.
     */
    private boolean isfast;
    private boolean isslow;
    /**
     * Target percentage parsed from the latest reply's progress.
     */
    private int truePresent;
    /**
     * Set once the server reports progress 100; it stops polling, stops further bills from being
     * appended, and lets SLOW post the success row.
     */
    private boolean importresult;
    private String emailName;
    /**
     * False while delayAddList is still appending a batch; polling and the success row both wait
     * for it.
     */
    private boolean addSucc = true;
    private int addingNum;
    /**
     * Ensures the success row and the results page happen only once.
     */
    private boolean importsucc;
    private PathMeasure mPathMeasure;
    private ValueAnimator valueAnimator;
    /**
     * Size of the last batch handed to delayAddList; it is kept between replies, so a later reply
     * with one or zero new bills reuses it for the interval.
     */
    private int billAmount;
    /**
     * Message codes for mHandler.
     */
    private final int FAST = 0;
    private final int SLOW = 1;


    @Override
    public int layoutResId() {
        return R.layout.ck_activity_auto_access_bill;
    }

    @Override
    public void initViews() {
        mTitle.setText(getResources().getString(R.string.ck_auto_access_bill));
        Tools.figureCount(this, "load_auto_asccess");
        emailName = getIntent().getStringExtra(getString(R.string.ck_email_name_mark));
        initPresenter();
        timer = new Timer();
        task = new AccessPollTask();
        // First poll comes after 2 s, then one every 2 s, all on the Timer's own thread.
        timer.schedule(task, 2 * 1000, 2 * 1000);
        // Arms the 60 s timeout before any reply can cancel it.
        cancleRequest();
        isfast = false;
        isslow = true;
        mHandler.sendEmptyMessage(SLOW);
        // initAdapter must run before setListData, which notifies mAdpt.
        initAdapter();
        setListData();
        // One second later the envelope starts flying and a searching row is added; one more
        // second later an analyzing row follows.
        delayFlay(mIvMail);
    }

    private void setListData() {
        mDataList.add(new BillListBean("", "", "", ""));
        mDataList.add(new BillListBean("", "", "", ""));
        mDataList.add(new BillListBean("", "", "", ""));
        mDataList.add(new BillListBean("", "", "", ""));
        mDataList.add(new BillListBean("登陆成功" + Tools.hideEmail(emailName), "", "", ""));
        mAdpt.notifyDataSetChanged();
    }

    /**
     * Presenter初始化
     */
    private void initPresenter() {
        // The same instance goes into both fields, so the base class and this class share it; the
        // view is attached before onCreate.
        this.mPresenterImpl = new AccessBillPresenterImpl();
        this.mPresenter = this.mPresenterImpl;
        this.mPresenterImpl.attachView(this);
        this.mPresenter.onCreate();
    }

    @Override
    public void accessBillSuccess(AutoAccessBean obj) {
        // Status -1 ends the flow: a no-bill row is added, polling stops, and the results page
        // opens after 1 s.
        if ("-1".equals(obj.status)) {
            mDataList.add(new BillListBean("未发现账单", "", "", ""));
            notifyDataChanged();
            setNull();
            finishActivity();
            return;
        }
        // Progress 0 is ignored even when bills are attached.
        if ("0".equals(obj.progress)) return;
        // An empty list at 100 means finished with nothing new, so the counter runs to 100 at 80
        // ms per step; from 40 that takes 60 steps, about 4.8 s.
        if (obj.billList != null && obj.billList.size() == 0 && "100".equals(obj.progress)) {
            importresult = true;
            truePresent = Integer.parseInt(obj.progress);
            mFastInterval = 80;
            isfast = true;
            isslow = false;
            if (!mHandler.hasMessages(FAST)) {
                mHandler.sendEmptyMessage(FAST);
            }
            return;
        }
        // A null list is ignored; from here on progress must be numeric text, since
        // Integer.parseInt throws NumberFormatException otherwise.
        if (obj.billList == null) return;
        // An empty list with progress above 0 makes the counter creep toward it at 500 ms per
        // percent.
        if (obj.billList.size() == 0 && Integer.parseInt(obj.progress) > 0) {
            truePresent = Integer.parseInt(obj.progress);
            mFastInterval = 500;
            isfast = true;
            isslow = false;
            if (!mHandler.hasMessages(FAST)) {
                mHandler.sendEmptyMessage(FAST);
            }
            return;
        }
        // Bills arrived, so the 60 s timeout is cancelled.
        if (scription != null) {
            scription.unsubscribe();
            scription = null;
        }
        // Order matters: duplicates are removed against mTempDataList while it still holds the
        // previous reply, and only then is it replaced with this reply's bills.
        mDuplicateRemovalList.addAll(obj.billList);
        duplicateRemoval(mDuplicateRemovalList);
        mTempDataList.clear();
        mTempDataList.addAll(obj.billList);
        // After progress 100 has been seen, no further bills are appended. Two or more new bills
        // go through delayAddList on a copy, because mDuplicateRemovalList is cleared right after;
        // zero or one are appended at once.
        if (!importresult) {
            AppLog.logVerbose("mDuplicateRemovalList--" + mDuplicateRemovalList.toString());
            if (mDuplicateRemovalList.size() > 1) {
                billAmount = mDuplicateRemovalList.size();
                final ArrayList<BillListBean> list = new ArrayList<>();
                list.addAll(mDuplicateRemovalList);
                delayAddList(list);
            } else {
                mDataList.addAll(mDuplicateRemovalList);
                notifyDataChanged();
            }
        }

        mDuplicateRemovalList.clear();
        notifyDataChanged();
        if ("100".equals(obj.progress)) {
            importresult = true;
        }
        truePresent = Integer.parseInt(obj.progress);
        // Counter speed scales with the batch: 5 bills give 50 ms per step, and while billAmount
        // is still 0 the steps follow without delay.
        mFastInterval = billAmount * 10;
        isfast = true;
        isslow = false;
        // The hasMessages check keeps a single FAST chain running.
        if (!mHandler.hasMessages(FAST)) {
            mHandler.sendEmptyMessage(FAST);
        }
    }

    /**
     * 请求当前用户的邮箱账单
     */
    private void getData() {
        this.mPresenterImpl.accessBill(emailName);
    }


    /**
     * 初始化Adapter
     */

    private void initAdapter() {


        mAdpt = new AdptProcessList(this, mDataList);

        noScrollLinearLayoutManager = new SmoothLinearLayoutManager(this);

        // Returning true consumes every touch, so the user cannot scroll.
        mRecycleView.setOnTouchListener(new View.OnTouchListener() {
                                            @Override
                                            public boolean onTouch(View v, MotionEvent event) {
                                                return true;
                                            }
                                        }
        );
        mRecycleView.setLayoutManager(noScrollLinearLayoutManager);

        mRecycleView.setAdapter(mAdpt);
    }

    /**
     * 获取到数据时，实时更新
     */

    private void notifyDataChanged() {
        // Scrolls toward the end so the newest row is visible; mRecycleView is null-checked
        // because unbind clears it.
        mAdpt.notifyDataSetChanged();
        if (mRecycleView != null)
            mRecycleView.smoothScrollToPosition(mDataList.size());

    }

    /**
     * 延时逐条添加
     */
    private void delayAddList(final ArrayList<BillListBean> list) {
        // Rows are emitted from an io thread 700 ms apart, e.g. 3 bills take about 2.1 s. Each
        // emission appends its row and refreshes the list on the main thread. addSucc stays false until the last row
        // is seen, which pauses polling and holds back the import-success step.
        Observable.create(new Observable.OnSubscribe<BillListBean>() {
            @Override
            public void call(Subscriber<? super BillListBean> sub) {
                for (int i = 0; i < list.size(); i++) {
                    addingNum++;
                    addSucc = false;
                    AppLog.logVerbose("Adding...");
                    try {
                        sub.onNext(list.get(i));
                        Thread.sleep(700);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<BillListBean>() {
            @Override
            public void call(BillListBean bean) {
                mDataList.add(bean);
                if (addingNum == list.size()) {
                    AppLog.logVerbose("AddingSucc");
                    addSucc = true;
                    addingNum = 0;
                }
                notifyDataChanged();
            }
        });
    }


    /**
     * 去重
     */
    private void duplicateRemoval(ArrayList<BillListBean> cardList) {
        // Removes every entry whose non-empty cardNo equals a cardNo in mTempDataList; for
        // example, A, B, C checked against A, C leaves B. Entries with an empty cardNo are always
        // kept. Matches are collected first and removed after the loops, and on any exception the
        // whole batch is cleared.
        try {
            AppLog.logVerbose("cardList.size()--before" + cardList.size());
            ArrayList<BillListBean> delList = new ArrayList<>();
            for (int i = 0; i < cardList.size(); i++) {
                for (int j = 0; j < mTempDataList.size(); j++) {
                    if (!TextUtils.isEmpty(cardList.get(i).cardNo) && !TextUtils.isEmpty(mTempDataList.get(j).cardNo)
                            && cardList.get(i).cardNo.equals(mTempDataList.get(j).cardNo)) {
                        delList.add(cardList.get(i));
                    }
                }
            }
            cardList.removeAll(delList);
            AppLog.logVerbose("cardList.size()--after" + cardList.size());
        } catch (Exception e) {
            AppLog.logVerbose("DuplicateRemovalException");
            cardList.clear();
        }
    }

    /**
     * 销毁Timer
     */

    private void setNull() {
        // Stops polling; called when no bill is found and on destroy, and a second call does
        // nothing.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    /**
     * 轮询的task类
     */
    public class AccessPollTask extends TimerTask {
        /**
         * Runs on the Timer's thread, so getData is called off the main thread.
         */
        @Override
        public void run() {
            // 添加成功才能够继续发起请求，避免请求数据大于添加数据，添加过程有个延时
            if (addSucc && !importresult) {
                getData();
            }

        }
    }

    @OnClick(value = {R.id.ck_tv_header_left_btn, R.id.ck_tv_header_right_btn})
    @Override
    public void onClick(View v) {
        // The right button becomes visible only after the 60 s timeout; it counts the event and
        // routes to the main navigation screen.
        if (v.getId() == R.id.ck_tv_header_left_btn) {
            finish();
        } else if (v.getId() == R.id.ck_tv_header_right_btn) {
            // 跳转至主界面
            Tools.figureCount(this, "click_getbill_complete");
            ARouter.getInstance().build("/ui/uinavi").navigation();
            finish();
        }
    }

    /**
     * 轮询超时后显示完成按钮并提示
     */
    private void cancleRequest() {
        // Fires once after 60 s on the main thread, unless accessBillSuccess unsubscribes first.
        mObservable = Observable.timer(60 * 1000, TimeUnit.MILLISECONDS);
        scription = mObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                mRightText.setVisibility(View.VISIBLE);
                mRightText.setText("完成");
                Tools.showNotifyLong(UIAutoAccessBill.this, getString(R.string.ck_time_out_hint));
            }
        });
    }

    /**
     * 延时跳转至导入结果页
     */
    private void finishActivity() {

        // The 1 s delay keeps the last added row on screen before the results page opens; the
        // email goes along as EMAIL_NAME.
        Observable.timer(1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                Intent intent = new Intent(UIAutoAccessBill.this, BillImportResultsAty.class);
                intent.putExtra("EMAIL_NAME", emailName);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * 延时执行飞入动画
     */
    private void delayFlay(final ImageView mIvMail) {
        Observable.timer(1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                flayView(mIvMail);
                mDataList.add(new BillListBean("正在搜索账单", "", "", ""));
                delayPut();
                notifyDataChanged();
            }
        });
    }

    /**
     * 飞出效果
     * 贝塞尔曲线动画
     */
    private void flayView(final ImageView view) {
        // A 200 by 200 px copy of the mail icon is added to mRlGif and flown, while the original
        // stays in place.
        final ImageView imageView = new ImageView(this);
        imageView.setImageDrawable(view.getDrawable());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(200, 200);
        mRlGif.addView(imageView, params);
        final int[] alphaHolder = {100};
        int[] location = new int[2];
        /**
         *获取父布局的在窗口中的坐标
         */
        mRlGif.getLocationInWindow(location);
        /**
         * 起始view的坐标
         */
        int[] mLocation = new int[2];
        view.getLocationInWindow(mLocation);
        /**
         * 邮箱图标的坐标
         */
        int[] lastLocation = new int[2];
        mIvMailBox.getLocationInWindow(lastLocation);
        /**
         * 起点坐标
         */
        float startX = mLocation[0] - location[0] + view.getWidth() / 2;
        float startY = mLocation[1] - location[1] + view.getHeight() / 2;
        /**
         * 终点坐标
         */
        float endX = lastLocation[0] - location[0] + mIvMailBox.getWidth() / 10;
        float endY = lastLocation[1] - location[1] + mIvMailBox.getWidth() / 10;
        /**
         * 贝塞尔曲线路径
         */
        Path path = new Path();
        /**
         *开始绘制贝塞尔曲线
         */
        path.moveTo(startX, startY - 20);
        /**
         *画贝塞尔曲线
         */
        path.quadTo((startX + endX) / 2, startY - 80, endX - 50, endY - 30);
        //初始化贝塞尔曲线测量对象
        mPathMeasure = new PathMeasure(path, false);
        /**
         *属性动画实现（从20到贝塞尔曲线的长度之间进行插值计算，获取中间过程的距离值）
         */
        valueAnimator = ValueAnimator.ofFloat(20, mPathMeasure.getLength());
        valueAnimator.setDuration(1800);
        valueAnimator.setRepeatCount(1000);
        valueAnimator.setInterpolator(new DecelerateInterpolator());

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //mCurrentPosition此时就是中间距离点的坐标值
                alphaHolder[0] -= 10;
                float value = (Float) animation.getAnimatedValue();
                // getPosTan writes the x,y at that distance into mCurrentPosition; the copy is
                // offset by 30 px and scaled by 0.7 plus y/x, so (300,150) gives 1.2.
                mPathMeasure.getPosTan(value, mCurrentPosition, null);
                imageView.setTranslationX(mCurrentPosition[0] + 30);
                imageView.setTranslationY(mCurrentPosition[1] + 30);
                imageView.setScaleX((float) (0.7 + mCurrentPosition[1] / mCurrentPosition[0]));
                imageView.setScaleY((float) (0.7 + mCurrentPosition[1] / mCurrentPosition[0]));
                if (alphaHolder[0] == 0) {
                    alphaHolder[0] = 100;
                    imageView.setAlpha(alphaHolder[0]);
                }
            }
        });
        valueAnimator.start();

        //动画结束后移除飞行图标
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // mRlGif is checked because unbind can clear it.
                if (mRlGif != null) {
                    mRlGif.removeView(imageView);
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 延时添加分析提示
     */
    private void delayPut() {
        // Adds the analyzing row 1 s after the searching row.
        Observable.timer(1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                mDataList.add(new BillListBean("正在分析账单流水", "", "", ""));
                notifyDataChanged();
            }
        });

    }

    /**
     * Buffer reused on every animation frame to receive path positions.
     */
    private float[] mCurrentPosition = new float[2];

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops polling, the timeout, pending counter messages and the flight; mHandler is nulled
        // only after its messages are removed.
        setNull();
        if (scription != null) {
            scription.unsubscribe();
        }
        if (mHandler != null) {
            mHandler.removeMessages(FAST);
            mHandler.removeMessages(SLOW);
            mHandler = null;
        }
        if (valueAnimator != null && valueAnimator.isRunning()) {
            valueAnimator.cancel();
            valueAnimator = null;
        }

    }

    /**
     * Created while the activity is constructed on the main thread, so it runs on the main looper
     * and may update views.
     */
    private Handler mHandler = new Handler() {
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case FAST:

                    // Steps by one each mFastInterval while below the target and 100, and hands
                    // over to SLOW on reaching the target exactly. If the target is below the
                    // shown value, neither branch runs and the chain stops until the next reply
                    // sends FAST.
                    if (isfast) {
                        if (mPrecent < truePresent && mPrecent < 100) {
                            mPrecent++;
                            mTvPrecent.setText(String.valueOf(mPrecent) + getString(R.string.ck_precent_symbol));
                            mHandler.sendEmptyMessageDelayed(FAST, mFastInterval);
                        } else if (mPrecent == truePresent) {
                            isslow = true;
                            isfast = false;
                            mHandler.sendEmptyMessage(SLOW);
                        }
                    }

                    break;

                case SLOW:

                    if (mPrecent < autoPrecent && mPrecent < 100 && isslow) {
                        mPrecent++;
                        mTvPrecent.setText(String.valueOf(mPrecent) + getString(R.string.ck_precent_symbol));
                        mHandler.sendEmptyMessageDelayed(SLOW, mSlowInterval);
                    }

                    // Once 100 is reported and shown, SLOW re-checks every second, waiting for
                    // addSucc before adding the success row.
                    if (importresult) {
                        if (mPrecent >= 100) {
                            mHandler.sendEmptyMessageDelayed(SLOW, mSlowInterval);
                        }
                    }

                    // Adds the success row once, then opens the results page after 1 s.
                    if (importresult && addSucc && mPrecent >= 100 && !importsucc) {
                        mDataList.add(new BillListBean("导入成功", "", "", ""));
                        importsucc = true;
                        notifyDataChanged();
                        finishActivity();
                    }

                    break;

            }
        }
    };
}
