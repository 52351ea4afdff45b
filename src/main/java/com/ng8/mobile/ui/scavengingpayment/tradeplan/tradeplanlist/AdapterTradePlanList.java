/*
 * Lists trade plans as card-styled rows showing bank name, card number, amount and creation time,
 * with a colored status label chosen from each plan's status. Suspended plans also show their
 * failure reason and a choice area with postpone and cancel buttons, while terminated plans show
 * only the reason. Row taps report the adapter position and the two buttons report the plan
 * number, all through one OnPlanActionListener. The buttons also restyle the row at once without
 * changing the bean. The list given to the constructor is used directly and must not be null,
 * since getItemCount reads its size.
 */
package com.ng8.mobile.ui.scavengingpayment.tradeplan.tradeplanlist;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvito.utils.IconToast;
import com.ng8.mobile.R;
import com.ng8.mobile.utils.CommonUtils;

import java.util.ArrayList;

public class AdapterTradePlanList extends RecyclerView.Adapter {

    /**
     * onPlanClick receives the adapter position at tap time; cancelPlan and postponePlan receive
     * the bean's planNo.
     */
    public interface OnPlanActionListener{
        void onPlanClick(int position);

        void cancelPlan(String planNo);

        void postponePlan(String planNo);
    }

    //点击接口
    private OnPlanActionListener itemListener;

    //计划列表
    private ArrayList<TradePlanBean> tradePlans;
    //上下文环境
    private Context context;

    /**
     * Keeps the caller's list by reference, so the caller can change it and then notify this
     * adapter to redraw.
     */
    public AdapterTradePlanList(Context context, ArrayList<TradePlanBean> tradePlan) {
        this.context = context;
        this.tradePlans = tradePlan;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Delegates to createItemHolder; viewType is ignored because all rows share one layout.
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder returns this adapter's ViewHolder.
        bindItemHolder((ViewHolder) holder, position);
    }

    @NonNull
    public ViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent to get layout params but not attached; RecyclerView attaches
        // it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trade_plan_item,parent,false);
        return new ViewHolder(view);
    }

    public void bindItemHolder(@NonNull ViewHolder holder, final int position) {
        // A position past the end leaves the holder unbound instead of throwing.
        if (position >= tradePlans.size()){
            return;
        }
        if (this.tradePlans != null) {

            // Values are shown as received; the amount goes into cardInfoText without formatting.
            TradePlanBean planBean = tradePlans.get(position);
            // 交易计划前台显示
            holder.bankNameText.setText(planBean.cardBname);
            holder.cardNumText.setText(planBean.cardBnum);
            holder.cardInfoText.setText(planBean.amount);
            holder.dateText.setText(planBean.createTime);
            //设置银行卡图标
            CommonUtils.setBankIcon(planBean.bankCode,holder.bankIcon);
            //设置银行卡背景
            CommonUtils.setCardBackgroundBrandLinear(planBean.bankCode,holder.backgroundLayout);

            if (this.tradePlans.get(position) != null) {
                // A status outside these cases leaves the recycled row's label, reason and buttons
                // as they were.
                switch (this.tradePlans.get(position).status) {
                    // ING and INIT both show 进行中 in blue, with the reason and choices hidden.
                    case "ING":
                    case "INIT":
                        holder.chooseLayout.setVisibility(View.GONE);
                        holder.failReasonText.setVisibility(View.GONE);
                        holder.stateText.setText("进行中");
                        holder.stateText.setTextColor(Color.parseColor("#4886FF"));
                        break;
                    case "FAIL":
                    // FAIL, SUCCESS, OVERDUE and CANCEL all fall through to the same gray 已取消
                    // label, with the reason and choices hidden.
                    case "SUCCESS":
                    case "OVERDUE":
                    case "CANCEL":
                        holder.chooseLayout.setVisibility(View.GONE);
                        holder.failReasonText.setVisibility(View.GONE);
                        holder.stateText.setText("已取消");
                        holder.stateText.setTextColor(Color.parseColor("#999999"));
                        break;
                    // FINISH shows 已完成 in #CCCCCC, a lighter gray than the #999999 of the
                    // cancelled label.
                    case "FINISH":
                        holder.chooseLayout.setVisibility(View.GONE);
                        holder.failReasonText.setVisibility(View.GONE);
                        holder.stateText.setText("已完成");
                        holder.stateText.setTextColor(Color.parseColor("#CCCCCC"));
                        break;
                    case "SUSPEND": // 暂停
                        // SUSPEND is the only case that makes chooseLayout visible; the reason
                        // text beside it comes from failReason.
                        holder.chooseLayout.setVisibility(View.VISIBLE);
                        holder.failReasonText.setVisibility(View.VISIBLE);
                        holder.failReasonText.setText(tradePlans.get(position).failReason);
                        holder.stateText.setText("已暂停");
                        holder.stateText.setTextColor(Color.parseColor("#E95647"));
                        break;
                    case "TERMINATION": // TERMINATION 计划终止
                        // TERMINATION shows the reason but keeps chooseLayout hidden.
                        holder.chooseLayout.setVisibility(View.GONE);
                        holder.failReasonText.setVisibility(View.VISIBLE);
                        holder.failReasonText.setText(tradePlans.get(position).failReason);
                        holder.stateText.setText("已终止");
                        holder.stateText.setTextColor(Color.parseColor("#E95647"));
                        break;
                }
            }
            // The position is read at tap time, so it stays correct after items move.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onPlanClick(holder.getAdapterPosition());
                    }
                }
            });

            // Button listeners are set again on every bind, replacing the previous row's. The plan
            // number comes from the position captured at bind time, unlike the row tap.
            holder.postponeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is restyled to in-progress only on screen, and the bean's status
                    // stays SUSPEND. A rebind before the list is reloaded therefore shows the
                    // suspended state again.
                    IconToast.showShort(context,"已延期至次日执行");
                    holder.chooseLayout.setVisibility(View.GONE);
                    holder.failReasonText.setVisibility(View.GONE);
                    holder.stateText.setText("进行中");
                    holder.stateText.setTextColor(Color.parseColor("#4886FF"));
                    // itemListener is called without a null check, so a listener has to be set
                    // before these buttons can be tapped.
                    itemListener.postponePlan(tradePlans.get(position).planNo);
                }
            });

            holder.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel hides the choices and shows 已终止 but, unlike postpone, leaves the
                    // failure reason visible.
                    IconToast.showShort(context,"已终止该计划");
                    holder.chooseLayout.setVisibility(View.GONE);
                    holder.stateText.setText("已终止");
                    holder.stateText.setTextColor(Color.parseColor("#E95647"));
                    itemListener.cancelPlan(tradePlans.get(position).planNo);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // Reads the constructor's list directly, so that list must be non-null.
        return tradePlans.size();
    }

    /**
     * One listener is held and a later call replaces it; it receives row taps as well as cancel
     * and postpone requests.
     */
    public void setOnItemClickListener(OnPlanActionListener listener){
        itemListener = listener;
    }

    /**
     * Declared as an inner class, so each holder keeps a reference to its adapter; the views are
     * looked up once in the constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * 交易状态
         */
        public final TextView stateText;
        /**
         * 金额信息
         */
        public final TextView cardInfoText;
        /**
         * 交易日期
         */
        public final TextView dateText;
        /**
         * 交易银行名字
         */
        public final TextView bankNameText;
        /**
         * 银行卡尾号
         */
        public final TextView cardNumText;
        /**
         * 交易整体
         */
        public final LinearLayout itemLayout;
        /**
         * 银行卡图标
         */
        public final ImageView bankIcon;
        /**
         * 失败原因
         */
        public final TextView failReasonText;
        /**
         * 继续或取消按钮
         */
        public final LinearLayout chooseLayout;
        /**
         * 延期按钮
         */
        public final Button postponeButton;
        /**
         * 取消按钮
         */
        public final Button cancelButton;
        /**
         * 卡片背景
         */
        public final LinearLayout backgroundLayout;

        public ViewHolder(View view) {
            super(view);
            bankIcon = (ImageView) view.findViewById(R.id.iv_trade_plan_bank_icon);
            cardInfoText = (TextView) view.findViewById(R.id.tv_card_info);
            dateText = (TextView) view.findViewById(R.id.tv_plan_date);
            stateText = (TextView) view.findViewById(R.id.tv_plan_state);
            bankNameText = (TextView) view.findViewById(R.id.tv_card_bankname);
            cardNumText = (TextView) view.findViewById(R.id.tv_card_bannum);
            itemLayout = (LinearLayout) view.findViewById(R.id.rl_trade_item);
            backgroundLayout = (LinearLayout) view.findViewById(R.id.rl_background);
            chooseLayout = (LinearLayout) view.findViewById(R.id.ll_dia_choose);
            failReasonText = (TextView) view.findViewById(R.id.tv_faild_reason);

            postponeButton = (Button) view.findViewById(R.id.btn_go_on_plandetail);
            cancelButton = (Button) view.findViewById(R.id.btn_cancle_plandetail);

        }

    }
}
