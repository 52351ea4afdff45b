/*
 * Bottom sheet dialog listing the user's QRCardInfoBean cards through AdptPayBankList, with an
 * add-card footer row and a close icon. Tapping a card moves the tick to it and posts message 3918
 * with the position on the default EventBus; tapping the footer posts 3922, so the choice reaches
 * whichever subscriber listens rather than the dialog's creator. The close icon's image depends on
 * isClose and its listener comes from setClickListener.
 */
package com.bramelin.mobile.ui.scavengingpayment.mypaycode;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.ng8.mobile.ui.scavengingpayment.unionpayqrcode.QRCardInfoBean;
import com.ng8.mobile.utils.RecyclerViewDivider;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.widget.WrapRecyclerView;
import com.ng8.mobile.ui.scavengingpayment.mypaycode.RecyclerWrapAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class DialogChooseBankCard extends Dialog {

    private ArrayList<QRCardInfoBean> mDataList;
    private AdptPayBankList adptPayBankList;
    private RecyclerWrapAdapter mAdapter;
    private ImageView close;
    /**
     * true shows the close image on the icon, false the return arrow.
     */
    private boolean isClose;
    private View.OnClickListener clickListener;

    /**
     * close exists once the constructor has run, so this can be called any time after
     * construction.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        close.setOnClickListener(clickListener);
    }

    public DialogChooseBankCard(Context context, ArrayList<QRCardInfoBean> list, boolean isClose) {
        super(context);
        this.mDataList = list;
        this.isClose = isClose;
        // isClose and mDataList are assigned first because initView reads both.
        initView(context);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bank_card_anim);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Spans the full display width so the sheet fills the bottom edge.
        attributes.width = AppContext.getDisplayWidth();
        window.setAttributes(attributes);
    }

    private void initView(Context context) {

        View view = View.inflate(context, R.layout.layout_choose_bank_card, null);
        close = (ImageView) view.findViewById(R.id.iv_close_dialog);
        if (isClose) {
            close.setImageResource(R.drawable.ico_pop_close);
        } else {
            close.setImageResource(R.drawable.icon_return2);
        }
        if (clickListener != null) {
            close.setOnClickListener(clickListener);
        }
        WrapRecyclerView recyclerView = (WrapRecyclerView) view.findViewById(R.id.rl_bank_list);
        adptPayBankList = new AdptPayBankList(context, mDataList);
        mAdapter = new RecyclerWrapAdapter(adptPayBankList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new RecyclerViewDivider(context, LinearLayoutManager.VERTICAL));
        //添加监听
        adptPayBankList.setOnItemClickLitsener(new AdptPayBankList.onItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Example: with the tick on row 0, tapping row 2 sets checked to 2 and the full
                // refresh hides row 0's tick and shows row 2's.
                adptPayBankList.setChecked(position);
                adptPayBankList.notifyDataSetChanged();
                // The position is boxed as an Integer and handed to HandlerUtils.obtainMessage
                // together with code 3918.
                EventBus.getDefault().post(HandlerUtils.obtainMessage(3918, Integer.valueOf(position)));
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        recyclerView.setAdapter(adptPayBankList);
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_add_bank_card, recyclerView, false);
        View rlItemRoot = inflate.findViewById(R.id.rl_item_root);
        rlItemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                //添加银行卡
                EventBus.getDefault().post(HandlerUtils.obtainMessage(3922));
            }
        });
        // The add-card row is kept out of mDataList and added as a footer view instead, after the
        // adapter is set.
        recyclerView.addFooterView(inflate);
        // Requested before setContentView, as a window feature must be.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
    }
}
