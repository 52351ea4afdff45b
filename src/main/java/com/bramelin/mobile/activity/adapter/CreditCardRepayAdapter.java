/*
 * Backs a sticky-header list of credit card repayments for UICreditCardRepayHistory. Each row
 * shows the creation time, amount and a status text, and rows are grouped under month headers.
 * getHeaderId turns the item's yyyy-MM month into a number for grouping. getHeaderView labels the
 * group "本月" (this month) when the month is the current calendar month, and otherwise as the bare
 * month number followed by 月. Row and header views are reused through holders kept in the view
 * tag.
 */
package com.bramelin.mobile.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvito.base.A;
import com.bramelin.mobile.R;
import com.bramelin.mobile.ui.uicreditcard.UICreditCardRepayHistory;
import com.ng8.okhttp.responseBean.RepayItemBean;

import java.util.ArrayList;
import java.util.Calendar;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/*
还款适配器
 */
public class CreditCardRepayAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private final UICreditCardRepayHistory mContext;
    //用于存放数据的ArrayList
    private ArrayList<RepayItemBean> mList;
    private LayoutInflater mInflater;

    public CreditCardRepayAdapter(UICreditCardRepayHistory context, ArrayList<RepayItemBean> list) {
        //上下文
        mContext = context;
        //传入的list
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    //构建每一个list的item
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new row is inflated and its three text views are cached in the tag. Later calls reuse
        // that holder instead of looking the views up again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.repayment_history_item, parent, false);
            holder.repayTime = (TextView) convertView.findViewById(R.id.tv_repay_time);
            holder.repayAmount = (TextView) convertView.findViewById(R.id.tv_repay_amount);
            holder.repayStatus = (TextView) convertView.findViewById(R.id.tv_repay_status);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RepayItemBean temp = mList.get(position);
        holder.repayTime.setText(temp.createTime);
        holder.repayAmount.setText(temp.payBackAmount);
        holder.repayStatus.setVisibility(View.VISIBLE);
        // INIT and WAIT both show the repaying text, SUCCESS shows success, and FAILED or UNKNOWN
        // show failure. Any other status leaves the previous text in place.
        if ("INIT".equals(temp.status) || "WAIT".equals(temp.status)) {
            holder.repayStatus.setText("还款中");
        } else if ("SUCCESS".equals(temp.status)) {
            holder.repayStatus.setText("还款成功");
        } else if ("FAILED".equals(temp.status) || "UNKNOWN".equals(temp.status)) {
            holder.repayStatus.setText("还款失败");
        }
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {


        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.trade_manage_header, parent, false);
            holder.headerDate = (TextView) convertView.findViewById(R.id.tv_head_date);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        // The current year and month are read on every header bind, so the "this month" label
        // follows the device clock. Calendar.MONTH counts from 0, hence the +1 below.
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH);
        A.e("年--" + year + "--月--" + month);
        String thisMonth = mList.get(position).month;
        // month part of "yyyy-MM" is two digits, so pad the current month the same way
        String currentMonth = (month + 1 < 10 ? "0" : "") + (month + 1);
        // The first four characters must equal the current year and the characters from index 5
        // the padded month. For example, Calendar.MONTH 2 gives "03", which matches a month string
        // ending in "-03" in the current year. A month string shorter than five characters throws
        // here.
        if (String.valueOf(year).equals(thisMonth.substring(0, 4)) && currentMonth.equals(thisMonth.substring(5, thisMonth.length()))) {
            holder.headerDate.setText("本月");
        } else {
            // The two-digit month maps to 1月 through 12月, dropping the leading zero and the year.
            // Headers for the same month in different years therefore read alike, and an unmatched
            // value keeps the header's old text.
            if ("01".equals(thisMonth.substring(5, thisMonth.length()))) {
                holder.headerDate.setText("1月");
            } else if ("02".equals(thisMonth.substring(5, thisMonth.length()))) {
                holder.headerDate.setText("2月");
            } else if ("03".equals(thisMonth.substring(5, thisMonth.length()))) {
                holder.headerDate.setText("3月");
            } else if ("04".equals(thisMonth.substring(5, thisMonth.length()))) {
                holder.headerDate.setText("4月");
            } else if ("05".equals(thisMonth.substring(5, thisMonth.length()))) {
                holder.headerDate.setText("5月");
            } else if ("06".equals(thisMonth.substring(5, thisMonth.length()))) {
                holder.headerDate.setText("6月");
            } else if ("07".equals(thisMonth.substring(5, thisMonth.length()))) {
                holder.headerDate.setText("7月");
            } else if ("08".equals(thisMonth.substring(5, thisMonth.length()))) {
                holder.headerDate.setText("8月");
            } else if ("09".equals(thisMonth.substring(5, thisMonth.length()))) {
                holder.headerDate.setText("9月");
            } else if ("10".equals(thisMonth.substring(5, thisMonth.length()))) {
                holder.headerDate.setText("10月");
            } else if ("11".equals(thisMonth.substring(5, thisMonth.length()))) {
                holder.headerDate.setText("11月");
            } else if ("12".equals(thisMonth.substring(5, thisMonth.length()))) {
                holder.headerDate.setText("12月");
            }
        }

        return convertView;
    }

    /**
     * Removing the hyphen turns yyyy-MM into the number yyyyMM, so equal months share a header.
     * Non-digit leftovers throw NumberFormatException.
     */
    @Override
    public long getHeaderId(int position) {
        //用来显示头部，拿到月份，用于判断
        return Long.parseLong(mList.get(position).month.replace("-", ""));
    }

    /**
     * Holds the three item text views so reused rows skip the findViewById calls.
     */
    class ViewHolder {
        TextView repayTime;
        TextView repayAmount;
        TextView repayStatus;
    }

    class HeaderViewHolder {
        //头部显示月份
        TextView headerDate;
    }
}
