/*
 * Static helpers for a card-payment app, covering amount formatting, masking of card, phone and ID
 * numbers, Luhn and ID checksum checks, hex/byte conversion, toasts and notices, and bank logo or
 * background selection. A second group drives the Bluetooth card readers held in AppContext
 * (lfMposApi, AcApi, dorvovanApi, mStartCtroller): it picks the API object by DeviceType and
 * checks, cancels, closes or reconnects it. It also keeps one BindMachinesDialog at a time through
 * a shared weak reference and the isCancel flag. A third group turns server JSON messages into
 * screen launches: stepProcess reads "type", "redirect" and "keys", then hands off to
 * processRedirect and processParams. Static state such as the cached toast, urlLast and
 * lastClickTime is shared by every caller, and only the toast fields are volatile.
 */
package com.bramelin.mobile.utils;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.zenvito.base.A;
import com.zenvito.base.AppPrefs;
import com.zenvito.cardkeeper.ui.carddetail.activity.UICreditDetail;
import com.zenvito.utils.NumberUtils;
import com.zenvito.widget.Notify;
import com.growingio.android.sdk.agent.VdsAgent;
import com.dornenex.mobile.dialog.BindMachinesDialog;
import com.dornenex.mobile.dialog.RigntsHintDialog;
import com.bramelin.mobile.AppConfig;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.ng8.mobile.wserror.WsException;
import com.bramelin.mobile.ui.K205.DorvoVanTools;
import com.ng8.mobile.ui.UINavi;
import com.bramelin.mobile.ui.UIWebShow;
import com.bramelin.mobile.ui.creditcardpayment.UICreditCardPayment;
import com.ng8.mobile.ui.discount.UIDiscountCoupon;
import com.bramelin.mobile.ui.ic.IcTools;
import com.bramelin.mobile.ui.information.UIAddSettlementCard;
import com.bramelin.mobile.ui.scavengingpayment.tradeplan.tradeplanlist.TradePlanBean;
import com.bramelin.mobile.ui.scavengingpayment.unionpay.UIUnionPay;
import com.bramelin.mobile.ui.tie.main.UIPromoteLimit;
import com.bramelin.mobile.ui.tradeauth.UISecurityManagerActivity;
import com.bramelin.mobile.ui.ty.TyTools;
import com.bramelin.mobile.ui.uicreditcard.UICreditCardActivityDetail;
import com.bramelin.mobile.ui.uicreditcard.UICreditCardChoose;
import com.bramelin.mobile.ui.uimine.UITradeManageActivity;
import com.bramelin.mobile.ui.wp30.StartTools;
import com.ng8.mobile.utils.device.DeviceInfo2;
import com.ng8.mobile.utils.device.ConnectType;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.mobile.utils.enums.NaviTarget;
import com.ng8.mobile.widget.CollectNotify;
import com.bramelin.mobile.widget.CustomDialog;
import com.ng8.okhttp.responseBean.CreditCardListInfo;
import com.ng8.okhttp.responseBean.PerfectBillBean;
import com.dorvovan.lflib.callback.CloseDeviceListener;
import com.dorvovan.lflib.entity.DeviceInfo;
import com.orhanobut.logger.Logger;
import com.zallalin.listener.PBOCStopListener;
import com.umeng.analytics.MobclickAgent;

import iso8583.utils.ISO8583Utile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.conn.util.InetAddressUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members, so every field below acts as process-wide state shared by all
 * screens.
 */
public class Tools {

	/**
	 * Two decimals without grouping, so 1234.5 formats as "1234.50"; it is public and used by
	 * numFormat.
	 */
	public static DecimalFormat df = new DecimalFormat("##0.00");

	/**
	 * Grouped with two decimals, used by both amountFormat overloads: 1234.5 gives "1,234.50".
	 */
	private static NumberFormat nf = new DecimalFormat("#,##0.00");

	/**
	 * Grouped with no decimals; DecimalFormat's default half-even rounding turns 1234.56 into
	 * "1,235" and 2.5 into "2".
	 */
	private static NumberFormat nopoint = new DecimalFormat("#,##0");

	/**
	 * Grouped with one decimal: 1234.56 gives "1,234.6".
	 */
	private static NumberFormat nfSingle = new DecimalFormat("#,##0.0");

	/**
	 * Last toast built by showToast or showToastLong, reused while the activity class and the
	 * message stay the same.
	 */
	private static volatile Toast uniqueToast;

	/**
	 * Activity class name and message of uniqueToast; together they decide whether the cached
	 * toast may be shown again or a new one must be inflated.
	 */
	private static volatile String toastActName = "";
	private static volatile String toastMsg = "";

	/**
	 * Parses through parse, then formats with df, so "7" becomes "7.00" and "1234.5" becomes
	 * "1234.50".
	 */
	public static String numFormat(String num){
		return df.format(parse(num));
	}

	
	/**
	 * 判断当前蓝牙是否还保持连接状态
	 * 
	 * @return
	 */
	public static boolean checkBtLink(DeviceType currDzType) {

		// Connection is read from the API object that matches currDzType; a null API object or an
		// unlisted type leaves false, and any exception from the reader library is logged and also
		// reported as false.
		boolean status = false;
		try {
			if (currDzType == DeviceType.TY || currDzType == DeviceType.TY711) {
				if (AppContext.lfMposApi != null) {
					status = AppContext.lfMposApi.TYMposIsConnected();
				}
			} else if (currDzType == DeviceType.IC || currDzType == DeviceType.M7) {
				if (AppContext.AcApi != null) {
					status = AppContext.AcApi.isConnected();
				}
			} else if (currDzType == DeviceType.K205) {
				if (AppContext.dorvovanApi != null) {
					status = AppContext.dorvovanApi.isConnected();
				}
			} else if (currDzType == DeviceType.WP30) {
				if (AppContext.mStartCtroller != null) {
					status = AppContext.mStartCtroller.MposWP30isConnected();
				}
			}
			A.i("机具连接状态---" + status);
		} catch (Exception e) {
			status = false;
			A.e("isConnected(),e:", e);
		}

		return status;
	}

	/**
	 * 复位刷卡器
	 * 
	 * @return
	 */
	public static boolean resetDevice(DeviceType currDzType) {
		// The branch is picked from AppContext.getCurrDevizeType(). A matching type returns true
		// even when its API object is null and nothing was cancelled; false comes only from an
		// unlisted type or an exception thrown by a cancel call.
		try {
			if (AppContext.getCurrDevizeType() == DeviceType.TY || AppContext.getCurrDevizeType() == DeviceType.TY711) {
				if (AppContext.lfMposApi != null) {
					AppContext.lfMposApi.TYMposCancelTrade();
				}
				return true;
			} else if (AppContext.getCurrDevizeType() == DeviceType.IC || AppContext.getCurrDevizeType() == DeviceType.M7) {
				if (AppContext.AcApi != null) {
					AppContext.AcApi.cancelTrade();
				}
				return true;
			} else if (AppContext.getCurrDevizeType() == DeviceType.K205) {
				if (AppContext.dorvovanApi != null) {
					AppContext.dorvovanApi.cancleTrade();
				}
				return true;
			} else if (AppContext.getCurrDevizeType() == DeviceType.WP30) {
				if (AppContext.mStartCtroller != null) {
					AppContext.mStartCtroller.MposWP30cancelTrade();
				}
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	/**
	 * 中断PBOC
	 */
	public static boolean stopPBOC(DeviceType currDzType) {
		// Branches on AppContext.getCurrDevizeType(). TY-family and IC/M7 readers get an
		// asynchronous PBOC stop with empty callbacks, so the outcome of the stop is never seen
		// here, while K205 only gets cancleTrade. The return value only says that a known type was
		// matched.
		if (AppContext.getCurrDevizeType() == DeviceType.TY || AppContext.getCurrDevizeType() == DeviceType.TY711) {
			if (AppContext.lfMposApi != null) {
				AppContext.lfMposApi.TYMposPBOCStop(new com.cylalix.lfmposlib.listener.PBOCStopListener() {

					@Override
					public void onPBOCStopSuccess() {

					}

					@Override
					public void onError(int type, String errmsg) {

					}
				});
			}
			return true;
		} else if (AppContext.getCurrDevizeType() == DeviceType.IC || AppContext.getCurrDevizeType() == DeviceType.M7) {
			if (AppContext.AcApi != null) {
				AppContext.AcApi.pbocStop(new com.dornenex.pos.callback.PbocStopCallback() {
					@Override
					public void onSuccess() {

					}

					@Override
					public void onError(int i, String s) {

					}
				});
			}
			return true;
		} else if (AppContext.getCurrDevizeType() == DeviceType.K205) {
			if (AppContext.dorvovanApi != null) {
				AppContext.dorvovanApi.cancleTrade();
			}
			return true;
		} else if (AppContext.getCurrDevizeType() == DeviceType.WP30) {
			if (AppContext.mStartCtroller != null) {
				// Only ArrayIndexOutOfBoundsException from the WP30 stop is swallowed; exceptions
				// thrown in the other branches reach the caller.
				try {
					AppContext.mStartCtroller.MposWP30PBOCStop(new PBOCStopListener() {

						@Override
						public void onPBOCStopSuccess() {

						}

						@Override
						public void onError(int code, String msg) {

						}
					});
				} catch (ArrayIndexOutOfBoundsException e) {
				}

			}
			return true;
		}
		return false;
	}

	/**
	 * 六位数流水号
	 * @param systemTrackingNo
	 * @return
	 */
	public static String formatSystemTrackingNo(int systemTrackingNo) {
		// Left-pads the decimal text with zeros to six characters, so 42 becomes "000042"; a
		// number with six or more digits, such as 1234567, comes back unchanged.
		StringBuffer sb = new StringBuffer();

		String str = systemTrackingNo + "";

		for (int i = 0; i < 6 - str.length(); i++) {
			sb.append("0");
		}
		sb.append(str);

		return sb.toString();
	}



	/**
	 * 金额左补零
	 * 
	 * @param amount 金额
	 * @return
	 */
	public static final String formatAmount(String amount) {
		// Converts yuan text to cents: "12.34" times 100 is 1234.00, which then becomes the plain
		// text "1234" before ISO8583Utile.StringFillLeftZero is called with width 12. Null or
		// non-numeric text throws from the BigDecimal constructor.
		BigDecimal bd1 = new BigDecimal(amount);
		BigDecimal bd2 = new BigDecimal("100");
		bd1 = bd1.multiply(bd2);
		// Passing through double drops the scale left by multiply, so 1234.00 prints as "1234"; a
		// third decimal survives, and "1.005" gives "100.5".
		String src = new BigDecimal(bd1.doubleValue()).toPlainString();
		src = ISO8583Utile.StringFillLeftZero(src, 12);
		A.i("formatAmount:" + src);
		return src;
	}

	/**
	 * 金额左补零
	 * 
	 * @param amount
	 * @return
	 */
	public static final String formatAmount(double amount) {
		// BigDecimal.valueOf uses the double's shortest decimal text, so 0.1 stays 0.1 rather than
		// its binary expansion; 0.1 times 100 then yields "10", as in the String overload.
		BigDecimal bd1 = BigDecimal.valueOf(amount);
		BigDecimal bd2 = new BigDecimal("100");
		bd1 = bd1.multiply(bd2);
		String src = new BigDecimal(bd1.doubleValue()).toPlainString();
		src = ISO8583Utile.StringFillLeftZero(src, 12);
		A.i("formatAmount:" + src);
		return src;
	}

	/**
	 * 格式化两位小数显示，并按照千位分隔符分割显示
	 * 
	 * @param s
	 * @return
	 */
	public static String amountFormat(String s) {
		return nf.format(parse(s));
	}

	/**
	 * 格式化两位小数显示，并按照千位分隔符分割显示
	 * 不带分
	 * @param s
	 * @return
	 */
	public static String amountFormatNoPoint(String s) {
		// The fraction is rounded away half-even: "1234.56" gives "1,235" and "1234.5" gives
		// "1,234".
		return nopoint.format(parse(s));
	}

	/**
	 * 格式化两位小数显示，并按照千位分隔符分割显示
	 * 
	 * @param s
	 * @return
	 */
	public static String amountFormat(double d) {
		return nf.format(d);
	}

	/**
	 * 配置单个小数点
	 * 
	 * @param d
	 * @return
	 */
	public static String amountFormat1(Double d) {
		// The Double is unboxed by the formatter; 2.25 is exact in binary, so half-even rounding
		// gives "2.2".
		return nfSingle.format(d);
	}

	/**
	 * string转double。由numberparser提供。
	 * 
	 * @param str
	 * @return
	 */
	@Deprecated
	public static double parse(String str) {
		return NumberUtils.toDouble(str);
	}

	public static byte[] readFileSdcard(String fileName) {
		// Reads the whole file into one array whose size comes from available(), filled by a
		// single read call. Returns null when opening or reading throws, so callers must check for
		// null.
		byte[] buffer = null;

		try {
			FileInputStream fin = new FileInputStream(fileName);

			int length;
			length = fin.available();

			buffer = new byte[length];
			fin.read(buffer);

			fin.close();
		} catch (Exception e) {
			A.e("Tool-2", e);

		}
		return buffer;
	}

	/**
	 * 无网络提示
	 * 
	 * @param activity
	 */
	public static void toastNoNetWork(Activity activity) {
		// Goes through the Activity overload of showNotify, so the notice is posted to that
		// activity's UI thread.
		showNotify(activity, activity.getString(R.string.network_not_connected));
	}

	/**
	 * 6位加4位的加密处理
	 * 
	 * @param str
	 * @return
	 */
	public static String hideCardNo(String str) {
		// Keeps the first six and last four characters, so "1234567890123456" becomes
		// "123456***3456". At ten characters or fewer nothing is masked, and below ten the head
		// and tail overlap; fewer than six characters throws StringIndexOutOfBoundsException.
		if (!TextUtils.isEmpty(str)) {
			StringBuilder strBuilder = new StringBuilder();

			strBuilder.append(str.substring(0, 6));
			int count = str.length() - 6 - 4;
			if (count > 0) {
				strBuilder.append("***");
			}
			strBuilder.append(str.substring(str.length() - 4, str.length()));
			return strBuilder.toString();
		} else {
			return "";
		}

	}

	/**
	 * 8位加4位的加密处理
	 * 
	 * @param str
	 * @return
	 */
	public static String hideCardNoLong(String str) {
		// Same rule as hideCardNo with eight asterisks: "1234567890123456" becomes
		// "123456********3456".
		if (!TextUtils.isEmpty(str)) {
			StringBuilder strBuilder = new StringBuilder();

			strBuilder.append(str.substring(0, 6));
			int count = str.length() - 6 - 4;
			if (count > 0) {
				strBuilder.append("********");
			}
			strBuilder.append(str.substring(str.length() - 4, str.length()));
			return strBuilder.toString();
		} else {
			return "";
		}
	}

	/**
	 * 返回带点的手机号加密
	 * 
	 *            手机号
	 * @return
	 */
	public static String hidePhoneNoWithPodint(String phoneNo) {
		// Keeps the first three and last four characters with four dots between them. Seven
		// characters or fewer get no dots, and fewer than four characters throws
		// StringIndexOutOfBoundsException.
		if (!TextUtils.isEmpty(phoneNo)) {
			StringBuilder sb = new StringBuilder();
			sb.append(phoneNo.substring(0, 3));

			int count = phoneNo.length() - 3 - 4;
			if (count > 0) {
				sb.append("····");
			}

			sb.append(phoneNo.substring(phoneNo.length() - 4, phoneNo.length()));

			return sb.toString();
		} else {
			return "";
		}
	}

	/**
	 * 返回带点的 身份证号加密 (身份证号)
	 * 
	 *            身份证号
	 * @return
	 */
	public static String hideIdNoWithPoint(String idNo) {
		// Same three-plus-four shape as hidePhoneNoWithPodint but with eleven dots, so an
		// 18-character number stays 3 + 11 + 4 = 18 characters long.
		if (!TextUtils.isEmpty(idNo)) {
			StringBuilder sb = new StringBuilder();
			sb.append(idNo.substring(0, 3));

			int count = idNo.length() - 3 - 4;
			if (count > 0) {
				sb.append("···········");
			}

			sb.append(idNo.substring(idNo.length() - 4, idNo.length()));

			return sb.toString();
		} else {
			return "";
		}
	}

	/**
	 * 加密身份证号
	 * 
	 *            身份证号
	 * @return
	 */
	public static String encryptIdNo(String idNo) {
		// Six leading and four trailing characters with eight asterisks between, so an
		// 18-character value keeps its length: 6 + 8 + 4 = 18.
		if (!TextUtils.isEmpty(idNo)) {
			StringBuilder strBuilder = new StringBuilder();

			strBuilder.append(idNo.substring(0, 6));
			int count = idNo.length() - 6 - 4;
			if (count > 0) {
				strBuilder.append("********");
			}
			strBuilder.append(idNo.substring(idNo.length() - 4, idNo.length()));
			return strBuilder.toString();
		} else {
			return "";
		}
	}

	/**
	 * 获取输入的卡号或者身份证的后4位(为掩码情况使用)
	 * 
	 * @return
	 */
	public static String showLastFour(String cardNo) {
		// Returns the last four characters, or "" when there are fewer than four; getLastFour
		// instead returns short input unchanged.
		if (!TextUtils.isEmpty(cardNo)) {
			StringBuilder strBuilder = new StringBuilder();
			if (cardNo.length() >= 4) {
				strBuilder.append(cardNo.substring(cardNo.length() - 4, cardNo.length()));
				return strBuilder.toString();
			} else {
				return "";
			}
		} else {
			return "";
		}
	}

	public static boolean checkCreditCard(String cardNum) {
		// Luhn check on the digits only, so spaces and dashes are ignored. Walking from the
		// rightmost digit, flag alternates rows: row 0 keeps a digit and row 1 adds the digit sum
		// of its double. For "79927398713" the kept digits sum to 42 and the doubled ones to 28,
		// total 70, so it passes. Text with no digits sums to 0 and also passes.
		cardNum = getDigitsOnly(cardNum);
		// Row 1 holds the digit sum of twice the index: for 7, 14 gives 1 + 4 = 5; for 3, 6 stays
		// 6.
		int sumTable[][] = { { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 }, { 0, 2, 4, 6, 8, 1, 3, 5, 7, 9 } };
		int sum = 0, flag = 0;
		for (int i = cardNum.length() - 1; i >= 0; i--)
			sum += sumTable[flag++ & 0x1][Integer.parseInt(cardNum.substring(i, i + 1))];
		return sum % 10 == 0;
	}

	/**
	 * Drops every character Character.isDigit rejects, so "1234 5678" becomes "12345678"; a null
	 * argument throws NullPointerException.
	 */
	private static String getDigitsOnly(String s) {
		StringBuffer digitsOnly = new StringBuffer();
		char c;
		for (int i = 0; i < s.length(); i++) {
			c = s.charAt(i);
			if (Character.isDigit(c)) {
				digitsOnly.append(c);
			}
		}
		return digitsOnly.toString();
	}

	/**
	 * 将从数据库读取的rawKey加以处理
	 * 
	 * @param rawKey
	 * @return
	 */
	public static final byte[] keyProcess(String rawKey) {
		// Inserts sixteen '0' characters after the first sixteen hex characters and converts the
		// result to bytes, so a 32-character key becomes 48 characters, that is 24 bytes. Input
		// shorter than 16 characters throws, and an odd length or non-hex character makes
		// hexString2ByteArray return null.
		String src = "";
		A.i("rawKey before is:" + rawKey);
		src = rawKey.substring(0, 16) + "0000000000000000" + rawKey.substring(16, rawKey.length());
		A.i("rawKey after is :" + src);
		return Tools.hexString2ByteArray(src);
	}

	public static byte[] hexString2ByteArray(String hexString) {
		// Returns null rather than throwing for null, odd-length or non-hex input; "0aF3" becomes
		// {0x0A, (byte) 0xF3}, and letter case does not matter.
		if (hexString == null) {
			return null;
		} else if (hexString.length() % 2 != 0) {
			return null;
		} else {
			int len = hexString.length();
			byte[] bs = new byte[len / 2];

			for (int i = 0; i < hexString.length() / 2; ++i) {
				char c1 = hexString.charAt(2 * i);
				char c2 = hexString.charAt(2 * i + 1);
				byte b1 = hexChar2Byte(c1);
				byte b2 = hexChar2Byte(c2);
				if (b1 < 0 || b2 < 0) {
					return null;
				}

				// High nibble shifted left four plus the low nibble; the sum 0xF3 = 243 is
				// narrowed to the signed byte -13.
				bs[i] = (byte) ((b1 << 4) + b2);
			}

			return bs;
		}
	}

	private static byte hexChar2Byte(char c) {
		// The ranges are ASCII codes: 48–57 for '0'–'9', 97–102 for 'a'–'f' and 65–70 for 'A'–'F'.
		// Anything else gives -1, which hexString2ByteArray treats as invalid.
		if (c >= 48 && c <= 57) {
			return (byte) (c - 48);
		} else if (c >= 97 && c <= 102) {
			return (byte) (c - 97 + 10);
		} else {
			return c >= 65 && c <= 70 ? (byte) (c - 65 + 10) : -1;
		}
	}

	/**
	 * 按限制的宽高计算采样率后加载图片<br/>
	 *
	 * @param imgPath
	 *            图片路径
	 * @param width
	 *            限制的宽度
	 * @param height
	 *            限制的高度
	 * @return
	 */
	public static Bitmap compressImgResize(String imgPath, int width, int height) {
		// The first pass sets inJustDecodeBounds, so only outWidth and outHeight are filled and no
		// pixels are allocated; the second pass decodes with the sample size derived from them.
		// BitmapFactory returns null when the file cannot be decoded.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inInputShareable = true;
		options.inPurgeable = true;
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgPath, options);

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = calculateInSampleSize(options, width, height);
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(imgPath, opts);
	}

	/**
	 * 质量压缩<br/>
	 *
	 * @param bmp
	 *            位图
	 * @param minSize
	 *            允许的最小值
	 * @param maxSize
	 *            允许的最大值
	 * @param path
	 *            保存的路径
	 */
	public static void compressBmpToFile(Bitmap bmp, int minSize, int maxSize, String path) {

		// Returns without writing or recycling when bmp is null or maxSize is below minSize.
		if (maxSize < minSize || null == bmp) {
			return;
		}

		// Encodes once at JPEG quality 80 and measures in whole KB (integer division by 1024). At
		// or below maxSize that encoding is kept. Above it, the KB figure picks one lower quality:
		// 90–129 gives 60, 130–149 gives 45, 150–169 gives 30, 170–189 gives 25, and anything
		// else, including sizes over maxSize but under 90, gives 20. For example, 140 KB with
		// maxSize 100 is re-encoded at 45.
		int options = 80;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);// 质量压缩，把压缩后的数据存放到baos中
		int size = baos.toByteArray().length / 1024;
		A.i("option=" + options + "-->Size:" + size);
		if (size < minSize) {// 大小小于最小值直接跳出
			baos.toByteArray();
		} else if (size <= maxSize) {
			baos.toByteArray();
		} else if (size >= 90 && size < 130) {
			baos.reset();// 重置baos即清空baos
			bmp.compress(Bitmap.CompressFormat.JPEG, 60, baos);
			A.i("option=60-->Size:" + baos.toByteArray().length / 1024);
		} else if (size >= 130 && size < 150) {
			baos.reset();// 重置baos即清空baos
			bmp.compress(Bitmap.CompressFormat.JPEG, 45, baos);
			A.i("option=45-->Size:" + baos.toByteArray().length / 1024);
		} else if (size >= 150 && size < 170) {
			baos.reset();// 重置baos即清空baos
			bmp.compress(Bitmap.CompressFormat.JPEG, 30, baos);
			A.i("option=30-->Size:" + baos.toByteArray().length / 1024);
		} else if (size >= 170 && size < 190) {
			baos.reset();// 重置baos即清空baos
			bmp.compress(Bitmap.CompressFormat.JPEG, 25, baos);
			A.i("option=20-->Size:" + baos.toByteArray().length / 1024);
		} else {
			baos.reset();// 重置baos即清空baos
			bmp.compress(Bitmap.CompressFormat.JPEG, 20, baos);
			A.i("option=15-->Size:" + baos.toByteArray().length / 1024);
		}
		// The bitmap is recycled on every path past the early return, so callers must not draw it
		// afterwards. The file is then written even if the size target was not reached, and IO
		// errors are only printed.
		bmp.recycle();
		try {
			File file = new File(path);
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(baos.toByteArray());
			fos.flush();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 计算图片的缩放值<br/>
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		// The default of 1 means full size when the image already fits inside both limits.
		int inSampleSize = 1;
		// The smaller rounded ratio is taken: a 4000×3000 image with a 1000×1000 limit gives
		// heightRatio 3 and widthRatio 4, hence 3, which leaves about 1333×1000.
		if (height > reqHeight || width > reqWidth) {
			// Calculate ratios of height and width to requested height and
			// width
			int heightRatio = Math.round((float) height / (float) reqHeight);
			int widthRatio = Math.round((float) width / (float) reqWidth);
			// Choose the smallest ratio as inSampleSize value
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	/**
	 * 检测网络是否可用
	 *
	 * @return
	 */
	public static boolean isNetAvail(Context context) {

		// True only when an active network exists and reports itself connected; it does not test
		// whether any server is reachable.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();

		if (netInfo != null && netInfo.isConnected()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 显示提示
	 *
	 * @param act
	 * @param msg
	 */
	public static void showToast(final Activity act, final String msg) {
		// Runs its body on the activity's UI thread, so callers on worker threads can use it.
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// A new toast is inflated only when the activity class, the message or the cache
				// differs; repeating the same text on the same screen re-shows the cached Toast
				// instead of inflating another.
				if (!toastActName.equals(act.getClass().getName()) || !toastMsg.equals(msg) || uniqueToast == null) {
					final Toast toast;
					View view = act.getLayoutInflater().inflate(R.layout.custom_toast,
							(ViewGroup) act.findViewById(R.id.llToast));
					TextView textView = (TextView) view.findViewById(R.id.tvTextToast);
					textView.setText(msg);
					toast = new Toast(act);
					// Gravity is CENTER, and the offsets are half of the Toast defaults.
					toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
					toast.setView(view);
					toast.setDuration(Toast.LENGTH_LONG);
					toastActName = act.getClass().getName();// 保存激活当前的Activity
					toastMsg = msg;
					uniqueToast = toast;
				}

				uniqueToast.show();
			}
		});
	}

	/**
	 * Posts to the activity's UI thread but builds the Notify with the application context; empty
	 * or null text shows nothing.
	 */
	public static void showNotify(final Activity act, final String msg) {
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!TextUtils.isEmpty(msg)) {
					Notify notify = Notify.makeText(AppContext.appContext, msg, 0);
					notify.show();
				}
			}
		});
	}

	/**
	 * Unlike the Activity overload, this shows on the calling thread; the last argument is 0 here
	 * and 1 in showNotifyLong.
	 */
	public static void showNotify(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			Notify notify = Notify.makeText(AppContext.appContext, msg, 0);
			notify.show();
		}
	}

	public static void showNotifyLong(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			Notify notify = Notify.makeText(AppContext.appContext, msg, 1);
			notify.show();
		}
	}

	public static void showCollectNotify() {
		CollectNotify notify = CollectNotify.makeText(AppContext.appContext, 0);
		notify.show();
	}

	/**
	 * Uses the application context of whatever Context is passed; empty text is ignored.
	 */
	public static void showNotify(Context action, String msg) {
		if (!TextUtils.isEmpty(msg)) {
			Notify notify = Notify.makeText(action.getApplicationContext(), msg, 0);
			notify.show();
		}
	}

	/**
	 * 显示提示
	 *
	 * @param act
	 * @param msg
	 */
	public static void showToastLong(final Activity act, final String msg) {
		// Same caching as showToast and also LENGTH_LONG. Both methods share uniqueToast, so a
		// message cached by one can be re-shown by the other.
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!toastActName.equals(act.getClass().getName()) || !toastMsg.equals(msg) || uniqueToast == null) {
					final Toast toast;
					View view = act.getLayoutInflater().inflate(R.layout.custom_toast,
							(ViewGroup) act.findViewById(R.id.llToast));
					TextView textView = (TextView) view.findViewById(R.id.tvTextToast);
					textView.setText(msg);
					toast = new Toast(act);
					toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
					toast.setView(view);
					toast.setDuration(Toast.LENGTH_LONG);
					toastActName = act.getClass().getName();// 保存激活当前的Activity
					toastMsg = msg;
					uniqueToast = toast;
				}

				uniqueToast.show();
			}
		});
	}

	/**
	 * 提示系统异常
	 *
	 * @param activity
	 * @param errContent
	 *            错误提示信息
	 */
	public static void showSysErr(Activity activity, String errContent) {
		// errContent is substituted into the R.string.sys_err format before the toast is shown.
		showToast(activity, activity.getString(R.string.sys_err, errContent));
	}

	/**
	 * 提示系统异常
	 *
	 *            错误提示信息
	 */
	public static void showFinalErr(Activity activity, String error) {
		showToast(activity, activity.getString(R.string.final_err));
	}

	/**
	 * 提示无法访问网络
	 */
	public static void showNetUnavailable(Context activity) {
		// Goes through the Context overload of showNotify, which shows on the calling thread.
		showNotify(activity, activity.getString(R.string.no_net_conn));
	}

	/**
	 * 显示常见web服务错误提示
	 *
	 * @param activity
	 * @param e
	 * @return 返回是否已经处理当前错误
	 */
	public static boolean showCommonErr(Activity activity, WsException e) {
		// Maps three WsException codes to messages: 515 gives the final error, 513 the system
		// error with the exception message, and 516 the no-network notice. Any other code returns
		// false, so the caller still has to handle it.
		if (e.getErrCode() == 515) {
			Tools.showFinalErr(activity, "");
			return true;
		} else if (e.getErrCode() == 513) {
			Tools.showSysErr(activity, e.getMessage());
			return true;
		} else if (e.getErrCode() == 516) {
			showNetUnavailable(activity);
			return true;
		}
		return false;
	}

	/**
	 * MD5加密并转为32位字符串
	 *
	 * @param info
	 * @return
	 */
	public final static String md5(String info) {
		// 用来将字节转换成 16 进制表示的字符
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			// getBytes uses the platform default charset. The result is always 32 lowercase hex
			// characters, and null is returned only when an exception is caught, for example the
			// NullPointerException from a null info.
			byte[] strTemp = info.getBytes();
			// 使用MD5创建MessageDigest对象
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(strTemp);
			byte[] md = mdTemp.digest();
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				// The byte is sign-extended to int before the shift, and & 0xf still isolates the
				// nibble: -1 (0xFF) gives 'f' for both halves.
				byte byte0 = md[i];
				// 取字节中高 4 位的数字转换,
				// >>> 为逻辑右移，将符号位一起右移
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				// 取字节中低 4 位的数字转换
				str[k++] = hexDigits[byte0 & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			return null;
		}
	}

	public static void showDialog(Activity activity) {
		// Delegates to com.zenvito.utils.Tools; cleanCache calls the matching closeDialog when its
		// work ends.
		com.zenvito.utils.Tools.showDialog(activity);
	}

	public static void closeDialog() {
		com.zenvito.utils.Tools.closeDialog();
	}

	public static String formatDate(Date time, String format) {
		// Builds a new SimpleDateFormat on each call with Locale.CHINA; an invalid pattern throws
		// IllegalArgumentException.
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
		return sdf.format(time);
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static float dpToPx(Context context, float dp) {
		// A null context returns -1 instead of throwing; dpToPxInt then truncates -0.5 to 0. With
		// density 3.0, 10 dp gives 30 px.
		if (context == null) {
			return -1;
		}
		final float scale = context.getResources().getDisplayMetrics().density;
		return dp * scale;
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static float pxToDp(Context context, float px) {
		// px divided by density, so 45 px at density 1.5 gives 30 dp; a null context returns -1.
		if (context == null) {
			return -1;
		}
		final float scale = context.getResources().getDisplayMetrics().density;
		return px / scale;
	}

	/**
	 * dp 转像素，四舍五入取整
	 *
	 * @param context
	 * @param dp
	 * @return
	 */
	public static int dpToPxInt(Context context, float dp) {
		// Adding 0.5 before the int cast rounds positive values to the nearest integer: 10.4 gives
		// 10 and 10.6 gives 11.
		return (int) (dpToPx(context, dp) + 0.5f);
	}

	/**
	 * px 转 dp，四舍五入取整
	 *
	 * @param context
	 * @param px
	 * @return
	 */
	public static int pxToDpCeilInt(Context context, float px) {
		// Rounds to the nearest integer, not up: 31 px at density 3 is 10.33, and adding 0.5 then
		// truncating gives 10.
		return (int) (pxToDp(context, px) + 0.5f);
	}

	/**
	 * dip转为PX（反向）
	 */
	public static int dip2px(Context context, float fDipValue) {
		// Same rounding as dpToPxInt but without the null check, so a null context throws
		// NullPointerException.
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (fDipValue * scale + 0.5f);
	}

	public static boolean isMobileNo(String tel) {
		return isPhone(tel);
	}

	/**
	 * 验证验证码
	 *
	 * @param authcode
	 * @return
	 */
	public static boolean isAuthCode(String authcode) {
		// Only length is checked: any text of six or more characters passes, whether or not it is
		// all digits.
		if (TextUtils.isEmpty(authcode)) {
			return false;
		}
		return authcode.length() >= 6 ? true : false;
	}

	/**
	 * 从{@link java.io.InputStream}读取网络数据返回为{@link String}
	 *
	 *            输入流
	 * @param charset
	 *            所要转换的编码
	 * @return
	 */
	public static String readData(InputStream is, String charset) {
		// Reads to the end in 1 KB chunks, then closes both streams and decodes with charset. On
		// IOException, including an unsupported charset name, it returns null.
		String jsonStr = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] b = new byte[1024];
		int read;
		try {
			// read returns -1 at end of stream; each pass copies only the bytes actually read.
			while ((read = is.read(b)) != -1) {
				baos.write(b, 0, read);
			}
			byte[] data = baos.toByteArray();
			baos.close();
			is.close();
			jsonStr = new String(data, charset);
			return jsonStr;
		} catch (IOException e) {
			A.e("U.readData", e);
			return jsonStr;
		}
	}

	/**
	 * 递归删除文件和目录
	 *
	 *            要删除的文件或目录
	 * @return 删除成功返回true，否则返回false
	 */
	public static boolean deleteDir(File dir) {
		// Depth-first: children are deleted before their directory. The first failing child stops
		// the walk and returns false, leaving the remaining entries in place; a plain file is
		// simply deleted.
		if (dir.isDirectory()) {
			String[] children = dir.list();
			if (children != null) {
				// 递归删除目录中的子目录下
				for (int i = 0; i < children.length; i++) {
					boolean success = deleteDir(new File(dir, children[i]));
					if (!success) {
						return false;
					}
				}
			}
		}
		// 目录此时为空，可以删除
		return dir.delete();
	}

	/**
	 * @param et
	 *            限制输入小数点后面的位数
	 */
	public static void setPricePoint(final EditText et) {
		// The watcher edits the field from inside onTextChanged. Each setText fires the watcher
		// again, and the second pass finds nothing left to change.
		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Cuts everything past two decimals: "12.345" becomes "12.34", with the cursor at
				// the end.
				if (s.toString().contains(".") && s.length() - 1 - s.toString().indexOf(".") > 2) {
					s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
					et.setText(s);
					et.setSelection(s.length());
				}

				// A lone "." becomes "0.", with the cursor after the point.
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					et.setText(s);
					et.setSelection(2);
				}

				// A leading zero may only be followed by a point: "05" is reset to "0", while
				// "0.5" is kept.
				if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						et.setText(s.subSequence(0, 1));
						et.setSelection(1);
						return;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});

	}

	/**
	 * Reads two hex digits at a time and appends the matching char, so "4869" becomes "Hi". A
	 * trailing odd digit is ignored; bad hex or null input is logged and returns null.
	 */
	public static String convertHexToString(String hex) {
		try {
			StringBuilder sb = new StringBuilder();
			StringBuilder temp = new StringBuilder();

			// 49204c6f7665204a617661 split into two characters 49, 20, 4c...
			for (int i = 0; i < hex.length() - 1; i += 2) {
				// grab the hex in pairs
				String output = hex.substring(i, (i + 2));
				// convert hex to decimal
				int decimal = Integer.parseInt(output, 16);
				// convert the decimal to character
				sb.append((char) decimal);
				temp.append(decimal);
			}
			return sb.toString();
		} catch (Exception e) {
			A.e("convertHexToString TO ERR---" + e);
		}
		return null;
	}

	/**
	 * 关闭设备 以免蓝牙未关闭连接，导致无法配对
	 */
	public static void closeDevice() {

		// Asks the current reader to close its link. The callbacks only log, so a failed close is
		// not reported to the caller.
		DeviceType currDzType = AppContext.getCurrDevizeType();// 获得当前使用的机具
		if (currDzType == DeviceType.TY || currDzType == DeviceType.TY711) {
			if (AppContext.lfMposApi != null) {
				// The TY-family close runs on AppContext.mPool, while IC/M7, K205 and WP30 are
				// closed on the calling thread.
				AppContext.mPool.execute(new Runnable() {
					@Override
					public void run() {
						AppContext.lfMposApi.TYMposCloseDevice(new com.cylalix.lfmposlib.listener.CloseDeviceListener() {
							@Override
							public void closeSucc() {
								A.i("close the TY bluetooth .");
							}

							@Override
							public void onError(int type, String errorMsg) {

							}
						});
					}
				});
			}
		} else if (currDzType == DeviceType.IC || currDzType == DeviceType.M7) {
			if (AppContext.AcApi != null) {
				AppContext.AcApi.closeDevice(new com.dornenex.pos.callback.CloseCallback() {
					@Override
					public void closeSucc() {
						A.i("close the IC bluetooth .");
					}
				});
			}
		} else if (currDzType == DeviceType.K205) {
			if (AppContext.dorvovanApi != null) {
				// The K205 close is given a newly constructed DeviceInfo rather than a stored one.
				DeviceInfo info = new DeviceInfo();
				AppContext.dorvovanApi.closeDevice(info, new CloseDeviceListener() {
					@Override
					public void closeSucc() {
						A.i("close the K205 bluetooth .");
					}
				});

			}
		} else if (currDzType == DeviceType.WP30) {
			if (AppContext.mStartCtroller != null) {
				AppContext.mStartCtroller.MposWP30closeDevice(new com.zallalin.listener.CloseDeviceListener() {

					@Override
					public void closeSucc() {
						A.i("close the WP30 bluetooth .");

					}
				});
			}
		}
	}

	/**
	 * 根据卡号类型，显示卡LOGO
	 *
	 * @param view
	 * @param bankCode
	 * @return
	 */
	public static void setBankType(ImageView view, String bankCode) {
		// A null view is ignored; an empty code or any code without a case below shows the generic
		// logo.
		if (view == null) {

			return;

		}

		if (TextUtils.isEmpty(bankCode)) {
			view.setImageResource(R.drawable.img_tongyong_trade);
			return;
		}

		/******************* 设置卡LOGO ***********************
		 * 支付宝支付bankCode[ZFB]; 微信支付bankCode[WX]； 银联支付bankCode[YL]；
		 * 其余为信用卡还款银行代码
		 */
		switch (bankCode) {
		case "ZFB":
			view.setImageResource(R.drawable.img_zhifubao_trade);
			break;

		case "WX":
			view.setImageResource(R.drawable.img_weixin_trade);
			break;

		case "YL":
			view.setImageResource(R.drawable.img_unionpay_trade);
			break;

		case "UPTOKEN":
			view.setImageResource(R.drawable.icon_deal_pay);
			break;

		case "ABC":
			view.setImageResource(R.drawable.abc_trade);
			break;

		// Some codes share a logo, as BCM/BOCOM, CNCB/CITIC and CGB/GDB do here and in the other
		// logo tables of this class.
		case "BCM":
		case "BOCOM":
			view.setImageResource(R.drawable.bcom_trade);
			break;

		case "BOB":
			view.setImageResource(R.drawable.bob_trade);
			break;

		case "BOC":
			view.setImageResource(R.drawable.boc_trade);
			break;

		case "CCB":
			view.setImageResource(R.drawable.ccb_trade);
			break;

		case "CEB":
			view.setImageResource(R.drawable.cebb_trade);
			break;

		case "CIB":
			view.setImageResource(R.drawable.cib_trade);
			break;

		case "CMB":
			view.setImageResource(R.drawable.cmb_trade);
			break;

		case "CMBC":
			view.setImageResource(R.drawable.cmbc_trade);
			break;

		case "CNCB":
		case "CITIC":
			view.setImageResource(R.drawable.ecitic_trade);
			break;

		case "CITIB":
			view.setImageResource(R.drawable.citib_trade);
			break;

		case "SCBL":
			view.setImageResource(R.drawable.scbl_trade);
			break;

		case "CGB":
		case "GDB":
			view.setImageResource(R.drawable.gdb_trade);
			break;

		case "BGZ":
			view.setImageResource(R.drawable.gzbk_trade);
			break;

		case "HXB":
			view.setImageResource(R.drawable.hxb_trade);
			break;

		case "ICBC":
			view.setImageResource(R.drawable.icbc_trade);
			break;

		case "LZCB":
			view.setImageResource(R.drawable.lzbank_trade);
			break;

		case "PAB":
			view.setImageResource(R.drawable.pab_trade);
			break;

		case "PSBC":
			view.setImageResource(R.drawable.psbc_trade);
			break;

		case "BOS":
			view.setImageResource(R.drawable.shbank_trade);
			break;

		case "SPDB":
			view.setImageResource(R.drawable.spdb_trade);
			break;
		default:
			view.setImageResource(R.drawable.img_tongyong_trade);
			break;
		}

	}

	/**
	 * 将数字除以10的exp次方，例如：金额单位由分转为元
	 */
	public static Double numberToString(Double prior, int exp) {
		// Divides by 10 to the power exp: 12345.0 with exp 2 gives 123.45, and null gives 0.0. The
		// result is a Double, not text.
		if (prior == null) {

			return 0.0;

		}
		Double result = prior / (Math.pow(10, exp));

		return result;
	}

	/**
	 * 将数字除以10的exp次方，例如：金额单位由分转为元
	 */
	public static Double numberToString(String prior, int exp) {
		if (prior == null) {

			return 0.0;

		}
		Double result = parse(prior) / (Math.pow(10, exp));

		return result;
	}

	/**
	 * 通过银行代码，获取银行名称
	 *
	 *            银行代码
	 * @return 银行名称 ,未知代码返回空字符串
	 */
	public static String getBankNameByCode(String bankType) {
		// Null or empty returns "", and so does any code without a case here, including CITIC,
		// BOS, SCBL and others that do have logos in setBankType.
		if (bankType != null && !bankType.equals("")) {
			switch (bankType) {
			case "ICBC":
				return "中国工商银行";

			case "ABC":
				return "中国农业银行";

			case "BOC":
				return "中国银行";

			case "CCB":
				return "中国建设银行";

			case "BCM":
				return "交通银行";
			case "BOCOM":
				return "交通银行";

			case "CMB":
				return "招商银行";

			case "CMBC":
				return "中国民生银行";

			case "PSBC":
				return "中国邮政储蓄银行";

			case "CEB":
				return "光大银行";

			case "CNCB":
				return "中信银行";

			case "HXB":
				return "华夏银行";

			case "SPDB":
				return "浦发银行";

			case "PAB":
				return "平安银行";

			case "CIB":
				return "兴业银行";

			case "CGB":
				return "广发银行";
			case "BOB":
				return "北京银行";
			case "XMCCB":
				return "厦门银行";
			default:
				return "";
			}
		} else {
			return "";
		}
	}

	/**
	 * Fourteen digits, day-month-year then hour-minute-second, in the device time zone and default
	 * locale.
	 */
	public static String getDatainfo() {
		long currentTime = System.currentTimeMillis();
		SimpleDateFormat formatter = new SimpleDateFormat(
				"ddMMyyyy"
				+ "HHmmss");

		return formatter.format(currentTime);
	}

	/**
	 * get local ip address
	 *
	 * @return std ip
	 */
	public static String getLocalIpAddress() {
		// Walks every interface and address in enumeration order and returns the first IPv4
		// address that is not loopback. No such address, or a SocketException, gives "".
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {// 环回地址 127.0.0.1
						String ipaddress = inetAddress.getHostAddress();
						if (InetAddressUtils.isIPv4Address(ipaddress)) {// 判断是否是Ipv4地址
							return ipaddress;
						}
					}
				}
			}
		} catch (SocketException ex) {
			A.i(ex.toString());
		}
		return "";
	}

	/**
	 * 获取设备的网络类型
	 */
	public static int getNetType(Context ctx) {
		// 2 for Wi-Fi, 1 for mobile, and 0 for no active network or any other type such as
		// Ethernet.
		int nettype = 0;
		ConnectivityManager connManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			nettype = 2;
			A.i("inte-wifi--" + nettype);
		} else if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			nettype = 1;
			A.i("inte-mobile--" + nettype);
		}
		return nettype;
	}

	/**
	 * 仅仅显示手机号前三位与后四位，排除特殊情况
	 *
	 *            手机号
	 */
	public static String encryptPhone(String phone) {
		// Needs at least 11 characters: "12345678901" becomes "123****8901", and shorter or null
		// input returns "".
		if (phone != null && phone.length() >= 11) {
			String first = phone.substring(0, 3);

			String last = phone.substring(phone.length() - 4, phone.length());

			return first.concat("****").concat(last);
		} else {
			return "";
		}
	}

	/**
	 * 取控件文本，去掉首尾及中间的空格
	 *
	 *            控件TextView
	 */
	public static String s(@Nullable TextView tv) {
		// Removes every ASCII space, inner ones too, so " 6222 0000 " becomes "62220000"; a null
		// view returns "".
		if (tv == null) {
			return "";
		}
		return tv.getText().toString().trim().replace(" ","");
	}


	/**
	 *check是否是电话号码
	 *
	 *
	 * @return
	 */
	public static boolean isPhone(String phone)
	{

		// Only the shape is checked: 11 characters starting with '1'. The other characters are not
		// required to be digits.
		if(TextUtils.isEmpty(phone))
			return false;
		if(phone.length() != 11){
			return false;
		}
		if(!phone.startsWith("1")){

			return false;
		}
		return true;
	}


	/**
	 * Shared by isIDCard15 and isIDCard18 and replaced on each call to them.
	 */
	public static Pattern pattern ;
	private static Matcher matcher;
	/**
	 * Eight digits starting 1–9, two month digits, two day digits, then three digits: 15
	 * characters in all.
	 */
	private static final String ID_REGEX_15="^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$";

	/**
	 * 15为校验身份证号
	 * @param id
	 * @return
	 */
	public static boolean isIDCard15(String id) {
		// With ^ and $ anchors, find succeeds only when the whole string matches; a null id throws
		// NullPointerException.
		pattern = Pattern.compile(ID_REGEX_15);
		matcher = pattern.matcher(id);
		return matcher.find();
	}

	/**
	 * Six-digit prefix, a four-digit year starting 1–9, month, day, three digits and a final digit
	 * or X/x: 18 characters.
	 */
	private static final String ID_REGEX_18="^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X|x)$";
	/**
	 * 18位校验身份证号
	 *
	 * @param id
	 * @return
	 */
	public static boolean isIDCard18(String id) {
		// Mod-11 checksum: each of the first 17 digits is multiplied by its weight in args, and
		// total % 11 indexes verifyCodes. A weighted sum of 106 gives 106 % 11 = 7, so the last
		// character must be "5". Index 2 maps to "x", compared ignoring case, so 'X' is accepted
		// too.
		int[] args = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2, 1 };
		String[] verifyCodes = { "1", "0", "x", "9", "8", "7", "6", "5", "4", "3", "2" };
		pattern = Pattern.compile(ID_REGEX_18);
		matcher = pattern.matcher(id);
		if (matcher.find()) {
			// The regex has already confirmed that the first 17 characters are digits, so parseInt
			// cannot fail here.
			int total = 0;
			for (int i = 0; i < 17; i++) {
				total += Integer.parseInt("" + id.charAt(i)) * args[i];
			}
			int index = total % 11;
			// substring(17) is exactly the last character, because the regex fixed the length at
			// 18.
			if (!verifyCodes[index].equalsIgnoreCase(id.substring(17))) {
				return false;
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * 验证身份证号码，并返回提示语
	 *
	 *            传入身份证号
	 * @return
	 */
	public static boolean isIDCard(String userIDNo) {
		// A 15-character number is judged by its pattern only, while an 18-character one must also
		// pass the checksum.
		if (isIDCard15(userIDNo) || isIDCard18(userIDNo)) {

			return true;
		} else {

			return false;
		}
	}

	/**
	 * 验证银行卡号是否正确
	 *
	 *            银行卡号
	 * @return 是否正确
	 */
	public static boolean checkBankCard(String bankCard) {
		// Recomputes the Luhn check digit for all but the last character and compares: for
		// "79927398713" the body "7992739871" yields '3', which matches. A one-character input
		// leaves an empty body, hence 'N' and false; an empty string throws
		// StringIndexOutOfBoundsException.
		char bit = getBankCardCheckCode(bankCard.substring(0, bankCard.length() - 1));
		if (bit == 'N') {
			return false;
		}

		return bankCard.charAt(bankCard.length() - 1) == bit;
	}

    /**
     * 判断 signature 与 bit 异或后是否小于 bit
     * @param bit
     * @param signature
     * @return
     */
    public static boolean bitContains(int bit, int signature) {
        // True when XOR with bit is smaller than bit. For bit 4 and signature 5 the XOR is 1, so
        // true; for bit 4 and signature 1 it is 5, so false.
        return ((signature ^ bit)) < bit;
    }

	/**
	 * gps是否开启
	 */
	public static boolean gpsIsOpen(Context context) {
		// Any exception, including a missing location service, reports false.
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception ex) {

		}
		return false;
	}
	/**
	 * 调用系统拨打电话
	 */
	public static Intent dial(String phone){
		// Returns the intent without starting it; ACTION_DIAL opens the dialer with the number
		// filled in and places no call.
		return new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+phone));
	}
	/**
	 * 弹出GPS Dialog
	 */
	public static void showOpenGPSDialog(
			final Context context
	) {
		if(context == null){
			return;
		}

		// The positive button opens the system location settings; FLAG_ACTIVITY_NEW_TASK lets a
		// non-Activity context start it.
		CustomDialog.Builder builde = new CustomDialog.Builder(context);
		builde.setMessage("请先打开GPS，同时将本应用定位权限打开");
		builde.setTitle(
				context.getResources().getString(R.string.req_inputf_idno_tips21));
		builde.setPositiveButton(context.getResources().getString(
				R.string.open),
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(
							DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent();
						intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
						dialog.dismiss();
					}
				});
		builde.setNegativeButton(context.getResources().getString(
				R.string.action_cancel),
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(
							DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builde.create().show();
	}
	/**
	 * Returns 'N' for null, blank or non-digit input. From the rightmost digit, every second
	 * digit, starting with that first one, is doubled and its digits added (8 gives 16, then 7).
	 * The check digit brings the sum to a multiple of 10: a sum of 67 gives 10 − 7 = 3.
	 */
	private static char getBankCardCheckCode(String nonCheckCodeBankCard) {
		if (nonCheckCodeBankCard == null || nonCheckCodeBankCard.trim().length() == 0
				|| !nonCheckCodeBankCard.matches("\\d+")) {
			// 如果传的不是数据返回N
			return 'N';
		}
		char[] chs = nonCheckCodeBankCard.trim().toCharArray();
		int luhmSum = 0;
		for (int i = chs.length - 1, j = 0; i >= 0; i--, j++) {
			int k = chs[i] - '0';
			if (j % 2 == 0) {
				k *= 2;
				k = k / 10 + k % 10;
			}
			luhmSum += k;
		}
		// A sum already divisible by 10 gives '0' rather than the character for 10.
		return (luhmSum % 10 == 0) ? '0' : (char) ((10 - luhmSum % 10) + '0');
	}
	/**
	 * 字节数组转16进制字符串
	 *
	 */
	public static String byteArrayToHexString(byte[] b) {

		// Null returns ""; otherwise the output has two uppercase hex characters per byte.
		if (b == null) {
			return "";
		}
		final char[] HEXDIGITS = {
				'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'A', 'B', 'C', 'D', 'E', 'F'};

		char[] out = new char[b.length * 2];
		for (int i = 0; i < b.length; i++) {
			int c = b[i] & 0xFF;
			out[i * 2] = HEXDIGITS[c >>> 4];
			out[i * 2 + 1] = HEXDIGITS[c & 0x0F];
		}

		return byteArrayToHexString(b, 0, b.length);
	}

	/**
	 * 字节数组转16进制字符串
	 *
	 */
	public static String byteArrayToHexString(byte[] b,
													 int offset,
													 int len) {
		// Converts len bytes starting at offset, so {0x0A, (byte) 0xFF} gives "0AFF". & 0xFF
		// removes sign extension before the nibbles are split, so -1 becomes "FF". Reading past
		// the array end throws ArrayIndexOutOfBoundsException.
		final char[] HEXDIGITS = {
				'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'A', 'B', 'C', 'D', 'E', 'F'};

		char[] out = new char[len * 2];
		for (int i = 0; i < len; i++) {
			int c = b[offset + i] & 0xFF;
			out[i * 2] = HEXDIGITS[c >>> 4];
			out[i * 2 + 1] = HEXDIGITS[c & 0x0F];
		}

		return new String(out);
	}

	/**
	 * 将16进制字符串转换为byte[]
	 *
	 * @param str 16进制字符串
	 * @return byte[]
	 */
	public static byte[] hexStringToByteArray(String str) throws IllegalArgumentException {

		// An odd length throws IllegalArgumentException; "0AFF" gives {0x0A, (byte) 0xFF}.
		int len = str.length();
		if (len % 2 == 1) {
			throw new IllegalArgumentException("Hex string must have even number of characters");
		}
		byte[] data = new byte[len / 2];
		for (int i = 0; i < len; i += 2) {
			data[i / 2] = (byte) ((Character.digit(str.charAt(i), 16) << 4)
					+ Character.digit(str.charAt(i + 1), 16));
		}
		return data;
	}

	/**
	 * 取得长度
	 *
	 * @param num       数值
	 * @param len       长度
	 * @return String    目标字符串
	 */
	public static String getLen(int num, int len) throws Exception {
		// Values below 1 throw a bare Exception. Otherwise the value is left-padded with zeros to
		// len, so getLen(7, 3) is "007"; a value with more digits than len is returned whole.
		if (num < 1) throw new Exception();
		String tmp = String.valueOf(num);
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < len - tmp.length(); i++) {
			sb.append("0");
		}
		sb.append(tmp);
		return sb.toString();
	}


	/**
	 * 拼接byte[]
	 *
	 * @param a
	 * @param b
	 * @return
	 */
	public static byte[] bytel(byte[] a, byte[] b) {
		// The result holds a followed by b; a null for either throws NullPointerException.
		byte[] t = new byte[a.length + b.length];
		System.arraycopy(a, 0, t, 0, a.length);
		System.arraycopy(b, 0, t, a.length, b.length);
		return t;
	}

	/**
	 * 创建2D加密指令 在数据结尾加上不全8的倍数的Fx
	 */
	public static String handleInfo(String pinDiv) {
		// Pads to a multiple of eight and prefixes the pad count. For length 5, y is 5, so 8 − 5 −
		// 1 = 2 'F's are added and the text becomes "2" + pin + "FF", eight characters. Length 7
		// adds no 'F' and gets the prefix "0".
		StringBuffer sb = new StringBuffer().append(pinDiv);
		int n = 0;
		// A length divisible by eight skips the block and takes the final line, giving "7" + pin +
		// "FFFFFFF": 16 characters for an 8-character pin.
		int y = pinDiv.length() % 8;
		if (0 - y != 0) {
			if (0 - y == 1) {
				return "0" + sb.toString();
			}
			n = 0;
			int ll = 8 - y - 1;
			for (int i = 0; i < ll; i++) {
				n += 1;
				sb.append("F");
			}
			A.i("handmsg====" + sb.toString());
			return n + sb.toString();
		}
		// 可被8整除时单独处理(插入7与FFFFFFF)
		return "7" + pinDiv + "FFFFFFF";
	}

	/**
	 * At most one machines dialog is tracked. Each bindMachinesDialog* method replaces it and
	 * closeBindMachinesDialog clears it, and the weak reference does not keep the dialog or its
	 * activity alive.
	 */
	private static WeakReference<Dialog> dialogWeakReference;
	/**
	 * Set false when the connecting dialog appears and true when the user cancels or closes it.
	 * While it is true, the failure and not-supported dialogs are built and tracked but not shown.
	 */
	public static boolean isCancel = false;// 用户是否取消了连接
	/**
	 * 关闭弹出框
	 */
	public static void closeBindMachinesDialog() {
		// Exceptions from dismissing are swallowed, and the reference is always cleared in
		// finally.
		try {
			if (dialogWeakReference != null && dialogWeakReference.get() != null) {
				if (dialogWeakReference.get().isShowing()) {
					dialogWeakReference.get().dismiss();
				}
			}

		} catch (Exception e) {

		} finally {
			dialogWeakReference = null;
		}

	}

	/**
	 * 弹出成功的提示
	 */
	public static void bindMachinesDialogSuc(Context context, String machinesType) {
		// Both buttons only dismiss. Any previous reference is cleared without dismissing its
		// dialog, which is why showSuc closes the old one first.
		BindMachinesDialog dialog = new BindMachinesDialog.Builder(context).setTitle(context.getString(R.string.machines_suc))
				.setMessage(machinesType)
				.setPositiveButton(context.getString(R.string.machines_finish), (dia, which) -> {
					dia.dismiss();
				})
				.setCloseButton((dia, which) -> {
					dia.dismiss();
				}).create();
		dialog.show();
		if (dialogWeakReference != null) {
			dialogWeakReference.clear();
		}
		dialogWeakReference = new WeakReference<Dialog>(dialog);
	}

	/**
	 * 弹出连接中的提示
	 */
	public static void bindMachinesDialogConnecting(Context context, String machinesType) {
		// isCancel is reset so a new attempt starts uncancelled. Either button closes the reader
		// through closeDevice and marks the attempt as cancelled.
		isCancel = false;
		BindMachinesDialog dialog = new BindMachinesDialog.Builder(context)
				.setTitle(context.getString(R.string.machines_cut)).setMessage(machinesType)
				.setHint(context.getString(R.string.machines_connecting))
				.setPositiveButton(context.getString(R.string.machines_cancel), (dia, which) -> {
					dia.dismiss();
					closeDevice();
					isCancel = true;
				})
				.setCloseButton((dia, which) -> {
					dia.dismiss();
					closeDevice();
					isCancel = true;
				}).create();
		dialog.show();
		if (dialogWeakReference != null) {
			dialogWeakReference.clear();
		}
		dialogWeakReference = new WeakReference<Dialog>(dialog);
	}

	/**
	 * 未连接
	 */
	public static void bindMachinesDialogCut(Activity mContext, String machinesType, String errorMsg) {
		// Pair states "0", "1" and "3" count as pairing failure, connection state "4" as
		// connected, and "5" as disconnected.
		boolean isUnionPair = TextUtils.equals(AppContext.getPosPairState(), "0")
				|| TextUtils.equals(AppContext.getPosPairState(), "1")
				|| TextUtils.equals(AppContext.getPosPairState(), "3");// 配对失败的情况：
		boolean isPosConned = TextUtils.equals(AppContext.getPosConnState(), "4");// 连接成功的情况
		boolean isDisConnected = TextUtils.equals(AppContext.getPosConnState(), "5");// 断开连接的情况

		String hint = "失败原因：";
		// A message containing the device-not-found text is reduced to exactly that text.
		// Otherwise pairing failure takes priority over disconnection: with pair state "1" and
		// connection state "5", the pairing text is shown, yet the positive button stays "retry"
		// and reconnects. If neither state applies, errorMsg is shown as passed.
		if (!TextUtils.isEmpty(errorMsg) && errorMsg.contains("未发现设备，请确保设备已打开")) {
			errorMsg = "未发现设备，请确保设备已打开";
		} else {
			if (isUnionPair) {// 未打开机具或者蓝牙配对
				errorMsg = hint + "尚未打开机具" + "或者蓝牙需配对，如需配对请手动配对.";
			} else if (isDisConnected) {// 已经断开连接
				errorMsg = "已经断开连接，请查看机具是否打开，是否有其他手机正在使用，并电量保持充足.";
			}
		}

		BindMachinesDialog.Builder builder = new BindMachinesDialog.Builder(mContext);
		builder.setTitle(mContext.getString(R.string.machines_cut));
		builder.setMessage(machinesType);
		builder.setHint(errorMsg);

		if (!isPosConned) {// 连接成功的查询结果不用取消按钮
			builder.setNegativeButton(mContext.getString(R.string.machines_cancel),
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							closeDevice();
						}
					});
		}
		String state = mContext.getString(R.string.machines_retry);// 重试
		// The pair button, which opens Bluetooth settings, appears only for pairing failure
		// without disconnection. Every other case gets retry, which calls reConnect.
		if (isUnionPair && !isDisConnected) {
			state = mContext.getString(R.string.machines_paired);// 配对
		}
		builder.setPositiveButton(state, new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (isUnionPair && !isDisConnected) {// 配对并且状态不是未连接，提交到蓝牙界面
					Intent intent = new Intent();
					intent.setAction("android.settings.BLUETOOTH_SETTINGS");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// If no Bluetooth settings screen exists, the failure is ignored silently.
					try {
						mContext.startActivity(intent);
					} catch (ActivityNotFoundException e) {

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// 重连
					reConnect(mContext);
				}

			}
		});

		builder.setCloseButton(new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				closeDevice();
			}
		});

		BindMachinesDialog dialog = builder.create();
		if (!isCancel) {
			dialog.show();
		}
		if (dialogWeakReference != null) {
			dialogWeakReference.clear();
		}
		dialogWeakReference = new WeakReference<Dialog>(dialog);
	}

	/**
	 * 不支持的机具提示
	 */
	public static void bindMachinesDialogNoSupport(Context mContext, String machinesType, String errorMsg,
			String btnText) {
		// The positive button opens a download page through ACTION_VIEW, and the close button only
		// dismisses. Like bindMachinesDialogCut, the dialog stays hidden while isCancel is true.
		BindMachinesDialog.Builder builder = new BindMachinesDialog.Builder(mContext);
		builder.setTitle(mContext.getString(R.string.machines_cut));
		builder.setMessage(machinesType);
		builder.setHint(errorMsg);

		builder.setPositiveButton(btnText, new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://download.example/index.html"));
				mContext.startActivity(intent);

			}
		});

		builder.setCloseButton(new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		BindMachinesDialog dialog = builder.create();
		if (!isCancel) {
			dialog.show();
		}
		if (dialogWeakReference != null) {
			dialogWeakReference.clear();
		}
		dialogWeakReference = new WeakReference<Dialog>(dialog);
	}

	public static void reConnect(Activity mContext) {
		// Only a null Activity returns early. The tools class for the current reader is built from
		// its Bluetooth DeviceInfo2 entry, and an unlisted type shows the not-supported dialog.
		WeakReference<Activity> mActivityRedf = new WeakReference<Activity>(mContext);
		if (mActivityRedf.get() == null) {
			return;
		}
		DeviceType currDzType = AppContext.getCurrDevizeType();// 获得当前使用的机具
		DeviceInfo2 dzInfo = AppContext.getDevizeInfo(currDzType, ConnectType.BLUETOOTH);

		if (currDzType == DeviceType.TY || currDzType == DeviceType.TY711) {// 之前连接的是天喻刷卡器
			TyTools ty = new TyTools(mActivityRedf.get(), dzInfo);
			// connect gets 0 as its second argument when AppContext.isInitSuccess() is false and
			// 200 when it is true; every reader type follows the same rule.
			if (!AppContext.isInitSuccess()) {// 如果没有初始化就去连接，并且初始化
				ty.connect(true, 0);
			} else {
				ty.connect(true, 200);
			}
		} else if (currDzType == DeviceType.IC || currDzType == DeviceType.M7) {// 之前连接的是IC卡
			IcTools ic = new IcTools(mActivityRedf.get(), dzInfo);
			if (!AppContext.isInitSuccess()) {// 如果没有初始化就去连接，并且初始化
				ic.connect(true, 0);
			} else {
				ic.connect(true, 200);
			}
		} else if (currDzType == DeviceType.K205) {// 之前连接的是K205
			DorvoVanTools nex = new DorvoVanTools(mActivityRedf.get(), dzInfo);
			if (!AppContext.isInitSuccess()) {// 如果没有初始化就去连接，并且初始化
				nex.connect(true, 0);
			} else {
				nex.connect(true, 200);
			}
		} else if (currDzType == DeviceType.WP30) {// 之前连接的是WP30
			StartTools wp30 = new StartTools(mActivityRedf.get(), dzInfo);
			if (!AppContext.isInitSuccess()) {// 如果没有初始化就去连接，并且初始化
				wp30.connect(true, 0);
			} else {
				wp30.connect(true, 200);
			}
		} else {
			bindMachinesDialogNoSupport(mContext, AppContext.getDevName(),
					mContext.getString(R.string.machines_no_support_way),
					mContext.getString(R.string.machines_no_support_go_down));
		}
	}

	/**
	 * 判断当前设备是否已经初始化 进入连接界面并不能说明已经连接，之前仅判断，是否在。
	 *
	 * @param mContext
	 * @param dzInfo
	 * @return true--已经初始化
	 */
	public static boolean IsInitialize(Activity mContext, DeviceInfo2 dzInfo) {
		// Returns true only when AppContext.isInitSuccess() already holds. Otherwise it starts
		// connect(true, 0) for the current reader type and returns false at once, so the caller
		// must check again after the connection work finishes.
		DeviceType currDzType = AppContext.getCurrDevizeType();

		// A null dzInfo only shows a notice asking the user to initialise the reader; no
		// connection is started.
		if (dzInfo == null) {
			Tools.showNotify("请到《我的友刷》中去初始化机具");
			return false;
		}

		if (!AppContext.isInitSuccess()) {
			if (currDzType == DeviceType.TY || currDzType == DeviceType.TY711) {// 之前连接的是天喻刷卡器
				A.e("要初始化TY");
				TyTools ty = new TyTools(mContext, dzInfo);
				ty.connect(true, 0);
			} else if (currDzType == DeviceType.IC || currDzType == DeviceType.M7) {// 之前连接的是IC卡
				A.e("要初始化IC");
				IcTools ic = new IcTools(mContext, dzInfo);
				ic.connect(true, 0);
			} else if (currDzType == DeviceType.K205) {// 之前连接的是k205，判断机具初始化状态
				A.e("要初始化K205");
				DorvoVanTools nx = new DorvoVanTools(mContext, dzInfo);
				nx.connect(true, 0);
			} else if (currDzType == DeviceType.WP30) {// 之前连接的是WP30，判断机具初始化状态
				A.e("要初始化WP30");
				StartTools start = new StartTools(mContext, dzInfo);
				start.connect(true, 0);
			} else {
				bindMachinesDialogNoSupport(mContext, AppContext.getDevName(),
						mContext.getString(R.string.machines_no_support_way),
						mContext.getString(R.string.machines_no_support_go_down));
			}
			return false;
		}

		return true;
	}

	/**
	 * 判断当前设备是否已经连接
	 *
	 * @param mContext
	 * @param dzInfo
	 * @return true--已经连接
	 */
	public static boolean IsCheck(Activity mContext, DeviceInfo2 dzInfo) {
		// Returns true only when checkBtLink reports the current reader connected. If it is not
		// connected, a reconnect with connect(true, 200) is started and false is returned without
		// waiting; an unlisted type shows the not-supported dialog.
		DeviceType currDzType = AppContext.getCurrDevizeType();
		if (currDzType == DeviceType.TY || currDzType == DeviceType.TY711) {// 之前连接的是天喻刷卡器
			boolean tyFlag = checkBtLink(currDzType);
			if (tyFlag) {// 判断设备当前是否是连接状态,如果是直接跳过
				return true;
			} else {
				A.e("需要重连蓝牙TY----------");
				// 重连
				TyTools ty = new TyTools(mContext, dzInfo);
				ty.connect(true, 200);
			}
		} else if (currDzType == DeviceType.IC || currDzType == DeviceType.M7) {// 之前连接的是IC卡
			boolean icFlag = checkBtLink(currDzType);
			if (icFlag) {// 判断设备当前是否是连接状态,如果是直接跳过
				return true;
			} else {
				A.e("需要重连蓝牙IC-----------");
				// 重连
				IcTools ic = new IcTools(mContext, dzInfo);
				ic.connect(true, 200);
			}
		} else if (currDzType == DeviceType.K205) {// 之前连接的是k205，
			boolean nxFlag = checkBtLink(DeviceType.K205);
			if (nxFlag) {// 判断设备当前是否是连接状态,如果是直接跳过
				return true;
			} else {
				A.e("需要重连蓝牙k205-----------");
				// 重连
				DorvoVanTools nx = new DorvoVanTools(mContext, dzInfo);
				nx.connect(true, 200);
			}

		} else if (currDzType == DeviceType.WP30) {// 之前连接的是wp30，
			boolean wpFlag = checkBtLink(DeviceType.WP30);
			if (wpFlag) {// 判断设备当前是否是连接状态,如果是直接跳过
				return true;
			} else {
				A.e("需要重连蓝牙wp30-----------");
				// 重连
				StartTools start = new StartTools(mContext, dzInfo);
				start.connect(true, 200);
			}

		} else {
			bindMachinesDialogNoSupport(mContext, AppContext.getDevName(),
					mContext.getString(R.string.machines_no_support_way),
					mContext.getString(R.string.machines_no_support_go_down));
			return false;
		}

		return false;
	}

	// 控制弹出框
	public static void showConnecting(Activity mActivity) {
		// 弹出连接中的框
		closeBindMachinesDialog();
		// The previously tracked dialog is closed first, so only the newest connecting, failure or
		// success dialog is on screen; the same order holds in showFailed and showSuc.
		bindMachinesDialogConnecting(mActivity, AppContext.getDevName());
	}

	public static void showFailed(Activity mActivity, String errorMsg) {
		// 配对失败
		closeBindMachinesDialog();
		bindMachinesDialogCut(mActivity, AppContext.getDevName(), errorMsg);
	}

	public static void showSuc(Activity mActivity) {
		// 配对成功
		closeBindMachinesDialog();
		bindMachinesDialogSuc(mActivity, AppContext.getDevName());
	}

	/**
	 * 判断是否绑定，刷卡之前需要判断是否绑定
	 *
	 * @return true：有导入或绑定客户号
	 */
	public static boolean checkIsBindCustomer(Context activity) {
		// The literal "noCustomerNo" counts as unbound; that case opens the completion dialog and
		// returns false.
		if (TextUtils.equals("noCustomerNo", AppContext.getCustomerNo())) {
			Tools.showNeedPerfectDialog(activity);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 返回当前程序版本名
	 */
	public static String getAppVersion(Context context) {
		// Returns "" when versionName is null or empty; an exception is logged and also leaves "".
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return versionName;
	}

	/**
	 * 获取友盟要提交的版本号
	 *
	 * @param context
	 * @return
	 */
	public static String getUmengAppVersion(Context context) {

		// Dots become underscores behind a fixed prefix, so "1.2.3" gives "appversion1_2_3". A
		// null versionName returns "", but after an exception the result is just "appversion".
		String appversion = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			appversion = pi.versionName;
			if (appversion == null || appversion.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		// replaceAll takes a regex, so the dot is escaped; an unescaped dot would replace every
		// character.
		appversion = "appversion" + appversion.replaceAll("\\.", "_");
		Logger.i(appversion);
		return appversion;
	}
	/**
	 * 获取友盟要提交的版本号
	 *
	 * @param context
	 * @return
	 */
	public static String getUmengAppCode(Context context) {

		// Same as getUmengAppVersion with the prefix "app", so "1.2.3" gives "app1_2_3".
		String appversion = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			appversion = pi.versionName;
			if (appversion == null || appversion.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}

		appversion = "app" + appversion.replaceAll("\\.", "_");
		Logger.i(appversion);
		return appversion;
	}
	/*********************************** 友盟统计 *******************************************/

	/**
	 * 数据统计--计数事件 为某一个key事件添加一个单位。
	 *
	 * @param context
	 * @param ttId
	 * @param key
	 *            友盟的key
	 * @param value
	 */
	public static void dataCount(Context context, String ttId, String key, String value) {

		// Sends a one-entry map as event ttId through MobclickAgent.onEventValue, with a fixed
		// numeric value of 12.
		Map<String, String> map = new HashMap<String, String>();
		map.put(key, value);
		MobclickAgent.onEventValue(context,ttId, map, 12);// 12只是任意数字而已
	}

	/**
	 * 计数事件
	 *
	 * @param context
	 * @param ttId
	 */
	public static void figureCount(Context context, String ttId) {
		MobclickAgent.onEvent(context, ttId);
	}

	/**
	 * @param context
	 *            上下文，可以使用activity，也可以使用application
	 * @param ttId
	 *            在友盟上设置的定义好的事件id
	 * @param phoneType
	 *            参数key
	 * @param phoneVersion
	 *            参数value
	 *
	 */
	public static void figureCount(Context context, String ttId, String phoneType, String phoneVersion) {
		// The pair phoneType → phoneVersion is attached to event ttId.
		Map<String, String> tempmap = new HashMap<String, String>();
		tempmap.put(phoneType, phoneVersion);

		MobclickAgent.onEvent(context, ttId, tempmap);// 给上下文（当前第几个界面）绑定ttid和array，表示事件
	}

	public static void setBackAndLogo(ImageView view, View back, CreditCardListInfo.CardInfoBean bean) {
		// A null bean or null bankCode throws inside the switch and is only logged, leaving both
		// views unchanged. Unknown codes get the generic logo on a red background.
		try {
			switch (bean.bankCode){//服务器系统返回的银行代码
				case "ABC":
					view.setImageResource(R.drawable.abc_trade);
					back.setBackgroundResource(R.drawable.base_bg_round_card_green);
					break;
				case "BCM":
				case "BOCOM":
					view.setImageResource(R.drawable.bcom_trade);
					back.setBackgroundResource(R.drawable.base_bg_round_card_blue);
					break;
				case "BOB":
					view.setImageResource(R.drawable.bob_trade);
					back.setBackgroundResource(R.drawable.base_bg_round_card_red);
					break;
				case "BOC":
					view.setImageResource(R.drawable.boc_trade);
					back.setBackgroundResource(R.drawable.base_bg_round_card_red);
					break;
				case "CCB":
					view.setImageResource(R.drawable.ccb_trade);
					back.setBackgroundResource(R.drawable.base_bg_round_card_blue);
					break;
				case "CEB":
					view.setImageResource(R.drawable.cebb_trade);
					back.setBackgroundResource(R.drawable.base_bg_round_card_purple);
					break;
				case "CIB":
					view.setImageResource(R.drawable.cib_trade);
					back.setBackgroundResource(R.drawable.base_bg_round_card_blue);
					break;
				case "CMB":
					view.setImageResource(R.drawable.cmb_trade);
					back.setBackgroundResource(R.drawable.base_bg_round_card_red);
					break;
				case "CMBC":
					view.setImageResource(R.drawable.cmbc_trade);
					back.setBackgroundResource(R.drawable.base_bg_round_card_blue);
					break;
				case "CNCB":
				case "CITIC":
					view.setImageResource(R.drawable.ecitic_trade);
					back.setBackgroundResource(R.drawable.base_bg_round_card_red);
					break;
				case "CITIB":
					view.setImageResource(R.drawable.citib_trade);
					back.setBackgroundResource(R.drawable.base_bg_round_card_blue);
					break;
				case "SCBL":
					view.setImageResource(R.drawable.scbl_trade);
					back.setBackgroundResource(R.drawable.base_bg_round_card_blue);
					break;
				case "CGB":
				case "GDB":
					view.setImageResource(R.drawable.gdb_trade);
					back.setBackgroundResource(R.drawable.base_bg_round_card_red);
					break;
				case "BGZ":
					view.setImageResource(R.drawable.gzbk_trade);
					back.setBackgroundResource(R.drawable.base_bg_round_card_red);
					break;
				case "HXB":
					view.setImageResource(R.drawable.hxb_trade);
					back.setBackgroundResource(R.drawable.base_bg_round_card_red);
					break;
				case "ICBC":
					view.setImageResource(R.drawable.icbc_trade);
					back.setBackgroundResource(R.drawable.base_bg_round_card_red);
					break;
				case "LZCB":
					view.setImageResource(R.drawable.lzbank_trade);
					back.setBackgroundResource(R.drawable.base_bg_round_card_blue);
					break;
				case "PAB":
					view.setImageResource(R.drawable.pab_trade);
					back.setBackgroundResource(R.drawable.base_bg_round_card_orange);
					break;
				case "PSBC":
					view.setImageResource(R.drawable.psbc_trade);
					back.setBackgroundResource(R.drawable.base_bg_round_card_green);
					break;
				case "BOS":
					view.setImageResource(R.drawable.shbank_trade);
					back.setBackgroundResource(R.drawable.base_bg_round_card_blue);
					break;
				case "SPDB":
					view.setImageResource(R.drawable.spdb_trade);
					back.setBackgroundResource(R.drawable.base_bg_round_card_blue);
					break;
				default:
					view.setImageResource(R.drawable.img_tongyong_trade);
					back.setBackgroundResource(R.drawable.base_bg_round_card_red);
					break;
			}
		}catch (Exception e){
			A.i("process credit back and logo exception"+e);
		}

	}

	/**
	 * 未导入 || 未绑定类型弹出框
	 */
	public static void showNeedPerfectDialog(Context mContext) {
		RigntsHintDialog dialog = new RigntsHintDialog(mContext, "FOUR");
		dialog.show();
	}

	/**
	 * 提示添加实名认证
	 */
	public static void showAddSettleCard(Context context) {
		RigntsHintDialog dialog = new RigntsHintDialog(context, "14");
		dialog.show();
	}

    // 数据+计数式统计
	public static void UMengDataCount(Context context, String key, String value, String event_name) {
		// The same key-value pair is recorded twice, under event_name and under
		// AppContext.event_swing_err_id.
		Tools.dataCount(context, event_name, key, value);
		Tools.dataCount(context, AppContext.event_swing_err_id, key, value);
		// 数据 + 计数汇总
	}

	/**
	 * 纯计数
	 *
	 * @param context
	 *            上下文
	 * @param ttId
	 *            计数UmengId
	 * @param key
	 *            参数key
	 * @param value
	 *            参数value
	 * @return
	 */
	public static void UMengFigureCount(Context context, String ttId, String key, String value) {
		Tools.figureCount(context, ttId, key, value);

	}

	/**
	 * 从我的账单点击 未完善进行生成账单
	 */
	public static void startTradingActivity(Activity mContext, PerfectBillBean bean) {
		// Only a null Activity returns early.
		WeakReference<Activity> reference = new WeakReference<>(mContext);
		if (reference.get() == null)return;
		// 跳转到交易管理界面
		Intent[] intents = new Intent[2];
		// Two intents are started together: the trade list first and the web page second.
		// startActivities puts the last intent on top, so going back from the browser lands on the
		// trade list, and the calling activity finishes afterwards.
		intents[0] = new Intent(reference.get(), UITradeManageActivity.class);
		intents[0].putExtra("isNotification", true);
		intents[1] = new Intent();
		intents[1].setAction(Intent.ACTION_VIEW);
		intents[1].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// Nine values are formatted into R.string.perfect_bill_url in exactly this order, so the
		// resource's placeholders must match it.
		String url = mContext.getString(R.string.perfect_bill_url, AppContext.getLefuMes(), AppContext.getCustomerNo(),
				bean.getOrderId(), bean.getMcc(), bean.getIndustry(), bean.getMccName(), bean.getAmount(),
				bean.getTime(), "YOUSHUA");
		intents[1].setData(Uri.parse(url));
		reference.get().startActivities(intents);
		reference.get().finish();
	}

	/**
	 * 获得位置
	 */
	public static String lefuGetCify(String cifyArea) {
		// Trims an address to its city part. For "广东省深圳市南山区", startProvince is 3 (past 省), endCity
		// is 6 (past 市) and endDistrict is 9. Since endCity is smaller, substring(3, 6) gives
		// "深圳市".
		if (TextUtils.isEmpty(cifyArea)) {
			return "";
		}
		// 先只考虑直辖市和普通省包括自治区情况的截取
		if (cifyArea.contains("贵州省")) {
			cifyArea = cifyArea.substring(cifyArea.indexOf("贵州省") + 3);
		}
		// startProvince is taken before any 自治区 prefix is cut, so it indexes the text as it was at
		// this point.
		int startProvince = cifyArea.indexOf("省");
		if (cifyArea.contains("自治区")) {
			cifyArea = cifyArea.substring(cifyArea.indexOf("自治区") + 3);
		}
		int endCity = cifyArea.indexOf("市");
		int endDistrict = cifyArea.indexOf("区");
		int endPrefecture = cifyArea.indexOf("州");

		// Each index is moved past its marker, and 0 stands for not found.
		startProvince = startProvince == -1 ? 0 : startProvince + 1;
		endCity = endCity == -1 ? 0 : endCity + 1;
		endDistrict = endDistrict == -1 ? 0 : endDistrict + 1;
		endPrefecture = endPrefecture == -1 ? 0 : endPrefecture + 1;
		System.out.println("start : "+startProvince +"  endCity :  "+endCity +" endDistrict :  "+endDistrict +"  endPrefecture : "+ endPrefecture);
		// A 市 found after a 区 or 州 marker is discarded, so the earlier district or prefecture end
		// is used instead.
		if (endDistrict != 0) {
			if (endCity > endDistrict) {
				endCity = 0;
			}
		}
		if (endPrefecture != 0) {
			if (endCity > endPrefecture) {
				endCity = 0;
			}
		}
		// An end position equal to the length is skipped, so "广东省深圳市" is returned whole rather
		// than trimmed; the first usable marker in the order 市, 区, 州 wins.
		if (endCity != 0 && endCity < cifyArea.length()) {
			if(startProvince < endCity) {
				cifyArea = cifyArea.substring(startProvince, endCity);
			}

		} else if (endDistrict != 0 && endDistrict < cifyArea.length()) {
			if(startProvince < endDistrict) {
				cifyArea = cifyArea.substring(startProvince, endDistrict);
			}
		} else if (endPrefecture != 0 && endPrefecture < cifyArea.length()) {
			if(startProvince < endPrefecture) {
				cifyArea = cifyArea.substring(startProvince, endPrefecture);
			}
		}

		return cifyArea;
	}

	/**
	 * 检查蓝牙
	 * @return
	 */
	public static boolean checkBluetooth() {
		// A device without Bluetooth (null adapter) and a switched-off adapter both show the
		// notice and return false.
		boolean isBtOpen = true;

		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// 检测蓝牙是否开启
		if (mBluetoothAdapter == null) {
			isBtOpen = false;
		} else if (!mBluetoothAdapter.isEnabled()) {// 蓝牙没开启
			isBtOpen = false;
		}
		if (!isBtOpen) {
			showNotify("请打开手机蓝牙");
			return false;
		}

		return true;
	}


	/**
	 * 检查是否是nodata，正常在该过程中校验返回之前。
	 * @param callBack
	 * @return
	 */
	public static boolean processNodata(String callBack) {
		// True only for a JSON object whose "type" equals "nodata", ignoring case; invalid JSON or
		// a missing type gives false.
		try {
			String type = new JSONObject(callBack).optString("type");
			A.e("type----"+type);
			if("nodata".equalsIgnoreCase(type)){
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	/** 处理分步调用 ，关联关系:callSource-- BROAD_CALL ACTIVITY_CALL MODEL_CALL CUS_ACT.
	 * @param callBack
	 * @param callSource
	 * @param context
	 */
	public static void stepProcess(String callBack, String callSource, Context context) {
		// Invalid JSON is dropped silently, and nothing is launched.
		JSONObject obj = null;
		try {
			obj = new JSONObject(callBack);
		} catch (JSONException e) {

		}

		if (obj == null) return;

		String type = obj.optString("type");



		if("nodata".equalsIgnoreCase(type)){
			return;
		}
		// For broadcast, activity and model sources, "native" uses the notice branch of
		// processRedirect, and "link" opens UIWebShow. Other types, including "risk", do nothing
		// for these sources.
		if("BROAD_CALL".equalsIgnoreCase(callSource) || "ACTIVITY_CALL".equalsIgnoreCase(callSource) || "MODEL_CALL".equalsIgnoreCase(callSource)){
			if("native".equalsIgnoreCase(type)){
				String redirect = obj.optString("redirect");
				processRedirect(redirect,context,obj, "gonggao");
				return;
			}

			if("link".equalsIgnoreCase(type)){
				// 跳转到web_show
				Intent intent = new Intent(context, UIWebShow.class);
				intent.putExtra("title", "公告详情");
				String redirect = obj.optString("redirect");
				// Only the field name held in keys is appended, with the customer number as its
				// value: redirect + "&" + keys + "=" + customer number.
				intent.putExtra("url", redirect + "&" + obj.optString("keys")+"="+ AppContext.getCustomerNo());
				intent.putExtra("redirect",redirect);
				intent.putExtra("isNotification", true);
				intent.putExtra("newNotification", true);
				intent.putExtra("isNeedNetTitle", true);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				if(!(context instanceof Context)) {
					context.startActivity(intent);
				}
				else {
					VdsAgent.startActivity(context, intent);
				}
				return;
			}

		} else {
			// XYKGJ and YSSJH are handled only by the three-argument processRedirect; every other
			// code goes through the non-notice branch.
			if ("native".equalsIgnoreCase(type)) {
				String redirect = obj.optString("redirect");
				if ("XYKGJ".equalsIgnoreCase(redirect) || "YSSJH".equalsIgnoreCase(redirect)){
					processRedirect(redirect,context,obj);
				} else {
					processRedirect(redirect, context, obj, "nogonggao");
				}
			} else if("link".equalsIgnoreCase(type)){
				// 跳转到web_show
				Intent intent = new Intent(context, UIWebShow.class);
				intent.putExtra("title", "公告详情");
				String redirect = obj.optString("redirect");
				Map<String, String> map = processParams(obj);
				// The URL is redirect + "?" followed by "&key=value" for each processParams entry:
				// redirect R with keys "a;b", a = 1 and b = 2 gives "R?&a=1&b=2". HashMap order is
				// unspecified, so the pairs may come out in another order.
				String url = redirect+"?";
				StringBuilder sb = new StringBuilder();
				if (map != null) {
					for (Map.Entry<String ,String > map1: map.entrySet()) {
						String key1 = map1.getKey();
						String value1 = map1.getValue();
						sb.append("&");
						sb.append(key1);
						sb.append("=");
						sb.append(value1);
					}
				}

				// urlLast is a static field written here and read just below.
				urlLast = sb.toString();

				// Falls back to the user name when the customer number is the "noCustomerNo"
				// literal.
				String customerNo = "noCustomerNo".equals(AppContext.getCustomerNo())? AppContext.getUserName():AppContext.getCustomerNo();

				if("CUS_ACT".equalsIgnoreCase(callSource)){
					// Only CUS_ACT adds the operator code, login key, device ID and customer
					// number to the link.
					url = url + urlLast + "&operatorCode=" + AppContext.getOperatorCode() + "&loginKey=" + AppContext.getLoginKey() + "&phoneMAC=" + AppContext.getDevUniqueID() + "&customerNo=" +customerNo;
				} else {
					url = url+urlLast;
				}
				intent.putExtra("url", url);
				intent.putExtra("redirect",redirect);
				intent.putExtra("isNotification", true);
				intent.putExtra("newNotification", true);
				intent.putExtra("isNeedNetTitle", true);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				if(!(context instanceof Context)) {
					context.startActivity(intent);
				}
				else {
					VdsAgent.startActivity(context, intent);
				}

			} else if ("risk".equalsIgnoreCase(type)){
				// "risk" opens UIWebShow on the redirect as it is, tagged with type
				// "applyunfreezz".
				String redirect = obj.optString("redirect");
				Intent intent = new Intent(context, UIWebShow.class);
				intent.putExtra("type", "applyunfreezz");
				intent.putExtra("url", redirect);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				if(!(context instanceof Context)) {
					context.startActivity(intent);
				}
				else {
					VdsAgent.startActivity(context, intent);
				}
			}


		}

	}


	private static void processRedirect(String redirect, Context context, JSONObject object, String gonggao) {
		// A missing orderNo becomes "" through optString and is still passed as an extra.
		String orderNo = object.optString("orderNo");
		Intent intent = new Intent();
		// Flags are set once for every branch below; NEW_TASK is needed because context may be a
		// non-Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		// The notice branch handles HOME, MDTE, JYLB, HKMX and XYKHK. The other branch also
		// handles XYKXQ, AQGL, WDYHQ and FROZEN/UNFROZEN, and an unmatched redirect starts
		// nothing.
		if (gonggao.equalsIgnoreCase("gonggao")) {
			if ("HOME".equalsIgnoreCase(redirect)) {//首页类型
				intent.setClass(context, UINavi.class);
				if(!(context instanceof Context)) {
					context.startActivity(intent);
				}
				else {
					VdsAgent.startActivity(context, intent);
				}
			} else if("MDTE".equalsIgnoreCase(redirect)){//额度提升
				// Gated on getIsFormal(): "Y" opens the target, "N" sends the user to
				// UIAddSettlementCard, and any other value does nothing. JYLB and AQGL follow the
				// same rule.
				if("Y".equals(AppContext.getIsFormal())) {
					intent.setClass(context, UIPromoteLimit.class);
					if(!(context instanceof Context)) {
						context.startActivity(intent);
					}
					else {
						VdsAgent.startActivity(context, intent);
					}
				}else if("N".equals(AppContext.getIsFormal())){
					// Only MDTE shows a hint before redirecting to UIAddSettlementCard; JYLB and
					// AQGL redirect without one.
					showNotify(context, context.getResources().getString(R.string.unperfecttioninfo_hint));
					intent.setClass(context,UIAddSettlementCard.class);
					if(!(context instanceof Context)) {
						context.startActivity(intent);
					}
					else {
						VdsAgent.startActivity(context, intent);
					}
				}
			}else if("JYLB".equalsIgnoreCase(redirect)){//交易列表
				if("Y".equals(AppContext.getIsFormal())) {
					intent.setClass(context, UITradeManageActivity.class);
					if(!(context instanceof Context)) {
						context.startActivity(intent);
					}
					else {
						VdsAgent.startActivity(context, intent);
					}
				}else if("N".equals(AppContext.getIsFormal())){
					intent.setClass(context,UIAddSettlementCard.class);
					if(!(context instanceof Context)) {
						context.startActivity(intent);
					}
					else {
						VdsAgent.startActivity(context, intent);
					}
				}
			}else if("HKMX".equalsIgnoreCase(redirect)){//还款明细
				intent.setClass(context, UICreditCardPayment.class);
				intent.putExtra("orderNo", orderNo);
				if(!(context instanceof Context)) {
					context.startActivity(intent);
				}
				else {
					VdsAgent.startActivity(context, intent);
				}
			}else if("XYKHK".equalsIgnoreCase(redirect)){//信用卡还款
				intent.setClass(context, UICreditCardChoose.class);
				if(!(context instanceof Context)) {
					context.startActivity(intent);
				}
				else {
					VdsAgent.startActivity(context, intent);
				}
			}
		} else {//非公告
			/* 业务码
			 *XYKHK:信用卡还款
			*XYKXQ:信用卡详情
			*JYLB:交易列表
			*HKMX:还款明细
			*AQGL:安全管理
			*MDTE:额度提升
			* FROZEN冻结 UNFROZEN解冻产品
			*/
			if ("HOME".equalsIgnoreCase(redirect)) {
				intent.setClass(context, UINavi.class);
				if(!(context instanceof Context)) {
					context.startActivity(intent);
				}
				else {
					VdsAgent.startActivity(context, intent);
				}
			} else if("XYKXQ".equalsIgnoreCase(redirect)){
				// The card-detail screen needs at least one key from processParams; otherwise a
				// notice is shown and nothing is launched.
				Map<String, String> map = processParams(object);
				if(map != null && map.size()>0){
					intent.setClass(context, UICreditCardActivityDetail.class);
					intent.putExtra("isNotification",true);
					intent.putExtra("params",(Serializable)map);
					if(!(context instanceof Context)) {
						context.startActivity(intent);
					}
					else {
						VdsAgent.startActivity(context, intent);
					}
				}else{
					showNotify(context,"数据有误");
				}

			} else if("MDTE".equalsIgnoreCase(redirect)){
				// 跳转到额度提升
				if("Y".equals(AppContext.getIsFormal())) {
					intent.setClass(context, UIPromoteLimit.class);
					if(!(context instanceof Context)) {
						context.startActivity(intent);
					}
					else {
						VdsAgent.startActivity(context, intent);
					}
				}else if("N".equals(AppContext.getIsFormal())){
					showNotify(context, context.getResources().getString(R.string.unperfecttioninfo_hint));
					intent.setClass(context,UIAddSettlementCard.class);
					if(!(context instanceof Context)) {
						context.startActivity(intent);
					}
					else {
						VdsAgent.startActivity(context, intent);
					}
				}
			}else if("JYLB".equalsIgnoreCase(redirect)){//交易列表
				if("Y".equals(AppContext.getIsFormal())) {
					intent.setClass(context, UITradeManageActivity.class);
					if(!(context instanceof Context)) {
						context.startActivity(intent);
					}
					else {
						VdsAgent.startActivity(context, intent);
					}
				}else if("N".equals(AppContext.getIsFormal())){
					intent.setClass(context,UIAddSettlementCard.class);
					if(!(context instanceof Context)) {
						context.startActivity(intent);
					}
					else {
						VdsAgent.startActivity(context, intent);
					}
				}
			}else if("AQGL".equalsIgnoreCase(redirect)){//安全管理
				if("Y".equals(AppContext.getIsFormal())) {
					intent.setClass(context, UISecurityManagerActivity.class);
					if(!(context instanceof Context)) {
						context.startActivity(intent);
					}
					else {
						VdsAgent.startActivity(context, intent);
					}
				}else if("N".equals(AppContext.getIsFormal())){
					intent.setClass(context,UIAddSettlementCard.class);
					if(!(context instanceof Context)) {
						context.startActivity(intent);
					}
					else {
						VdsAgent.startActivity(context, intent);
					}
				}
			}else if("XYKHK".equalsIgnoreCase(redirect)){//信用卡还款
				intent.setClass(context, UICreditCardChoose.class);
				if(!(context instanceof Context)) {
					context.startActivity(intent);
				}
				else {
					VdsAgent.startActivity(context, intent);
				}
			}else if("WDYHQ".equalsIgnoreCase(redirect)){//我的优惠券
				intent.setClass(context, UIDiscountCoupon.class);
				if(!(context instanceof Context)) {
					context.startActivity(intent);
				}
				else {
					VdsAgent.startActivity(context, intent);
				}
			}else if("UNFROZEN".equalsIgnoreCase(redirect) || "FROZEN".equalsIgnoreCase(redirect)){//冻结或解冻产品
				// Both FROZEN and UNFROZEN open the security screen with jump = true and the code
				// passed on as subLevel.
				intent.setClass(context, UISecurityManagerActivity.class);
				intent.putExtra("jump",true);
				intent.putExtra("subLevel",redirect);
				if(!(context instanceof Context)) {
					context.startActivity(intent);
				}
				else {
					VdsAgent.startActivity(context, intent);
				}
			}else if("HKMX".equalsIgnoreCase(redirect)){//还款明细
				intent.setClass(context, UICreditCardPayment.class);
				intent.putExtra("orderNo", orderNo);
				if(!(context instanceof Context)) {
					context.startActivity(intent);
				}
				else {
					VdsAgent.startActivity(context, intent);
				}
			}
		}
	}

	/**
	 * Handles the non-notice codes plus XYKGJ and YSSJH; as in the four-argument overload, an
	 * unmatched code starts nothing.
	 */
	private static void processRedirect(String redirect, Context context, JSONObject object) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

		if ("HOME".equalsIgnoreCase(redirect)) {
			intent.setClass(context, UINavi.class);
			if(!(context instanceof Context)) {
				context.startActivity(intent);
			}
			else {
				VdsAgent.startActivity(context, intent);
			}
		} else if("XYKXQ".equalsIgnoreCase(redirect)){
			Map<String, String> map = processParams(object);
			if(map != null && map.size()>0){
				intent.setClass(context, UICreditCardActivityDetail.class);
				intent.putExtra("isNotification",true);
				intent.putExtra("params",(Serializable)map);
				if(!(context instanceof Context)) {
					context.startActivity(intent);
				}
				else {
					VdsAgent.startActivity(context, intent);
				}
			}else{
				showNotify(context,"数据有误");
			}
		} else if("MDTE".equalsIgnoreCase(redirect)){
			// 跳转到额度提升
			if("Y".equals(AppContext.getIsFormal())) {
				intent.setClass(context, UIPromoteLimit.class);
				if(!(context instanceof Context)) {
					context.startActivity(intent);
				}
				else {
					VdsAgent.startActivity(context, intent);
				}
			}else if("N".equals(AppContext.getIsFormal())){
				showNotify(context, context.getResources().getString(R.string.unperfecttioninfo_hint));
				intent.setClass(context,UIAddSettlementCard.class);
				if(!(context instanceof Context)) {
					context.startActivity(intent);
				}
				else {
					VdsAgent.startActivity(context, intent);
				}
			}
		}else if("JYLB".equalsIgnoreCase(redirect)){//交易列表
			if("Y".equals(AppContext.getIsFormal())) {
				intent.setClass(context, UITradeManageActivity.class);
				if(!(context instanceof Context)) {
					context.startActivity(intent);
				}
				else {
					VdsAgent.startActivity(context, intent);
				}
			}else if("N".equals(AppContext.getIsFormal())){
				intent.setClass(context,UIAddSettlementCard.class);
				if(!(context instanceof Context)) {
					context.startActivity(intent);
				}
				else {
					VdsAgent.startActivity(context, intent);
				}
			}
		}else if("AQGL".equalsIgnoreCase(redirect)){//安全管理
			if("Y".equals(AppContext.getIsFormal())) {
				intent.setClass(context, UISecurityManagerActivity.class);
				if(!(context instanceof Context)) {
					context.startActivity(intent);
				}
				else {
					VdsAgent.startActivity(context, intent);
				}
			}else if("N".equals(AppContext.getIsFormal())){
				intent.setClass(context,UIAddSettlementCard.class);
				if(!(context instanceof Context)) {
					context.startActivity(intent);
				}
				else {
					VdsAgent.startActivity(context, intent);
				}
			}
		}else if("XYKHK".equalsIgnoreCase(redirect)){//信用卡还款
			intent.setClass(context, UICreditCardChoose.class);
			if(!(context instanceof Context)) {
				context.startActivity(intent);
			}
			else {
				VdsAgent.startActivity(context, intent);
			}
		}else if("WDYHQ".equalsIgnoreCase(redirect)){//我的优惠券
			intent.setClass(context, UIDiscountCoupon.class);
			if(!(context instanceof Context)) {
				context.startActivity(intent);
			}
			else {
				VdsAgent.startActivity(context, intent);
			}
		}else if("UNFROZEN".equalsIgnoreCase(redirect) || "FROZEN".equalsIgnoreCase(redirect)){//冻结或解冻产品
			intent.setClass(context, UISecurityManagerActivity.class);
			intent.putExtra("jump",true);
			intent.putExtra("subLevel",redirect);
			if(!(context instanceof Context)) {
				context.startActivity(intent);
			}
			else {
				VdsAgent.startActivity(context, intent);
			}
		}else if("XYKGJ".equalsIgnoreCase(redirect)){//信用卡催款单
			String keys = object.optString("keys");
			// With keys "a;b", the value of field b becomes billid for UICreditDetail. Without
			// ';', UINavi opens instead.
			if(keys.contains(";")){
				String key = keys.split(";")[1];// 第二个key对应账单id
				String value = object.optString(key);
				intent.setClass(context, UICreditDetail.class);
				intent.putExtra("billid",value);
				if(!(context instanceof Context)) {
					context.startActivity(intent);
				}
				else {
					VdsAgent.startActivity(context, intent);
				}


			}else{ /*应返回导航首页*/
				intent.setClass(context, UINavi.class);
				// Set before the activity starts, so the navigation target is in place when UINavi
				// is created.
				AppContext.whichPage = NaviTarget.SEARCH;
				if(!(context instanceof Context)) {
					context.startActivity(intent);
				}
				else {
					VdsAgent.startActivity(context, intent);
				}


			}
		} else if("YSSJH".equalsIgnoreCase(redirect)){//一刷多还
			TradePlanBean tradePlanBean = new TradePlanBean();
			// When keys contains ';' it is non-empty, so processParams returns a map and the
			// lookups below have something to read.
			Map<String, String> map = processParams(object);

			String keys = object.optString("keys");
			// With seven or more keys, their values fill planDetailId, amount, cardBname,
			// cardBnum, cardCode, cardType and bankCode in key order. Fewer keys still open
			// UIUnionPay, but without a tradePlanBean extra; keys without ';' start nothing.
			if(keys.contains(";")){
				String[] split = keys.split(";");
				if(split.length >= 7){
					tradePlanBean.planDetailId = map.get(split[0]);
					tradePlanBean.amount = map.get(split[1]);
					tradePlanBean.cardBname = map.get(split[2]);
					tradePlanBean.cardBnum = map.get(split[3]);
					tradePlanBean.cardCode = map.get(split[4]);
					tradePlanBean.cardType = map.get(split[5]);
					tradePlanBean.bankCode = map.get(split[6]);

					tradePlanBean.fromEnter = AppContext.fromEnter;
					intent.putExtra("tradePlanBean", tradePlanBean);

				}

				intent.setClass(context, UIUnionPay.class);
				if(!(context instanceof Context)) {
					context.startActivity(intent);
				}
				else {
					VdsAgent.startActivity(context, intent);
				}


			}
		}
	}


	/** 返回每个跳转参数的键值对
	 * @param jsonObject
	 * @return
	 */
	private static Map<String, String> processParams(JSONObject jsonObject) {
		// keys "a;b" maps a and b to their fields in the same object, and missing fields become
		// "". Empty keys or the literal text "null" return null. A trailing ';' adds no empty key,
		// because split drops trailing empty strings.
		String keys = jsonObject.optString("keys");
		if(TextUtils.isEmpty(keys) || TextUtils.equals(keys, "null")){
			return null;
		}
		Map<String, String> keyValueMap = new HashMap<>();
		if(keys.contains(";")){
			String[] split2 = keys.split("\\;");
			for (int j = 0; j < split2.length; j++) {
				String key = split2[j];
				String value = jsonObject.optString(key);
				keyValueMap.put(key, value);
			}

		} else {
			String value = jsonObject.optString(keys);
			keyValueMap.put(keys, value);
			A.i("only one key value"+ value);
		}

		return keyValueMap;
	}

	/** 友盟统计需要自定义城市
	 * @param mLocateCity
	 */
	public static void seekCityCode(String mLocateCity) {
		// Four municipalities are coded directly: exactly "北京市" gives "1101", and any other text
		// starting with 北京 gives "1102". 天津, 重庆 and 上海 follow the same pattern.
		if(TextUtils.isEmpty(mLocateCity)) return;
		if(mLocateCity.startsWith("北京")){
			if(mLocateCity.trim().equals("北京市")){
				AppContext.setLocateCity(AppContext.appContext,"1101");
			}	else {

				AppContext.setLocateCity(AppContext.appContext,"1102");
			}
			return;
		}if(mLocateCity.startsWith("天津")){
			if(mLocateCity.trim().equals("天津市")){
				AppContext.setLocateCity(AppContext.appContext,"1201");
			}	else {
				AppContext.setLocateCity(AppContext.appContext,"1202");
			}
			return;
		}if(mLocateCity.startsWith("重庆")){
			if(mLocateCity.trim().equals("重庆市")){
				AppContext.setLocateCity(AppContext.appContext,"5001");
			}	else {
				AppContext.setLocateCity(AppContext.appContext,"5002");
			}
			return;
		}if(mLocateCity.startsWith("上海")){
			if(mLocateCity.trim().equals("上海市")){
				AppContext.setLocateCity(AppContext.appContext,"3101");
			}	else {
				AppContext.setLocateCity(AppContext.appContext,"3102");
			}
			return;
		}
		try {
			// Other cities are looked up by their trimmed name in the asset city_json3.txt. A name
			// missing from the file makes getString throw JSONException, which stores "" and
			// records an analytics event.
			InputStream inputStream = AppContext.appContext.getAssets().open("city_json3.txt");

			// available() sizes the buffer, and one read call fills it.
			int size = inputStream.available();
			byte [] buffer = new byte[size];
			inputStream.read(buffer);
			inputStream.close();
			String json = new String(buffer,"utf-8");
			JSONObject jsonData = new JSONObject(json);
			String string = jsonData.getString(mLocateCity.trim());
			if(TextUtils.isEmpty(string)){
				string = "";// 避免保存空值
			}
			AppContext.setLocateCity(AppContext.appContext,string);

		} catch (IOException e) {
			AppContext.setLocateCity(AppContext.appContext,"");
			A.e("置空--4");
			figureCount( AppContext.appContext,AppContext.event_statistics_id, AppContext.event_statistics_city_code_io_ex_id,TextUtils.isEmpty(mLocateCity)?"城市编码为空":mLocateCity);
		} catch (JSONException e) {
			AppContext.setLocateCity(AppContext.appContext,"");
			A.e("置空--5");
			figureCount(AppContext.appContext,AppContext.event_statistics_id, AppContext.event_statistics_city_code_json_ex_id,TextUtils.isEmpty(mLocateCity)?"城市编码为空":mLocateCity);
		}catch (Exception e){
			AppContext.setLocateCity(AppContext.appContext,"");
			A.e("置空--6");
			figureCount(AppContext.appContext,AppContext.event_statistics_id, AppContext.event_statistics_city_code_ex_id,TextUtils.isEmpty(mLocateCity)?"城市编码为空":mLocateCity);
		}

		// Regardless of the path taken, an empty code read back from AppContext records one more
		// event, so a failed lookup also produces this second event.
		if(TextUtils.isEmpty(AppContext.getLocateCity())){
			figureCount(AppContext.appContext,AppContext.event_statistics_id, AppContext.event_statistics_city_code_id,TextUtils.isEmpty(mLocateCity)?"城市编码为空":mLocateCity);
		}
	}

	/**
	 * Holds the query part that stepProcess builds for link messages.
	 */
	private static String urlLast;
	/**
	 * Time of the last click accepted by isFastDoubleClick, shared by every caller.
	 */
	private static long lastClickTime;

	/*
	 * 一键清理缓存
	 */
	public static void cleanCache(final Activity act, final Runnable runOnUi) {
		// Cleaning runs on AppContext.mPool. runOnUi is posted only if the activity is still
		// alive, and closeDialog is called from the pool thread at the end.
		final WeakReference<Activity> actRef = new WeakReference<>(act);
		AppContext.mPool.execute(new Runnable() {
			@Override
			public void run() {
				File file = new File(AppConfig.SDCARD_FOLDER);
				if (file.exists()) {
					cleanDir(file);
				}

				if (actRef.get() != null && runOnUi != null) {
					actRef.get().runOnUiThread(runOnUi);
				}
				Tools.closeDialog();
			}
		});
	}

	private static void cleanDir(File file) {
		// Deletes files at every depth but leaves the directories themselves in place.
		File[] files = file.listFiles();
		for (File subFile : files) {
			if (subFile.isFile()) {
				subFile.delete();
			} else {
				cleanDir(subFile);
			}
		}

	}

	/**
	 * 获取SD卡的剩余空间
	 *
	 * @return
	 */
	public static long getSDAvailableSize() {
		// Bytes free on mounted external storage, or 0 when it is not mounted.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return getAvailableSize(Environment.getExternalStorageDirectory().toString());
		}
		return 0;
	}

	private static long getAvailableSize(String path) {
		// Both values are long, so 1,000,000 blocks of 4096 bytes give 4,096,000,000 without int
		// overflow.
		StatFs stat = new StatFs(path);
		stat.restat(path);
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize;
	}

    public static void setUserHeadPic(Context mContext, String mComUrl, ImageView mIvHeaderPic) {
        // Disk and memory caches are both skipped, so the picture is fetched again on every call;
        // the placeholder and error images are the same drawable.
        Glide.with(mContext).load(mComUrl).asBitmap().centerCrop().load(mComUrl)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(R.drawable.img_touxiang)
                .error(R.drawable.img_touxiang)
                .into(new BitmapImageViewTarget(mIvHeaderPic) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The loaded bitmap is wrapped in a circular RoundedBitmapDrawable instead
                        // of being set directly.
                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        drawable.setCircular(true);
                        mIvHeaderPic.setImageDrawable(drawable);
                    }
                });

    }

    public static String dealWithCardNo(String cardNo){
		return com.zenvito.utils.Tools.dealWithCardNo(cardNo);

	}

	/**
	 * 根据当前用户选择信用卡的类型未银行卡添加对应的背景
	 * @param whichBank 银行简称
	 * @param group 父容器
	 * @param logo 银行log
	 */
	public static void setBgImg(String whichBank, RelativeLayout group,
								ImageView logo) {
		// A null whichBank throws NullPointerException from the string switch. Unknown codes get
		// the default background and generic logo, and CITIC, BOB, HXB and others fall into that
		// default here.
		switch (whichBank) {

			case "ABC":
				group.setBackgroundResource(R.drawable.img_nongye);
				logo.setImageResource(R.drawable.abc_trade);
				break;

			case "BOC":
				group.setBackgroundResource(R.drawable.img_zhongguo);
				logo.setImageResource(R.drawable.boc_trade);
				break;

			case "BCM":
			case "BOCOM":
				group.setBackgroundResource(R.drawable.img_jiaotong);
				logo.setImageResource(R.drawable.bcom_trade);
				break;

			case "CCB":
				group.setBackgroundResource(R.drawable.img_jianshe);
				logo.setImageResource(R.drawable.ccb_trade);
				break;

			case "CMB":
				group.setBackgroundResource(R.drawable.img_zhaoshang);
				logo.setImageResource(R.drawable.cmb_trade);
				break;

			case "CMBC":
				group.setBackgroundResource(R.drawable.img_minsheng);
				logo.setImageResource(R.drawable.cmbc_trade);
				break;

			case "CEB":
				group.setBackgroundResource(R.drawable.img_guangda);
				logo.setImageResource(R.drawable.cebb_trade);
				break;

			case "ICBC":
				group.setBackgroundResource(R.drawable.img_gongshang);
				logo.setImageResource(R.drawable.icbc_trade);
				break;

			case "CIB":
				group.setBackgroundResource(R.drawable.img_xingye);
				logo.setImageResource(R.drawable.cib_trade);
				break;


			case "PSBC":
				group.setBackgroundResource(R.drawable.img_youzheng);
				logo.setImageResource(R.drawable.psbc_trade);
				break;

			case "SPDB":
				group.setBackgroundResource(R.drawable.img_pufa);
				logo.setImageResource(R.drawable.spdb_trade);
				break;

			case "CNCB":
				group.setBackgroundResource(R.drawable.img_zhongxin);
				logo.setImageResource(R.drawable.ecitic_trade);
				break;

			case "GDB":
			case "CGB":
				group.setBackgroundResource(R.drawable.img_guangfa);
				logo.setImageResource(R.drawable.gdb_trade);
				break;

			default:
				group.setBackgroundResource(R.drawable.img_moren);
				logo.setImageResource(R.drawable.img_tongyong_trade);
				break;

		}

	}

	/**
	 * 展示卡logo
	 * @param whichBank
	 * @param logo
	 */
    public static void setBgCardImg(String whichBank, ImageView logo) {
        // Same logo mapping as setBgImg without the background; null also throws.
        switch (whichBank) {

			case "ABC":
				logo.setImageResource(R.drawable.abc_trade);
				break;

			case "BOC":
				logo.setImageResource(R.drawable.boc_trade);
				break;

			case "BCM":
			case "BOCOM":
				logo.setImageResource(R.drawable.bcom_trade);
				break;

			case "CCB":
				logo.setImageResource(R.drawable.ccb_trade);
				break;

			case "CMB":
				logo.setImageResource(R.drawable.cmb_trade);
				break;

			case "CMBC":
				logo.setImageResource(R.drawable.cmbc_trade);
				break;

			case "CEB":
				logo.setImageResource(R.drawable.cebb_trade);
				break;

			case "ICBC":
				logo.setImageResource(R.drawable.icbc_trade);
				break;

			case "CIB":
				logo.setImageResource(R.drawable.cib_trade);
				break;


			case "PSBC":
				logo.setImageResource(R.drawable.psbc_trade);
				break;

			case "SPDB":
				logo.setImageResource(R.drawable.spdb_trade);
				break;

			case "CNCB":
				logo.setImageResource(R.drawable.ecitic_trade);
				break;

			case "GDB":
			case "CGB":
				logo.setImageResource(R.drawable.gdb_trade);
				break;

			default:
				logo.setImageResource(R.drawable.img_tongyong_trade);
				break;

		}
    }
	/**
	 * 统计事件
	 * @param mContext
	 * @param countId
	 * @param counValue
	 * @param event_name
	 * @param locationCity
	 * @param payType
	 * @param machineVersion
	 */
	public static void dataCount(Context mContext, String countId, String counValue,String event_name,String locationCity,String payType ,String machineVersion) {
		// Sends six events. countId and AppContext.event_init_err_id get payType → machineVersion;
		// the event named by getUmengAppVersion gets countId → machineVersion; event_name gets
		// counValue → locationCity; event_machines_type_id gets locationCity → counValue; and
		// event_version_id gets getUmengAppCode → counValue.
		Tools.dataCount(mContext, countId, payType, machineVersion);
		// 数据+计数汇总

		Tools.dataCount(mContext, AppContext.event_init_err_id, payType, machineVersion);
		// 将APP每个版本汇总
		Tools.dataCount(mContext, getUmengAppVersion(mContext), countId, machineVersion);
		// 每个类型的交易id
		Tools.figureCount(mContext, event_name, counValue, locationCity);
		// 刷卡的机型
		Tools.figureCount(mContext, AppContext.event_machines_type_id, locationCity, counValue);
		// 将城市位置汇总
		Tools.figureCount(mContext, AppContext.event_version_id, getUmengAppCode(mContext), counValue);
	}

	/**
	 * 根据银行码返回信用卡背景颜色
	 * @param bankCode 银行代码
	 * @param back 背景
	 */
	public static void setBackGround(String bankCode, RelativeLayout back) {
		// Unknown codes get the common background, while setBackAndLogo falls back to red; a null
		// code throws NullPointerException.
		switch (bankCode){//服务器系统返回的银行代码
			case "BOC":
			case "BOB":
			case "ICBC":
			case "CGB":
			case "GDB":
			case "HXB":
			case "CMB":
			case "CNCB":
			case "CITIC":
			case "BGZ":
				back.setBackgroundResource(R.drawable.base_bg_round_card_red);
				break;
			case "CCB":
			case "CIB":
			case "SCBL":
			case "CITIB":
			case "LZCB":
			case "SPDB":
			case "BCM":
			case "BOCOM":
				back.setBackgroundResource(R.drawable.base_bg_round_card_blue);
				break;
			case "PSBC":
			case "ABC":
				back.setBackgroundResource(R.drawable.base_bg_round_card_green);
				break;
			case "CEB":
				back.setBackgroundResource(R.drawable.base_bg_round_card_purple);
				break;
			case "PAB":
				back.setBackgroundResource(R.drawable.base_bg_round_card_orange);
				break;
			default:
				back.setBackgroundResource(R.drawable.base_bg_round_card_common);
				break;
		}
	}

    public static void setBankCardImg(String bankCode, ImageView cardLogo) {
		// Same logo table as setBankType without the payment-channel codes and without its null or
		// empty handling.
		switch (bankCode) {

		case "ABC":
			cardLogo.setImageResource(R.drawable.abc_trade);
			break;

		case "BCM":case "BOCOM":
			cardLogo.setImageResource(R.drawable.bcom_trade);
			break;

		case "BOB":
			cardLogo.setImageResource(R.drawable.bob_trade);
			break;

		case "BOC":
			cardLogo.setImageResource(R.drawable.boc_trade);
			break;

		case "CCB":
			cardLogo.setImageResource(R.drawable.ccb_trade);
			break;

		case "CEB":
			cardLogo.setImageResource(R.drawable.cebb_trade);
			break;

		case "CIB":
			cardLogo.setImageResource(R.drawable.cib_trade);
			break;

		case "CMB":
			cardLogo.setImageResource(R.drawable.cmb_trade);
			break;

		case "CMBC":
			cardLogo.setImageResource(R.drawable.cmbc_trade);
			break;
		case "CNCB": case "CITIC":	
			cardLogo.setImageResource(R.drawable.ecitic_trade);
			break;

		case "CITIB":
			cardLogo.setImageResource(R.drawable.citib_trade);
			break;

		case "SCBL":
			cardLogo.setImageResource(R.drawable.scbl_trade);
			break;	
			
		case "CGB":
		case "GDB":
			cardLogo.setImageResource(R.drawable.gdb_trade);
			break;
			
		case "BGZ":
			cardLogo.setImageResource(R.drawable.gzbk_trade);
			break;	
			
		case "HXB":
			cardLogo.setImageResource(R.drawable.hxb_trade);
			break;	
			
		case "ICBC":
			cardLogo.setImageResource(R.drawable.icbc_trade);
			break;	
			
		case "LZCB":
			cardLogo.setImageResource(R.drawable.lzbank_trade);
			break;		
			
		case "PAB":
			cardLogo.setImageResource(R.drawable.pab_trade);
			break;
			
		case "PSBC":
			cardLogo.setImageResource(R.drawable.psbc_trade);
			break;		
			
		case "BOS":
			cardLogo.setImageResource(R.drawable.shbank_trade);
			break;		
			
		case "SPDB":
			cardLogo.setImageResource(R.drawable.spdb_trade);
			break;	
			
		default:
			cardLogo.setImageResource(R.drawable.img_tongyong_trade);
			break;
		
		}
	}

	/**
	 * 分转元
	 * @param amount
	 * @return
	 */
	public static String formatAmountToYuan(String amount){
		// Cents to yuan with two decimals: "12345" gives "123.45" and "5" gives "0.05". Empty or
		// null gives "0.00", and non-numeric text throws NumberFormatException.
		if(TextUtils.isEmpty(amount)) return "0.00";
		Double d = Double.parseDouble(amount);
		DecimalFormat format = new DecimalFormat("0.00");
		// The division happens in double before BigDecimal wraps it, so the formatter rounds that
		// binary value half-even to two places.
		BigDecimal bigDecimal = new BigDecimal(d / 100);
		return format.format(bigDecimal);
	}

	/**
	 *
	 *
	 * @param data doubly类型
	 * @return
	 */
	public static String formatDouble(double data){
		// Rounds half-even to a whole number without grouping: 2.5 gives "2", 3.5 gives "4", and
		// 1234567.8 gives "1234568".
		DecimalFormat format = new DecimalFormat("#");

		return format.format(data);
	}

	/**
	 * 时间戳转为 yyyy-MM-dd HH:mm
	 * @param time
	 * @return
	 */
	public static String formatDateTamp(String time){
		if (TextUtils.isEmpty(time))
			return "";
		// time is epoch milliseconds as text, formatted in the device time zone; non-numeric text
		// throws NumberFormatException.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long i = Long.valueOf(time);
		Date date = new Date(i);
		return formatter.format(date);
	}

	/**
	 * 检查vender_no是否存在
	 *
	 * @param context
	 * @param venderNo
	 * @return
	 */
	public static boolean isInstallApp(Context context, String venderNo) {
		// 检查vender_no是否存在
		List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
		// Exact package-name match over the installed-package list.
		if (null != pinfo) {
			for (int i = 0; i < pinfo.size(); i++) {
				if (pinfo.get(i).packageName.equals(venderNo)) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * 是否需要重新获取位置数据
	 * @return
	 */
	public static boolean needRecaptureLocationData() {
		// 获取经纬度
		if (TextUtils.isEmpty(AppContext.getLocateData())
				|| AppContext.getLocateData().contains("0000")) {

			// Also true when the stored location text contains "0000" anywhere.
			return true;

		}
		return false;
	}

	public static void clearTemp(String path) {
		File file = new File(path);
		// Only direct children are deleted, and a subdirectory is removed only if it is already
		// empty. A missing path or a plain file gives null, and nothing happens.
		File[] files = file.listFiles();
		if (files != null) {
			for (File cache : files) {

				cache.delete();

			}
		}
	}

	public static boolean isShowToday(long timeStampMil) {

		long mil = System.currentTimeMillis();
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);
		// The cutoff is now minus the Calendar HOUR, MINUTE and SECOND fields, converted to
		// milliseconds.
		long todayZoeroMil = mil - (((hour * 60 * 60) + minute * 60 + second) * 1000);

		// Returns false only when timeStampMil is at or after the cutoff and the stored flag is
		// set. Otherwise the flag and the current time are stored and true is returned, so the
		// next call with a recent timestamp returns false.
		if(timeStampMil >= todayZoeroMil &&
				AppPrefs.getInstance().getIsShowToday()){
			return false;
		}else {
			AppPrefs.getInstance().setIsShowToday(true);
			AppPrefs.getInstance().setTimeStampSec(System.currentTimeMillis());
			return true;
		}
	}

	/**
	 * 获取卡号后4位，不足4位时返回原值
	 */

	public static String getLastFour(String cardNo) {
		// Last four characters, or the whole value when it is shorter; empty or null gives "".
		if (!TextUtils.isEmpty(cardNo)) {
			StringBuilder strBuilder = new StringBuilder();
			if (cardNo.length() >= 4) {
				strBuilder.append(cardNo.substring(cardNo.length() -4, cardNo.length()));
				return strBuilder.toString();
			}else {
				return cardNo;
			}
		} else {
			return "";
		}
	}
	/**
	 * 是否连点
	 * @return
	 */
	public static boolean isFastDoubleClick() {
		// A click less than 1000 ms after the last accepted one returns true without updating the
		// time: clicks at 0, 600 and 1100 ms give false, true, false.
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (timeD < 1000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
	/**
	 * 跳转手机设置权限界面
	 */
	public static void toSelfSetting() {
		// From API 9 on, the package's app-details screen is opened by URI; the older branch names
		// a settings component explicitly.
		Intent mIntent = new Intent();
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// 根据版本号选择不同Action
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			mIntent.setData(Uri.fromParts("package",AppContext.appContext.getPackageName(), null));
		} else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
			mIntent.setAction(Intent.ACTION_VIEW);
			mIntent.setClassName("com.android.settings",
					"com.android.setting.InstalledAppDetails");
			mIntent.putExtra("com.android.settings.ApplicationPkgName",
					AppContext.appContext.getPackageName());
		}

		// Started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is added
		// above.
		if(!(AppContext.appContext instanceof Context)) {
			AppContext.appContext.startActivity(mIntent);
		}
		else {
			VdsAgent.startActivity((Context) AppContext.appContext, mIntent);
		}
	}

}
