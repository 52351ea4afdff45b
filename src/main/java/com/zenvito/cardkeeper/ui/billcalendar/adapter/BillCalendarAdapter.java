/*
 * Supplies layouts and binds rows for a sectioned bill calendar list, with titles and days using
 * separate layouts chosen through getHeaderSpan. bindTitle writes a section title. bindDay colours
 * a day by its date type, trims divider lines at the first and last positions, and then does one
 * of three things: nests a non-scrolling list of that day's bills, shows a no-data row for today,
 * or hides the day row. The header count is whatever value setHeaderType last stored.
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
import com.zenvito.cardkeeper.ui.billcalendar.entity.CalendarDay;
import com.zenvito.cardkeeper.ui.billcalendar.headerviewlibrary.HeaderDataBinder;
import com.zenvito.cardkeeper.ui.billcalendar.headerviewlibrary.HeaderRecycleAdapter;
import com.zenvito.cardkeeper.ui.billcalendar.headerviewlibrary.HeaderRecycleViewHolder;
import com.zenvito.cardkeeper.ui.billcalendar.headerviewlibrary.HeaderViewProvider;

/**
 * 账单日历的适配器
 */
public class BillCalendarAdapter implements HeaderViewProvider, HeaderDataBinder<CalendarDay, String> {

    private Context context;
    /**
     * Starts at -1 and is changed only by setHeaderType; getHeaderCount returns it directly, so it
     * reads -1 until that call.
     */
    public int selectedPosition = -1;
    /**
     * Compared against CalendarDay.getDateType(); the presenter also uses NOW to find today's
     * position.
     */
    public static final String PAST = "past";
    public static final String NOW = "now";
    public static final String LATER = "later";
    private final int invalidIndex = -1; // 无效索引
    private final int firstIndex = 0;// 索引首位
    private boolean flag = false;

    public BillCalendarAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getHeaderCount() {
        return selectedPosition;
    }

    @Override
    public int getHeaderSpan(int type) {
        // A type of -1 selects the title layout; every other type, including 0, maps to the day
        // content layout. The result is a layout resource id.
        switch (type) {
            case -1:
                return R.layout.ck_item_day_bill_calendar_title;
            default:
                return R.layout.ck_item_day_bill_calendar_content;
        }
    }

    @Override
    public void setHeaderType(int type) {
        selectedPosition = type;
    }

    @Override
    public int getHeaderOffset(int position, int direction) {
        // Always -1 (invalidIndex), whatever the position or direction.
        return invalidIndex;
    }

    @Override
    public int getHeaderSize(int offset, int position, int headerCount, boolean matchWrapParent, boolean reverse) {
        // So the size is -1 when matchWrapParent is true and 0 otherwise; offset is passed in the
        // direction slot and is ignored there.
        return matchWrapParent ? getHeaderOffset(position, offset) : 0;
    }

    @Override
    public void bindTitle(Context context, int position, String title, HeaderRecycleViewHolder holder) {
        TextView textView = (TextView) holder.getView(R.id.ck_tv_bill_years_title_name);
        if (textView != null) {
            textView.setText(title);
        }
    }

    @Override
    public void bindDay(Context context, int headerCount, int groupPosition, int position, int offset, CalendarDay day, @NonNull HeaderRecycleViewHolder holder) {

        // A null day returns before any view is touched, so the row keeps whatever it showed
        // before.
        if (day == null) {
            return;
        }
        TextView dateTxt = (TextView) holder.getView(R.id.ck_tv_bill_item_date);
        dateTxt.setText(day.getDate());

        TextView week = (TextView) holder.getView(R.id.ck_tv_bill_item_week);
        RelativeLayout dateLayout = (RelativeLayout) holder.getView(R.id.ck_calendar_date_layout);
        View topDivideLine = holder.getView(R.id.ck_bill_top_divide_view);
        week.setText(day.getWeek());
        // Bold is cleared first because only the NOW branch turns it on, so a row once bound as
        // today does not stay bold.
        week.getPaint().setFakeBoldText(false);

        // A date type matching none of the three constants leaves both text colours as they were.
        if (PAST.equals(day.getDateType())) {
            dateTxt.setTextColor(context.getResources().getColor(R.color._999999));
            week.setTextColor(context.getResources().getColor(R.color._999999));
        } else if (NOW.equals(day.getDateType())) {
            week.setText("今天");
            week.getPaint().setFakeBoldText(true);
            dateTxt.setTextColor(context.getResources().getColor(R.color._4886FF));
            week.setTextColor(context.getResources().getColor(R.color._4886FF));
        } else if (LATER.equals(day.getDateType())) {
            dateTxt.setTextColor(context.getResources().getColor(R.color._333333));
            week.setTextColor(context.getResources().getColor(R.color.black));
        }

        // With headerCount 5, position 0 hides only the top line, position 4 hides the bottom line
        // and bottom divider, and positions 1 to 3 show all three. When headerCount is 1 the first
        // branch wins, and it does not touch the bottom views.
        if (position == firstIndex) {
            holder.getView(R.id.ck_bill_top_line_view).setVisibility(View.GONE);
        } else if (position == (headerCount - 1)) {
            holder.getView(R.id.ck_bill_bootom_line_view).setVisibility(View.GONE);
            holder.getView(R.id.ck_bill_bootom_divide_view).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.ck_bill_top_line_view).setVisibility(View.VISIBLE);
            holder.getView(R.id.ck_bill_bootom_line_view).setVisibility(View.VISIBLE);
            holder.getView(R.id.ck_bill_bootom_divide_view).setVisibility(View.VISIBLE);
        }

        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.ck_bill_day_recyclerview);
        RelativeLayout no_date_layout = (RelativeLayout) holder.getView(R.id.ck_tv_today_not_data);
        if (day.getBills() != null && day.getBills().size() != 0) {
            dateLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            no_date_layout.setVisibility(View.GONE);
            topDivideLine.setVisibility(View.VISIBLE);
            // Vertical scrolling is disabled so the nested bill list does not scroll by itself
            // inside the outer calendar list.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            // A new adapter is built on every bind; the date type is passed so bill rows are
            // coloured to match the day.
            BillDetailedAdapter mAdapter = new BillDetailedAdapter(context, day.getBills(), day.getDateType());
            recyclerView.setAdapter(mAdapter);
        } else {
            // Reached for a null or empty bill list. Today keeps its date row and shows the
            // no-data layout; any other empty day hides the date row, nested list, no-data layout
            // and both dividers.
            if (NOW.equals(day.getDateType())) {
                dateLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                no_date_layout.setVisibility(View.VISIBLE);
                holder.getView(R.id.ck_bill_bootom_divide_view).setVisibility(View.VISIBLE);
                topDivideLine.setVisibility(View.VISIBLE);
            } else {
                dateLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                no_date_layout.setVisibility(View.GONE);
                topDivideLine.setVisibility(View.GONE);
                holder.getView(R.id.ck_bill_bootom_divide_view).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void bindHeader(@NonNull View view, @NonNull ViewGroup group, @NonNull HeaderRecycleAdapter adapter, int position) {

    }
}
