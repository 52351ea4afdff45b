/*
 * Lists message groups from MsgGroupData, each row showing an icon, a read-state image, a title
 * and a time string taken directly from the data. Rows are inflated once and recycled through a
 * ViewHolder tag. The divider under a row is hidden only for the last row.
 */
package com.bramelin.mobile.ui.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramelin.mobile.R;
import com.bramelin.mobile.client.bean.ishua.MsgGroupData;

import java.util.List;

public class MsgGroupAdapter extends BaseAdapter {

    private Context mContext;
    private List<MsgGroupData> mlistData;
    private LayoutInflater inflater;

    public MsgGroupAdapter(Context context, List<MsgGroupData> mlistData) {
        this.mContext = context;
        this.mlistData = mlistData;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, and getItem likewise returns null for it.
        return mlistData == null ? 0 : mlistData.size();
    }

    @Override
    public Object getItem(int position) {
        return mlistData == null ? null : mlistData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position itself is used as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Passing the parent with attachToRoot false applies the layout's params without
            // adding the view to the parent here.
            convertView = inflater.inflate(R.layout.lv_msg_group_item, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.iv_read = (ImageView) convertView.findViewById(R.id.iv_read);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.msg_div = convertView.findViewById(R.id.msg_div);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MsgGroupData data = mlistData.get(position);
        // Both drawables come ready-made on the data; nothing is loaded here.
        holder.icon.setImageDrawable(data.iconDrawable);
        holder.iv_read.setImageDrawable(data.iconReadDrawable);
        holder.tv_title.setText(data.title);
        holder.tv_time.setText(data.time);

        // With 3 groups, only position 2 matches 3 == 2 + 1 and hides its divider. The else branch
        // shows the divider again on a recycled view that was last before.
        if (mlistData.size() == position + 1) {
            holder.msg_div.setVisibility(View.GONE);
        } else {
            holder.msg_div.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    static class ViewHolder {
        public ImageView icon;
        public ImageView iv_read;
        public TextView tv_title, tv_time;
        public View msg_div;
    }
}
