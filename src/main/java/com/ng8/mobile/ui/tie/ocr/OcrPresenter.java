/*
 * Turns scanner pixel data into a saved JPEG and a displayed bitmap, and submits a scanned card
 * number with the saved image path to the server, routing the reply back to the OcrView. The
 * activity calls convertAndSaveBitmap after a scan and submitCardImage when the user submits. Both
 * report back only through mView. One shared observer handles every submit reply. It maps the
 * response code and authorisation status onto submitSuccess, isShowCreditAuth or authError, and
 * calls ocrComplete when the request completes.
 */
package com.ng8.mobile.ui.tie.ocr;

import android.graphics.Bitmap;

import com.galreza.bankcard.camera.Devcode;
import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.OcrResult;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class OcrPresenter extends BasePresenterImpl<OcrView,Void> {

    @Override
    public void onCreate() {
        // Called from the activity's initViews, so the developer code is set before any scan is
        // launched.
        Devcode.setDevCode("YOUR_DEV_CODE");
    }

    /**
     * Kept as one field, so every submitCardImage call reuses the same observer and the same
     * result routing.
     */
    private SimpleObserver<JSONEntity<OcrResult>> observer = new SimpleObserver<JSONEntity<OcrResult>>() {
        @Override
        public void onParse(JSONEntity<OcrResult> jsonEntity) {
            handleResult(jsonEntity);
        }

        @Override
        public void onCompleted() {
            // Lets the view re-enable the submit button that onClick disabled before submitting.
            mView.ocrComplete();
        }

        public void handleResult(JSONEntity<OcrResult> result){
            if ("0000".equals(result.getCode())) {//请求成功
                OcrResult data = result.getData();
                String status = data.getAuthResult();
                // Status values other than these three fall through with no view callback;
                // LIMIT_UPDATING is handled exactly like SUCCESS.
                switch (status) {//鉴权状态
                    case "LIMIT_UPDATING":
                    case "SUCCESS":
                        mView.submitSuccess(result.getData());
                        break;
                    case "FAIL":

                        boolean isAva = data.getCreditCardAuthAvailable();
                        String msg = data.getAuthMsg();
                        // When credit-card authorisation is unavailable the disable reason is
                        // appended, e.g. authMsg "A" and disable message "B" give "A, B"; the flag
                        // is passed on so the dialog offers the chip-card option only when it is
                        // available.
                        msg = isAva ? msg : (msg + ", " + data.getCreditCardDisableMsg());
                        mView.isShowCreditAuth(isAva, msg);
                        break;
                }
            } else {
                // Any code other than "0000" is reported as an error carrying the server's
                // message.
                mView.authError(result.getMsg());
            }
        }

    };

    public void submitCardImage(String cardNo, String imageUrl) {
        MobileApiService.getInstance().creditCardOCR(cardNo,imageUrl,observer);//信用卡OCR鉴权
    }

    /**转换bitmap进行显示**/
    public void convertAndSaveBitmap(int[] picR, final String position){
        // With no subscribeOn, the conversion and the file write run synchronously on the calling
        // thread; only delivery of the bitmap moves to the main thread.
        Observable.just(picR).flatMap(new Func1<int[], Observable<Bitmap>>() {
            @Override
            public Observable<Bitmap> call(int[] data) {
                // The pixel array must hold at least 400 * 80 = 32000 colours in row order; a
                // shorter array makes createBitmap throw, which reaches the empty onError, so
                // nothing is shown.
                int w = 400, h = 80;
                Bitmap bmp = Bitmap.createBitmap(data, w, h, Bitmap.Config.ARGB_8888);
                OutputStream fos = null;
                try {
                    fos = new FileOutputStream(position);
                    // A failed write is ignored and the bitmap is still emitted, so the preview
                    // can appear even when the file at position was not written.
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                } catch (IOException ignored) {
                } finally {
                    if (null != fos) {
                        try {
                            fos.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                return Observable.just(bmp);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Bitmap>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        showBitmap(bitmap);
                    }

                    private void showBitmap(Bitmap bitmap) {
                        if (null != bitmap) {
                            mView.ocrSuccess(bitmap);//将Bitmap传送出去进行显示
                        }
                    }
                });
    }
}
