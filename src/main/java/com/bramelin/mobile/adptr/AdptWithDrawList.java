/*
 * Lists withdrawal records from SubsidyAccountBean in a ListView. Each row shows the amount with a
 * leading minus, the part of the creation time before the first space, and a fixed withdraw icon.
 * getView reuses rows through a ViewHolder kept in the view's tag and inflates a new row only when
 * no recycled view is given.
 */
package com.bramelin.mobile.adptr;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramelin.mobile.R;
import com.bramelin.mobile.utils.Tools;
import com.ng8.okhttp.responseBean.SubsidyAccountBean;

import java.util.ArrayList;

public class AdptWithDrawList extends BaseAdapter
{
    private Context mContext;

    private ArrayList<SubsidyAccountBean> mDataList;

    public AdptWithDrawList(Context mContext,ArrayList<SubsidyAccountBean> mDataList){

        this.mContext=mContext;

        this.mDataList=mDataList;

    }

    @Override
    public int getCount() {
        // The list must be non-null; size() is called on it without a check.
        return mDataList.size();
    }

    @Override
    public SubsidyAccountBean getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        View view;

        // A recycled view already carries the ViewHolder that was tagged on it when it was first
        // inflated.
        if (convertView == null) {

            viewHolder=new ViewHolder();

            view=View.inflate(mContext, R.layout.list_item_with_draw_list,null);

            viewHolder.tvDetailBalance= (TextView) view.findViewById(R.id.tv_detail_balance);

            viewHolder.tvDetailDate= (TextView) view.findViewById(R.id.tv_detail_date);

            viewHolder.ivDetailIcon= (ImageView) view.findViewById(R.id.iv_icon_detail);

            view.setTag(viewHolder);

        }else {

            view=convertView;

            viewHolder= (ViewHolder) view.getTag();

        }

        SubsidyAccountBean subsidyAccountBean=getItem(position);

        // The amount text is written only when the amount is non-empty; otherwise the view keeps
        // what it held before.
        if (!TextUtils.isEmpty(subsidyAccountBean.getAmount())){

            // Tools.numFormat does the formatting, and the minus sign is prepended here.
            viewHolder.tvDetailBalance.setText("-"+Tools.numFormat(subsidyAccountBean.getAmount()));

        }

        String time=subsidyAccountBean.getCreateTime();

        // Keeps only the text before the first space, so "A B" becomes "A"; a null, empty or
        // space-free value is shown unchanged.
        if (!TextUtils.isEmpty(time)&&time.contains(" ")){

            time=time.substring(0,time.indexOf(" "));

        }

        viewHolder.tvDetailDate.setText(time);

        viewHolder.ivDetailIcon.setImageResource(R.drawable.ico_withdraw);

        return view;
    }

    class  ViewHolder{

        TextView tvDetailBalance;

        TextView tvDetailDate;

        ImageView ivDetailIcon;

    }

}
