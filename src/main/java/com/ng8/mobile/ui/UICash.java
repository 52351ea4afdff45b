/*
 * Lets the user withdraw their cash balance. On each resume it asks the server for the
 * withdrawable balance and shows it as the amount field's hint. Once typing pauses for 500 ms, it
 * asks for the fee on the typed amount. Each request goes through MobileApiService with a
 * SimpleObserver that turns the reply into a Message code posted to the handler, which updates
 * views on the main thread. The isSending flag is shared by all four requests: each sets it before
 * calling out, and the handler or an observer's onError clears it, so a request tried while
 * another is running returns early.
 */
package com.ng8.mobile.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvito.base.AppLog;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.okhttp.responseBean.CashBalanceBean;
import com.ng8.okhttp.responseBean.CashFeeBean;
import com.ng8.okhttp.responseBean.CheckCustomerBean;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.math.BigDecimal;

public class UICash extends BaseActivity implements OnClickListener {

	private TextView main_head_title,cash_detail,cash_amount_question;
	private TextView tv_cash_fee, tv_actual_amount;// 手续费 到账金额
	private EditText et_cash_money;
	private TextView cash_rule_instruction;
	private ImageView main_head_back;
	private LinearLayout cash_next;
	private String amount = "0";
	/**
	 * Latest text of the amount field, captured on every edit and passed by mTask to the fee query
	 * when the 500 ms delay runs out.
	 */
	private String enterAmount;
	/**
	 * Trimmed amount text, taken when a fee query starts or Next is tapped; the fee handler
	 * subtracts the returned fee from it.
	 */
	private String cashAmount;
	/**
	 * Withdrawable balance string from the last balance check; set to "0" when the check fails,
	 * and compared with the entered amount when Next is tapped.
	 */
	private String cashAvailable;
	/**
	 * Message codes posted by the observers; each success/failure pair belongs to one request:
	 * fee, withdrawal, balance detail and balance check.
	 */
	protected static final int GET_CASH_FEE_SUCCESS = 100;
	protected static final int GET_CASH_FEE_FAILED = 200;
	protected static final int CASH_APPLY_SUCCESS = 300;
	protected static final int CASH_APPLY_FAILED = 400;
	protected static final int GET_BALANCE_DETAIL_SUCCESS = 500;
	protected static final int GET_BALANCE_DETAIL_FAILED = 600;
	protected static final int CHECK_BALANCE_SUCCESS = 700;
	protected static final int CHECK_BALANCE_FAILED = 800;
	/**
	 * Set to true before a request is sent and cleared on every handler message, so a reply of any
	 * kind reopens the gate for the next request.
	 */
	private boolean isSending;
	Double money_num;
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Runs before the switch, so progress is hidden and the guard released whichever code
			// arrives.
			hideProgress();
			isSending = false;
			switch (msg.what) {
			case GET_CASH_FEE_SUCCESS:
				String productFee = (String) msg.obj;
				
				// Net amount is the entered amount minus the fee; e.g. with amounts that parse to
				// 1000 and 2, String.valueOf gives "998.0", with no rounding and no unit suffix.
				double availableAmount = CommonUtils.parseAmount(cashAmount) - CommonUtils.parseAmount(productFee);
				
				tv_cash_fee.setText(productFee);
				tv_actual_amount.setText(String.valueOf(availableAmount));
				break;
			case GET_CASH_FEE_FAILED:
				String reason = (String) msg.obj;
				CommonUtils.showNotify(UICash.this, reason);
				break;
			case CASH_APPLY_SUCCESS:
				CommonUtils.showNotify(UICash.this,
						getString(R.string.cash_apply_success_more));
				// 重新获取可提现余额
				checkBalance();
				break;
			case CASH_APPLY_FAILED:
				String reasonFailed = (String) msg.obj;
				CommonUtils.showNotify(UICash.this, reasonFailed);
				break;
			case GET_BALANCE_DETAIL_SUCCESS:
				CashBalanceBean bean = (CashBalanceBean) msg.obj;
				showQuestiondialog(bean);
				break;
			case GET_BALANCE_DETAIL_FAILED:
				String reason2 = (String) msg.obj;
				CommonUtils.showNotify(UICash.this, reason2);
				break;
			case CHECK_BALANCE_SUCCESS:
				// Saves the new balance to preferences and empties the field so the hint, which
				// only shows on an empty field, displays it; emptying also makes the watcher reset
				// both fee labels to "0".
				cashAvailable = (String) msg.obj;
				AppLog.logInfo("cashAvailable-----------"+cashAvailable);
				AppPreferences.setCashableAmount(UICash.this, cashAvailable);
				et_cash_money.setText("");
				// The 16dp AbsoluteSizeSpan covers the whole hint so its size does not follow the
				// field's text size; SpannedString makes an immutable copy for setHint.
				SpannableString ss = new SpannableString("可提现余额:"+cashAvailable+"元");  
		        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16,true); //true表示按照dp为单位
		        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
		        AppLog.logInfo("setHint-----------setHint"+ss);
		        Spanned spans = new SpannedString(ss);
		        et_cash_money.setHint(spans);
				break;
			case CHECK_BALANCE_FAILED:
				// After a failed check, Next compares the entered amount against "0" until a later
				// check succeeds.
				cashAvailable = "0";
				String reason3 = (String) msg.obj;
				CommonUtils.showNotify(UICash.this, reason3);
				
				SpannableString ss0 = new SpannableString("可提现余额:0.00元");  
				AbsoluteSizeSpan ass0 = new AbsoluteSizeSpan(16,true); //true表示按照dp为单位
				ss0.setSpan(ass0, 0, ss0.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
		        AppLog.logInfo("setHint-----------setHint"+ss0);
		        Spanned spans0 = new SpannedString(ss0);
				et_cash_money.setHint(spans0);
				
				break;
			}
		};
	};	
	/**
	 * The balance is checked again every time the screen comes to the foreground, including the
	 * first show, so the hint reflects withdrawals made elsewhere.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		checkBalance();
	}
	
	/**
	 * Binds the views and sets up the debounce on the amount field: each edit cancels the pending
	 * mTask, and non-empty text reposts it 500 ms later.
	 */
	@Override
	public void initViews() {
		main_head_title = (TextView) findViewById(R.id.main_head_title);
		main_head_back = (ImageView) findViewById(R.id.main_head_back);
		cash_detail = (TextView) findViewById(R.id.main_head_right_text);
		cash_detail.setVisibility(View.INVISIBLE);
		cash_next = (LinearLayout) findViewById(R.id.cash_next);
		et_cash_money = (EditText) findViewById(R.id.et_cash_money);
		tv_cash_fee = (TextView) findViewById(R.id.tv_cash_fee);
		tv_actual_amount = (TextView) findViewById(R.id.tv_actual_amount);
		cash_amount_question = (TextView) findViewById(R.id.cash_amount_question);
		cash_amount_question.setOnClickListener(this);
		cash_rule_instruction = (TextView) findViewById(R.id.cash_rule_instruction);
		cash_rule_instruction.setOnClickListener(this);
		CommonUtils.limitDecimalInput(et_cash_money);
		et_cash_money.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				// 首先取消已有的查询任务
				enterAmount = s.toString();
				// Removing the pending run before afterTextChanged posts a new one keeps at most
				// one fee query scheduled; typing 1, 0, 0, 0 quickly yields a single query for
				// "1000".
				if (mTask != null) {
					handler.removeCallbacks(mTask);
				}
				// No query is posted for empty text, so the labels are zeroed here right away.
				if (TextUtils.isEmpty(s.toString())) {
					tv_cash_fee.setText("0");
					tv_actual_amount.setText("0");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				
				// 延迟500毫秒后去查询手续费
				if (!TextUtils.isEmpty(s.toString())) {
					handler.postDelayed(mTask, 500);
				}
				
			}
			
			public void updateFee(){
				double	 selectedMoney = CommonUtils
						.parseAmount(et_cash_money.getText().toString());
				money_num = new Double(selectedMoney * 0.002);
				if (money_num >= 10) {
					money_num = 10.0;
				}
				if (money_num <= 2) {
					money_num = 2.0;
				}
				BigDecimal b = new BigDecimal(money_num.doubleValue());
				BigDecimal f = b.setScale(2, BigDecimal.ROUND_HALF_UP);
				tv_cash_fee.setText(f.toString()+"元");
				tv_actual_amount.setText(f.toString()+"元");
			}
		});
		
		main_head_title.setText("自助提现");
		main_head_back.setOnClickListener(this);
		main_head_back.setVisibility(View.VISIBLE);
		cash_next.setOnClickListener(this);
	}
	
	/**
	 * 获取提现手续费
	 * @param amount
	 */
	
	protected void getCasshFee(String amount) {
		// Read again here so the success handler subtracts the fee from the field text as it stood
		// when this query began.
		cashAmount = et_cash_money.getText().toString().trim();
		
		if (!CommonUtils.isNetworkConnected(this)) {
			CommonUtils.showNetworkNotConnected(UICash.this);
			return;
		} else {
			// A fee query that meets a running request is dropped without notice; the next edit
			// schedules another one.
			if (isSending) {
				return;
			}
			isSending = true;
			// The preference value "noCustomerNo" stops the request and releases the guard at
			// once, since no reply will come to clear it.
			if ("noCustomerNo".equals(AppPreferences.getCustomerNo())) {
				CommonUtils.showNotify(this, "用户编号为空");
				isSending = false;
				return;
			}
			try {
				MobileApiService.getInstance().queryProductAmount(amount,
						cashFeeObserver);
			} catch (Exception e) {
				AppLog.logVerbose("msg center register Jpush exception" + e);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_head_back:
			finish();
			break;
		case R.id.cash_amount_question:// 提现条件点击
			queryCashRule();
			break;
		case R.id.cash_next:// 下一步
			
			// Checks run in this order: empty input, then amount above cashAvailable; the network,
			// busy and 1000-50000 range checks follow in sendCashData.
			cashAmount = et_cash_money.getText().toString().trim();
			if (TextUtils.isEmpty(cashAmount)) {
				CommonUtils.showNotify(UICash.this,
						getString(R.string.cash_available_empty));
				return;
			}
			if (CommonUtils.parseAmount(cashAmount) > CommonUtils.parseAmount(cashAvailable)){
				CommonUtils.showNotify(UICash.this,
						getString(R.string.cash_available_more));
				return;
			}
			sendCashData(cashAmount);
			break;
		case R.id.cash_rule_instruction://提现规则说明
			showInstructiondialog();
			break;
		}
		
	}
	/**
	 * 提现申请
	 * @param money
	 */
	private void sendCashData(String money) {
		if (!CommonUtils.isNetworkConnected(this)) {
			CommonUtils.showNetworkNotConnected(UICash.this);
			return;
		} else {
			// Unlike the other requests, a withdrawal that meets a running request tells the user
			// the previous one is still being processed.
			if (isSending) {
				hideProgress();
				CommonUtils.showNotify(this, "正在处理上一次请求");
				return;
			}
			isSending = true;
			if ("noCustomerNo".equals(AppPreferences.getCustomerNo())) {
				CommonUtils.showNotify(this, "用户编号为空");
				isSending = false;
				return;
			}

			// The range is inclusive: 1000 and 50000 pass, 999.99 and 50000.01 are refused. The
			// guard is released here because nothing was sent.
			if (CommonUtils.parseAmount(money) < 1000 || CommonUtils.parseAmount(money) > 50000){
				CommonUtils.showNotify(this, "提现金额应在1000-50000之间");
				isSending = false;
				return;
			}
			try {
				// Progress is shown only after every check has passed, so early returns leave no
				// spinner.
				showProgress();
				MobileApiService.getInstance().getSelfHelpMoney(money,
						checkCustomerBeanObserver);
			} catch (Exception e) {
				AppLog.logVerbose("msg center register Jpush exception" + e);
			}
		}
	}
	
	/**
	 * 查询余额详情
	 */
	protected void queryCashRule() {
		if (!CommonUtils.isNetworkConnected(this)) {
			CommonUtils.showNetworkNotConnected(UICash.this);
			return;
		} else {
			// Progress is shown before the busy check, so if another request is running the
			// spinner stays until that request's reply reaches the handler.
			showProgress();
			if (isSending) {
				return;
			}
			isSending = true;
			if ("noCustomerNo".equals(AppPreferences.getCustomerNo())) {
				CommonUtils.showNotify(this, "用户编号为空");
				hideProgress();
				isSending = false;
				return;
			}
			try {
				MobileApiService.getInstance().getDetailedBalance(
						cashBalanceObserver);
			} catch (Exception e) {
				AppLog.logVerbose("msg center register Jpush exception" + e);
			}
		}
	}
/**
 * 自助提现说明弹框
 */
	private void showInstructiondialog() {
		android.content.DialogInterface.OnClickListener onClick = new android.content.DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
				
			}
		};
		// The custom layout is set on the window after show(), replacing the AlertDialog's default
		// content; the button only dismisses the dialog and leaves the activity open.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(R.layout.cash_instruction_dialog);
		dialog.getWindow().findViewById(R.id.instru_cash_sure).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	/**
	 * 自助提现余额详情弹框
	 */
	private void showQuestiondialog(CashBalanceBean bean) {
		android.content.DialogInterface.OnClickListener onClick = new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();

			}
		};
		// Fills the four limit labels from the balance-detail reply, each followed by the unit 元,
		// after the custom layout has replaced the dialog's content.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(R.layout.cash_question_dialog);
		((TextView) dialog.getWindow().findViewById(R.id.tv_available_balance))
				.setText(bean.accountAvailableBalance + "元");
		((TextView) dialog.getWindow()
				.findViewById(R.id.tv_customer_limitation))
				.setText(bean.merchantProductLimits + "元");
		((TextView) dialog.getWindow().findViewById(
				R.id.tv_facilitator_limitation))
				.setText(bean.serviceProviderProductLimits + "元");
		((TextView) dialog.getWindow().findViewById(R.id.tv_card_limitation))
				.setText(bean.merchantCardSettlementLimit + "元");
		dialog.getWindow().findViewById(R.id.cash_sure)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
	}
	
	 @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity here, and the super call still runs for the same key.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public int layoutResId() {
		return R.layout.activity_cash;
	}
	@Override
	protected void onDestroy() {
		// Hides any progress indicator before the activity goes away, since a request's reply may
		// still be pending.
		hideProgress();
		super.onDestroy();
	}
	
	/**
	 * Fee reply mapping: a success flag of "true" posts productFee, any other non-empty flag posts
	 * reason.
	 */
	private SimpleObserver<CashFeeBean> cashFeeObserver = new SimpleObserver<CashFeeBean>() {
		
		@Override
		public void onParse(CashFeeBean cashFeeBean) {
			handleCashFee(cashFeeBean);
		}
		
		@Override
		public void onError(Throwable e) {
			super.onError(e);
			// Errors do not pass through the handler, so the guard is cleared here; no spinner is
			// hidden because fee queries never show one.
			isSending = false;
			
			if (!TextUtils.isEmpty(e.toString()))
				CommonUtils.showNotify(UICash.this, e.toString());
		}
		
		public void handleCashFee(CashFeeBean feeDataBean) {
			// A missing success flag is reported here directly, without posting to the handler, so
			// isSending is cleared here.
			if (!TextUtils.isEmpty(feeDataBean.success)) {
				if (feeDataBean.success.equals("true")) {
					HandlerUtils.sendMessage(handler, GET_CASH_FEE_SUCCESS,
							feeDataBean.productFee);

				} else {
					HandlerUtils.sendMessage(handler, GET_CASH_FEE_FAILED,
							feeDataBean.reason);
				}
			} else {
				isSending = false;
				CommonUtils.showNotify(UICash.this,
						"获取产品费用失败");
			}
		}
	};
	
	/**
	 * Withdrawal reply: "true" posts CASH_APPLY_SUCCESS, whose handler case starts a fresh balance
	 * check; any other non-empty flag posts the reason.
	 */
	private SimpleObserver<CheckCustomerBean> checkCustomerBeanObserver = new SimpleObserver<CheckCustomerBean>() {
		
		@Override
		public void onParse(CheckCustomerBean checkCustomerBean) {
			handleCheckCustomer(checkCustomerBean);
		}
		
		@Override
		public void onError(Throwable e) {
			super.onError(e);
			hideProgress();
			isSending = false;
			
			if (!TextUtils.isEmpty(e.toString()))
				CommonUtils.showNotify(UICash.this, e.toString());
		}
		
		public void handleCheckCustomer(CheckCustomerBean checkCustomer) {
			if (!TextUtils.isEmpty(checkCustomer.success)) {
				if (checkCustomer.success.equals("true")) {
					HandlerUtils.sendMessage(handler, CASH_APPLY_SUCCESS);
				} else {
					HandlerUtils.sendMessage(handler, CASH_APPLY_FAILED,
							checkCustomer.reason);
				}
			}
		}
	};
	
	/**
	 * Balance-detail reply: on success the whole bean is posted so the handler can fill the detail
	 * dialog from it.
	 */
	private SimpleObserver<CashBalanceBean> cashBalanceObserver = new SimpleObserver<CashBalanceBean>() {
		
		@Override
		public void onParse(CashBalanceBean cashBalanceBean) {
			handleCashBalance(cashBalanceBean);
		}
		
		@Override
		public void onError(Throwable e) {
			super.onError(e);
			hideProgress();
			isSending = false;
			
			if (!TextUtils.isEmpty(e.toString()))
				CommonUtils.showNotify(UICash.this, e.toString());
		}
		
		public void handleCashBalance(CashBalanceBean cashBalance) {
			if (!TextUtils.isEmpty(cashBalance.success)) {
				if (cashBalance.success.equals("true")) {
					HandlerUtils.sendMessage(handler,
							GET_BALANCE_DETAIL_SUCCESS, cashBalance);
				} else {
					HandlerUtils.sendMessage(handler,
							GET_BALANCE_DETAIL_FAILED, cashBalance.reason);
				}
			} else {
				hideProgress();
				CommonUtils.showNotify(UICash.this, "获取余额详情失败");
			}
		}
	};
	
    /**
     * Balance-check reply, reusing CheckCustomerBean but reading its cashAvailable value, which
     * the handler turns into the field's hint.
     */
    private SimpleObserver<CheckCustomerBean> checkBalanceObserver = new SimpleObserver<CheckCustomerBean>() {
	
		@Override
		public void onParse(CheckCustomerBean customerDataBean) {
			handleCheckBalance(customerDataBean);
		}

		@Override
		public void onError(Throwable e) {
			super.onError(e);
			// No message is posted on error, so the guard is cleared here directly.
			isSending = false;

			if (!TextUtils.isEmpty(e.toString()))
				CommonUtils.showNotify(UICash.this, e.toString());
		}
		
		public void handleCheckBalance(CheckCustomerBean customerDataBean) {
			if (!TextUtils.isEmpty(customerDataBean.success)) {
				if (customerDataBean.success.equals("true")) {
					AppLog.logInfo("重新请求可提现余额------"+customerDataBean.cashAvailable);
					HandlerUtils.sendMessage(handler, CHECK_BALANCE_SUCCESS, customerDataBean.cashAvailable);
				} else {
					HandlerUtils.sendMessage(handler, CHECK_BALANCE_FAILED, customerDataBean.reason);
				}
		   }
		}
	};
	
	/**
	 * Debounced fee query; it reads enterAmount when it runs, so it uses the last text entered
	 * before the 500 ms pause.
	 */
	private Runnable mTask = new Runnable() {
		@Override
		public void run() {
			getCasshFee(enterAmount);
		}
	};
	
	private void checkBalance(){
		
		if (!CommonUtils.isNetworkConnected(this)) {
			CommonUtils.showNetworkNotConnected(UICash.this);
			return;
		} else {
			showProgress();
			// Reached from onResume and after a successful withdrawal; if another request holds
			// the guard, the balance is not refreshed this time.
			if (isSending) { 
				return;  }
			isSending = true;
			if ("noCustomerNo".equals(AppPreferences.getCustomerNo())) {
				CommonUtils.showNotify(this, "用户编号为空");
				hideProgress();
				isSending = false;
				return;
			}
			try {
				// The guard is taken now but the call itself is posted 500 ms later, so any
				// request tried in that window is refused; the surrounding try covers only the
				// posting, not the delayed call.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						MobileApiService.getInstance().getSelAccountState(
								checkBalanceObserver);
					}
				}, 500);
				
				
			} catch (Exception e) {
				AppLog.logVerbose("msg center register Jpush exception" + e);
			}
		}
	}
}
