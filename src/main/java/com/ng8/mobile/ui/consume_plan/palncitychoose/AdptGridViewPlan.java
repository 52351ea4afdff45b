/*
 * Feeds a list of plan templates into an AdapterView, one cell per template, using the layout that
 * shows a plan name, a day count and a background image. getCount follows the size of the list
 * given to the constructor. That list is held by reference rather than copied, so later changes to
 * it show up on the next redraw. getView reuses recycled cells through a ViewHolder kept in the
 * view's tag.
 */
package com.ng8.mobile.ui.consume_plan.palncitychoose;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ng8.mobile.R;
import com.ng8.mobile.ui.consume_plan.planBean.TemplatesBean;

import java.util.ArrayList;

public class AdptGridViewPlan extends BaseAdapter {
    private Context mContext;
    private ArrayList<TemplatesBean> planList;

    public AdptGridViewPlan(Context context, ArrayList<TemplatesBean> list) {
        this.mContext = context;
        this.planList = list;
    }

    @Override
    public int getCount() {
        return planList.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TemplatesBean templatesBean = planList.get(i);
        ViewHolder holder = null;
        // A new cell is inflated and its child views are looked up only once; recycled cells get
        // the same holder back from the tag.
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_gridview_paln_consume, null);
            holder = new ViewHolder();
            holder.mPlanName = (TextView) view.findViewById(R.id.tv_plan_name);
            holder.Days = (TextView) view.findViewById(R.id.tv_plan_days);
            holder.mIvCityBg = (ImageView) view.findViewById(R.id.iv_city_bg);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.mPlanName.setText(templatesBean.planTemplateName);
        // The day count is followed by the literal 天, so a days value of 3 displays as 3天.
        holder.Days.setText(templatesBean.days + "天");
        String imgUrl = null;
        if (!TextUtils.isEmpty(templatesBean.bgImgUrl)) {
           imgUrl = templatesBean.bgImgUrl;
            Glide.with(mContext).load(imgUrl).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(holder.mIvCityBg);
        }
        return view;
    }

    class ViewHolder {
        private TextView mPlanName;
        private TextView Days;
        private ImageView mIvCityBg;
    }

}
