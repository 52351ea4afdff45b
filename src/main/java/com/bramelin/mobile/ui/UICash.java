/*
 * Self-service cash withdrawal screen: the user types an amount, a delayed request fetches the
 * fee, and the next button submits the withdrawal after local checks. Network replies arrive in
 * SimpleObserver instances, which post typed messages to one Handler that hides progress, clears
 * isSending and updates the views. isSending is a shared busy flag set before each request, so a
 * second request is dropped while one is pending. onResume refreshes the available balance, which
 * becomes both the input hint and the upper bound checked before submitting.
 */
package com.bramelin.mobile.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvito.base.A;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.zenvito.base.BaseActivity;
import com.bramelin.mobile.model.CustomerAppModel;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.okhttp.responseBean.CashBalanceBean;
import com.ng8.okhttp.responseBean.CashFeeBean;
import com.ng8.okhttp.responseBean.CheckCustomerBean;
import com.bramelin.okhttp.retrofit.SimpleObserver;

import java.math.BigDecimal;

public class UICash extends BaseActivity implements View.OnClickListener {
	/**
	 * Message codes for the handler, one success and one failure code per request, sent by the
	 * matching observer through HandlerUtils.
	 */
	protected static final int GET_CASH_FEE_SUCCESS = 100;
	protected static final int GET_CASH_FEE_FAILED = 200;
	protected static final int CASH_APPLY_SUCCESS = 300;// 申請提現成功
	protected static final int CASH_APPLY_FAILED = 400;// 申請提現失敗
	protected static final int GET_BALANCE_DETAIL_SUCCESS = 500;// 查詢成功
	protected static final int GET_BALANCE_DETAIL_FAILED = 600;// 查詢失敗
	protected static final int CHECK_BALANCE_SUCCESS = 700;// 验证提现成功
	protected static final int CHECK_BALANCE_FAILED = 800;// 验证提现失败

	private TextView main_head_title, cash_detail, tv_cash_fee, tv_actual_amount, cash_amount_question, cash_rule_instruction;
	private ImageView main_head_back;
	private LinearLayout cash_next;
	private EditText et_cash_money;
	/**
	 * Trimmed input as last read by getCasshFee or the next button; a fee reply subtracts the fee
	 * from it.
	 */
	private String cashAmount;// 用户输入提现金额
	/**
	 * Available balance from the last balance check, set to "0" when that check fails; the next
	 * button refuses amounts above it.
	 */
	private String cashAvailable;// 可提现余额
	private String amount = "0";
	Double money_num;
	/**
	 * Raw text from the latest keystroke, read by mTask when its delay ends.
	 */
	private String enterAmount;// 用户输入
	private boolean isSending;

	@Override
	protected void onResume() {
		super.onResume();
		checkBalance();
	}

	/**
	 * Every message first hides progress and clears isSending, so each posted reply ends the
	 * pending request whatever its code.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			hideProgress();
			isSending = false;
			switch (msg.what) {
				case GET_CASH_FEE_SUCCESS:// 获取手续费成功
					String fee = (String) msg.obj;
					// Example: an amount of 1000 and a fee of 2 show 998.0, since String.valueOf
					// on a double keeps one decimal.
					double actualAmount = Tools.parse(cashAmount) - Tools.parse(fee);
					tv_cash_fee.setText(fee);
					tv_actual_amount.setText(String.valueOf(actualAmount));
					break;
				case GET_CASH_FEE_FAILED:// 获取手续费失败
					String mesg = (String) msg.obj;
					Tools.showNotify(UICash.this, mesg);
					break;
				case CASH_APPLY_SUCCESS:// 申请提现成功
					Tools.showNotify(UICash.this, getString(R.string.cash_apply_success_more));
					// A successful withdrawal fetches the balance again, which clears the input
					// and refreshes the hint.
					checkBalance();
					break;
				case CASH_APPLY_FAILED:// 申请提现失败
					Tools.showNotify(UICash.this, (String) msg.obj);
					break;
				case GET_BALANCE_DETAIL_SUCCESS:// 余额详情查询成功
					CashBalanceBean cashBalanceBean = (CashBalanceBean) msg.obj;
					showQuestiondialog(cashBalanceBean);

					break;
				case GET_BALANCE_DETAIL_FAILED:// 余额详情查询失败
					String mesgCashBalance = (String) msg.obj;
					Tools.showNotify(UICash.this, mesgCashBalance);
					break;
				case CHECK_BALANCE_SUCCESS:// 验证提现成功
					cashAvailable = (String) msg.obj;
					A.i("cashAvailable-----------" + cashAvailable);
					AppContext.setCashAbleAmount(UICash.this, cashAvailable);
					et_cash_money.setText("");
					// The balance is shown as the input hint rather than as text; AbsoluteSizeSpan
					// with dip set to true sizes it at 16 dp over the whole string.
					SpannableString ss = new SpannableString("可提现余额:" + cashAvailable + "元");
					ss.setSpan(new AbsoluteSizeSpan(16, true), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					A.i("setHint-----------setHint" + ss);
					et_cash_money.setHint(new SpannedString(ss));
					break;
				case CHECK_BALANCE_FAILED:// 验证提现失败
					String mesgCheck = (String) msg.obj;
					Tools.showNotify(UICash.this, mesgCheck);
					SpannableString ssc = new SpannableString("可提现余额:0.00元");
					ssc.setSpan(new AbsoluteSizeSpan(16, true), 0, ssc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					A.i("setHint-----------setHint" + ssc);
					et_cash_money.setHint(new SpannedString(ssc));
					// A failed check sets the bound to 0, so any positive amount is refused at the
					// next button.
					cashAvailable = "0";
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Fee reply: success "true" posts the product fee, any other non-blank value posts the reason.
	 */
	private SimpleObserver<CashFeeBean> cashFeeObserver = new SimpleObserver<CashFeeBean>() {
		@Override
		public void onError(Throwable e) {
			super.onError(e);
			isSending = false;
			if (!TextUtils.isEmpty(e.toString()))
				Tools.showNotify(UICash.this, e.toString());
		}

		@Override
		public void onParse(CashFeeBean item) {
			// A blank success field shows a notice without posting to the handler, so isSending
			// is cleared here.
			if (!TextUtils.isEmpty(item.success)) {
				if (item.success.equals("true")) {
					String fee = item.productFee;
					HandlerUtils.sendMessage(handler, GET_CASH_FEE_SUCCESS, fee);
				} else {
					HandlerUtils.sendMessage(handler, GET_CASH_FEE_FAILED, item.reason);
				}
			} else {
				isSending = false;
				Tools.showNotify(UICash.this, "获取产品费用失败");
			}
		}
	};

	/**
	 * Withdrawal reply: success "true" posts the success code, other non-blank values post the
	 * reason, and a blank success field posts nothing.
	 */
	private SimpleObserver<CheckCustomerBean> checkCustomerBeanObserver = new SimpleObserver<CheckCustomerBean>() {
		@Override
		public void onError(Throwable e) {
			super.onError(e);
			hideProgress();
			isSending = false;
			if (!TextUtils.isEmpty(e.toString()))
				Tools.showNotify(UICash.this, e.toString());
		}

		@Override
		public void onParse(CheckCustomerBean item) {
			if (!TextUtils.isEmpty(item.success)) {
				if (item.success.equals("true")) {
					HandlerUtils.sendMessage(handler, CASH_APPLY_SUCCESS);
				} else {
					HandlerUtils.sendMessage(handler, CASH_APPLY_FAILED, item.reason);
				}
			}
		}
	};

	/**
	 * Balance-detail reply: success posts the whole bean for the question dialog, while a blank
	 * success field hides progress and shows a notice here.
	 */
	private SimpleObserver<CashBalanceBean> cashBalanceObserver = new SimpleObserver<CashBalanceBean>() {
		@Override
		public void onError(Throwable e) {
			super.onError(e);
			hideProgress();
			isSending = false;
			if (!TextUtils.isEmpty(e.toString()))
				Tools.showNotify(UICash.this, e.toString());
		}

		@Override
		public void onParse(CashBalanceBean item) {
			if (!TextUtils.isEmpty(item.success)) {
				if (item.success.equals("true")) {
					HandlerUtils.sendMessage(handler, GET_BALANCE_DETAIL_SUCCESS, item);
				} else {
					HandlerUtils.sendMessage(handler, GET_BALANCE_DETAIL_FAILED, item.reason);
				}
			} else {
				hideProgress();
				Tools.showNotify(UICash.this, "获取余额详情失败");
			}
		}
	};

	// 费率计算
	private Runnable mTask = new Runnable() {
		@Override
		public void run() {
			getCasshFee(enterAmount);
		}
	};

	@Override
	public int layoutResId() {
		return R.layout.activity_cash;
	}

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
		Tools.setPricePoint(et_cash_money);// 輸入金額的格式
		// Debounce: each change removes the pending mTask, and non-empty text reposts it 500 ms
		// out, so the fee is requested once typing pauses for half a second.
		et_cash_money.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				enterAmount = s.toString();
				if (mTask != null) {
					handler.removeCallbacks(mTask);// 进行相应操作
				}
				// Empty text resets both amounts to 0 without a request, since afterTextChanged
				// posts nothing then.
				if (TextUtils.isEmpty(s.toString())) {
					tv_cash_fee.setText("0");
					tv_actual_amount.setText("0");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(s.toString())) {
					handler.postDelayed(mTask, 500);
				}
			}

			public void handler_money() {
				double totalPrice = Tools.parse(et_cash_money.getText().toString());

				money_num = totalPrice * 0.002;
				if(money_num >= 10){
					money_num= (double)10;
				}
				if(money_num <=2){
					money_num=(double)2;
				}

				BigDecimal fee = new BigDecimal(money_num).setScale(2, BigDecimal.ROUND_HALF_UP);
				tv_cash_fee.setText(fee.toString() + "元");
				tv_actual_amount.setText(fee.toString() + "元");

			}
		});

		main_head_title.setText("自助提现");
		main_head_back.setOnClickListener(this);
		main_head_back.setVisibility(View.VISIBLE);
		cash_next.setOnClickListener(this);
	}

	/**
	 * Stores the trimmed field text as cashAmount but passes the data argument to the request; it
	 * returns early when there is no network, when busy, or for the "noCustomerNo" customer
	 * number.
	 */
	protected void getCasshFee(String data) {
		cashAmount = et_cash_money.getText().toString().trim();
		if (!Tools.isNetAvail(this)) {
			Tools.toastNoNetWork(this);
			return;
		}
		if (isSending) {
			return;
		}

		isSending = true;
		// The notice treats "noCustomerNo" as an empty customer number, and the same check guards
		// every request on this screen.
		if ("noCustomerNo".equals(AppContext.getCustomerNo())) {
			Tools.showNotify(UICash.this, "用户编号为空");
			isSending = false;
			return;
		}

		try {
			CustomerAppModel.getInstance().getCashFee(data, cashFeeObserver);
		} catch (Exception e) {
			A.e("msg center register Jpush exception" + e);
		}
	}

	@Instrumented
	@Override
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
			case R.id.main_head_back:
				finish();
				break;
			case R.id.cash_next:
				// Checks run in order: empty input, then an amount above the available balance,
				// and sendCashData then applies the 1000 to 50000 range; with 3000 available, 5000
				// is refused here and 800 in sendCashData.
				cashAmount = et_cash_money.getText().toString().trim();
				if (TextUtils.isEmpty(cashAmount)) {
					Tools.showNotify(UICash.this, getString(R.string.cash_available_empty));
					return;
				}
				if (Tools.parse(cashAmount) > Tools.parse(cashAvailable)) {
					Tools.showNotify(UICash.this, getString(R.string.cash_available_more));
					return;
				}
				sendCashData(cashAmount);
				break;
			case R.id.cash_amount_question:
				queryCashRule();
				break;
			case R.id.cash_rule_instruction:
				showInstructiondialog();
				break;

		}
	}
	//自助提现信息
	private void sendCashData(String cashAmount) {
		if (!Tools.isNetAvail(UICash.this)) {
			Tools.toastNoNetWork(UICash.this);
			return;
		}

		// Unlike the other requests, a busy flag here shows a notice instead of returning
		// silently.
		if (isSending) {
			hideProgress();
			Tools.showNotify(UICash.this, "正在处理上一次请求");
			return;
		}
		isSending = true;
		if ("noCustomerNo".equals(AppContext.getCustomerNo())) {
			Tools.showNotify(UICash.this, "用户编号为空");
			isSending = false;
			return;
		}
		// Both bounds are inclusive: 1000 and 50000 pass, 999.99 does not; each early return after
		// the flag is set clears it again.
		if (Tools.parse(cashAmount) < 1000 || Tools.parse(cashAmount) > 50000) {
			Tools.showNotify(UICash.this, "提现金额应在1000-50000之间");
			isSending = false;
			return;
		}

		try {
			showProgress();
			CustomerAppModel.getInstance().sendCashData(cashAmount, checkCustomerBeanObserver);

		} catch (Exception e) {
			A.e("msg center register Jpush exception" + e);
		}

	}

	// 余额信息查询
	protected void queryCashRule() {

		if (!Tools.isNetAvail(this)) {
			Tools.toastNoNetWork(this);
			return;
		}
		showProgress();
		if (isSending) {
			return;
		}

		isSending = true;
		if ("noCustomerNo".equals(AppContext.getCustomerNo())) {
			Tools.showNotify(UICash.this, "用户编号为空");
			hideProgress();
			isSending = false;
			return;
		}

		try {
			CustomerAppModel.getInstance().queryCashRule(cashBalanceObserver);

		} catch (Exception e) {
			A.e("msg center register Jpush exception" + e);
		}

	}

	/**
	 * The custom layout is set after show(), because showing an AlertDialog installs its own
	 * content on the window, which would replace a layout set earlier.
	 */
	private void showInstructiondialog() {
		DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		};
		final AlertDialog builder = new AlertDialog.Builder(this).create();
		builder.show();
		builder.getWindow().setContentView(R.layout.cash_instruction_dialog);
		builder.getWindow().findViewById(R.id.instru_cash_sure).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});

	}

	/**
	 * Fills the four balance and limit rows from the balance-detail bean, each with a 元 suffix,
	 * and the confirm button only dismisses the dialog.
	 */
	private void showQuestiondialog(CashBalanceBean mCashBalanceBean) {
		DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		};
		final AlertDialog builder = new AlertDialog.Builder(this).create();
		builder.show();
		builder.getWindow().setContentView(R.layout.cash_question_dialog);

		TextView availableBalance = (TextView) builder.getWindow().findViewById(R.id.tv_available_balance);
		availableBalance.setText(mCashBalanceBean.accountAvailableBalance + "元");

		TextView customerLimitation = (TextView) builder.getWindow().findViewById(R.id.tv_customer_limitation);
		customerLimitation.setText(mCashBalanceBean.merchantProductLimits + "元");

		TextView facilitatorLimitation = (TextView) builder.getWindow().findViewById(R.id.tv_facilitator_limitation);
		facilitatorLimitation.setText(mCashBalanceBean.serviceProviderProductLimits + "元");

		TextView cardLimitation = (TextView) builder.getWindow().findViewById(R.id.tv_card_limitation);
		cardLimitation.setText(mCashBalanceBean.merchantCardSettlementLimit + "元");
		builder.getWindow().findViewById(R.id.cash_sure).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and is then still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		hideProgress();
		super.onDestroy();
	}

	/**
	 * 检查金额
	 */
	private SimpleObserver<CheckCustomerBean> checkBalanceObserver = new SimpleObserver<CheckCustomerBean>() {
		@Override
		public void onError(Throwable e) {
			super.onError(e);
			isSending = false;
			if (!TextUtils.isEmpty(e.toString()))
				Tools.showNotify(UICash.this, e.toString());
		}

		@Override
		public void onParse(CheckCustomerBean item) {
			// A successful check posts the new available balance, which the handler stores in
			// AppContext and shows as the hint.
			if (!TextUtils.isEmpty(item.success)) {
				if (item.success.equals("true")) {
					A.i("重新请求可提现余额------" + item.cashAvailable);
					HandlerUtils.sendMessage(handler, CHECK_BALANCE_SUCCESS, item.cashAvailable);
				} else {
					HandlerUtils.sendMessage(handler, CHECK_BALANCE_FAILED, item.reason);
				}
			}
		}
	};

	/**
	 * Called from onResume and after each successful withdrawal; the request itself runs 500 ms
	 * later from the handler, while isSending is set now, so other requests in that window are
	 * turned away.
	 */
	private void checkBalance() {

		if (!Tools.isNetAvail(this)) {
			Tools.toastNoNetWork(this);
			return;
		}
		showProgress();
		if (isSending) {
			return;
		}

		isSending = true;
		if ("noCustomerNo".equals(AppContext.getCustomerNo())) {
			Tools.showNotify(UICash.this, "用户编号为空");
			hideProgress();
			isSending = false;
			return;
		}

		try {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					CustomerAppModel.getInstance().checkBalance(checkBalanceObserver);
				}
			}, 500);

		} catch (Exception e) {
			A.e("msg center register Jpush exception" + e);
		}

	}

}
