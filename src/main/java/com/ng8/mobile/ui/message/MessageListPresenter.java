package com.ng8.mobile.ui.message;

import android.content.Context;

import com.zenvito.exception.ApiException;
import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.zenvito.db.AppDatabase;
import com.zenvito.db.bean.MessageBean;
import com.zenvito.reactive.DefaultSubscriber;
import com.zenvito.reactive.EmptySubscriber;
import com.net.rx.NetResponse;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.client.bean.response.CheckGrantAuthorBean;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.model.MessageCenterModel;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 消息列表
 */

public class MessageListPresenter extends BasePresenterImpl<MessageListView, Void> {
    /**
     * Page size and index are shared by loadMessages, refresh and loadMore; each pass queries one
     * page of 15 local rows, and the index restarts at 1 on reload.
     */
    private static final int PAGE_SIZE = 15;
    private int pageIndex = 1;
    private AppDatabase database;

    // 鉴权信息
    private GatewayEncryptionSimpleObserver<JSONEntity<CheckGrantAuthorBean>> authObserver = new GatewayEncryptionSimpleObserver<JSONEntity<CheckGrantAuthorBean>>() {
        @Override
        public void onParse(JSONEntity<CheckGrantAuthorBean> data) {
            handleAuthInfo(data);
        }

        void handleAuthInfo(JSONEntity<CheckGrantAuthorBean> entity) {
            if (entity != null) {
                mView.checkAuthInfo(entity.getData());
            } else {
                mView.checkAuthInfo(null);
            }
        }
    };

    /**
     * Flow on the io thread: clean up the local table, read the starting message id, optionally
     * mark the group read on the server, fetch new messages, store them, then deliver page 1 as a
     * reload.
     */
    public void loadMessages(final Context app, final String msgGroup) {
        mView.showProgress();
        pageIndex = 1;
        // The database must be set here before refresh or loadMore run, since those methods use
        // the field without setting it.
        database = AppDatabase.getInstance(app.getApplicationContext());

        Subscription subscription = Observable.fromCallable(() -> this.queryBeginMsgId(msgGroup))
                .flatMap(new Func1<Integer, Observable<ArrayList<MessageBean>>>() {
                    @Override
                    public Observable<ArrayList<MessageBean>> call(Integer msgId) {
                        // The BROAD_CALL group is never marked read; every other group is, in a
                        // separate subscription that does not block the list load.
                        if (!"BROAD_CALL".equals(msgGroup)) {
                            Func1<Object, Observable<?>> markRead = o -> markRead(msgGroup, o);

                            Subscription subscription = MessageCenterModel.getInstance()
                                    .readGroup(msgGroup, "" + msgId)
                                    .flatMap(markRead)
                                    .subscribeOn(Schedulers.io())
                                    .subscribe(new EmptySubscriber());

                            addSubscription(subscription);
                        }

                        Map<String, String> params = new HashMap<>();
                        params.put("app", "YOUSHUA");
                        params.put("msg_group", msgGroup);
                        // The id read from the local table is sent as begin_msg_id, so the server
                        // returns only messages after what is already stored.
                        params.put("begin_msg_id", msgId.toString());
                        params.put("loginKey", AppPreferences.getTerminalInfo());
                        params.put("user_no", AppPreferences.getCustomerNo());
                        return MessageCenterModel.getInstance().signRequestParams(params);
                    }

                    // Marks the local rows of the group read after the server call succeeds; the
                    // null return is handed back to flatMap.
                    private Observable markRead(String msgGroup, Object response) {
                        database.messageDao().markGroupRead(msgGroup);
                        return null;
                    }
                }).flatMap(list -> saveMessages(msgGroup, list))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<MessageBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mView.showMsg(throwable.getMessage());
                    }

                    @Override
                    public void onNext(List<MessageBean> list) {
                        deliverList(list);
                    }

                    private void deliverList(List<MessageBean> list) {
                        mView.setList(true, list);
                    }
                });

        addSubscription(subscription);
    }

    /**
     * Cleanup runs before the starting id is read, so the id reflects the table after cleanup.
     */
    private Integer queryBeginMsgId(String msgGroup) throws Exception {
        database.messageDao().deleteOldMessages();
        return database.messageDao().findMaxId(msgGroup, AppPreferences.getCustomerNo());
    }

    // stores the fetched messages and returns the current page from the local database
    private Observable<List<MessageBean>> saveMessages(String msgGroup, List<MessageBean> messages) {
        // Empty or null fetches skip the insert, but the page query still runs, so the view gets
        // cached messages.
        if (messages != null && !messages.isEmpty()) {
            database.messageDao().insertAll(messages);
        }

        return Observable.just(database.messageDao().findPage(msgGroup, AppPreferences.getCustomerNo(), pageIndex, PAGE_SIZE));
    }

    public void checkGrantAuthor() {
        addSubscription(GatewayService.getInstance().checkAuthInfo(authObserver));
    }

    public void loadMore(String msgGroup) {
        mView.showProgress();
        // The index is advanced before the query, so page 2 is the first loadMore request after a
        // reload; it is not rolled back on error.
        pageIndex++;
        Subscription subscription = Observable.fromCallable(() -> loadNextPage(msgGroup))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<MessageBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mView.showMsg(throwable.getMessage());
                    }

                    @Override
                    public void onNext(List<MessageBean> list) {
                        deliverList(list);
                    }

                    private void deliverList(List<MessageBean> list) {
                        mView.setList(false, list);
                    }
                });

        addSubscription(subscription);
    }

    private List<MessageBean> loadNextPage(String msgGroup) throws Exception {
        return database.messageDao().findPage(msgGroup, AppPreferences.getCustomerNo(), pageIndex, PAGE_SIZE);
    }

    public void refresh(String msgGroup) {
        mView.showProgress();
        pageIndex = 1;
        // Reads page 1 from the database only; errors are swallowed here, so the view gets no
        // message on failure.
        Subscription subscription = Observable.fromCallable(() -> loadFirstPage(msgGroup)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<MessageBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onNext(List<MessageBean> list) {
                deliverList(list);
            }

            private void deliverList(List<MessageBean> list) {
                mView.setList(true, list);
            }
        });

        addSubscription(subscription);
    }

    private List<MessageBean> loadFirstPage(String msgGroup) throws Exception {
        return database.messageDao().findPage(msgGroup, AppPreferences.getCustomerNo(), pageIndex, PAGE_SIZE);
    }

    /**
     * Empties the group on the server, deletes the local copy, then reloads from the now empty
     * cache once the call completes.
     */
    public void fetchAndRefresh(final String msgGroup) {
        mView.showProgress();

        Subscription subscription = MessageCenterModel.getInstance()
                .emptyMsgs(msgGroup)
                .flatMap(response -> cacheResponse(msgGroup, response))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<NetResponse>() {
                    @Override
                    public void onCommonError(Throwable e) {
                        mView.hideProgress();
                        mView.showMsg("数据异常，请重试");
                    }

                    @Override
                    public void onCompleted() {
                        mView.hideProgress();
                        refresh(msgGroup);
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        mView.hideProgress();
                        mView.showMsg(e.getMessage());
                    }
                });

        addSubscription(subscription);
    }

    /**
     * Runs on the io thread between the network reply and the subscriber; the local rows are
     * removed only after the server responds.
     */
    private Observable<NetResponse> cacheResponse(String msgGroup, NetResponse response) {
        database.messageDao().deleteByGroupAndUser(msgGroup, AppPreferences.getCustomerNo());
        return Observable.just(response);
    }
}
