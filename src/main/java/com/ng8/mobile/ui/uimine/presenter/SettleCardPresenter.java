/*
 * Loads the user's settle cards and unbinds one through the gateway service, reporting results to
 * a SettleCardView. A successful load also stores the first card's name, its id and a fixed order
 * token in AppPreferences. Unbinding shows progress before the request and hides it in the
 * observer's onCompleted.
 */
package com.ng8.mobile.ui.uimine.presenter;

import android.text.TextUtils;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.ui.uimine.view.SettleCardView;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.MySettleCardBackBean;
import com.ng8.okhttp.responseBean.MySettleCardBean;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;

import java.util.ArrayList;

public class SettleCardPresenter extends BasePresenterImpl<SettleCardView,Void>{
    //查询结算卡
    public void loadSettleCard(){
        // Reuses the single settleCardObserver field, which field initialization sets before any
        // method can run.
        addSubscription(GatewayService.getInstance().settleCardInfo(settleCardObserver));
    }
    //删除结算卡
    public void unbindSettleCard(String id){
        // Progress is shown before subscribing and is hidden only by this observer's onCompleted.
        mView.showProgress();
        addSubscription(GatewayService.getInstance().unbindSettleCardInfo(id,new GatewayEncryptionSimpleObserver<JSONEntity>(){
            @Override
            public void onParse(JSONEntity results) {
                handleUnbindResult(results);
            }

            public void handleUnbindResult(JSONEntity results){
                // A null response or an empty return code reports nothing; otherwise the message
                // is passed on whatever the code value is.
                if(results ==null || TextUtils.isEmpty(results.getReturnCode()))
                    return;
                mView.unbindSettleCardResult(results.getReturnMsg());
            }

            @Override
            public void onCompleted() {
                mView.hideProgress();
            }
        }));
    }
    /**
     * Shared by every loadSettleCard call; only the return code "0000" takes the success path, and
     * any other code reports returnMsg as a failure.
     */
    private GatewayEncryptionSimpleObserver<MySettleCardBackBean> settleCardObserver = new GatewayEncryptionSimpleObserver<MySettleCardBackBean>() {
        @Override
        public void onParse(MySettleCardBackBean results) {
            handleSettleCard(results);
        }

        public void handleSettleCard(MySettleCardBackBean results) {
            if(results == null || TextUtils.isEmpty(results.returnCode))
                return;
            if(TextUtils.equals(results.returnCode, "0000")){
                ArrayList<MySettleCardBean> list = results.getCardList();
                // Only the first card is saved, e.g. bank name ABC with a number ending 1234 gives
                // ABC(1234); an empty list skips saving but still reports success.
                if(list.size()>0){
                    String cardNo =list.get(0).getCardNo();
                    if(!TextUtils.isEmpty(cardNo)){
                        AppPreferences.setSettleCardName((list.get(0).getBankName() + "(" + cardNo.substring(cardNo.length() - 4)+")"));
                    }
                    AppPreferences.setSettleCardId(list.get(0).getId());
                    AppPreferences.setOrderToken("SETT_CUS");
                }
                mView.loadSettleCardSuccess(results);
            }else{
                mView.loadSettleCardFailed(results.returnMsg);
            }
        }
    };
}
