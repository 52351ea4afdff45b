/*
 * Shows a payment number passed in the "qrNo" argument both as digits grouped by four and as a
 * barcode image. Tapping the screen area sends the activity a back press; setTimeOut swaps the
 * code for a refresh hint, and tapping refresh restores the code view and posts message 3921 on
 * the default EventBus, after which setQrCode can be called again with a new number.
 */
package com.bramelin.mobile.ui.scavengingpayment.mypaycode;

import com.ng8.mobile.ui.scavengingpayment.mypaycode.CodeBitmapUtils;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;
import com.ng8.mobile.utils.HandlerUtils;

import org.greenrobot.eventbus.EventBus;

public class FragmentBarCode extends BackHandledFragment  implements View.OnClickListener {
    private TextView mTvQrCode;
    private ImageView mIvBarCode;
    private LinearLayout mLlScreen;
    private TextView mTvRefresh;
    private RelativeLayout mRlRefreshHint;
    private LinearLayout mLlShowCode;
    /**
     * Read from the arguments in onCreateView; it has to be present, because setQrCode calls
     * replace on it and would throw NullPointerException on null.
     */
    private String qrNo;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_find_barcode_info, container, false);
        // Views are looked up before setQrCode, which writes into them.
        initView(view);
        Bundle arguments = getArguments();
        if (arguments != null) {
            qrNo = arguments.getString("qrNo");
        }
        setQrCode(qrNo);
        return view;
    }


    private void initView(View view) {
        mTvQrCode = (TextView) view.findViewById(R.id.tv_qr_code);
        mIvBarCode = (ImageView) view.findViewById(R.id.iv_bar_code);
        mLlScreen = (LinearLayout) view.findViewById(R.id.ll_screen);
        mTvRefresh = (TextView) view.findViewById(R.id.tv_refresh);
        mRlRefreshHint = (RelativeLayout) view.findViewById(R.id.rl_show_refresh);
        mLlShowCode = (LinearLayout) view.findViewById(R.id.ll_show_code);
        mLlScreen.setClickable(true);
        mTvRefresh.setOnClickListener(this);
        mLlScreen.setOnClickListener(this);

    }

    public void setQrCode(String qr) {
        // Spaces are removed only for the display text; the barcode below is built from qr as
        // given.
        String code = qr.replace(" ", "");
        StringBuilder stringBuilderNew = new StringBuilder(code);
        // Spaces go after each full group of four except at the very end: 10 digits give groups 2
        // and rest 2, so inserts at 8 and 4 give "1234 5678 90"; 8 digits give groups 1 after the
        // decrement and "1234 5678" with no trailing space.
        int groups = code.length() / 4;
        int rest = code.length() % 4;
        if (rest == 0) {
            groups--;
        }
        // 每4位插入一个空格
        for (int i = groups; i > 0; i--) {
            stringBuilderNew = stringBuilderNew.insert(i * 4, " ");
        }
        mTvQrCode.setText(stringBuilderNew);
        //创建条形码
        mIvBarCode.setImageBitmap(CodeBitmapUtils.createBarCodeBitmap(getActivity(), qr, getResources().getDimensionPixelSize(R.dimen.d333),
                getResources().getDimensionPixelSize(R.dimen.d102), false));
    }

    /**
     * Making the screen area unclickable stops a tap from leaving while only the refresh hint
     * shows.
     */
    public void setTimeOut() {
        mLlShowCode.setVisibility(View.GONE);
        mRlRefreshHint.setVisibility(View.VISIBLE);
        mLlScreen.setClickable(false);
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
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ll_screen:
                getActivity().onBackPressed();
                break;
            case R.id.tv_refresh:
                //调用刷新逻辑
                mLlScreen.setClickable(true);
                mLlShowCode.setVisibility(View.VISIBLE);
                mRlRefreshHint.setVisibility(View.GONE);
                EventBus.getDefault().post(HandlerUtils.obtainMessage(3921));
                break;
        }
    }

    @Override
    protected boolean onBackPressed() {
        // Always false; this fragment does no back handling of its own.
        return false;
    }
}
