/*
 * Displays one settlement bank card as a fragment page. The card bean and an index arrive in the
 * arguments bundle, and the layout is inflated in onCreateView. Once the host activity exists,
 * onActivityCreated fills the views. The issuer code picks the bank icon and the card background
 * in two switches: the first maps the code to an integer, the second maps the integer to
 * drawables. The card number is shown masked, with only its last four characters, and lifecycle
 * and visibility callbacks are forwarded to the GrowingIO VdsAgent.
 */
package com.bramelin.mobile.ui.uimine;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvito.base.A;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;
import com.ng8.okhttp.responseBean.MySettleCardBean;

@Instrumented
public class BindCardFragment extends Fragment {

    /**
     * Read from the "cardbean" argument in onCreateView and used throughout initView, so that
     * argument must be present and hold a MySettleCardBean.
     */
    private MySettleCardBean mCardBean;
    private Activity activity;
    private ImageView mBankImg;
    private TextView  mBankName;
    private TextView  mCardNo;
    private TextView  mCardType;
    /**
     * Root container whose background drawable is chosen from the issuer code.
     */
    private RelativeLayout mSettleCard;
    /**
     * Set from the "num" argument; getInt gives 0 when that key is absent.
     */
    private int mNum;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // getArguments() must be non-null and contain "cardbean". A missing entry yields null, and
        // the toString call that follows then throws NullPointerException.
        mCardBean = (MySettleCardBean) getArguments().getSerializable("cardbean");
        A.e("========mCardBean========"+mCardBean.toString());
        mNum = getArguments().getInt("num");
        A.e("mNum---"+mNum);
        return inflater.inflate(R.layout.settle_card_item_red_bg, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = this.getActivity();
        // Views are looked up here rather than in onCreateView because getView() only returns the
        // inflated root after onCreateView has returned it.
        initView();
    }

    private void initView() {
        mBankImg = (ImageView) getView().findViewById(R.id.iv_bank_img);
        mBankName = (TextView) getView().findViewById(R.id.tv_bank_name);
        mCardNo = (TextView) getView().findViewById(R.id.tv_card_no);
        mCardType = (TextView) getView().findViewById(R.id.tv_card_type);
        mSettleCard = (RelativeLayout) getView().findViewById(R.id.rl_settle_card);
        mBankName.setText(mCardBean.getBankName());
        String cardno = mCardBean.getCardNo();
        // Shows a prefix string followed by the last four characters, so "1234567890123456"
        // becomes the prefix plus "3456". The number must be non-null and at least four characters
        // long, or substring throws StringIndexOutOfBoundsException.
        mCardNo.setText(getResources().getString(R.string.ui_bindcard_points) + cardno.substring(cardno.length() - 4,cardno.length()));
        // The type label is always the same string resource, whatever the card or issuer.
        mCardType.setText(getResources().getString(R.string.ui_bindcard_depositcard));
        A.e("cardno==========" + cardno.substring(cardno.length() - 4, cardno.length()));
        A.e("mCardBean.getIssuer()=========="+mCardBean.getIssuer());
        A.e("mCardBean.getBankName()=========="+mCardBean.getBankName());
        // Intermediate code that ties an issuer string to a drawable pair, with -1 for an unknown
        // issuer. The numbers do not follow case order: "BOS" maps to 21 and "CGB" to 13. Matching
        // is exact and case-sensitive, and a null issuer makes the String switch throw
        // NullPointerException.
        int isSwitch = 0;
        // 按发卡行代码选择银行图标和卡片背景
        switch (mCardBean.getIssuer()) {
            case "ABC" :
                isSwitch = 0;
                break;
            case "BCM" :
                isSwitch = 1;
                break;
            case "BOB" :
                isSwitch = 2;
                break;
            case "BOC" :
                isSwitch = 3;
                break;
            case "BOS" :
                isSwitch = 21;
                break;
            case "CCB" :
                isSwitch = 4;
                break;
            case "CEB" :
                isSwitch = 5;
                break;
            case "CGB" :
                isSwitch = 13;
                break;
            case "CIB" :
                isSwitch = 6;
                break;
            case "CMB" :
                isSwitch = 7;
                break;
            case "CMBC":
                isSwitch = 8;
                break;
            case "CNCB":
                isSwitch = 9;
                break;
            case "CITIC":
                isSwitch = 10;
                break;
            case "CITIB":
                isSwitch = 11;
                break;
            case "SCBL":
                isSwitch = 12;
                break;
            case "GDB":
                isSwitch = 14;
                break;
            case "BGZ":
                isSwitch = 15;
                break;
            case "HXB":
                isSwitch = 16;
                break;
            case "ICBC":
                isSwitch = 17;
                break;
            case "LZCB":
                isSwitch = 18;
                break;
            case "PAB":
                isSwitch = 19;
                break;
            case "PSBC":
                isSwitch = 20;
                break;
            case "SPDB":
                isSwitch = 22;
                break;
            // Any code not listed, including a lowercase form of a listed one, ends up as -1.
            default:
                isSwitch = -1;
                break;

        }

        // Second step: turns the intermediate code into an icon and a background colour.
        switch (isSwitch) {
            case 0:
                mBankImg.setImageResource(R.drawable.abc_settle);
                mSettleCard.setBackgroundResource(R.drawable.base_bg_round_card_green);
                break;
            case 1:
                mBankImg.setImageResource(R.drawable.bcom_settle);
                mSettleCard.setBackgroundResource(R.drawable.base_bg_round_card_blue);
                break;
            case 2:
                mBankImg.setImageResource(R.drawable.bob_settle);
                mSettleCard.setBackgroundResource(R.drawable.base_bg_round_card_red);
                break;
            case 3:
                mBankImg.setImageResource(R.drawable.boc_settle);
                mSettleCard.setBackgroundResource(R.drawable.base_bg_round_card_red);
                break;
            case 4:
                mBankImg.setImageResource(R.drawable.ccb_settle);
                mSettleCard.setBackgroundResource(R.drawable.base_bg_round_card_blue);
                break;
            case 5:
                mBankImg.setImageResource(R.drawable.cebb_settle);
                mSettleCard.setBackgroundResource(R.drawable.base_bg_round_card_orange);
                break;
            case 6:
                mBankImg.setImageResource(R.drawable.cib_settle);
                mSettleCard.setBackgroundResource(R.drawable.base_bg_round_card_blue);
                break;
            case 7:
                mBankImg.setImageResource(R.drawable.cmb_settle);
                mSettleCard.setBackgroundResource(R.drawable.base_bg_round_card_red);
                break;
            case 8:
                mBankImg.setImageResource(R.drawable.cmbc_settle);
                mSettleCard.setBackgroundResource(R.drawable.base_bg_round_card_green);
                break;
            // Codes 9 and 10, from "CNCB" and "CITIC", share one icon and a red background.
            case 9:
            case 10:
                mBankImg.setImageResource(R.drawable.ecitic_settle);
                mSettleCard.setBackgroundResource(R.drawable.base_bg_round_card_red);
                break;
            case 11:
                mBankImg.setImageResource(R.drawable.citib_settle);
                mSettleCard.setBackgroundResource(R.drawable.base_bg_round_card_green);
                break;
            case 12:
                mBankImg.setImageResource(R.drawable.scbl_settle);
                mSettleCard.setBackgroundResource(R.drawable.base_bg_round_card_green);
                break;
            // Codes 13 and 14, from "CGB" and "GDB", share the same icon and red background.
            case 13:
            case 14:
                mBankImg.setImageResource(R.drawable.gdb_settle);
                mSettleCard.setBackgroundResource(R.drawable.base_bg_round_card_red);
                break;
            case 15:
                mBankImg.setImageResource(R.drawable.gzbk_settle);
                mSettleCard.setBackgroundResource(R.drawable.base_bg_round_card_red);
                break;
            case 16:
                mBankImg.setImageResource(R.drawable.hxb_settle);
                mSettleCard.setBackgroundResource(R.drawable.base_bg_round_card_red);
                break;
            case 17:
                mBankImg.setImageResource(R.drawable.icbc_settle);
                mSettleCard.setBackgroundResource(R.drawable.base_bg_round_card_red);
                break;
            case 18:
                mBankImg.setImageResource(R.drawable.lzbank_settle);
                mSettleCard.setBackgroundResource(R.drawable.base_bg_round_card_blue);
                break;
            case 19:
                mBankImg.setImageResource(R.drawable.pab_settle);
                mSettleCard.setBackgroundResource(R.drawable.base_bg_round_card_orange);
                break;
            case 20:
                mBankImg.setImageResource(R.drawable.psbc_settle);
                mSettleCard.setBackgroundResource(R.drawable.base_bg_round_card_green);
                break;
            case 21:
                mBankImg.setImageResource(R.drawable.shbank_settle);
                mSettleCard.setBackgroundResource(R.drawable.base_bg_round_card_blue);
                break;
            case 22:
                mBankImg.setImageResource(R.drawable.spdb_settle);
                mSettleCard.setBackgroundResource(R.drawable.base_bg_round_card_blue);
                break;
            // Unknown issuers (-1) get the generic icon on the red background.
            default:
                mBankImg.setImageResource(R.drawable.img_tongyong_settle);
                mSettleCard.setBackgroundResource(R.drawable.base_bg_round_card_red);
                break;
        }

    }


    @Override
    public void onPause() {
        // The agent is notified before super.onPause; the other forwards below run after their
        // super call.
        VdsAgent.onFragmentPause(this);
        super.onPause();
    }


    public static void setData() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }
    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
