/*
 * Lists cash withdrawal records in a ListView, one row per CashRecordItemBean showing amount, fee,
 * time and a status label. getView inflates a row only when no recycled view is given, stores its
 * views in a tagged ViewHolder, and then fills them from the record at that position.
 */
package com.bramelin.mobile.adptr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bramelin.mobile.R;
import com.ng8.okhttp.responseBean.CashRecordItemBean;

import java.util.List;

public class CashDetailAdapter  extends BaseAdapter {
	/**
	 * Held per instance, so the context lives only as long as this adapter.
	 */
	private Context mContext;

	private List<CashRecordItemBean> cashRecord;

	private LayoutInflater inflater;

	private String amountFormat;

	//init
	public CashDetailAdapter(Context context,List<CashRecordItemBean> cashRecord) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		this.cashRecord = cashRecord;
		amountFormat = context.getString(R.string.rmb2);
	}

	//返回记录条数
	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return cashRecord == null ? 0 : cashRecord.size();
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id.
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//自定义控件集合
		final ViewHolder holder;
		if (convertView == null) {
			//赋值convertView视图的布局文件
			convertView = inflater.inflate(R.layout.cash_detail_listitem, parent, false);
			//声明一个新的自定义控件存储集合
			holder = new ViewHolder();
			//一下内容可控件根据上面我们自定义的layout我们获取视图。
			holder.tv_cash_amount = (TextView) convertView.findViewById(R.id.tv_cash_amount);
			holder.tv_cash_fee = (TextView) convertView.findViewById(R.id.tv_cash_fee);
			holder.tv_cash_date = (TextView) convertView.findViewById(R.id.tv_cash_date);
			holder.tv_cash_state = (TextView) convertView.findViewById(R.id.tv_cash_state);

			//把控件集合存储在convertView中，已备下次使用。
			convertView.setTag(holder);
		} else {
			//已经被赋值过，则直接使用，以提高我们的效率。
			holder = (ViewHolder) convertView.getTag();
		}
		CashRecordItemBean cashRecordItemBean = cashRecord.get(position);
		// The amount string is shown exactly as received.
		holder.tv_cash_amount.setText(cashRecordItemBean.trans_amount);
		// A fee without a decimal point gets ".00" appended, so "5" becomes "5.00" while "5.5"
		// stays "5.5". The fee must be non-null.
		if(cashRecordItemBean.product_fee.contains(".")){
			holder.tv_cash_fee.setText("费用：" + cashRecordItemBean.product_fee);
		}else{
			holder.tv_cash_fee.setText("费用：" + cashRecordItemBean.product_fee + ".00");
		}
		// Shows the first 16 characters of the time string, which must be at least that long or
		// substring throws.
		holder.tv_cash_date.setText(cashRecordItemBean.trans_time.substring(0,16));
        // All in-progress statuses share one label; an unlisted status clears the label.
        if(("INIT".equals(cashRecordItemBean.status)) || ("SETTLEABLE".equals(cashRecordItemBean.status)) || ("CALCULATE".equals(cashRecordItemBean.status)) ||
           ("DEBIT".equals(cashRecordItemBean.status)) || ("SETTLED".equals(cashRecordItemBean.status)) ||
           ("REMIT_SEND_REQ".equals(cashRecordItemBean.status)) || ("REMIT_SUCCESS".equals(cashRecordItemBean.status))){
            holder.tv_cash_state.setText("等待付款");
        }else if("COMPLETE".equals(cashRecordItemBean.status)){
            holder.tv_cash_state.setText("完成");
        } else if("REPEAL".equals(cashRecordItemBean.status)){
            holder.tv_cash_state.setText("作废");
        } else {
            // A null status also lands here, because each check calls equals on the constant
            // rather than on the status.
            holder.tv_cash_state.setText("");
        }


		return convertView;
	}

	@Override
	public Object getItem(int position) {
		// Returns null; getView reads the list directly instead of going through getItem.
		return null;
	}

	/**
	 * Static, so it holds no reference to the adapter.
	 */
	static class ViewHolder {
		public TextView tv_cash_amount;
		public TextView tv_cash_fee;
		public TextView tv_cash_date;
		public TextView tv_cash_state;
	}
}
