package com.bramelin.mobile.ui.message;

import android.content.Context;

import com.zenvito.db.AppDatabase;
import com.zenvito.db.bean.MessageBean;
import com.zenvito.exception.ApiException;
import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.zenvito.reactive.DefaultSubscriber;
import com.zenvito.reactive.EmptySubscriber;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.model.MessageModel;
import com.ng8.okhttp.responseBean.JSONEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads one message group from the local database after merging in newer messages fetched from the
 * server, and pages through it PAGE_SIZE rows at a time.
 */
public class MessagePresenter extends BasePresenterImpl<MessageView, Void> {

    private static final int PAGE_SIZE = 15;

    private AppDatabase mDatabase;

    /**
     * 请求页码
     */
    private int pageNo = 1;

    public void init(Context context, String model) {
        mView.showProgress();
        pageNo = 1;
        // mDatabase is assigned only here, so loadMore, refresh and clearAllMessage must not run
        // before init.
        mDatabase = AppDatabase.getInMemoryDatabase(context.getApplicationContext());
        Observable<List<MessageBean>> data = Observable.fromCallable(() -> {
            // Messages older than one month are pruned before the max id is read, so the id is
            // computed from what remains.
            mDatabase.messageDao().deleteOldMessages();
            return mDatabase.messageDao().findMaxId(model, AppContext.getCustomerNo());
        }).flatMap((maxId) -> {

            if (!"BROAD_CALL".equals(model)) {
                // For every group except BROAD_CALL, the server is told the group is read up to
                // maxId, and the local rows are marked read only after that call emits.
                Observable<JSONEntity> read = MessageModel.getInstance().readGroup(model, "" + String.valueOf(maxId));
                addSubscription(read.flatMap((j) -> {
                    mDatabase.messageDao().markGroupRead(model);
                    // Returning null from flatMap makes that inner stream fail once the server
                    // replies, and EmptySubscriber absorbs the error, so this chain only serves
                    // for its side effect.
                    return null;
                }).subscribeOn(Schedulers.io()).subscribe(new EmptySubscriber()));
            }

            Map<String, String> map = new HashMap<>();
            map.put("app", "YOUSHUA");
            map.put("msg_group", model);
            // Only messages after the newest stored id are requested, so each open fetches just
            // the increment.
            map.put("begin_msg_id", maxId.toString());
            map.put("loginKey", AppContext.getLoginKey());
            map.put("user_no", AppContext.getCustomerNo());
            return MessageModel.getInstance().queryMsgs(map);
        }).flatMap(list -> {
            // An empty or null reply skips the insert, but the first page is still read back from
            // the database.
            if (list != null && !list.isEmpty()) {
                mDatabase.messageDao().insertAll(list);
            }
            return Observable.just(mDatabase.messageDao().findPage(model, AppContext.getCustomerNo(), pageNo, PAGE_SIZE));
        });
        addSubscription(data.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<MessageBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showMsg(e.getMessage());
                    }

                    @Override
                    public void onNext(List<MessageBean> list) {
                        mView.setList(true, list);
                    }
                }));
    }

    public void loadMore(String model) {
        mView.showProgress();
        // Paging reads only the local database; no new messages are fetched from the server here.
        ++pageNo;
        Observable<List<MessageBean>> data = Observable.fromCallable(() -> {
            return mDatabase.messageDao().findPage(model, AppContext.getCustomerNo(), pageNo, PAGE_SIZE);
        });
        addSubscription(data.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<MessageBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showMsg(e.getMessage());
                    }

                    @Override
                    public void onNext(List<MessageBean> list) {
                        mView.setList(false, list);
                    }
                }));
    }

    public void refresh(String model) {
        mView.showProgress();
        pageNo = 1;
        // Refresh also rereads the local database from page 1 without contacting the server.
        Observable<List<MessageBean>> data = Observable.fromCallable(() -> {
            return mDatabase.messageDao().findPage(model, AppContext.getCustomerNo(), pageNo, PAGE_SIZE);
        });
        addSubscription(data.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<MessageBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(List<MessageBean> list) {
                        mView.setList(true, list);
                    }

                    // Errors here are swallowed without a message, unlike init and loadMore.
                    @Override
                    public void onError(Throwable e) {
                    }
                }));
    }

    public void clearAllMessage(String model) {
        mView.showProgress();
        Observable<JSONEntity> data = MessageModel.getInstance().emptyMsgs(model);
        addSubscription(data.flatMap((resp) -> {
            // Local rows are deleted only after the server confirms the clear, so a failed request
            // leaves the list unchanged.
            mDatabase.messageDao().deleteByGroupAndUser(model, AppContext.getCustomerNo());
            return Observable.just(resp);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<JSONEntity>() {
                    @Override
                    public void onCommonError(Throwable error) {
                        mView.hideProgress();
                        mView.showMsg("数据异常，请重试");
                    }

                    @Override
                    public void onCompleted() {
                        mView.hideProgress();
                        // After a successful clear, refresh reloads page 1, which now shows the
                        // empty state.
                        refresh(model);
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        mView.hideProgress();
                        mView.showMsg(e.getMessage());
                    }
                }));
    }
}
