package com.ng8.mobile.base;

import android.support.v4.app.FragmentActivity;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * The plain base of the screens that lay themselves out in onCreate (web pages, balance query,
 * older trade screens), without the presenter and binding of BaseActivity. Subscriptions handed to
 * addSubscription end with the screen.
 */
public class BasicActivity extends FragmentActivity {
    private CompositeSubscription compositeSubscription;

    /**
     * The set is made on first use; null subscriptions are skipped.
     */
    public void addSubscription(Subscription subscription) {
        if (compositeSubscription == null) {
            compositeSubscription = new CompositeSubscription();
        }
        if (subscription != null) {
            compositeSubscription.add(subscription);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, a subscription added to the composite is unsubscribed at once.
        if (compositeSubscription != null) {
            compositeSubscription.unsubscribe();
        }
    }
}
