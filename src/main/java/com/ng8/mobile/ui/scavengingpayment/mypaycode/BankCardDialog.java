/*
 * Bottom-anchored dialog that lists the user's QR cards in a vertical recycler list, with an
 * add-card row as the footer. The constructor builds the whole view through initView, and onCreate
 * then places and sizes the window. Taps do not return results to the caller directly. Choosing a
 * row marks it selected in the adapter and posts message 3918 with the row position on the default
 * EventBus. Tapping the footer posts message 3922, so a subscriber elsewhere must handle both.
 */
package com.ng8.mobile.ui.scavengingpayment.mypaycode;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.ui.scavengingpayment.unionpayqrcode.QRCardInfoBean;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.RecyclerViewDivider;
import com.ng8.mobile.widget.WrapRecyclerView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class BankCardDialog extends Dialog {
	private ArrayList<QRCardInfoBean> bankCards;
	private View.OnClickListener clickListener;
	private TextView closeView;
	private AdptPayBankList bankListAdapter;
	private RecyclerWrapAdapter wrapAdapter;
	private boolean showAddCard;

	/**
	 * 点击事件接口
	 * 
	 * @param listener
	 */
	public void setClickListener(View.OnClickListener listener) {
		// closeView already exists here because the constructor ran initView, so the listener can
		// be attached to it directly.
		this.clickListener = listener;
		closeView.setOnClickListener(listener);
	}

	public BankCardDialog(Context context,
			ArrayList<QRCardInfoBean> bankCards, boolean showAddCard) {
		super(context);
		this.bankCards = bankCards;
		this.showAddCard = showAddCard;
		initView(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setGravity(Gravity.BOTTOM);
		this.getWindow().setWindowAnimations(R.style.menu_dialog_ainm);
		this.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		// The window width is taken from AppPreferences.getDisplayWidth() and applied as a
		// pixel or LayoutParams width value.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		int displayWidth = AppPreferences.getDisplayWidth();
		lp.width = displayWidth;
		getWindow().setAttributes(lp);
	}

	private void initView(final Context context) {
		View view = View.inflate(context, R.layout.layout_choose_bank_card,
				null);
		closeView = (TextView) view.findViewById(R.id.tv_close_dialog_card);
		if (clickListener != null) {
			closeView.setOnClickListener(clickListener);
		}
		WrapRecyclerView bankListView = (WrapRecyclerView) view
				.findViewById(R.id.rl_bank_list);
		bankListAdapter = new AdptPayBankList(context,
				bankCards);
		wrapAdapter = new RecyclerWrapAdapter(bankListAdapter);

		bankListView.setLayoutManager(new LinearLayoutManager(context));
		bankListView
				.addItemDecoration(new RecyclerViewDivider(context, LinearLayoutManager.VERTICAL));

		bankListAdapter
				.setListener(new AdptPayBankList.BankItemListener() {
					@Override
					public void onItemClick(View view, int position) {
						// The selection is stored in the adapter before the full refresh so that
						// the redraw shows the new checked row. The position is boxed as the
						// message payload.
						bankListAdapter.setSelectedPosition(position);
						bankListAdapter.notifyDataSetChanged();
						EventBus.getDefault().post(
								HandlerUtils.obtainMessage(
										3918,
										Integer.valueOf(position)));
					}

					@Override
					public void onItemLongClick(View view, int position) {
					}
				});
		bankListView.setAdapter(bankListAdapter);

		View addBankCardView = LayoutInflater.from(context).inflate(
				R.layout.layout_add_bank_card, bankListView, false);
		addBankCardView.findViewById(R.id.rl_item_root)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						EventBus
								.getDefault()
								.post(HandlerUtils
										.obtainMessage(3922));
					}
				});
		bankListView.addFooterView(addBankCardView);

		// Android requires requestWindowFeature to come before setContentView and throws an
		// AndroidRuntimeException otherwise.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(view);
	}
}
