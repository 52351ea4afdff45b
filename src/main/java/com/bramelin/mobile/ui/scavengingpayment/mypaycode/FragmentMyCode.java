/*
 * Shows a payment code both as a QR image and as a bar code, drawn from the same qrNo string,
 * together with a row naming the chosen bank card. The host drives it through setData (card list
 * and selected index), setQrCodeInfo (new code) and setTimeOut (swap the code for a refresh hint).
 * Taps are mostly not handled here but posted as messages on the default EventBus. The card row
 * opens a DialogChooseBankCard that uses this fragment as its click listener. The setters touch
 * views, so they work only after onCreateView has run initView.
 */
package com.bramelin.mobile.ui.scavengingpayment.mypaycode;

import com.ng8.mobile.ui.scavengingpayment.mypaycode.CodeBitmapUtils;
import android.app.Dialog;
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
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;
import com.ng8.mobile.ui.scavengingpayment.unionpayqrcode.QRCardInfoBean;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.utils.HandlerUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的付款码
 */
@Instrumented
public class FragmentMyCode extends Fragment implements View.OnClickListener {

    private ImageView mIvBarCode;
    private ImageView mIvQrCode;
    private TextView mTvFindCode;
    private LinearLayout mLlBankChoose;
    private TextView mTvBankName;

    /**
     * Created on the first tap of the card row, not before. Its clicks come back to onClick, which
     * is why the dialog's close button id is handled there.
     */
    private DialogChooseBankCard dialog;
    /** The cards the dialog was built with; a different list makes the next open rebuild it. */
    private ArrayList<QRCardInfoBean> mDialogList;

    /**
     * Stays null until setData runs. While it is null or empty, tapping the card row does nothing.
     */
    private ArrayList<QRCardInfoBean> mDataList;
    private ImageView mIvBankIcon;
    private LinearLayout mLlCode;
    private TextView mTvRefresh;
    private RelativeLayout mRlRefreshHint;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scan_pay_my_pay_code, container, false);
        initView(view);
        return view;
    }

    /**
     * With arguments, the code from "qrNo" is drawn at once. Without them, both images stay empty
     * until setQrCodeInfo is called.
     */
    private void initView(View view) {
        mIvBarCode = (ImageView) view.findViewById(R.id.iv_bar_code);
        mIvQrCode = (ImageView) view.findViewById(R.id.iv_qr_code);
        mTvFindCode = (TextView) view.findViewById(R.id.tv_find_pay_code);
        mLlBankChoose = (LinearLayout) view.findViewById(R.id.ll_bank_choose);
        mTvBankName = (TextView) view.findViewById(R.id.tv_bank_name);
        mIvBankIcon = (ImageView) view.findViewById(R.id.iv_bank_icon);
        mTvRefresh = (TextView) view.findViewById(R.id.tv_refresh);
        mLlCode = (LinearLayout) view.findViewById(R.id.ll_show_code);
        mRlRefreshHint = (RelativeLayout) view.findViewById(R.id.rl_show_refresh);

        mIvQrCode.setOnClickListener(this);
        mLlBankChoose.setOnClickListener(this);
        mTvFindCode.setOnClickListener(this);
        mTvRefresh.setOnClickListener(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            String qrNo = bundle.getString("qrNo");
            initialLayout(qrNo);
        }
    }

    /**
     * An open dialog is dismissed here, so a pick inside it closes it once the host calls back.
     * The position must be a valid index into dataList. Only a cardAttr of exactly "01" picks the
     * first label; any other value, null included, picks the second. For example, shorName "X",
     * cardAttr "01" and accNo "1234" give "X储蓄卡(1234)".
     */
    public void setData(ArrayList<QRCardInfoBean> dataList, int position) {
        mDataList = dataList;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        QRCardInfoBean bean = dataList.get(position);
        String type = "01".equals(bean.cardAttr)?"储蓄卡":"信用卡";
        Tools.setBankType(mIvBankIcon, bean.issuer);
        mTvBankName.setText(bean.shorName + type + "(" + bean.accNo + ")");
    }

    /**
     * Undoes setTimeOut by showing the code area and hiding the refresh hint, then redraws both
     * images from the new qrNo.
     */
    public void setQrCodeInfo(MyPayCodeBean bean) {
        mLlCode.setVisibility(View.VISIBLE);
        mRlRefreshHint.setVisibility(View.GONE);
        initialLayout(bean.getQrNo());
    }

    /**
     * The QR image is a square of d155 pixels; the bar code is d316 wide and d102 high. On
     * WriterException the trace is printed and both views keep whatever bitmaps they already had.
     */
    private void initialLayout(String qrNo) {
        try {
            Bitmap qrBitmap = CodeBitmapUtils.createQrCodeBitmap(qrNo, getResources().getDimensionPixelSize(R.dimen.d155));
            mIvQrCode.setImageBitmap(qrBitmap);
            Bitmap barcodeBitmap = CodeBitmapUtils.createBarCodeBitmap(getActivity(), qrNo, getResources().getDimensionPixelSize(R.dimen.d316)
                    , getResources().getDimensionPixelSize(R.dimen.d102), false);
            mIvBarCode.setImageBitmap(barcodeBitmap);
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
        // Every click goes to VdsAgent before the switch, including clicks coming from the dialog.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            // Reached only through the dialog, since this fragment is its click listener.
            case R.id.iv_close_dialog:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            case R.id.iv_qr_code:
                // Only posts the message; whoever subscribes to it on the EventBus decides what
                // happens next.
                EventBus.getDefault().post(HandlerUtils.obtainMessage(3920));
                break;
            case R.id.tv_find_pay_code:
                EventBus.getDefault().post(HandlerUtils.obtainMessage(3919));
                break;
            case R.id.ll_bank_choose:
                if (mDataList != null && mDataList.size() > 0) {
                    // The dialog is built from the current list, and built again once setData has
                    // given another list; a pick keeps it, with its tick.
                    if (dialog == null || !mDataList.equals(mDialogList)) {
                        // A copy rather than the same reference, so that a later in-place change
                        // to the caller's list still shows up as unequal and forces a rebuild.
                        mDialogList = new ArrayList<>(mDataList);
                        dialog = new DialogChooseBankCard(getActivity(), mDataList, true);
                        dialog.setClickListener(this);
                    }
                    // The dialog is shown through VdsAgent.showDialog when it is a Dialog,
                    // otherwise through its own show; a dialog already showing is left alone.
                    if (dialog != null && !dialog.isShowing()) {
                        if (dialog instanceof Dialog) {
                            VdsAgent.showDialog((Dialog) dialog);
                        } else {
                            dialog.show();
                        }
                    }
                }
                break;
            case R.id.tv_refresh:
                // The code area becomes visible again right away, but it still holds the old
                // images until the host answers with setQrCodeInfo.
                mLlCode.setVisibility(View.VISIBLE);
                mRlRefreshHint.setVisibility(View.GONE);
                EventBus.getDefault().post(HandlerUtils.obtainMessage(3921));
                break;
        }
    }

    /**
     * Hides the code and shows the refresh hint; tapping tv_refresh or calling setQrCodeInfo
     * reverses this.
     */
    public void setTimeOut() {
        mLlCode.setVisibility(View.GONE);
        mRlRefreshHint.setVisibility(View.VISIBLE);
    }

    /**
     * Each of these lifecycle and visibility overrides calls super first, then reports the same
     * event to VdsAgent.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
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
