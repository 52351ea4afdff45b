/*
 * Backs a list with sticky month headers for CashItemBean entries. getView fills each row with
 * several parts: a Chinese weekday label, the month-day part of the transaction time, the amount
 * and a status label. The settlement card's name and bank icon are read from AppPreferences, so
 * they are the same on every row. getHeaderId turns each entry's month string into a number, so
 * adjacent entries with equal ids sit under one header. getHeaderView then shows that month string
 * as the header text. Both views reuse the convertView passed in and keep their child lookups in a
 * tag holder.
 */
package com.ng8.mobile.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.ui.uimine.UICashHistoryActivity;
import com.ng8.okhttp.responseBean.CashItemBean;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class CashHistoryAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private LayoutInflater inflater;
    private ArrayList<CashItemBean> items;
    private final UICashHistoryActivity activity;

    public CashHistoryAdapter(UICashHistoryActivity activity, ArrayList<CashItemBean> items) {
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
        // The position doubles as the id, so an id follows the slot rather than the entry when the
        // list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CashItemHolder holder;
        // A null view means a fresh row must be inflated and its children looked up once.
        // Otherwise the holder stored in the tag is reused, and values from the row it last showed
        // remain until overwritten.
        if (view == null) {
            holder = new CashItemHolder();
            view = inflater.inflate(R.layout.trade_manage_item, viewGroup, false);
            holder.week = (TextView) view.findViewById(R.id.tv_trade_week);
            holder.date = (TextView) view.findViewById(R.id.tv_trade_date);
            holder.bankIcon = (ImageView) view.findViewById(R.id.iv_trade_bank);
            holder.amount = (TextView) view.findViewById(R.id.tv_trade_am);
            holder.kind = (TextView) view.findViewById(R.id.tv_trade_kind);
            holder.status = (TextView) view.findViewById(R.id.tv_cash_status);
            view.setTag(holder);
        } else {
            holder = (CashItemHolder) view.getTag();
        }
        CashItemBean bean = items.get(i);
        // The day is trimmed before each comparison and matched case-sensitively in lower case, so
        // "friday" gives 周五. A null day throws NullPointerException.
        if ("monday".equals(bean.getDay().trim())) {
            holder.week.setText("周一");
        } else if ("tuesday".equals(bean.getDay().trim())) {
            holder.week.setText("周二");
        } else if ("wednesday".equals(bean.getDay().trim())) {
            holder.week.setText("周三");
        } else if ("thursday".equals(bean.getDay().trim())) {
            holder.week.setText("周四");
        } else if ("friday".equals(bean.getDay().trim())) {
            holder.week.setText("周五");
        } else if ("saturday".equals(bean.getDay().trim())) {
            holder.week.setText("周六");
        } else if ("sunday".equals(bean.getDay().trim())) {
            holder.week.setText("周日");
        }
        // Characters 5 through 9 of the transaction time are shown, so a time written as
        // yyyy-MM-dd HH:mm:ss displays as MM-dd. A string shorter than ten characters throws
        // StringIndexOutOfBoundsException.
        holder.date.setText(bean.getTrans_time().substring(5, 10));
        holder.amount.setText(bean.getTrans_amount());
        holder.kind.setText(AppPreferences.getSettleCardName());
        // The icon comes from the stored settlement card code, not from the bean. CGB shares the
        // GDB drawable and CITIC shares the CNCB one, while unknown codes get the generic icon. A
        // null code would make this string switch throw NullPointerException.
        switch (AppPreferences.getSettleCard()) {
            case "SPDB":
                holder.bankIcon.setImageResource(R.drawable.spdb_trade);
                break;
            case "BOC":
                holder.bankIcon.setImageResource(R.drawable.boc_trade);
                break;
            case "ICBC":
                holder.bankIcon.setImageResource(R.drawable.icbc_trade);
                break;
            case "CCB":
                holder.bankIcon.setImageResource(R.drawable.ccb_trade);
                break;
            case "ABC":
                holder.bankIcon.setImageResource(R.drawable.abc_trade);
                break;
            case "HXB":
                holder.bankIcon.setImageResource(R.drawable.hxb_trade);
                break;
            case "BOS":
                holder.bankIcon.setImageResource(R.drawable.shbank_trade);
                break;
            case "PSBC":
                holder.bankIcon.setImageResource(R.drawable.psbc_trade);
                break;
            case "CMBC":
                holder.bankIcon.setImageResource(R.drawable.cmbc_trade);
                break;
            case "BCM":
                holder.bankIcon.setImageResource(R.drawable.bcom_trade);
                break;
            case "GDB":
                holder.bankIcon.setImageResource(R.drawable.gdb_trade);
                break;
            case "CMB":
                holder.bankIcon.setImageResource(R.drawable.cmb_trade);
                break;
            case "CIB":
                holder.bankIcon.setImageResource(R.drawable.cib_trade);
                break;
            case "CNCB":
                holder.bankIcon.setImageResource(R.drawable.ecitic_trade);
                break;
            case "LZCB":
                holder.bankIcon.setImageResource(R.drawable.lzbank_trade);
                break;
            case "BOB":
                holder.bankIcon.setImageResource(R.drawable.bob_trade);
                break;
            case "BGZ":
                holder.bankIcon.setImageResource(R.drawable.gzbk_trade);
                break;
            case "SCBL":
                holder.bankIcon.setImageResource(R.drawable.scbl_trade);
                break;
            case "PAB":
                holder.bankIcon.setImageResource(R.drawable.pab_trade);
                break;
            case "CEB":
                holder.bankIcon.setImageResource(R.drawable.cebb_trade);
                break;
            case "CITIB":
                holder.bankIcon.setImageResource(R.drawable.citib_trade);
                break;
            case "CGB":
                holder.bankIcon.setImageResource(R.drawable.gdb_trade);
                break;
            case "CITIC":
                holder.bankIcon.setImageResource(R.drawable.ecitic_trade);
                break;
            default:
                holder.bankIcon.setImageResource(R.drawable.img_tongyong_trade);
                break;
        }
        // The label is made visible on every call, even when the status matches none of the codes
        // below.
        holder.status.setVisibility(View.VISIBLE);

        // Seven intermediate codes all read as 等待付款 (awaiting payment). COMPLETE reads as 完成
        // (done) and REPEAL as 作废 (voided). Any other status leaves the label's text unchanged.
        if ("REMIT_SUCCESS".equals(bean.getStatus()) ||
                "INIT".equals(bean.getStatus()) ||
                "SETTLEABLE".equals(bean.getStatus()) ||
                "CALCULATE_FEE".equals(bean.getStatus()) ||
                "DEBIT".equals(bean.getStatus()) ||
                "SETTLED".equals(bean.getStatus()) ||
                "REMIT_SEND_REQ".equals(bean.getStatus())) {
            holder.status.setText("等待付款");
        } else if ("COMPLETE".equals(bean.getStatus())) {
            holder.status.setText("完成");
        } else if ("REPEAL".equals(bean.getStatus())) {
            holder.status.setText("作废");
        }

        return view;
    }

    @Override
    public View getHeaderView(int i, View view, ViewGroup viewGroup) {
        CashHeaderHolder holder;
        if (view == null) {
            holder = new CashHeaderHolder();
            view = inflater.inflate(R.layout.trade_manage_header, viewGroup, false);
            holder.date = (TextView) view.findViewById(R.id.tv_head_date);
            view.setTag(holder);
        } else {
            holder = (CashHeaderHolder) view.getTag();
        }
        // The header shows the month string of the entry at this position as it is, without
        // formatting.
        holder.date.setText(items.get(i).getMonth());

        return view;
    }

    /**
     * For a month written as yyyy-MM, the id is the six-digit number yyyyMM, which also grows with
     * time. A month holding anything other than digits and dashes throws NumberFormatException.
     */
    @Override
    public long getHeaderId(int i) {
        // the month without its dashes identifies the header
        return Long.parseLong((items.get(i).getMonth()).replace("-", ""));
    }

    /**
     * Caches the header's single TextView in the header view's tag.
     */
    class CashHeaderHolder {
        TextView date;
    }

    /**
     * Caches a row's child views in its tag, so reused rows skip findViewById.
     */
    class CashItemHolder {
        TextView week;
        TextView date;
        ImageView bankIcon;
        TextView amount;
        TextView kind;
        TextView status;
    }
}
