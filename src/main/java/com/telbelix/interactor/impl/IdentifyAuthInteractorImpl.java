/*
 * Runs the three identity authorization requests and funnels their results into one
 * ThreeRequestCallBack. The bank card lookup goes through GatewayService with an encrypting
 * observer, while the auth code and unfreeze requests go through MobileApiService. Each success
 * lands on a distinct callback method, so the caller tells the steps apart by which method fires.
 * Every error is forwarded as the exception's string form.
 */
package com.telbelix.interactor.impl;

import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;
import com.ng8.okhttp.retrofit.SimpleObserver;
import com.telbelix.interactor.IdentifyAuthInteractor;
import com.telbelix.listener.ThreeRequestCallBack;

import rx.Subscription;

public class IdentifyAuthInteractorImpl implements IdentifyAuthInteractor<JSONEntity> {

    @Override
    public Subscription getCardInfo(String bankInfo, final ThreeRequestCallBack<JSONEntity> threeRequestCallBack) {
        // The card lookup result arrives on successThree, and the returned Subscription lets the
        // caller cancel the request.
        return GatewayService.getInstance().registBankCardInfo(bankInfo, new GatewayEncryptionSimpleObserver<JSONEntity>() {
            @Override
            public void onParse(JSONEntity infoPkg) {
                threeRequestCallBack.successThree(infoPkg);

            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                // Errors are flattened to e.toString(), so the callback sees only text and not the
                // exception type.
                threeRequestCallBack.onError(e.toString());
            }
        });
    }

    @Override
    public Subscription getAuthNo(String item, final ThreeRequestCallBack<JSONEntity> threeRequestCallBack) {
        return MobileApiService.getInstance().sendTransAuthCode(item, new SimpleObserver<JSONEntity>() {
            @Override
            public void onParse(JSONEntity infoPkg) {
                // The auth code result is reported on successOne, kept apart from the card
                // lookup's successThree.
                threeRequestCallBack.successOne(infoPkg);

            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                threeRequestCallBack.onError(e.toString());
            }
        });
    }


    @Override
    public Subscription goUnFreeze(String authNo, String unFreezeAmount, String certNo,
                                   String realName, String mobile, String bankId, String bankNum,
                                   String provinceId, String cityId, String location, final ThreeRequestCallBack<JSONEntity> threeRequestCallBack) {
        // All ten form values are passed through unchanged, in the same order the service method
        // takes them, and the result is reported on successTwo.
        return MobileApiService.getInstance().transCustValidCreditCard(authNo, unFreezeAmount, certNo, realName, mobile, bankId, bankNum, provinceId, cityId, location,

                new SimpleObserver<JSONEntity>() {
                    @Override
                    public void onParse(JSONEntity infoPkg) {
                        threeRequestCallBack.successTwo(infoPkg);

                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        threeRequestCallBack.onError(e.toString());
                    }
                });
    }
}
