package com.bramelin.mobile.ui.tie.ocr;

import android.graphics.Bitmap;

import com.zenvito.mvp.view.BaseView;
import com.ng8.okhttp.responseBean.OcrResult;

/**
 * View callbacks for the credit-card OCR screen, driven by CreditOCRPresenter.
 */
public interface CreditOCRView extends BaseView {

    /**
     * 信用提额资料上传成功
     */
    void submitSuccess(OcrResult data);

    /**
     * 提额信息上传错误信息
     * @param msg 错误信息
     */
    void authError(String msg);

    /**
     * 是否需要使用信用卡认证
     * @param isShow true为显示, 反之不显示
     */
    void isShowCreditAuth(boolean isShow, String msg);

    /**
     * OCR识别结束
     */
    void ocrComplete();

    /**
     * OCR识别结果
     * @param bitmap OCR图片
     */
    void ocrSuccess(Bitmap bitmap);
}
