/*
 * Shows a plain list of bank names, one text row per BankName, reusing recycled rows through a
 * holder kept in the view's tag.
 */
package com.ng8.mobile.adptr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ng8.mobile.R;
import com.ng8.okhttp.responseBean.BankName;

import java.util.ArrayList;

public class BankNameAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<BankName> bankNames;

	public BankNameAdapter(Context context, ArrayList<BankName> bankNames) {
		this.context = context;
		this.bankNames = bankNames;
	}
	
	@Override
	public int getCount() {
		return bankNames.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, and not the BankName at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		// The id is the constant 0 for every row.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BankNameViewHolder viewHolder;
		if(null == convertView){
			// Inflated without a parent, so layout attributes on the item's root that depend on a
			// parent are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_bankname, null);
			viewHolder = new BankNameViewHolder();
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_item_bankname);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (BankNameViewHolder) convertView.getTag();
		}
		String bankName = bankNames.get(position).getBankName();
		viewHolder.nameView.setText(bankName);
		return convertView;
	}
	
	class BankNameViewHolder {
		TextView nameView;
	}
}
