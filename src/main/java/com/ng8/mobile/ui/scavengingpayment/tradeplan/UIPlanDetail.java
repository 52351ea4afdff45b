/*
 * Shows one trade plan's status, amount, card, fee and list of executions, and lets the user
 * cancel, terminate or postpone it. The plan arrives as a serialized TradePlanBean extra.
 * initViews styles the header and status area from the plan's status, creates and attaches a
 * PlanTradeDetailPresenter, and wires the buttons. Each onResume asks the presenter for the plan's
 * entries by planNo, and the presenter answers through the PlanTradeDetailView callbacks:
 * getPlanDtail fills the list, getRexecutionTradePlan closes the screen after a terminate or
 * postpone, and canClePlan restyles it after a cancel. Tapping an entry opens UITradeDetail for
 * that execution.
 */
package com.ng8.mobile.ui.scavengingpayment.tradeplan;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvito.utils.IconToast;
import com.ng.mobile.dialog.HintDialog;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.ui.scavengingpayment.tradeplan.tradeplandetail.AdptPlanTradeInfo;
import com.ng8.mobile.ui.scavengingpayment.tradeplan.tradeplandetail.PlanDetailItem;
import com.ng8.mobile.ui.scavengingpayment.tradeplan.tradeplandetail.PlanTradeDetailPresenter;
import com.ng8.mobile.ui.scavengingpayment.tradeplan.tradeplandetail.PlanTradeDetailView;
import com.ng8.mobile.ui.scavengingpayment.tradeplan.tradeplanlist.TradePlanBean;
import com.ng8.mobile.ui.scavengingpayment.unionpayqrcode.QRCardInfoBean;
import com.ng8.mobile.ui.uimine.UITradeDetail;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.okhttp.responseBean.TradeItemBean;

import java.util.ArrayList;

public class UIPlanDetail extends BaseActivity<PlanTradeDetailPresenter> implements AdptPlanTradeInfo.OnItemClickListener, PlanTradeDetailView {
    @BindView(R.id.tv_plan_num)
    TextView tvPlanNum;
    @BindView(R.id.tv_plan_zhuangtai)
    TextView tvPlanZhuangtai;
    @BindView(R.id.tv_plan_fee_num)
    TextView tvPlanFeeNum;
    @BindView(R.id.im_bank_icon)
    ImageView tvBankIcon;
    @BindView(R.id.tv_plan_bank_name)
    TextView tvPlanBankName;
    @BindView(R.id.tv_plan_time)
    TextView tvPlanTime;
    @BindView(R.id.tv_response)
    TextView tvResponse;
    @BindView(R.id.tv_faild_cause)
    TextView tvFaild_cause;
    @BindView(R.id.rv_plan_item)
    RecyclerView rvPlanItem;
    @BindView(R.id.rl_title_back)
    RelativeLayout rlTitleBack;
    @BindView(R.id.btn_cancle_plan)
    Button btnCanclePlan;
    @BindView(R.id.btn_goon_plan)
    Button btnGoonPlan;
    @BindView(R.id.ll_dia_show)
    LinearLayout llDiaShow;
    /**
     * Row data shown by mAdapter; getPlanDtail refills this same object in place, and onItemClick
     * reads rows from it by position.
     */
    private AdptPlanTradeInfo mAdapter;
    private ArrayList<PlanDetailItem> list = new ArrayList<>();
    /**
     * Read from the launching intent in initViews and used by every later step; onItemClick also
     * overwrites some of its fields.
     */
    private TradePlanBean tradePlanBean;
    private PopupWindow popupWindow;
    /**
     * Toast text chosen by whichever action button was pressed and shown when the server confirms
     * the action; it stays null if neither button was used.
     */
    private String executeMsg;

    private TradeItemBean tradeItemBean;
    @BindView(R.id.iv_header_right_btn)
    ImageView mHeaderRight;
    @BindView(R.id.tv_header_left_btn)
    TextView mHeaderLeftBtn;
    @BindView(R.id.tv_header_title)
    TextView mHeaderTitle;

    @Override
    public int layoutResId() {
        return R.layout.item_plan_tade;
    }

    /**
     * Sets up the screen once; mPresenter and tradePlanBean, which onResume and every click
     * handler use, are assigned only here.
     */
    @Override
    public void initViews() {
        mHeaderTitle.setText(getString(R.string.union_pay_plan_detail_title));
        mHeaderRight.setOnClickListener(this);
        mHeaderLeftBtn.setOnClickListener(this);

        CommonUtils.reportStatus(this,"load_cloud_receipt_plan_detail");
        mPresenter = new PlanTradeDetailPresenter();
        mPresenter.attachView(this);

        Intent intent = getIntent();
        tradePlanBean = (TradePlanBean) intent.getSerializableExtra("tradePlanBean");
        // The header menu, the only way into cancelling, is shown only when isShowButton is
        // exactly the string "true".
        if (tradePlanBean != null && tradePlanBean.isShowButton.equals("true")) {
            mHeaderRight.setVisibility(View.VISIBLE);
        } else {
            mHeaderRight.setVisibility(View.GONE);
        }
        intent.getStringExtra("pos");
        // A null or unlisted status leaves the status area as the layout defines it.
        if (tradePlanBean.status != null) {
            switch (tradePlanBean.status) {
                //进行中
                case "ING":
                // INIT is displayed the same as ING.
                case "INIT":
                    llDiaShow.setVisibility(View.GONE);
                    tvResponse.setVisibility(View.GONE);
                    tvFaild_cause.setVisibility(View.GONE);
                    tvPlanZhuangtai.setText("进行中");
                    rlTitleBack.setBackground(getResources().getDrawable(R.drawable.mask));
                    break;
                case "FINISH":
                    //计划完成
                case "FAIL":
                // FINISH falls through, so FINISH, FAIL, SUCCESS and OVERDUE all show as
                // completed, with the action row and failure reason hidden.
                case "SUCCESS":
                case "OVERDUE":
                    llDiaShow.setVisibility(View.GONE);
                    tvResponse.setVisibility(View.GONE);
                    tvFaild_cause.setVisibility(View.GONE);
                    tvPlanZhuangtai.setText("计划完成");
                    rlTitleBack.setBackground(getResources().getDrawable(R.drawable.bj));
                    break;
                //已暂停
                case "SUSPEND":
                    // SUSPEND is the only status that shows llDiaShow, and it also shows the
                    // server's failReason.
                    llDiaShow.setVisibility(View.VISIBLE);
                    tvResponse.setVisibility(View.VISIBLE);
                    tvFaild_cause.setVisibility(View.VISIBLE);
                    tvPlanZhuangtai.setText("已暂停");
                    tvPlanZhuangtai.setTextColor(Color.parseColor("#E95647"));
                    rlTitleBack.setBackground(getResources().getDrawable(R.drawable.bj_suspend));
                    tvFaild_cause.setText(tradePlanBean.failReason);
                    break;
                //已终止
                case "TERMINATION":
                    // Terminated plans show the failure reason in colored text but hide the action
                    // row.
                    llDiaShow.setVisibility(View.GONE);
                    tvResponse.setVisibility(View.VISIBLE);
                    tvFaild_cause.setVisibility(View.VISIBLE);
                    tvPlanZhuangtai.setText("已终止");
                    tvPlanZhuangtai.setTextColor(Color.parseColor("#E95647"));
                    rlTitleBack.setBackground(getResources().getDrawable(R.drawable.bj_termination));
                    tvFaild_cause.setText(tradePlanBean.failReason);
                    break;
                //已取消
                case "CANCEL":
                    // This styling matches what canClePlan applies after a successful cancel,
                    // including the badge colours behind the status text.
                    llDiaShow.setVisibility(View.GONE);
                    tvResponse.setVisibility(View.VISIBLE);
                    tvFaild_cause.setVisibility(View.VISIBLE);
                    tvFaild_cause.setText("用户手动取消计划");
                    tvPlanZhuangtai.setText("已取消");
                    rlTitleBack.setBackground(getResources().getDrawable(R.drawable.mask));
                    tvPlanZhuangtai.setTextColor(Color.parseColor("#FFFFFF"));
                    tvPlanZhuangtai.setBackgroundColor(Color.parseColor("#999999"));
                    tvFaild_cause.setText(tradePlanBean.failReason);
                    break;
            }
        }
        //计划详情金额
        tvPlanNum.setText(tradePlanBean.amount);
        //设置计划详情银行卡
        CommonUtils.setBankIcon(tradePlanBean.bankCode, tvBankIcon);
        ArrayList<QRCardInfoBean> bankCardInfo2List = AppPreferences.unionPayQrCodeList;
        // isContainsCard runs only when the cached QR card list has entries.
        if (bankCardInfo2List != null && bankCardInfo2List.size() > 0) {
            isContainsCard(bankCardInfo2List);
        }
        mAdapter = new AdptPlanTradeInfo(this);
        mAdapter.setPlanList(list, true);
        mAdapter.setOnItemClickListener(this);
        rvPlanItem.setLayoutManager(new LinearLayoutManager(this));
        rvPlanItem.setAdapter(mAdapter);
        // Terminate sends action code "1" to the presenter; the outcome arrives in
        // getRexecutionTradePlan.
        btnCanclePlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toast is shown once the server reports the plan was executed.
                executeMsg = "已终止该计划";
                mPresenter.executeTradePlan(tradePlanBean.planNo, "1");

            }
        });
        // Postpone sends action code "0"; it shares the same callback as terminate and differs
        // only in the toast text.
        btnGoonPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                executeMsg = "已延期至次日执行";
                mPresenter.executeTradePlan(tradePlanBean.planNo, "0");

            }
        });
    }

    /**
     * Reloads the plan's entries each time the screen comes back to the foreground, including
     * returns from UITradeDetail.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.loadPlanDetail(tradePlanBean.planNo);
    }

    /**
     * Returns true at the first cached card whose accNo equals the plan's cardBnum, and false when
     * none match or the list is empty.
     */
    private boolean isContainsCard(ArrayList<QRCardInfoBean> bankCardInfo2List) {
        for (int i = 0; i < bankCardInfo2List.size(); i++) {
            QRCardInfoBean bankCardInfo2 = bankCardInfo2List.get(i);
            if (bankCardInfo2.accNo.equals(tradePlanBean.cardBnum)) {
                return true;
            }
        }
        return false;
    }

    /**
     * i is the adapter position and indexes list directly.
     */
    @Override
    public void onItemClick(int i) {
        //跳转交易详情
        Intent intent = new Intent(this, UITradeDetail.class);
        // Copies the row's amount and detail id onto the shared tradePlanBean and tags the source
        // as plan detail; the header amount set in initViews is not redrawn.
        tradePlanBean.amount = list.get(i).amount;
        tradePlanBean.planDetailId = list.get(i).planDetailId;
        tradePlanBean.fromEnter = "计划详情";
        // Builds the trade detail from the plan's createTime and the row's type, amount, order
        // number, card type, issuer, agency, product and contact type, with empty strings in every
        // other position; the card number fills two positions.
        tradeItemBean = new TradeItemBean(tradePlanBean.createTime, list.get(i).getOrderType(), list.get(i).getAmount(), list.get(i).getOrderNo(), "", "", list.get(i).getCardType(), "", "", list.get(i).getCardNo(), "", list.get(i).getIssuer()
        , list.get(i).getAgencyName(), "", "", list.get(i).getCardNo(), "", "", "", "", "", "", "", "", list.get(i).getTransProduct(), list.get(i).getContactType(), "", "");
        intent.putExtra("tradeBean", tradeItemBean);
        startActivity(intent);
    }

    //计划收单详情
    @Override
    public void getPlanDtail(ArrayList<PlanDetailItem> planDetailItemList) {
        list.clear();
        list.addAll(planDetailItemList);
        mAdapter.notifyDataSetChanged();
        //计划详情签约银行 + 结算卡
        tvPlanBankName.setText(tradePlanBean.cardBname + " | " + tradePlanBean.cardBnum);
        //计划详情创建时间
        tvPlanTime.setText(tradePlanBean.createTime);
        //计划详情费率
        tvPlanFeeNum.setText(tradePlanBean.fee);
    }

    //执行计划后关闭页面
    @Override
    public void getRexecutionTradePlan() {
        // Finishes once the server has executed a terminate or postpone, so the list screen shows
        // fresh status.
        if (executeMsg != null) {
            IconToast.showShort(this, executeMsg);
        }
        // The screen closes whether or not a toast was shown.
        finish();
    }

    //撤销计划
    @Override
    public void canClePlan(String msg) {
        // The server message is shown either way; success is detected only by the message
        // containing "成功" (success).
        IconToast.showShort(this,msg);
        if (msg.contains("成功")) {
            // On success this repeats the CANCEL styling from initViews and hides the header menu
            // so the plan cannot be cancelled again. It then reloads the entries.
            llDiaShow.setVisibility(View.GONE);
            tvResponse.setVisibility(View.VISIBLE);
            tvFaild_cause.setVisibility(View.VISIBLE);
            tvFaild_cause.setText("用户手动取消计划");
            tvPlanZhuangtai.setText("已取消");
            rlTitleBack.setBackground(getResources().getDrawable(R.drawable.mask));
            tvPlanZhuangtai.setTextColor(Color.parseColor("#FFFFFF"));
            tvPlanZhuangtai.setBackgroundColor(Color.parseColor("#999999"));
            mHeaderRight.setVisibility(View.GONE);
            mPresenter.loadPlanDetail(tradePlanBean.planNo);
        }
    }


    /**
     * Handles the header buttons and the popup's cancel item, which showPop wires to this same
     * method; super.onClick runs first.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_header_right_btn:
                showPop();
                break;
            case R.id.tv_cancle_panl:
                // Dismissing the popup fires its dismiss listener, which restores full window
                // opacity before the dialog appears.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                new HintDialog.Builder(this)
                        .setTitle(getString(R.string.payment_warn_hint))
                        .setContent("确定要取消计划吗")
                        .setNegativeButton("取消", (di, i) -> {
                            di.dismiss();
                        })
                        .setPositiveButton("确定", (di, i) -> {
                            // The confirmed cancel goes to the presenter, and its reply arrives in
                            // canClePlan.
                            mPresenter.cancelPlan(tradePlanBean.planNo);
                            di.dismiss();
                        }).create().show();
                break;
            case R.id.tv_header_left_btn:
                finish();
                break;
        }
    }

    /**
     * Builds a new popup on each tap, anchored below mHeaderRight, and fades the activity window
     * while the popup is open.
     */
    private void showPop() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_cancle_unuio, null);
        popupWindow = new PopupWindow(this);
        //控件添加点击事件
        TextView tvCanclePanel = (TextView) inflate.findViewById(R.id.tv_cancle_panl);
        tvCanclePanel.setOnClickListener(this);
        popupWindow.setContentView(inflate);
        //设置宽和高
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Because the popup is focusable and outside-touchable, a tap outside it or the back key
        // closes it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        //背景
        popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        popupWindow.showAsDropDown(mHeaderRight, 5, 20, 10);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                darkenBackground(1f);
            }
        });
        darkenBackground(0.2f);
    }

    /**
     * Sets the activity window's own alpha: 0.2 while the popup shows, and 1 to restore. The
     * dim-behind flag stays set after the restore.
     */
    private void darkenBackground(Float bgcolor) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgcolor;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }
}
