/*
 * Feeds a selection dialog's merchant list to a ListView. Rows use the shared merchant layout, and
 * each row's mark follows its bean's isChecked. A tap hands the bean and its position back to
 * UIForgotPassword2, then closes the dialog.
 */
package com.ng8.mobile.adptr.login;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ng8.mobile.R;
import com.ng8.mobile.ui.login.UIForgotPassword2;
import com.ng8.okhttp.responseBean.CustomBean;

import java.util.List;

/**
 * The merchants of the set-password choice dialog (CustomSelectDialog): a tap hands the merchant to
 * the screen (setCheckedItem) and closes the dialog.
 */
public class CustomSelectAdapter extends BaseAdapter {

    private final Dialog dialog;
    private final UIForgotPassword2 owner;
    /**
     * Held by reference, not copied. Changes made to the list elsewhere show up at the next
     * redraw, and a null list shows as empty.
     */
    private final List<CustomBean> items;

    public CustomSelectAdapter(Dialog dialog, UIForgotPassword2 owner, List<CustomBean> items) {
        this.dialog = dialog;
        this.owner = owner;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public CustomBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are only stable while the list keeps its order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is refilled in full, including a new click listener, so no row keeps a
        // previous item's text, mark or listener.
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_modify_customer_choose, parent, false);
        final CustomBean item = getItem(position);
        ((TextView) view.findViewById(R.id.tv_customer_name)).setText(item.getFullName());
        ((TextView) view.findViewById(R.id.tv_customer)).setText("商户编号:" + item.getCustomerNo());
        view.findViewById(R.id.iv_select_flag).setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
        view.setOnClickListener(v -> {
            // The screen receives the choice before dismiss, so it has the merchant in hand by the
            // time the dialog closes.
            owner.setCheckedItem(item, position);
            dialog.dismiss();
        });
        return view;
    }
}
