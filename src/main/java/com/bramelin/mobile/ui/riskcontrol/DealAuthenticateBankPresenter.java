/*
 * Loads deal cards one page at a time and deletes a card by number, reporting through
 * DealAuthenticateBankView. Each request goes through addSubscription with one of two shared
 * observers. The list observer reads the pageNo field saved by the last getDealAuthListData call
 * to choose between refreshList and loadMoreList. A response code of "0000" counts as success; on
 * the list request any other code or a thrown error goes to onNetError.
 */
package com.bramelin.mobile.ui.riskcontrol;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.bramelin.mobile.model.CustomerAppModel;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.PreCardBean;
import com.ng8.okhttp.responseBean.PreCardWrapper;
import com.bramelin.okhttp.retrofit.SimpleObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DealAuthenticateBankPresenter extends BasePresenterImpl<DealAuthenticateBankView, Void> {
    /**
     * Set by getDealAuthListData and read by listObserver to tell a first page from a later one.
     */
    private int pageNo;
    private SimpleObserver<JSONEntity<PreCardWrapper>> listObserver = new SimpleObserver<JSONEntity<PreCardWrapper>>() {

        @Override
        public void onError(Throwable e) {
            mView.onNetError();
        }

        @Override
        public void onParse(JSONEntity<PreCardWrapper> preCardBeanModel) {
            // "0000" marks a successful response
            if ("0000".equals(preCardBeanModel.getCode())) {
                PreCardWrapper wrapper = preCardBeanModel.getObject();
                // A success with no wrapper is treated as an empty result on any page.
                if(wrapper == null) {
                    mView.noMoreData();
                    return;
                }
                List<PreCardBean> list = wrapper.getPreCardAuthListCurrPage();
                // Only page 1 checks for an empty list: an empty first page shows the no-cards
                // message, while later pages pass their list straight to loadMoreList.
                if (pageNo == 1) {
                    if(list == null || list.isEmpty()) {
                        mView.noMoreData();
                        return;
                    }
                    mView.refreshList(list);
                } else {
                    mView.loadMoreList(list);
                }
            } else {
                mView.onNetError();
            }
        }
    };

    public void getDealAuthListData(int pageNo) {
        this.pageNo = pageNo;
        Map<String, String> map = new HashMap<>();
        // The page is sent as a decimal string, so 2 becomes "2".
        map.put("page", pageNo + "");
        addSubscription(CustomerAppModel.getInstance().getPreCardAuthList(map, listObserver));
    }

    private SimpleObserver<JSONEntity> delObserver = new SimpleObserver<JSONEntity>() {
        @Override
        public void onParse(JSONEntity jsonEntity) {
            if ("0000".equals(jsonEntity.getCode())) {
                mView.delDealBankSucc();
            } else {
                // Any code other than "0000" passes the server's message to the view, which shows
                // it.
                mView.delDealBankFiel(jsonEntity.getMsg());
            }
        }
    };

    public void deleteDealBank(String cardNo) {
        Map<String, String> map = new HashMap<>();
        map.put("cardNo", cardNo);
        addSubscription(CustomerAppModel.getInstance().deletePreCard(map, delObserver));
    }
}
