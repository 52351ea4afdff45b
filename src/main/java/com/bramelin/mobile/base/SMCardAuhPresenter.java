/*
 * Requests card authorization for an account through CustomerAppModel and reports the result to an
 * attached SMCardAuthView. setView must be called before a response arrives, because the observer
 * calls mView directly. destory detaches the view, and the returned Subscription lets the caller
 * unsubscribe from a pending request.
 */
package com.bramelin.mobile.base;

import com.bramelin.mobile.model.CustomerAppModel;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.SMAuthResult;
import com.bramelin.okhttp.retrofit.SimpleObserver;

import rx.Subscription;

public class SMCardAuhPresenter {

	private  SMCardAuthView mView;
	public void setView(SMCardAuthView view){
		mView=view;
	}
	public Subscription SMTransCustvalidCreditCard(String account){
		return CustomerAppModel.getInstance().needSMtransCardAuth(account,authObserver);

	}

	 /**
	  * This one observer field is passed to every request, so all responses go to whichever view
	  * is attached at that moment.
	  */
	 private SimpleObserver<JSONEntity<SMAuthResult>> authObserver=new SimpleObserver<JSONEntity<SMAuthResult>>() {
         @Override
         public void onParse(JSONEntity<SMAuthResult> smAuthResultResponseResult) {
             // Only a code of "0000" counts as success. Any other code sends the entity's own
             // message to getAuthFail.
             if ( "0000".equals(smAuthResultResponseResult.getCode())&&smAuthResultResponseResult!=null) {
                 mView.getAuthSucc(smAuthResultResponseResult);
             } else {
                 mView.getAuthFail(smAuthResultResponseResult.getMsg());
             }

         }

         @Override
         public void onCompleted() {
             super.onCompleted();
         }

         @Override
         public void onError(Throwable e) {
             super.onError(e);
             // A network or parse error is reported through the same failure callback, using the
             // throwable's message.
             mView.getAuthFail(e.getMessage());
         }
     };

	public void destory(){
		mView=null;
	}
}
