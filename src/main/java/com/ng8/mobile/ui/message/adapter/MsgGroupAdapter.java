/*
 * Binds MsgGroupData entries into rows that show an icon, a read-state icon, a title and a time.
 * Rows are reused through a MsgGroupViewHolder stored in each view's tag. Every field is copied
 * straight from the data object; the only computed choice is hiding the divider under the last
 * row.
 */
package com.ng8.mobile.ui.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ng8.mobile.R;
import com.ng8.mobile.client.bean.ishua.MsgGroupData;

import java.util.List;

public class MsgGroupAdapter extends BaseAdapter {

    private List<MsgGroupData> msgGroups;
    private Context context;
    private LayoutInflater inflater;

    public MsgGroupAdapter(Context context, List<MsgGroupData> data) {
        this.context = context;
        this.msgGroups = data;
        // The inflater is created once from the constructor's context and reused for every row.
        this.inflater = LayoutInflater.from(this.context);
    }


    @Override
    public int getCount() {
        return msgGroups == null ? 0 : msgGroups.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of failing when the list is null; an out-of-range position still
        // throws.
        return msgGroups == null ? null : msgGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MsgGroupViewHolder holder = null;
        if (convertView == null) {
            // Inflating against parent without attaching gives the row the list's layout params
            // while leaving attachment to the ListView.
            convertView = inflater.inflate(R.layout.lv_msg_group_item, parent, false);
            holder = new MsgGroupViewHolder();
            holder.iconView = convertView.findViewById(R.id.iv_icon);
            holder.readIcon = convertView.findViewById(R.id.iv_read);
            holder.titleView = convertView.findViewById(R.id.tv_title);
            holder.timeView = convertView.findViewById(R.id.tv_time);
            holder.divider = convertView.findViewById(R.id.msg_div);
            convertView.setTag(holder);
        } else {
            holder = (MsgGroupViewHolder) convertView.getTag();
        }

        MsgGroupData msgGroupData = msgGroups.get(position);
        holder.iconView.setImageDrawable(msgGroupData.iconDrawable);
        holder.readIcon.setImageDrawable(msgGroupData.iconReadDrawable);
        holder.titleView.setText(msgGroupData.title);
        holder.timeView.setText(msgGroupData.time);
        // Hides the divider only on the last row: with three groups, position 2 gives 3 == 3 and
        // hides it, while positions 0 and 1 show it; the else branch restores it on recycled
        // views.
        if (msgGroups.size() == position + 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }


    static class MsgGroupViewHolder {
        public ImageView iconView;
        public ImageView readIcon;
        public TextView titleView;
        public TextView timeView;

        public View divider;
    }
}
