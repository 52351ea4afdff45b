/*
 * Runs the second step of password recovery. It reads the phone number and customer list from the
 * intent and decides which fields the user must fill. It enables the next button only when exactly
 * those fields are non-empty, then checks their content and submits the new password through
 * CustomerAppModel. Each field's text watcher sets or clears one bit in checkState, while
 * validateState holds the bits required for the current customer type. A customer picked from the
 * list arrives as an EventBus Message that recomputes the required bits, and the server reply goes
 * to observer, which closes the screen on success.
 */
package com.bramelin.mobile.ui.login;

import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zenvito.verify.VerifyTools;
import com.zenvito.widget.DropdownView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;
import com.ng8.mobile.adptr.login.AdptCustomerInfo;
import com.zenvito.base.BaseActivity;
import com.bramelin.mobile.model.CustomerAppModel;
import com.bramelin.mobile.utils.Tools;
import com.ng8.okhttp.responseBean.CustomBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.bramelin.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UIForgotPwd2 extends BaseActivity {

	@BindView(R.id.rv_customer_list) RecyclerView mRvList;
	@BindView(R.id.dv_view) DropdownView mDvState;
	@BindView(R.id.rl_part1) View mRlPart1;
	@BindView(R.id.rl_part2) View mRlPart2;
	@BindView(R.id.tv_choose_custom) TextView mTvName;
	@BindView(R.id.et_forgot_id) EditText mEtIdNo;
	@BindView(R.id.et_forgot_card) EditText mEtCard;
	@BindView(R.id.et_forgot_new_pwd) EditText mEtNewPwd;
	@BindView(R.id.et_forgot_repwd) EditText mEtRePwd;
	@BindView(R.id.tv_next) View mTvNext;

	private AdptCustomerInfo mAdapter;
	/**
	 * True when the chosen customer's isPerson is "N"; such customers must also fill the name, ID
	 * and card fields, and mRlPart2 is shown for them.
	 */
	private boolean isBigPos;
	private boolean isSingleCustom;
	private String customerNo;
	private String phone;
	/**
	 * Bit set of non-empty fields: 1 customer name, 2 ID number, 4 settlement card, 8 new
	 * password, 0x10 repeated password.
	 */
	private int checkState;
	/**
	 * Bits that checkState must equal exactly for the next button to be enabled; recomputed by
	 * validateState().
	 */
	private int validateState;
	/**
	 * Sent to the server with the new password; the field is written only by validateState().
	 */
	private String isPerson;

	@Override
	protected void registerEventBus() {
		EventBus.getDefault().register(this);
	}

	@Override
	protected void unregisterEventBus() {
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void initViews() {
		mVLine.setVisibility(View.VISIBLE);
		setTitle(R.string.login_find_pwd);
		phone = getIntent().getStringExtra("phone");
		// With a null or empty list no branch runs, so validateState stays 0 and isPerson stays
		// null.
		ArrayList<CustomBean> customBeans = (ArrayList<CustomBean>) getIntent().getSerializableExtra("bean");
		if (customBeans != null && !customBeans.isEmpty()) {

			if (customBeans.size() == 1) {
				// 默认选择此种
				isSingleCustom = true;
				CustomBean customBean = customBeans.get(0);
				customerNo = customBean.getCustomerNo();
				// This local shadows the field; it only decides isBigPos, and the field itself is
				// filled later by validateState().
				String isPerson = customBean.getIsPerson();
				// 如果是大pos, 展示各种内容
				if ("N".equals(isPerson)) {
					isBigPos = true;
					mRlPart1.setVisibility(View.VISIBLE);
					mRlPart2.setVisibility(View.VISIBLE);
					// Setting the name fires onCustomerName, which records bit 1 in checkState.
					mTvName.setText(customBean.getFullName());
					validateState = 0x1F;
				}
			} else {
				isSingleCustom = false;
				mRlPart1.setVisibility(View.VISIBLE);
				mDvState.setVisibility(View.VISIBLE);
				mAdapter = new AdptCustomerInfo();
				mRvList.setLayoutManager(new LinearLayoutManager(mRvList.getContext()));
				mRvList.setAdapter(mAdapter);
				mAdapter.setCustomerList(customBeans);
			}

			validateState();
		}

		mDvState.setOnCheckedChangedListener(new DropdownView.OnCheckedChangedListener() {
			@Override
			public void onCheckedChanged(boolean b) {
				// A checked dropdown hides the customer list; an unchecked one shows it.
				mRvList.setVisibility(b ? View.GONE : View.VISIBLE);
			}
		});
	}

	/**
	 * Derives the required bits from isBigPos and isSingleCustom: 0x18 (both passwords) for a
	 * single personal customer, 0x19 (name plus both passwords) for a personal customer picked
	 * from a list, 0x1F (all five fields) for a customer whose isPerson is "N".
	 */
	private void validateState() {
		if (!isBigPos) {
			isPerson = "Y";
			if (isSingleCustom) {
				validateState = 0x18;
			} else {
				validateState = 0x19;
			}
		} else {
			isPerson = "N";
			validateState = 0x1F;
		}
	}

	@OnTextChanged(value = R.id.tv_choose_custom, callback = OnTextChanged.Callback.TEXT_CHANGED)
	public void onCustomerName(CharSequence s, int start, int before, int count) {
		valid(TextUtils.isEmpty(s), 1);
	}

	@OnTextChanged(value = R.id.et_forgot_id, callback = OnTextChanged.Callback.TEXT_CHANGED)
	public void onIDCard(CharSequence s, int start, int before, int count) {
		valid(TextUtils.isEmpty(s), 2);
	}

	@OnTextChanged(value = R.id.et_forgot_card, callback = OnTextChanged.Callback.TEXT_CHANGED)
	public void onSettleCard(CharSequence s, int start, int before, int count) {
		valid(TextUtils.isEmpty(s), 4);
	}


	@OnTextChanged(value = R.id.et_forgot_new_pwd, callback = OnTextChanged.Callback.TEXT_CHANGED)
	public void onNewPwd(CharSequence s, int start, int before, int count) {
		valid(TextUtils.isEmpty(s), 8);
	}


	@OnTextChanged(value = R.id.et_forgot_repwd, callback = OnTextChanged.Callback.TEXT_CHANGED)
	public void onRePwd(CharSequence s, int start, int before, int count) {
		valid(TextUtils.isEmpty(s), 0x10);
	}



	/**
	 * A non-empty field ORs its bit in; an empty one XORs it, which clears a bit that was set.
	 * Example: single personal customer with validateState 0x18; typing a new password gives 8,
	 * typing the repeat gives 0x18 and enables next.
	 */
	private void valid(boolean e, int current) {
		checkState = e ? (checkState ^ current) :  checkState | current;
		mTvNext.setEnabled(checkState == validateState);
	}

	@OnClick({R.id.tv_next, R.id.tv_choose_custom})@Override @Instrumented public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// Called after the instrumentation hook so the base class still sees every click.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.tv_next:
				if (!validate()) {
					return;
				}

				CustomerAppModel.getInstance().setPasswordNew(phone,
						Tools.s(mEtNewPwd), Tools.s(mEtRePwd), customerNo, Tools.s(mEtIdNo), Tools.s(mEtCard), isPerson, observer);
				break;
			case R.id.tv_choose_custom:
				mDvState.slideToggle();
				break;
			default:
				break;
		}
	}

	/**
	 * Name and ID are checked only when Tools.bitContains reports their bit in checkState, so
	 * fields that were never filled are skipped. The password rule and the equality of both
	 * entries are always checked. Checking stops at the first failure and shows its notice.
	 */
	private boolean validate() {
		String pwd = Tools.s(mEtNewPwd);
		boolean bitContains = Tools.bitContains(checkState, 1);
		if (bitContains && TextUtils.isEmpty(Tools.s(mTvName))) {
			Tools.showNotify(getBaseContext(), getString(R.string.find_pwd_choose_custom));
			return false;
		}

		if (Tools.bitContains(checkState, 2) && !VerifyTools.isIDCard(Tools.s(mEtIdNo))) {
			Tools.showNotify(getBaseContext(), getString(R.string.regist_id_card_rules));
			return false;
		}

		if (!VerifyTools.isRealPwd(pwd)) {
			Tools.showNotify(getBaseContext(), getString(R.string.password_rule));
			return false;
		}

		if (!pwd.equals(Tools.s(mEtRePwd))) {
			Tools.showNotify(getBaseContext(), getString(R.string.chg_not_equal_pwd_hint));
			return false;
		}


		return true;
	}

	private void clearForm() {
		mTvName.setText("");
		mEtCard.setText("");
		mEtIdNo.setText("");
		mEtNewPwd.setText("");
		mEtRePwd.setText("");
	}

	/**
	 * Receives the server reply: return code "0000" shows success and closes the screen; any other
	 * code shows the server's message and leaves the form as it is.
	 */
	private SimpleObserver<JSONEntity> observer = new SimpleObserver<JSONEntity>() {
		@Override
		public void onParse(JSONEntity json) {
			if ("0000".equals(json.getReturnCode())) {
				Tools.showNotify(getBaseContext(), getString(R.string.chg_success));
				finish();
			} else {
				Tools.showNotify(getBaseContext(), json.getReturnMsg());

			}
		}
	};

	/**
	 * Handles a customer picked from the list, carried as a Message with what 1 and a CustomBean
	 * in obj; other what values are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(Message message) {
		if (message.what == 1) {
			CustomBean bean = (CustomBean) message.obj;
			customerNo = bean.getCustomerNo();
			mTvName.setText(bean.getFullName());
			isSingleCustom = false;
			if ("Y".equals(bean.getIsPerson())) {
				isBigPos = false;
				mRlPart2.setVisibility(View.GONE);
				mEtIdNo.setText("");
				mEtCard.setText("");
				// Forces the ID and card bits off because those fields are hidden for a personal
				// customer, whatever their watchers recorded.
				checkState &= ~0x06;
			} else {
				isBigPos = true;
				mRlPart2.setVisibility(View.VISIBLE);
			}

			mRvList.setVisibility(View.GONE);
			mDvState.reset();
			// Required bits are recomputed after isBigPos changes. The button state is then
			// refreshed directly, since no text change may follow to do it.
			validateState();
			mTvNext.setEnabled(checkState == validateState);
		}
	}

	@Override
	public int layoutResId() {
		return R.layout.activity_forgot_pwd2;
	}
}
