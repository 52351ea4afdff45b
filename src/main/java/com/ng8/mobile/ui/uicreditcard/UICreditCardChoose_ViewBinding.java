/*
 * Connects the card-choice screen to its layout. The constructor finds each required view in the
 * source by id, casts it into the target's field, and gives the four clickable views debounced
 * listeners that all call target.onClick. Those four views are kept so unbind can detach their
 * listeners. unbind then nulls the target's fields and its own references, and may run only once.
 */
package com.ng8.mobile.ui.uicreditcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UICreditCardChoose_ViewBinding<T extends UICreditCardChoose> implements Unbinder {

    /**
     * Screen whose fields are filled; cleared in unbind to mark the bindings as released.
     */
    protected T target;

    /**
     * The four views that got click listeners, kept only so unbind can remove those listeners.
     */
    private View headerLeftBtnView;

    private View headerRightBtnView;

    private View onlineAppCardView;

    private View queryBankListView;


    @UiThread

    public UICreditCardChoose_ViewBinding(final T target, View source) {
        this.target = target;

        View temp;
        // findRequiredView fails with the given description if the layout lacks the id; castView
        // then checks that it is a TextView.
        temp = Utils.findRequiredView(source, R.id.tv_header_left_btn, "field 'mHeaderLeftBtn' and method 'onClick'");
        target.mHeaderLeftBtn = Utils.castView(temp, R.id.tv_header_left_btn, "field 'mHeaderLeftBtn'", TextView.class);

        headerLeftBtnView = temp;
        // The debouncing listener ignores further clicks until the current one has been handled,
        // then hands the view to the screen's shared onClick, which switches on its id.
        temp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        temp = Utils.findRequiredView(source, R.id.iv_header_right_btn, "field 'mHeaderRightBtn' and method 'onClick'");
        target.mHeaderRightBtn = Utils.castView(temp, R.id.iv_header_right_btn, "field 'mHeaderRightBtn'", ImageView.class);

        headerRightBtnView = temp;
        temp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // Title and list have no click handling, so they are only looked up and cast.
        target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mHeaderTitle'", TextView.class);

        target.mCreditList = Utils.findRequiredViewAsType(source, R.id.rv_credit_list, "field 'mCreditList'", RecyclerView.class);

        temp = Utils.findRequiredView(source, R.id.rLOnLineAppCard, "field 'rLOnLineAppCard' and method 'onClick'");
        target.rLOnLineAppCard = Utils.castView(temp, R.id.rLOnLineAppCard, "field 'rLOnLineAppCard'", RelativeLayout.class);

        onlineAppCardView = temp;
        temp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        temp = Utils.findRequiredView(source, R.id.tvQueryBankList, "field 'tvQueryBankList' and method 'onClick'");
        target.tvQueryBankList = Utils.castView(temp, R.id.tvQueryBankList, "field 'tvQueryBankList'", TextView.class);

        queryBankListView = temp;
        temp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mHeaderLeftBtn = null;
        target.mHeaderRightBtn = null;
        target.mHeaderTitle = null;
        target.mCreditList = null;
        target.rLOnLineAppCard = null;
        target.tvQueryBankList = null;

        // Removing the listeners drops the views' references to the anonymous listeners, which
        // hold the target screen.
        headerLeftBtnView.setOnClickListener(null);
        headerLeftBtnView = null;

        headerRightBtnView.setOnClickListener(null);
        headerRightBtnView = null;

        onlineAppCardView.setOnClickListener(null);
        onlineAppCardView = null;

        queryBankListView.setOnClickListener(null);
        queryBankListView = null;

        this.target = null;
    }
}
