/*
 * Callbacks the OCR presenter uses to hand scan previews, submit results and authorisation errors
 * back to the screen.
 */
package com.ng8.mobile.ui.tie.ocr;

import android.graphics.Bitmap;

import com.zenvito.mvp.view.BaseView;
import com.ng8.okhttp.responseBean.OcrResult;

public interface OcrView extends BaseView {
    void isShowCreditAuth(boolean ava,String msg);
    void ocrComplete();
    void submitSuccess(OcrResult result);
    void authError(String msg);
    void ocrSuccess(Bitmap bitmap);
}
