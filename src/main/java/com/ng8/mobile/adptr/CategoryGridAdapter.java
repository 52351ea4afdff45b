/*
 * Fills a grid of industry categories, each cell showing an icon loaded by Glide, the industry
 * name and a limit text. Cells are reused through a ViewHolder kept in the view's tag, so view
 * lookups happen only when a cell is first inflated.
 */
package com.ng8.mobile.adptr;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ng8.mobile.R;
import com.ng8.okhttp.responseBean.IndustryCategoryGridBean;

import java.util.List;

public class CategoryGridAdapter extends BaseAdapter {

	private List<IndustryCategoryGridBean> uiList;
	private Context context;
	
	public CategoryGridAdapter(Context context,List<IndustryCategoryGridBean> uiList){
		this.uiList=uiList;
		this.context=context;
	}

	@Override
	public int getCount() {
		// The list must be non-null.
		return uiList.size();
	}

	@Override
	public Object getItem(int position) {
		return uiList.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.grid_item, null);
			viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.grid_item_img);
			viewHolder.title = (TextView) convertView.findViewById(R.id.industry_kind);
			viewHolder.content = (TextView) convertView.findViewById(R.id.limit_amount);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The same placeholder image shows while the icon loads and again if loading fails.
		// DiskCacheStrategy.NONE skips the disk cache, so any icon not held in memory is fetched
		// again.
		Glide.with(context).load(uiList.get(position).iconUrl).placeholder(R.drawable.icon_category_empty).error(R.drawable.icon_category_empty).diskCacheStrategy(DiskCacheStrategy.NONE).into(viewHolder.icon);
		viewHolder.title.setText(uiList.get(position).industryName);
		// industrySingleLimit is passed as the format argument of the R.string.select_limit
		// string.
		viewHolder.content.setText(context.getString(R.string.select_limit,uiList.get(position).industrySingleLimit));
		return convertView;
	}

	class ViewHolder {
		ImageView icon;
		TextView title;
		TextView content;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}
}
