/*
 * Lists subsidy income entries as rows with a plus-signed amount, the date part of the creation
 * time and a fixed gain icon. It uses the same list_item_with_draw_list layout and view ids as the
 * withdrawal adapter, and differs only in the sign prefix, the holder type and the icon. Rows are
 * recycled through an IncomeViewHolder held in the view tag.
 */
package com.ng8.mobile.adptr;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ng8.mobile.R;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.okhttp.responseBean.SubsidyAccountBean;

import java.util.ArrayList;

public class SubsidyIncomeAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SubsidyAccountBean> subsidyList;

    @Override
    public Object getItem(int i) {
        return getSubsidyAccount(i);
    }

    /**
     * Keeps the caller's list reference, which must be non-null because getCount reads its size
     * without a check.
     */
    public SubsidyIncomeAdapter(Context context, ArrayList<SubsidyAccountBean> subsidyList) {
        this.context = context;
        this.subsidyList = subsidyList;
    }

    @Override
    public int getCount() {
        return subsidyList.size();
    }

    /**
     * p must lie within 0..getCount()-1, otherwise the list's get throws.
     */
    public SubsidyAccountBean getSubsidyAccount(int p) {
        return subsidyList.get(p);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        IncomeViewHolder viewHolder=null;
        if (view == null) {
            viewHolder = new IncomeViewHolder();
            view = View.inflate(context, R.layout.list_item_with_draw_list, null);
            viewHolder.balance = (TextView) view.findViewById(R.id.tv_detail_balance);
            viewHolder.date = (TextView) view.findViewById(R.id.tv_detail_date);
            viewHolder.icon = (ImageView) view.findViewById(R.id.iv_icon_detail);
            view.setTag(viewHolder);
        } else {
            viewHolder = (IncomeViewHolder) view.getTag();
        }
        SubsidyAccountBean subsidyAccount = getSubsidyAccount(i);
        // An empty amount clears the balance text, so a recycled row does not show the previous
        // row's amount.
        if(!TextUtils.isEmpty(subsidyAccount.getAmount())){
            viewHolder.balance.setText("+"+ CommonUtils.formatTwoDecimals(subsidyAccount.getAmount()));
        }else{
            viewHolder.balance.setText("");
        }
        String createTime = subsidyAccount.getCreateTime();
        // show only the date part of the timestamp
        if(!TextUtils.isEmpty(createTime)&&createTime.contains(" ")){
            // Keeps the text before the first space, so "X Y" becomes "X"; a value that is empty
            // or has no space is passed to setText as it is.
            createTime=createTime.substring(0,createTime.indexOf(" "));
        }
        viewHolder.date.setText(createTime);
        // Set on every bind, so every row shows the gain icon whatever row it was recycled from.
        viewHolder.icon.setImageResource(R.drawable.ico_gain);
        return view;
    }

    class IncomeViewHolder {
        TextView balance;
        TextView date;
        ImageView icon;

    }

}
