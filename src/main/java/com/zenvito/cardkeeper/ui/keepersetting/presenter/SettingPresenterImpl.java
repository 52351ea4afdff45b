/*
 * Drives the settings screen: each load or save calls beforeRequest, then passes a repository
 * request and a response observer to addSubscription. The two observers below treat a response
 * whose trimmed code equals "0000" as success and forward it to the view. Save also reports any
 * other code to the user, while load stays silent on it.
 */
package com.zenvito.cardkeeper.ui.keepersetting.presenter;

import android.text.TextUtils;

import com.zenvito.cardkeeper.repositories.CardKeeperRepository;
import com.zenvito.cardkeeper.utils.SimpleObserver;
import com.zenvito.cardkeeper.bean.JSONEntity;
import com.zenvito.cardkeeper.ui.keepersetting.bean.SettingBean;
import com.zenvito.cardkeeper.ui.keepersetting.view.SettingView;
import com.zenvito.mvp.presenter.BasePresenterImpl;

public class SettingPresenterImpl extends BasePresenterImpl<SettingView, JSONEntity> implements SettingPresenter {

    @Override
    public void loadSettings() {
        beforeRequest();
        addSubscription(CardKeeperRepository.getInstance().getSettings(settingsCallback));

    }

    @Override
    public void saveSettings(String debitLimitDay, String debitLimitMonth, String creditLimitDay, String creditLimitMonth, String billDay, String payDay) {
        beforeRequest();
        // The six values go to the repository as given and in the same order; nothing here parses
        // or checks them.
        addSubscription(CardKeeperRepository.getInstance().setSettings(debitLimitDay,debitLimitMonth,creditLimitDay,creditLimitMonth,billDay,payDay, saveCallback));
    }
    /**
     * Created along with the presenter, so it already exists when loadSettings first uses it.
     */
    private SimpleObserver<JSONEntity<SettingBean>> settingsCallback = new SimpleObserver<JSONEntity<SettingBean>>() {
        @Override
        public void onParse(JSONEntity<SettingBean> response) {
            handleSettings(response);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        public void handleSettings(JSONEntity<SettingBean> res) {
            // A null response, an empty code or a non-matching code is ignored, so a failed load
            // shows nothing to the user; trimming lets a code with surrounding spaces still match.
            if (res != null && !TextUtils.isEmpty(res.getCode()) && "0000".equals(res.getCode().trim())) {
                //获取设置数据成功
                mView.getSettingsSucc(res);
            }
        }
    };

    private SimpleObserver<JSONEntity> saveCallback = new SimpleObserver<JSONEntity>() {
        @Override
        public void onParse(JSONEntity response) {
            handleSave(response);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        public void handleSave(JSONEntity res) {
            // A null response is dropped without any message, unlike a response that carries a
            // failing code.
            if (res != null) {
                if (!TextUtils.isEmpty(res.getCode()) && "0000".equals(res.getCode().trim())){
                    //设置成功
                    mView.setSettingSucc(res);
                }else {
                    mView.showMsg("设置失败请稍后重试");
                }
            }
        }
    };
}
