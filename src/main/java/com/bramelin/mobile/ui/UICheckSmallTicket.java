/*
 * Shows a transaction's receipt image and lets the user send an electronic sign order to a phone
 * number. initViews reads the "url" and "externalId" intent extras, and getIma uses the url to ask
 * CustomerAppModel for the image bytes, which getImaObserver decodes into the ImageView. The right
 * header button opens a dialog whose confirm callback checks the typed phone number and calls
 * sendSignOrder. That call uses externalId with MobileExtraserverModel, and sendSignOrderObserver
 * reports the outcome, closing the dialog only on success. Both network requests are skipped with
 * a notice when no network is available.
 */
package com.bramelin.mobile.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvito.base.A;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dornenex.mobile.dialog.RigntsHintDialog;
import com.bramelin.mobile.R;
import com.zenvito.base.BaseActivity;
import com.bramelin.mobile.model.CustomerAppModel;
import com.bramelin.mobile.model.MobileExtraserverModel;
import com.bramelin.mobile.utils.Tools;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.SmallTicketDataBean;
import com.bramelin.okhttp.retrofit.SimpleObserver;

/**
 * 小票详情
 */
@SuppressLint("NewApi")
public class UICheckSmallTicket extends BaseActivity implements
        View.OnClickListener {

	private ImageView imageView;
	/**
	 * Taken from the intent in initViews and sent with each sign-order request. It is null when
	 * the extra is absent.
	 */
	private String externalId;
	/**
	 * Created on the first click of the right header button and reused afterwards. It is dismissed
	 * by its cancel handler or by sendSignOrderObserver on success.
	 */
	private RigntsHintDialog dialog;
    private EditText phoneInput;
    private TextView sendSingOrderText;
	private CustomerAppModel mAppModel;
	private MobileExtraserverModel mMesModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The model singletons are assigned ahead of super.onCreate, so they already exist if
		// base-class setup calls back into this class.
		mAppModel = CustomerAppModel.getInstance();
		mMesModel = MobileExtraserverModel.getInstance();
		super.onCreate(savedInstanceState);

	}

	@Override
	public int layoutResId() {
		return R.layout.activity_check_small_ticket;
	}

	@Override
	@SuppressLint("NewApi")
	public void initViews() {
		((TextView) findViewById(R.id.tv_header_title)).setText("小票详情");
		findViewById(R.id.tv_header_left_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.tv_header_left_btn).setOnClickListener(this);
        sendSingOrderText= (TextView) findViewById(R.id.tv_header_right_btn);
        sendSingOrderText.setVisibility(View.VISIBLE);
        sendSingOrderText.setText(getResources().getString(R.string.send_sign_order));
        sendSingOrderText.setTextColor(getResources().getColor(R.color._4886FF));
        sendSingOrderText.setOnClickListener(this);
		imageView = (ImageView) findViewById(R.id.shar_layout_qr_ima);
		// getStringExtra returns null for a missing extra, and the value is passed unchanged to
		// getIma.
		String url = getIntent().getStringExtra("url");
        externalId= getIntent().getStringExtra("externalId");
		getIma(url);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
    @Instrumented
	public void onClick(View v) {
        VdsAgent.onClick(this,  v);
		switch (v.getId()) {
		case R.id.tv_header_left_btn:
			finish();
			break;
        case R.id.tv_header_right_btn://发送电子签购单
                // The dialog and its callbacks are built only once. Later clicks show the same
                // instance, so its field keeps the last text typed.
                if (dialog == null) {
                    // The "16" argument goes with mView16, from which the confirm handler reads
                    // the phone field.
                    dialog = new RigntsHintDialog(this,
                            "16", new RigntsHintDialog.CommonCallback() {
                        @Override
                        public void handleCancel() {
                            // 取消
                            dialog.dismiss();
                        }

                        @Override
                        public void handleConfirm() {
                            phoneInput = (EditText) dialog.mView16.findViewById(R.id.tv_remind_content);
                            String phone = VdsAgent.trackEditTextSilent(phoneInput).toString();
                            // A valid number is sent at once. Otherwise, empty and malformed input
                            // get separate messages, and the dialog stays open so the user can
                            // correct the number.
                            if (Tools.isMobileNo(phone)) {
                                sendSignOrder(phone);
                            } else if (TextUtils.isEmpty(phone)) {
                                Tools.showNotify("手机号不能为空");
                            } else {
                                Tools.showNotify("手机号不正确");
                            }
                        }
                    });
                }
                VdsAgent.showDialog(dialog);
                break;
		}
	}

	private void getIma(String url) {
		// Without a network only a notice appears: no progress indicator is shown and no request
		// is made.
		if (!Tools.isNetAvail(this)) {
			Tools.showNotify(this, getString(R.string.network_not_connected));
		}
		else{
			A.i("开始下载图片＝－＝－＝－＝－＝"+url);
			showProgress();
			mAppModel.getIma(getImaObserver, url);
		}
	}

    /**
     * 发送电子签购单
     */
    private void sendSignOrder(String phone) {
        // The same network check as getIma. Offline, the dialog stays open and nothing is sent.
        if (!Tools.isNetAvail(this)) {
            Tools.showNotify(this, getString(R.string.network_not_connected));
        } else {
            mMesModel.sendSignOrder(sendSignOrderObserver, externalId, phone);
        }
    }
	/**
	 * 获取图片
	 */
	private SimpleObserver<SmallTicketDataBean> getImaObserver = new SimpleObserver<SmallTicketDataBean>() {

		@Override
		public void onError(Throwable e) {
			super.onError(e);
		}

		@Override
		public void onParse(SmallTicketDataBean response) {
			// A null response is ignored without any message.
			if (response != null) {
				A.i("response====" + response);
				// Missing or zero-length bytes mean the receipt image is not ready yet, so the
				// user is told to wait instead.
				if (response.resultData != null && response.resultData.length > 0) {
					Bitmap codeBitmap = BitmapFactory.decodeByteArray(response.resultData, 0,
							response.resultData.length, new BitmapFactory.Options());
					// decodeByteArray returns null for bytes it cannot decode, in which case the
					// image view is left as it was.
					if (codeBitmap != null) {
						imageView.setImageBitmap(codeBitmap);
					}
				}
				else{
					Tools.showNotify("签购单生成中，请稍后");
				}
			}
		}

		@Override
		public void onCompleted() {
			super.onCompleted();
		}
	};

    /**
     * 发送电子签购单
     */
    private SimpleObserver<JSONEntity> sendSignOrderObserver = new SimpleObserver<JSONEntity>() {

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        @Override
        public void onParse(JSONEntity response) {
            if (response != null) {
                A.i("response====" + response);
                // "0000" marks success: the server's return message is shown and the dialog is
                // closed. Any other code shows the result message and leaves the dialog open for
                // another try.
                if (response.getReturnCode().equals("0000")) {
                    Tools.showNotify(response.getReturnMsg());
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
                else {
                    Tools.showNotify(response.getResultMsg());
                }
            }
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
        }
    };
}
