/*
 * A payment-code screen showing a QR code and a bar code for the same number, the chosen bank
 * card, and a dialog for picking another card. The code from the "qrNo" argument is drawn at
 * creation, and showPayCode redraws it from a QrCodeInfo. showBankCard stores the card list and
 * shows one card's logo and label. Taps post HandlerUtils messages on the default EventBus: 3920
 * for the QR image, 3919 for the find-code text and 3921 for refresh. The fragment also acts as
 * the bank dialog's click listener and handles its close button.
 */
package com.ng8.mobile.ui.scavengingpayment.mypaycode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.ng8.mobile.R;
import com.ng8.mobile.ui.scavengingpayment.unionpayqrcode.QRCardInfoBean;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Describe:我的支付码
 */

public class FragmentMyCode extends Fragment implements View.OnClickListener {
    private ImageView barCodeImage;
    private ImageView qrCodeImage;
    private TextView findPayCodeText;
    private LinearLayout bankChooseLayout;
    private TextView bankNameText;
    private ImageView bankIcon;
    /**
     * Holds the last list given to showBankCard; it is null until then, and the bank-choose tap
     * does nothing while it is null.
     */
    private ArrayList<QRCardInfoBean> cardList;
    /**
     * Built on the first bank-choose tap and reused while the card list stays equal to
     * dialogCards.
     */
    private BankCardDialog bankDialog;
    /** The cards the dialog was built with; a different list makes the next open rebuild it. */
    private ArrayList<QRCardInfoBean> dialogCards;
    private TextView refreshText;
    private LinearLayout codeLayout;
    private RelativeLayout refreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scan_pay_my_pay_code, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        barCodeImage = (ImageView) view.findViewById(R.id.iv_bar_code);
        qrCodeImage = (ImageView) view.findViewById(R.id.iv_qr_code);
        findPayCodeText = (TextView) view.findViewById(R.id.tv_find_pay_code);
        bankChooseLayout = (LinearLayout) view.findViewById(R.id.ll_bank_choose);
        bankNameText = (TextView) view.findViewById(R.id.tv_bank_name);
        bankIcon = (ImageView) view.findViewById(R.id.iv_bank_icon);
        refreshText = (TextView) view.findViewById(R.id.tv_refresh);
        codeLayout = (LinearLayout) view.findViewById(R.id.ll_show_code);
        refreshLayout = (RelativeLayout) view.findViewById(R.id.rl_show_refresh);
        qrCodeImage.setOnClickListener(this);
        bankChooseLayout.setOnClickListener(this);
        findPayCodeText.setOnClickListener(this);
        refreshText.setOnClickListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String text = bundle.getString("qrNo");
            // Drawn only when arguments exist; a missing "qrNo" key still passes null to
            // renderCode.
            renderCode(text);
        }
    }

    public void showBankCard(ArrayList<QRCardInfoBean> cardInfos, int selectedCardIndex) {
        this.cardList = cardInfos;
        // An open picker is closed, and the next bank-choose tap rebuilds it if the new list
        // differs.
        if (bankDialog != null && bankDialog.isShowing()) {
            bankDialog.dismiss();
        }
        // selectedCardIndex must lie within cardInfos, or get throws IndexOutOfBoundsException.
        QRCardInfoBean bankCard = cardInfos.get(selectedCardIndex);
        // cardAttr "01" gets the savings-card label and any other value the credit-card label;
        // AdptPayBankList reads the same field and value.
        String cardTag = "01".equals(bankCard.cardAttr) ? "储蓄卡" : "信用卡";
        CommonUtils.setBankLogo(bankIcon, bankCard.issuer);
        // The label joins the short name, the card-type tag and the account number in parentheses,
        // with no separators.
        bankNameText.setText(bankCard.shorName + cardTag + "(" + bankCard.accNo + ")");
    }

    public void showPayCode(QrCodeInfo qrCodeInfo) {
        // Shows the code again in case showRefresh had hidden it.
        codeLayout.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        renderCode(qrCodeInfo.getQrNo());
    }

    //    展示付款二维码和条形码
    private void renderCode(String msg) {
        try {
            // The QR image is square at the d155 pixel size; the bar code below it uses d316 by
            // d102.
            Bitmap qrBitmap = CodeBitmapUtils.createQrCodeBitmap(msg, getResources().getDimensionPixelSize(R.dimen.d155));
            qrCodeImage.setImageBitmap(qrBitmap);
            barCodeImage.setImageBitmap(CodeBitmapUtils.createBarCodeBitmap(getActivity(), msg,
                    getResources().getDimensionPixelSize(R.dimen.d316), getResources().getDimensionPixelSize(R.dimen.d102),
                    false));
        } catch (WriterException e) {
            // On a WriterException the trace is printed and the images keep what they showed
            // before; a failure on the QR step also skips the bar code after it.
            e.printStackTrace();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // This id belongs to the bank dialog, which receives this fragment as its click
            // listener when it is built.
            case R.id.iv_close_dialog:
                if (bankDialog != null && bankDialog.isShowing()) {
                    bankDialog.dismiss();
                }
                break;
            case R.id.iv_qr_code:
                EventBus.getDefault().post(HandlerUtils.obtainMessage(3920));
                break;
            case R.id.ll_bank_choose:
                // Does nothing until showBankCard has supplied a non-empty list.
                if (cardList != null && cardList.size() > 0) {
                    // The dialog is built from the current list, and built again once showBankCard
                    // has given another list; a pick keeps it, with its tick.
                    if (bankDialog == null || !cardList.equals(dialogCards)) {
                        // The copy means an in-place change to cardList also counts as a different
                        // list; ArrayList.equals compares the elements one by one through their
                        // equals.
                        dialogCards = new ArrayList<>(cardList);
                        // The dialog is given cardList itself, while the copy is kept only for the
                        // comparison.
                        bankDialog = new BankCardDialog(getActivity(), cardList, true);
                        bankDialog.setClickListener(this);
                    }
                    if (bankDialog != null && !bankDialog.isShowing()) {
                        bankDialog.show();
                    }
                }
                break;
            case R.id.tv_find_pay_code:
                EventBus.getDefault().post(HandlerUtils.obtainMessage(3919));
                break;
            case R.id.tv_refresh:
                codeLayout.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
                EventBus.getDefault().post(HandlerUtils.obtainMessage(3921));
                break;
            default:
                break;
        }
    }

    /**
     * Hides the code and shows the refresh prompt; showPayCode or the refresh tap reverses this.
     */
    public void showRefresh() {
        codeLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
    }

}
