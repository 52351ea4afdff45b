/*
 * Full-screen view of a payment code, shown as a bar code plus its digits in groups of four.
 * onCreateView inflates the layout, wires the views and renders the "qrNo" argument, and a tap on
 * the screen layout goes back through the activity. showRefresh swaps the code for a refresh
 * prompt and disables the screen tap. Tapping refresh restores both and posts HandlerUtils message
 * 3921 on the default EventBus.
 */
package com.ng8.mobile.ui.scavengingpayment.mypaycode;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ng8.mobile.R;
import com.ng8.mobile.utils.HandlerUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Describe:展示条码信息
 */

public class FragmentBarCode extends BackHandledFragment implements View.OnClickListener {
    private TextView qrCodeText;
    private ImageView barCodeImage;
    private LinearLayout screenLayout;
    private TextView refreshText;
    private RelativeLayout refreshLayout;
    private LinearLayout codeLayout;

    /**
     * Read from the "qrNo" argument; it stays null when there are no arguments.
     */
    private String qrNo;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_find_barcode_info, container, false);
        initViews(view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            qrNo = bundle.getString("qrNo");
        }
        // Runs even without arguments, and showCode calls replace on its argument, so a null qrNo
        // throws NullPointerException there.
        showCode(qrNo);
        return view;
    }

    private void initViews(View view) {
        qrCodeText = (TextView) view.findViewById(R.id.tv_qr_code);
        barCodeImage = (ImageView) view.findViewById(R.id.iv_bar_code);
        screenLayout = (LinearLayout) view.findViewById(R.id.ll_screen);
        refreshText = (TextView) view.findViewById(R.id.tv_refresh);
        refreshLayout = (RelativeLayout) view.findViewById(R.id.rl_show_refresh);
        codeLayout = (LinearLayout) view.findViewById(R.id.ll_show_code);
        // The screen tap starts enabled; showRefresh turns it off and the refresh tap turns it
        // back on.
        screenLayout.setClickable(true);
        refreshText.setOnClickListener(this);
        screenLayout.setOnClickListener(this);
    }

    //    展示付款码文字（每4位一组）和条形码
    public void showCode(String msg) {
        // Existing spaces are stripped first, so a code that is already spaced gets regrouped from
        // scratch.
        StringBuilder strBsr = new StringBuilder(msg.replace(" ", ""));
        // count is the number of spaces to insert, one before each group of four after the first,
        // so a final full group adds none: 13 characters give 3, and 8 characters give 2 - 1 = 1.
        int count = strBsr.length() / 4;
        if (strBsr.length() % 4 == 0) {
            count--;
        }
        // Inserting from the right keeps the earlier indexes valid: for 13 characters spaces go in
        // at 12, 8 and 4, giving groups 4-4-4-1, and for 8 characters one space at 4 gives 4-4.
        for (int i = count; i > 0; i--) {
            strBsr.insert(i * 4, " ");
        }
        qrCodeText.setText(strBsr);
        // The bar code encodes msg exactly as passed in, not the grouped text, using d333 by d102
        // pixel sizes.
        barCodeImage.setImageBitmap(CodeBitmapUtils.createBarCodeBitmap(getActivity(), msg,
                getResources().getDimensionPixelSize(R.dimen.d333), getResources().getDimensionPixelSize(R.dimen.d102),
                false));
    }

    public void showRefresh() {
        codeLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        // Disabled so that a tap while the refresh prompt is up does not leave the screen.
        screenLayout.setClickable(false);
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
            case R.id.ll_screen:
                getActivity().onBackPressed();
                break;
            case R.id.tv_refresh:
                screenLayout.setClickable(true);
                codeLayout.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
                // FragmentMyCode and FragmentQrCode post the same message 3921 from their own
                // refresh taps.
                EventBus.getDefault().post(HandlerUtils.obtainMessage(3921));
                break;
            default:
                break;
        }
    }


    @Override
    protected boolean handleBackPressed() {
        // Returns false for any back press.
        return false;
    }
}
