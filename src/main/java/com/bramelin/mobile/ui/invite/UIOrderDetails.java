/*
 * Shows the shipping details of the order tied to the operator code, login key and device ID held
 * in AppContext. On each resume it requests the detail through the shared model. The observer
 * checks the reply, stores its record in object and posts GET_INFO_SUCC to the handler. The
 * handler then fills either the ll_order_not or the ll_order_already panel. The from extra and the
 * browser flag decide whether leaving the screen also opens UINavi.
 */
package com.bramelin.mobile.ui.invite;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.zenvito.base.BaseActivity;
import com.bramelin.mobile.model.MobileExtraserverModel;
import com.ng8.mobile.ui.UINavi;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.okhttp.responseBean.ExpressDetailBean;
import com.bramelin.okhttp.retrofit.SimpleObserver;

import java.util.HashMap;
import java.util.Map;

/**
 *  订单详情
 */

public class UIOrderDetails extends BaseActivity {

    private static final int GET_INFO_SUCC = 200;

    @BindView(R.id.ll_order_already)
    LinearLayout mLlOrderAlready;
    @BindView(R.id.ll_order_not)
    LinearLayout mLlOrderNot;
    @BindView(R.id.tv_order_state)
    TextView mTvOrderState;
    @BindView(R.id.tv_express_company)
    TextView mTvExpressCompany;
    @BindView(R.id.tv_express_no)
    TextView mTvExpressNo;
    @BindView(R.id.tv_good_receiver)
    TextView mTvGoodReceiver;
    @BindView(R.id.tv_receiver_phone)
    TextView mTvReveiverPhone;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.tv_order_state_not)
    TextView mTvOrderStateNot;
    @BindView(R.id.tv_good_receiver_not)
    TextView mTvGoodReceiverNot;
    @BindView(R.id.tv_receiver_phone_not)
    TextView mTvReveiverPhoneNot;
    @BindView(R.id.tv_address_not)
    TextView mTvAddressNot;

    /**
     * Holds the from extra read in initViews. It is null when the extra is absent, and both exit
     * paths treat null like any value other than invite.
     */
    private String mFrom;

    private MobileExtraserverModel mMesModel=MobileExtraserverModel.getInstance();

    /**
     * Holds the record from the latest successful reply. The observer writes it and the handler
     * reads it, so it must be set before GET_INFO_SUCC is sent.
     */
    private ExpressDetailBean.DataBean object;

    /**
     * This handler is created without a Looper argument, so it binds to the thread that constructs
     * the activity, and its view updates run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==GET_INFO_SUCC){
                // Only DISPATCHING and DELIVERED are handled; any other status leaves both panels
                // and their text unchanged. Each branch hides the other panel, so only one panel
                // shows after the status changes.
                if ("DISPATCHING".equals(object.getStatus())) {
                    mLlOrderAlready.setVisibility(View.GONE);
                    mLlOrderNot.setVisibility(View.VISIBLE);
                    mTvOrderStateNot.setText(getString(R.string.invite_order_not));
                    mTvGoodReceiverNot.setText(object.getLinkMan());
                    mTvReveiverPhoneNot.setText(object.getPhoneNo());
                    mTvAddressNot.setText(object.getAddress());
                }else if("DELIVERED".equals(object.getStatus())){
                    mLlOrderNot.setVisibility(View.GONE);
                    mLlOrderAlready.setVisibility(View.VISIBLE);
                    mTvOrderState.setText(getString(R.string.invite_order_already));
                    mTvExpressCompany.setText(object.getExpressType());
                    mTvExpressNo.setText(object.getExpressNo());
                    mTvGoodReceiver.setText(object.getLinkMan());
                    mTvReveiverPhone.setText(object.getPhoneNo());
                    mTvAddress.setText(object.getAddress());
                }
            }
        }
    };

    private SimpleObserver<ExpressDetailBean> mExpressDetailObserver=new SimpleObserver<ExpressDetailBean>() {
        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // Every failed request shows the same generic server-error notice, and the panels keep
            // their earlier content.
            Tools.showNotify(getApplicationContext(),getResources().getString(R.string.error_final_server));
        }

        @Override
        public void onParse(ExpressDetailBean message) {
            // A null reply is ignored without a notice. success is compared to true ignoring case,
            // so TRUE also counts. A successful reply that has no record shows its msg text
            // instead.
            if(message!=null) {
                if ("true".equalsIgnoreCase(message.getSuccess())) {
                    object=message.getCustomerPosSale();
                    if(object!=null){
                        HandlerUtils.sendMessage(handler,GET_INFO_SUCC);
                    }else{
                        Tools.showNotify(getApplicationContext(),message.getMsg());
                    }
                } else {
                    Tools.showNotify(getApplicationContext(),message.getMsg());
                }
            }
        }

        @Override
        public void onCompleted() {

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so coming back to the screen fetches and redraws the detail
        // again.
        Map<String,String> map=new HashMap<>();
        map.put("oc", AppContext.getOperatorCode());
        map.put("lk", AppContext.getLoginKey());
        map.put("pm", AppContext.getDevUniqueID());
        mMesModel.expressDetail(map,mExpressDetailObserver);
    }

    @Override
    public void initViews() {
        setTitle(R.string.invite_goods_order_details);
        mFrom=getIntent().getStringExtra("from");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key, unless the screen was opened with from set to invite, UINavi is
        // started and this activity is finished. The event is still passed on to the superclass
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(!"invite".equals(mFrom)) {
                Intent intent = new Intent(UIOrderDetails.this, UINavi.class);
                startActivity(intent);
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int layoutResId() {
        return R.layout.layout_order_details;
    }

    @Override
    @OnClick({R.id.tv_header_left_btn})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_header_left_btn:
                // The header's left button opens UINavi only when AppContext.isFromBrowser is YES
                // and from is not invite. In every case the screen then finishes.
                if ("YES".equals(AppContext.isFromBrowser)) {
                    if(!"invite".equals(mFrom)) {
                        Intent intent = new Intent(UIOrderDetails.this, UINavi.class);
                        startActivity(intent);
                    }
                }
                finish();
                break;
        }
    }

    @Override
    public void destroy() {

    }
}
