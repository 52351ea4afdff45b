/*
 * Screen for photographing the front of a credit card and checking that the scanned number matches
 * the expected card passed in the intent. Tapping the image requests camera and storage
 * permissions and then launches the card scanner. onActivityResult shows the recognised digits and
 * hands the pixel data to the presenter, which saves it to IMG_URL and calls back ocrSuccess. On
 * submit, the scanned number is compared with the expected one. A match is either forwarded to
 * UIRzInfoActivity or sent to the presenter, whose replies arrive through the OcrView callbacks
 * and drive the error dialog or the return to UIPromoteLimit.
 */
package com.ng8.mobile.ui.tie.ocr;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.BaseActivity;
import com.galreza.smartvision_in.BankCardInfo;
import com.galreza.smartvision_in.ScanInfo;
import com.ng.mobile.dialog.HintDialog;
import com.bramelin.mobile.AppConfig;
import com.ng8.mobile.R;
import com.ng8.mobile.ui.tie.auth.UICreditCardAuth;
import com.ng8.mobile.ui.tie.element.UIRzInfoActivity;
import com.ng8.mobile.ui.tie.main.UIPromoteLimit;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.PermissionHelper;
import com.ng8.mobile.utils.PermissionUtils;
import com.ng8.okhttp.responseBean.OcrResult;

public class UICreditOCR extends BaseActivity<OcrPresenter> implements OcrView {
    @BindView(R.id.tv_header_title)
    TextView mTvHeader;
    @BindView(R.id.tv_label)
    TextView mTvLabel;

    @BindView(R.id.tv_submit)
    View mTvSubmit;
    @BindView(R.id.iv_image)
    ImageView mIvCard;//照片显示的ImageView
    @BindView(R.id.iv_front)
    ImageView mIvFront;//拍照标示的ImageView
    @BindView(R.id.ll_part)
    LinearLayout mLlGroup;
    private String mCardNo;
    /**
     * Value of the "from" extra that selects the forward-to-UIRzInfoActivity path on submit; a
     * missing extra gives -1, so the server path is taken instead.
     */
    private final int FROM_SIGN = 0;
    /**
     * Expected card number from the "no" extra, compared against the scanned number on submit.
     */
    private String mNo;

    private HintDialog mDialog;//错误提示弹框
    private int mFrom;
    /**
     * Whether the error dialog offers chip-card authorisation; defaults to true when the "ava"
     * extra is absent.
     */
    private boolean available;
    /**
     * One file path reused for every scan, so each new scan overwrites the previous image before
     * it is submitted.
     */
    private final String IMG_URL = AppConfig.OPEN_USER_PIC_FOLDER + "card.jpg";

    @Override
    public void initViews() {
        mTvHeader.setText("拍摄信用卡正面");
        mPresenter = new OcrPresenter();
        // The presenter reports back through mView, so it is attached here before any scan or
        // submit can start.
        mPresenter.attachView(this);
        mPresenter.onCreate();
        mNo = getIntent().getStringExtra("no");//初始化银行卡(来自于绑定卡的银行卡)
        mFrom = getIntent().getIntExtra("from", -1);
        String name = getIntent().getStringExtra("name");
        available = getIntent().getBooleanExtra("ava", true);
        name = name == null ? "尾号" : name;
        int len = mNo == null ? 0 : mNo.length();
        // The label shows only the last four characters, and only when the expected number is
        // longer than four, e.g. "6225881234567890" (16 chars) shows "7890"; a null or shorter
        // number leaves the label unchanged.
        if (len > 4) {
            mTvLabel.setText(Html.fromHtml(getString(R.string.ocr_label, name, mNo.substring(len - 4))));
        }
        CommonUtils.reportStatus(getBaseContext(), "load_certified_ocr");
    }


    private void ocrScan() {//点击扫描银行卡处理事件
        CommonUtils.reportStatus((Context) this, "limit_mscard_ocr_click");
        requestPermission(getString(R.string.permission_content_bank_card_ocr));
    }

    private void requestPermission(final String permission) {
        // Scanning starts only from onGranted with request code 1; a denial shows the permission
        // explanation dialog instead.
        PermissionUtils.requestPermissions(this, 1,
                permission,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        startScan();
                    }

                    @Override
                    public void onDenied() {
                        PermissionHelper.getInstance().showConfirmDialog(UICreditOCR.this, permission);
                    }
                });
    }

    private void startScan() {
        // A failed directory creation only shows a warning; the scanner is still launched.
        if (!CommonUtils.createStorageDirs()) {
            CommonUtils.showNotify(this, getString(R.string.make_dir_failed_remind));
        }
        ScanInfo.scaningBankCard(this);//拍摄信用卡
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets PermissionUtils fire the onGranted or onDenied callback registered in
        // requestPermission.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @OnClick({R.id.tv_submit, R.id.iv_image, R.id.tv_header_left_btn})
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_submit:
                // mCardNo is set only after a successful scan and is null until then, which counts
                // as a mismatch; spaces are stripped because the scanner returns grouped digits.
                String cardNo = mCardNo == null ? "" : mCardNo.replace(" ", "");
                if (!cardNo.equals(mNo)) {
                    // An empty message makes the dialog fall back to its default card-number
                    // mismatch text.
                    isShowCreditAuth(available, "");
                    return;
                }
                if (mFrom == FROM_SIGN) {
                    CommonUtils.reportTradeEvent(getBaseContext(), "promote_limit", "credit_auth", "信用卡OCR");
                    // Copies the incoming intent so its extras reach UIRzInfoActivity along with
                    // the card number and image path.
                    Intent rzIntent = new Intent(this.getIntent());
                    rzIntent.setClass(getBaseContext(), UIRzInfoActivity.class);
                    rzIntent.putExtra("no", mNo);
                    rzIntent.putExtra("url", IMG_URL);
                    startActivity(rzIntent);
                } else {
                    CommonUtils.reportTradeEvent(getBaseContext(), "promote_limit", "credit_auth", "四要素鉴权");
                    // Disabled to block repeat submits; ocrComplete re-enables it when the request
                    // completes.
                    mTvSubmit.setEnabled(false);
                    mPresenter.submitCardImage(cardNo, IMG_URL);//信用卡OCR
                }
                break;
            case R.id.tv_header_left_btn:
                intent.setClass(getBaseContext(), UIPromoteLimit.class);
                // CLEAR_TOP brings back an existing UIPromoteLimit in the back stack and removes
                // the activities above it, rather than stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            case R.id.iv_image:
                CommonUtils.reportTradeEvent(getBaseContext(), "promote_limit", "credit_auth", "ocr识别");
                ocrScan();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 9999 and RESULT_OK are handled; any other result is
        // ignored.
        if (resultCode == RESULT_OK && requestCode == 9999) {
            if (data != null) {
                // A non-empty error extra returns before mCardNo is touched, so the previous
                // scan's number and image stay in place.
                if (!TextUtils.isEmpty(data.getStringExtra("error"))) {
                    CommonUtils.reportStatus((Context) this, "limit_idcard_ocr_fail");
                    CommonUtils.showNotify(this, "识别失败，请重新识别");
                    return;
                }
                BankCardInfo bankCardInfo = (BankCardInfo) data.getSerializableExtra("bankCardInfo");
                mCardNo = bankCardInfo.getCardNo();
                if (!TextUtils.isEmpty(mCardNo)) {
                    mLlGroup.setVisibility(View.VISIBLE);
                    // The scanner returns space-grouped digits, and each group gets its own
                    // TextView with weight 1, e.g. "6225 8812 3456 7890" gives four views of equal
                    // width.
                    String[] cardNoArray = mCardNo.split(" ");
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                            LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    // Cleared first so a rescan replaces the previous groups instead of adding to
                    // them.
                    mLlGroup.removeAllViews();
                    for (String no : cardNoArray) {
                        TextView textView = (TextView) View.inflate(getBaseContext(), R.layout.layout_card_no, null);
                        mLlGroup.addView(textView, params);
                        textView.setText(no);
                    }
                }
                // 获取最后得到的图片
                int[] PicR = data.getIntArrayExtra("PicR");
                if (PicR != null) {
                    // Submit is re-enabled only when the saved bitmap comes back through
                    // ocrSuccess.
                    mPresenter.convertAndSaveBitmap(PicR, IMG_URL);//保存图片存放本地
                } else {
                    // Without pixel data no image is saved, so the user is notified and no preview
                    // is shown.
                    CommonUtils.showNotify(getString(R.string.improve_infomation_out_time_error));
                }
            }
        }
    }

    @Override
    public void submitSuccess(OcrResult result) {
        CommonUtils.reportStatus((Context) this, "load_certified_ocr_success");
        Intent intent = new Intent(getBaseContext(), UIPromoteLimit.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void authError(String msg) {
        // A server error shows the same dialog as a local mismatch, and the message is also passed
        // to showMsg.
        isShowCreditAuth(available, msg);
        showMsg(msg);
    }

    @Override
    public void isShowCreditAuth(boolean ava, String msg) {
        HintDialog.Builder alertBuilder = new HintDialog.Builder(this);
        // When chip-card authorisation is available, the dialog offers it alongside retaking the
        // photo; otherwise it shows only a dismiss button.
        if (ava) {
            alertBuilder.setContent(TextUtils.isEmpty(msg) ? "卡号不一致，请重新拍摄或者推荐您使用芯片信用卡认证" : msg)
                    .setPositiveButton("芯片卡认证", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(getBaseContext(), UICreditCardAuth.class));
                            dialog.dismiss();
                            // Finishing here keeps this screen out of the back stack behind the
                            // chip-card screen.
                            finish();
                        }
                    })
                    .setNegativeButton("重新拍摄", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        } else {
            alertBuilder.setContent(TextUtils.isEmpty(msg) ? "卡号不一致，请重新拍摄" : msg)
                    .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }
        mDialog = alertBuilder.setTitle("错误提示").create();
        mDialog.show();
    }

    @Override
    public void ocrComplete() {
        mTvSubmit.setEnabled(true);
    }

    @Override
    public void ocrSuccess(Bitmap bitmap) {
        mIvFront.setVisibility(View.GONE);//隐藏正面拍照标示
        mIvCard.setImageBitmap(bitmap);
        // Submit becomes usable once a scan's bitmap has been produced and shown.
        mTvSubmit.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the scan files left in the OCR folder on external storage when the screen is
        // destroyed.
        CommonUtils.clearDirectoryFiles(Environment.getExternalStorageDirectory() + "/you-shua/OCR/");
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_creditcard_ocr;
    }
}
