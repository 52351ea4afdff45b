/*
 * Full-screen view of a payment QR code built from the "qrNo" argument. A tap on the screen layout
 * goes back through the activity. showRefresh hides that layout and shows a refresh prompt.
 * Tapping refresh brings the layout back and posts HandlerUtils message 3921 on the default
 * EventBus.
 */
package com.ng8.mobile.ui.scavengingpayment.mypaycode;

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
import com.ng8.mobile.R;
import com.ng8.mobile.utils.HandlerUtils;

import org.greenrobot.eventbus.EventBus;

public class FragmentQrCode extends BackHandledFragment implements View.OnClickListener {
    private ImageView qrCodeImage;
    private RelativeLayout screenLayout;
    private TextView refreshText;
    private RelativeLayout refreshLayout;

    /**
     * Null when there are no arguments or no "qrNo" key, and it is still passed to showQrCode.
     */
    private String qrNo;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_find_qrcode_info, container, false);
        initViews(view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            qrNo = bundle.getString("qrNo");
        }
        // Drawn after initViews, so qrCodeImage already exists when showQrCode sets it.
        showQrCode(qrNo);
        return view;
    }

    private void initViews(View view) {
        qrCodeImage = (ImageView) view.findViewById(R.id.iv_qr_code);
        screenLayout = (RelativeLayout) view.findViewById(R.id.rl_screen);
        screenLayout.setOnClickListener(this);
        refreshText = (TextView) view.findViewById(R.id.tv_refresh);
        refreshLayout = (RelativeLayout) view.findViewById(R.id.rl_show_refresh);
        refreshText.setOnClickListener(this);
    }

    //    展示付款二维码
    public void showQrCode(String msg) {
        try {
            // A square bitmap at the d186 pixel size; on a WriterException the trace is printed
            // and the image keeps its previous content.
            Bitmap qrBitmap = CodeBitmapUtils.createQrCodeBitmap(msg, getResources().getDimensionPixelSize
                    (R.dimen.d186));
            qrCodeImage.setImageBitmap(qrBitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    public void showRefresh() {
        // Hiding the whole screen layout also removes its back tap until refresh is pressed.
        screenLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);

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
            case R.id.rl_screen:
                getActivity().onBackPressed();
                break;
            case R.id.tv_refresh:
                // The screen comes back with the QR it last drew before 3921 is posted.
                screenLayout.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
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
