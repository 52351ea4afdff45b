/*
 * Fills a list of banks, each row showing a logo picked by bank code and the bank name. getView
 * reuses recycled rows through a holder stored in the view's tag and rebinds the name, click
 * handler and logo for the current position. Tapping a name passes that bank's name to
 * CommonUtils.showNotify.
 */
package com.ng8.mobile.adptr;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ng8.mobile.R;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.okhttp.responseBean.BankInfoBean;

import java.util.List;

public class BankInfoAdapter extends BaseAdapter{
	private Context context;
	private List<BankInfoBean> bankList;

	public BankInfoAdapter(Context context, List<BankInfoBean> bankInfos) {
		this.context = context;
		this.bankList = bankInfos;
	}

	@Override
	public int getCount() {
		return bankList.size();
	}

	@Override
	public BankInfoBean getItem(int position) {
		return bankList.get(position);
	}

	/**
	 * Every row reports id 0, so ids cannot tell rows apart.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BankInfoViewHolder viewHolder;
		if(null == convertView){
			viewHolder = new BankInfoViewHolder();
			convertView = View.inflate(context, R.layout.list_item_auth_bank_list, null);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_bank_name);
			viewHolder.logoView = (ImageView) convertView.findViewById(R.id.iv_bank_image);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (BankInfoViewHolder) convertView.getTag();
		}
		
		final BankInfoBean bankInfo = getItem(position);
		viewHolder.nameView.setText(bankInfo.getBankName());
		// Reset on every bind, so a recycled row reports the bank now at its position and not the
		// one it showed earlier.
		viewHolder.nameView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonUtils.showNotify(context, bankInfo.getBankName());
			}
		});
		CommonUtils.setBankLogo(viewHolder.logoView, bankInfo.getBankCode());
		return convertView;
	}
	
	class BankInfoViewHolder {
		TextView nameView;
		ImageView logoView;
	}
}
