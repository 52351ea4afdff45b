/*
 * Shows LoginBean merchants for login and keeps the selection in the beans themselves rather than
 * in the adapter. A tap sets checked on the tapped bean, clears it on every other listed bean, and
 * sends the choice out on the default EventBus.
 */
package com.ng8.mobile.adptr.login;

import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ng8.mobile.R;
import com.ng8.okhttp.responseBean.LoginBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The merchants a phone number logs in to (UIChooseCustomer): each row shows the merchant's name
 * and number; a tap marks the row and posts a Message (what 1) carrying its LoginBean.
 */
public class AdptLoginCustomer extends RecyclerView.Adapter<AdptLoginCustomer.ViewHolder> {

    /**
     * A separate list object whose elements are the caller's own beans. The checked flags written
     * here are therefore visible to whoever passed the beans in.
     */
    private final List<LoginBean> items = new ArrayList<>();

    public void setCustomerList(List<LoginBean> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final LoginBean item = items.get(holder.getAdapterPosition());
        holder.nameText.setText(item.customerName);
        holder.codeText.setText("商户编号:" + item.shno);
        // The mark follows the bean's own checked flag, so a bean that arrives already checked
        // shows as selected before any tap.
        holder.selectFlag.setVisibility(item.checked ? View.VISIBLE : View.GONE);
        holder.rootView.setOnClickListener(v -> {
            for (LoginBean bean : items) {
                // Beans are compared by reference, not by equals. Two equal but distinct beans
                // stay apart, and only the same instance listed twice would mark two rows.
                bean.checked = bean == item;
            }
            // Rebinds every row so each selectFlag follows its bean's new checked value.
            notifyDataSetChanged();
            Message message = Message.obtain();
            message.what = 1;
            message.obj = item;
            // The message is posted after the flags change, so a subscriber that reads the list
            // sees the new selection.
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

        ViewHolder(ViewGroup container) {
            super(LayoutInflater.from(container.getContext()).inflate(R.layout.list_item_modify_customer_choose, container, false));
            nameText = (TextView) itemView.findViewById(R.id.tv_customer_name);
            codeText = (TextView) itemView.findViewById(R.id.tv_customer);
            selectFlag = itemView.findViewById(R.id.iv_select_flag);
            rootView = itemView.findViewById(R.id.rl_root);
        }
    }
}
