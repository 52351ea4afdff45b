/*
 * Configures a sectioned RecyclerView for the bill calendar, where each section has a header row
 * showing a text title and a content row for each day. getItemViewType maps header rows to -1 and
 * all other rows to 0, and getLayoutId turns those values into the title or content layout.
 * setViewHolder colours each day by its past, now or later status and shows or hides the row's
 * dividers. It also either builds a nested, non-scrolling list of that day's bills or shows a
 * "today has no data" placeholder. The adjust-count pair just stores and returns an int for the
 * header library.
 */
package com.zenvito.cardkeeper.ui.billcalendar.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvito.cardkeeper.R;
import com.zenvito.cardkeeper.ui.billcalendar.headerviewlibrary.HeaderRecycleAdapter;
import com.zenvito.cardkeeper.ui.billcalendar.headerviewlibrary.HeaderRecycleViewHolder;
import com.zenvito.cardkeeper.ui.billcalendar.headerviewlibrary.IAdjustCountOption;
import com.zenvito.cardkeeper.ui.billcalendar.headerviewlibrary.IHeaderAdapterOption;
import com.zenvito.cardkeeper.ui.billcalendar.respmodel.RespBillDayModel;

public class HeaderAdapterOption implements IHeaderAdapterOption<RespBillDayModel,
        String>, IAdjustCountOption {
    private Context mContext;

    public static final String NOW = "now";
    public static final String later = "later";
    public static final String PAST = "past";
    /**
     * Header and content view types must differ so that getLayoutId can choose the right layout
     * for each.
     */
    private final int HEADER_TYPE_TAG = -1;
    private final int CONTENT_TYPE_TAG = 0;
    public int mAdjustCount = -1;
    private boolean isGetValues = false;

    public HeaderAdapterOption(Context context) {
        this.mContext = context;
    }


    @Override
    public int getHeaderViewType(int sectionIndex, int itemCount) {
        return HEADER_TYPE_TAG;
    }

    /**
     * Only the headerSection flag decides the type. The section and position arguments only pass
     * through to getHeaderViewType, which ignores them.
     */
    @Override
    public int getItemViewType(int itemCount, int sectionIndex, int positionWithinSection, boolean headerSection, boolean footerSection) {
        int viewType = 0;
        if (headerSection) {
            //确定viewType
            viewType = getHeaderViewType(sectionIndex, itemCount);
        } else {
            viewType = CONTENT_TYPE_TAG;
        }
        return viewType;
    }

    /**
     * Any unknown view type falls back to the content layout, the same as type 0.
     */
    @Override
    public int getLayoutId(int viewType) {
        int layoutId;
        switch (viewType) {
            case HEADER_TYPE_TAG:
                layoutId = R.layout.ck_item_day_bill_calendar_title;
                break;
            case CONTENT_TYPE_TAG:
                layoutId = R.layout.ck_item_day_bill_calendar_content;
                break;
            default:
                layoutId = R.layout.ck_item_day_bill_calendar_content;
        }
        return layoutId;
    }

    @Override
    public void onCreateViewEverytime(@NonNull View view,@NonNull ViewGroup parent,@NonNull HeaderRecycleAdapter viewAdapter,
                                      int itemViewType) {

    }

    /**
     * The title is written only if the header layout contains the title TextView, so a layout
     * without it is skipped silently.
     */
    @Override
    public void setHeaderHolder(Context mContext, int sectionIndex, String headerItem,
                                HeaderRecycleViewHolder headerHolder) {
        TextView year = (TextView) headerHolder.getView(R.id.ck_tv_bill_years_title_name);
        if (null != year) {
            year.setText(headerItem);
        }
    }

    /**
     * A null day model returns before any view is touched, so the recycled row keeps whatever it
     * showed last.
     */
    @Override
    public void setViewHolder(Context mContext, int dataSize, int sectionIndex, int
















            positionInSection, int itemIndex, RespBillDayModel data,@NonNull HeaderRecycleViewHolder holder) {
        if(data==null){
            return;
        }
        TextView date = (TextView) holder.getView(R.id.ck_tv_bill_item_date);
        date.setText(data.getDate());
        TextView week = (TextView) holder.getView(R.id.ck_tv_bill_item_week);
        RelativeLayout dateLayout = (RelativeLayout) holder.getView(R.id.ck_calendar_date_layout);
        View ckFooterView = holder.getView(R.id.ck_bill_top_divide_view);
        week.setText(data.getWeek());
        // Bold is reset on every bind because recycled rows may still be bold from an earlier
        // "today" row.
        week.getPaint().setFakeBoldText(false);
        // 灰色
        if (PAST.equals(data.getBillStatus())) {
            date.setTextColor(mContext.getResources().getColor(R.color._999999));
            week.setTextColor(mContext.getResources().getColor(R.color._999999));
        } else if (NOW.equals(data.getBillStatus())) {
            //选中日期
            week.setText("今天");
            week.getPaint().setFakeBoldText(true);
            date.setTextColor(mContext.getResources().getColor(R.color._4886FF));
            week.setTextColor(mContext.getResources().getColor(R.color._4886FF));
        } else if (later.equals(data.getBillStatus())) {
            //取消选中
            date.setTextColor(mContext.getResources().getColor(R.color._333333));
            week.setTextColor(mContext.getResources().getColor(R.color.black));
        }
        // With dataSize 3: position 0 hides only the top line, position 2 hides the bottom line
        // and bottom divider, and position 1 shows all three. When dataSize is 1, position 0 takes
        // only the first branch, so the bottom views are left as they were.
        if(positionInSection == 0){
            holder.getView(R.id.ck_bill_top_line_view).setVisibility(View.GONE);
        }else if(positionInSection == dataSize -1){
            holder.getView(R.id.ck_bill_bootom_line_view).setVisibility(View.GONE);
            holder.getView(R.id.ck_bill_bootom_divide_view).setVisibility(View.GONE);//最后的底部分割隐藏
        }else{
            holder.getView(R.id.ck_bill_top_line_view).setVisibility(View.VISIBLE);
            holder.getView(R.id.ck_bill_bootom_line_view).setVisibility(View.VISIBLE);
            holder.getView(R.id.ck_bill_bootom_divide_view).setVisibility(View.VISIBLE);
        }

        RecyclerView recyclerView = (RecyclerView)holder.getView(R.id.ck_bill_day_recyclerview);
        RelativeLayout todayNotData = (RelativeLayout) holder.getView(R.id.ck_tv_today_not_data);
        // When a day has no bills, today still shows its date, the no-data placeholder and its
        // dividers. Any other empty day hides the date, the list and the dividers, so the row
        // collapses.
        if (data.getItemData() == null || data.getItemData().size() == 0){
            if (NOW.equals(data.getBillStatus())){
                dateLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                todayNotData.setVisibility(View.VISIBLE);
                holder.getView(R.id.ck_bill_bootom_divide_view).setVisibility(View.VISIBLE);
                ckFooterView.setVisibility(View.VISIBLE);
            }else{
                dateLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                todayNotData.setVisibility(View.GONE);
                ckFooterView.setVisibility(View.GONE);
                holder.getView(R.id.ck_bill_bootom_divide_view).setVisibility(View.GONE);
            }
        }else{
            dateLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            todayNotData.setVisibility(View.GONE);
            ckFooterView.setVisibility(View.VISIBLE);
            // Vertical scrolling is turned off so the nested list does not scroll inside the outer
            // calendar list.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext){
                @Override
                public boolean canScrollVertically() {
                    return false; //禁止滚动
                }
            };
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            // A new adapter and layout manager are created on every bind, passing in the day's
            // status so the detail rows can style themselves by it.
            recyclerView.setAdapter(new BillDetailedAdapter(mContext,data.getItemData(),data.getBillStatus()));
        }

    }

    /**
     * Returns -1 until setAdjustCount is called. This class only stores the value and does not use
     * it itself.
     */
    @Override
    public int getAdjustCount() {
        return mAdjustCount;
    }
    @Override
    public void setAdjustCount(int adjustCount) {
        this.mAdjustCount = adjustCount;
    }
}
