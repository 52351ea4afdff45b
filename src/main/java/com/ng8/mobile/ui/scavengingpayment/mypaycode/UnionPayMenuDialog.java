/*
 * Bottom menu dialog with four rows: plan manager, mine card, pay password and cancel. All four go
 * to one click listener supplied by the caller. initView, run from the constructor, labels a
 * plan-status tag from a status code and shows that tag only when showPlan is true. onCreate
 * anchors the window to the bottom, applies the menu animation, clears the background and takes
 * the width from AppPreferences.getDisplayWidth.
 */
package com.ng8.mobile.ui.scavengingpayment.mypaycode;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;

public class UnionPayMenuDialog extends Dialog {
    private View.OnClickListener clickListener;
    private Context context;
    private boolean showPlan;
    private String planStatus;
    private TextView planStatusText;

    public UnionPayMenuDialog(boolean showPlan, Context context, int themeResId, View.OnClickListener clickListener, String planStatus) {
        // themeResId goes to Dialog's two-argument constructor, unlike the other two dialogs in
        // this package.
        super(context, themeResId);
        this.showPlan = showPlan;
        this.context = context;
        this.clickListener = clickListener;
        this.planStatus = planStatus;

        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setGravity(Gravity.BOTTOM);
        this.getWindow().setWindowAnimations(R.style.menu_dialog_ainm);
        this.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        int displayWidth = AppPreferences.getDisplayWidth();
        lp.width = displayWidth;
        this.getWindow().setAttributes(lp);
    }

    private void initView() {
        View view = View.inflate(context, R.layout.layout_union_pay_menu, null);

        RelativeLayout planManager = (RelativeLayout) view.findViewById(R.id.rl_plan_manager);
        RelativeLayout mineCard = (RelativeLayout) view.findViewById(R.id.rl_mine_card);
        RelativeLayout payPwd = (RelativeLayout) view.findViewById(R.id.rl_pay_pwd);
        RelativeLayout dialogCancel = (RelativeLayout) view.findViewById(R.id.rl_dialog_cancel);
        planStatusText = (TextView) view.findViewById(R.id.tv_has_plan);
        // The emptiness check also keeps a null status out of the String switch. INIT and ING
        // share the 进行中 label. The five end states, and any unknown code, leave the text as the
        // layout sets it.
        if (!TextUtils.isEmpty(planStatus)) {
            switch (planStatus) {
                case "INIT":
                case "ING":
                    planStatusText.setText("进行中");
                    break;
                case "SUSPEND":
                    planStatusText.setText("已暂停");
                    break;
                case "TERMINATION":
                    planStatusText.setText("已终止");
                    break;
                case "SUCCESS":
                case "FINISH":
                case "FAIL":
                case "CANCEL":
                case "OVERDUE":
                    break;
            }
        }
        // Visibility depends only on showPlan, so the tag can appear with its layout default text
        // when planStatus is empty.
        planStatusText.setVisibility(showPlan ? View.VISIBLE : View.GONE);

        // Without a listener none of the rows respond, including cancel.
        if (clickListener != null) {
            planManager.setOnClickListener(clickListener);
            mineCard.setOnClickListener(clickListener);
            payPwd.setOnClickListener(clickListener);
            dialogCancel.setOnClickListener(clickListener);
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);

    }
}
