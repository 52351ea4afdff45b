/*
 * Displays risk-freeze cases in a RecyclerView, one row per String array. setData replaces the
 * whole list and redraws it. onBindViewHolder hands each row to ViewHolder.bind, which reads fixed
 * positions in the array and picks the date, label, colours and icons from the status string. For
 * resubmission and first-submission statuses, bind adds a tappable button that reports the row's
 * id and case number to the listener from setClickListener. That listener must be set before rows
 * are bound, or those buttons get no handler.
 */
package com.bramelin.mobile.ui.tradeauth;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RiskFreezeAdapter extends RecyclerView.Adapter<RiskFreezeAdapter.ViewHolder> {
    /**
     * Row arrays in display order. The list is created in the constructor and afterwards only
     * cleared and refilled.
     */
    private List<String[]> mData;
    /**
     * Status values compared against the fifth entry of each row. Each case in bind matches one of
     * them.
     */
    private final String REJECT = "REJECT";//已驳回
    private final String CONREJECT = "CONREJECT";//终审驳回
    private final String WAITAUDIT = "WAITAUDIT";//未提交
    private final String AUDITING = "AUDITING";//已提交
    private final String SUCCESS = "SUCCESS";//已通过

    public RiskFreezeAdapter() {
        mData = new ArrayList<>();
    }

    /**
     * Copies the rows of data into the list in order, dropping earlier rows, then redraws every
     * item. Each row needs at least six entries for bind to read.
     */
    public void setData(String[][] data) {
        mData.clear();
        Collections.addAll(mData, data);
        notifyDataSetChanged();
    }

    @Override
    public RiskFreezeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(parent.getContext(), R.layout.list_item_risk_freeze, null));
    }

    @Override
    public void onBindViewHolder(RiskFreezeAdapter.ViewHolder holder, final int position) {
        holder.bind(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvIcon;
        private ImageView mIvThrough;
        private TextView mTvSubmit;
        private TextView mTvTime;
        private TextView mTvName;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            mIvThrough = (ImageView) itemView.findViewById(R.id.iv_through);
            mTvSubmit = (TextView) itemView.findViewById(R.id.tv_submit);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_risk_date);
            mTvName = (TextView) itemView.findViewById(R.id.tv_risk_name);
        }

        /**
         * Expected layout: id, case number, two times, status, name. For example, a row with
         * status SUCCESS shows its fourth entry as the date, while REJECT shows its third.
         */
        public void bind(final String[] data) {
            final String id = data[0];
            final String caseNo = data[1];
            String time1 = data[2];
            String time2 = data[3];
            String status = data[4];
            String name = data[5];

            mTvName.setText(name);
            if (SUCCESS.equals(status)) {
                mTvTime.setText(time2);
            } else {
                mTvTime.setText(time1);
            }
            // Reset first because holders are reused: a holder last bound to a SUCCESS row would
            // otherwise keep its button hidden and its passed image showing.
            mTvSubmit.setVisibility(View.VISIBLE);
            mIvThrough.setVisibility(View.GONE);
            // REJECT has no break, so it runs the CONREJECT branch as well, and both show the same
            // resubmit button.
            switch (status) {
                case REJECT:
                    //重新提交
                case CONREJECT:
                    mTvSubmit.setText("重新提交");
                    // id and caseNo are final locals, so each row's listener keeps its own case.
                    if (mClickListener != null)
                        mTvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                mClickListener.onItemClick(id, caseNo);
                            }
                        });

                    mIvIcon.setImageResource(R.drawable.icon_again);
                    mTvSubmit.setBackgroundResource(R.drawable.shape_risk_freeze_again);
                    mTvSubmit.setTextColor(AppContext.appContext.getResources().getColor(R.color._FF323C));
                    break;
                case WAITAUDIT:
                    //未提交
                    mTvSubmit.setText("提交资料");
                    if (mClickListener != null)
                        mTvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                mClickListener.onItemClick(id, caseNo);
                            }
                        });
                    mIvIcon.setImageResource(R.drawable.icon_submit);
                    mTvSubmit.setBackgroundResource(R.drawable.shape_risk_freeze_submit);
                    mTvSubmit.setTextColor(AppContext.appContext.getResources().getColor(R.color._4886FF));
                    break;
                case AUDITING:
                    //已提交
                    mTvSubmit.setText("审核中");
                    // Cleared so that a reused holder that last showed a submit button stops
                    // reporting clicks while the case is under review.
                    mTvSubmit.setOnClickListener(null);
                    mIvIcon.setImageResource(R.drawable.icon_inthereview);
                    mTvSubmit.setBackgroundResource(R.drawable.shape_risk_freeze_audit);
                    mTvSubmit.setTextColor(AppContext.appContext.getResources().getColor(R.color._999999));
                    break;
                case SUCCESS:
                    //已通过
                    mIvIcon.setImageResource(R.drawable.icon_through);
                    // Approved rows hide the button entirely and show the passed image instead.
                    mTvSubmit.setVisibility(View.GONE);
                    mIvThrough.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Receives the id and case number from the submit buttons. When it is null, bind attaches no
     * click handler.
     */
    private OnItemClickListener mClickListener;

    public void setClickListener(OnItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(String caseId, String caseNo);
    }
}
