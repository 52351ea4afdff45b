/*
 * Builder collects the countdown settings, and create() turns them into an RxJava interval that
 * ticks on an io thread and is observed on the main thread. start() subscribes that interval to
 * the TextView. While counting, the view shows the counter text. When the ticks run out, it shows
 * the complete text, enabled and in the enable color. view() and create() must be called before
 * start(), which first cancels any running countdown.
 */
package com.bramelin.mobile.utils;

import android.annotation.SuppressLint;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 倒计时
 */
public class CounterDown {

    public static class Builder {
        private int iMaxValue;
        //步长 , 默认 1
        private int iStep = 1;
        //每间隔 , 默认1
        private long iInterval = 1;
        //为 true 时倒计时过程中仍可点击
        private boolean notOnce = false;
        //默认使用倒计时单位为 秒
        private TimeUnit timeUnit = TimeUnit.SECONDS;
        //文字改变
        private TextView mTextView;
        /**
         * Built by create() and reused by every start(). Changes to interval, unit, max or step
         * made after create() therefore do not alter the tick count or timing.
         */
        private Observable<Long> mObservable;
        //文案
        private String sCompleteText;
        private String sCounterText;
        //无点击 文字颜色
        private int disableColor;
        //可点击 文字颜色
        private int enableColor;

        private Subscription mSubscribe;

        public Builder() {
        }

        public Builder view(@NonNull TextView mTextView) {
            this.mTextView = mTextView;
            return this;
        }

        /**
         * 每次间隔时间
         *
         * @param iInterval
         * @return
         */
        public Builder interval(long iInterval) {
            this.iInterval = iInterval;
            return this;
        }

        public Builder completeText(@NonNull String sCompleteText) {
            this.sCompleteText = sCompleteText;
            return this;
        }

        /**
         * xml 示例: a%d
         * %d为占位符
         *
         * @param sCounterText
         * @return
         */
        public Builder counterText(@NonNull String sCounterText) {
            this.sCounterText = sCounterText;
            return this;
        }

        public Builder max(int iMaxValue) {
            this.iMaxValue = iMaxValue;
            return this;
        }

        public Builder min(int iMinValue) {
            this.iMinValue = iMinValue;
            return this;
        }

        private int iMinValue;

        public Builder color(@ColorInt int enableColor, @ColorInt int disableColor) {
            this.enableColor = enableColor;
            this.disableColor = disableColor;
            return this;
        }

        public Builder timeUnit(TimeUnit timeUnit) {
            this.timeUnit = timeUnit;
            return this;
        }

        public Builder step(int iStep) {
            this.iStep = iStep;
            return this;
        }

        public Builder notOnce() {
            this.notOnce = true;
            return this;
        }

        public Builder create() {
            // take keeps iMaxValue / iStep - 1 ticks, using integer division: max 60 and step 1
            // give 59 ticks, numbered 0 to 58. A step of 0 throws ArithmeticException here. When
            // max equals step there are zero ticks, so the countdown completes at once.
            mObservable = Observable.interval(iInterval, timeUnit)
                    .take(iMaxValue / iStep - 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            return this;
        }

        @SuppressLint("SetTextI18n")
        public void start() {
            if (mObservable == null) {
                throw new RuntimeException("Observable not init");
            }

            if (mTextView == null) {
                throw new RuntimeException("Please invoke method view()");
            }

            stop();

            if (!notOnce) {
                // Unless notOnce() was called, the view cannot be clicked while counting. If
                // color() was never called, both colors stay 0.
                mTextView.setEnabled(false);
            }
            mTextView.setTextColor(disableColor);
            // counterText must hold one %d. It shows max at once, and tick n then shows max -
            // n*step. With max 60 and step 1, the text reads 60 again after the first interval,
            // then counts down to 2, then switches to the complete text.
            mTextView.setText(String.format(sCounterText, iMaxValue));

            mSubscribe = mObservable.subscribe(new Observer<Long>() {
                @Override
                public void onCompleted() {
                    mTextView.setEnabled(true);
                    mTextView.setText(sCompleteText);
                    mTextView.setTextColor(enableColor);
                }

                @Override
                public void onError(Throwable e) {
                    // On error the complete text is shown, but the enabled state and color are
                    // left as they were.
                    mTextView.setText(sCompleteText);
                }

                @Override
                public void onNext(Long aLong) {
                    mTextView.setText(String.format(sCounterText, iMaxValue - (aLong * iStep)));
                }
            });
        }

        /**
         * Only cancels the subscription, so onCompleted does not run. The view keeps its last
         * number, color and enabled state.
         */
        public void stop() {
            if (mSubscribe != null && !mSubscribe.isUnsubscribed()) {
                mSubscribe.unsubscribe();
                mObservable.unsubscribeOn(AndroidSchedulers.mainThread());
            }
        }

    }
}
