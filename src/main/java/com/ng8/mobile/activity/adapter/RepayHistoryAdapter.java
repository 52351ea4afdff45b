/*
 * Backs a list with sticky month headers for RepayItemBean entries. Each row shows the creation
 * time, the repaid amount and a Chinese status label. Rows whose month strings give the same
 * header id share one header. getHeaderView labels a header 本月 when its month equals the device
 * clock's current year and month. Otherwise it uses the month number followed by 月, dropping the
 * year. Row and header views are reused through tag holders.
 */
package com.ng8.mobile.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvito.base.AppLog;
import com.ng8.mobile.R;
import com.ng8.mobile.ui.uicreditcard.UICreditCardRepayHistory;
import com.ng8.okhttp.responseBean.RepayItemBean;

import java.util.ArrayList;
import java.util.Calendar;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class RepayHistoryAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private LayoutInflater inflater;
    private ArrayList<RepayItemBean> items;
    private final UICreditCardRepayHistory activity;

    public RepayHistoryAdapter(UICreditCardRepayHistory activity, ArrayList<RepayItemBean> items) {
        this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RepayItemHolder holder;
        if (view == null) {
            holder = new RepayItemHolder();
            view = inflater.inflate(R.layout.repayment_history_item, viewGroup, false);

            holder.time = (TextView) view.findViewById(R.id.tv_repay_time);
            holder.amount = (TextView) view.findViewById(R.id.tv_repay_amount);
            holder.status = (TextView) view.findViewById(R.id.tv_repay_status);
            view.setTag(holder);
        } else {
            holder = (RepayItemHolder) view.getTag();
        }
        RepayItemBean bean = items.get(i);

        // Time and amount are shown as the bean holds them, with no formatting.
        holder.time.setText(bean.createTime);
        holder.amount.setText(bean.payBackAmount);

        holder.status.setVisibility(View.VISIBLE);
        // INIT and WAIT read as 还款中 (in progress) and SUCCESS as 还款成功. FAILED and UNKNOWN both
        // read as 还款失败 (failed). Any other status leaves the label's text unchanged.
        if ("INIT".equals(bean.status) ||
                "WAIT".equals(bean.status) ) {
            holder.status.setText("还款中");
        } else if ("SUCCESS".equals(bean.status)) {
            holder.status.setText("还款成功");
        } else if ("FAILED".equals(bean.status) ||
                "UNKNOWN".equals(bean.status)){
            holder.status.setText("还款失败");
        }
        return view;
    }

    @Override
    public View getHeaderView(int i, View view, ViewGroup viewGroup) {
        RepayHeaderHolder holder;
        if (view == null) {
            holder = new RepayHeaderHolder();
            view = inflater.inflate(R.layout.trade_manage_header, viewGroup, false);
            holder.date = (TextView) view.findViewById(R.id.tv_head_date);
            view.setTag(holder);
        } else {
            holder = (RepayHeaderHolder) view.getTag();
        }
        // The clock is read on every header bind. Calendar.MONTH is zero-based, hence the +1
        // below, and the log prints the zero-based value.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);

        AppLog.logVerbose("年--" + year + "--月--" + month);

        // The month is expected as yyyy-MM: characters 0 to 3 hold the year, and everything from
        // index 5 holds the month.
        String date = items.get(i).month;
        // two digits, like the month part of the item's date
        String currentMonth = (month + 1 < 10 ? "0" : "") + (month + 1);

        // Example: with the clock in March, month is 2 and currentMonth becomes "03". An entry of
        // the current year with "03" after the dash then shows 本月, while a "03" from another year
        // falls through to 3月.
        if (String.valueOf(year).equals(date.substring(0, 4)) && currentMonth.equals(date.substring(5, date.length()))
                ) {
            holder.date.setText("本月");
        } else if ("01".equals(date.substring(5, date.length()))
                ) {
            holder.date.setText("1月");
        } else if ("02".equals(date.substring(5, date.length()))) {
            holder.date.setText("2月");
        } else if ("03".equals(date.substring(5, date.length()))
                ) {
            holder.date.setText("3月");
        } else if ("04".equals(date.substring(5, date.length()))) {
            holder.date.setText("4月");
        } else if ("05".equals(date.substring(5, date.length()))
                ) {
            holder.date.setText("5月");
        } else if ("06".equals(date.substring(5, date.length()))) {
            holder.date.setText("6月");
        } else if ("07".equals(date.substring(5, date.length()))
                ) {
            holder.date.setText("7月");
        } else if ("08".equals(date.substring(5, date.length()))) {
            holder.date.setText("8月");
        } else if ("09".equals(date.substring(5, date.length()))
                ) {
            holder.date.setText("9月");
        } else if ("10".equals(date.substring(5, date.length()))) {
            holder.date.setText("10月");
        } else if ("11".equals(date.substring(5, date.length()))) {
            holder.date.setText("11月");
        } else if ("12".equals(date.substring(5, date.length()))) {
            holder.date.setText("12月");
        }
        return view;
    }

    /**
     * A yyyy-MM month becomes the number yyyyMM, so all entries of one month share an id. Any
     * non-digit content besides dashes throws NumberFormatException.
     */
    @Override
    public long getHeaderId(int i) {
        // the month without its dashes identifies the header
        return Long.parseLong((items.get(i).month).replace("-", ""));
    }


    /**
     * Caches the header's single TextView in the header view's tag.
     */
    class RepayHeaderHolder {
        TextView date;
    }

    /**
     * Caches a row's three TextViews in its tag, so reused rows skip findViewById.
     */
    class RepayItemHolder {
        TextView time;
        TextView amount;
        TextView status;
    }
}
