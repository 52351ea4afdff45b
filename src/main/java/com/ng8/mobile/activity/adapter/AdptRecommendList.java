/*
 * Shows credit-card activity recommendations in a RecyclerView. Each row gets a thumbnail, a line
 * with the bank name and title, and a prize line. Tapping a row reports an analytics event and
 * opens UICreditCardActivityDetail for that entry. The adapter keeps the caller's list by
 * reference and reads it both when a row is bound and again when a row is clicked.
 */
package com.ng8.mobile.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ng8.mobile.R;
import com.ng8.mobile.ui.uicreditcard.UICreditCardActivityDetail;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.okhttp.responseBean.RecommendListBean;

import java.util.List;

public class AdptRecommendList extends RecyclerView.Adapter<AdptRecommendList.ViewHolder> {
    private List<RecommendListBean.ListBean> items;
    private Context context;

    public AdptRecommendList(Context context,List<RecommendListBean.ListBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.credit_activity_recommend, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        final RecommendListBean.ListBean bean = items.get(position);
        // With no thumbnail URL nothing is loaded, so the image view keeps whatever it already
        // shows. The same drawable serves as both the placeholder and the error image.
        if (!TextUtils.isEmpty(bean.smallImgUrl)) {
            Glide.with(context).load(bean.smallImgUrl).placeholder(R.drawable.img_interest).error(R.drawable.img_interest)
                    .into(viewHolder.mRecommendImg);
        }
        // Renders as the bank name in bold monospace, then " | ", then the title. Both strings are
        // placed into the HTML as they are.
        viewHolder.mRecommendTitle.setText(Html.fromHtml("<b><tt>" + bean.bankName+"</tt></b>"+" | "+bean.title));
        // The prize name follows the label 奖品： ("prize:").
        viewHolder.mRecommendContent.setText("奖品："+bean.prizeName);

        viewHolder.mRecommendItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.reportTradeEvent(context, "module_tab", "module_credit_card", "信用卡活动");
                Intent intent = new Intent(context, UICreditCardActivityDetail.class);
                // The list is read again at click time, using the position captured when the row
                // was bound.
                intent.putExtra("activityId",items.get(position).activityId );
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.recommend_img)
        ImageView mRecommendImg;
        @BindView(R.id.tv_recommend_title)
        TextView mRecommendTitle;
        @BindView(R.id.tv_recommend_content)
        TextView mRecommendContent;
        @BindView(R.id.ll_recommend_item)
        LinearLayout mRecommendItem;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
            // Holders are kept out of RecyclerView's reuse pool, so each row keeps its own
            // inflated views.
            this.setIsRecyclable(false);
        }

    }
}
