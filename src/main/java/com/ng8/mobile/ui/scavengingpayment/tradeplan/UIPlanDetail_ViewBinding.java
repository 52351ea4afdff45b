/*
 * Binds sixteen views of UIPlanDetail's layout into its fields by id and clears them again on
 * unbind. Every view is looked up with findRequiredViewAsType, which fails with the given
 * description if the id is missing or the view has another type. No listeners are attached here;
 * UIPlanDetail wires its own clicks in initViews. unbind nulls the same sixteen fields and can run
 * only once.
 */
package com.ng8.mobile.ui.scavengingpayment.tradeplan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

/**
 * Holds the target only so unbind can reach its fields; it is nulled when unbinding.
 */
public class UIPlanDetail_ViewBinding<T extends UIPlanDetail> implements Unbinder {
    protected T target;

    @UiThread
    public UIPlanDetail_ViewBinding(T target, View source) {
        this.target = target;

        // The assignments go straight to UIPlanDetail's package-visible fields, so these names
        // must match the field names there.
        target.tvPlanNum = Utils.findRequiredViewAsType(source, R.id.tv_plan_num, "field 'tvPlanNum'", TextView.class);
        target.tvPlanZhuangtai = Utils.findRequiredViewAsType(source, R.id.tv_plan_zhuangtai, "field 'tvPlanZhuangtai'", TextView.class);
        target.tvPlanFeeNum = Utils.findRequiredViewAsType(source, R.id.tv_plan_fee_num, "field 'tvPlanFeeNum'", TextView.class);
        target.tvBankIcon = Utils.findRequiredViewAsType(source, R.id.im_bank_icon, "field 'tvBankIcon'", ImageView.class);
        target.tvPlanBankName = Utils.findRequiredViewAsType(source, R.id.tv_plan_bank_name, "field 'tvPlanBankName'", TextView.class);
        target.tvPlanTime = Utils.findRequiredViewAsType(source, R.id.tv_plan_time, "field 'tvPlanTime'", TextView.class);
        target.tvResponse = Utils.findRequiredViewAsType(source, R.id.tv_response, "field 'tvResponse'", TextView.class);
        target.tvFaild_cause = Utils.findRequiredViewAsType(source, R.id.tv_faild_cause, "field 'tvFaild_cause'", TextView.class);
        target.rvPlanItem = Utils.findRequiredViewAsType(source, R.id.rv_plan_item, "field 'rvPlanItem'", RecyclerView.class);
        target.rlTitleBack = Utils.findRequiredViewAsType(source, R.id.rl_title_back, "field 'rlTitleBack'", RelativeLayout.class);
        target.btnCanclePlan = Utils.findRequiredViewAsType(source, R.id.btn_cancle_plan, "field 'btnCanclePlan'", Button.class);
        target.btnGoonPlan = Utils.findRequiredViewAsType(source, R.id.btn_goon_plan, "field 'btnGoonPlan'", Button.class);
        target.llDiaShow = Utils.findRequiredViewAsType(source, R.id.ll_dia_show, "field 'llDiaShow'", LinearLayout.class);
        // The three header views are bound like the rest; UIPlanDetail attaches their click
        // listeners itself.
        target.mHeaderRight = Utils.findRequiredViewAsType(source, R.id.iv_header_right_btn, "field 'mHeaderRight'", ImageView.class);
        target.mHeaderLeftBtn = Utils.findRequiredViewAsType(source, R.id.tv_header_left_btn, "field 'mHeaderLeftBtn'", TextView.class);
        target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mHeaderTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Only the view fields are cleared; the adapter, row list and plan data in UIPlanDetail
        // are left as they are.
        target.tvPlanNum = null;
        target.tvPlanZhuangtai = null;
        target.tvPlanFeeNum = null;
        target.tvBankIcon = null;
        target.tvPlanBankName = null;
        target.tvPlanTime = null;
        target.tvResponse = null;
        target.tvFaild_cause = null;
        target.rvPlanItem = null;
        target.rlTitleBack = null;
        target.btnCanclePlan = null;
        target.btnGoonPlan = null;
        target.llDiaShow = null;
        target.mHeaderRight = null;
        target.mHeaderLeftBtn = null;
        target.mHeaderTitle = null;

        this.target = null;
    }
}
