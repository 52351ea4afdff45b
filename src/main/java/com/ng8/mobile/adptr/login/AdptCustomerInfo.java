/*
 * Shows CustomBean merchants with at most one row marked. The adapter keeps its own list and the
 * index of the marked row, and it rebinds every row on each change. It reports the tapped merchant
 * on the default EventBus, so the screen needs no reference to the adapter.
 */
package com.ng8.mobile.adptr.login;

import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ng8.mobile.R;
import com.ng8.okhttp.responseBean.CustomBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The merchants of a phone number when a password is reset (UIForgotPwd2): each row shows the
 * merchant's name and number; a tap marks it and posts a Message (what 1) carrying its CustomBean.
 */
public class AdptCustomerInfo extends RecyclerView.Adapter<AdptCustomerInfo.ViewHolder> {

    private final List<CustomBean> items = new ArrayList<>();
    /**
     * Adapter position of the marked row, where -1 means no row is marked. setCustomerList does
     * not reset it, so an index marked before a reload marks the same position in the new list.
     */
    private int checked = -1;

    /**
     * The list is copied into items and a null list simply empties it. Duplicate entries are kept
     * and shown as separate rows.
     */
    public void setCustomerList(List<CustomBean> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_modify_customer_choose, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CustomBean item = items.get(holder.getAdapterPosition());
        holder.nameText.setText(item.getFullName());
        holder.codeText.setText("商户编号:" + item.getCustomerNo());
        // The mark compares the bound position with checked. Because every tap calls
        // notifyDataSetChanged, each row's mark is recomputed and only one row can show it.
        holder.selectFlag.setVisibility(position == checked ? View.VISIBLE : View.GONE);
        holder.rootView.setOnClickListener(v -> {
            // The position is read when the tap happens, not captured at bind time, so the tapped
            // row is marked even after rows have shifted.
            checked = holder.getAdapterPosition();
            notifyDataSetChanged();
            // Message.obtain takes a Message from Android's pool. Subscribers tell this event
            // apart by what 1 and find the chosen CustomBean in obj.
            Message message = Message.obtain();
            message.what = 1;
            message.obj = item;
            EventBus.getDefault().post(message);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final TextView codeText;
        final View selectFlag;
        final View rootView;

        ViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.tv_customer_name);
            codeText = (TextView) view.findViewById(R.id.tv_customer);
            selectFlag = view.findViewById(R.id.iv_select_flag);
            rootView = view.findViewById(R.id.rl_root);
        }
    }
}
