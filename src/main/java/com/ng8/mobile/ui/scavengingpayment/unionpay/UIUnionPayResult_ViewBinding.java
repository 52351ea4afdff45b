/*
 * Connects UIUnionPayResult to its layout. The constructor looks up each required view under
 * source, assigns twelve of them to the activity's fields, gives each of eight clickable views one
 * debouncing listener, and copies two string resources into the activity. Every listener forwards
 * to the same target.onClick, which must tell the views apart by id. unbind clears the fields and
 * listeners and may be called only once.
 */
package com.ng8.mobile.ui.scavengingpayment.unionpay;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UIUnionPayResult_ViewBinding<T extends UIUnionPayResult> implements Unbinder {
    protected T target;

    /**
     * Each of these holds a view that got a click listener, so unbind can detach it. Three of them
     * are also stored as fields on target.
     */
    private View headerRightView;
    private View advImageView;
    private View creditCardActivityView;
    private View lookTradeManageView;
    private View redPaperOpenView;
    private View getIntegralView;
    private View anotherDealView;
    private View spendIntegralView;

    @UiThread
    public UIUnionPayResult_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view's class does not match,
        // so layout and field types must agree.
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        // The header right button is looked up once as a plain View. That way the same object can
        // be cast into mTvRight and also given a listener, and the description string names both
        // uses for error messages.
        headerRightView = Utils.findRequiredView(source, R.id.tv_header_right_btn, "field 'mTvRight' and method 'onClick'");
        target.mTvRight = Utils.castView(headerRightView, R.id.tv_header_right_btn, "field 'mTvRight'", TextView.class);
        headerRightView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // The left header button and the title are only bound to fields. This class does not route
        // clicks on them.
        target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_header_left_btn, "field 'mTvLeft'", TextView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvTitle'", TextView.class);
        target.mPaperAmount = Utils.findRequiredViewAsType(source, R.id.tv_red_paper_amount, "field 'mPaperAmount'", TextView.class);
        advImageView = Utils.findRequiredView(source, R.id.iv_adv_img, "field 'mAdvImage' and method 'onClick'");
        target.mAdvImage = Utils.castView(advImageView, R.id.iv_adv_img, "field 'mAdvImage'", ImageView.class);
        advImageView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.mRedPaper = Utils.findRequiredViewAsType(source, R.id.rl_red_paper, "field 'mRedPaper'", RelativeLayout.class);
        target.mTvIntegralAmount = Utils.findRequiredViewAsType(source, R.id.tv_integral_amount, "field 'mTvIntegralAmount'", TextView.class);
        target.mTvIntegralLabel = Utils.findRequiredViewAsType(source, R.id.tv_integral_label, "field 'mTvIntegralLabel'", TextView.class);
        target.mTvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'mTvAmount'", TextView.class);
        creditCardActivityView = Utils.findRequiredView(source, R.id.iv_credit_card_activity, "field 'mIvCreditCardActivity' and method 'onClick'");
        target.mIvCreditCardActivity = Utils.castView(creditCardActivityView, R.id.iv_credit_card_activity, "field 'mIvCreditCardActivity'", ImageView.class);
        creditCardActivityView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // From here on, views are bound only for their clicks. No field on target receives them,
        // so the activity reaches them only through the View passed to onClick.
        lookTradeManageView = Utils.findRequiredView(source, R.id.ll_look_trade_manage, "method 'onClick'");
        lookTradeManageView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        redPaperOpenView = Utils.findRequiredView(source, R.id.iv_red_paper_open, "method 'onClick'");
        redPaperOpenView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        getIntegralView = Utils.findRequiredView(source, R.id.tv_get_integral, "method 'onClick'");
        getIntegralView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        anotherDealView = Utils.findRequiredView(source, R.id.tv_another_deal, "method 'onClick'");
        anotherDealView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        spendIntegralView = Utils.findRequiredView(source, R.id.tv_spend_integral, "method 'onClick'");
        spendIntegralView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        // Resources are taken from source. plusLabel gets money_plus_label and integralLabel gets
        // money_equals_label.
        Resources res = source.getResources();
        target.plusLabel = res.getString(R.string.money_plus_label);
        target.integralLabel = res.getString(R.string.money_equals_label);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind a second time throws, because the first call sets target to null at the
        // end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing these fields drops the activity's view references. The string fields plusLabel
        // and integralLabel are left as they are.
        target.mTvContent = null;
        target.mTvTime = null;
        target.mTvRight = null;
        target.mTvLeft = null;
        target.mTvTitle = null;
        target.mPaperAmount = null;
        target.mAdvImage = null;
        target.mRedPaper = null;
        target.mTvIntegralAmount = null;
        target.mTvIntegralLabel = null;
        target.mTvAmount = null;
        target.mIvCreditCardActivity = null;

        // Each anonymous listener captures target, so detaching it stops a view that is still held
        // somewhere from keeping the activity reachable.
        headerRightView.setOnClickListener(null);
        headerRightView = null;
        advImageView.setOnClickListener(null);
        advImageView = null;
        creditCardActivityView.setOnClickListener(null);
        creditCardActivityView = null;
        lookTradeManageView.setOnClickListener(null);
        lookTradeManageView = null;
        redPaperOpenView.setOnClickListener(null);
        redPaperOpenView = null;
        getIntegralView.setOnClickListener(null);
        getIntegralView = null;
        anotherDealView.setOnClickListener(null);
        anotherDealView = null;
        spendIntegralView.setOnClickListener(null);
        spendIntegralView = null;

        // Set last, so the null check above marks the binding as used up only after everything
        // else has been released.
        this.target = null;
    }
}
