/*
 * Lists saved phone numbers as plain TextViews built in code, with no layout file and no selection
 * state. Each row reads its number from the map entry "key", and a tap posts the row's whole map
 * on the default EventBus.
 */
package com.ng8.mobile.adptr.login;

import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The phone numbers saved from earlier logins, under the login field (UILogin): each row shows the
 * number ("key"); a tap posts a Message (what 1) carrying the row's map.
 */
public class AdptLoginPhone extends RecyclerView.Adapter<AdptLoginPhone.ViewHolder> {

    private final List<HashMap<String, String>> items = new ArrayList<>();

    /**
     * Copies the maps into the adapter's own list, and a null list empties it.
     */
    public void setPhoneList(List<HashMap<String, String>> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // Converts 12dp to pixels and truncates the result. For example, a density of 1.5 gives
        // 18px and a density of 3.0 gives 36px.
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        // RecyclerView.LayoutParams make the row fill the list's width and grow in height with its
        // text.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final HashMap<String, String> item = items.get(holder.getAdapterPosition());
        holder.phoneText.setText(item.get("key"));
        // The listener is set on the TextView, which is the whole row, so a tap anywhere on the
        // row counts.
        holder.phoneText.setOnClickListener(v -> {
            Message message = Message.obtain();
            message.what = 1;
            // The whole map is sent, so subscribers can read any other entries it holds besides
            // "key".
            message.obj = item;
            EventBus.getDefault().post(message);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView phoneText;

        ViewHolder(TextView view) {
            super(view);
            phoneText = view;
        }
    }
}
