/*
 * Feeds a grid of question categories, where each cell shows the category name and an icon. When a
 * URL is set, the icon is loaded from it with Glide, showing a placeholder while loading and on
 * error; otherwise it comes from a local drawable resource on the item. A new cell view is
 * inflated on every call.
 */
package com.bramelin.mobile.ui.onLineService;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvito.base.A;
import com.bramelin.mobile.R;

import java.util.ArrayList;
import com.ng8.mobile.ui.onLineService.IconFunctionInfo;

public class AdptQuestionFuc extends BaseAdapter {

    private ArrayList<IconFunctionInfo> iconFunctionList;
    private Context mContext;

    public AdptQuestionFuc(Context context, ArrayList<IconFunctionInfo> iconItemBeans) {
        this.mContext = context;
        this.iconFunctionList = iconItemBeans;
    }

    @Override
    public int getCount() {
        // The list is read directly, so it must not be null.
        return iconFunctionList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the list element.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        IconFunctionInfo bean = iconFunctionList.get(position);
        // The incoming view is overwritten, so no recycled cell is reused.
        view = View.inflate(mContext, R.layout.item_gridview_question, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.title = (TextView) view.findViewById(R.id.tv_gridview_describe);
        viewHolder.image = (ImageView) view.findViewById(R.id.iv_gridview_pic);
        A.e("bean.getIconName()" + bean.getClassificationName());
        A.e("bean.getPictureUrl()" + bean.getIconUrl());
        viewHolder.title.setText(iconFunctionList.get(position).getClassificationName());
        String iconUrl = bean.getIconUrl();
        // A null or empty URL falls back to the resource id stored on the item.
        if(!TextUtils.isEmpty(iconUrl)){
            // dontAnimate stops the transition, so the loaded image replaces the placeholder at
            // once.
            Glide.with(mContext).load(iconUrl).placeholder(R.drawable.img_empty)
                    .error(R.drawable.img_empty).dontAnimate().into(viewHolder.image);
        }else {
            viewHolder.image.setImageResource(bean.getDrawbleRecose());
        }

        return view;
    }

    class ViewHolder {
        public TextView title;
        public ImageView image;
    }
}
