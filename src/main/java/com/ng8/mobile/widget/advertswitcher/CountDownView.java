/*
 * Shows an advert tip either as plain text or with a live day, hour, minute and second countdown.
 * The caller sets the tip, showTime and the now and stop times, then calls showTip. With the
 * countdown on, an AsyncTask computes the remaining seconds, splits them into four fields and
 * schedules a TimerTask every second. That task posts to the handler, which decrements the fields
 * and redraws the text. hasShow makes long texts and the final plain tip be written once, not
 * every tick. destory cancels the task and timer and drops the handler, after which ticks and new
 * schedules are skipped.
 */
package com.ng8.mobile.widget.advertswitcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ng8.mobile.R;

import java.util.Timer;
import java.util.TimerTask;

public class CountDownView extends LinearLayout {
    private Context mContext;
    private AutoMarqueeTextView mCountDownText;
    private LinearLayout countDownRoot;
    private int dd = 0;
    private int hh = 0;
    private int mm = 0;
    private int ss = 0;
    private Timer timer = new Timer();
    private boolean showTime;
    private String tipContent;
    private CountTask task;
    private boolean hasShow;
    private long time_now;
    private long time_long;


    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        CreateView();
    }

    public void CreateView() {
        LayoutInflater.from(getContext()).inflate(R.layout.count_down_view, this, true);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        mCountDownText = (AutoMarqueeTextView) findViewById(R.id.mCountDownTime);
        countDownRoot = (LinearLayout) findViewById(R.id.countDownRoot);
    }

    /**
     * Returns this so setStopTime can be chained, as AdvertAdapter does.
     */
    public CountDownView setNowTime(long time_now) {
        this.time_now = time_now;
        return this;
    }

    public void setStopTime(long time_long) {
        this.time_long = time_long;
    }

    public void start() {
        new GetTime().execute(time_long);
    }

    /**
     * hasShow is reset so the next tick or the end of the countdown writes the text again; without
     * a countdown, tips within the screen's character count are set as is and longer ones go
     * through the scroll_info_text format.
     */
    public void showTip() {
        hasShow = false;
        if (showTime) {
            start();
        } else if (tipContent.length() <= mCountDownText.getMaxTextCount()) {
            mCountDownText.setText(tipContent);
        } else {
            mCountDownText.setText(mContext.getString(R.string.scroll_info_text, tipContent));
        }
    }

    public void isShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public void setTipContent(String tipContent) {
        this.tipContent = tipContent;
    }

    public void destory() {
        clearTimer();
        if (handler != null) {
            handler.removeMessages(0);
            handler = null;
        }
    }

    private void clearTimer() {
        if (task != null) {
            task.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    class GetTime extends AsyncTask<Long, Void, Long> {

        @Override
        protected Long doInBackground(Long... params) {
            long time = params[0];
            // Remaining seconds, clamped to 0 when the stop time is not after the now time.
            if (time - time_now > 0) {
                return time - time_now;
            } else {
                return 0l;
            }
        }

        @Override
        protected void onPostExecute(Long stopTime) {
            super.onPostExecute(stopTime);
            // Zero remaining hides the countdown row and schedules nothing.
            if (stopTime != 0) {
                countDownRoot.setVisibility(View.VISIBLE);
                // Example: 93784 s gives 93784/3600 = 26 hours, so dd = 1 and hh = 26 - 24 = 2, mm
                // = 184/60 = 3, ss = 4.
                dd = (int) (stopTime / 3600 / 24);
                hh = (int) (stopTime / 3600 - dd * 24);
                mm = (int) (stopTime % 3600 / 60);
                ss = (int) (stopTime % 60);
                // Any earlier task is cancelled first so rebinding does not leave two tasks
                // ticking.
                if (task != null) {
                    task.cancel();
                    task = null;
                }
                // The handler is null after destory, so no task is scheduled then.
                if (handler != null) {
                    task = new CountTask();
                    timer.schedule(task, 0, 1000);
                }
            } else {
                countDownRoot.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Decrements by one second; the count stops when days, hours, minutes and seconds reach zero,
     * returning false.
     */
    public boolean valueDown() {
        // Borrows from the next larger unit, e.g. 1, 0, 0, 0 becomes 0, 23, 59, 59; at all zeros
        // it returns false and leaves them at zero.
        if (ss != 0) {
            ss--;
        } else if (mm != 0) {
            mm--;
            ss = 59;
        } else if (hh != 0) {
            hh--;
            mm = 59;
            ss = 59;
        } else if (dd != 0) {
            dd--;
            hh = 23;
            mm = 59;
            ss = 59;
        } else {
            return false;
        }
        return true;
    }


    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // When the countdown is off or has reached zero, control goes to the plain-tip branch.
            if (showTime && valueDown()) {

                // Tips leaving ten characters for the time are redrawn every tick; longer tips use
                // the spaced format, written once per showTip, so later ticks leave that text
                // unchanged.
                if (tipContent.length() <= mCountDownText.getMaxTextCount() - 10) {
                    mCountDownText.setText(mContext.getString(R.string.scroll_time_text, tipContent, forMatString(dd), forMatString(hh), forMatString(mm), forMatString(ss)));
                } else if (!hasShow) {
                    hasShow = true;
                    mCountDownText.setText(mContext.getString(R.string.scroll_time_text_apace, tipContent, forMatString(dd), forMatString(hh), forMatString(mm), forMatString(ss)));
                }
            } else {
                // Written once, so each tick after the end does not reset the text and restart its
                // scrolling.
                if (!hasShow) {
                    hasShow = true;
                    if (tipContent.length() <= mCountDownText.getMaxTextCount()) {
                        mCountDownText.setText(tipContent);
                    } else {
                        mCountDownText.setText(mContext.getString(R.string.scroll_info_text, tipContent));
                    }
                }
            }
        }
    };

    public String forMatString(int num) {
        // Pads single digits to two, e.g. 5 becomes "05" and 12 stays "12".
        return String.valueOf(num).length() == 1 ? "0" + String.valueOf(num) : String.valueOf(num);
    }

    class CountTask extends TimerTask {

        @Override
        public void run() {
            // The Timer thread must not touch views, so it only posts a message; the handler runs
            // on the looper of the thread that built the view.
            if (handler != null) {
                handler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
