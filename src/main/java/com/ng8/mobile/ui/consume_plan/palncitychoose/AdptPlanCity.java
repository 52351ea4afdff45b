/*
 * RecyclerView adapter that shows plan templates as cards with a name, a day count and a
 * background image, and reports taps as positions. setList copies the given templates into the
 * adapter's own list and redraws everything. Callers therefore keep their own list in step to turn
 * a reported position back into a template. Every holder is marked non-recyclable, so a bound card
 * is not reused for another position.
 */
package com.ng8.mobile.ui.consume_plan.palncitychoose;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ng8.mobile.R;
import com.ng8.mobile.ui.consume_plan.planBean.TemplatesBean;

import java.util.ArrayList;
import java.util.List;

public class AdptPlanCity extends RecyclerView.Adapter<AdptPlanCity.ItemViewHolder> {
    /**
     * Owned by the adapter: only setList changes its contents, and getItemCount reads its size.
     */
    protected List<TemplatesBean> mList = new ArrayList<>();
    private Context mContext;
    private ItemClickListener mItemListener;

    public AdptPlanCity(Context context) {
        this.mContext = context;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gridview_paln_consume, parent, false);
        return new ItemViewHolder(view);
    }

    protected View getView(final ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        if (null != mList) {
            // The position is stored as the item view's tag; the click handler below reads the
            // clicked view's tag as an Integer and forwards it to the listener.
            holder.itemView.setTag(position);
            TemplatesBean outBean = mList.get(position);
            holder.mPlanName.setText(outBean.planTemplateName);
            holder.mPlanDays.setText(outBean.days + "天");
            // No image is requested unless bgImgUrl is non-empty, even for used-up templates whose
            // gray image comes from a different field.
            if (!TextUtils.isEmpty(outBean.bgImgUrl)) {
                String imgUrl = null;
                // A useUp of 1 loads grayBgImgUrl instead of bgImgUrl; both use the same
                // placeholder while loading and on failure.
                if (outBean.useUp == 1) {
                    Glide.with(mContext).load(outBean.grayBgImgUrl).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(holder.mCityBg);
                } else {
                    imgUrl = outBean.bgImgUrl;
                    Glide.with(mContext).load(imgUrl).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(holder.mCityBg);
                }
            }
            holder.mItemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != mItemListener) {
                        mItemListener.onItemClick((Integer) view.getTag());
                    }
                }
            });
        }
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Replaces the contents rather than appending, so two calls with three templates each leave
     * three items; the argument must not be null because addAll is called on it.
     */
    public void setList(List<TemplatesBean> list) {
        if (mList.size() > 0) {
            mList.clear();
        }
        this.mList.addAll(list);
        this.notifyDataSetChanged();

    }


    public void setOnItemClickListener(ItemClickListener listener) {
        this.mItemListener = listener;
    }

    interface ItemClickListener {
        void onItemClick(int position);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_city_bg)
        ImageView mCityBg;
        @BindView(R.id.tv_plan_name)
        TextView mPlanName;
        @BindView(R.id.tv_plan_days)
        TextView mPlanDays;
        @BindView(R.id.fl_item_root)
        FrameLayout mItemRoot;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            setIsRecyclable(false);
        }

    }
}
