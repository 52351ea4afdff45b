/*
 * Shows the delivery status of the user's POS sale order. Each onResume requests the order detail
 * using the operator code, terminal info and device id. The observer stores the returned sale in
 * object and posts GET_INFO_SUCC to handler, which fills either the pending panel or the delivered
 * panel. The object field is written before the message is sent and read only when it is handled.
 * mFrom is read from the intent and decides whether leaving by the back key or the header button
 * also opens UINavi.
 */
package com.ng8.mobile.ui.invite;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ng8.mobile.R;
import com.ng8.mobile.AppPreferences;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.model.ApiRepository;
import com.ng8.mobile.ui.UINavi;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.okhttp.responseBean.ExpressDetailBean;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.util.HashMap;
import java.util.Map;

public class UIOrderDetails extends BaseActivity {

    /**
     * Message code that handler acts on once object has been filled.
     */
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
    private String mFrom;
    /**
     * Latest sale record from the server; handler reads it, so it must be set before GET_INFO_SUCC
     * is sent.
     */
    private ExpressDetailBean.DataBean object;
    private ApiRepository mMesModel = ApiRepository.getInstance();
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // DISPATCHING shows the pending panel without courier details, and DELIVERED adds
            // courier and tracking number. Any other status leaves both panels as they were.
            if (msg.what == GET_INFO_SUCC) {
                if ("DISPATCHING".equals(object.getStatus())) {
                    mLlOrderAlready.setVisibility(View.GONE);
                    mLlOrderNot.setVisibility(View.VISIBLE);
                    mTvOrderStateNot.setText(getString(R.string.invite_order_not));
                    mTvGoodReceiverNot.setText(object.getLinkMan());
                    mTvReveiverPhoneNot.setText(object.getPhoneNo());
                    mTvAddressNot.setText(object.getAddress());
                } else if ("DELIVERED".equals(object.getStatus())) {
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


    @Override
    public int layoutResId() {
        return R.layout.layout_order_details;
    }

    @Override
    public void initViews() {
        setTitle(R.string.invite_goods_order_details);
        // A value of "invite" makes both back paths just finish instead of opening UINavi.
        mFrom = getIntent().getStringExtra("from");
    }

    @Override
    @OnClick(R.id.tv_header_left_btn)
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_header_left_btn) {
            // Opens UINavi only when AppPreferences.lastUserName is "YES" and the screen was not
            // opened from invite. The activity finishes in every case.
            if ("YES".equals(AppPreferences.lastUserName)&&!"invite".equals(mFrom)) {
                startActivity(new Intent(UIOrderDetails.this, UINavi.class));
            }
            finish();
        }
    }

    /**
     * Left empty on purpose of the override: nothing is released here.
     */
    @Override
    public void destroy() {

    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the status is fetched again each time the user returns to this
        // screen.
        super.onResume();
        Map<String, String> param = new HashMap<>();
        param.put("oc", AppPreferences.getOperatorCode());
        param.put("lk", AppPreferences.getTerminalInfo());
        param.put("pm", AppPreferences.getDeviceId());
        // The parameter keys oc, lk and pm carry operator code, terminal info and device id.
        mMesModel.getPosSalesDetailPage(param, mExpressDetailObserver);
    }

    private SimpleObserver<ExpressDetailBean> mExpressDetailObserver = new SimpleObserver<ExpressDetailBean>() {
        @Override
        public void onParse(ExpressDetailBean result) {
            handleExpressDetail(result);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            CommonUtils.showNotify(getApplicationContext(), getResources().getString(R.string.error_final_server));
        }

        @Override
        public void onCompleted() {
        }

        // A null result is ignored without notice. success is compared case-insensitively, so
        // "TRUE" also passes; a successful reply with no sale shows the server's msg instead.
        public void handleExpressDetail(ExpressDetailBean result) {
            if (result != null) {
                if ("true".equalsIgnoreCase(result.getSuccess())) {
                    object = result.getCustomerPosSale();
                    if (object != null) {
                        HandlerUtils.sendMessage(handler, GET_INFO_SUCC);
                    } else {
                        CommonUtils.showNotify(getApplicationContext(), result.getMsg());
                    }
                } else {
                    CommonUtils.showNotify(getApplicationContext(), result.getMsg());
                }
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unless opened from invite, back starts UINavi and finishes. super.onKeyDown still runs
        // afterwards in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!"invite".equals(mFrom)) {
                startActivity(new Intent(UIOrderDetails.this, UINavi.class));
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
