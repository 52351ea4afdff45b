/*
 * Shows a transaction slip image and lets the user send the signed slip to a phone number.
 * initViews reads the image URL and externalId from the launching intent and fetches the image
 * bytes through MobileApiService; the decoded bitmap fills the image view. The header's right
 * button opens a CommonHintDialog whose confirm action checks the phone number and sends it with
 * externalId through ApiRepository; a success reply closes the dialog.
 */
package com.ng8.mobile.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvito.base.AppLog;
import com.ng.mobile.dialog.CommonHintDialog;
import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.model.ApiRepository;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.SmallTicketDataBean;
import com.ng8.okhttp.retrofit.SimpleObserver;

@SuppressLint("NewApi")
public class UICheckSmallTicket extends BaseActivity implements
		OnClickListener {

	private ApiRepository mMesModel;
	private MobileApiService mAppModel;

	private TextView sendSingOrderText;
	private CommonHintDialog dialog;
	private EditText phoneInput;
	private String externalId;
	private ImageView imageView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both services are set before super.onCreate, so mAppModel is already available should
		// initViews run during the base activity's setup.
		mAppModel = MobileApiService.getInstance();
		mMesModel = ApiRepository.getInstance();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViews() {

		((TextView) findViewById(R.id.tv_header_title)).setText("小票详情");
		findViewById(R.id.tv_header_left_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.tv_header_left_btn).setOnClickListener(this);
		sendSingOrderText = (TextView) findViewById(R.id.tv_header_right_btn);
		sendSingOrderText.setVisibility(View.VISIBLE);
		sendSingOrderText.setText(getResources().getString(R.string.send_sign_order));
		sendSingOrderText.setTextColor(getResources().getColor(R.color._4886FF));
		sendSingOrderText.setOnClickListener(this);
		imageView = (ImageView) findViewById(R.id.shar_layout_qr_ima);
		String url = getIntent().getStringExtra("url");
		// Kept for sendSignOrder; getStringExtra returns null for a missing extra, so both values
		// may be null.
		externalId = getIntent().getStringExtra("externalId");
		getIma(url);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_header_left_btn:
			finish();
			break;
		case R.id.tv_header_right_btn:
			// The dialog is built on the first tap and reused on later taps.
			if (dialog == null) {
				dialog = new CommonHintDialog(this, "16",
						new CommonHintDialog.ActionListener() {
							@Override
							public void onCancelClick() {
								dialog.dismiss();
							}
							@Override
							public void onConfirmClick() {
								// Checks run in this order: a valid mobile number sends; otherwise
								// empty text gets the empty message, and anything else the invalid
								// one; e.g. "" fails isMobileNo, then matches isEmpty.
								phoneInput = (EditText) dialog.rootView
										.findViewById(R.id.tv_remind_content);
								String phone = phoneInput.getText().toString();
								if (CommonUtils.isMobileNo(phone)) {
									sendSignOrder(phone);
								} else if (TextUtils.isEmpty(phone)) {
									CommonUtils.showNotify("手机号不能为空");
								} else {
									CommonUtils.showNotify("手机号不正确");
								}
							}
						});
			}
			dialog.show();
			break;
		default:
			break;
		}
	}

	private void getIma(String url) {
		if (!CommonUtils.isNetworkConnected(this)) {
			CommonUtils.showNotify(this,
					getString(R.string.network_not_connected));
		} else {
			AppLog.logInfo("开始下载图片＝－－－－－"+url);
			showProgress();
			mAppModel.getSmallTicketData(getImaObserver, url);
		}
	}

	private SimpleObserver<SmallTicketDataBean> getImaObserver = new SimpleObserver<SmallTicketDataBean>() {
		@Override
		public void onParse(SmallTicketDataBean getImaDataBean) {
			handleSmallTicket(getImaDataBean);
		}

		@Override
		public void onError(Throwable e) {
			super.onError(e);
		}

		@Override
		public void onCompleted() {
			super.onCompleted();
		}

		// A null or empty byte array means the slip is not ready yet, so the user is asked to
		// wait; bytes that do not decode leave the image unchanged, as decodeByteArray then
		// returns null.
		public void handleSmallTicket(SmallTicketDataBean response) {
			if (response != null) {
				AppLog.logInfo("response====" + response);
					if (response.resultData != null && response.resultData.length > 0) {
						Bitmap bitmap = BitmapFactory.decodeByteArray(response.resultData,
								0, response.resultData.length,
								new BitmapFactory.Options());
						if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
						}
					} else {
						CommonUtils.showNotify("签购单生成中，请稍后");
					}
				
			}
		}

	};

	private void sendSignOrder(String phone) {
		if (!CommonUtils.isNetworkConnected(this)) {
			CommonUtils.showNotify(this,
					getString(R.string.network_not_connected));
		} else {
			mMesModel.sendSignCertificate(sendSignOrderObserver, externalId,
					phone);
		}
	}
	
	private SimpleObserver<JSONEntity> sendSignOrderObserver = new SimpleObserver<JSONEntity>() {
		@Override
		public void onParse(JSONEntity getImaDataBean) {
			handleSignOrder(getImaDataBean);
		}

		@Override
		public void onError(Throwable e) {
			super.onError(e);
		}

		@Override
		public void onCompleted() {
			super.onCompleted();
		}

		public void handleSignOrder(JSONEntity response) {
			if (response != null) {
				AppLog.logInfo("response====" + response);
				// Return code "0000" is success: its return message is shown and the dialog
				// closed; any other code shows the result message and leaves the dialog open for
				// another try.
				if (response.getReturnCode().equals("0000")) {
					CommonUtils.showNotify(response.getReturnMsg());
					if (dialog!=null) {
						dialog.dismiss();
					}
				}else {
					CommonUtils.showNotify(response.getResultMsg());
				}
			}
		}
	};

	@Override
	public int layoutResId() {
		return R.layout.activity_check_small_ticket;
	}
}
