/*
 * Fills a grid of function icons in which each cell shows a name and a picture. The picture comes
 * either from a remote URL loaded with Glide or from a bundled drawable resource. Cells are
 * recycled through an IconViewHolder stored in the view tag.
 */
package com.ng8.mobile.adptr;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ng8.mobile.R;
import com.ng8.okhttp.responseBean.IconFunctionBean;

import java.util.ArrayList;

public class IconFunctionAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<IconFunctionBean> iconList;

    public IconFunctionAdapter(Context context, ArrayList<IconFunctionBean> icons) {
        this.context = context;
        this.iconList = icons;
    }

    @Override
    public int getCount() {
        // iconList must be non-null, since its size is read without a check.
        return iconList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed, not the bean at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IconFunctionBean item = iconList.get(position);
        IconViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_gridview_function, null);
            holder = new IconViewHolder();
            holder.description = (TextView) convertView.findViewById(R.id.tv_gridview_describe);
            holder.picture = (ImageView) convertView.findViewById(R.id.iv_gridview_pic);
            convertView.setTag(holder);
        } else {
            holder = (IconViewHolder) convertView.getTag();
        }
        holder.description.setText(iconList.get(position).getIconName());
        // remote picture if present, otherwise the bundled drawable
        if(!TextUtils.isEmpty(item.getPictureUrl())) {
            // Glide shows img_empty while the load runs and again if it fails.
            Glide.with(context).load(item.getPictureUrl())
                    .placeholder(R.drawable.img_empty)
                    .error(R.drawable.img_empty)
                    .into(holder.picture);
        }else {
            // Clearing first cancels any load still pending on this recycled image view, so a late
            // remote image cannot replace the drawable set on the next line.
            Glide.clear(holder.picture);
            holder.picture.setImageResource(item.getDrawbleRecose());
        }
        return convertView;
    }

    class IconViewHolder {
        public TextView description;
        public ImageView picture;
    }
}
