/*
 * Shows subsidy account entries as rows, each with a signed amount, a date and a fixed gain icon.
 * getView reuses rows through a ViewHolder held in the view's tag. It then formats the item's
 * amount and creation time for display.
 */
package com.bramelin.mobile.adptr;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramelin.mobile.R;
import com.bramelin.mobile.utils.Tools;
import com.ng8.okhttp.responseBean.SubsidyAccountBean;

import java.util.ArrayList;

public class AdptGetList extends BaseAdapter {
	private ArrayList<SubsidyAccountBean> mDataList;
	private Context mContext;

	class ViewHolder {
		TextView tvDetailBalance;
		TextView tvDetailDate;
		ImageView ivDetailIcon;
	}

	public AdptGetList(Context context, ArrayList<SubsidyAccountBean> dataList) {
		mContext = context;
		mDataList = dataList;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public SubsidyAccountBean getItem(int position) {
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
		if (convertView == null) {
			holder = new ViewHolder();
			v = View.inflate(mContext, R.layout.list_item_with_draw_list, null);
			holder.tvDetailBalance = (TextView) v.findViewById(R.id.tv_detail_balance);
			holder.tvDetailDate = (TextView) v.findViewById(R.id.tv_detail_date);
			holder.ivDetailIcon = (ImageView) v.findViewById(R.id.iv_icon_detail);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			v = convertView;
		}
		SubsidyAccountBean item = getItem(position);
		// An empty amount clears the text, so a recycled row does not show the previous row's
		// amount.
		if (!TextUtils.isEmpty(item.getAmount())) {
			// A non-empty amount is passed through Tools.numFormat and shown with a plus sign in
			// front.
			holder.tvDetailBalance.setText("+" + Tools.numFormat(item.getAmount()));
		} else {
			holder.tvDetailBalance.setText("");
		}
		String date = item.getCreateTime();
		if (!TextUtils.isEmpty(date)) {
			// Keeps only the text before the first space, so "abc def" becomes "abc". A value with
			// no space, or an empty or null value, is passed on unchanged.
			date = date.contains(" ") ?
					date.substring(0, date.indexOf(" ")) : date;
		}
		holder.tvDetailDate.setText(date);
		// The icon is set on every call, so every row shows the same icon whatever the item.
		holder.ivDetailIcon.setImageResource(R.drawable.ico_gain);
		return v;
	}

}
