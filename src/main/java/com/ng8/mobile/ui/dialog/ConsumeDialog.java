/*
 * Tells the user that a scan-payment trade plan is paused or terminated and offers to open it.
 * onCreate picks the icon and caption from the status string and sends taps on the close icon and
 * the plan button to onClick. Both taps first call updatePlanRemindStatus for planId, and the
 * dialog closes only from the response callback. The plan button also starts UITradePlan at that
 * point.
 */
package com.ng8.mobile.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import com.ng8.mobile.R;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.mobile.ui.scavengingpayment.tradeplan.UITradePlan;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.util.concurrent.TimeUnit;

import rx.Observable;

/**
 * @desc 扫码消费提示计划是否需要执行
 */

public class ConsumeDialog  extends Dialog implements View.OnClickListener {

    private Context context;
    private Integer retryCount;
    /**
     * Must be non-null, since onCreate calls equals on it. Only an exact match of the paused
     * status text shows the suspend state; any other value shows termination.
     */
    private String status;
    /**
     * Sent with updatePlanRemindStatus on both paths.
     */
    private String planId ;

    public ConsumeDialog(Context context,String status,String planId) {
        super(context, R.style.round_dialogs);
        this.context = context;
        this.status=status;
        this.planId=planId;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_consume_plan);
        ImageView  showIm=(ImageView)findViewById(R.id.iv_pop_show);
        TextView     statusTv= (TextView) findViewById(R.id.tv_zhuangtai);
        if (status.equals("暂停")){
            showIm.setBackgroundResource(R.drawable.icon_suspend);
            statusTv.setText("已暂停");
        }else {
            showIm.setBackgroundResource(R.drawable.icon_termination);
            statusTv.setText("已终止");
        }
        ImageView closeDia= (ImageView) findViewById(R.id.iv_close_diashow);
        Button  gowatchPlan= (Button) findViewById(R.id.btn_gowatch_plan);
        closeDia.setOnClickListener(this);
        gowatchPlan.setOnClickListener(this);
    }


    /**
     * The dismiss runs 100 ms after the timer starts; the goHome argument does not affect what
     * happens.
     */
    public void dismissDelayed(final boolean goHome) {
        Observable.timer(100, TimeUnit.MILLISECONDS)
                  .subscribe(x -> dismiss());
    }

    @Override
    @OnClick({R.id.iv_close_diashow,R.id.btn_gowatch_plan})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close_diashow:
                // The dismiss happens inside onParse, so the dialog closes only after the
                // remind-status response has been parsed.
                MobileApiService.getInstance().updatePlanRemindStatus(planId,new SimpleObserver<JSONEntity>(){

                    @Override
                    public void onParse(JSONEntity entity) {
                        dismissDelayed(true);
                    }
                });


                break;
            case R.id.btn_gowatch_plan:
                MobileApiService.getInstance().updatePlanRemindStatus(planId,new SimpleObserver<JSONEntity>(){

                    @Override
                    public void onParse(JSONEntity entity) {
                        // The plan screen is started before the delayed dismiss, from the dialog's
                        // own context.
                        Intent  inten=new Intent(ConsumeDialog.this.getContext(), UITradePlan.class);
                         ConsumeDialog.this.getContext().startActivity(inten);
                        dismissDelayed(true);

                    }
                });

                break;
        }
    }
}
