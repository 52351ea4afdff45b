/*
 * Presenter for the authenticated-card list: loads one page of cards at a time and deletes a card
 * by its number. loadPage records the requested page in currentPage. When the response arrives,
 * that page number decides whether the view replaces its list, appends to it, or shows the empty
 * state. A successful delete lets the view reload from the first page.
 */
package com.ng8.mobile.ui.riskcontrol;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.PreCardBean;
import com.ng8.okhttp.responseBean.PreCardWrapper;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已认证信用卡业务逻辑
 */

public class AuthenticateBankPresenter extends BasePresenterImpl<AuthenticateBankView, Void> {

    /**
     * Set by each loadPage and read when its response arrives; it decides between refresh and
     * append.
     */
    private int currentPage;

    public void loadPage(int pageNo) {
        currentPage = pageNo;
        Map<String, String> params = new HashMap<>();
        // The page number is sent as a decimal string, for example "2".
        params.put("page", "" + pageNo);
        addSubscription(MobileApiService.getInstance().getPreCardAuthList(params, listObserver));
    }

    public void deleteBank(String cardNo) {
        Map<String, String> params = new HashMap<>();
        params.put("cardNo", cardNo);
        addSubscription(MobileApiService.getInstance().deletePreCard(params, deleteObserver));
    }

    private SimpleObserver<JSONEntity<PreCardWrapper>> listObserver = new SimpleObserver<JSONEntity<PreCardWrapper>>() {
        @Override
        public void onParse(JSONEntity<PreCardWrapper> retData) {
            handleList(retData);
        }

        @Override
        public void onError(Throwable e) {
            mView.onNetError();
        }

        // Codes other than "0000" end the refresh through onNetError, as a request error does.
        public void handleList(JSONEntity<PreCardWrapper> retData) {
            if ("0000".equals(retData.getCode())) {
                PreCardWrapper wrapper = retData.getObject();
                // A success code with no body is shown as the empty state, whatever page was asked
                // for.
                if (wrapper == null) {
                    mView.noMoreData();
                    return;
                }
                List<PreCardBean> data = wrapper.getPreCardAuthListCurrPage();

                // Only page 1 can switch to the empty state. For later pages the data goes to
                // loadMoreList even if it is empty, so a page 3 with no cards simply appends
                // nothing.
                if (currentPage == 1) {
                    if (data == null || data.isEmpty()) {
                        mView.noMoreData();
                    } else {
                        mView.refreshList(data);
                    }
                } else {
                    mView.loadMoreList(data);
                }
            } else {
                mView.onNetError();
            }
        }
    };

    private SimpleObserver<JSONEntity> deleteObserver = new SimpleObserver<JSONEntity>() {
        @Override
        public void onParse(JSONEntity retData) {
            handleDelete(retData);
        }

        public void handleDelete(JSONEntity retData) {
            // Deletion checks getCode and reports getMsg on failure, the same keys the list
            // response uses.
            if ("0000".equals(retData.getCode())) {
                mView.delDealBankSucc();
            } else {
                mView.delDealBankFiel(retData.getMsg());
            }
        }
    };

}
