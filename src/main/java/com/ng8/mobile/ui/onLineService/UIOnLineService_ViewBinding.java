/*
 * Binds UIOnLineService's header views and grid into its fields and routes five clicks to its
 * single onClick method, then undoes all of it on unbind. Every lookup uses a required-view
 * helper, so a layout missing any id fails when the binding is created. Each click view is kept in
 * a field only so unbind can remove its listener; after unbind, the fields on the activity are
 * null and a second unbind throws.
 */
package com.ng8.mobile.ui.onLineService;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UIOnLineService_ViewBinding<T extends UIOnLineService> implements Unbinder {
    protected T target;
    private View rightButtonView;
    private View searchQuestionView;
    private View newCustomerGuideView;
    private View robotServiceView;
    private View feedbackView;

    @UiThread
    public UIOnLineService_ViewBinding(final T target, View source) {
        this.target = target;
        // The grid is bound as a field only; its item clicks are set up by the activity itself.
        target.mGvQuestion = Utils.findRequiredViewAsType(source, R.id.gv_question_classification, "field 'mGvQuestion'", GridView.class);
        // The right header button serves both as a field and a click source, so it is found once
        // as a plain View and then cast.
        rightButtonView = Utils.findRequiredView(source, R.id.iv_header_right_btn, "field 'mIvRight' and method 'onClick'");
        // castView checks the already found view is an ImageView and throws with the quoted field
        // name if not.
        target.mIvRight = Utils.castView(rightButtonView, R.id.iv_header_right_btn, "field 'mIvRight'", ImageView.class);
        // Debouncing ignores a repeat click arriving before the first has been handled, which
        // keeps a double tap from opening two screens.
        rightButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // The left header button is bound without a click listener; initViews hides it.
        target.mHeaderBtn = Utils.findRequiredViewAsType(source, R.id.tv_header_left_btn, "field 'mHeaderBtn'", TextView.class);
        searchQuestionView = Utils.findRequiredView(source, R.id.et_search_question, "method 'onClick'");
        searchQuestionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        newCustomerGuideView = Utils.findRequiredView(source, R.id.iv_new_customer_guide, "method 'onClick'");
        newCustomerGuideView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        robotServiceView = Utils.findRequiredView(source, R.id.rl_robot_service, "method 'onClick'");
        robotServiceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        feedbackView = Utils.findRequiredView(source, R.id.rl_feedback, "method 'onClick'");
        feedbackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Working on a local copy keeps the null check and the clearing on the same reference.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The activity's fields are cleared first so nothing keeps using views from the released
        // layout.
        target.mGvQuestion = null;
        target.mIvRight = null;
        target.mHeaderBtn = null;
        // Each listener is removed before its view reference is dropped, so no bound view can call
        // back into the activity.
        rightButtonView.setOnClickListener(null);
        rightButtonView = null;
        searchQuestionView.setOnClickListener(null);
        searchQuestionView = null;
        newCustomerGuideView.setOnClickListener(null);
        newCustomerGuideView = null;
        robotServiceView.setOnClickListener(null);
        robotServiceView = null;
        feedbackView.setOnClickListener(null);
        feedbackView = null;
        // Clearing target last is what makes a repeated unbind fail the check above.
        this.target = null;
    }
}
