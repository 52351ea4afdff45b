/*
 * Shows a list of statement summaries, one expandable row per entry. onCreateViewHolder inflates
 * the row layout into a ViewHolder whose fields ButterKnife binds. onBindViewHolder fills the
 * texts from the StatementSummary at that position, sets the pay-all marker, and shows either an
 * empty-state layout or a nested RecyclerView listing the card summaries through a
 * BillRepayListAdapter. Tapping the row toggles the DropdownView, whose checked-change callback
 * shows or hides the details layout. The presenter is only passed down to the nested adapter.
 */
package com.zenvito.cardkeeper.ui.carddetail.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvito.cardkeeper.R;
import com.zenvito.cardkeeper.ui.carddetail.presenter.RepayRecordPresenter;
import com.zenvito.cardkeeper.ui.carddetail.bean.StatementSummary;
import com.zenvito.widget.DropdownView;

import java.util.ArrayList;
import java.util.List;

/**
 * 还款记录列表
 */
public class RepayRecordAdapter extends RecyclerView.Adapter {
    /**
     * Backing list held by reference; getItemCount and bindItem read it directly, so changes to it
     * appear only after the adapter is notified.
     */
    private List<StatementSummary> records;
    private Context context;
    private RepayRecordPresenter presenter;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates this adapter's ViewHolder.
        bindItem((ViewHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       return inflateViewHolder(parent,viewType);
    }

    public RepayRecordAdapter(Context context, List<StatementSummary> records, RepayRecordPresenter presenter) {
        this.records = records;
        this.context = context;
        this.presenter = presenter;
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView attaches the row itself while the parent's layout
        // params still apply.
        return new ViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.ck_list_item_repay_record, parent, false));
    }

    public void bindItem(final ViewHolder holder, int position) {
        StatementSummary item = records.get(position);
        // The title gets the month suffix appended, so a title of "3" shows as "3月". The other
        // three texts show the getter strings unchanged.
        holder.mMonth.setText(item.getTitle() + "月");
        holder.mYear.setText(item.getTotalAmount());
        holder.mDuration.setText(item.getDueDate());
        holder.mAmount.setText(item.getMinimum());
        // The pay-all marker shows only when period is exactly the string "1". Null or any other
        // value hides it, and calling equals on the literal avoids dereferencing a null period.
        holder.mTvPayAll.setVisibility("1".equals(item.getPeriod())?View.VISIBLE:View.GONE);
        // A null card list is shown the same way as an empty one.
        if (item.getCardSummaries() == null) {
            holder.mNullDataLayout.setVisibility(View.VISIBLE);
            holder.mRecyclerView.setVisibility(View.GONE);
        } else {
            if (item.getCardSummaries().size() == 0) {
                holder.mNullDataLayout.setVisibility(View.VISIBLE);
                holder.mRecyclerView.setVisibility(View.GONE);
            } else {
                holder.mNullDataLayout.setVisibility(View.GONE);
                holder.mRecyclerView.setVisibility(View.VISIBLE);
            }
            // The nested adapter is created once per holder. A recycled holder reuses its existing
            // adapter and only replaces its items, so rebinding does not rebuild the layout
            // manager.
            if (holder.mRecyclerView.getAdapter() == null) {
                LinearLayoutManager manager = new LinearLayoutManager(context){

                    @Override
                    public boolean canScrollVertically() {
                        return true;
                    }
                };
                // Auto-measure lets the nested list size itself to its content inside the row.
                // With nested scrolling disabled, the outer list handles the scroll gestures.
                manager.setAutoMeasureEnabled(true);

                holder.mRecyclerView.setLayoutManager(manager);
                holder.mRecyclerView.setNestedScrollingEnabled(false);
                // The first bind hands the nested adapter a copy of the card list; later rebinds
                // pass the item's own list through setItems.
                BillRepayListAdapter adapter = new BillRepayListAdapter(context, new ArrayList<>(item.getCardSummaries()), presenter);
                holder.mRecyclerView.setAdapter(adapter);
            } else {
                ((BillRepayListAdapter) holder.mRecyclerView.getAdapter()).setItems(item.getCardSummaries());
            }
        }
        // The listener is replaced on every bind so a recycled holder toggles its own details
        // layout. isCollapse false means expanded, so the details become visible.
        holder.mDvDrop.setOnCheckedChangedListener(new DropdownView.OnCheckedChangedListener() {
            @Override
            public void onCheckedChanged(boolean isCollapse) {
                if (!isCollapse) {
                    holder.mDetailsLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.mDetailsLayout.setVisibility(View.GONE);
                }
            }
        });
        holder.mNowRepay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The repay-now button only shows a toast with the ck_no_service_hint string.
                Toast.makeText(context, context.getString(R.string.ck_no_service_hint), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * Non-static inner class; the adapter argument its constructor receives is not used.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ck_tv_time_duration)
        TextView mDuration;
        @BindView(R.id.ck_tv_month)
        TextView mMonth;
        @BindView(R.id.ck_tv_year)
        TextView mYear;
        @BindView(R.id.ck_tv_now_repay)
        TextView mNowRepay;
        @BindView(R.id.ck_tv_amount)
        TextView mAmount;
        @BindView(R.id.ck_dv_view)
        DropdownView mDvDrop;
        @BindView(R.id.ck_list_item_repay_record_recyclerview)
        RecyclerView mRecyclerView;
        @BindView(R.id.ck_ll_repay_null_data_layout)
        LinearLayout mNullDataLayout;
        @BindView(R.id.ck_ll_repay_details_layout)
        LinearLayout mDetailsLayout;
        @BindView(R.id.ck_tv_pay_all)
        View mTvPayAll;

        public ViewHolder(RecyclerView.Adapter adapter, View view) {
            super(view);
            // ButterKnife.bind fills the @BindView fields and the click binding through
            // RepayRecordAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.ck_rl_list_item)
        public void onClick(View view) {
            if(view.getId()==R.id.ck_rl_list_item) {
                // A row tap toggles the dropdown, and the details layout follows through the
                // checked-change listener registered in bindItem.
                mDvDrop.slideToggle();
            }
        }
    }
}
