/*
 * Lists banks in an adapter-backed list. Each row shows the bank name and a logo that
 * Tools.setBankType picks from the bank code. Tapping the name shows it through Tools.showNotify.
 * Rows are recycled through a ViewHolder stored in the view's tag.
 */
package com.bramelin.mobile.adptr;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;
import com.bramelin.mobile.utils.Tools;
import com.ng8.okhttp.responseBean.BankInfoBean;

import java.util.List;

public class AdptAuthBankList extends BaseAdapter {
	private List<BankInfoBean> mDataList;
	private Context mContext;

	class ViewHolder {
		TextView tvBankName;
		ImageView ivBankLogo;
	}

	public AdptAuthBankList(Context context, List<BankInfoBean> dataList) {
		mContext = context;
		mDataList = dataList;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public BankInfoBean getItem(final int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View v;
		// A new row is inflated and its two views are cached in the tag. A recycled row reuses
		// that cached holder, so every view set below must be set again on each call.
		if (convertView == null) {
			holder = new ViewHolder();
			v = View.inflate(mContext, R.layout.list_item_auth_bank_list, null);
			holder.tvBankName = (TextView) v.findViewById(R.id.tv_bank_name);
			holder.ivBankLogo = (ImageView) v.findViewById(R.id.iv_bank_image);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			v = convertView;
		}
		final BankInfoBean item = getItem(position);
		holder.tvBankName.setText(item.getBankName());
		// A fresh listener is set on every getView call. This way a recycled row reports the bank
		// at its current position, which the final item captures.
		holder.tvBankName.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Tools.showNotify(mContext, item.getBankName());
			}
		});
		Tools.setBankType(holder.ivBankLogo, item.getBankCode());
		return v;
	}

}
