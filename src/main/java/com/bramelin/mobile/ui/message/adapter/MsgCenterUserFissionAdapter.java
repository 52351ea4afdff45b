/*
 * Binds MessageBean rows into the message list, showing a reformatted creation time, the title,
 * HTML-rendered content and an optional action row. The action row and its divider are shown or
 * hidden together, based on the JSON in redirectParams. When the row is shown, tapping it opens
 * either a web page screen with the redirect URL or, for a native coupon redirect, the coupon
 * screen. Row views are inflated once and reused through a ViewHolder kept as the view's tag.
 */
package com.bramelin.mobile.ui.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvito.db.bean.MessageBean;
import com.bramelin.mobile.R;
import com.ng8.mobile.ui.discount.UIDiscountCoupon;
import com.bramelin.mobile.ui.invite.UIInviteActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgCenterUserFissionAdapter extends BaseAdapter {

	/**
	 * Reads createTime, which must match this exact pattern; any other text makes parse throw, and
	 * getView catches that.
	 */
	private DateFormat mDateParse = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	/**
	 * Display pattern that drops the year and seconds, so a time of 14:30:05 shows as 14:30 after
	 * the month and day markers.
	 */
	private DateFormat mDateFormat = new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());

	private List<MessageBean> mDataList;
	private Context mContext;

	public MsgCenterUserFissionAdapter(Context context, List<MessageBean> datas) {
		super();
		this.mContext = context;
		this.mDataList = datas;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows and getItem is not reached for
		// it.
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public MessageBean getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are looked up only for a newly inflated row; a recycled row takes its holder
		// back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.msg_center_user_fission_item, null);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tvLabel = (TextView) convertView.findViewById(R.id.label);
			holder.rl_to_product = (RelativeLayout) convertView.findViewById(R.id.rl_to_product);
			holder.div = convertView.findViewById(R.id.div);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MessageBean bean = getItem(position);

		// A createTime that fails to parse is logged, and the time text is not set for this call.
		try {
			Date date = mDateParse.parse(bean.createTime);
			String time = mDateFormat.format(date);
			holder.tvTime.setText(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		holder.tvTitle.setText(bean.title);
		holder.tvContent.setText(Html.fromHtml(bean.contentTxt));

		final String redirectParams = bean.redirectParams;

		// The literal text "null" is treated like an empty value; both hide the action row and its
		// divider.
		if (TextUtils.equals(redirectParams, "null") || TextUtils.isEmpty(redirectParams)) {
			holder.rl_to_product.setVisibility(View.GONE);
			holder.div.setVisibility(View.GONE);
		} else {
			try {
				// Malformed JSON throws and falls to the catch below, which hides the action row.
				final JSONObject object = new JSONObject(redirectParams);
				final String type = object.optString("type");
				final String redirect = object.optString("redirect");
				// Type "nodata", in any letter case, hides the row; every other type shows it with
				// the default web-page action.
				if ("nodata".equalsIgnoreCase(type)) {
					holder.rl_to_product.setVisibility(View.GONE);
					holder.div.setVisibility(View.GONE);
				} else {
					holder.rl_to_product.setVisibility(View.VISIBLE);
					holder.div.setVisibility(View.VISIBLE);
					holder.rl_to_product.setOnClickListener(v -> {
						// The URL is read again at click time, and an empty redirect makes the tap
						// do nothing.
						String redirectUrl = object.optString("redirect");
						if (TextUtils.isEmpty(redirectUrl)) {
							return;
						}
						Intent intent = new Intent(mContext, UIInviteActivity.class);
						intent.putExtra("url", redirectUrl);
						// NEW_TASK lets the start work even when mContext is not an Activity
						// context.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
					});
				}
				// This runs after the branch above and is case-sensitive. For type "native" with
				// redirect "WDYHQ", it sets the label and replaces the click listener set above,
				// so the tap opens the coupon screen instead.
				if ("native".equals(type)) {
					if ("WDYHQ".equals(redirect)) {
						holder.tvLabel.setText(mContext.getString(R.string.fission_see_my_coupon1));
						holder.rl_to_product.setVisibility(View.VISIBLE);
						holder.div.setVisibility(View.VISIBLE);
						holder.rl_to_product.setOnClickListener(v -> {
							Intent intent = new Intent(mContext, UIDiscountCoupon.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent);
						});
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				holder.rl_to_product.setVisibility(View.GONE);
				holder.div.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * Caches one row's child views so that findViewById runs only once per inflated row.
	 */
	static class ViewHolder {
		public TextView tvTime;
		public TextView tvContent;
		public TextView tvTitle;
		public TextView tvLabel;
		public RelativeLayout rl_to_product;
		public View div;
	}

}
