/*
 * Abstract activity that uploads a card-payment signature. takeScreenShot turns the drawn
 * signature into JBIG bytes by going from grayscale to a BMP file, then a mono BMP, then a .jbg
 * file, and hands the bytes to a callback. buildData packs an ISO 8583 signature message from
 * transaction values held in AppContext, adds the signature hex (and the IC-card field 55), sends
 * it and reports the outcome through the abstract signSuccess, signFailed or signTimeOutException.
 * The saved signature data is keyed by retrieval reference number, so a later resend can rebuild
 * the message, and deleteTempFile clears it after success.
 */
package com.bramelin.mobile.base.sign;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.zenvito.utils.ExceptionFilter;
import com.dornenex.mobile.dialog.RigntsHintDialog;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.ng8.mobile.base.BasicActivity;
import com.zenvito.qpay.data.request.RequestSignPicBean;
import com.zenvito.qpay.data.response.ResponseSignPicBean;
import com.ng8.mobile.client.transaction.KcSignPicTransaction;
import com.bramelin.mobile.client.business.BusinessSignPicImpl;
import com.zenvito.qpay.data.message.ParseException;
import com.ng8.mobile.jni.JbigTools;
import com.bramelin.mobile.model.timeoutrepo.CatRepo;
import com.ng8.mobile.utils.MonoBitmapConverter;
import com.bramelin.mobile.utils.Compressor;
import com.bramelin.mobile.utils.DataPointUtil;
import com.bramelin.mobile.utils.LogTools;
import com.ng8.mobile.utils.BitmapUtils;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.utils.device.DeviceInfo2;
import com.ng8.mobile.utils.device.ConnectType;
import com.ng8.mobile.widget.CircleProgressBar;
import com.ng8.mobile.widget.DialogLoading;
import com.ng8.mobile.widget.ElecSignNew;
import com.ng8.okhttp.responseBean.DeviceInfoListBean;
import com.ng8.okhttp.responseBean.FindDeviceInfoBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.PerfectBillBean;
import com.ng8.okhttp.responseBean.TradeItemBean;
import com.bramelin.okhttp.retrofit.SimpleObserver;

import iso8583.Iso8583Request;
import com.zenvito.iso8583.InteractWithPos;
import iso8583.MessageParser;
import iso8583.Iso8583Packer;
import iso8583.UnionPayBean;
import iso8583.utils.ISO8583Utile;
import iso8583.utils.MacCheckException;
import iso8583.field.TransType;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseSign extends BasicActivity {
	protected static final int SIGN_SUCCESS = 1;
	protected static final int SIGN_FAILED = -1;
	/** 取消了签名 */
	protected static final int NO_SIGNAGUTER = -2;
	protected static final int COLSE_DIALOG = 2;

	/**
	 * Handwriting view that takeScreenShot captures through its own parameter; this field is only
	 * declared here.
	 */
	protected ElecSignNew elecSign = null;
	/** 用于判断签名成功或者失败 1:成功, 小于等于0:失败, 2:签名过程中 */
	protected int signFlag = 2;
	protected TradeItemBean toSignOrderInfo = null;
	protected String retrievalReferenceNumber;
	protected String mac = null;
	protected PerfectBillBean mPerfectBillBean;
	protected String oldMac = null;
	protected String activityFlag;
	protected String uMengValue = AppContext.uMengValue;
	protected String uniqueSrc = null;
	protected String cardType;
	protected RigntsHintDialog dialog;
	protected byte[] signPic;
	protected int currentBusinessType;
	protected int current;
	protected String field55ForSign;
	/**
	 * 获取签名图片回调接口
	 */
	public interface GetSignaturePictureCallback {
		void onSuccess(byte[] imgFile);
	}

	protected CircleProgressBar mCircleProgressBar;
	protected DialogLoading loadingDialog;

	/**
	 * Handles the device lookup started in onResume: it closes the loading dialog and, on code
	 * "0000", registers the first POS entry that has a non-empty MAC as the current bluetooth
	 * device.
	 */
	private SimpleObserver<JSONEntity<DeviceInfoListBean>> mFindObserver = new SimpleObserver<JSONEntity<DeviceInfoListBean>>() {
		@Override
		public void onParse(JSONEntity<DeviceInfoListBean> entity) {
			Tools.closeDialog();
			// Any code other than "0000" only shows the server message, and no device is
			// registered.
			if (!"0000".equals(entity.getCode())) {
				Tools.showNotify(entity.getMsg());
			} else {
				ArrayList<FindDeviceInfoBean> posList = entity.getData().getPosList();
				// A null or empty list ends the lookup silently, leaving the device unregistered
				// until the next onResume.
				if (posList == null || posList.isEmpty()) {
					return;
				}
				for (FindDeviceInfoBean findDeviceInfoBean : posList) {
					if (!TextUtils.isEmpty(findDeviceInfoBean.getPosMac())) {
						DeviceInfo2 deviceInfo = new DeviceInfo2(AppContext.getCurrDevizeType(), ConnectType.BLUETOOTH);
						deviceInfo.setName(AppContext.getDevName());
						deviceInfo.setId(findDeviceInfoBean.getPosMac());
						AppContext.setDeviceInfo(false, deviceInfo, BaseSign.this);
						// Stops at the first usable MAC, so later entries in the list are never
						// considered.
						break;
					}
				}
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// The server is queried only when no bluetooth device info is cached for the current
		// device type, so each resume without one repeats the request.
		if (AppContext.getDevizeInfo(AppContext.getCurrDevizeType(), ConnectType.BLUETOOTH) == null) {
			CatRepo.getInstance().findDeviceInfo(mFindObserver);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registration here is paired with unregistration in onStop, so event subscriptions in
		// subclasses are live only while the activity is started.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 签名失败时调用
	 * @param msg 失败信息
	 */
	public abstract void signFailed(String msg);

	/**
	 * 签名成功时调用
	 */
	public abstract void signSuccess();

	/**
	 * 首次上送签名出现需要重发的异常时调用
	 */
	public abstract void signTimeOutException();

	/**
	 * 拼8583签名报文并上送
	 * @param bean8583 IC卡55域数据
	 * @param businessType 业务类型, "kc"时走另一个上送接口
	 */
	public void buildData(String retrievalReferenceNumber, int signFlag, String bean8583, InteractWithPos decode,
	                      String businessType, byte[] signPic, boolean isFirst) {
		// Every failure path goes to signFailed, or to signTimeOutException for ignorable
		// exceptions on a first send. Callers need not catch anything from this method.
		try {
			Iso8583Request extendPayBean = new Iso8583Request();
			UnionPayBean unionPayBean = new UnionPayBean();
			extendPayBean.setTransType(TransType.SIGNATURE);
			unionPayBean.setPan(AppContext.debitCardNoField2);
			unionPayBean.setAmount(AppContext.amount);
			unionPayBean.setRetrievalReferenceNumber(retrievalReferenceNumber);
			unionPayBean.setBatchNo(AppContext.batchNo);
			unionPayBean.setDateExpiration(AppContext.validity);

			unionPayBean.setSystemsTraceAuditNumber(AppContext.systemTrackingNumber);
			// 终端编号
			unionPayBean.setCardAcceptorTerminalId(AppContext.getTerminalCode());
			// 商户编号
			unionPayBean.setCardAcceptorId(AppContext.getStoreCode());
			// signFlag 2 is a fresh send. For IC cards, field 55 is stored under "sign_f55_" plus
			// the reference number before use, so a resend with signFlag 0 can read it back.
			if (signFlag == 2) {
				if ("IC_CARD".equals(AppContext.cardType)) {
					AppContext.commonSaveData(BaseSign.this, "sign_f55_" + retrievalReferenceNumber, bean8583);
					unionPayBean.setICSystemRelated(bean8583);
				}
				String signPicHex = ISO8583Utile.bytesToHexString(signPic);
				// The limit counts hex characters. At two characters per byte, a 1500-byte picture
				// gives 3000 characters and is accepted, while 1501 bytes gives 3002 and fails
				// before anything is sent.
				if (signPicHex.length() > 3000) {
					signFailed(getString(R.string.sign_tips_data_too_long));
					return;
				}
				AppContext.commonSaveData(BaseSign.this, "sign_pic_" + retrievalReferenceNumber, signPicHex);
				unionPayBean.setSwitchingData(signPicHex);
			} else if (signFlag == 1) {
				String signPicHex = ISO8583Utile.bytesToHexString(signPic);
				if (signPicHex.length() > 3000) {
					signFailed(getString(R.string.sign_tips_data_too_long));
					return;
				}
				AppContext.commonSaveData(BaseSign.this, "sign_pic_" + retrievalReferenceNumber, signPicHex);
				unionPayBean.setSwitchingData(signPicHex);
			} else if (signFlag == 0) {
				unionPayBean.setICSystemRelated(AppContext.commonReadData(BaseSign.this, "sign_f55_" + retrievalReferenceNumber));
				unionPayBean.setSwitchingData(AppContext.commonReadData(BaseSign.this, "sign_pic_" + retrievalReferenceNumber));
			}
			unionPayBean.setMsgTypeCode("22");
			extendPayBean.setUnionPayBean(unionPayBean);
			byte[] getMsg8583 = Iso8583Packer.pack(extendPayBean, decode);
			RequestSignPicBean signPicBean = new RequestSignPicBean();
			signPicBean.field5 = AppContext.getDevUniqueID();
			signPicBean.loginKey = (AppContext.getLoginKey());
			signPicBean.macKey = (AppContext.getMacKey());
			signPicBean.operatorCode = AppContext.getOperatorCode();
			// Flags 0 and 1 pass the fixed "3000" as the second argument, and the fresh send
			// passes the current AppContext.timeTrace.
			if (signFlag == 0 || signFlag == 1) {
				signPicBean.setData(getMsg8583, "3000");
			} else {
				signPicBean.setData(getMsg8583, String.valueOf(AppContext.timeTrace));
			}
			ResponseSignPicBean picResponse = null;
			// The "kc" business type selects a separate transaction class, and both receive the
			// isFirst flag.
			if ("kc".equals(businessType)) {
				picResponse = new KcSignPicTransaction().sendSignPic(signPicBean, isFirst);
			} else {
				picResponse = new BusinessSignPicImpl().send(signPicBean, isFirst);
			}
			LogTools.printLog(signPicBean);
			// Success needs two "00" codes: the transport response code, then the response code
			// parsed from the returned 8583 message with the same decode object.
			if ("00".equals(picResponse.responseCode)) {
				UnionPayBean unionPayBeanDecode = MessageParser.parse(picResponse.msg8583, decode);
				if ("00".equals(unionPayBeanDecode.getResponseCode())) {
					signSuccess();
				} else {
					Tools.dataCount(this, "sign_fail_0209", "E68#", unionPayBeanDecode.getResponseCode() + unionPayBeanDecode.getErrMsg() + uMengValue);
					signFailed("E68#" + unionPayBeanDecode.getResponseCode());
				}
			} else if ("01".equals(picResponse.responseCode) || "02".equals(picResponse.responseCode)) {
				signFailed(getString(R.string.error_phone_mac));
				Tools.dataCount(this, "sign_fail_0209", "E74#", getString(R.string.error_phone_mac) + " " + uMengValue);
			} else {
				signFailed("E69#" + picResponse.responseCode);
				Tools.dataCount(this, "sign_fail_0209", "E69#", picResponse.responseCode + picResponse.errorMsg + uMengValue);
			}
		} catch (MacCheckException e) {
			// errorType 1 is reported as a phone MAC error (E71); any other type as an 8583 MAC
			// error (E72).
			if (1 == e.errorType) {
				Tools.dataCount(this, "sign_fail_0209", "E71#", getString(R.string.error_phone_mac) + " " + uMengValue);
				signFailed(getString(R.string.error_phone_mac));
			} else {
				Tools.dataCount(this, "sign_fail_0209", "E72#", getString(R.string.error_msg_8583_mac) + " " + uMengValue);
				signFailed(getString(R.string.error_msg_8583_mac));
			}
		} catch (ParseException e) {
			signFailed(getString(R.string.error_with_code , "报文解析失败"));
		} catch (Exception e) {
			// Only a first attempt with an exception that ExceptionFilter marks as ignorable goes
			// to signTimeOutException, letting the subclass retry. Everything else becomes an E70
			// failure.
			if (isFirst && ExceptionFilter.isIgnoredException(e)) {
				signTimeOutException();
			} else {
				handleException(e);
			}
		}
	}

	/**
	 * 截取手写板,把手写板变为图片,图片是jbig格式
	 * @param eventId 埋点id
	 * @param pageDesc 埋点描述
	 * @param elecSign 手写板控件
	 * @param during 埋点用的
	 * @param businessType 埋点用的, 业务类型
	 * @param callback 回调函数, 当截屏成功时将byte[]回调回去
	 */
	protected void takeScreenShot(Context context, String eventId, String pageDesc, ElecSignNew elecSign , String during , String businessType , GetSignaturePictureCallback callback) throws Exception {
		// All three working files sit in the app files directory under fixed names, so each call
		// overwrites the previous capture.
		String path = context.getApplicationContext().getFilesDir() + "/sign.bmp";
		String pathTest = context.getApplicationContext().getFilesDir() + "/test.jbg";
		String outEdgePath = context.getApplicationContext().getFilesDir() + "/signature.bmp";
		// 先截屏
		Bitmap viewBitmap = elecSign.getViewBitmap(true);
		Bitmap bitmap = BitmapUtils.toGrayscale(viewBitmap);
		byte[][] bytes = Compressor.img2Byte(bitmap);
		// The grayscale bitmap is recycled once its pixels are copied into the byte matrix; only
		// that matrix feeds the BMP file.
		bitmap.recycle();
		Compressor.writeBytesToBmp(bytes, path);
		Bitmap inputBitmap = null;
		// 解码出错时后续埋点信息里带上异常描述
		String desc = pageDesc;
		try {
			// If decodeFile returns null, the same file is read again as a stream through
			// openFileInput as a fallback.
			inputBitmap = BitmapFactory.decodeFile(path);
			if (inputBitmap == null){
				inputBitmap = BitmapUtils.decodeStream(openFileInput("sign.bmp"), context);
			}
		} catch (Exception e) {
			// A decode exception is recorded at once, and its text is carried in desc into the
			// later "inputBitmap is null" record.
			desc = eventId + "decode file exception" + e + pageDesc;
			DataPointUtil.errorDataStep(context, eventId, desc, AppContext.event_machines_step_4_id, AppContext.event_get_pic_error_id, during);
		}
		// The callback runs only when decoding, mono conversion and JBIG compression all succeed.
		// Each failure is only logged as an error data point, so the caller gets no signal through
		// the callback.
		if (inputBitmap != null) {
			MonoBitmapConverter convertor = new MonoBitmapConverter();
			boolean flag = convertor.convertAndSave(inputBitmap, outEdgePath);
			// 转换成功后压缩成.jbg格式
			if (flag) {
				int status = JbigTools.bmp2jbg(outEdgePath, pathTest);
				// A status of 0 from bmp2jbg is the only case treated as success; the .jbg file is
				// then read back whole and passed on.
				if (status == 0) {
					byte[] fileContent = Tools.readFileSdcard(pathTest);
					callback.onSuccess(fileContent);
				} else {
					DataPointUtil.errorDataStep(context, eventId, eventId + "status is not 0" + desc, AppContext.event_machines_step_4_id, AppContext.event_get_pic_error_id, during);
				}
			} else {
				DataPointUtil.errorDataStep(context, eventId, eventId + "flag is false" + desc, AppContext.event_machines_step_4_id, AppContext.event_get_pic_error_id, during);
			}
		} else {
			DataPointUtil.errorDataStep(context, eventId, eventId + "inputBitmap is null" + desc, AppContext.event_machines_step_4_id, AppContext.event_get_pic_error_id, during);
		}
	}

	/**
	 * 删除临时文件, 签名成功时同时删除保存的签名数据
	 */
	protected void deleteTempFile(boolean isSignSuccess, String key) {
		// Only the JBIG output is removed here; both BMP files stay in the files directory.
		File file = new File(getApplicationContext().getFilesDir() + "/test.jbg");
        if (file.exists()) {
            file.delete();
        }
		// Stored field 55 and picture hex are removed only after success, so a failed upload can
		// still be rebuilt by a later signFlag 0 send.
		if (isSignSuccess) {
			AppContext.commonDelData(this, "sign_f55_" + key);
			AppContext.commonDelData(this, "sign_pic_" + key);
		}
	}

	/**
	 * Blocks the calling thread for 50 ms; an interruption is printed and swallowed, so the delay
	 * may end early.
	 */
	protected void delay(){
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reports the failure first as "E70" plus the exception message (for example "E70null" when
	 * the message is null), then builds a one-line trace: timestamp, message, uMengValue, then
	 * each stack frame as file,class,method,line. It sends that line to the E70 data count under
	 * "sign_fail_0209".
	 */
	private void handleException(Exception e) {
		signFailed("E70" + e.getMessage());
		StackTraceElement[] stackTrace = e.getStackTrace();
		StringBuilder sb = new StringBuilder();
		sb.append(new Date().toString() + ", ");
		sb.append(e.getMessage() + ", ");
		sb.append(uMengValue+", ");
		if (stackTrace != null) {
			for (StackTraceElement stackTraceElement : stackTrace) {
				sb.append(stackTraceElement.getFileName());
				sb.append(",");
				sb.append(stackTraceElement.getClassName());
				sb.append(",");
				sb.append(stackTraceElement.getMethodName());
				sb.append(",");
				sb.append(stackTraceElement.getLineNumber());
				sb.append(", ");
			}
		}
		Tools.dataCount(this, "sign_fail_0209", "E70", sb.toString());
	}
}
