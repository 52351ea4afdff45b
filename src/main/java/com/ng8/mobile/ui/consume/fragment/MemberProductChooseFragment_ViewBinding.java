/*
 * Connects MemberProductChooseFragment's view fields to the inflated layout and sends clicks on
 * the limit-raise entry and both settle containers to the fragment's onClick. The constructor runs
 * when ButterKnife.bind is called in onCreateView. unbind clears every field and click listener,
 * and it can succeed only once.
 */
package com.ng8.mobile.ui.consume.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvito.widget.XRadioGroup;
import com.ng8.mobile.R;

public class MemberProductChooseFragment_ViewBinding<T extends MemberProductChooseFragment> implements Unbinder {
    protected T target;

    /**
     * These three views are kept only so unbind can remove the click listeners set on them.
     */
    private View improveLimitView;

    private View t0ContainerView;

    private View t1ContainerView;

    @UiThread
    public MemberProductChooseFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // A missing id makes the lookup fail with the quoted description, so every id here must
        // exist in the inflated layout.
        target.mRbT0 = Utils.findRequiredViewAsType(source, R.id.cb_settle_date_t0, "field 'mRbT0'", RadioButton.class);
        target.mRbT1 = Utils.findRequiredViewAsType(source, R.id.cb_settle_date_t1, "field 'mRbT1'", RadioButton.class);
        View view = Utils.findRequiredView(source, R.id.tv_improve_limit, "field 'mTvImproveLimit' and method 'onClick'");
        target.mTvImproveLimit = view;
        improveLimitView = view;
        // Rapid repeated taps are dropped by the debouncing listener, so a fast double tap reaches
        // onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The same local variable is reused for each clickable view; the private field captures it
        // before it is reassigned.
        view = Utils.findRequiredView(source, R.id.rl_settle_date_t0, "field 'mRlT0Container' and method 'onClick'");
        target.mRlT0Container = view;
        t0ContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_settle_date_t1, "field 'mRlT1Container' and method 'onClick'");
        target.mRlT1Container = view;
        t1ContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mTvT0SettleDate = Utils.findRequiredViewAsType(source, R.id.tv_settle_date_t0, "field 'mTvT0SettleDate'", TextView.class);
        target.tvLastNum = Utils.findRequiredViewAsType(source, R.id.tv_last_num, "field 'tvLastNum'", TextView.class);
        target.mTvT1SettleDate = Utils.findRequiredViewAsType(source, R.id.tv_settle_date_t1, "field 'mTvT1SettleDate'", TextView.class);
        target.mTvSettleRemainT0 = Utils.findRequiredViewAsType(source, R.id.tv_settle_remain_t0, "field 'mTvSettleRemainT0'", TextView.class);
        target.mTvSettleRemainT1 = Utils.findRequiredViewAsType(source, R.id.tv_settle_remain_t1, "field 'mTvSettleRemainT1'", TextView.class);
        target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radiogroup, "field 'mRadioGroup'", XRadioGroup.class);
        target.mChooseTitle = Utils.findRequiredViewAsType(source, R.id.choose_title, "field 'mChooseTitle'", TextView.class);
        target.mUnfinishedTransaction = Utils.findRequiredViewAsType(source, R.id.unfinished_transaction, "field 'mUnfinishedTransaction'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call throws because target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRbT0 = null;
        target.mRbT1 = null;
        target.mTvImproveLimit = null;
        target.mRlT0Container = null;
        target.mRlT1Container = null;
        target.mTvT0SettleDate = null;
        target.tvLastNum=null;
        target.mTvT1SettleDate = null;
        target.mTvSettleRemainT0 = null;
        target.mTvSettleRemainT1 = null;
        target.mRadioGroup = null;
        target.mChooseTitle = null;
        target.mUnfinishedTransaction=null;

        // Removing the listeners drops the views' references to the fragment through the anonymous
        // classes.
        improveLimitView.setOnClickListener(null);
        improveLimitView = null;
        t0ContainerView.setOnClickListener(null);
        t0ContainerView = null;
        t1ContainerView.setOnClickListener(null);
        t1ContainerView = null;

        this.target = null;
    }
}
