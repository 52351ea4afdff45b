/*
 * Backs a sticky-header list of cash-out history for UICashHistoryActivity. Each item row shows
 * weekday, month-day, amount, a card name, a bank icon and a status text, and items with equal
 * month share one header. getHeaderId turns an item's month into a number so the list can group
 * neighbouring items. getHeaderView then draws each group's header from that month. Both row and
 * header views are reused through holders stored in the view tag. The card name and bank icon come
 * from AppContext, not from the item, so every row shows the same ones.
 */
package com.bramelin.mobile.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.bramelin.mobile.ui.uimine.UICashHistoryActivity;
import com.ng8.okhttp.responseBean.CashItemBean;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class CashHistoryListAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private final UICashHistoryActivity mContext;
    /**
     * ArrayList集合用于存放数据
     */
    private ArrayList<CashItemBean> mList;
    private LayoutInflater mInflater;

    public CashHistoryListAdapter(UICashHistoryActivity context, ArrayList<CashItemBean> list) {
        mContext = context;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // With no recycled view, the row is inflated and its child lookups are cached in a
        // ViewHolder set as the tag. A reused view brings its holder back through getTag, so every
        // field must be rewritten on each call.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.trade_manage_item, parent, false);
            holder.itemWeek = (TextView) convertView.findViewById(R.id.tv_trade_week);
            holder.itemDate = (TextView) convertView.findViewById(R.id.tv_trade_date);
            holder.tradeBank = (ImageView) convertView.findViewById(R.id.iv_trade_bank);
            holder.tradeAmount = (TextView) convertView.findViewById(R.id.tv_trade_am);
            holder.tradeKind = (TextView) convertView.findViewById(R.id.tv_trade_kind);
            holder.tv_cash_status = (TextView) convertView.findViewById(R.id.tv_cash_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CashItemBean temp = mList.get(position);
        // getDay() must be non-null. After trimming, the match is exact and case-sensitive, so
        // "Monday" does not match "monday". A day outside the seven names leaves the weekday label
        // as it already was.
        if ("monday".equals(temp.getDay().trim())) {
            holder.itemWeek.setText("周一");
        } else if ("tuesday".equals(temp.getDay().trim())) {
            holder.itemWeek.setText("周二");
        } else if ("wednesday".equals(temp.getDay().trim())) {
            holder.itemWeek.setText("周三");
        } else if ("thursday".equals(temp.getDay().trim())) {
            holder.itemWeek.setText("周四");
        } else if ("friday".equals(temp.getDay().trim())) {
            holder.itemWeek.setText("周五");
        } else if ("saturday".equals(temp.getDay().trim())) {
            holder.itemWeek.setText("周六");
        } else if ("sunday".equals(temp.getDay().trim())) {
            holder.itemWeek.setText("周日");
        }
        // Takes characters 5 to 9 of the transaction time, which in a yyyy-MM-dd... layout is the
        // MM-dd part. A string shorter than 10 characters throws StringIndexOutOfBoundsException.
        holder.itemDate.setText(temp.getTrans_time().substring(5, 10));
        holder.tradeAmount.setText(temp.getTrans_amount());
        holder.tradeKind.setText(AppContext.getSettleCareName());
        //判断银行
        switch (AppContext.getSettleCareFlag()) {
            case "CCB":
                holder.tradeBank.setImageResource(R.drawable.ccb_trade);
                break;
            case "ICBC":
                holder.tradeBank.setImageResource(R.drawable.icbc_trade);
                break;
            case "BOC":
                holder.tradeBank.setImageResource(R.drawable.boc_trade);
                break;
            case "ABC":
                holder.tradeBank.setImageResource(R.drawable.abc_trade);
                break;
            case "BCM":
                holder.tradeBank.setImageResource(R.drawable.bcom_trade);
                break;
            case "BOS":
                holder.tradeBank.setImageResource(R.drawable.shbank_trade);
                break;
            case "BOB":
                holder.tradeBank.setImageResource(R.drawable.bob_trade);
                break;
            case "CMBC":
                holder.tradeBank.setImageResource(R.drawable.cmbc_trade);
                break;
            case "CMB":
                holder.tradeBank.setImageResource(R.drawable.cmb_trade);
                break;
            case "SPDB":
                holder.tradeBank.setImageResource(R.drawable.spdb_trade);
                break;
            case "CITIB":
                holder.tradeBank.setImageResource(R.drawable.citib_trade);
                break;
            case "CNCB":
            case "CITIC":
                holder.tradeBank.setImageResource(R.drawable.ecitic_trade);
                break;
            case "SCBL":
                holder.tradeBank.setImageResource(R.drawable.scbl_trade);
                break;
            case "LZCB":
                holder.tradeBank.setImageResource(R.drawable.lzbank_trade);
                break;
            case "PAB":
                holder.tradeBank.setImageResource(R.drawable.pab_trade);
                break;
            case "CIB":
                holder.tradeBank.setImageResource(R.drawable.cib_trade);
                break;
            case "HXB":
                holder.tradeBank.setImageResource(R.drawable.hxb_trade);
                break;
            case "CEB":
                holder.tradeBank.setImageResource(R.drawable.cebb_trade);
                break;
            case "CGB":
            case "GDB":
                holder.tradeBank.setImageResource(R.drawable.gdb_trade);
                break;
            case "PSBC":
                holder.tradeBank.setImageResource(R.drawable.psbc_trade);
                break;
            case "BGZ":
                holder.tradeBank.setImageResource(R.drawable.gzbk_trade);
                break;
            default:
                holder.tradeBank.setImageResource(R.drawable.img_tongyong_trade);
                break;
        }
        //判断状态
        holder.tv_cash_status.setVisibility(View.VISIBLE);
        // Seven in-progress states all show the awaiting-payment text, COMPLETE shows done, and
        // REPEAL shows void. Any other status leaves the text unchanged, although the view has
        // just been made visible.
        if ("REMIT_SUCCESS".equals(temp.getStatus())||"INIT".equals(temp.getStatus())||
                "SETTLEABLE".equals(temp.getStatus())|| "CALCULATE_FEE".equals(temp.getStatus())||"DEBIT".equals(temp.getStatus())||"SETTLED".equals(temp.getStatus())|| "REMIT_SEND_REQ".equals(temp.getStatus())) {
            holder.tv_cash_status.setText("等待付款");
        } else if ("COMPLETE".equals(temp.getStatus())) {
            holder.tv_cash_status.setText("完成");
        } else if ("REPEAL".equals(temp.getStatus())) {
            holder.tv_cash_status.setText("作废");
        }
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        // Header views follow the same tag-cached holder reuse as item rows.
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.trade_manage_header, parent, false);
            holder.headerDate = (TextView) convertView.findViewById(R.id.tv_head_date);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        // The header shows the item's month string exactly as received.
        holder.headerDate.setText(mList.get(position).getMonth());

        return convertView;
    }

    /**
     * Removes hyphens from the month and parses the rest as a long, so yyyy-MM becomes yyyyMM and
     * items with equal months get equal ids. A month with any other non-digit characters throws
     * NumberFormatException.
     */
    @Override
    public long getHeaderId(int position) {
        //用来显示头部，拿到月份，用于判断
        return Long.parseLong(mList.get(position).getMonth().replace("-", ""));
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the item id, so ids are not stable if the list changes.
        return position;
    }


    /**
     * Caches the child views of one item row so findViewById runs only when a row is first
     * inflated.
     */
    class ViewHolder {
        TextView itemWeek;
        TextView itemDate;
        ImageView tradeBank;
        TextView tradeAmount;
        TextView tradeKind;
        TextView tv_cash_status;
    }

    class HeaderViewHolder {
        //头部显示月份
        TextView headerDate;
    }
}
