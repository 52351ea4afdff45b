/*
 * Shows a single enlarged QR code for the "qrNo" argument on a screen area that, when tapped,
 * sends the activity back. Its refresh flow mirrors FragmentMyCode: setTimeOut swaps the code for
 * a refresh hint, and tv_refresh swaps it back and posts a message on the EventBus. Drawing a new
 * code from outside goes through setQrCode, which works only after onCreateView has set up the
 * views.
 */
package com.bramelin.mobile.ui.scavengingpayment.mypaycode;

import com.ng8.mobile.ui.scavengingpayment.mypaycode.CodeBitmapUtils;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;
import com.ng8.mobile.utils.HandlerUtils;

import org.greenrobot.eventbus.EventBus;

public class FragmentQrCode extends BackHandledFragment implements View.OnClickListener {
    private ImageView mIvQrCode;
    /**
     * Stays null when the fragment has no arguments; setQrCode is still called with it.
     */
    private String qrNo;
    private RelativeLayout mRlScreen;
    private TextView mTvRefresh;
    private RelativeLayout mRlRefreshHint;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_find_qrcode_info, container, false);
        initView(view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            qrNo = bundle.getString("qrNo");
        }
        // Must come after initView, because setQrCode writes into mIvQrCode.
        setQrCode(qrNo);
        return view;
    }

    private void initView(View view) {
        mIvQrCode = (ImageView) view.findViewById(R.id.iv_qr_code);
        mRlScreen = (RelativeLayout) view.findViewById(R.id.rl_screen);
        mRlScreen.setOnClickListener(this);
        mTvRefresh = (TextView) view.findViewById(R.id.tv_refresh);
        mRlRefreshHint = (RelativeLayout) view.findViewById(R.id.rl_show_refresh);

        mTvRefresh.setOnClickListener(this);
    }

    /**
     * Draws a square of d186 pixels. On WriterException the trace is printed and the previous
     * bitmap stays.
     */
    public void setQrCode(String qrNo){
        try {
            Bitmap qrCode = CodeBitmapUtils.createQrCodeBitmap(qrNo, getResources().getDimensionPixelSize(R.dimen.d186));
            mIvQrCode.setImageBitmap(qrCode);
        } catch (WriterException e) {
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
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.rl_screen:
                // Closing is handed to the activity's own back handling rather than done here.
                getActivity().onBackPressed();
                break;
            case R.id.tv_refresh:
                // Shows the code area again at once, but it keeps the old image until setQrCode is
                // called with a new value.
                mRlScreen.setVisibility(View.VISIBLE);
                mRlRefreshHint.setVisibility(View.GONE);
                EventBus.getDefault().post(HandlerUtils.obtainMessage(3921));
                break;
        }
    }

    @Override
    protected boolean onBackPressed() {
        // Returns false in every case.
        return false;
    }

    /**
     * Hides the whole screen area, code included, and shows the refresh hint until tv_refresh is
     * tapped.
     */
    public void setTimeOut() {
        mRlScreen.setVisibility(View.GONE);
        mRlRefreshHint.setVisibility(View.VISIBLE);
    }
}
