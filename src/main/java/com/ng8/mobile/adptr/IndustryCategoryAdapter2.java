/*
 * Binds industry categories to grid cells that show a remote icon, the industry name and the
 * category's limit value formatted into a string resource. Cells are reused through an
 * IndustryViewHolder kept in the view tag. Each bind reads the category at the given position from
 * the list three times.
 */
package com.ng8.mobile.adptr;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ng8.mobile.R;
import com.ng8.okhttp.responseBean.IndustryCategoryGridBean;

import java.util.List;

public class IndustryCategoryAdapter2 extends BaseAdapter {
    private Context context;
    private List<IndustryCategoryGridBean> categories;

    /**
     * The list is kept as given and must be non-null, since getCount reads its size directly.
     */
    public IndustryCategoryAdapter2(Context context, List<IndustryCategoryGridBean> categories) {
        this.categories = categories;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.categories.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the bean itself, while getItemId returns the position.
        return this.categories.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup root) {
        IndustryViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.grid_item, null);
            holder = new IndustryViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.grid_item_img);
            holder.industryName = (TextView) convertView.findViewById(R.id.industry_kind);
            holder.limit = (TextView) convertView.findViewById(R.id.limit_amount);
            convertView.setTag(holder);
        } else {
            holder = (IndustryViewHolder) convertView.getTag();
        }
        // DiskCacheStrategy.NONE stops Glide from writing this image to disk, so a bind may fetch
        // the URL again; icon_category_empty covers both loading and failure.
        Glide.with(context).load(this.categories.get(i).iconUrl)
                .placeholder(R.drawable.icon_category_empty)
                .error(R.drawable.icon_category_empty)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                .into(holder.icon);
        holder.industryName.setText(this.categories.get(i).industryName);
        // getString with a format argument inserts industrySingleLimit into the select_limit
        // resource string.
        holder.limit.setText(context.getString(R.string.select_limit, this.categories.get(i).industrySingleLimit));
        return convertView;

    }

    class IndustryViewHolder {
        ImageView icon;
        TextView industryName;
        TextView limit;
    }
}
