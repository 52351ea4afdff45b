/*
 * Shows the user's touch-pay stands in a RecyclerView, loading them on create and again whenever a
 * local ACTION_REFRESH_LIST broadcast arrives. The add button calls startCheckGps from the base
 * class, and this page's jumpToChooseShopPage override opens TouchChooseActivity. The receiver is
 * registered in onCreate and removed in onDestroy, so reloads requested by other pages also reach
 * it while it sits under them.
 */
package com.zenvito.qpay.touch;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvito.qpay.R;
import com.zenvito.qpay.adapter.TouchListAdapter;
import com.zenvito.qpay.bean.TouchListDataBean;
import com.zenvito.qpay.bean.TouchListItemBean;
import com.zenvito.qpay.utils.ClickUtils;
import com.ng8.mobile.model.GatewayService;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Touch-pay main page: the user's NFC stands from getTouchCardList. Adding one goes through the GPS
 * check to the shop choice page. Other pages ask for a reload through sendRefreshListBroadcast.
 */
public final class TouchListActivity extends TouchBaseActivity implements View.OnClickListener {

    /**
     * This action is only used with LocalBroadcastManager, so the broadcast stays inside the app
     * process.
     */
    private static final String ACTION_REFRESH_LIST = "com.zenvito.qpay.touch.REFRESH_LIST";

    /**
     * The adapter holds this same list object, so refreshes must clear and refill it rather than
     * assign a new list.
     */
    private final List<TouchListItemBean> mItems = new ArrayList<>();
    private TouchListAdapter mAdapter;

    private final BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            requestTouchList();
        }
    };

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, TouchListActivity.class));
    }

    /**
     * Static, so other pages can ask for a reload without a reference to this activity; nothing
     * happens if no instance is registered.
     */
    public static void sendRefreshListBroadcast(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_REFRESH_LIST));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_touch_list);

        findViewById(R.id.activity_touch_list_back_iv).setOnClickListener(this);
        findViewById(R.id.activity_touch_list_add_tv).setOnClickListener(this);

        RecyclerView recyclerView = findViewById(R.id.activity_touch_list_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TouchListAdapter(this, mItems);
        recyclerView.setAdapter(mAdapter);

        LocalBroadcastManager.getInstance(this).registerReceiver(mRefreshReceiver, new IntentFilter(ACTION_REFRESH_LIST));
        requestTouchList();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRefreshReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Clicks are handled only when ClickUtils.isValidClick accepts the view.
        if (ClickUtils.isValidClick(v)) {
            int id = v.getId();
            if (id == R.id.activity_touch_list_back_iv) {
                onBackPressed();
            } else if (id == R.id.activity_touch_list_add_tv) {
                startCheckGps();
            }
        }
    }

    @Override
    protected void jumpToChooseShopPage() {
        TouchChooseActivity.start(this);
    }

    private void requestTouchList() {
        // Every request shows the loading view, and both onParse and onError hide it again.
        showLoading();
        addSubscription(GatewayService.getInstance().getTouchCardList(new GatewayEncryptionSimpleObserver<JSONEntity<TouchListDataBean>>() {
            @Override
            public void onParse(JSONEntity<TouchListDataBean> object) {
                hideLoading();
                TouchListDataBean bean = object.getObject();
                // The list is cleared before the bean is checked, so a null body or null data
                // leaves an empty list rather than the old rows.
                mItems.clear();
                if (bean != null && bean.getData() != null) {
                    mItems.addAll(bean.getData());
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideLoading();
                // On failure the old rows stay on screen and only a toast is shown.
                showToast(R.string.touch_list_get_list_failure);
            }
        }));
    }
}
