/*
 * Lets the user edit a saved credit card's holder name, ID-number suffix, billing day and
 * repayment day, then sends the change to the gateway. initViews reads the card from the
 * "bankItem" intent extra, fills the form and registers the VerifyFrame; onClick either opens the
 * shared day picker for the bill or repayment field, or sends the form. A successful reply returns
 * the updated card to the caller as the "bankItem" result. Both day fields share one popup, and
 * mTvTarget records which field the picker writes to.
 */
package com.ng8.mobile.ui.uicreditcard;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.verify.Verify;
import com.zenvito.verify.VerifyFrame;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.ActivityStack;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.client.bean.extra.IdTextItem;
import com.ng8.mobile.model.ApiRepository;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.ui.login.UILogin;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.widget.ScrollerObjectPicker;
import com.ng8.mobile.widget.SingleSpinner;
import com.ng8.okhttp.responseBean.CreditCardListInfo;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UIModifyCreditCard extends BaseActivity implements VerifyFrame.OnAllowSubmitListener, VerifyFrame.OnErrorListener {
	@Verify
	@BindView(R.id.tv_card_no)
	TextView mTvCardNo;
	@BindView(R.id.v_line)
	View mVLine1;
	@Verify
	@BindView(R.id.et_person_name)
	EditText mEtPersonName;
	@BindView(R.id.tv_person_name_label)
	TextView mTvNameLabel;
	@Verify
	@BindView(R.id.et_card_idcard)
	EditText mEtIdCard;
	@Verify
	@BindView(R.id.tv_card_bill)
	TextView mTvBill;
	@Verify
	@BindView(R.id.tv_card_bank)
	TextView mTvBank;
	@Verify
	@BindView(R.id.tv_card_repayment)
	TextView mTvRepayment;
	@BindView(R.id.btn_next)
	Button mBtnNext;
	@BindView(R.id.tv_card_idcard)
	TextView mTvIdCardLabel;
	private ScrollerObjectPicker mSinglePicker;
	private PopupWindow mSingleWindow;
	private TextView mTvPopTitle;
	private ApiRepository mMes;
	private VerifyFrame mVerifyFrame;
	/**
	 * The card being edited. Submitting writes the form values into this object before the request
	 * is sent, and a successful reply hands it back as the activity result.
	 */
	private CreditCardListInfo.CardInfoBean mCardBean;
	/**
	 * 修改信用卡请求回调
	 */
	private GatewayEncryptionSimpleObserver<JSONEntity> mBindObserver = new GatewayEncryptionSimpleObserver<JSONEntity>() {
		// Every parsed reply goes to handleBindResult, which also hides the loading dialog.
		@Override
		public void onParse(JSONEntity jsonEntity) {
			handleBindResult(jsonEntity);
		}
		@Override
		public void onError(Throwable e) {
			super.onError(e);
			CommonUtils.showNotify(getApplicationContext(), getString(R.string.network_request_error));
		}

		/**
		 * 处理修改信用卡请求结果
		 */
		public void handleBindResult(JSONEntity jsonEntity) {
			CommonUtils.hideLoadingDialog();
			// "0000" means success; "E0" and "23" send the user to login; any other code shows the
			// server message.
			if ("0000".equals(jsonEntity.getCode())) {
				// 修改成功
				CommonUtils.showNotify(getApplicationContext(), getString(R.string.credit_card_update_success));
				Intent localIntent = new Intent();
				localIntent.putExtra("bankItem", mCardBean);
				setResult(RESULT_OK, localIntent);
				finish();
			} else
				//跳转登录
				if ("E0".equals(jsonEntity.getCode()) || "23".equals(jsonEntity.getCode())) {
					// Clears stored app data and closes every activity in the stack, so login
					// starts from an empty state.
					AppPreferences.clearAllData(getApplicationContext());
					Intent localIntent = new Intent(getApplicationContext(), UILogin.class);
					startActivity(localIntent);
					ActivityStack.getInstance().finishAllActivities();
				} else {
					CommonUtils.showNotify(getApplicationContext(), jsonEntity.getMsg());
				}
		}
	};

	@Override
	public void initViews() {
		initPopWindow();
		setTitle(R.string.credit_card_modify_title);
		CommonUtils.reportStatus((Context) UIModifyCreditCard.this,"load_my_credit_card_edit");
		mVLine.setVisibility(View.VISIBLE);
		mMes = ApiRepository.getInstance();
		// Without this extra the form stays empty. Submitting also reads mCardBean, so the card
		// must be passed in.
		mCardBean = (CreditCardListInfo.CardInfoBean) getIntent().getSerializableExtra("bankItem");
		if (null != mCardBean) {
			// The ID field is shown only when the suffix is non-null, not the literal text "null",
			// and not empty. Otherwise the field is disabled and hidden, and its label is
			// collapsed to zero height.
			if (mCardBean.idNoSuffixSix != null && !"null".equals(mCardBean.idNoSuffixSix) && !"".equals(mCardBean.idNoSuffixSix)) {
				mEtIdCard.setText(mCardBean.idNoSuffixSix);
			} else {
				mEtIdCard.setEnabled(false);
				mVLine1.setVisibility(View.GONE);
				mEtIdCard.setVisibility(View.GONE);
				ViewGroup.LayoutParams lp = mTvIdCardLabel.getLayoutParams();
				lp.height = 0;
				mTvIdCardLabel.setLayoutParams(lp);
			}
			mTvBank.setText(mCardBean.bankName);
			mTvBill.setText(mCardBean.billDate);
			mTvCardNo.setText(mCardBean.bankCardNo);
			// A known holder name is shown locked. A missing one leaves the field editable and
			// uses dark text so it reads as an input.
			if(mCardBean.holderName!=null){
				mEtPersonName.setText(mCardBean.holderName);
				mEtPersonName.setEnabled(false);
			} else {
				mEtPersonName.setEnabled(true);
				mTvNameLabel.setTextColor(getResources().getColor(R.color._333333));
				mEtPersonName.setTextColor(getResources().getColor(R.color._333333));
			}
			mTvRepayment.setText(mCardBean.paymentDueDate);
		}
		/**
		 * 输入框校验
		 */
		mVerifyFrame = new VerifyFrame();
		// After registration, the frame reports through onAllowSubmit whether the next button
		// should be enabled.
		mVerifyFrame.register(this);
		mVerifyFrame.setOnAllowSubmitListener(this);
		mVerifyFrame.setOnErrorListener(this);
	}

	@Override
	@OnClick({R.id.btn_next, R.id.tv_card_bill, R.id.tv_card_bill_label, R.id.tv_card_repayment, R.id.tv_card_repayment_label})
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.tv_card_bill:
			case R.id.tv_card_bill_label:
				//账单
				mTvTarget = mTvBill;
				// Both day fields open the same popup. mTvTarget tells the finish handler which
				// field to fill.
				mSingleWindow.showAsDropDown(mVLine);
				mTvPopTitle.setText(R.string.credit_card_choice_bill);
				break;
			case R.id.tv_card_repayment:
			case R.id.tv_card_repayment_label:
				//还款
				mTvTarget = mTvRepayment;
				mSingleWindow.showAsDropDown(mVLine);
				mTvPopTitle.setText(R.string.credit_card_choice_repayment);
				break;
			// Shows the picked item's text (for example "05") and stores its id ("5") as the view
			// tag. It then falls through so the popup is dismissed.
			case R.id.tv_single_choose_finish:
				int selectedPosition = mSinglePicker.getSelected();
				IdTextItem idTextItem = mDateArray.get(selectedPosition);
				mTvTarget.setText(idTextItem.getText());
				mTvTarget.setTag(idTextItem.getId());
			case R.id.tv_single_choose_cancel:
				mSingleWindow.dismiss();
				break;
			case R.id.btn_next:
				if (mVerifyFrame.verify()) {
					/**
					 * 提交
					 */
					Map<String, String> parms = new HashMap<>();
					parms.put("bankCode", mCardBean.bankCode);
					parms.put("bankName", mCardBean.bankName);
					parms.put("bankCardNo", mCardBean.bankCardNo);
					// Values are taken from the displayed text with spaces removed, so the bill
					// day is sent as the padded text (e.g. "05"), not the tag id.
					mCardBean.holderName = CommonUtils.getTextNoSpaces((TextView) mEtPersonName);
					mCardBean.billDate = CommonUtils.getTextNoSpaces(mTvBill);
					mCardBean.paymentDueDate = CommonUtils.getTextNoSpaces(mTvRepayment);
					mCardBean.idNoSuffixSix = CommonUtils.getTextNoSpaces((TextView) mEtIdCard);
					parms.put("holderName", mCardBean.holderName);
					parms.put("billDate", mCardBean.billDate);
					parms.put("operateType", "UPDATE");
					parms.put("paymentDueDate", mCardBean.paymentDueDate);
					// The ID suffix is sent only when the card reports hasIdentityCard "Y". It is
					// still copied into mCardBean in every case.
					if("Y".equals(mCardBean.hasIdentityCard)){
						parms.put("idNoSuffixSix", mCardBean.idNoSuffixSix);
					}
					addSubscription(GatewayService.getInstance().bindCard(parms, mBindObserver));
				}
				break;
			default:
				break;
		}
	}

	@Override
	public int layoutResId() {
		return R.layout.activity_modify_credit_card;
	}

	/**
	 * Day options 1 to 28, which back the picker. The index that getSelected returns points into
	 * this list.
	 */
	List<IdTextItem> mDateArray = new ArrayList<>();
	private TextView mTvTarget;

	/**
	 * 初始化popWindow
	 */
	private void initPopWindow() {
		// Builds the full-screen day picker once. Its finish and cancel buttons route back to this
		// activity's onClick.
		View rootView = LayoutInflater.from(UIModifyCreditCard.this).inflate(R.layout.dialog_single_choose, null);
		SingleSpinner datePickerView = (SingleSpinner) rootView.findViewById(R.id.dp_date_picker);
		mSingleWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
		mSingleWindow.setOutsideTouchable(true);
		rootView.findViewById(R.id.tv_single_choose_finish).setOnClickListener(this);
		rootView.findViewById(R.id.tv_single_choose_cancel).setOnClickListener(this);
		mTvPopTitle = (TextView) rootView.findViewById(R.id.tv_single_choose_title);
		mSinglePicker = datePickerView.getChooser();
		// Builds one item per day. Days below 10 get a leading zero in the text only, so i=7 gives
		// text "07" and id "7", while i=15 gives "15" for both.
		for (int i = 1; i <= 28; i++) {
			if (i < 10) {
				mDateArray.add(new DateItem("0" + i, "" + i));
			} else {
				mDateArray.add(new DateItem("" + i, "" + i));
			}
		}
		mSinglePicker.setData(mDateArray);
		// The picker starts on the first entry, day "01".
		mSinglePicker.setDefault(0);
	}

	@Override
	public void destroy() {
		// Dismisses the popup if it is still open, so its window is not left attached when the
		// activity is destroyed.
		if (mSingleWindow.isShowing()) {
			mSingleWindow.dismiss();
		}
	}

	@Override
	public void onAllowSubmit(boolean allow) {
		mBtnNext.setEnabled(allow);
	}

	@Override
	public void onError(View view, int errorCode) {
	}

	/**
	 * A picker entry whose display text and id are kept in its own fields. Day entries differ only
	 * in the zero-padded text.
	 */
	class DateItem extends IdTextItem {
		private String text;
		private String id;

		DateItem(String texts, String ids) {
			text = texts;
			id = ids;
		}

		@Override
		public String getText() {
			return text;
		}

		@Override
		public void setText(String text) {
			this.text = text;
		}

		@Override
		public String getId() {
			return id;
		}

		@Override
		public void setId(String id) {
			this.id = id;
		}
	}
}
