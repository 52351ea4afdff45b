/*
 * Binds a list of IconFunctionInfo entries to grid cells, each showing a classification name above
 * an icon. The adapter keeps the exact list it is given, so the owner changes that list and then
 * notifies the adapter. An icon is loaded from its URL through Glide when one is present;
 * otherwise a bundled drawable resource is shown.
 */
package com.ng8.mobile.ui.onLineService;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvito.base.AppLog;
import com.ng8.mobile.R;

import java.util.ArrayList;

/**
 * 功能描述：常见问题图标的适配器
 */

public class IconGridAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<IconFunctionInfo> icons;
    /**
     * Stores the caller's list itself, not a copy, so getCount and getView read its current
     * contents on every call.
     */
    public IconGridAdapter(Context context, ArrayList<IconFunctionInfo> controlsArray) {
        this.context=context;
        icons = controlsArray;
    }

    @Override
    public int getCount() {
        return icons.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position index, not the IconFunctionInfo; code that needs the entry reads
        // the owner's list at that index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IconFunctionInfo bean = icons.get(position);
        // Each call inflates a new cell; convertView is not reused, and the holder exists only for
        // the length of this call.
        final View view = View.inflate(context, R.layout.item_gridview_question, null);
        IconViewHolder viewHolder = new IconViewHolder();
        viewHolder.describeView = (TextView) view.findViewById(R.id.tv_gridview_describe);
        viewHolder.picView = (ImageView) view.findViewById(R.id.iv_gridview_pic);
        AppLog.logVerbose("bean.getIconName()" + bean.getClassificationName());
        AppLog.logVerbose("bean.getPictureUrl()" + bean.getIconUrl());
        viewHolder.describeView.setText(icons.get(position).getClassificationName());
        // TextUtils.isEmpty treats null and an empty URL alike, so either one falls back to the
        // drawable resource id.
        if (!TextUtils.isEmpty(bean.getIconUrl())) {
            // Glide shows img_empty while the image loads and again if loading fails; dontAnimate
            // drops the transition when the image appears.
            com.bumptech.glide.Glide.with(context).load(bean.getIconUrl())
                    .placeholder(R.drawable.img_empty)
                    .error(R.drawable.img_empty)
                    .dontAnimate().into(viewHolder.picView);
        } else {
            viewHolder.picView.setImageResource(bean.getDrawbleRecose());
        }
        return view;
    }
    class IconViewHolder {
        public TextView describeView;
        public ImageView picView;
    }
}
