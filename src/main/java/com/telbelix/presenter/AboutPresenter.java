/*
 * Declares the About screen presenter: update check plus teardown.
 */
package com.telbelix.presenter;

import com.zenvito.mvp.presenter.BasePresenter;

public interface AboutPresenter extends BasePresenter {
    void checkUpdate();
    @Override
    void onDestroy();
}
