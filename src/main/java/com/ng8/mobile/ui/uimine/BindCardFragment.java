/*
 * Shows one bound settlement card. It reads the card record and a number from the fragment
 * arguments and inflates the card layout; once the host activity exists, it fills in the bank
 * name, a masked card number and the deposit card label. The card's issuer code is first turned
 * into an index, and the index then picks the bank logo and the card background, with a generic
 * logo on red for any code not listed. onCreateView must run before onActivityCreated, because
 * bindData reads the stored card bean and the created view.
 */
package com.ng8.mobile.ui.uimine;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvito.base.AppLog;
import com.ng8.mobile.R;
import com.ng8.okhttp.responseBean.MySettleCardBean;

public class BindCardFragment extends Fragment {
    private Activity activity;

    private ImageView bankIconView;

    private TextView bankNameView;

    private TextView cardNoView;

    private TextView cardTypeView;

    private RelativeLayout cardLayout;

    /**
     * Card record passed in under the key "cardbean"; every value shown on the card comes from it.
     */
    private MySettleCardBean cardBean;
    private int cardNum;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must be set before the fragment is shown and must hold a serializable card
        // bean; if the bean is missing, the toString call in the log line below throws.
        cardBean = (MySettleCardBean) getArguments().getSerializable("cardbean");
        AppLog.logVerbose("========mCardBean========" + cardBean.toString());
        cardNum =  getArguments().getInt("num");
        AppLog.logVerbose("mNum---" + cardNum);
        // Inflated without a parent; the returned view becomes getView() once the fragment
        // attaches it.
        View view = inflater.inflate(R.layout.settle_card_item_red_bg, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // Runs after onCreateView, so getView() and cardBean are both available inside bindData.
        bindData();
    }
    /**
     * Looks up the card widgets in the fragment's view, writes the text fields, then sets the logo
     * and background from the issuer code.
     */
    private void bindData() {
        bankIconView = (ImageView) getView().findViewById(R.id.iv_bank_img);
        bankNameView = (TextView) getView().findViewById(R.id.tv_bank_name);
        cardNoView = (TextView) getView().findViewById(R.id.tv_card_no);
        cardTypeView = (TextView) getView().findViewById(R.id.tv_card_type);
        cardLayout = (RelativeLayout) getView().findViewById(R.id.rl_settle_card);


        bankNameView.setText(cardBean.getBankName());
        String cardNo = cardBean.getCardNo();
        // Shows a masked prefix from resources followed by the last four digits. For card number
        // 6222021234567890, the substring starts at 16 minus 4 and gives 7890. A card number
        // shorter than four characters makes substring throw.
        cardNoView.setText(getResources().getString(R.string.ui_bindcard_points)
                + cardNo.substring(cardNo.length() - 4, cardNo.length()));
        // The type label is always the deposit card string, whatever the card bean holds.
        cardTypeView.setText(getResources().getString(R.string.ui_bindcard_depositcard));
        AppLog.logVerbose("cardno==========" + cardNo.substring(cardNo.length() - 4));

        AppLog.logVerbose("mCardBean.getIssuer()==========" + cardBean.getIssuer());
        AppLog.logVerbose("mCardBean.getBankName()==========" + cardBean.getBankName());
        //设置不同银行卡的银行logo,背景颜色
        int index = -1;
        // A String switch compares with equals and throws on a null value, so the card bean must
        // carry an issuer.
        switch (cardBean.getIssuer()) {
            case "ABC":
                index = 0;
                break;
            case "BCM":
                index = 1;
                break;
            case "BOB":
                index = 2;
                break;
            case "BOC":
                index = 3;
                break;
            case "CCB":
                index = 4;
                break;
            case "CEB":
                index = 5;
                break;
            case "CIB":
                index = 6;
                break;
            case "CMB":
                index = 7;
                break;
            case "CMBC"://民生
                index = 8;
                break;
            case "CNCB"://中信
                index = 9;
                break;
            // CNCB and CITIC get separate indices here but share one logo and one background in
            // the second switch.
            case "CITIC"://中信
                index = 10;
                break;
            case "CITIB"://花旗
                index = 11;
                break;
            case "SCBL"://渣打
                index = 12;
                break;
            case "CGB"://广发
                index = 13;
                break;
            case "GDB"://广东
                index = 14;
                break;
            case "BGZ"://广州
                index = 15;
                break;
            case "HXB"://华夏
                index = 16;
                break;
            case "ICBC"://工行
                index = 17;
                break;
            case "LZCB"://兰州
                index = 18;
                break;
            case "PAB"://平安
                index = 19;
                break;
            case "PSBC"://邮政
                index = 20;
                break;
            case "BOS"://上海
                index = 21;
                break;
            case "SPDB"://上海浦发
                index = 22;
                break;
        }
        // Each index sets a logo drawable and one of four background colours; indices 9 and 10
        // share a branch, as do 13 and 14.
        switch (index) {
            case 0://农行
                bankIconView.setImageResource(R.drawable.abc_settle);
                cardLayout.setBackgroundResource(R.drawable.base_bg_round_card_green);
                break;
            case 1://交行
                bankIconView.setImageResource(R.drawable.bcom_settle);
                cardLayout.setBackgroundResource(R.drawable.base_bg_round_card_blue);
                break;
            case 2://北京银行
                bankIconView.setImageResource(R.drawable.bob_settle);
                cardLayout.setBackgroundResource(R.drawable.base_bg_round_card_red);
                break;
            case 3://中国银行
                bankIconView.setImageResource(R.drawable.boc_settle);
                cardLayout.setBackgroundResource(R.drawable.base_bg_round_card_red);
                break;
            case 4://建行
                bankIconView.setImageResource(R.drawable.ccb_settle);
                cardLayout.setBackgroundResource(R.drawable.base_bg_round_card_blue);
                break;
            case 5://光大银行
                bankIconView.setImageResource(R.drawable.cebb_settle);
                cardLayout.setBackgroundResource(R.drawable.base_bg_round_card_orange);
                break;
            case 6://兴业
                bankIconView.setImageResource(R.drawable.cib_settle);
                cardLayout.setBackgroundResource(R.drawable.base_bg_round_card_blue);
                break;
            case 7://招商
                bankIconView.setImageResource(R.drawable.cmb_settle);
                cardLayout.setBackgroundResource(R.drawable.base_bg_round_card_red);
                break;
            case 8://民生
                bankIconView.setImageResource(R.drawable.cmbc_settle);
                cardLayout.setBackgroundResource(R.drawable.base_bg_round_card_green);
                break;
            // Both issuer codes that reach this branch end up with the same ecitic logo and a red
            // background.
            case 9://中信
            case 10://中信
                bankIconView.setImageResource(R.drawable.ecitic_settle);
                cardLayout.setBackgroundResource(R.drawable.base_bg_round_card_red);
                break;
            case 11://花旗
                bankIconView.setImageResource(R.drawable.citib_settle);
                cardLayout.setBackgroundResource(R.drawable.base_bg_round_card_green);
                break;
            case 12://渣打
                bankIconView.setImageResource(R.drawable.scbl_settle);
                cardLayout.setBackgroundResource(R.drawable.base_bg_round_card_green);
                break;
            // CGB and GDB both use the gdb logo and a red background.
            case 13://广发
            case 14://广东
                bankIconView.setImageResource(R.drawable.gdb_settle);
                cardLayout.setBackgroundResource(R.drawable.base_bg_round_card_red);
                break;
            case 15://广州
                bankIconView.setImageResource(R.drawable.gzbk_settle);
                cardLayout.setBackgroundResource(R.drawable.base_bg_round_card_red);
                break;
            case 16://华夏
                bankIconView.setImageResource(R.drawable.hxb_settle);
                cardLayout.setBackgroundResource(R.drawable.base_bg_round_card_red);
                break;
            case 17://工行
                bankIconView.setImageResource(R.drawable.icbc_settle);
                cardLayout.setBackgroundResource(R.drawable.base_bg_round_card_red);
                break;
            case 18://兰州
                bankIconView.setImageResource(R.drawable.lzbank_settle);
                cardLayout.setBackgroundResource(R.drawable.base_bg_round_card_blue);
                break;
            case 19://平安
                bankIconView.setImageResource(R.drawable.pab_settle);
                cardLayout.setBackgroundResource(R.drawable.base_bg_round_card_orange);
                break;
            case 20://邮政
                bankIconView.setImageResource(R.drawable.psbc_settle);
                cardLayout.setBackgroundResource(R.drawable.base_bg_round_card_green);
                break;
            case 21://上海
                bankIconView.setImageResource(R.drawable.shbank_settle);
                cardLayout.setBackgroundResource(R.drawable.base_bg_round_card_blue);
                break;
            case 22://上海浦发
                bankIconView.setImageResource(R.drawable.spdb_settle);
                cardLayout.setBackgroundResource(R.drawable.base_bg_round_card_blue);
                break;
            // Reached for index -1, meaning any issuer code not listed in the first switch; shows
            // the generic logo on a red background.
            default:
                bankIconView.setImageResource(R.drawable.img_tongyong_settle);
                cardLayout.setBackgroundResource(R.drawable.base_bg_round_card_red);
                break;
        }
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    public static void reset() {
    }
}
