/*
 * Shows risk-freeze records in a RecyclerView, one row per String array whose fixed positions hold
 * id, type, risk date, success date, status and name. setData copies the outer array's rows into a
 * list and refreshes it. onCreateViewHolder inflates the row layout, and onBindViewHolder hands
 * each row to ViewHolder.bind, which picks the date, icon, button text, colours and click handling
 * from the status code. A listener set through setClickListener receives the row's id and type
 * when the button of a rejected or waiting row is tapped. It is read at bind time, so it must be
 * set before those rows are bound for them to respond.
 */
package com.ng8.mobile.ui.tradeauth;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;

import java.util.ArrayList;
import java.util.List;

/*
 * RecycleView类型 Adapter
 */
public class RiskFreezeAdapter extends RecyclerView.Adapter {

    /**
     * Status codes matched against position 4 of each row; the two reject codes share one branch.
     */
    private static final String rejectStatus = "REJECT";
    private static final String conRejectStatus = "CONREJECT";
    private static final String waitAuditStatus = "WAITAUDIT";
    private static final String auditingStatus = "AUDITING";
    private static final String successStatus = "SUCCESS";
    /**
     * Row arrays are stored by reference, so changing an array after setData changes what the next
     * bind shows.
     */
    private List<String[]> rows = new ArrayList<>();
    /**
     * Null until setClickListener is called; while null, bind attaches no button handler for
     * rejected or waiting rows.
     */
    private ItemActionListener clickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder only builds this adapter's ViewHolder.
        bindItemHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemHolder(viewGroup, i);
    }

    /**
     * Replaces the current rows rather than appending to them; an empty array leaves the list
     * empty, so getItemCount returns 0.
     */
    public void setData(String[][] list) {
        rows.clear();
        for (int i = 0; i < list.length; i++) {
            rows.add(list[i]);
        }
        // Full refresh, since the list may change in both size and content.
        notifyDataSetChanged();

    }

    //3、创建ViewHolder
    public ViewHolder createItemHolder(ViewGroup viewGroup, int i) {
        // Creates ViewHolder
        View view = View.inflate(viewGroup.getContext(), R.layout.list_item_risk_freeze, null);
        // The row layout is inflated with a null parent, so layout parameters from viewGroup are
        // not applied to it.
        return new ViewHolder(view);
    }

    //4、绑定View
    public void bindItemHolder(ViewHolder holder, int position) {
        // Binds the row data to the ViewHolder
        holder.bind(rows.get(position));
    }

    //2、Item的总数
    @Override
    public int getItemCount() {
        return rows == null ? 0 : rows.size();
    }

    public void setClickListener(ItemActionListener listener) {
        this.clickListener = listener;
    }

    /**
     * Callback for the row button; id and type are positions 0 and 1 of the row that was bound.
     */
    public interface ItemActionListener {
        void onItemAction(String id, String type);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView statusIcon;// 状态图标
        private ImageView throughIcon;// 通过图标
        private TextView submitText;// 提交按钮文本
        private TextView riskDateText;// 日期文本
        private TextView riskNameText;// 名称文本


        public ViewHolder(View itemView) {
            super(itemView);
            statusIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            throughIcon = (ImageView) itemView.findViewById(R.id.iv_through);
            submitText = (TextView) itemView.findViewById(R.id.tv_submit);
            riskDateText = (TextView) itemView.findViewById(R.id.tv_risk_date);
            riskNameText = (TextView) itemView.findViewById(R.id.tv_risk_name);
        }

        /**
         * Expects at least six entries. For example, a row {id, type, d1, d2, "SUCCESS", name}
         * shows d2 as its date and only the pass icon, while any other status shows d1.
         */
        public void bind(final String[] info) {
            final String id = info[0];
            final String type = info[1];
            String riskDate = info[2];
            final String successDate = info[3];
            final String status = info[4];
            String riskName = info[5];
            riskNameText.setText(riskName);
            if (successStatus.equals(status)) {
                riskDateText.setText(successDate);
            } else {
                riskDateText.setText(riskDate);
            }
            /** 隐藏通过图片 */
            submitText.setVisibility(View.VISIBLE);
            // Every bind first makes the button visible and hides the pass icon, because a
            // recycled holder may last have shown a successful row.
            throughIcon.setVisibility(View.GONE);
            // Matching is exact and case-sensitive, because a switch on strings compares with
            // equals.
            switch (status) {
                case rejectStatus:// 拒绝
                case conRejectStatus:
                    /** 只要拒绝都提示重新提交 */
                    submitText.setText("\u91cd\u65b0\u63d0\u4ea4");
                    // id and type are captured as finals, so the handler reports the row bound
                    // here and not whatever the holder shows later.
                    if (clickListener != null) {
                        submitText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clickListener.onItemAction(id, type);
                            }
                        });
                    }
                    statusIcon.setImageResource(R.drawable.icon_again);
                    submitText.setBackgroundResource(R.drawable.shape_risk_freeze_again);
                    // Colours are resolved through the application context held in AppPreferences,
                    // not through the item view's context.
                    submitText.setTextColor(AppPreferences.appContext.getResources().getColor(R.color._FF323C));
                    break;
                case waitAuditStatus:// 待提交
                    submitText.setText("\u63d0\u4ea4\u8d44\u6599");
                    if (clickListener != null) {
                        submitText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clickListener.onItemAction(id, type);
                            }
                        });
                    }
                    statusIcon.setImageResource(R.drawable.icon_submit);
                    submitText.setBackgroundResource(R.drawable.shape_risk_freeze_submit);
                    submitText.setTextColor(AppPreferences.appContext.getResources().getColor(R.color._4886FF));
                    break;
                case auditingStatus:// 审核中
                    submitText.setText("\u5ba1\u6838\u4e2d");
                    // Clearing the listener leaves an auditing row's button inert, even when the
                    // holder was reused from a clickable row.
                    submitText.setOnClickListener(null);
                    statusIcon.setImageResource(R.drawable.icon_inthereview);
                    submitText.setBackgroundResource(R.drawable.shape_risk_freeze_audit);
                    submitText.setTextColor(AppPreferences.appContext.getResources().getColor(R.color._999999));
                    break;
                case successStatus:// 审核通过
                    /** 仅仅显示一个图片 */
                    statusIcon.setImageResource(R.drawable.icon_through);
                    // Success rows hide the button entirely, so no click handler applies to them.
                    submitText.setVisibility(View.GONE);
                    throughIcon.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
}
