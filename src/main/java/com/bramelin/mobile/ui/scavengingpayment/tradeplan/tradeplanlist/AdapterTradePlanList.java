/*
 * Feeds a StickyListHeadersAdapter list of trade plans: each row shows a bank icon, card text and
 * createTime, and rows are grouped under month headers. getHeaderId turns createTime into a yyyyMM
 * number so that rows from one month share an id, and getHeaderView labels that group relative to
 * the current year and month. Both header methods assume createTime starts with a "yyyy-MM"
 * prefix.
 */
package com.bramelin.mobile.ui.scavengingpayment.tradeplan.tradeplanlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramelin.mobile.R;
import com.bramelin.mobile.utils.Tools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * 签约计划列表
 */

public class AdapterTradePlanList extends BaseAdapter implements StickyListHeadersAdapter {
    private final Context mContext;
    /**
     * The caller's list is stored by reference, so later edits to it show up once the adapter is
     * notified; a null list makes getCount throw.
     */
    private ArrayList<TradePlanBean> mList;
    private LayoutInflater mInflater;


    public AdapterTradePlanList(Context context, ArrayList<TradePlanBean> list){
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(mContext);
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused: a new row is inflated once and its children are cached in a ViewHolder
        // tag, so recycled rows skip findViewById.
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.trade_plan_item, parent, false);
            viewHolder.mIvBankIcon = (ImageView) convertView.findViewById(R.id.iv_trade_plan_bank_icon);
            viewHolder.mTvCardInfo = (TextView) convertView.findViewById(R.id.tv_card_info);
            viewHolder.mTvPlanDate = (TextView) convertView.findViewById(R.id.tv_plan_date);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        TradePlanBean tradePlanBean = mList.get(position);
        // The card name and card number are filled into the union_pay_cardinfo format string.
        viewHolder.mTvCardInfo.setText(mContext.getString(R.string.union_pay_cardinfo, tradePlanBean.cardBname,tradePlanBean.cardBnum));
        viewHolder.mTvPlanDate.setText(tradePlanBean.createTime);
        Tools.setBankCardImg(tradePlanBean.bankCode, viewHolder.mIvBankIcon);

        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder headerViewHolder;
        if (convertView == null) {
            headerViewHolder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.trade_manage_header, parent, false);
            headerViewHolder.headerDate = (TextView) convertView.findViewById(R.id.tv_head_date);
            convertView.setTag(headerViewHolder);
        } else {
            headerViewHolder = (HeaderViewHolder) convertView.getTag();
        }
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // 获取当前年份
        // Calendar.MONTH is zero-based, so below it is raised by one and padded to two digits; a
        // month value of 3 becomes "04" to match the "MM" part of createTime.
        int mMonth = c.get(Calendar.MONTH);// 获取当前月份

        String dateTime = mList.get(position).createTime;
        // Keeps the "yyyy-MM" prefix; a createTime shorter than seven characters throws here.
        String year = dateTime.substring(0, 7);
        //当月交易
        if (String.valueOf(mYear).equals(year.substring(0, 4)) //年份一致
                && String.format(Locale.US, "%02d", mMonth + 1).equals(year.substring(5, year.length()))) {//月份一致
            headerViewHolder.headerDate.setText("本月");
        } else if (String.valueOf(mYear).equals(year.substring(0, 4))) {//同年
            headerViewHolder.headerDate.setText(year.substring(5, year.length()) + "月");
        } else {
            headerViewHolder.headerDate.setText(year.substring(0, 4) + "年"
                    + year.substring(5, year.length()) + "月");
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Removing the dashes and keeping six digits turns a "yyyy-MM-dd" prefix into a yyyyMM
        // number, so all rows of one month get the same header id and consecutive rows with equal
        // ids share one header. A non-digit among those six characters makes parseLong throw.
        String createTime = mList.get(position).createTime;
        String upTime = createTime.replace("-","");
        return Long.parseLong(upTime.substring(0,6));
    }

    class ViewHolder {
        TextView mTvCardInfo;
        TextView mTvPlanDate;
        ImageView mIvBankIcon;
    }

    class HeaderViewHolder {
        TextView headerDate;
    }
}
