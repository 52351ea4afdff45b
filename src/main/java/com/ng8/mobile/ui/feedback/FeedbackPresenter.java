/*
 * Sends a feedback form together with the images the view holds and reports the outcome back to
 * the view. submit collects the image paths into numbered file fields, cancels any request still
 * running, and hands both maps to ApiRepository with the shared observer. Parsed replies, errors
 * and completion all return through that observer to the attached view.
 */
package com.ng8.mobile.ui.feedback;

import android.net.Uri;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.ng8.mobile.model.ApiRepository;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

public class FeedbackPresenter extends BasePresenterImpl<FeedbackView, Void> {

    /**
     * Latest submit request, kept so that the next submit can cancel it.
     */
    private Subscription subscription;

    void submit(Map<String, String> param) {

        Map<String, String> fileParams = new HashMap<>();
        List<Uri> uris = mView.getImageList();
        // Keys are numbered from 1 in list order, so two images give proofImage1 and proofImage2.
        // An empty list sends no file fields.
        for (int i = 0; i < uris.size(); i++) {
            fileParams.put("proofImage" + (i + 1), uris.get(i).getPath());
        }

        // A subscription still running is unsubscribed and removed before the new request starts.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            removeSubscription(subscription);
        }
        subscription = ApiRepository.getInstance().submitFeedback(param, fileParams, observer);
        addSubscription(subscription);


    }

    private SimpleObserver<JSONEntity> observer = new SimpleObserver<JSONEntity>() {
        @Override
        public void onParse(JSONEntity jsonEntity) {
            handleEntity(jsonEntity);
        }

        @Override
        public void onCompleted() {
            mView.commitComplete();
        }

        @Override
        public void onError(Throwable e) {
            mView.showMsg(e.getMessage());
        }

        public void handleEntity(JSONEntity entity) {
            if ("0000".equals(entity.getCode())) {
                mView.showMsg("提交成功");
                mView.feedbackSuccess();
            } else {
                mView.showMsg(entity.getMsg());
            }
        }
    };

}
