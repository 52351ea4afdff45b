package com.zenvito.qpay.data.emv;

import com.zenvito.iso8583.InteractWithPos;
import com.zenvito.iso8583.core.TimeOutException;

import java.util.concurrent.Callable;

import iso8583.UnionPayBean;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One card transaction against the server: a subclass packs and sends it ({@link #fetchData()}),
 * off the main thread. When the server does not answer in time, a transaction that can be undone
 * sends its reversal before the timeout is reported.
 */
public abstract class Transaction {

    protected InteractWithPos posInterface;

    public Transaction(InteractWithPos posInterface) {
        this.posInterface = posInterface;
    }

    public abstract UnionPayBean fetchData() throws Throwable;

    /** The reversal of this transaction, or null when it has none. */
    public Reversible getReverseInterface() {
        return null;
    }

    public Observable<UnionPayBean> doTrans() {
        return Observable.fromCallable(new Callable<UnionPayBean>() {
            @Override
            public UnionPayBean call() throws Exception {
                try {
                    return fetchData();
                } catch (TimeOutException e) {
                    Reversible reversible = getReverseInterface();
                    if (reversible != null) {
                        // A failed reversal is swallowed, so the caller still receives the
                        // original TimeOutException.
                        try {
                            reversible.reversal();
                        } catch (Throwable ignored) {
                            // the timeout is what the screen reports
                        }
                    }
                    throw e;
                } catch (Exception e) {
                    throw e;
                } catch (Throwable t) {
                    // call() may throw only Exception, so any other Throwable is wrapped.
                    throw new RuntimeException(t);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
