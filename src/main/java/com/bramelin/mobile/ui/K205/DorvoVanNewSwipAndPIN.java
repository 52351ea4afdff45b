/*
 * Runs one card-reader trade on the K205 device, from waiting for a card through to the success,
 * failed or sign screen. A worker-pool task waits for a card. The card type then picks the path: a
 * magnetic card reads its PAN and track 2 and goes to PIN entry, while a chip or tap card goes
 * through the device's PBOC/EMV flow. Both paths post message 200 to the handler, which reads the
 * batch and trace numbers, bumps the trace number on the device, and hands off to sendTradeData.
 * That call answers through the InteractWithPos callbacks, which post codes back into the same
 * handler. Device callbacks and the UI share state through static AppContext fields and this
 * activity's fields, so each step expects the earlier ones to have filled them.
 */
package com.bramelin.mobile.ui.K205;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvito.base.A;
import com.zenvito.utils.ThreadUtil;
import com.dornenex.mobile.dialog.RigntsHintDialog;
import com.bramelin.mobile.AppConfig;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.bramelin.mobile.base.BaseTrans;
import com.bramelin.mobile.model.CustomerAppModel;
import com.ng8.mobile.emv.Field55Utils;
import com.bramelin.mobile.ui.UIMoneyBean;
import com.bramelin.mobile.ui.UITradeFailed;
import com.bramelin.mobile.ui.consume.UIConsume;
import com.bramelin.mobile.ui.consume_plan.UITravelPlanConsume;
import com.bramelin.mobile.ui.doubleexemption.UIDoubleExemptionAuthActivity;
import com.bramelin.mobile.ui.tie.auth.UICreditCardAuth;
import com.bramelin.mobile.ui.tradeauth.UISecurityManagerActivity;
import com.bramelin.mobile.ui.tradesuccess.UITradeSuccess;
import com.bramelin.mobile.utils.Dict;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.mobile.widget.DialogLoading;
import com.ng8.okhttp.responseBean.CreditInfoForUpLoad;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.SMAuthResult;
import com.bramelin.okhttp.retrofit.SimpleObserver;
import com.dorvovan.lflib.callback.CalcMacListener;
import com.dorvovan.lflib.callback.EMVProcessListener;
import com.dorvovan.lflib.callback.GetPANListener;
import com.dorvovan.lflib.callback.GetTrackDataPlainListener;
import com.dorvovan.lflib.callback.GetUserDataListener;
import com.dorvovan.lflib.callback.InputPinListener;
import com.dorvovan.lflib.callback.PBOCOnlineDataProcessListener;
import com.dorvovan.lflib.callback.PBOCStartListener;
import com.dorvovan.lflib.callback.SetUserDataListener;
import com.dorvovan.lflib.callback.WaitingCardListener;
import com.zallalin.entity.InputPinParameter;
import com.dorvovan.lflib.entity.MPosEMVProcessResult;
import com.dorvovan.lflib.entity.OnlineDataProcessResult;
import com.dorvovan.lflib.entity.PBOCOnlineData;
import com.dorvovan.lflib.entity.StartPBOCParam;
import com.dorvovan.lflib.entity.StartPBOCResult;
import com.dorvovan.lflib.entity.WaitCardType;

import com.zenvito.iso8583.InteractWithPos;
import iso8583.utils.ISO8583Utile;
import iso8583.utils.TlvModel;
import iso8583.utils.TlvTools;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action0;

/**
 * <p>描述：尼高真全新线上接口刷卡</p>
 */
public class DorvoVanNewSwipAndPIN extends BaseTrans implements View.OnClickListener, InteractWithPos {
  /**
   * mRemindDialog is the PIN prompt that message 100 opens and message 200 dismisses; its cancel
   * action runs cancelOperate. authRemindDialog is built only by the TRADE_AUTH_ALERT message.
   */
  private RigntsHintDialog mRemindDialog,authRemindDialog;
  private static String TAG = "swing_err_dorvovan";
  private Subscription mSupportedCard;
  private AnimationDrawable background;
  /**
   * mCardType is set only after the card type passes the double-exemption check and is sent to the
   * sign screen as ICFlag. The other three are filled by transSuccess: ICSystemRelated feeds
   * onlineDataProcess, and dateSettlement plus retrievalReferenceNumber form uniqueSrc.
   */
  private String mCardType = "", ICSystemRelated, dateSettlement, retrievalReferenceNumber;
  /**
   * Created and started only in startTradeBusiness. It is cancelled when a success or failure
   * screen opens and in onDestroy.
   */
  private MyCountDown mc;
  private DialogLoading loadingDialog;
  /**
   * Field 55 as rebuilt by Field55Utils from the card's reply to onlineDataProcess. When it is
   * empty, the sign screen gets AppContext.field55 instead.
   */
  private String field55ForSign;
  private CreditInfoForUpLoad infoForUpload;
  private UIMoneyBean extra;

  private String prefix = "dorvovan";
  /**
   * Each failure prepends the prefix and a description to the current value, so the analytics text
   * gathers every error of this screen, newest first.
   */
  private String uMengValue = AppContext.uMengValue;
  private TextView mAmount, pageTitle;
  /**
   * startTime is stamped when a card is detected. totalTime is the card-read duration in seconds,
   * logged once the PAN or PBOC data arrives.
   */
  private long startTime;
  private String totalTime;

  /**
   * responseCode stays "99" until transSuccess replaces it, and this value is what
   * tradeFailedProcess passes to the chip. mac keeps the last MAC returned, and oldMac is the
   * value most recently written by the device callback.
   */
  private String mac = null, oldMac = null, responseCode = "99", transErrCode;
  /**
   * True while trade data is being sent, and the back key is ignored during that time. The failure
   * paths set it back to false.
   */
  private boolean sending;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Keeps the screen on, because the swipe, PIN and network steps can each wait up to about a
    // minute.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    setContentView(R.layout.pos_swipcard_layout);
    setupView();
    Tools.figureCount(this, "load_trade_swip_card");
    // Clears any expiry left from an earlier card. Only the chip path below sets it again.
    AppContext.validity = null;
    startSwipAnmi();
    // Must come after setupView, because the animation and the card callbacks both read
    // currentBusinessType, which setupView reads from the intent.
    startBusiness();
  }

  /**
   * 设置界面
   */
  @SuppressWarnings("deprecation")
  @SuppressLint("NewApi")
  private void setupView() {
    A.e("current---" + AppContext.getCurrDevizeType());
    pageTitle = (TextView) findViewById(R.id.tv_header_title);
    pageTitle.setText(getString(R.string.plz_swipe));
    mAmount = (TextView) findViewById(R.id.tv_trade_amount);
    mAmount.setText(AppContext.amountForShow);
    findViewById(R.id.tv_header_left_btn).setVisibility(View.VISIBLE);
    findViewById(R.id.tv_header_left_btn).setOnClickListener(this);
    Intent intent = getIntent();
    infoForUpload = (CreditInfoForUpLoad) intent.getSerializableExtra("infoForUpload");
    A.i("infoForUpload------" + infoForUpload);
    // Falls back to a purchase when the starting intent carries no business type.
    currentBusinessType = intent.getIntExtra("businessType", AppConfig.BUSINESS_TYPE_PURCHASE);
  }

  /**
   * 刷卡动画
   */
  private void startSwipAnmi() {
    ImageView view = (ImageView) findViewById(R.id.iv_pos_swip_anim);
    if (currentBusinessType == AppConfig.BUSINESS_TYPE_SM) {
      view.setBackgroundResource(R.drawable.sm_k205_animation_swipe);
    } else {
      view.setBackgroundResource(R.drawable.k205_animation_swipe);
    }
    background = (AnimationDrawable) view.getBackground();
    background.start();
  }

  private void startBusiness() {
    // The device wait runs on the shared pool instead of the main thread. Any exception thrown
    // while starting it is logged and reported through message 2312 with code E38.
    AppContext.mPool.execute(new Runnable() {
      @Override
      public void run() {
        try {
          ldRequestCard();
        } catch (Exception e) {
          uMengValue = prefix + "获得卡类型异常" + e.getMessage() + uMengValue;
          Tools.dataCount(DorvoVanNewSwipAndPIN.this, AppContext.event_get_cart_type_exc_id,
              AppContext.event_get_card_type_exc_id, AppContext.event_machines_step_3_id,
              AppContext.event_machines_K205_id, TAG,
              uMengValue);
          HandlerUtils.sendMessage(handler, 2312,
              getString(R.string.error_call_dev, ":E38, " + e.getMessage()));
        }
      }
    });
  }

  /**
   * 等待刷卡命令
   */
  private void ldRequestCard() {
    WaitCardType waitCardType = WaitCardType.MAGNETIC_IC_RF_CARD;
    String consume = getString(R.string.consume);
    // Asks the reader to accept a magnetic, contact or contactless card for AppContext.amount,
    // with a timeout argument of 60. The result comes back through the listener below.
    AppContext.dorvovanApi.waitingCard(waitCardType, AppContext.amount, consume, 60, new WaitingCardListener() {
      @Override
      public void onWaitingCardSucc(WaitCardType cardType) {
        startTime = System.currentTimeMillis();
        // A null type or a type without a name is treated as a bad read and shown through the -100
        // error dialog.
        if (cardType == null || cardType.name() == null) {
          HandlerUtils.sendMessage(handler, -100,
              getString(R.string.error_call_dev, ":E40"));
          return;
        }
        AppContext.cardType = cardType.name();
        // 双免交易只允许贴卡
        if (currentBusinessType == AppConfig.BUSINESS_TYPE_SM
            && !WaitCardType.MAGNETIC_IC_RF_CARD.name().equals(cardType.name())) {
          SMNeedFinishTrade = true;
          HandlerUtils.sendMessage(handler, -100, "双免交易读卡方式为贴卡，请使用IC卡贴卡重刷");
          return;
        }
        mCardType = cardType.name();
        getPanAndTrack2();
      }

      @Override
      public void onError(int error, String message) {
        uMengValue = prefix + "获取卡类型失败" + error + "原因:" + message + " " + uMengValue;
        Tools.dataCount(DorvoVanNewSwipAndPIN.this, AppContext.event_get_cart_type_err_id,
            AppContext.event_get_card_type_error_id, AppContext.event_machines_step_3_id,
            AppContext.event_machines_K205_id, TAG,
            uMengValue);
        // Three outcomes: an IC fallback error shows the lower-transaction message, error 180 (a
        // swipe timeout) posts 900 for the timeout dialog, and any other error shows E39 with the
        // code and message.
        if (error == ERRCode.ERROR_FAIL_IC_FALLBACK) {
          commonErrorProcess(error, getString(R.string.error_lower_trans));
          // 刷卡超时
        } else if (error == 180) {
          HandlerUtils.sendMessage(handler, 900);
        } else {
          commonErrorProcess(error, getString(R.string.error_call_dev, ":E39#") + error + "#" + message);
        }
      }
    });
  }

  /**
   * 读取批次号流水号
   */
  private void readBatchNoSysNo() {
    AppContext.mPool.execute(new Runnable() {
      @Override
      public void run() {
        try {
          AppContext.dorvovanApi.getUserData(0, new GetUserDataListener() {
            @Override
            public void onGetUserDataSucc(String userData) {
              // userData holds the batch number in its first six characters and the trace number
              // in the next six. For example, "000012000345…" gives batch "000012" and trace
              // "000345". Data shorter than 12 characters throws inside the callback.
              AppContext.batchNo = userData.substring(0, 6);
              AppContext.systemTrackingNumber = userData.substring(6, 12);
              updateSysNoToPOS();
            }

            @Override
            public void onError(int error, String message) {
              uMengValue = prefix + "读取批次流水错误" + error + "原因:" + message + " " + uMengValue;
              Tools.dataCount(DorvoVanNewSwipAndPIN.this, AppContext.event_get_batch_serial_no_err_id,
                  AppContext.event_get_batch_number_error_id, AppContext.event_machines_step_3_id,
                  AppContext.event_machines_K205_id, TAG,
                  uMengValue);
              HandlerUtils.sendMessage(handler, 2312,
                  getString(R.string.error_call_dev, ":E46#") + error + "#" + message);
            }
          }, 6000);
        } catch (Exception e) {
          uMengValue = prefix + "读取批次流水错误 " + uMengValue;
          Tools.dataCount(DorvoVanNewSwipAndPIN.this, AppContext.event_get_batch_serial_no_err_id,
              AppContext.event_get_batch_number_error_id, AppContext.event_machines_step_3_id,
              AppContext.event_machines_K205_id, TAG,
              uMengValue);
          HandlerUtils.sendMessage(handler, 2312,
              getString(R.string.error_call_dev, ":E64" + e.getMessage()));
        }
      }
    });
  }

  /**
   * Raises the trace number by one and writes it back to the device, so each trade uses a new
   * number. Only after the write succeeds does it post 1000, which moves on to nextBusiness.
   */
  private void updateSysNoToPOS() {
    AppContext.mPool.execute(new Runnable() {
      @Override
      public void run() {
        try {
          int no = Integer.parseInt(AppContext.systemTrackingNumber);
          // Parses and increments the value, so "000345" becomes 346 before
          // Tools.formatSystemTrackingNo formats it. A non-numeric value throws and is reported as
          // E65.
          AppContext.systemTrackingNumber = Tools.formatSystemTrackingNo(++no);
          // The read above uses user-data index 0, and this write uses index 1.
          AppContext.dorvovanApi.setUserData(1, AppContext.systemTrackingNumber, new SetUserDataListener() {
            @Override
            public void onSetUserDataSucc() {
              HandlerUtils.sendMessage(handler, 1000);
            }

            @Override
            public void onError(int error, String message) {
              uMengValue = prefix + "注入批次流水错误" + error + "原因:" + message + " " + uMengValue;
              Tools.dataCount(DorvoVanNewSwipAndPIN.this, AppContext.event_inject_batch_serial_no_err_id,
                  AppContext.event_update_batch_number_error_id, AppContext.event_machines_step_3_id,
                  AppContext.event_machines_K205_id, TAG,
                  uMengValue);
              HandlerUtils.sendMessage(handler, 2312,
                  getString(R.string.error_call_dev, ":E49#") + error + "#" + message);
            }
          }, 6000);
        } catch (Exception e) {
          uMengValue = prefix + "注入批次流水异常" + uMengValue;
          Tools.dataCount(DorvoVanNewSwipAndPIN.this, AppContext.event_inject_batch_serial_no_err_id,
              AppContext.event_update_batch_number_error_id, AppContext.event_machines_step_3_id,
              AppContext.event_machines_K205_id, TAG,
              uMengValue);
          HandlerUtils.sendMessage(handler, 2312,
              getString(R.string.error_call_dev, ":E65" + e.getMessage()));
        }
      }
    });
  }

  /**
   * 开始交易，这里是真正的上送数据到后台
   */
  private void nextBusiness() {
    // Only purchase, RZ and double-exemption trades go on to send data. Any other business type
    // does nothing at this step.
    if (currentBusinessType == AppConfig.BUSINESS_TYPE_PURCHASE
        || currentBusinessType == AppConfig.BUSINESS_TYPE_RZ
        || currentBusinessType == AppConfig.BUSINESS_TYPE_SM) {
      startTradeBusiness();
    }
  }

  private void startTradeBusiness() {
    // Checks the network first and then the K205 Bluetooth link. If either is missing, the failed
    // screen opens with the matching reason.
    if (Tools.isNetAvail(this)) {
      if (Tools.checkBtLink(DeviceType.K205)) {
        // A 60 s guard: if no result arrives within that time, MyCountDown.onFinish opens the
        // failed screen with the network-timeout text.
        mc = new MyCountDown(60000, 1000);
        mc.start();
        sending = true;
        AppContext.mPool.execute(new Runnable() {
          @Override
          public void run() {
            try {
              // Waits 2 s before sending. sendTradeData then calls back into generateMacWithPos
              // and into one of the trans* methods below.
              Thread.sleep(2000);
              sendTradeData(DorvoVanNewSwipAndPIN.this, true);
            } catch (Exception e) {
              HandlerUtils.sendMessage(handler, -300, ":E45");
            }
          }
        });
      } else {
        tradeFailedStatus(getString(R.string.device_out));
      }
    } else {
      tradeFailedStatus(getString(R.string.network_not_connected));
    }
  }

  /**
   * Runs after the server approves the trade (message 300). For chip and tap cards, the approval
   * code and ICSystemRelated are first returned to the card, and signing starts once that
   * finishes. Magnetic cards go straight to signing without field 55.
   */
  private void tradeSuccessProcess() {
    // 如果是ic卡,onlineDataProcess之后才会获得55域
    if ("IC_CARD".equals(AppContext.cardType)
        || WaitCardType.MAGNETIC_IC_RF_CARD.name().equals(AppContext.cardType)) {
      Tools.dataCount(this, "success_rate", "trade_suc", "芯片卡");
      new Thread() {
        public void run() {
          try {
            PBOCOnlineData data = new PBOCOnlineData();
            data.setAuthRespCode(responseCode);
            data.setOnlineData(ICSystemRelated);
            onlineProcessSucc(data);
          } catch (Exception e) {
            // If the online step throws, a tap card goes to signing without field 55 and a contact
            // chip posts 400, which also starts signing.
            if (WaitCardType.MAGNETIC_IC_RF_CARD.name().equals(AppContext.cardType)) {
              beginSignProcess(true);
            } else {
              HandlerUtils.sendMessage(handler, 400);
            }
          }
        }
      }.start();
    } else {
      Tools.dataCount(this, "success_rate", "trade_suc", "磁条卡");
      beginSignProcess(false);
    }
  }

  /**
   * Builds the next screen. A double-exemption trade goes to UITradeSuccess with its card rate;
   * every other type goes to DorvoVanSign with field 55, uniqueSrc, the reference number and the
   * card type. isMagIcRfCard true leaves field 55 out.
   */
  private void beginSignProcess(boolean isMagIcRfCard) {
    A.i("BBPOS-TRANS_SUCC-------");
    AppContext.updateOrders = true;
    // Copies the starting intent so that its extras, such as infoForUpload, are passed on with the
    // added values.
    Intent intent = new Intent(getIntent());
    // 双免签名
    if (currentBusinessType == AppConfig.BUSINESS_TYPE_SM) {
      intent.setClass(this, UITradeSuccess.class);
      intent.putExtra("cardRate_SM", mCardRateSM);
    } else {
      intent.setClass(this, DorvoVanSign.class);
      if ("IC_CARD".equals(AppContext.cardType)
          || WaitCardType.MAGNETIC_IC_RF_CARD.name().equals(AppContext.cardType)) {
        if (!isMagIcRfCard) {
          if (TextUtils.isEmpty(field55ForSign))
            intent.putExtra("field55ForSign", AppContext.field55);
          else
            intent.putExtra("field55ForSign", field55ForSign);
        }
      }
      // A plain concatenation: settlement "1234" and reference "567890123456" give
      // "1234567890123456".
      intent.putExtra("uniqueSrc", dateSettlement + retrievalReferenceNumber);
      intent.putExtra("retrievalReferenceNumber", retrievalReferenceNumber);
      intent.putExtra("ICFlag", mCardType);
    }
    intent.putExtra("businessType", currentBusinessType);
    // The loading dialog and the countdown are closed before leaving, so the timer cannot open the
    // failed screen after the success path has started.
    if (loadingDialog != null)
      loadingDialog.closeDialog();
    if (mc != null)
      mc.cancel();
    startActivity(intent);
    finish();
  }

  /**
   * Sends the server's response back to the chip. Whether the call succeeds, fails or returns no
   * card data, the result is message 400, so signing always follows. When card data does come
   * back, it is first turned into field55ForSign.
   */
  private void onlineProcessSucc(PBOCOnlineData data) {
    AppContext.dorvovanApi.onlineDataProcess(data, new PBOCOnlineDataProcessListener() {
      @Override
      public void onPBOCOnlineDataProcess(final OnlineDataProcessResult info) {
        byte[] result = info.getICCardData();
        if (result != null) {
          String strQ = ISO8583Utile.bytesToHexString(result);
          field55ForSign = Field55Utils.makeSignIC55(strQ);
          HandlerUtils.sendMessage(handler, 400);
          return;
        }
        HandlerUtils.sendMessage(handler, 400);
      }

      @Override
      public void onError(int error, String message) {
        HandlerUtils.sendMessage(handler, 400);
      }
    });
  }

  /**
   * For chip and tap cards, tells the card about the decline by passing responseCode to
   * onlineDataProcess on its own thread and ignoring the outcome. The failed screen opens right
   * away without waiting for that call; only an exception thrown while starting it posts -301.
   */
  private void tradeFailedProcess(String msg) {
    // 对于ic卡，需要调用onlineDataProcess
    if ("IC_CARD".equals(AppContext.cardType) || WaitCardType.MAGNETIC_IC_RF_CARD.name().equals(AppContext.cardType))
      new Thread() {
        public void run() {
          try {
            PBOCOnlineData data = new PBOCOnlineData();
            A.e("-=-=-=-=-=-=error:" + responseCode);
            data.setAuthRespCode(responseCode);
            AppContext.dorvovanApi.onlineDataProcess(data, new PBOCOnlineDataProcessListener() {

              @Override
              public void onPBOCOnlineDataProcess(OnlineDataProcessResult result) {
              }

              @Override
              public void onError(int error, String message) {
              }
            });
          } catch (Exception e) {
            A.e("onlineDataProcess error:", e);
            HandlerUtils.sendMessage(handler, -301,
                getString(R.string.transaction_error));
          }
        }
      }.start();
    sending = false;
    tradeFailedStatus(msg);
  }

  private void tradeFailedStatus(String msg) {
    // An empty message is replaced with "交易失败 ：" followed by the server error code, or with
    // "server err" when no code was stored.
    if (TextUtils.isEmpty(msg)) {
      if (TextUtils.isEmpty(transErrCode)) {
        msg = "交易失败 ：server err";
      } else {
        msg = "交易失败 ：" + transErrCode;
      }
    }
    sending = false;
    AppContext.updateOrders = true;
    Intent intent = new Intent(DorvoVanNewSwipAndPIN.this, UITradeFailed.class);
    intent.putExtra("reason", msg);
    // tradeerrorcode and currentBusinessType are superclass fields, passed on so that
    // UITradeFailed can show and route the failure.
    intent.putExtra("tradeerrorcode", tradeerrorcode);
    intent.putExtra("businessType", currentBusinessType);
    if (mc != null)
      mc.cancel();
    if (loadingDialog != null)
      loadingDialog.closeDialog();
    startActivity(intent);
    finish();
  }

  private void getPanAndTrack2() {
    // Only magnetic cards are read here. Chip and tap cards get their PAN and track 2 later, from
    // the PBOC callback in registCallback.
    if ("MAGNETIC_CARD".equals(AppContext.cardType)) {
      // Quick-pay trades do not accept magnetic cards: a notice is shown and the screen closes
      // without starting PIN entry.
      if (AppContext.isQuickPay) {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            Tools.showNotify(getBaseContext(), getString(R.string.cloud_error1));
            finish();
          }
        });
        return;
      }
      // For a magnetic card, getTrackData first reads the PAN and then track 2. The check
      // below depends on getPANPlain and getTrackDataPlain having already filled
      // debitCardNoField2 and track2Data, and it stops silently if either is empty.
      AppContext.debitCardNoField2 = null;
      AppContext.track2Data = null;
      getTrackData();
      if (TextUtils.isEmpty(AppContext.debitCardNoField2) || TextUtils.isEmpty(AppContext.track2Data)) {
        return;
      }
      // 判断计划是不支持的卡
      if (!checkPlanCard(AppContext.debitCardNoField2)) {
        return;
      }
      Tools.dataCount(this, "success_rate", "read_suc", "磁条卡");
    }
    registCallback();
  }

  /**
   * 按卡类型进入输密码或PBOC流程
   */
  @SuppressLint("SimpleDateFormat")
  private void registCallback() {
    // Magnetic RZ trades check the card on the server first, and that check leads to PIN entry
    // through message 3. Other magnetic trades go to PIN entry at once. Chip and tap cards start
    // PBOC, where the device collects the PIN itself.
    if ("MAGNETIC_CARD".equals(AppContext.cardType)) {
      if (currentBusinessType == AppConfig.BUSINESS_TYPE_RZ) {
        checkCreditCard(AppContext.debitCardNoField2);
      } else {
        if (background != null) {
          background.stop();
        }
        // 只有磁条卡执行如下代码(自动输密码)
        enterPIN();
      }
    } else if ("IC_CARD".equals(AppContext.cardType) || WaitCardType.MAGNETIC_IC_RF_CARD.name().equals(AppContext.cardType)) {
      StartPBOCParam param = new StartPBOCParam();
      param.setAuthorizedAmount(AppContext.amount);
      // When the detected type is the MAGNETIC_IC_RF_CARD name, contact reading is turned off, so
      // PBOC runs over the contactless interface only.
      if (WaitCardType.MAGNETIC_IC_RF_CARD.name().equals(AppContext.cardType)) {
        param.setForbidContactCard(true);
      } else {
        param.setForbidContactCard(false);
      }
      param.setForbidContactlessCard(false);
      param.setForbidMagicCard(false);
      // Forces online authorisation and sends twelve zero digits as the other amount, so no
      // cashback or secondary amount is added.
      param.setForceOnline(true);
      param.setOtherAmount("000000000000");
      // The 12-character stamp is split into yyMMdd (first six characters) for the date and HHmmss
      // (last six) for the time.
      String formatDate = new SimpleDateFormat("yyMMddHHmmss").format(new Date());
      param.setDate(formatDate.substring(0, 6));
      param.setTime(formatDate.substring(6, 12));
      // Sets the transaction type byte from the business type: 32 for a purchase void, 48 for a
      // balance query, 0 for everything else.
      if (currentBusinessType == AppConfig.BUSINESS_TYPE_PURCHASE_VOID) {
        param.setTransactionType((byte) 32);
      } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_BALANCE) {
        param.setTransactionType((byte) 48);
      } else {
        param.setTransactionType((byte) 0);
      }
      // 双免不需要输密码输入金额
      if (currentBusinessType != AppConfig.BUSINESS_TYPE_SM)
        HandlerUtils.sendMessage(handler, 100);
      AppContext.dorvovanApi.startPBOC(param, new EMVProcessListener() {
        @Override
        public void onEMVProcessSucc(MPosEMVProcessResult result) {
          Tools.dataCount(DorvoVanNewSwipAndPIN.this, "success_rate", "read_suc", "芯片卡");
          if (background != null)
            background.stop();
          // TRACK2是二磁道替换D字符为=后得到的数据(也可以是卡号=有效期的格式)
          String track2 = result.getTrack2().toUpperCase().replace("D", "=");
          if (track2.indexOf("F") != -1) {
            track2 = track2.substring(0, track2.indexOf("F"));
          }
          AppContext.track2Data = track2;
          int index = track2.indexOf("=");
          AppContext.validity = track2.substring(index + 1, index + 5);
          // 设置卡序列号
          AppContext.panSerial = result.getPanSerial();
          AppContext.debitCardNoField2 = track2.substring(0, track2.indexOf("="));
          AppContext.debitCardNoForShow = Tools.hideCardNo(AppContext.debitCardNoField2);
        }

        @Override
        public void onError(int error, String message) {
          uMengValue = prefix + "开始PBOC错误" + error + message + " " + uMengValue;
          Tools.dataCount(DorvoVanNewSwipAndPIN.this, AppContext.event_start_pboc_err_id,
              AppContext.event_open_pboc_error_id, AppContext.event_machines_step_3_id,
              AppContext.event_machines_i21b_id, TAG,
              uMengValue);
          commonErrorProcess(error, getString(R.string.error_call_dev, ":E42#") + error + "#" + message);
        }
      }, new PBOCStartListener() {
        @Override
        public void onPBOCStartSuccess(StartPBOCResult result) {
          // Card-read time in seconds: a read that took 3450 ms gives 3.45 before Tools.df formats
          // it.
          totalTime = Tools.df.format((double) (System.currentTimeMillis() - startTime) / 1000);
          Tools.dataCount(DorvoVanNewSwipAndPIN.this, "time_read_card_count1", "K205_swing_card_ic_time", totalTime);
          // Field 55 from the card is stored as hex, and its tags are parsed so that the value of
          // tag 9F10 can be checked below.
          AppContext.field55 = ISO8583Utile.bytesToHexString(result.getiCCardData());
          A.i("ceshi1111:" + "            field55:" + AppContext.field55);
          Map<String, TlvModel> map = TlvTools.builderTlvMap(AppContext.field55);
          String info = map.get("9F10").getValue();
          // When the 9F10 value is longer than 20 characters, its characters 18 and 19 are
          // compared with "A1|07" using contains. A quick-pay trade needs them to be in that
          // string, and a normal trade needs them not to be. A mismatch shows a notice and closes
          // the screen.
          if (info.length() > 20) {
            String type = info.substring(18, 20);
            if (AppContext.isQuickPay && !"A1|07".contains(type)) {
              runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  Tools.showNotify(getBaseContext(), getString(R.string.cloud_error1));
                  finish();
                }
              });
              return;

            } else if (!AppContext.isQuickPay && "A1|07".contains(type)) {
              runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  Tools.showNotify(getBaseContext(), getString(R.string.cloud_error2));
                  finish();
                }
              });
              return;
            }
          }
          // A device PIN result of "FFFFFFFF" is widened to sixteen Fs. Any other value is stored
          // as it is.
          if ("FFFFFFFF".equals(result.getPwdData())) {
            AppContext.pinBlock = "FFFFFFFFFFFFFFFF";
          } else {
            AppContext.pinBlock = result.getPwdData();
          }
          // Runs only if the plan check passes. RZ then checks the credit card on the server,
          // double exemption asks whether extra card authentication is needed, and every other
          // type posts 200 to start sending.
          if (checkPlanCard(AppContext.debitCardNoField2)) {
            if (currentBusinessType == AppConfig.BUSINESS_TYPE_RZ) {
              checkCreditCard(AppContext.debitCardNoField2);
            } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_SM) {
              // 双免验证卡种
              needSMtransCardAuth(AppContext.debitCardNoField2);
            } else {
              HandlerUtils.sendMessage(handler, 200);
            }
          }
        }

        @Override
        public void onError(int error, String message) {
          // 交易终止
          if (error == 8005 || error == 12803) {
            finish();
          } else {
            uMengValue = prefix + "PBOC错误" + error + message + " " + uMengValue;
            Tools.dataCount(DorvoVanNewSwipAndPIN.this, AppContext.event_pboc_listener_err_id,
                AppContext.event_pboc_error_id, AppContext.event_machines_step_3_id,
                AppContext.event_machines_K205_id, TAG,
                uMengValue);
            commonErrorProcess(error, getString(R.string.error_call_dev, ":E43#") + error);
          }
        }
      });
    }
  }

  /**
   * Shows the PIN dialog through message 100, then asks the device for a PIN on the pool. The
   * amount and the PAN read earlier are passed in, with a timeout of 60. A PIN block leads to
   * message 200; a null one is shown as error E972.
   */
  private void enterPIN() {
    HandlerUtils.sendMessage(handler, 100);
     /*
      * 先获得卡号, 然后输入密码
      */
    AppContext.mPool.execute(new Runnable() {
      @Override
      public void run() {
        InputPinParameter parameter = new InputPinParameter();
        parameter.setAmount(AppContext.amount);
        parameter.setCardNO(AppContext.debitCardNoField2);
        parameter.setTimeout(60L);
        AppContext.dorvovanApi.inputPin(parameter, new InputPinListener() {
          @Override
          public void onInputPinSucc(byte[] result) {
            if (result != null) {
              // The reply is converted to hex first. "FFFFFFFF" is widened to sixteen Fs, the same
              // way as in the PBOC path.
              if ("FFFFFFFF".equals(ISO8583Utile.bytesToHexString(result))) {
                AppContext.pinBlock = "FFFFFFFFFFFFFFFF";
              } else {
                AppContext.pinBlock = ISO8583Utile.bytesToHexString(result);
              }
              HandlerUtils.sendMessage(handler, 200);
            } else {
              Tools.figureCount(DorvoVanNewSwipAndPIN.this, AppContext.event_statistic_other_id,
                  AppContext.event_pinblock_null_id, "PIN Block is null#E972");
              HandlerUtils.sendMessage(handler, -100, "PIN Block is null#E972");
            }
          }

          @Override
          public void onError(int error, String message) {
            uMengValue = prefix + "获得pinblock错误" + error + message + " " + uMengValue;
            Tools.dataCount(DorvoVanNewSwipAndPIN.this, AppContext.event_get_pinblock_err_id,
                AppContext.event_get_pinblock_error_id, AppContext.event_machines_step_3_id,
                AppContext.event_machines_K205_id, TAG,
                uMengValue);
            // Error 171 posts 235, which shows "交易取消" and closes the screen. Any other error shows
            // E423 with the code and message.
            if (171 == error)
              HandlerUtils.sendMessage(handler, 235, 171);
            else
              commonErrorProcess(error, getString(R.string.error_call_dev, ":E423#")
                  + "  错误码：" + error + "  原因  :  " + message);
          }
        });
      }
    });
  }

  /**
   * Reads the PAN first and then track 2. Track 2 is uppercased, D becomes '=', and it is cut at
   * the first F, so "…D2512F…" keeps only the "…=2512" part. Tracks 1 and 3 are ignored.
   */
  private void getTrackData() {
    getPan();
    // 读二磁道
    if ("MAGNETIC_CARD".equals(AppContext.cardType)) {
      AppContext.dorvovanApi.getTrackDataPlain(new GetTrackDataPlainListener() {
        @Override
        public void GetTrackDataPlainListener(String track1, String track2, String track3) {
          totalTime = Tools.df.format((double) (System.currentTimeMillis() - startTime) / 1000);
          Tools.dataCount(DorvoVanNewSwipAndPIN.this, "time_read_card_count1", "K205_swing_card_magnetic_time", totalTime);
          String temp = track2.toUpperCase().replace("D", "=");
          // 只截取卡号和有效期
          if (temp.indexOf("F") != -1) {
            temp = temp.substring(0, temp.indexOf("F"));
          }
          AppContext.track2Data = temp;
        }

        @Override
        public void onError(int error, String message) {
          commonErrorProcess(error, getString(R.string.error_call_dev, ":E425#")
              + "  错误码：" + error + "  原因  :  " + message);
          uMengValue = prefix + "磁条卡获得二磁道错误" + error + message + " " + uMengValue;
          Tools.dataCount(DorvoVanNewSwipAndPIN.this, AppContext.event_get_two_track_err_id,
              AppContext.event_second_track_id, AppContext.event_machines_step_4_id,
              AppContext.event_machines_K205_id, TAG,
              uMengValue);
        }
      });
    }
  }

  /**
   * Stores the plain PAN and its masked form for display, and stops the swipe animation. A failure
   * shows E424 through the common error dialog.
   */
  private void getPan() {
    AppContext.dorvovanApi.getPANPlain(new GetPANListener() {
      @Override
      public void onGetPANSucc(String result) {
        if (background != null)
          background.stop();
        AppContext.debitCardNoField2 = result;
        AppContext.debitCardNoForShow = Tools.hideCardNo(AppContext.debitCardNoField2);
      }

      @Override
      public void onError(int error, String message) {
        commonErrorProcess(error, getString(R.string.error_call_dev, ":E424#")
            + "  错误码：" + error + "  原因  :  " + message);
        uMengValue = prefix + "磁条卡获得卡号错误" + error + message + " " + uMengValue;
        Tools.dataCount(DorvoVanNewSwipAndPIN.this, AppContext.event_get_magnetic_card_no_err_id,
            AppContext.event_get_card_no_error_id, AppContext.event_machines_step_4_id,
            AppContext.event_machines_K205_id, TAG,
            uMengValue);
      }
    });
  }

  /**
   * Resets the K205 on the pool, then returns to the screen the trade type came from. A purchase
   * goes to the plan or normal consume screen, and RZ goes to credit-card auth. Double exemption
   * stops PBOC and opens the auth screen with sMAuthResult when SMNeedAuth is set. This screen
   * always finishes.
   */
  @Override
  public void cancelOperate() {
    AppContext.mPool.execute(new Runnable() {
      @Override
      public void run() {
        Tools.resetDevice(DeviceType.K205);
      }
    });
    if (currentBusinessType == AppConfig.BUSINESS_TYPE_PURCHASE) {
      if (AppContext.isOpenConsumePlan) {
        Intent intent = new Intent(this, UITravelPlanConsume.class);
        startActivity(intent);
      } else {
        Intent intent = new Intent(this, UIConsume.class);
        startActivity(intent);
      }
    } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_RZ) {
      Intent intent = new Intent(this, UICreditCardAuth.class);
      startActivity(intent);
    } else if (currentBusinessType == AppConfig.BUSINESS_TYPE_SM) {
      if (SMNeedAuth) {
        AppContext.mPool.execute(() -> Tools.stopPBOC(DeviceType.K205));
        Intent intent = new Intent(this, UIDoubleExemptionAuthActivity.class);
        intent.putExtra("cardbean", sMAuthResult);
        startActivity(intent);
      } else if (SMNeedFinishTrade) {
        AppContext.mPool.execute(() -> Tools.stopPBOC(DeviceType.K205));
      }
    }
    finish();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_header_left_btn:
        cancelOperate();
      default:
        break;
    }
  }

  /**
   * Volume keys are swallowed so they do not affect the trade. Back cancels only when no data is
   * being sent; while sending it is consumed and ignored.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode) {
      return true;
    } else if (KeyEvent.KEYCODE_VOLUME_UP == keyCode) {
      return true;
    }else if (KeyEvent.KEYCODE_BACK == keyCode) {
      if (sending) {
      } else {
        cancelOperate();
      }
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onDestroy() {
    // The handler is cleared first, so later device or network callbacks cannot reach a closed
    // screen. transFail96 checks for this null.
    handler = null;
    if (mc != null)
      mc.cancel();
    // Tells the reader to abandon whatever card operation is still running.
    AppContext.dorvovanApi.cancleTrade();
    super.onDestroy();
  }

  /**
   * Every step runs on the main thread through this handler. Background callbacks post these
   * codes: 100 PIN dialog, 200 start sending, 1000 send, 300/400 success and signing, 3 PIN entry,
   * negative codes and 96 failures, -100/2312/900 dialogs that keep the user on this screen.
   */
  @SuppressLint("HandlerLeak")
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 235:
          Tools.showNotify("交易取消");
          finish();
          break;
        case 100:
          Tools.figureCount(DorvoVanNewSwipAndPIN.this, "load_trade_input_password");
          mRemindDialog = new RigntsHintDialog(DorvoVanNewSwipAndPIN.this, "NINE",
              getResources().getString(R.string.enter_pin_tips),
              getResources().getString(R.string.remind_cancle), "N", () -> cancelOperate());
          mRemindDialog.setCancelable(false);
          mRemindDialog.show();
          break;
        // A loading dialog is created only once, so a repeated 200 does not stack dialogs. The
        // batch and trace read then starts the chain that leads to 1000.
        case 200:
          if (mRemindDialog != null) {
            mRemindDialog.dismiss();
          }
          if (loadingDialog == null) {
            loadingDialog = new DialogLoading(DorvoVanNewSwipAndPIN.this, "ONE");
            loadingDialog.showDialog();
          }
          readBatchNoSysNo();
          break;
        case -800:
          tradeFailedStatus(getString(R.string.trans_error_tips));
          break;
        case -500:
          tradeFailedStatus(getString(R.string.error_operator_timeout, getString(R.string.error_net)));
          break;
        case -300:
          Tools.figureCount(DorvoVanNewSwipAndPIN.this, "load_trade_fail");
          String failedMsg = msg.obj == null ? "" : (String) msg.obj;
          tradeFailedStatus(failedMsg);
          break;
        case -700:
          tradeFailedStatus(getString(R.string.error_trade,
              getString(R.string.error_msg_8583_mac)));
          break;
        case -600:
          tradeFailedStatus(getString(R.string.error_trade,
              getString(R.string.error_phone_mac)));
          break;
        case -301:
          // 芯片卡交易结束后再次发送55域数据出错 不重复记录数据
          String err = msg.obj == null ? "" : (String) msg.obj;
          tradeFailedStatus(err);
          break;
        // "000129_1" means the card needs trade authorisation and opens the security-manager
        // prompt. Other codes are mapped by Dict.get96Error, and a missing obj shows the
        // failed-to-get-field-51 text.
        case 96:
          if (msg != null && msg.obj != null) {
            String temp = msg.obj.toString();
            if ("000129_1".equals(temp)) {
              HandlerUtils.sendMessage(handler, AppConfig.TRADE_AUTH_ALERT);
            } else {
              tradeFailedProcess(Dict.get96Error(temp));
            }
          } else {
            tradeFailedProcess(getString(R.string.get_51_field_fail));
          }
          break;
        // Increments the count of unsigned trades before signing starts, so a trade that closes
        // before being signed is still counted.
        case 300:
          // 每笔成功交易 未签名数+1
          AppContext.setUnSignCount(AppContext.getUnSignCount() + 1);
          tradeSuccessProcess();
          Tools.figureCount(DorvoVanNewSwipAndPIN.this, "load_trade_suc");
          break;
        case 400:
          beginSignProcess(false);
          break;
        case 1000:
          nextBusiness();
          break;
        case 900:
          // 刷卡超时
          if (background != null)
            background.stop();
          String msg0 = getResources().getString(R.string.swip_time_out);
          showFailedDialog(msg0, "");
          break;
        case 3:
          enterPIN();
          break;
        // Shows the generic swipe-error title with the posted detail, or with the same title text
        // when no detail was given, and keeps the user on this screen.
        case -100:
          String message = msg.obj == null ? getString(R.string.swip_result_wrong) : (String) msg.obj;
          if (background != null)
            background.stop();
          showFailedDialog(getString(R.string.swip_result_wrong), message);
          break;
        case 2312:
          // An arg1 of 171 cancels the trade and shows a timeout notice. Otherwise the posted
          // text, or "刷卡器响应超时" when there is none, is shown in the error dialog.
          if (msg.arg1 == 171) {
            cancelOperate();
            Tools.showNotify(DorvoVanNewSwipAndPIN.this, getString(R.string.error_operator_timeout, getString(R.string.error_cancel_trade_tips)));
          } else {
            String message2 = msg.obj == null ? "刷卡器响应超时" : (String) msg.obj;
            showFailedDialog(getString(R.string.swip_result_wrong), message2);
          }
          break;
        // Closes the loading dialog and asks the user to open the security manager on tab 1 for
        // this masked card. Both choices close this screen.
        case AppConfig.TRADE_AUTH_ALERT:
          if (loadingDialog != null) {
            loadingDialog.closeDialog();
          }
          authRemindDialog = new RigntsHintDialog(DorvoVanNewSwipAndPIN.this,
              "20",AppContext.debitCardNoForShow,
              new RigntsHintDialog.CommonCallback() {

                @Override
                public void handleConfirm() {
                  Intent intent = new Intent(getBaseContext(),
                      UISecurityManagerActivity.class);
                  intent.putExtra("tab", 1);
                  startActivity(intent);
                  finish();
                }

                @Override
                public void handleCancel() {
                  finish();
                }
              });
          authRemindDialog.setCancelable(false);
          authRemindDialog.show();
          break;
      }
    }
  };

  /**
   * Posts -100 with the device error code as an argument, but the -100 case only reads the message
   * text.
   */
  private void commonErrorProcess(int errorCode, String msgErr) {
    HandlerUtils.sendMessage(handler, -100, errorCode, msgErr);
  }

  /**
   * Its only work is in onFinish, which opens the failed screen once the 60 s after sending starts
   * have passed.
   */
  class MyCountDown extends CountDownTimer {
    public MyCountDown(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    @Override
    public void onFinish() {
      tradeFailedStatus(getString(R.string.error_operator_timeout, getString(R.string.error_net)));
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
  }

  /**
   * Any server card check still running is unsubscribed first, so only the newest result is
   * handled. Code "0000" continues to PIN entry (message 3) for a magnetic card, or to sending
   * (200) for a chip card. Anything else shows the server's message.
   */
  private void checkCreditCard(String cardNo) {
    if (mSupportedCard != null && !mSupportedCard.isUnsubscribed()) {
      mSupportedCard.unsubscribe();
    }
    mSupportedCard = CustomerAppModel.getInstance()
        .isSupportedCard(cardNo, new SimpleObserver<JSONEntity>() {
          @Override
          public void onParse(JSONEntity json) {
            if ("0000".equals(json.getCode())) {
              if ("MAGNETIC_CARD".equals(AppContext.cardType)) {
                HandlerUtils.sendMessage(handler, 3);
              } else {
                HandlerUtils.sendMessage(handler, 200);
              }
            } else {
              showFailedDialog(getString(R.string.swip_result_wrong), json.getMsg());
            }
          }

          @Override
          public void onError(Throwable e) {
            showFailedDialog(getString(R.string.swip_result_wrong), "校验信用卡失败");
          }
        });
  }

  /**
   * Resets the read timer, so a read-time figure is only meaningful if the screen stayed in the
   * foreground.
   */
  @Override
  protected void onPause() {
    super.onPause();
    startTime = 0;
    totalTime = "";
  }

  /**
   * Asks the device for a MAC over the hex data followed by eight zero bytes (sixteen "0" digits),
   * then blocks the calling thread until the result arrives. Meant to be called from
   * sendTradeData's worker thread.
   */
  @Override
  public String generateMacWithPos(String macData) {
    AppContext.mPool.execute(new Runnable() {
      @Override
      public void run() {
        AppContext.dorvovanApi.calculateMac(Tools.hexString2ByteArray(macData + "0000000000000000"), new CalcMacListener() {
          @Override
          public void onCalcMacSucc(byte[] result) {
            try {
              oldMac = new String(result, "US-ASCII");
            } catch (UnsupportedEncodingException e) {
            }
          }

          @Override
          public void onError(int error, String message) {
            uMengValue = prefix + "计算mac失败" + error + message + "  " + uMengValue;
            Tools.dataCount(DorvoVanNewSwipAndPIN.this, AppContext.event_get_mac_err_id,
                AppContext.event_count_mac_error_id, AppContext.event_machines_step_4_id,
                AppContext.event_machines_K205_id, TAG,
                uMengValue);
          }
        });
      }
    });
    // 轮询等待设备回传新的MAC
    int count = 0;
    // Checks every 200 ms, 101 times, about 20.2 s in all. It stops as soon as oldMac holds a
    // value different from the last returned MAC. If none arrives, the previous mac is returned,
    // which is null on the first call.
    while (count <= 100) {
      try {
        Thread.sleep(200);
        if (oldMac != null && !oldMac.equals(mac)) {
          mac = oldMac;
          break;
        }
        count++;
      } catch (InterruptedException e) {
      }
    }
    return mac;
  }

  /**
   * Stores the server's response code, IC data, settlement date and reference number for the
   * online step and the sign screen, then posts 300 so the rest runs on the main thread.
   */
  @Override
  public void transSuccess(String responseCode, String ICSystemRelated,
                           String dateSettlement, String retrievalReferenceNumber) {
    this.responseCode = responseCode;
    this.ICSystemRelated = ICSystemRelated;
    this.dateSettlement = dateSettlement;
    this.retrievalReferenceNumber = retrievalReferenceNumber;
    HandlerUtils.sendMessage(handler, 300);
  }

  @Override
  public void transFail4NeedInit() {
    HandlerUtils.sendMessage(handler, -800);
  }

  @Override
  public void transFail4Msg(String msg) {
    HandlerUtils.sendMessage(handler, -300, msg);
  }

  /**
   * Passes the prepared message through unchanged, so its what code and obj (96 and the error
   * code) reach the handler. Reads the field once into a local so that onDestroy cannot null it
   * between the check and the send.
   */
  @Override
  public void transFail96(Message msg) {
    Handler h = handler;
    if (h != null) {
      h.sendMessage(msg);
    }
  }

  @Override
  public void transFail4TransErrCode(String transErrCode, String errMsg) {
    this.transErrCode = transErrCode;
    HandlerUtils.sendMessage(handler, -300, errMsg);
  }

  @Override
  public void checkPlanCardFalse(String planCardMsg) {
    HandlerUtils.sendMessage(handler, -100, planCardMsg);
  }

  /**
   * Sends the same trade data again on an IO thread, with the boolean argument false instead of
   * the true used for the first send.
   */
  @Override
  public void transNeedSendAgain() {
    ThreadUtil.runOnIoThread(new Action0() {
      @Override
      public void call() {
        sendTradeData(DorvoVanNewSwipAndPIN.this, false);
      }
    });
  }

  /**
   * The superclass stores sMAuthResult first. If card authentication is needed, SMNeedAuth routes
   * cancelOperate to the auth screen. Otherwise the PIN block is set to sixteen Fs and sending
   * starts at once.
   */
  @Override
  public void getAuthSucc(JSONEntity<SMAuthResult> json) {
    super.getAuthSucc(json);
    if ("Y".equals(sMAuthResult.needSMtransCardAuth)) {
      SMNeedAuth = true;
      cancelOperate();
    } else {
      HandlerUtils.sendMessage(handler, 100);
      AppContext.pinBlock = "FFFFFFFFFFFFFFFF";
      HandlerUtils.sendMessage(handler, 200);
    }
  }

  @Override
  public void getAuthFail(String errMsg) {
    super.getAuthFail(errMsg);
    // Failing to get the authentication status is shown as a swipe error that asks for a
    // contactless re-tap.
    HandlerUtils.sendMessage(handler, -100, "请求认证状态失败，请使用IC卡贴卡重刷");
  }
}
