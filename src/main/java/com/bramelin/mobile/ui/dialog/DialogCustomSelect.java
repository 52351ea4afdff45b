/*
 * Shows the given CustomBean list in a rounded dialog through an AdptCustom adapter. init() runs
 * from the constructor, so the list is bound as soon as the dialog is built.
 */
package com.bramelin.mobile.ui.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.bramelin.mobile.R;
import com.bramelin.mobile.adptr.login.AdptCustom;
import com.bramelin.mobile.ui.login.UIForgotPassword2;
import com.ng8.okhttp.responseBean.CustomBean;

import java.util.List;

/**
 * @description:选择商户dialog
 */
public class DialogCustomSelect extends Dialog {
	private ListView mLvData;
	private List<CustomBean> mDataList;
	/**
	 * The field is typed as the concrete screen, so only a UIForgotPassword2 can host this dialog.
	 */
	private UIForgotPassword2 mContext;
	private AdptCustom mAdapter;

	public DialogCustomSelect(UIForgotPassword2 context, List<CustomBean> mDataList) {
		super(context, R.style.round_dialogs);
		this.mContext = context;
		this.mDataList = mDataList;
		init();
	}

	private void init() {
		View view = View.inflate(mContext, R.layout.dialog_custom_select, null);
		mLvData = (ListView) view.findViewById(R.id.lv_list_view);

		//设置适配器
		mAdapter = new AdptCustom(this, mContext, mDataList);
		mLvData.setAdapter(mAdapter);
		
		setContentView(view);
	}
}
