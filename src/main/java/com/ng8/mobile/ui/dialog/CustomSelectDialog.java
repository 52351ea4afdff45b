/*
 * Lists CustomBean items in a ListView inside a dialog owned by UIForgotPassword2. The constructor
 * builds the whole content. The adapter is given this dialog, the owner activity and the item
 * list.
 */
package com.ng8.mobile.ui.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.ng8.mobile.R;
import com.ng8.mobile.adptr.login.CustomSelectAdapter;
import com.ng8.mobile.ui.login.UIForgotPassword2;
import com.ng8.okhttp.responseBean.CustomBean;

import java.util.List;

/**
 * @desc 答题对话框
 */

public class CustomSelectDialog extends Dialog {

    private UIForgotPassword2 owner;
    private ListView listView;
    private CustomSelectAdapter adapter;
    private List<CustomBean> items;

    /**
     * The owner activity is both the dialog's context and the context used to inflate the list
     * layout.
     */
    public CustomSelectDialog(UIForgotPassword2 owner,List<CustomBean> items) {
        super(owner, R.style.round_dialogs);
        this.owner = owner;
        this.items = items;
        setupList();
    }

    private void setupList() {
        View layout = View.inflate(owner, R.layout.dialog_custom_select, null);
        listView = (ListView) layout.findViewById(R.id.lv_list_view);
        // The adapter gets this dialog as well as the owner, so row handling can reach either one.
        adapter = new CustomSelectAdapter(this, owner, items);
        listView.setAdapter(adapter);
        setContentView(layout);
    }

}
