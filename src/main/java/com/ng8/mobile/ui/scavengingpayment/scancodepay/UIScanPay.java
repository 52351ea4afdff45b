/*
 * A camera scan screen: the capture base class decodes a code and calls dealDecode. That either
 * asks the user to bind a card or, for text starting with a fixed QR host prefix, fetches the
 * order and opens UIInputPassWord with it; any other text opens ActivityDialog. onResume reloads
 * the bound cards each time, and that reply sets isNeedCard and cardList, which dealDecode and the
 * pay-code button both read. The pay-code button requests a C2B pay code for the first card and
 * opens UIMyPayCode with it. Three SimpleObserver fields handle the replies and close the loading
 * dialog.
 */
package com.ng8.mobile.ui.scavengingpayment.scancodepay;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.Result;
import com.google.zxing.client.android.AutoScannerView;
import com.google.zxing.client.android.BaseCaptureActivity;
import com.ng.mobile.dialog.HintDialog;
import com.ng8.mobile.R;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.mobile.ui.scavengingpayment.mypaycode.DeviceUtils;
import com.ng8.mobile.ui.scavengingpayment.mypaycode.QrCodeInfo;
import com.ng8.mobile.ui.scavengingpayment.mypaycode.UIMyPayCode;
import com.ng8.mobile.ui.scavengingpayment.uipaycenter.UIUnionPayCenter;
import com.ng8.mobile.ui.scavengingpayment.unionpayqrcode.QRCardInfoBean;
import com.ng8.mobile.ui.scavengingpayment.webviewactivity.UIAddBankCard;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;

/**
 * 扫码交易界面
 */
public class UIScanPay extends BaseCaptureActivity implements View.OnClickListener {

    //预览
    private SurfaceView surfaceView;
    //扫码显示view
    private AutoScannerView autoScannerView;
    //我的付款码
    private TextView mTvMyPayCode;
    //我的收款码
    private TextView mTvMyReceiptCode;
    //功能按钮
    private ImageView mIvFunction;

    //是否需要绑卡
    private boolean isNeedCard;
    //银行卡列表
    private ArrayList<QRCardInfoBean> cardList;
    /**
     * 查询银行绑定用户的卡列表
     */
    private SimpleObserver<JSONEntity<ArrayList<QRCardInfoBean>>> mgetCardListObserver = new SimpleObserver<JSONEntity<ArrayList<QRCardInfoBean>>>() {
        @Override
        public void onParse(JSONEntity<ArrayList<QRCardInfoBean>> jsonEntity) {
            handleCardList(jsonEntity);
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onCompleted() {
            CommonUtils.hideLoadingDialog();
        }

        // Only a "00" reply changes state: a null or empty list sets isNeedCard, and otherwise the
        // list is kept in cardList. On any other code, a null entity or an error, both fields keep
        // their earlier values. Before the first reply, isNeedCard is false and cardList is null.
        public void handleCardList(JSONEntity<ArrayList<QRCardInfoBean>> mEntity) {
            if (mEntity != null && "00".equals(mEntity.getCode())) {
                // For example, a reply with an empty array makes the next scan or pay-code tap
                // show the bind-card dialog; cardList is not cleared here, so it still holds the
                // last non-empty list.
                if (mEntity.getObject() == null || mEntity.getObject().size() == 0) {
                    isNeedCard = true;
                } else {
                    isNeedCard = false;
                    cardList = mEntity.getObject();
                }
            }
        }
    };
    /**
     * 获取付款码observer
     */
    private SimpleObserver<JSONEntity<QrCodeInfo>> mGetC2BCodeObserver = new SimpleObserver<JSONEntity<QrCodeInfo>>() {
        @Override
        public void onParse(JSONEntity<QrCodeInfo> qrCodeInfoJSONEntity) {
            handleC2BCode(qrCodeInfoJSONEntity);
        }

        @Override
        public void onError(Throwable e) {
            CommonUtils.hideLoadingDialog();
            CommonUtils.showNotify(e.getMessage());
        }

        @Override
        public void onCompleted() {
            CommonUtils.hideLoadingDialog();
        }

        // On any code other than "00" the server message is shown; a null entity shows nothing.
        public void handleC2BCode(JSONEntity<QrCodeInfo> mEntity) {
            // A "00" reply opens UIMyPayCode with the QrCodeInfo under the extra key qrInfo, and
            // the loading dialog is closed by onCompleted.
            if (mEntity != null && "00".equals(mEntity.getCode())) {
                Intent intent = new Intent(UIScanPay.this, UIMyPayCode.class);
                intent.putExtra("qrInfo", mEntity.getObject());
                startActivity(intent);
            } else if (mEntity != null) {
                CommonUtils.showNotify(UIScanPay.this, mEntity.getMsg());
            }
        }
    };


    /*获取收银台对象回调*/
    private SimpleObserver<JSONEntity<ScanBean>> mGetOrderObserver = new SimpleObserver<JSONEntity<ScanBean>>() {
        @Override
        public void onParse(JSONEntity<ScanBean> scanBeanJSONEntity) {
            handleOrder(scanBeanJSONEntity);
        }

        @Override
        public void onError(Throwable e) {
            CommonUtils.hideLoadingDialog();
            CommonUtils.showNotify(e.getMessage());
        }

        @Override
        public void onCompleted() {
            CommonUtils.hideLoadingDialog();
        }

        public void handleOrder(JSONEntity<ScanBean> mEntity) {
            // The ScanBean is passed to UIInputPassWord under the extra key scanBean. Any other
            // code shows the server message, and a null entity shows nothing.
            if (mEntity != null && "00".equals(mEntity.getCode())) {
                ScanBean data = mEntity.getObject();
                Intent intent = new Intent(UIScanPay.this, UIInputPassWord.class);
                intent.putExtra("scanBean", data);
                startActivity(intent);
            } else if (mEntity != null) {
                CommonUtils.showNotify(mEntity.getMsg());
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Only views and click listeners are wired here. The card list is fetched in onResume, so
        // isNeedCard stays false until that reply arrives.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_pay);
        //设置标题
        TextView tvTitle = (TextView) findViewById(R.id.tv_header_title);
        mIvFunction = (ImageView) findViewById(R.id.iv_header_right_btn);
        tvTitle.setText(getString(R.string.uinon_pay_title));
        //设置返回图标事件
        findViewById(R.id.tv_header_left_btn).setOnClickListener(this);
        surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        autoScannerView = (AutoScannerView) findViewById(R.id.autoscanner_view);
        mTvMyPayCode = (TextView) findViewById(R.id.tv_go_my_pay_code);
        mTvMyReceiptCode = (TextView) findViewById(R.id.tv_go_my_receipt_code);
        mTvMyReceiptCode.setOnClickListener(this);
        mTvMyPayCode.setOnClickListener(this);
        mIvFunction.setOnClickListener(this);
        mIvFunction.setVisibility(View.VISIBLE);
        mIvFunction.setImageResource(R.drawable.icon_paycenter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after super.onResume. The card list is requested again on every resume, so
        // returning from UIAddBankCard refreshes isNeedCard and cardList.
        autoScannerView.setCameraManager(cameraManager);
        //请求卡列表
        MobileApiService.getInstance().getCardInfos(mgetCardListObserver);
    }

    @Override
    public SurfaceView getSurfaceView() {
        // Falls back to findViewById while the field has not been assigned yet.
        return surfaceView == null ? (SurfaceView) findViewById(R.id.preview_view) : surfaceView;
    }

    @Override
    public void dealDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        playBeepSoundAndVibrate(true, false);
        // The bind-card check comes first, so no order is fetched while the last card reply had no
        // cards.
        if (isNeedCard) {
            showNeedBindCard();
        } else {
            if (rawResult.getText().startsWith("https://qr.95516.com")) {
                // The loading dialog is hidden by mGetOrderObserver.onCompleted or onError.
                CommonUtils.showLoadingDialog(UIScanPay.this);
                MobileApiService.getInstance().getOrder(rawResult.getText(), mGetOrderObserver);
            } else {
                // Decoded text without the prefix opens ActivityDialog and sends no request.
                startActivity(new Intent(this, ActivityDialog.class));
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_header_left_btn:
                finish();
                break;
            case R.id.iv_header_right_btn:
                startActivity(new Intent(this, UIUnionPayCenter.class));
                break;
            case R.id.tv_go_my_pay_code:
                if (isNeedCard) {
                    showNeedBindCard();
                } else {
                    CommonUtils.showLoadingDialog(UIScanPay.this);
                    // The request uses the first card's cardCode together with the device id,
                    // screen type and local IP from DeviceUtils; the reply opens the pay-code
                    // screen through mGetC2BCodeObserver.
                    if (cardList != null && cardList.size() > 0) {
                        MobileApiService.getInstance().getC2BPayCode(cardList.get(0).cardCode, DeviceUtils.getUniqueId(),
                                DeviceUtils.getScreenType(UIScanPay.this), DeviceUtils.getLocalIpAddress(), mGetC2BCodeObserver);
                    }
                }
                break;
            case R.id.tv_go_my_receipt_code:
                // The receipt-code button sends no request; it only shows a notice string.
                CommonUtils.showNotify(this, getString(R.string.uinon_pay_not_open));
                break;
        }

    }

    /**
     * Used by both the scan path and the pay-code button whenever isNeedCard is set. The positive
     * button dismisses the dialog, shows the loading dialog and opens UIAddBankCard.
     */
    private void showNeedBindCard() {
        new HintDialog.Builder(UIScanPay.this)
                .setTitle(getString(R.string.warm_hint))
                .setContent(getString(R.string.uinon_pay_bind_card_hint))
                .setPositiveButton(getString(R.string.uinon_pay_go_bind_card), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        CommonUtils.showLoadingDialog(UIScanPay.this);
                        startActivity(new Intent(UIScanPay.this, UIAddBankCard.class));
                    }
                }).create().show();
    }

}
