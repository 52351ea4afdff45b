/*
 * Activity that collects a customer's handwritten signature for a K205 card-reader trade, captures
 * it as an image and hands it to the inherited buildData, then routes the user by the outcome.
 * setupViews reads the intent extras, and for re-sign modes copies the stored order into
 * AppContext globals. btnClick checks the drawing, the network and the Bluetooth link, then starts
 * two pool tasks: a progress spinner and the screenshot. The results come back through signSuccess
 * and signFailed, which post messages to handler so that dialogs and navigation run on the main
 * thread. mProgressGen stops stale spinner loops once a failure is reported.
 */
package com.bramelin.mobile.ui.K205;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenvito.base.A;
import com.zenvito.utils.ThreadUtil;
import com.dornenex.mobile.dialog.CommonDialog;
import com.bramelin.mobile.AppConfig;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.bramelin.mobile.base.sign.BaseSign;
import com.bramelin.mobile.model.MobileExtraserverModel;
import com.bramelin.mobile.ui.tie.element.UIRzInfoActivity;
import com.bramelin.mobile.ui.tie.ocr.UICreditOCR;
import com.bramelin.mobile.ui.tradesuccess.UITradeSuccess;
import com.bramelin.mobile.ui.uimine.UITradeManageActivity;
import com.bramelin.mobile.utils.DataPointUtil;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.device.DeviceInfo2;
import com.ng8.mobile.utils.device.ConnectType;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.mobile.widget.CircleProgressBar;
import com.ng8.mobile.widget.DialogLoading;
import com.ng8.mobile.widget.ElecSignNew;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.PerfectBillBean;
import com.ng8.okhttp.responseBean.TradeItemBean;
import com.bramelin.okhttp.retrofit.SimpleObserver;
import com.dorvovan.lflib.callback.CalcMacListener;

import com.zenvito.iso8583.InteractWithPos;
import iso8583.utils.ISO8583Utile;

import java.io.UnsupportedEncodingException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action0;

/**
 * K205电子签名类
 *
 */
public class DorvoVanSign extends BaseSign implements View.OnClickListener,InteractWithPos{

    /**
     * Tag passed to analytics and data-point calls so failures can be grouped under this screen.
     */
    private static String TAG = "trading_err_205";
	private String prefix = "k205";
	/**
	 * Generation counter for the spinner task. btnClick captures a new value per attempt, and the
	 * failure cases increment it so that the running loop sees a mismatch and exits.
	 */
	private volatile int mProgressGen = 0;

	/**
	 * Result of the bill lookup started in setupViews for in-trade signing; the bill is kept only
	 * when the return code is "0000", so any other code leaves mPerfectBillBean as it was.
	 */
	private SimpleObserver<JSONEntity<PerfectBillBean>> mBillObserver = new SimpleObserver<JSONEntity<PerfectBillBean>>() {
		@Override
		public void onParse(JSONEntity<PerfectBillBean> entity) {
			if ("0000".equals(entity.getReturnCode())) {
				mPerfectBillBean = entity.getObject();
			}

		}
	};


	/**
	 * Main-thread dispatcher for sign results. Every message also sets AppContext.updateOrders,
	 * whatever the case.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			AppContext.updateOrders = true;
			Intent intent = new Intent();
			switch (msg.what) {
				case SIGN_SUCCESS: // 电文上送成功
					// 当进度为100%时，不更新进度条
					if(mCircleProgressBar != null){
						// Forcing 100 makes the spinner loop in btnClick run one more increment to
						// 101 and stop, so the bar settles while the hook animation plays.
						current = 100;//强制设置进度为100%
						loadingDialog.mWaitcontent.setText("签名成功");
						//执行动画，画钩
						mCircleProgressBar.setDrawHookCallBack(new CircleProgressBar.DrawHookCallBack(){

							@Override
							public void drawHookComplete() {
								// Closing and navigation are deferred until the hook animation has
								// finished drawing.
								HandlerUtils.sendMessage(handler,COLSE_DIALOG);
							}
						});
					}
					break;

				case COLSE_DIALOG: // 画钩结束后
					if(loadingDialog !=null){
						loadingDialog.closeDialog();
					}

					// The pending-signature count is decremented only while positive, so it never
					// goes below zero.
					int unSignCount = AppContext.getUnSignCount();
					if (unSignCount > 0){
						unSignCount -= 1;
						AppContext.setUnSignCount(unSignCount);
					}

					// The RZ business type goes on to card detail entry instead of a trade result:
					// a "MAGNETIC_CARD" type opens UICreditOCR, and any other type opens
					// UIRzInfoActivity.
					if(currentBusinessType == AppConfig.BUSINESS_TYPE_RZ){
						//跳转完善银行卡资料
						if("MAGNETIC_CARD"
								.equals(cardType)) {
							intent.setClass(getBaseContext(), UICreditOCR.class);
						}else{
							intent.setClass(getBaseContext(), UIRzInfoActivity.class);
						}
						intent.putExtra("from", 0);
						intent.putExtra("ICFlag",cardType);
						intent.putExtra("no", AppContext.debitCardNoField2);
						startActivity(intent);
						finish();
					}else{
						// For other business types the trade result page is shown only when the
						// bill lookup returned isShow "Y"; otherwise UITradeSuccess opens with the
						// re-sign key and business type.
						deleteTempFile(true,retrievalReferenceNumber);
						if (mPerfectBillBean != null && "Y".equals(mPerfectBillBean.getIsShow())){
							Tools.startTradingActivity(DorvoVanSign.this,mPerfectBillBean);
						}else{
							intent.setClass(DorvoVanSign.this, UITradeSuccess.class);
							intent.putExtra("fromSign", "Y");
							intent.putExtra("fromReSign", getIntent().getStringExtra("reSignKey"));
							intent.putExtra("businessType", currentBusinessType);
							startActivity(intent);
							finish();
						}
					}
					break;

				case SIGN_FAILED: //流程失败
					// Bumping the generation ends the spinner loop, which would otherwise keep
					// cycling from 1 to 99 because current is never forced to 100 here.
					mProgressGen++;
					if(loadingDialog!=null){
						loadingDialog.closeDialog();
					}
					// The RZ flow skips the retry dialog: it deletes the temp file, shows a notice
					// and returns after navigating to card detail entry.
					if (currentBusinessType == AppConfig.BUSINESS_TYPE_RZ) {
						deleteTempFile(true,retrievalReferenceNumber);
						Tools.showNotify("签名失败，请稍后补签");

						if("MAGNETIC_CARD"
								.equals(cardType)) {
							intent.setClass(getBaseContext(), UICreditOCR.class);
						}else{
							intent.setClass(getBaseContext(), UIRzInfoActivity.class);
						}

						intent.putExtra("from", 0);
						intent.putExtra("ICFlag",cardType);
						intent.putExtra("no", AppContext.debitCardNoField2);
						startActivity(intent);
						finish();
						return;
					}else{
						//失败删除可疑之前签名保存的文件
						deleteTempFile(false,retrievalReferenceNumber);
					}

					//签名失败引导界面
					String errMsg = (String) msg.obj;
					if(errMsg == null){
						errMsg = "";
					}
					DataPointUtil.dataCount(DorvoVanSign.this,"sign_fail_0208",TAG,errMsg);
					String warnMsg = getString(R.string.sign_failed_dia);
					// A failure text containing "timed", "reset", "conn" or "failed" picks the
					// time-out wording. For example, "connect timed out" matches "timed", but an
					// empty message keeps the generic text.
					boolean isTimeOut = !TextUtils.isEmpty(errMsg)
							&&(errMsg.contains("timed")||errMsg.contains("reset")||errMsg.contains("conn")||errMsg.contains("failed"));
					if(isTimeOut){
						warnMsg = getResources().getString(R.string.sign_failed_time_out);
					}

					CommonDialog dialog = new CommonDialog.Builder(DorvoVanSign.this)
							.setTitle(DorvoVanSign.this.getString(R.string.sign_failed_title))
							.setMessage(warnMsg)
							.setNegativeButton(DorvoVanSign.this.getString(R.string.sign_wait_a_moment),  new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									Intent intent = new Intent(DorvoVanSign.this,
											UITradeManageActivity.class);
									startActivity(intent);
									finish();
								}
							})
							.setPositiveButton(DorvoVanSign.this.getString(R.string.retry), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									// Retry resets the stroke count and clears the canvas, and
									// disables confirm until the user draws again.
									elecSign.setStrokeCount(0);
									elecSign.clearCanvas();
									findViewById(R.id.sign_sure).setEnabled(false);
								}
							}).create();
					if (dialog != null && !dialog.isShowing()) {
						dialog.show();
					}
					break;

				case NO_SIGNAGUTER: //截图失败
					// A failed screenshot also ends the spinner through the generation counter,
					// then asks the user to sign.
					mProgressGen++;
					if(loadingDialog!=null){
						loadingDialog.closeDialog();
					}
					Tools.showNotify(DorvoVanSign.this,getString(R.string.plz_sign));
					break;
			}
			}
	};

	/**
	 * Either return code just shows the server's message; onCompleted then always opens the trade
	 * management screen and finishes.
	 */
	private SimpleObserver<JSONEntity> sendSignOrderObserver = new SimpleObserver<JSONEntity>() {
		@Override
		public void onError(Throwable e) {
			super.onError(e);
		}

		@Override
		public void onParse(JSONEntity response) {
			if(response!=null){
				A.i("response"+response);
				if(response.getReturnCode().equals("0000")){
					Tools.showNotify(response.getReturnMsg());
				}else{
					Tools.showNotify(response.getReturnMsg());
				}
			}
		}

		@Override
		public void onCompleted() {
			super.onCompleted();
			Intent intent = new Intent(DorvoVanSign.this,
						UITradeManageActivity.class);
			intent.putExtra("fromSign", "Y");
			startActivity(intent);
			finish();
		}
	};

	@Override
	public void signSuccess() {
		HandlerUtils.sendMessage(handler,SIGN_SUCCESS);
	}

	@Override
	public void signFailed(String errMsg) {
		HandlerUtils.sendMessage(handler,SIGN_FAILED,errMsg);
	}

	/**
	 * Runs buildData again on an IO thread with the same stored fields, but passes false as the
	 * last argument where the other calls pass true.
	 */
	@Override
	public void signTimeOutException() {
		ThreadUtil.runOnIoThread(new Action0() {
            @Override
            public void call() {
                buildData(retrievalReferenceNumber, signFlag,field55ForSign,DorvoVanSign.this,activityFlag,signPic, false);
            }
        });

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.elec_sign_new);
		//统计数据
		Tools.figureCount(this, "load_trade_sign");
		setupViews();

	}

	private void setupViews() {
		((TextView)findViewById(R.id.amount)).setText(AppContext.amountForShow);
		((TextView)findViewById(R.id.customer_name_090)).setText(AppContext.getCustomerName());
		findViewById(R.id.clear).setOnClickListener(this);
		findViewById(R.id.sign_sure).setOnClickListener(this);
		elecSign = (ElecSignNew) findViewById(R.id.es_canvas_02);

		TextView btnBack = (TextView) findViewById(R.id.tv_header_left_btn);
		btnBack.setVisibility(android.view.View.GONE);
		btnBack.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_header_title)).setText("电子签名");

		findViewById(R.id.sign_sure).setEnabled(false);
		elecSign.setOnTouchListener(new MyOnTouchListener());
		Intent data = getIntent();
		retrievalReferenceNumber = data.getStringExtra("retrievalReferenceNumber");
		activityFlag = data.getStringExtra("activity_flag");
		// signFlag defaults to 2 (in-trade signing). A value of 0 or 1 means re-signing a stored
		// order read from "toSignOrderInfo".
		signFlag = data.getIntExtra("signFlag", 2);
		cardType = data.getStringExtra("ICFlag");
		currentBusinessType = getIntent().getIntExtra("businessType", AppConfig.BUSINESS_TYPE_PURCHASE);

		if (signFlag == 0 || signFlag == 1) {
			// 补签：使用传入的订单信息
			toSignOrderInfo = (TradeItemBean) data.getSerializableExtra("toSignOrderInfo");
			((TextView) findViewById(R.id.amount)).setText(toSignOrderInfo.getAmount());
			// Re-signing overwrites the global card, amount, batch and trace values with the
			// stored order's values, so later steps read this order instead of the last live
			// trade.
			AppContext.debitCardNoField2 = toSignOrderInfo.getRealCardNo();
			AppContext.amountForShow = toSignOrderInfo.getAmount();
			AppContext.amount = Tools.formatAmount(toSignOrderInfo.getAmount());
			retrievalReferenceNumber = toSignOrderInfo.getExternalId();
			AppContext.batchNo = toSignOrderInfo.getBatchNo();
			AppContext.systemTrackingNumber = toSignOrderInfo.getTraceNo();
			// Field 55 for a re-sign is read back from data saved under "sign_f55_" plus the
			// retrieval reference number.
			field55ForSign = AppContext.commonReadData(this, "sign_f55_" + retrievalReferenceNumber);
			btnBack.setVisibility(android.view.View.VISIBLE);

		} else {
			//交易流程中的签名
			MobileExtraserverModel.getInstance().perfectBillQuestion(mBillObserver);
		}

		// Flag 0 calls buildData at once on the pool, without a screenshot or watermark, using
		// whatever signPic holds at that moment.
		if(signFlag == 0) {
			//往期欠签名
			AppContext.mPool.execute(new Runnable() {
				@Override
				public void run() {
					buildData(retrievalReferenceNumber, signFlag, field55ForSign,DorvoVanSign.this,activityFlag,signPic,true);
				}
			});
		}else{
			String tempStr = "";
			// Inside this branch signFlag is 1 or 2, so this test only matches 1. The watermark
			// source is then the trade date with dashes removed, followed by the external id.
			if((signFlag == 0 || signFlag == 1)){
				tempStr = toSignOrderInfo.getTradeDate().replace("-","") + toSignOrderInfo.getExternalId();
			}else {
				tempStr = getIntent().getStringExtra("uniqueSrc");
			}

			uniqueSrc = tempStr;
			// 水印：前4字节与后4字节异或
			byte[] temp = ISO8583Utile.string2Bcd(tempStr);

			byte[] temp1 = new byte[4];
			byte[] temp2 = new byte[4];
			System.arraycopy(temp,0,temp1,0,4);
			System.arraycopy(temp,4,temp2,0,4);
			byte[] xor = ISO8583Utile.getXorbyte(temp1,temp2,4);
			String xorStr =ISO8583Utile.bytesToHexString(xor);
			elecSign.setWaterMarkText(xorStr);
		}
	}

	/**
	 * Shows device status events on the main thread. 100 shows success, and the other listed codes
	 * show a failure prefix followed by the event's message. -100 and -2 also clear the
	 * init-success flag.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(Message event) {
		String devizeType = AppContext.getUserDevizeType();
		int count = 0;
		if (!TextUtils.isEmpty(devizeType)) {
			String[] split = devizeType.split(",");
			count = split.length;
		}
		switch (event.what) {
			case 100:
				Tools.showSuc(this);
				break;

			case -100:
				AppContext.setInitSuccess(this, false);
				String message = (String) event.obj;
				Tools.showFailed(this, getString(R.string.ui_trademanage_initfailed) + message);
				break;

			case -2:
				AppContext.setInitSuccess(this, false);
				message = (String) event.obj;
				Tools.showFailed(this, getString(R.string.ui_trademanage_signfailed) + message);
				break;

			case -300:
				//未准备好
				message = (String) event.obj;
				Tools.showFailed(this, getString(R.string.ui_trademanage_openfailed) + message);
				break;

			case 818:
				//连接失败
				message = (String) event.obj;
				Tools.showFailed(this, getString(R.string.ui_trademanage_connectfailed)+message);
				break;
		}
	}

	/**确定按钮
	 */
	private void btnClick() {
		// The checks run in order: drawn at all, drawn over the watermark, then at least six
		// strokes. Only the first failing check is reported.
		if(!elecSign.isSigned()){
			Tools.showNotify(this,getString(R.string.sign_tips));
			return;
		}else if(!elecSign.isViaWaterMask()){
			Tools.showNotify(this,getString(R.string.resign_tips));
			return;
		}else if(elecSign.getStrokeCount()<6){
			Tools.showNotify(this, getString(R.string.stroke_limit));
			return;
		}

		if(!Tools.isNetAvail(this)){
			Tools.toastNoNetWork(this);
			return;
		}
		DeviceType currDevizeType = AppContext.getCurrDevizeType();
		DeviceInfo2 info = AppContext.getDevizeInfo(currDevizeType, ConnectType.BLUETOOTH);
		// Without a Bluetooth link, this call starts a reconnect and returns, so the user must
		// press confirm again after connecting.
		if (!Tools.checkBtLink(DeviceType.K205)) {
			DorvoVanTools deviceT = new DorvoVanTools(this,info);
			deviceT.connect(true, 200);
			return;
		}
		loadingDialog = new DialogLoading(this,"TWO");

		mCircleProgressBar = loadingDialog.mCircleProgressBar;
		current = 0;
		// Capturing the new generation here ties this spinner to the current attempt; a later
		// press or a failure changes mProgressGen and stops it.
		final int gen = ++mProgressGen;
		AppContext.mPool.execute(new Runnable() {

			@Override
			public void run() {
				// The bar cycles from 1 to 99 and wraps back to 0. It keeps spinning until the
				// handler forces current to 100 or reports a failure. The next increment then
				// makes it 101 and ends the loop.
				while(gen == mProgressGen && current <= 100) {
					if(current == 99)
						current = 0;
					current++;
					mCircleProgressBar.setProgress(current);
					delay();
				}
			}
		});

		AppContext.mPool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					takeScreenShot();
				} catch (Exception e) {
					A.e("sign err:", e);
					Tools.dataCount(DorvoVanSign.this,"sign_fail_0208","F6#",e.getMessage());
					HandlerUtils.sendMessage(handler, NO_SIGNAGUTER, getString(R.string.sign_failed, "F6"));				}
			}
		});
	}

		/**
		 * The inherited screenshot helper renders the canvas; its callback stores the bytes in
		 * signPic, which signTimeOutException reuses for a resend, and then calls buildData.
		 */
		public void takeScreenShot() throws Exception{
			takeScreenShot(DorvoVanSign.this, prefix, uMengValue, elecSign, TAG, AppContext.event_machines_K205_id,
					new GetSignaturePictureCallback() {
						@Override
						public void onSuccess(byte[] data) {
							signPic = data;
							buildData(retrievalReferenceNumber, signFlag,field55ForSign,DorvoVanSign.this,activityFlag,signPic,true);
						}
					});
		}




	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys are consumed. Back leaves for trade management only in re-sign modes, and is
		// swallowed during in-trade signing.
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			return true;

		case KeyEvent.KEYCODE_VOLUME_UP:
			return true;

		case KeyEvent.KEYCODE_BACK:
			if (signFlag == 0 || signFlag == 1) {
				Intent intent = new Intent(DorvoVanSign.this,
						UITradeManageActivity.class);
				startActivity(intent);
				finish();
				return true;
			} else {
				return true;
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clear:
			elecSign.clearCanvas();
			findViewById(R.id.sign_sure).setEnabled(false);
			break;
		case R.id.sign_sure:
			btnClick();
			break;
			case R.id.tv_header_left_btn:
				// The header back button is hidden unless re-signing, and it only acts for flags 0
				// and 1.
				if (signFlag == 0 || signFlag == 1) {
					Intent intent = new Intent(DorvoVanSign.this,
							UITradeManageActivity.class);
					startActivity(intent);
					finish();
				}
				break;

		default:
			break;
		}
	}



	@Override
	public String generateMacWithPos(final String macXORSource) {

		AppContext.mPool.execute(new Runnable() {
			@Override
			public void run() {
				// The source hex gets sixteen zero characters (8 zero bytes) appended before
				// conversion to bytes, and the device's answer is stored as ASCII in oldMac.
				AppContext.dorvovanApi.calculateMac(Tools.hexString2ByteArray(macXORSource+"0000000000000000"), new CalcMacListener() {
					@Override
					public void onCalcMacSucc(byte[] bytes) {
						try {
							oldMac = new String(bytes,"US-ASCII");
						}catch (UnsupportedEncodingException e){

						}
					}

					@Override
					public void onError(int i, String s) {
						uMengValue = prefix + "计算mac失败"+i+s+"  "+uMengValue;
						Tools.dataCount(DorvoVanSign.this,"sign_fail_0208","计算mac失败",uMengValue + AppContext.getCustomerNo());
						DataPointUtil.errorDataStep(DorvoVanSign.this, TAG, uMengValue, AppContext.event_machines_step_4_id,AppContext.event_count_mac_error_id, AppContext.event_machines_K205_id);

					}
				});
			}
		});
		// 轮询等待设备返回新的MAC
		int i = 0;
		// Polls every 200 ms for up to 101 rounds, about 20 seconds, until oldMac is set and
		// differs from the last returned mac. An interrupted sleep retries without counting a
		// round.
		while (i <= 100) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				continue;
			}
			if (oldMac == null || oldMac.equals(mac)){
				i++;
				continue;
			}else {
				mac = oldMac;
				break;
			}
		}

		// If no new value arrives before the limit, the previous mac is returned unchanged, or
		// null when none was ever set.
		return mac;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	public void finish() {
		System.gc();
		// Clearing the handler on finish drops the reference held by the anonymous Handler
		// subclass.
		handler=null;
		super.finish();
	}


	/**
	 * Enables confirm once a drag is seen, and returns false so that the canvas still receives the
	 * event to draw the stroke.
	 */
	private class MyOnTouchListener implements View.OnTouchListener {

		public MyOnTouchListener() {
			super();
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				findViewById(R.id.sign_sure).setEnabled(true);
			}
			return false;
		}
	}
}
