/*
 * Binds the views of a UICreditCardMain layout to the target's fields and routes clicks on four of
 * them to the target's onClick, using ButterKnife's lookup helpers. The constructor finds each
 * view by id under source and casts it where the field needs a specific type. If a view is missing
 * or has the wrong type, construction fails. The four clickable views are also kept in this
 * object's fields so that unbind can detach their listeners. After one unbind call every bound
 * field on the target is null, and a second call throws.
 */
package com.ng8.mobile.ui.uicreditcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;
import com.ng8.mobile.widget.ImageCycleView;

public class UICreditCardMain_ViewBinding<T extends UICreditCardMain> implements Unbinder {

    /**
     * Set to null by unbind, so null here marks that the bindings are already cleared.
     */
    protected T target;

    /**
     * Held only so unbind can remove the listeners, because by then the target's fields have
     * already been nulled.
     */
    private View openCardView;
    private View repayView;
    private View myCardView;
    private View allActivityView;

    @UiThread
    public UICreditCardMain_ViewBinding(final T target, View source) {
        this.target = target;
        target.mAdView = Utils.findRequiredViewAsType(source, R.id.image_cycle_view, "field 'mAdView'", ImageCycleView.class);

        // One lookup serves both the field and the click listener, and the description names both
        // uses for the error message when the id is absent.
        View view = Utils.findRequiredView(source, R.id.open_card_online, "field 'mOpenCard' and method 'onClick'");
        target.mOpenCard = Utils.castView(view, R.id.open_card_online, "field 'mOpenCard'", LinearLayout.class);
        openCardView = view;
        // The debouncing listener ignores a repeat click until the first one has been handled, so
        // a quick double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All four listeners call the same target.onClick, which must tell them apart by
                // the clicked view's id.
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.credit_card_repay, "field 'mRepayment' and method 'onClick'");
        target.mRepayment = Utils.castView(view, R.id.credit_card_repay, "field 'mRepayment'", LinearLayout.class);
        repayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.my_credit_card, "field 'mCreditCard' and method 'onClick'");
        target.mCreditCard = Utils.castView(view, R.id.my_credit_card, "field 'mCreditCard'", LinearLayout.class);
        myCardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mActivities = Utils.findRequiredViewAsType(source, R.id.ll_credit_acivities, "field 'mActivities'", LinearLayout.class);
        target.mGuide = Utils.findRequiredViewAsType(source, R.id.ll_credit_guide, "field 'mGuide'", LinearLayout.class);
        // No cast is needed because mGrayView is declared as a plain View.
        target.mGrayView = Utils.findRequiredView(source, R.id.view_gray, "field 'mGrayView'");
        
        view = Utils.findRequiredView(source, R.id.rl_all_activities, "field 'mAllActivity' and method 'onClick'");
        target.mAllActivity = Utils.castView(view, R.id.rl_all_activities, "field 'mAllActivity'", RelativeLayout.class);
        allActivityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mCreditActivities = Utils.findRequiredViewAsType(source, R.id.rv_credit_activitys, "field 'mCreditActivities'", RecyclerView.class);
        target.mCreditGuides = Utils.findRequiredViewAsType(source, R.id.ll_credit_guides, "field 'mCreditGuides'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Prevents a second unbind from running on the nulled fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mAdView = null;
        target.mOpenCard = null;
        target.mRepayment = null;
        target.mCreditCard = null;
        target.mActivities = null;
        target.mGuide = null;
        target.mGrayView = null;
        target.mAllActivity = null;
        target.mCreditActivities = null;
        target.mCreditGuides = null;

        // Removing the listener drops the anonymous class's reference to target, so the target is
        // no longer reachable through a view that outlives it.
        openCardView.setOnClickListener(null);
        openCardView = null;
        repayView.setOnClickListener(null);
        repayView = null;
        myCardView.setOnClickListener(null);
        myCardView = null;
        allActivityView.setOnClickListener(null);
        allActivityView = null;

        // Cleared last so the guard above rejects any later call.
        this.target = null;
    }
}
