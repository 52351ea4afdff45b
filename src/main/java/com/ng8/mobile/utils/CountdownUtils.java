/*
 * Drives a text countdown on a TextView with an RxJava interval timer. A TextCountdown is set up
 * through chained setters. build() then turns the interval, unit, total and step into a timer.
 * start() subscribes to that timer, rewrites the view on the main thread at each tick, and shows
 * the finish text and colour when the timer completes. build() must run before start(), and
 * changing the timer settings after build() has no effect until build() runs again.
 */
package com.ng8.mobile.utils;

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

public class CountdownUtils {
    public static class TextCountdown {
        private String formatText;
        private String finishText;
        private TextView textView;
        private int runningColor;
        private int finishColor;
        private Observable<Long> timer;
        /**
         * Measured in timeUnit, so the default of 1 with SECONDS ticks once a second.
         */
        private long intervalMillis = 1;
        private TimeUnit timeUnit = TimeUnit.SECONDS;
        private int totalSeconds;
        private int stepSeconds = 1;
        private boolean keepEnabled = false;
        private Subscription subscription;


        public TextCountdown setTextView(@NonNull TextView textView) {
            this.textView = textView;
            return this;
        }

        public TextCountdown setIntervalMillis(long intervalMillis) {
            this.intervalMillis = intervalMillis;
            return this;
        }

        public TextCountdown setFinishText(@NonNull String finish_text) {
            this.finishText = finish_text;
            return this;
        }


        public TextCountdown setFormatText(@NonNull String formatText) {
            this.formatText = formatText;
            return this;
        }

        public TextCountdown setTotalSeconds(int totalSeconds) {
            this.totalSeconds = totalSeconds;
            return this;
        }

        public TextCountdown setUnitSize(int unitSize) {
            this.unitSize = unitSize;
            return this;
        }

        /**
         * The finish colour comes first and the running colour second.
         */
        public TextCountdown setColors(@ColorInt int finishColor, @ColorInt int runningColor) {
            this.finishColor = finishColor;
            this.runningColor = runningColor;
            return this;
        }

        public TextCountdown setTimeUnit(TimeUnit timeUnit) {
            this.timeUnit = timeUnit;
            return this;
        }

        public TextCountdown setStepSeconds(int stepSeconds) {
            this.stepSeconds = stepSeconds;
            return this;
        }

        /**
         * Without this call, start() disables the view until the countdown completes.
         */
        public TextCountdown keepButtonEnabled() {
            keepEnabled = true;
            return this;
        }

        private int unitSize;

        public TextCountdown build() {
            // Ticks are numbered from 0, and take keeps totalSeconds / stepSeconds - 1 of them. A
            // stepSeconds of 0 makes the division throw ArithmeticException. Example: a total of
            // 60 with a step of 1 gives 59 ticks, numbered 0 to 58.
            timer = Observable.interval(intervalMillis, timeUnit)
                    .take(totalSeconds / stepSeconds - 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            return this;
        }

        @SuppressLint("SetTextI18n")
        public void start() {
            if (timer == null) {
                throw new RuntimeException("Observable not init");
            }

            if (textView == null) {
                throw new RuntimeException("Please invoke method view()");
            }

            // Drops any running subscription so that a restart does not leave two timers writing
            // to one view.
            cancel();

            if (!keepEnabled) {
                textView.setEnabled(false);
            }
            textView.setTextColor(runningColor);
            // Shows the full total until the first tick, which arrives one interval later.
            textView.setText(String.format(formatText, totalSeconds));

            subscription = timer.subscribe(new Observer<Long>() {
                @Override
                public void onCompleted() {
                    textView.setEnabled(true);
                    textView.setText(finishText);
                    textView.setTextColor(finishColor);
                }

                @Override
                public void onError(Throwable e) {
                    textView.setText(finishText);
                }

                @Override
                public void onNext(Long aLong) {
                    // With a total of 60 and a step of 1, tick 0 shows 60 and tick 58 shows 2,
                    // then onCompleted replaces the text with the finish text.
                    textView.setText(String.format(formatText, totalSeconds - aLong * stepSeconds));
                }
            });
        }

        /**
         * Does nothing when start() has not run or the subscription has already ended.
         */
        public void cancel() {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
                timer.unsubscribeOn(AndroidSchedulers.mainThread());
            }
        }
    }

}
