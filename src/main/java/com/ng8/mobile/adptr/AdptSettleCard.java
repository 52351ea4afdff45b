/*
 * Pages through settlement debit cards in a ViewPager, building one card view per
 * MySettleCardBean. instantiateItem inflates the card layout, adds it to the container and returns
 * the view itself as the page key. isViewFromObject matches that key by identity, and destroyItem
 * removes the view again. Each card shows the bank name, a fixed debit-card label and a number
 * ending in the card's last four characters. applyBankStyle then maps the issuer code to a logo
 * and background colour, with a generic logo on red for any code it does not list.
 */
package com.ng8.mobile.adptr;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ng8.mobile.R;
import com.ng8.okhttp.responseBean.MySettleCardBean;

import java.util.ArrayList;

public class AdptSettleCard extends PagerAdapter {
    private ArrayList<MySettleCardBean> cardList;
    private Context context;

    /**
     * The list is kept by reference; getCount reads its current size on every call.
     */
    public AdptSettleCard(Context context, ArrayList<MySettleCardBean> cardList) {
        this.cardList = cardList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return cardList.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Pages are keyed by their own root view, so an identity comparison is enough.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // The object is the view that instantiateItem returned for this position.
        container.removeView((View) object);

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // PagerAdapter leaves adding the page to this method, so the view is inflated without a
        // parent and added to the container before it is returned.
        View view = android.view.View.inflate(context, R.layout.settle_card_item_red_bg, null);
        container.addView(view);
        RelativeLayout rl_settle_card = (RelativeLayout) view.findViewById(R.id.rl_settle_card);
        TextView cardNo = (TextView) view.findViewById(R.id.tv_card_no);
        TextView bank_name = (TextView) view.findViewById(R.id.tv_bank_name);
        TextView issuer = (TextView) view.findViewById(R.id.tv_card_type);
        ImageView bank_img = (ImageView) view.findViewById(R.id.iv_bank_img);
        MySettleCardBean bean = cardList.get(position);
        bank_name.setText(bean.getBankName());
        issuer.setText("储蓄卡");
        String c = bean.getCardNo();
        // The text is a string-resource prefix plus the last four characters of the number; e.g.
        // "6222020200112233" shows the prefix then "2233". The card number must have at least four
        // characters, or substring throws StringIndexOutOfBoundsException.
        cardNo.setText(context.getResources().getString(R.string.ui_bindcard_points) + c.substring(c.length() - 4, c.length()));
        String issuerCode = bean.getIssuer();

        applyBankStyle(bank_img, rl_settle_card, issuerCode);
        return view;
    }

    /**
     * Sets the bank logo and card background from the issuer code. The code must be non-null,
     * because a switch on a null String throws NullPointerException. Matching is exact and
     * case-sensitive.
     */
    private void applyBankStyle(ImageView bank_img, RelativeLayout rl_settle_card, String issuerCode) {

        switch (issuerCode) {
            case "CCB":
                bank_img.setImageResource(R.drawable.ccb_settle);
                rl_settle_card.setBackgroundResource(R.drawable.base_bg_round_card_blue);

                break;
            case "ICBC":
                bank_img.setImageResource(R.drawable.icbc_settle);
                rl_settle_card.setBackgroundResource(R.drawable.base_bg_round_card_red);
                break;
            case "ABC":
                bank_img.setImageResource(R.drawable.abc_settle);
                rl_settle_card.setBackgroundResource(R.drawable.base_bg_round_card_green);
                break;
            // Both codes share one logo and one background.
            case "CITIC":
            case "CNCB":
                bank_img.setImageResource(R.drawable.ecitic_settle);
                rl_settle_card.setBackgroundResource(R.drawable.base_bg_round_card_red);
                break;
            case "BOC":
                bank_img.setImageResource(R.drawable.boc_settle);
                rl_settle_card.setBackgroundResource(R.drawable.base_bg_round_card_red);
                break;
            case "BOS":
                bank_img.setImageResource(R.drawable.shbank_settle);
                rl_settle_card.setBackgroundResource(R.drawable.base_bg_round_card_blue);
                break;
            case "BOB":
                bank_img.setImageResource(R.drawable.bob_settle);
                rl_settle_card.setBackgroundResource(R.drawable.base_bg_round_card_red);
                break;
            case "BCM":
                bank_img.setImageResource(R.drawable.bcom_settle);
                rl_settle_card.setBackgroundResource(R.drawable.base_bg_round_card_blue);
                break;
            case "CIB":
                bank_img.setImageResource(R.drawable.cib_settle);
                rl_settle_card.setBackgroundResource(R.drawable.base_bg_round_card_blue);
                break;
            case "CMB":
                bank_img.setImageResource(R.drawable.cmb_settle);
                rl_settle_card.setBackgroundResource(R.drawable.base_bg_round_card_red);
                break;
            case "CMBC":
                bank_img.setImageResource(R.drawable.cmbc_settle);
                rl_settle_card.setBackgroundResource(R.drawable.base_bg_round_card_green);
                break;
            // These two codes also share a single style.
            case "GDB":
            case "CGB":
                bank_img.setImageResource(R.drawable.gdb_settle);
                rl_settle_card.setBackgroundResource(R.drawable.base_bg_round_card_red);
                break;
            case "SPDB":
                bank_img.setImageResource(R.drawable.spdb_settle);
                rl_settle_card.setBackgroundResource(R.drawable.base_bg_round_card_blue);
                break;
            case "CEB":
                bank_img.setImageResource(R.drawable.cebb_settle);
                rl_settle_card.setBackgroundResource(R.drawable.base_bg_round_card_orange);
                break;
            case "LZCB":
                bank_img.setImageResource(R.drawable.lzbank_settle);
                rl_settle_card.setBackgroundResource(R.drawable.base_bg_round_card_blue);
                break;
            case "HXB":
                bank_img.setImageResource(R.drawable.hxb_settle);
                rl_settle_card.setBackgroundResource(R.drawable.base_bg_round_card_red);
                break;
            case "PSBC":
                bank_img.setImageResource(R.drawable.psbc_settle);
                rl_settle_card.setBackgroundResource(R.drawable.base_bg_round_card_green);
                break;
            case "BGZ":
                bank_img.setImageResource(R.drawable.gzbk_settle);
                rl_settle_card.setBackgroundResource(R.drawable.base_bg_round_card_red);
                break;
            case "CITIB":
                bank_img.setImageResource(R.drawable.citib_settle);
                rl_settle_card.setBackgroundResource(R.drawable.base_bg_round_card_green);
                break;
            case "PAB":
                bank_img.setImageResource(R.drawable.pab_settle);
                rl_settle_card.setBackgroundResource(R.drawable.base_bg_round_card_orange);
                break;
            case "SCBL":
                bank_img.setImageResource(R.drawable.scbl_settle);
                rl_settle_card.setBackgroundResource(R.drawable.base_bg_round_card_green);
                break;
            // Any code not listed above gets the generic logo on a red card.
            default:
                bank_img.setImageResource(R.drawable.img_tongyong_settle);
                rl_settle_card.setBackgroundResource(R.drawable.base_bg_round_card_red);
                break;
        }
    }
}
