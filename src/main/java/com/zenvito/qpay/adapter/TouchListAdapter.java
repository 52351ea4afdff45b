/*
 * Binds each TouchListItemBean to a card row from layout_touch_list_item, deriving a state label,
 * text colors and a tag background from the item's activation status. The constructor resolves all
 * colors and sizes once, the ViewHolder looks up the row's views once per created row, and convert
 * then only writes text and colors into those cached views. The switch in convert picks one of
 * four styles, while the follow flag separately picks the card background.
 */
package com.zenvito.qpay.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.zenvito.qpay.R;
import com.zenvito.qpay.bean.TouchListItemBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.layout.QMUILinearLayout;

import java.util.List;

public final class TouchListAdapter extends BaseQuickAdapter<TouchListItemBean,TouchListAdapter.ViewHolder> {

    /**
     * Used in convert to format the posSn and limit amount strings.
     */
    private final Activity activity;
    /**
     * Passed to setRadiusAndShadow in convert as the corner radius, so it is 4dp converted to
     * pixels.
     */
    private final int cardPaddingX;
    /**
     * Passed to setRadiusAndShadow in convert as the shadow elevation, 5dp converted to pixels.
     */
    private final int cardPaddingY;
    /**
     * Color fields hold resolved ARGB ints, not resource IDs, so convert hands them straight to
     * setTextColor.
     */
    private int blueStateColor;
    private int grayStateColor;
    private int redStateColor;
    private int allGrayColor;
    private int noNormalColor;
    private int greenColor;
    private int shopNormalColor;
    private int whiteColor;

    /**
     * Colors and card padding are resolved once here, so convert does no resource lookups for them
     * per row; the padding values come from QMUIDisplayHelper.dp2px with 4 and 5.
     */
    public TouchListAdapter(Activity activity, @Nullable List<TouchListItemBean> data) {
        super(R.layout.layout_touch_list_item, data);
        this.activity = activity;
        this.cardPaddingX = QMUIDisplayHelper.dp2px(activity, 4);
        this.cardPaddingY = QMUIDisplayHelper.dp2px(activity, 5);
        this.blueStateColor = ContextCompat.getColor(activity, R.color.ys_touch_list_item_state_blue);
        this.grayStateColor = ContextCompat.getColor(activity, R.color.ys_touch_list_item_state_gray);
        this.redStateColor = ContextCompat.getColor(activity, R.color.ys_touch_list_item_state_red);
        this.allGrayColor = ContextCompat.getColor(activity, R.color.ys_touch_list_item_all_gray);
        this.noNormalColor = ContextCompat.getColor(activity, R.color.ys_touch_list_item_no_normal);
        this.greenColor = ContextCompat.getColor(activity, R.color.ys_touch_list_item_green);
        this.shopNormalColor = ContextCompat.getColor(activity, R.color.ys_touch_list_item_shop_normal);
        this.whiteColor = ContextCompat.getColor(activity, R.color.ys_white);
    }

    @Override
    protected void convert(ViewHolder helper, TouchListItemBean item) {
        // Reapplied on every bind with the 0.2 shadow alpha, so recycled rows keep the same card
        // shape.
        helper.rootLayout.setRadiusAndShadow(cardPaddingX, cardPaddingY, 0.2f);
        @StringRes int finalState;
        @ColorInt int noTextColor;
        @ColorInt int stateTextColor;
        @ColorInt int tagTextColor;
        @ColorInt int moneyTextColor;
        @ColorInt int shopTextColor;
        // Only BIND and ACTIVED replace this with tag_one, so FROZEN and any unknown status keep
        // tag_two; every other local is assigned in each branch.
        @DrawableRes int tagBg = R.drawable.bg_touch_list_item_tag_two;
        // getActivateStatus substitutes an empty string for null, so this switch cannot throw on a
        // missing status, and empty or unknown values fall to default.
        switch (item.getActivateStatus()){
            // BIND and ACTIVED share all colors and the tag background and differ only in label
            // and state color, gray here and blue for ACTIVED.
            case "BIND":
                finalState = R.string.touch_list_item_state_two;
                noTextColor = noNormalColor;
                stateTextColor = grayStateColor;
                tagTextColor = greenColor;
                tagBg = R.drawable.bg_touch_list_item_tag_one;
                moneyTextColor = greenColor;
                shopTextColor = shopNormalColor;
                break;
            case "ACTIVED":
                finalState = R.string.touch_list_item_state_one;
                noTextColor = noNormalColor;
                stateTextColor = blueStateColor;
                tagTextColor = greenColor;
                tagBg = R.drawable.bg_touch_list_item_tag_one;
                moneyTextColor = greenColor;
                shopTextColor = shopNormalColor;
                break;
            // FROZEN grays every text except the state label, which turns red.
            case "FROZEN":
                finalState = R.string.touch_list_item_state_three;
                noTextColor = allGrayColor;
                stateTextColor = redStateColor;
                tagTextColor = allGrayColor;
                moneyTextColor = allGrayColor;
                shopTextColor = allGrayColor;
                break;
            // Any other status, including an empty one, grays every text.
            default:
                finalState = R.string.touch_list_item_state_four;
                noTextColor = allGrayColor;
                stateTextColor = allGrayColor;
                tagTextColor = allGrayColor;
                moneyTextColor = allGrayColor;
                shopTextColor = allGrayColor;
                break;
        }

        // Both branches set a color, so a recycled row never keeps the previous item's background;
        // this choice is independent of the status.
        if (item.isFollow()){
            helper.rootLayout.setBackgroundColor(mContext.getResources().getColor(R.color._143F83FF));
        }else {
            helper.rootLayout.setBackgroundColor(mContext.getResources().getColor(R.color.ys_white));
        }

        // Each view gets its color and text on every bind, overwriting whatever the recycled row
        // showed before.
        helper
                .noTextView
                .setTextColor(noTextColor);

        helper.stateTextView
                .setText(finalState);

        helper.stateTextView
                .setTextColor(stateTextColor);

        helper.tagTextView
                .setTextColor(tagTextColor);

        helper.tagTextView
                .setBackgroundResource(tagBg);

        helper.moneyTextView
                .setTextColor(moneyTextColor);

        helper.shopTextView
                .setTextColor(shopTextColor);

        // getPosSn returns an empty string for null, so the format argument is never null.
        helper.noTextView
                .setText(activity.getResources().getString(R.string.touch_choose_list_pos_sn,item.getPosSn()));

        helper.tagTextView
                .setText(item.getIndustryName());

        helper.shopTextView
                .setText(item.getBankCustomerName());

        // getLimitAmount returns the int as text, e.g. 200 becomes "200", which fills the
        // touch_choose_limit_money format.
        helper.moneyTextView
                .setText(activity.getResources().getString(R.string.touch_choose_limit_money,item.getLimitAmount()));

    }

    /**
     * Looks up all seven row views once when the holder is created, so convert only reads fields
     * instead of searching the view tree per bind.
     */
    public static class ViewHolder extends BaseViewHolder {

        private QMUILinearLayout rootLayout;
        private TextView noTextView;
        private TextView stateTextView;
        private TextView tagTextView;
        private TextView moneyTextView;
        private ImageView desImageView;
        private TextView shopTextView;

        public ViewHolder(View view) {
            super(view);
            this.rootLayout = getView(R.id.layout_touch_list_item_root_ll);
            this.noTextView = getView(R.id.layout_touch_list_item_no_tv);
            this.stateTextView = getView(R.id.layout_touch_list_item_state_tv);
            this.tagTextView = getView(R.id.layout_touch_list_item_tag_tv);
            this.moneyTextView = getView(R.id.layout_touch_list_item_money_tv);
            this.desImageView = getView(R.id.layout_touch_list_item_des_iv);
            this.shopTextView = getView(R.id.layout_touch_list_item_shop_tv);

        }


    }
}
