/*
 * Fills a bank list in which each row shows a bank name and a logo chosen from the bank code by a
 * fixed switch. Rows are reused through a ViewHolder cached in the view's tag. The list passed to
 * the constructor is read directly on every call.
 */
package com.bramelin.mobile.adptr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramelin.mobile.R;
import com.ng8.okhttp.responseBean.BankInfoBean;

import java.util.ArrayList;

public class AdptBankList extends BaseAdapter {
	/**
	 * The list is kept by reference, not copied. Changes the caller makes to it appear the next
	 * time the list view asks for rows.
	 */
	private ArrayList<BankInfoBean> list;
	private Context context;

	class ViewHolder {
		TextView tvBankName;
		ImageView ivBankImage;
	}

	public AdptBankList(Context ctx, ArrayList<BankInfoBean> list) {
		context = ctx;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	@Override
	public BankInfoBean getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View v;
		// The first use inflates list_item_bank_list and caches the name and image views. Later
		// calls get them back from the tag without calling findViewById again.
		if (convertView == null) {
			holder = new ViewHolder();
			v = LayoutInflater.from(context).inflate(R.layout.list_item_bank_list, null);
			holder.tvBankName = (TextView) v.findViewById(R.id.iv_bank_name);
			holder.ivBankImage = (ImageView) v.findViewById(R.id.iv_bank_image);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			v = convertView;
		}
		BankInfoBean info = getItem(position);
		holder.tvBankName.setText(info.getBankName());
		// A null code skips the switch entirely, so the image view keeps whatever it currently
		// holds.
		if(info.getBankCode() != null){
			// A string switch compares with equals, so the case must match exactly. For example,
			// "ccb" does not match "CCB" and falls through to the default image.
			switch (info.getBankCode()) {
				case "WX":
					holder.ivBankImage.setImageResource(R.drawable.img_weixin_trade);
					break;
				case "ZFB":
					holder.ivBankImage.setImageResource(R.drawable.img_zhifubao_trade);
					break;
				case "CMB":
					holder.ivBankImage.setImageResource(R.drawable.cmb_trade);
					break;
				case "CEB":
					holder.ivBankImage.setImageResource(R.drawable.cebb_trade);
					break;
				case "PSBC":
					holder.ivBankImage.setImageResource(R.drawable.psbc_trade);
					break;
				case "ICBC":
					holder.ivBankImage.setImageResource(R.drawable.icbc_trade);
					break;
				case "CCB":
					holder.ivBankImage.setImageResource(R.drawable.ccb_trade);
					break;
				case "ABC":
					holder.ivBankImage.setImageResource(R.drawable.abc_trade);
					break;
				case "BOC":
					holder.ivBankImage.setImageResource(R.drawable.boc_trade);
					break;
				case "BOB":
					holder.ivBankImage.setImageResource(R.drawable.bob_trade);
					break;
				case "BCM":
					holder.ivBankImage.setImageResource(R.drawable.bcom_trade);
					break;
				case "CIB":
					holder.ivBankImage.setImageResource(R.drawable.cib_trade);
					break;
				case "CMBC":
					holder.ivBankImage.setImageResource(R.drawable.cmbc_trade);
					break;
				case "CITIC":
				// These two codes share one drawable. The pair further down does the same with
				// gdb_trade.
				case "CNCB":
					holder.ivBankImage.setImageResource(R.drawable.ecitic_trade);
					break;
				case "HXB":
					holder.ivBankImage.setImageResource(R.drawable.hxb_trade);
					break;
				case "SPDB":
					holder.ivBankImage.setImageResource(R.drawable.spdb_trade);
					break;
				case "CGB":
				case "GDB":
					holder.ivBankImage.setImageResource(R.drawable.gdb_trade);
					break;
				case "BGZ":
					holder.ivBankImage.setImageResource(R.drawable.gzbk_trade);
					break;
				case "LZCB":
					holder.ivBankImage.setImageResource(R.drawable.lzbank_trade);
					break;
				case "BOS":
					holder.ivBankImage.setImageResource(R.drawable.shbank_trade);
					break;
				case "SCBL":
					holder.ivBankImage.setImageResource(R.drawable.scbl_trade);
					break;
				case "PAB":
					holder.ivBankImage.setImageResource(R.drawable.pab_trade);
					break;
				case "CITIB":
					holder.ivBankImage.setImageResource(R.drawable.citib_trade);
					break;
				// Any non-null code not listed above gets the generic img_tongyong_trade image.
				default:
					holder.ivBankImage.setImageResource(R.drawable.img_tongyong_trade);
					break;
			}
		}
		return v;
	}

}
