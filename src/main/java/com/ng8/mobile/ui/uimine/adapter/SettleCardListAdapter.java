/*
 * Binds each settle-card record to a row of a card-style list. convert fills the bank name, masked
 * card number, logo, issuer-based background and detail texts, and resets the collapsible detail
 * section. The nested ViewHolder finds every row view once, so convert only writes to cached
 * fields. Taps on the card body and the delete text go to the adapter's child-click listener,
 * while the arrow toggles the detail section inside the row.
 */
package com.ng8.mobile.ui.uimine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ng8.mobile.R;
import com.ng8.mobile.utils.PayDisplayCatalog;
import com.ng8.okhttp.responseBean.MySettleCardBean;

import java.util.List;

public final class SettleCardListAdapter extends BaseQuickAdapter<MySettleCardBean, SettleCardListAdapter.ViewHolder> {

    public SettleCardListAdapter(@Nullable List<MySettleCardBean> data) {
        super(R.layout.settle_card_item_red_bg, data);
    }

    /**
     * Runs on every bind, including rows recycled from other positions, so each view is set here
     * rather than kept from an earlier item.
     */
    @Override
    protected void convert(ViewHolder helper, MySettleCardBean item) {
        helper.bankNameText.setText(item.getBankName());
        // The state label shows only when the state is exactly "1"; any other value, including
        // null, hides it.
        helper.stateText.setVisibility("1".equals(item.getState()) ? View.VISIBLE : View.GONE);
        helper.stateText.setTextColor(mContext.getResources().getColor(R.color._333333));

        String cardNo = item.getCardNo();
        // Keeps only the last four characters after the prefix string, e.g. a number ending in
        // 1234 shows as the prefix followed by 1234.
        String cardNoStr = mContext.getResources().getString(R.string.ui_bindcard_points) + cardNo.substring(cardNo.length() - 4);
        helper.cardNoText.setText(cardNoStr); //拼接后四位

        helper.cardTypeText.setText(mContext.getResources().getString(R.string.ui_bindcard_depositcard));
        helper.bankImage.setImageResource(PayDisplayCatalog.getSettleLogo(item.getIssuer()));
        helper.settleCardLayout.setBackgroundResource(PayDisplayCatalog.getCardBackground(item.getIssuer()));
        helper.cardholderNameText.setText(item.getAccountName());
        helper.cardAddressText.setText(item.getArea());
        helper.bankInfoText.setText(item.getBranchBank());

        // These ids reach the adapter's item-child click listener, so the screen can tell a card
        // tap from a delete tap.
        helper.addOnClickListener(R.id.rl_settle_card);
        helper.addOnClickListener(R.id.tv_delete_card);

        //初始化箭头
        helper.detailLayout.setVisibility(View.GONE);
        // Collapsed with the down arrow on each bind so a recycled row never shows another card's
        // expanded details; the arrow listener is also replaced each time.
        helper.arrowImage.setImageResource(R.drawable.btn_down);
        helper.arrowImage.setOnClickListener(view -> toggleDetail(helper, view));
    }

    /**
     * Flips the detail section, then picks the arrow from the new state: hidden becomes visible
     * with btn_up, and visible becomes hidden with btn_down.
     */
    private static void toggleDetail(ViewHolder helper, View view) {
        helper.detailLayout.setVisibility(helper.detailLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        helper.arrowImage.setImageResource(helper.detailLayout.getVisibility() == View.GONE ? R.drawable.btn_down : R.drawable.btn_up);
    }

    /**
     * Holds typed references to the row's views, looked up once when the holder is created.
     */
    public static class ViewHolder extends BaseViewHolder {

        private RelativeLayout settleCardLayout;
        private TextView cardNoText;
        private TextView stateText;
        private ImageView bankImage;
        private TextView bankNameText;
        private TextView cardTypeText;
        private ImageView arrowImage;
        private LinearLayout detailLayout;
        private TextView cardholderNameText;
        private TextView cardAddressText;
        private TextView bankInfoText;

        public ViewHolder(View view) {
            super(view);
            settleCardLayout = (RelativeLayout) getView(R.id.rl_settle_card);
            cardNoText = (TextView) getView(R.id.tv_card_no);
            stateText = (TextView) getView(R.id.tv_select_state);
            bankImage = (ImageView) getView(R.id.iv_bank_img);
            bankNameText = (TextView) getView(R.id.tv_bank_name);
            cardTypeText = (TextView) getView(R.id.tv_card_type);
            arrowImage = (ImageView) getView(R.id.iv_btn_arrow);
            detailLayout = (LinearLayout) getView(R.id.ll_card_detail);
            cardholderNameText = (TextView) getView(R.id.tv_cardholder_name);
            cardAddressText = (TextView) getView(R.id.tv_card_address);
            bankInfoText = (TextView) getView(R.id.tv_bank_info);
        }
    }
}
