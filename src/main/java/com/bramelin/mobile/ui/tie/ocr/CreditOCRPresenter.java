/*
 * Turns a scanned card's raw pixels into a saved JPEG and a preview bitmap. It also submits the
 * scanned card number and image path to the server and maps the reply onto CreditOCRView
 * callbacks. execute runs after a scan, and creditCardOCR is called later with the same image
 * path. Both share the attached view through mView.
 */
package com.bramelin.mobile.ui.tie.ocr;

import android.graphics.Bitmap;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.galreza.bankcard.camera.Devcode;
import com.bramelin.mobile.model.CustomerAppModel;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.OcrResult;
import com.bramelin.okhttp.retrofit.SimpleObserver;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class CreditOCRPresenter extends BasePresenterImpl<CreditOCRView, Void> {

    /**
     * Shared by every creditCardOCR call. onParse turns each server reply into one view callback,
     * and onCompleted re-enables submission through ocrComplete.
     */
    private SimpleObserver<JSONEntity<OcrResult>> observer = new SimpleObserver<JSONEntity<OcrResult>>(){

        @Override
        public void onCompleted() {
            mView.ocrComplete();
        }

        @Override
        public void onParse(JSONEntity<OcrResult> entity) {
            // Only code "0000" is handled as a result; any other code passes its message to
            // authError.
            if("0000".equals(entity.getCode())) {
                OcrResult data = entity.getData();
                String type = data.getAuthResult();
                switch (type) {

                    //需要芯片卡认证
                    case "FAIL" :
                        // When chip-card auth is unavailable, the reason is appended, so authMsg
                        // "A" and disable message "B" give "A, B".
                        boolean credit = data.getCreditCardAuthAvailable();
                        String msg = data.getAuthMsg();
                        if(!credit) {
                            msg += ", " + data.getCreditCardDisableMsg();
                        }
                        mView.isShowCreditAuth(credit, msg);
                        break;

                    //提现额度认证中, 进入提额首页
                    case "LIMIT_UPDATING":

                    //已认证成功, 进入提额首页
                    case "SUCCESS" :
                        mView.submitSuccess(entity.getData());
                        break;

                }
            } else {
                mView.authError(entity.getMsg());
            }
        }

    };

    @Override
    public void onCreate() {
        // Sets the card scanner's developer code when the presenter is created, before any scan
        // starts.
        Devcode.setDevCode("YOUR_DEV_CODE");
    }

    /**
     * OCR识别结果认证
     * @param cardNo 扫描卡号
     * @param url 卡片图片地址
     */
    public void creditCardOCR(String cardNo, String url) {
        CustomerAppModel.getInstance().creditCardOCR(cardNo, url, observer);
    }

    /**
     * 处理OCR抓取的图片
     * @param rawBmp 原始图片
     */
    public void execute(final int[] rawBmp, final String imageUrl) {
        // No subscribeOn is set, so building the bitmap and writing the file run on the thread
        // that calls execute; only delivery to the view moves to the main thread.
        Observable.just(rawBmp).flatMap(new Func1<int[], Observable<Bitmap>>() {
            @Override
            public Observable<Bitmap> call(int[] ints) {

                // The pixel array must hold at least 400 × 80 = 32000 ARGB values, laid out row by
                // row.
                Bitmap mBitmap = Bitmap.createBitmap(ints, 400, 80, Bitmap.Config.ARGB_8888);
                OutputStream head = null;
                try {
                    head = new FileOutputStream(imageUrl);
                    // A failed write is swallowed, so the bitmap is still emitted and previewed
                    // even if nothing was written to imageUrl.
                    mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, head);
                } catch (IOException e) {
                    // ignored
                } finally {
                    if(null != head) {
                        try {
                            head.close();
                        } catch (IOException e) {
                            // ignored
                        }
                    }
                }
                return Observable.just(mBitmap);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Bitmap>() {

                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {}

                    @Override
                    public void onNext(Bitmap bitmap) {
                        if(null != bitmap) {
                            mView.ocrSuccess(bitmap);
                        }
                    }
                });
    }

}
