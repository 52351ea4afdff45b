/*
 * Exposes AutoCompleteTextView bindings for RxJava. One method hands back an Observable of item
 * clicks by delegating to RxBinding's class of the same name. The other two return Action1
 * consumers that write each emitted value onto the view. Each method checks the view for null
 * before building anything, and the class cannot be instantiated.
 */
package com.rx.autocomplete;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.widget.AutoCompleteTextView;

import com.jakewharton.rxbinding.internal.Preconditions;
import com.jakewharton.rxbinding.widget.AdapterViewItemClickEvent;

import rx.Observable;
import rx.functions.Action1;

/**
 * 为开发者提供便捷的函式库来管理AutoCompleteTextView
 */
public final class RxAutoCompleteTextView {

    /**
     * 创建AutoCompleteTextView的可观察者
     *
     * @param view 要观察的对象
     * @return 事件的可观察者
     */
    @CheckResult
    @NonNull
    public static Observable<AdapterViewItemClickEvent> itemClickEvents(@NonNull AutoCompleteTextView view) {
        Preconditions.checkNotNull(view, "view == null");
        return com.jakewharton.rxbinding.widget.RxAutoCompleteTextView.itemClickEvents(view);
    }

    /**
     * 一个操作符，修改AutoCompleteTextView.
     * 设置完成提示。
     *
     *     Subscription s = text
     *         .subscribe(completionHint(autoCompleteTextView));
     */

    @CheckResult
    @NonNull
    public static Action1<? super CharSequence> completionHint(@NonNull final AutoCompleteTextView view) {
        Preconditions.checkNotNull(view, "view == null");
        // The returned action captures this view, so every subscription using it sets the
        // completion hint on that same view for each emitted value.
        return new Action1<CharSequence>() {
            @Override public void call(CharSequence sequence) {
                view.setCompletionHint(sequence);
            }
        };
    }

    /**
     * 操作符，设置AutoCompleteTextView的阈值。
     *
     * Subscription s = suggestionsThreshold
     *         .subscribe(threshold(autoCompleteTextView));
     */
    @CheckResult
    @NonNull

    public static Action1<? super Integer> threshold(@NonNull final AutoCompleteTextView view) {
        Preconditions.checkNotNull(view, "view == null");
        return new Action1<Integer>() {
            @Override public void call(Integer threshold) {
                // The Integer is unboxed here, so a null emission throws NullPointerException.
                view.setThreshold(threshold);
            }
        };
    }

    private RxAutoCompleteTextView() {
        throw new AssertionError("No instances.");
    }
}
