/*
 * Pages through a user's settlement cards in a ViewPager, one card view per page. instantiateItem
 * inflates a fresh card layout for each page and adds it to the container. It then fills in the
 * bank name, a fixed card-type label and a number ending in the card's last four characters, and
 * setBankImage picks the logo and background from the issuer code. The inflated view is itself the
 * page key, which is why isViewFromObject compares by identity and destroyItem removes that same
 * view. No page view is recycled.
 */
package com.bramelin.mobile.adptr;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramelin.mobile.R;
import com.ng8.okhttp.responseBean.MySettleCardBean;

import java.util.ArrayList;

public class AdptSettleCard extends PagerAdapter {
    /**
     * Read on every getCount and instantiateItem call; it must be non-null, since getCount calls
     * size() on it directly.
     */
    private ArrayList<MySettleCardBean> mDataList;
    private Context mContext;

    public AdptSettleCard(Context mContext, ArrayList<MySettleCardBean> mDataList){
        this.mDataList = mDataList;
        this.mContext = mContext;
    }
    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches because instantiateItem returns the very view it added to the container.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Undoes the addView done in instantiateItem; the object is that page's root view.
        container.removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with no parent and then added by hand, because PagerAdapter leaves adding page
        // views to the adapter.
        View inflate = View.inflate(mContext, R.layout.settle_card_item_red_bg, null);
        container.addView(inflate);
        RelativeLayout rl_setted_card = (RelativeLayout) inflate.findViewById(R.id.rl_settle_card);
        TextView cardNumber = (TextView) inflate.findViewById(R.id.tv_card_no);
        TextView bankName = (TextView) inflate.findViewById(R.id.tv_bank_name);
        TextView cardtype = (TextView) inflate.findViewById(R.id.tv_card_type);
        ImageView bankImage = (ImageView) inflate.findViewById(R.id.iv_bank_img);
        MySettleCardBean settavedCard = mDataList.get(position);
        bankName.setText(settavedCard.getBankName());
        // Every card gets the same fixed type label, whatever the bean holds.
        cardtype.setText("储蓄卡");
        String cardNO = settavedCard.getCardNo();
        // Takes the final four characters, so "1234567890" gives "7890". The number must be
        // non-null and at least four characters long; a shorter one makes substring throw
        // StringIndexOutOfBoundsException.
        String lastFourNO = cardNO.substring(cardNO.length()-4, cardNO.length());
        // The text is the R.string.ui_bindcard_points prefix followed by those four characters.
        cardNumber.setText(mContext.getResources().getString(R.string.ui_bindcard_points) + lastFourNO);
        setBankImage(bankImage,rl_setted_card,settavedCard.getIssuer());


        return inflate;
    }

    /**
     * Matches the issuer code exactly and case-sensitively. Each listed code sets a bank-specific
     * logo and one of four round-card backgrounds (green, blue, red or orange), and any other code
     * falls to the default. The issuer must not be null, since a switch on a null String throws
     * NullPointerException.
     */
    private void setBankImage(ImageView bankImage, RelativeLayout rl_setted_card, String issuer) {
        switch (issuer) {
            case "ABC":
                bankImage.setImageResource(R.drawable.abc_settle);
                rl_setted_card.setBackgroundResource(R.drawable.base_bg_round_card_green);
                break;

            case "BCM":
                bankImage.setImageResource(R.drawable.bcom_settle);
                rl_setted_card.setBackgroundResource(R.drawable.base_bg_round_card_blue);
                break;
            case "BOB":
                bankImage.setImageResource(R.drawable.bob_settle);
                rl_setted_card.setBackgroundResource(R.drawable.base_bg_round_card_red);
                break;
            case "BOC":
                bankImage.setImageResource(R.drawable.boc_settle);
                rl_setted_card.setBackgroundResource(R.drawable.base_bg_round_card_red);
                break;
            case "CCB":
                bankImage.setImageResource(R.drawable.ccb_settle);
                rl_setted_card.setBackgroundResource(R.drawable.base_bg_round_card_blue);
                break;
            case "CEB":
                bankImage.setImageResource(R.drawable.cebb_settle);
                rl_setted_card.setBackgroundResource(R.drawable.base_bg_round_card_orange);
                break;
            case "CIB":
                bankImage.setImageResource(R.drawable.cib_settle);
                rl_setted_card.setBackgroundResource(R.drawable.base_bg_round_card_blue);
                break;
            case "CMB":
                bankImage.setImageResource(R.drawable.cmb_settle);
                rl_setted_card.setBackgroundResource(R.drawable.base_bg_round_card_red);
                break;
            case "CMBC":
                bankImage.setImageResource(R.drawable.cmbc_settle);
                rl_setted_card.setBackgroundResource(R.drawable.base_bg_round_card_green);
                break;
            // These two codes fall through to one shared logo and background.
            case "CNCB":
            case "CITIC":
                bankImage.setImageResource(R.drawable.ecitic_settle);
                rl_setted_card.setBackgroundResource(R.drawable.base_bg_round_card_red);
                break;
            case "CITIB":
                bankImage.setImageResource(R.drawable.citib_settle);
                rl_setted_card.setBackgroundResource(R.drawable.base_bg_round_card_green);
                break;
            case "SCBL":
                bankImage.setImageResource(R.drawable.scbl_settle);
                rl_setted_card.setBackgroundResource(R.drawable.base_bg_round_card_green);
                break;
            // These two codes are likewise treated as the same bank.
            case "CGB":
            case "GDB":
                bankImage.setImageResource(R.drawable.gdb_settle);
                rl_setted_card.setBackgroundResource(R.drawable.base_bg_round_card_red);
                break;
            case "BGZ":
                bankImage.setImageResource(R.drawable.gzbk_settle);
                rl_setted_card.setBackgroundResource(R.drawable.base_bg_round_card_red);
                break;
            case "HXB":
                bankImage.setImageResource(R.drawable.hxb_settle);
                rl_setted_card.setBackgroundResource(R.drawable.base_bg_round_card_red);
                break;
            case "ICBC":
                bankImage.setImageResource(R.drawable.icbc_settle);
                rl_setted_card.setBackgroundResource(R.drawable.base_bg_round_card_red);
                break;
            case "LZCB":
                bankImage.setImageResource(R.drawable.lzbank_settle);
                rl_setted_card.setBackgroundResource(R.drawable.base_bg_round_card_blue);
                break;
            case "PAB":
                bankImage.setImageResource(R.drawable.pab_settle);
                rl_setted_card.setBackgroundResource(R.drawable.base_bg_round_card_orange);
                break;
            case "PSBC":
                bankImage.setImageResource(R.drawable.psbc_settle);
                rl_setted_card.setBackgroundResource(R.drawable.base_bg_round_card_green);
                break;
            case "BOS":
                bankImage.setImageResource(R.drawable.shbank_settle);
                rl_setted_card.setBackgroundResource(R.drawable.base_bg_round_card_blue);
                break;
            case "SPDB":
                bankImage.setImageResource(R.drawable.spdb_settle);
                rl_setted_card.setBackgroundResource(R.drawable.base_bg_round_card_blue);
                break;
            // Any unlisted code, including an empty one, gets the generic logo on the red
            // background.
            default:
                bankImage.setImageResource(R.drawable.img_tongyong_settle);
                rl_setted_card.setBackgroundResource(R.drawable.base_bg_round_card_red);
                break;
        }
    }
}
