/*
 * Connects a MineView to a MineInteractorImpl. The view-facing methods forward to the interactor
 * and pass this presenter as the listener, and the listener callbacks relay outcomes back to the
 * view. The view reference is the shared state; each forwarding callback checks it for null, so
 * results that arrive after onDestroy are dropped.
 */
package com.telbelix.presenter.impl;

import com.ng8.okhttp.responseBean.FindDeviceInfoBean;
import com.ng8.okhttp.responseBean.MinePageDataBean;
import com.telbelix.interactor.MineInteractor;
import com.telbelix.interactor.impl.MineInteractorImpl;
import com.telbelix.presenter.MinePresenter;
import com.telbelix.view.MineView;

import java.util.ArrayList;

/**
 * 我的界面p实现类
 *
 */
public class MinePresenterImpl implements
        MinePresenter, MineInteractor.OnLoadDataListener,
        MineInteractor.OnLogoutListener, MineInteractor.OnFindDeviceInfoListener {
    private MineView mineView;
    private MineInteractor mineInteractor;

    public MinePresenterImpl(MineView mineView) {
        this.mineView = mineView;
        // The interactor receives this presenter at construction and again on each call below.
        mineInteractor = new MineInteractorImpl(this);
    }

    /**
     * 加载数据
     */
    @Override
    public void loadData() {
        mineInteractor.loadData(this);
    }

    /**
     * 进行登出操作
     */
    @Override
    public void logout() {
        mineInteractor.logout(this);
    }
    @Override
    public void findDeviceInfo() {
        mineInteractor.findDeviceInfo(this);
    }

    @Override
    public void onDestroy() {
        // After this, the listener callbacks below skip the view if a request finishes
        // late.
        mineView = null;
    }

    @Override
    public void onFail(boolean isDataLoad, String msg) {
        // Passes the isDataLoad flag and the message through unchanged, letting the view decide
        // how to present the failure.
        if (mineView != null) mineView.onLoadDataFail(isDataLoad ,msg);
    }

    @Override
    public void onSuccess(MinePageDataBean bean, boolean dataLoad) {
        if (mineView != null) mineView.onLoadDataSuccess(bean,dataLoad);
    }

    @Override
    public void onLogoutFail(boolean dataLoad) {
        // Only the flag is forwarded; no message reaches the view when logout fails.
        if (mineView != null) mineView.logoutFail(dataLoad);
    }

    @Override
    public void onLogoutSuccess() {
        if (mineView != null) mineView.logoutSucc();
    }

    @Override
    public void findDeviceFail(int status) {

    }

    @Override
    public void findBindDeviceSucc(ArrayList<FindDeviceInfoBean> response, final int status) {

    }

    @Override
    public void findNoUUIDDeviceSucc(ArrayList<FindDeviceInfoBean> response, final int status) {

    }
}
