/*
 * Collects a card number and a phone number, checks them locally, then runs a two-step bind
 * through BindCardPresenter. After a delay it checks whether the card is already bound, and only
 * if it is not does it send the bind request with device data. A result carrying HTML moves on to
 * UIUnionPayWebView, and each failure closes the loading dialog and shows a message. The dialog's
 * progress ring runs on a background loop that shares animating and current with hideWaitDialog
 * and destroy.
 */
package com.ng8.mobile.ui.scavengingpayment.webviewactivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.utils.Tools;
import com.zenvito.widget.ExpandableEditText;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.ui.scavengingpayment.mypaycode.DeviceUtils;
import com.ng8.mobile.ui.scavengingpayment.unionpayqrcode.UnionPayBindResult;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.keyboard.KeyboardTouchListener;
import com.ng8.mobile.utils.keyboard.KeyboardUtil;
import com.ng8.mobile.widget.CircleProgressBar;
import com.ng8.mobile.widget.DialogLoadingUnionPay;
import com.ng8.okhttp.responseBean.JSONEntity;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UIAddBankCard extends BaseActivity<BindCardPresenter> implements TextWatcher, BindCardView {
	@BindView(R.id.root_view)
	LinearLayout mLlRoot;

	@BindView(R.id.sv_add_bank_card)
	ScrollView scrollView;

	@BindView(R.id.et_card_no)
	ExpandableEditText mEtCardNo;

	@BindView(R.id.et_phone_no)
	ExpandableEditText mEtPhoneNo;

	@BindView(R.id.tv_confirm)
	TextView mTvConfirm;
	private KeyboardUtil keyboardUtil;
	private String from;
	private DialogLoadingUnionPay loadingDialog;
	private CircleProgressBar mCircleProgressBar;
	private int current;
	/**
	 * Volatile because the main thread clears it while the progress loop reads it on another
	 * thread.
	 */
	private volatile boolean animating;

	@Override
	public void initViews() {
		setTitle(R.string.uinon_pay_bind_card_title);
		from = getIntent().getStringExtra("from");
		mEtCardNo.addTextChangedListener(this);
		mEtPhoneNo.addTextChangedListener(this);
		mPresenter = new BindCardPresenter();
		mPresenter.attachView((BindCardView) this);

		// The 24-character cap counts spaces too, while the later checks use the text with spaces
		// stripped.
		mEtCardNo.setFilters(new InputFilter[] {new InputFilter.LengthFilter(24)});

		loadingDialog = new DialogLoadingUnionPay(this, "TWO");
		initMoveKeyBoard();
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initMoveKeyBoard() {
		keyboardUtil = new KeyboardUtil(this, mLlRoot, scrollView);

		keyboardUtil.setOtherEditTexts(new EditText[] {mEtPhoneNo});
		int offset = 1;
		mEtCardNo.setOnTouchListener(new KeyboardTouchListener(keyboardUtil, offset, -1));
	}

	@OnClick({R.id.tv_confirm})
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.tv_confirm:
				// On a valid form the keyboard is hidden and the dialog shown. Then, 1.5 seconds
				// later and back on the main thread, the presenter is asked whether the card is
				// already bound.
				if (check()) {
					hideKeyboard();
					showWaitDialog();
					Observable.timer(1500L, TimeUnit.MILLISECONDS)
							.subscribeOn(Schedulers.io())
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(aLong -> mPresenter.checkCardBound(CommonUtils.getTextNoSpaces(mEtCardNo)));
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Clearing animating ends the progress loop, and zeroing current makes the next show start the
	 * ring from the beginning.
	 */
	public void hideWaitDialog() {
		if (loadingDialog != null) {
			loadingDialog.closeDialog();
			animating = false;
			current = 0;
		}
	}

	private void showWaitDialog() {
		loadingDialog.buildDialog();
		mCircleProgressBar = loadingDialog.mCircleProgressBar;
		// The text is set, the dialog shown and the loop started only while the dialog is not yet
		// showing, so a repeat call starts no second loop.
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.mWaitcontent.setText("即将为您跳转至银联开通快捷支付");
			loadingDialog.showDialog();
			// animates the progress circle in a loop on a background thread
			animating = true;
			AppPreferences.ioExecutor.execute(() -> {
				// current runs from 1 to 99 and wraps back to 1, one step every 50 ms, so a lap
				// takes about 5 s. The <= 100 bound never ends the loop; only clearing animating
				// does.
				while (animating && current <= 100) {
					if (current == 99) {
						current = 0;
					}
					current++;
					mCircleProgressBar.setProgress(current);
					delay();
				}
			});

		}
	}

	/**
	 * The card is checked first, then the phone. The space-free phone must be 11 characters
	 * starting with 1, so "10000000000" passes and "1000000000" fails on length. The first rule
	 * that fails shows its notice and returns false.
	 */
	private boolean check() {
		if (!CommonUtils.hasValidCheckDigit(CommonUtils.getTextNoSpaces(mEtCardNo))) {
			Tools.showNotify(this, getString(R.string.credit_card_error));
			return false;
		}

		if (CommonUtils.getTextNoSpaces(mEtPhoneNo).length() == 11 && CommonUtils.getTextNoSpaces(mEtPhoneNo).startsWith("1")) {
			return true;
		}

		Tools.showNotify(this, getString(R.string.fu_new_phone_err_tips));
		return false;
	}

	char kongge = ' ';
	int beforeTextLength = 0, onTextLength = 0;
	boolean isChanged = false;
	int location = 0;
	private char[] tempChar;
	private StringBuffer buffer = new StringBuffer();
	int konggeNumberB = 0;
	private StringBuilder str;
	private String mBefore;
	private CharSequence beforeChar;
	private int mCursor;

	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
	}

	/**
	 * Both fields register this activity as their watcher, so any edit to either one re-evaluates
	 * the confirm button.
	 */
	@Override
	public void afterTextChanged(Editable editable) {
		checkButton();
	}

	/**
	 * An enabled button only means that neither field is empty after getTextNoSpaces; formats are
	 * checked on click by check().
	 */
	private void checkButton() {
		if (TextUtils.isEmpty(CommonUtils.getTextNoSpaces(mEtPhoneNo)) || TextUtils.isEmpty(CommonUtils.getTextNoSpaces(mEtCardNo))) {
			mTvConfirm.setEnabled(false);
		} else {
			mTvConfirm.setEnabled(true);
		}
	}

	@Override
	public int layoutResId() {
		return R.layout.activity_union_pay_add_cardno;
	}

	/**
	 * Empty htmlData ends with the server error notice. Otherwise the page, the order code and the
	 * original from value go to UIUnionPayWebView, and this screen closes.
	 */
	@Override
	public void bindCard(JSONEntity<UnionPayBindResult> result) {
		String htmlData = result.getObject().htmlData;
		if (!TextUtils.isEmpty(htmlData)) {
			hideWaitDialog();
			Intent intent = new Intent(this, UIUnionPayWebView.class);
			intent.putExtra("urldata", htmlData);
			intent.putExtra("orderCode", result.getObject().orderCode);
			intent.putExtra("from", from);
			startActivity(intent);
			UIAddBankCard.this.finish();
		} else {
			hideWaitDialog();
			Tools.showNotify(this, getString(R.string.error_final_server));
		}


	}

	@Override
	public void bindCardFailed(String message) {
		hideWaitDialog();
		showMsg(message);
	}

	/**
	 * An already bound card ends the flow with a hint. Otherwise the bind request goes out with
	 * the phone, card, device id, screen type and local IP, and the dialog stays open until
	 * bindCard or bindCardFailed closes it.
	 */
	@Override
	public void checkIsBind(boolean isBind) {
		if (isBind) {
			hideWaitDialog();
			showMsg(getString(R.string.uinon_pay_card_had_bind_hint));
		} else {
			mPresenter.submitBindCard(CommonUtils.getTextNoSpaces(mEtPhoneNo), CommonUtils.getTextNoSpaces(mEtCardNo),
					DeviceUtils.getUniqueId(), DeviceUtils.getScreenType(this), DeviceUtils.getLocalIpAddress());
		}
	}

	@Override
	public void checkBindFailed(String message) {
		hideWaitDialog();
		showMsg(message);
	}

	protected void delay() {
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clearing animating lets the progress loop stop within one 50 ms step.
	 */
	@Override
	public void destroy() {
		animating = false;
		hideKeyboard();
	}

	private void hideKeyboard() {
		if (keyboardUtil != null && keyboardUtil.isShow) {
			keyboardUtil.hideKeyboardLayout();
		}
	}

	/**
	 * Back while the custom keyboard is showing only hides the keyboard and skips the default Back
	 * handling. Held-key repeats and all other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && this.keyboardUtil != null &&
			this.keyboardUtil.isShow) {
			this.keyboardUtil.hideKeyboardLayout();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
