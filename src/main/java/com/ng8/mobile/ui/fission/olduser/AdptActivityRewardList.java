/*
 * Turns a list of invited users into RecyclerView rows, each showing a friend's name, avatar and
 * device and coupon state, or a "no more" footer when the entry is flagged as last. The list is
 * the caller's own instance, stored by reference, so the owning screen changes it in place and
 * then calls notifyDataSetChanged. onCreateViewHolder and onBindViewHolder hand off to the public
 * createHolder and bindHolder, and holders are marked non-recyclable.
 */
package com.ng8.mobile.ui.fission.olduser;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.ng8.mobile.R;
import com.ng8.mobile.utils.RoundedCornersTransformation;

import java.util.ArrayList;

public class AdptActivityRewardList extends RecyclerView.Adapter<AdptActivityRewardList.ViewHolder> {

    /**
     * Shared with the caller; it may end with a sentinel entry whose isLast() is true, which
     * bindHolder draws as the footer.
     */
    private ArrayList<InvitedUser> rewardList;
    private boolean isNoMore;
    private Context context;

    public AdptActivityRewardList(Context context, ArrayList<InvitedUser> rewardList) {
        this.context = context;
        this.rewardList = rewardList;
    }

    @Override
    public AdptActivityRewardList.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(AdptActivityRewardList.ViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the RecyclerView attaches the row itself, while
        // parent still lets the row's layout params be resolved.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adpter_activity_reward, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }

    public void bindHolder(ViewHolder holder, final int position) {
        if (holder != null) {
            if (position == 0) {
                holder.mLine.setVisibility(View.GONE);
            }
            // get throws for a position outside the list, so getItemCount and this list must stay
            // in step.
            InvitedUser friendInfo = rewardList.get(position);
            // 列表末尾的“没有更多”条目
            if (friendInfo.isLast()) {
                // The footer path shows only the "no more" view and reads no other field of the
                // entry.
                holder.mViewNoMore.setVisibility(View.VISIBLE);
                holder.mItemContent.setVisibility(View.GONE);
                holder.mLine.setVisibility(View.GONE);
            } else {
                holder.mLine.setVisibility(View.VISIBLE);
                holder.mItemContent.setVisibility(View.VISIBLE);
                holder.mViewNoMore.setVisibility(View.GONE);
                holder.mTvName.setText(friendInfo.getWxNickName());
                // The avatar is requested only when a path is present; Glide shows the default
                // head icon while loading and again if the load fails.
                if (!TextUtils.isEmpty(friendInfo.getWxImgPath())) {
                    Logger.e("uri---" + friendInfo.getWxImgPath(), new Object[0]);
                    Glide.with(context)
                            .load(friendInfo.getWxImgPath())
                            .placeholder(R.drawable.icon_touxiang)
                            .error(R.drawable.icon_touxiang)
                            .centerCrop()
                            .transform(new BitmapTransformation[]{new RoundedCornersTransformation(context, 8)})
                            .into(holder.mIvHeadPortrait);
                }
                // The coupon description is set in both device states; only its colour differs
                // below.
                holder.mTvDeviceCouponState.setText(friendInfo.getIsPosDesc());
                // Only the exact string "Y" counts as having received a device; null, "N" or any
                // other value takes the else branch, and calling equals on the literal keeps a
                // null isPos from throwing.
                if ("Y".equals(friendInfo.getIsPos())) {
                    holder.mTvGetDeviceState.setText(context.getString(R.string.fission_activity_my_reward_get_device));
                    holder.mTvGetDeviceState.setTextColor(context.getResources().getColor(R.color._CCCCCC));
                    // The sale time and the seal appear only in this branch and are hidden
                    // explicitly in the other.
                    holder.mTvGetDeviceStateDate.setVisibility(View.VISIBLE);
                    holder.mTvGetDeviceStateDate.setText(friendInfo.getPosSaleTime());
                    holder.mTvGetDeviceStateDate.setTextColor(context.getResources().getColor(R.color._CCCCCC));
                    holder.mTvDeviceCouponState.setTextColor(context.getResources().getColor(R.color._CCCCCC));
                    holder.mIvSeal.setVisibility(View.VISIBLE);
                } else {
                    holder.mTvGetDeviceState.setText(context.getString(R.string.fission_activity_my_reward_not_get_device));
                    holder.mTvGetDeviceState.setTextColor(context.getResources().getColor(R.color._333333));
                    holder.mTvGetDeviceStateDate.setVisibility(View.GONE);
                    holder.mTvDeviceCouponState.setTextColor(context.getResources().getColor(R.color._333333));
                    holder.mIvSeal.setVisibility(View.GONE);
                }
            }

        }
    }


    @Override
    public int getItemCount() {
        // The count includes the footer sentinel when one has been added.
        return rewardList.size();
    }

    /**
     * Fields are package-visible so the binding class can assign them directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_friends_name)
        TextView mTvName;
        @BindView(R.id.riv_touxiang)
        ImageView mIvHeadPortrait;
        @BindView(R.id.tv_get_device_state)
        TextView mTvGetDeviceState;
        @BindView(R.id.tv_get_device_state_date)
        TextView mTvGetDeviceStateDate;
        @BindView(R.id.tv_get_device_coupon_state)
        TextView mTvDeviceCouponState;
        @BindView(R.id.iv_seal)
        ImageView mIvSeal;
        @BindView(R.id.rl_item_content)
        RelativeLayout mItemContent;
        @BindView(R.id.rl_all_invent)
        RelativeLayout mViewNoMore;
        @BindView(R.id.v_line)
        View mLine;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields through the matching ViewBinding class.
            ButterKnife.bind(this, itemView);
            // The RecyclerView will not reuse this holder for other positions.
            setIsRecyclable(false);
        }
    }

}
