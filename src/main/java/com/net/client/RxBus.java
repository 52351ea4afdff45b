/*
 * Process-wide event bus: post pushes any object into one serialized publish subject, and observe
 * or subscribe filter it by class. Observers get only events posted after they subscribe.
 * Subscriptions can be grouped per owner object with addSubscription, then cancelled together by
 * passing the same owner to removeSubscriptions.
 */
package com.net.client;

import java.util.HashMap;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * Rx事件传递
 */
public class RxBus {
    private volatile static RxBus instance;

    /**
     * The serialized wrapper orders onNext calls made from several threads before they reach the
     * PublishSubject.
     */
    private SerializedSubject<Object, Object> subject = new SerializedSubject<>(PublishSubject.create());
    private HashMap<String, CompositeSubscription> subscriptions;

    private RxBus() {
    }

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null)
                    instance = new RxBus();
            }
        }
        return instance;
    }

    public void post(Object o) {
        subject.onNext(o);
    }

    /**
     * ofType also passes subclasses of tClass, so one posted object can reach observers of several
     * types.
     */
    public <T> Observable<T> observe(Class<T> tClass) {
        return subject.ofType(tClass);
    }

    /**
     * Events are buffered if the main thread lags behind; any error ends this subscription, so
     * later posts do not reach it.
     */
    public <T> Subscription subscribe(Class<T> type, Action1<T> onNext, Action1<Throwable> onError) {
        return observe(type)
                .onBackpressureBuffer()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }

    /** 存放订阅，统一取消 */
    public void addSubscription(Object o, Subscription subscription) {
        if (subscriptions == null) {
            subscriptions = new HashMap<>();
        }
        // Subscriptions are grouped by instance (class name plus identity hash code), so two live
        // objects of the same class keep separate groups.
        String key = o.getClass().getName() + "@" + System.identityHashCode(o);
        if (subscriptions.get(key) != null) {
            subscriptions.get(key).add(subscription);
        } else {
            CompositeSubscription compositeSubscription = new CompositeSubscription();
            compositeSubscription.add(subscription);
            subscriptions.put(key, compositeSubscription);
        }
    }
    public void removeSubscriptions(Object o) {
        if (subscriptions == null) {
            return;
        }
        String key = o.getClass().getName() + "@" + System.identityHashCode(o);
        if (!subscriptions.containsKey(key)) {
            return;
        }
        // Unsubscribes every subscription of the owner at once and drops its group; owners never
        // added are ignored.
        if (subscriptions.get(key) != null) {
            subscriptions.get(key).unsubscribe();
        }

        subscriptions.remove(key);
    }

}
