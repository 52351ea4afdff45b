/*
 * Feeds a grid of function icons. Each cell shows a title and either a remote picture loaded with
 * Glide or a local drawable taken from the item. Cells are recycled through a ViewHolder in the
 * view's tag.
 */
package com.bramelin.mobile.adptr;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bramelin.mobile.R;
import com.ng8.okhttp.responseBean.IconFunctionBean;

import java.util.ArrayList;

public class AdptGridViewFunction extends BaseAdapter {

	private Context mContext;
	private ArrayList<IconFunctionBean> iconFunctionList;

	class ViewHolder {
		public TextView title;
		public ImageView image;
	}

	public AdptGridViewFunction(Context context, ArrayList<IconFunctionBean> iconFunctionList) {
		mContext = context;
		this.iconFunctionList = iconFunctionList;
	}

	@Override
	public int getCount() {
		return iconFunctionList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, rather than the IconFunctionBean.
		// Callers that need the bean must index the list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View v;
		IconFunctionBean item = iconFunctionList.get(position);
		if (convertView == null) {
			v = View.inflate(mContext, R.layout.item_gridview_function, null);
			holder = new ViewHolder();
			holder.title = (TextView) v.findViewById(R.id.tv_gridview_describe);
			holder.image = (ImageView) v.findViewById(R.id.iv_gridview_pic);
			v.setTag(holder);
		} else {
			// 非第一次加载
			v = convertView;
			holder = (ViewHolder) v.getTag();
		}
		holder.title.setText(iconFunctionList.get(position).getIconName());
		if (!TextUtils.isEmpty(item.getPictureUrl())) {
			// Glide shows img_empty while the picture loads, and again if the load fails.
			Glide.with(mContext).load(item.getPictureUrl()).placeholder(R.drawable.img_empty).error(R.drawable.img_empty).into(holder.image);
		} else {
			// Clearing first cancels any Glide request still tied to this recycled ImageView.
			// Without it, a late download could replace the local drawable set on the next line.
			Glide.clear(holder.image);
			holder.image.setImageResource(item.getDrawbleRecose());
		}
		return v;
	}

}
