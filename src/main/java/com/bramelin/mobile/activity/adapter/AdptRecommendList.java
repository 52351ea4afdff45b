/*
 * Feeds a RecyclerView with credit card activity recommendations, one row per list entry.
 * onCreateViewHolder inflates a row layout, and onBindViewHolder fills its image, bank-and-title
 * line and prize line from the entry at that position. It also makes a tap on the row open the
 * activity detail screen. The adapter keeps the caller's list itself rather than a copy, so the
 * row count and the data read at click time follow that list.
 */
package com.bramelin.mobile.activity.adapter;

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
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;
import com.bramelin.mobile.ui.uicreditcard.UICreditCardActivityDetail;
import com.bramelin.mobile.utils.Tools;
import com.ng8.okhttp.responseBean.RecommendListBean;

import java.util.List;

public class AdptRecommendList extends RecyclerView.Adapter<AdptRecommendList.ViewHolder> {

    /**
     * Must be non-null, because getItemCount and onBindViewHolder call it directly.
     */
    private List<RecommendListBean.ListBean> mDataList;
    private Context mActivity;

    public AdptRecommendList(Context activity, List<RecommendListBean.ListBean> dataList) {
        this.mActivity = activity;
        this.mDataList = dataList;
    }
    @Override
    public AdptRecommendList.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.credit_activity_recommend, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AdptRecommendList.ViewHolder holder, final int position) {
        final RecommendListBean.ListBean bean = mDataList.get(position);
        // A null or empty URL skips Glide entirely, so neither the placeholder nor the error
        // drawable is applied to that row's image.
        if (!TextUtils.isEmpty(bean.smallImgUrl)){
            Glide.with(mActivity).load(bean.smallImgUrl).placeholder(R.drawable.img_interest).error(R.drawable.img_interest).into(holder.mRecommendImg);
        }
        // Only the bank name sits inside the bold and monospace tags, followed by " | " and the
        // title. For a bank name B and title T the row reads "B | T" with B in bold. Both values
        // pass through Html.fromHtml, so any markup they contain is rendered too.
        holder.mRecommendTitle.setText(Html.fromHtml("<b><tt>" + bean.bankName + "</tt></b> | " + bean.title));
        holder.mRecommendContent.setText("奖品：" + bean.prizeName);
        holder.mRecommendItem.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                Tools.dataCount(mActivity,"module_tab","module_credit_card","信用卡活动");
                Intent intent = new Intent(mActivity, UICreditCardActivityDetail.class);
                // The activity id is read from the list when the click happens, using the position
                // captured at bind time, and is passed under the key "activityId".
                intent.putExtra("activityId", mDataList.get(position).activityId);
                Context context = mActivity;
                if (!(context instanceof Context)) {
                    context.startActivity(intent);
                } else {
                    VdsAgent.startActivity(context, intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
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
        public ViewHolder(View view){
            super(view);
            ButterKnife.bind(this,view);
            setIsRecyclable(false);
        }
    }
}
