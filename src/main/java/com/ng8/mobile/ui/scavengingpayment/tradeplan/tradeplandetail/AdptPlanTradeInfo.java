/*
 * Renders a trade plan's detail steps as a vertical timeline, one row per PlanDetailItem. Each row
 * shows the amount, finish time and industry, plus a label, dot, connecting line and arrow that
 * depend on the item's status. setPlanList replaces the list and arms isNotJuHuaZhong. During
 * binding, the first waiting row bound after that copies its sort into the shared
 * AppConfig.sessionState, and any waiting row with a greater sort is drawn gray with no label.
 * Only FINISH and SUCCESS enable the detail layout, while every other listed status disables it,
 * and a disabled layout does not deliver taps to OnItemClickListener.
 */
package com.ng8.mobile.ui.scavengingpayment.tradeplan.tradeplandetail;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramelin.mobile.AppConfig;
import com.ng8.mobile.R;

import java.util.ArrayList;

public class AdptPlanTradeInfo extends RecyclerView.Adapter {
    private Context context;

    /**
     * Chinese numerals for one through ten, at indexes 0 to 9.
     */
    private String[] numberFormat = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /**
     * While true, the next bound waiting row stores its sort in AppConfig.sessionState, and the
     * flag is then cleared, so only one row per refresh sets it.
     */
    private boolean isNotJuHuaZhong;

    /**
     * Set through setOnItemClickListener; while it is null, tapping a row does nothing.
     */
    private OnItemClickListener itemClickListener;
    /**
     * Null until setPlanList is first called; getItemCount treats null as an empty list.
     */
    private ArrayList<PlanDetailItem> planList;

    /**
     * 刷新数据
     */
    public void setPlanList(ArrayList<PlanDetailItem> planList, boolean isnotjuhuaing) {
        // Keeps the given list by reference and rebinds every row. Pass true whenever the
        // waiting-row boundary should be recomputed from the new data; with false, the previous
        // AppConfig.sessionState stays in force.
        this.planList = planList;
        this.isNotJuHuaZhong = isnotjuhuaing;
        notifyDataSetChanged();
    }

    /**
     * 获取item数量
     */
    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached to its RecyclerView
        // before any data is set.
        return planList == null ? 0 : planList.size();
    }

    /**
     * The context is used only to resolve color resources while binding.
     */
    public AdptPlanTradeInfo(Context cxt) {
        this.context = cxt;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A single row layout is used, so viewType is ignored.
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder returns this class's ViewHolder.
        bindItemHolder((ViewHolder) holder, position);
    }

    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    public void bindItemHolder(ViewHolder holder, int position) {
        if (planList != null) {
            // The item is looked up by the holder's current adapter position, not by the position
            // argument.
            PlanDetailItem item = planList.get(holder.getAdapterPosition());
            // The amount string is inserted without formatting, e.g. amount "500.00" shows as
            // 交易金额500.00元.
            holder.amountText.setText("交易金额" + item.amount + "元");
            holder.dateText.setText(item.finishTime);
            holder.industryText.setText(item.industryName);
            // With a null or empty status the switch is skipped, and the row's status views keep
            // whatever state the recycled holder last had.
            if (!TextUtils.isEmpty(item.detailStatus))
                //等待交易---READY INIT RETRY ING
                //交易完成---FINISH SUCCESS
                //交易取消---CANCEL
                //交易失败---FAIL OVERDUE
                //已暂停--SUSPEND
                //已终止--TERMINATION
                switch (item.detailStatus) {
                    // This is the one branch that shows the go arrow and enables the detail
                    // layout, which makes the row tappable.
                    case "FINISH":
                    case "SUCCESS":
                        holder.statusText.setText("交易完成");
                        holder.statusText.setVisibility(View.VISIBLE);
                        holder.statusText.setTextColor(Color.parseColor("#4886FF"));
                        holder.lineView.setBackgroundResource(R.drawable.line_blue);
                        holder.dotIcon.setBackgroundResource(R.drawable.icon_dot_blue);
                        holder.goIcon.setVisibility(View.VISIBLE);
                        holder.detailLayout.setEnabled(true);
                        break;
                    // Failure styling is a red label and dot, a blue line, no arrow, and a
                    // disabled layout so that taps are not delivered.
                    case "FAIL":
                        holder.statusText.setText("交易失败");
                        holder.statusText.setVisibility(View.VISIBLE);
                        holder.lineView.setBackgroundResource(R.drawable.line_blue);
                        holder.statusText.setTextColor(context.getResources().getColor(R.color._FF323C));
                        holder.dotIcon.setBackgroundResource(R.drawable.icon_dot_red);
                        holder.goIcon.setVisibility(View.GONE);
                        holder.detailLayout.setEnabled(false);
                        break;
                    // Waiting rows start with a blue label and the in-progress dot; the check
                    // below may then switch them to gray.
                    case "READY":
                    case "ING":
                    case "RETRY":
                    case "INIT":
                        holder.statusText.setText("等待交易");
                        holder.statusText.setTextColor(Color.parseColor("#4886FF"));
                        holder.lineView.setBackgroundResource(R.drawable.line_gray);
                        holder.dotIcon.setBackgroundResource(R.drawable.icon_dot_ing);
                        if (isNotJuHuaZhong) {
                            AppConfig.sessionState = item.sort;
                            isNotJuHuaZhong = false;
                        }
                        // Rows at or before the boundary keep their label. For example, if the
                        // first waiting row bound has sort 3, sessionState becomes 3. A waiting
                        // row with sort 3 then shows 等待交易, while one with sort 5 gets the gray dot
                        // and hides its label.
                        if (AppConfig.sessionState < item.sort) {
                            holder.dotIcon.setBackgroundResource(R.drawable.icon_dot_gray);
                            holder.lineView.setBackgroundResource(R.drawable.line_gray);
                            holder.statusText.setVisibility(View.GONE);
                        } else {
                            holder.statusText.setVisibility(View.VISIBLE);
                        }
                        // Waiting rows never show the arrow and stay disabled, whether or not they
                        // pass the boundary check.
                        holder.goIcon.setVisibility(View.GONE);
                        holder.detailLayout.setEnabled(false);
                        break;

                    // SUSPEND, TERMINATION and CANCEL reuse the failure styling and differ only in
                    // their label text.
                    case "SUSPEND":
                        holder.statusText.setText("已暂停");
                        holder.statusText.setVisibility(View.VISIBLE);
                        holder.lineView.setBackgroundResource(R.drawable.line_blue);
                        holder.statusText.setTextColor(context.getResources().getColor(R.color._FF323C));
                        holder.dotIcon.setBackgroundResource(R.drawable.icon_dot_red);
                        holder.goIcon.setVisibility(View.GONE);
                        holder.detailLayout.setEnabled(false);
                        break;

                    case "TERMINATION":
                        holder.statusText.setText("已终止");
                        holder.statusText.setVisibility(View.VISIBLE);
                        holder.lineView.setBackgroundResource(R.drawable.line_blue);
                        holder.statusText.setTextColor(context.getResources().getColor(R.color._FF323C));
                        holder.dotIcon.setBackgroundResource(R.drawable.icon_dot_red);
                        holder.goIcon.setVisibility(View.GONE);
                        holder.detailLayout.setEnabled(false);
                        break;

                    case "CANCEL":
                        holder.statusText.setText("交易取消");
                        holder.statusText.setVisibility(View.VISIBLE);
                        holder.lineView.setBackgroundResource(R.drawable.line_blue);
                        holder.statusText.setTextColor(context.getResources().getColor(R.color._FF323C));
                        holder.dotIcon.setBackgroundResource(R.drawable.icon_dot_red);
                        holder.goIcon.setVisibility(View.GONE);
                        holder.detailLayout.setEnabled(false);
                        break;

                    // OVERDUE shows the same 交易失败 label as FAIL.
                    case "OVERDUE":
                        holder.statusText.setText("交易失败");
                        holder.statusText.setVisibility(View.VISIBLE);
                        holder.lineView.setBackgroundResource(R.drawable.line_blue);
                        holder.statusText.setTextColor(context.getResources().getColor(R.color._FF323C));
                        holder.dotIcon.setBackgroundResource(R.drawable.icon_dot_red);
                        holder.goIcon.setVisibility(View.GONE);
                        holder.detailLayout.setEnabled(false);
                        break;
                }
            // Each bind sets a fresh listener that reads getAdapterPosition at tap time, so it
            // reports the row's current position after moves. The enabled state set above decides
            // whether it fires at all.
            holder.detailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(holder.getAdapterPosition());
                    }
                }
            });

            // With a single item there is nothing to connect, so both the line and the dot are
            // hidden.
            if (planList.size() == 1) {
                holder.lineView.setVisibility(View.GONE);
                holder.dotIcon.setVisibility(View.GONE);
            }

            // The last row has no step after it, so its connecting line is hidden; with three
            // items, only position 2 loses its line.
            if (position == planList.size() - 1) {
                holder.lineView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inflates layout_plan_tade into the given parent without attaching it and looks up each child
     * view once, so binding only sets values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * 交易状态
         */
        private TextView statusText;
        /**
         * 交易金额
         */
        private TextView amountText;
        /**
         * 交易日期
         */
        private TextView dateText;
        /**
         * 跳转详情
         */
        private ImageView goIcon;
        /**
         * 线上原点
         */
        private ImageView dotIcon;
        /**
         * 线条
         */
        private ImageView lineView;
        /**
         * 交易行业
         */
        private TextView industryText;

        private View detailLayout;

        public ViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_plan_tade, parent, false));
            statusText = (TextView) itemView.findViewById(R.id.tv_trade_status);
            amountText = (TextView) itemView.findViewById(R.id.tv_trade_amount);
            dateText = (TextView) itemView.findViewById(R.id.tv_trade_date);
            goIcon = (ImageView) itemView.findViewById(R.id.iv_go_trade);
            dotIcon = (ImageView) itemView.findViewById(R.id.tv_yuandian);
            lineView = (ImageView) itemView.findViewById(R.id.tv_xian);
            industryText = (TextView) itemView.findViewById(R.id.tv_hangye);
            detailLayout = itemView.findViewById(R.id.ll_to_detail);
        }
    }

    /**
     * Colors a status label with _FF323C and shows its icon; resetStatus below reverses this with
     * _999999 and a hidden icon.
     */
    private void highlightStatus(TextView tvStatus, ImageView ico) {
        tvStatus.setTextColor(context.getResources().getColor(R.color._FF323C));
        ico.setVisibility(View.VISIBLE);
    }

    private void resetStatus(TextView tv, ImageView ico) {
        tv.setTextColor(context.getResources().getColor(R.color._999999));
        ico.setVisibility(View.GONE);
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
