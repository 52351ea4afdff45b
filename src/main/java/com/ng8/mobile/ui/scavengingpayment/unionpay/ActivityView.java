/*
 * Screen callbacks that receive parsed activity data; ActivityPresenter calls them only after a
 * "0000" reply with non-null data.
 */
package com.ng8.mobile.ui.scavengingpayment.unionpay;

import com.zenvito.mvp.view.BaseView;
import com.ng8.mobile.client.bean.response.CreditActivityBean;
import com.ng8.mobile.client.bean.response.RedPaperBean;
import com.ng8.mobile.ui.sunmain.AdvertistBean;

import java.util.List;

public interface ActivityView extends BaseView {

    void getPopUpDataSuccess(RedPaperBean data);

    void getAdvertistSuccess(List<AdvertistBean.AppAdSpacesBean> advertBeans);

    void getCreditCardActivityInfoSuccess(CreditActivityBean data);
}
