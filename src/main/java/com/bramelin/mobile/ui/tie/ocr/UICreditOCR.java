/*
 * Screen where the user photographs the front of a credit card. It starts the card scanner, shows
 * the recognized number split into digit groups along with the captured image, and checks the
 * scanned number against the one passed in the intent. On a match it either forwards to
 * UIRzInfoActivity or submits the number and saved image through CreditOCRPresenter, whose results
 * come back through the CreditOCRView methods. A mismatch or server error opens a dialog that may
 * offer chip-card authentication instead. Submit is disabled during a server call and re-enabled
 * by ocrComplete or a new captured image.
 */
package com.bramelin.mobile.ui.tie.ocr;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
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
import com.dornenex.mobile.dialog.CommonDialog;
import com.bramelin.mobile.AppConfig;
import com.bramelin.mobile.R;
import com.bramelin.mobile.ui.tie.auth.UICreditCardAuth;
import com.bramelin.mobile.ui.tie.element.UIRzInfoActivity;
import com.bramelin.mobile.ui.tie.main.UIPromoteLimit;
import com.bramelin.mobile.utils.MPermissionUtils;
import com.bramelin.mobile.utils.Tools;
import com.ng8.okhttp.responseBean.OcrResult;

import java.io.File;

public class UICreditOCR extends BaseActivity<CreditOCRPresenter> implements CreditOCRView {
    //标题
    @BindView(R.id.tv_header_title)
    TextView mTvHeader;

    //标签显示
    @BindView(R.id.tv_label)
    TextView mTvLabel;

    //提交按钮
    @BindView(R.id.tv_submit)
    View mTvSubmit;

    //图片显示
    @BindView(R.id.iv_image)
    ImageView mIvCard;

    //图片显示
    @BindView(R.id.iv_front)
    ImageView mIvFront;

    //OCR识别卡号显示
    @BindView(R.id.ll_part)
    LinearLayout mLlGroup;

    private CommonDialog mDialog;
    /**
     * Value of the "from" extra, -1 when absent. FROM_SIGN selects forwarding to the next screen;
     * any other value submits to the server.
     */
    private int mFrom;
    /**
     * Expected card number from the "no" extra, compared with the scanned number once its spaces
     * are removed.
     */
    private String mNo;
    /**
     * Last recognized card number as the scanner returned it, spaces included.
     */
    private String mCardNo;
    /**
     * From the "ava" extra, default true; decides whether error dialogs offer chip-card
     * authentication.
     */
    private boolean available;
    private final int FROM_SIGN = 0;
    /**
     * Path the presenter writes the captured JPEG to, and the path sent along with the card
     * number.
     */
    private final String IMG_URL = AppConfig.OPEN_USER_PIC_FOLDER + "card.jpg";

    @Override
    public void initViews() {
        //标题
        mTvHeader.setText("拍摄信用卡正面");

        // The view is attached before onCreate, so the presenter can reach the view and the
        // scanner code is set before any scan starts.
        mPresenter = new CreditOCRPresenter();
        mPresenter.attachView(this);
        mPresenter.onCreate();

        mNo = getIntent().getStringExtra("no");
        mFrom = getIntent().getIntExtra("from", -1);
        String name = getIntent().getStringExtra("name");
        available = getIntent().getBooleanExtra("ava", true);
        // Creates the picture folder so the later JPEG write to IMG_URL has a directory to go
        // into.
        File aa = new File(AppConfig.OPEN_USER_PIC_FOLDER);
        if(!aa.exists()) {
            aa.mkdirs();
        }
        if(null == name) {
            name = "尾号";
        }
        int length = mNo == null ? 0 : mNo.length();
        // The label is set only when the expected number is longer than four characters, and it
        // shows the last four: "6225880123456789" shows "6789". A four-character number leaves the
        // label unchanged.
        if(length > 4) {
            mTvLabel.setText(Html.fromHtml(getString(R.string.ocr_label, name, mNo.substring(length - 4))));
        }
        Tools.figureCount(getBaseContext(), "load_certified_ocr");

    }

    private void ocrScan() {
        Tools.figureCount(this, "limit_mscard_ocr_click");
        // From Android 6.0, camera, storage-read and phone-state permissions are requested at
        // runtime, and the scanner opens only once they are granted; below that the scanner opens
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            MPermissionUtils.requestPermissionsResult(this, 1,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                    new MPermissionUtils.OnPermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            ScanInfo.scaningBankCard(UICreditOCR.this);
                        }

                        @Override
                        public void onPermissionDenied() {
                            Tools.showNotify("未授权");
                        }
                    });
        } else {
            ScanInfo.scaningBankCard(UICreditOCR.this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the listener given in ocrScan gets called.
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @OnClick({R.id.tv_submit, R.id.iv_image, R.id.tv_header_left_btn})
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {

            case R.id.tv_submit:
                // mCardNo is set only by a successful scan and is null until then, which counts
                // as a mismatch. Spaces are stripped before comparing
                // with mNo.
                String curNo = mCardNo == null ? "" : mCardNo.replace(" ", "");
                // A scan of "6225 8801 2345 6789" gives curNo "6225880123456789", which must equal
                // mNo exactly. The empty message makes the dialog use its default mismatch text.
                if (!curNo.equals(mNo)) {
                    isShowCreditAuth(available, "");
                } else {
                    if (mFrom == FROM_SIGN) {
                        Tools.dataCount(getBaseContext(), "promote_limit", "credit_auth", "信用卡OCR");
                        // Copying the current intent carries its extras, such as "name" and "ava",
                        // into the next screen.
                        intent = new Intent(getIntent());
                        intent.setClass(getBaseContext(), UIRzInfoActivity.class);
                        intent.putExtra("no", mNo);
                        intent.putExtra("url", IMG_URL);//图片地址
                        startActivity(intent);
                    } else {
                        Tools.dataCount(getBaseContext(), "promote_limit", "credit_auth", "四要素鉴权");
                        // Blocks repeat submissions until ocrComplete turns the button back on.
                        mTvSubmit.setEnabled(false);
                        mPresenter.creditCardOCR(curNo, IMG_URL);
                    }
                }
                break;

            case R.id.iv_image://拍照识别
                Tools.dataCount(getBaseContext(), "promote_limit", "credit_auth", "ocr识别");
                ocrScan();
                break;

            case R.id.tv_header_left_btn:
                intent.setClass(getBaseContext(), UIPromoteLimit.class);
                // Returns to an existing UIPromoteLimit, clearing the activities above it, and
                // closes this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only results with request code 9999 are handled, and a null data intent is ignored.
            if (requestCode == 9999) {
                if(null == data) {
                    return;
                }
                // A non-empty "error" extra means recognition failed; the shown number and image
                // stay as they were.
                if (!TextUtils.isEmpty(data.getStringExtra("error"))) {
                    Tools.figureCount(this, "limit_idcard_ocr_fail");
                    Tools.showNotify(this, "识别失败，请重新识别");
                } else {
                    BankCardInfo mTestInfo = (BankCardInfo) data.getSerializableExtra("bankCardInfo");
                    mCardNo = mTestInfo.getCardNo();
                    if(!TextUtils.isEmpty(mCardNo)) {
                        mLlGroup.setVisibility(View.VISIBLE);
                        // One equal-width TextView per space-separated group, so "6225 8801 2345
                        // 6789" fills four cells. The old cells are removed first, so a rescan
                        // replaces them.
                        String[] bc = mCardNo.split(" ");
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);

                        mLlGroup.removeAllViews();
                        for(String num : bc) {
                            TextView textView = (TextView) View.inflate(getBaseContext(), R.layout.layout_card_no, null);
                            mLlGroup.addView(textView, params);
                            textView.setText(num);
                        }
                    }

                    //处理图片
                    int[] rawPic = data.getIntArrayExtra("PicR");
                    // The presenter saves the raw pixels to IMG_URL and shows them as a preview;
                    // without them the user gets a timeout error instead.
                    if (null != rawPic) {
                        mPresenter.execute(rawPic, IMG_URL);
                    } else {
                        Tools.showNotify(getString(R.string.improve_infomation_out_time_error));
                    }
                }
            }
        }
    }

    /**
     * 信用提额资料上传成功
     */
    @Override
    public void submitSuccess(OcrResult data) {
        Tools.figureCount(this, "load_certified_ocr_success");
        // CLEAR_TOP brings an existing UIPromoteLimit back to the top.
        Intent intent = new Intent(getBaseContext(), UIPromoteLimit.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * 提额信息上传错误信息
     * @param msg 错误信息
     */
    @Override
    public void authError(String msg) {
        // Shows the server's text twice: in the error dialog and as a message.
        isShowCreditAuth(available, msg);
        showMsg(msg);
    }

    /**
     * 信用卡识别错误提示
     */
    @Override
    public void isShowCreditAuth(boolean isShow, String msg) {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        // When chip-card auth is available, the dialog offers switching to UICreditCardAuth (which
        // also closes this screen) or retaking the photo. Otherwise it has only an acknowledge
        // button. An empty msg uses the default card-mismatch text.
        if(isShow) {
            builder.setMessage(TextUtils.isEmpty(msg) ? "卡号不一致，请重新拍摄或者推荐您使用芯片信用卡认证" : msg)
                    .setPositiveButton("芯片卡认证", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(getBaseContext(), UICreditCardAuth.class));
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .setNegativeButton("重新拍摄", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        } else {
            builder.setMessage(TextUtils.isEmpty(msg) ? "卡号不一致，请重新拍摄" : msg)
                    .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

        }
        // Each call builds and shows a new dialog and replaces the reference held in mDialog.
        mDialog = builder.setTitle("错误提示").create();
        mDialog.show();
    }

    /**
     * OCR识别结束
     */
    @Override
    public void ocrComplete() {
        mTvSubmit.setEnabled(true);
    }

    /**
     * OCR识别结果
     * @param bitmap OCR图片
     */
    @Override
    public void ocrSuccess(Bitmap bitmap) {
        // Hides the front-side placeholder so the captured image shows, and allows submitting.
        mIvFront.setVisibility(View.GONE);
        mIvCard.setImageBitmap(bitmap);
        mTvSubmit.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears temporary files under an OCR folder on external storage when the screen is
        // destroyed.
        Tools.clearTemp(Environment.getExternalStorageDirectory() + "/you-shua/OCR/");
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_creditcard_ocr;
    }
}
