/*
 * Lets a user who has just logged in pick one of several customer accounts, then finishes the
 * login for that account. initViews fills the list from the "list" intent extra. A selection
 * arrives as an EventBus Message with what equal to 1 that carries a LoginBean. onEvent first
 * saves the customer and operator data through loginSuccess, then calls loginMultiple. Its
 * observer stores the key fields and opens UINavi when resultCode is "00", or clears the login
 * status otherwise. The header back button returns to UILogin.
 */
package com.bramelin.mobile.ui.login;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.ng8.mobile.ui.login.UILogin;
import com.ng8.mobile.adptr.login.AdptLoginCustomer;
import com.zenvito.base.BaseActivity;
import com.bramelin.mobile.model.MobilelrModel;
import com.bramelin.mobile.service.DevStatcSrvc;
import com.bramelin.mobile.service.PushloginmessageService;
import com.ng8.mobile.ui.UINavi;
import com.ng8.okhttp.responseBean.LoginBean;
import com.bramelin.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UIChooseCustomer extends BaseActivity {



	@BindView(R.id.rv_customer_list)
	RecyclerView mRvList;

	// 选择完商户后，调登录成功
	private LoginBean mBean;

	private String loginPhoneNumber;
	private AdptLoginCustomer mAdapter;

	@Override
	public int layoutResId() {
		return R.layout.activity_choose_customer;
	}


	@Override
	@SuppressWarnings("unchecked")
	public void initViews() {
		setTitle(R.string.choose_customer);
		mVLine.setVisibility(View.VISIBLE);
		// The raw list from the "list" extra goes straight to the adapter, and its element type is
		// decided there.
		ArrayList arrayList = (ArrayList) getIntent()
				.getSerializableExtra("list");

		// The phone number is kept only so statisticLogin can send it with the login report.
		loginPhoneNumber = getIntent().getStringExtra("loginphonenumber");
		mAdapter = new AdptLoginCustomer();
		mRvList.setLayoutManager(new LinearLayoutManager(mRvList.getContext()));
		mRvList.setAdapter(mAdapter);
		mAdapter.setCustomerList(arrayList);
	}

	@Override
	protected void registerEventBus() {
		EventBus.getDefault().register(this);
	}

	@Override
	protected void unregisterEventBus() {
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Runs on the main thread, because it changes the UI and starts activities and services.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(Message msg) {
		if (msg.what == 1) { // 选择完商户
			mBean = (LoginBean) msg.obj;
			// Local login data is saved and the login status is set to true before the network
			// call. A failed loginMultiple response then sets the status back to false.
			loginSuccess(mBean);
			new MobilelrModel().loginMultiple(mBean, mLoginMultipleObserver);
		}
	}

	private SimpleObserver<LoginBean> mLoginMultipleObserver = new SimpleObserver<LoginBean>() {

		@Override
		public void onParse(LoginBean value) {
			// Any resultCode other than "00" is treated as a failure. The activity stays open and
			// no keys are stored.
			if (!"00".equals(value.resultCode)) { //登录失败
				AppContext.setLoginStatus(getBaseContext(), false);
				return;
			}
			AppContext.setPhoneList(AppContext.getUserName());
			AppContext.setLoginKey(getBaseContext(), value.lk);
			AppContext.setLtLoginKey(getBaseContext(), value.lk);
			AppContext.setMacKey(getBaseContext(), value.mk);
			AppContext.setPKey(getBaseContext(), value.pk); //秘钥信息

			startActivity(new Intent(getBaseContext(), UINavi.class));
			finish();
		}
	};

	@Override
	@OnClick({R.id.tv_header_left_btn})
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_header_left_btn) {
			startActivity(new Intent(getBaseContext(), UILogin.class));
			finish();
		}
	}

	private void loginSuccess(LoginBean loginBean) {
		AppContext.setCustomerNo(this, loginBean.cn);
		AppContext.setCustomerName(this, loginBean.customerName);
		AppContext.setCustomerType(this, loginBean.ct);
		AppContext.setMCC(getBaseContext(), loginBean.mcc);
		AppContext.setOperatorType(this, loginBean.ot);
		AppContext.setLoginStatus(this, true);
		String oc2 = loginBean.oc;
		// If the stored operator code is empty or differs from the one in the bean, resetOC clears
		// the saved init state and devices. The same code keeps them.
		if (!TextUtils.isEmpty(AppContext.getOperatorCode())) {
			if (!AppContext.getOperatorCode().equals(oc2)) {
				// 操作员改变,重置数据
				resetOC(oc2);
			}
		} else {
			// 初始化
			resetOC(oc2);
		}

		String shno = loginBean.shno;
		// A null or empty store code is stored as "".
		shno = TextUtils.isEmpty(shno) ? "" : shno;
		AppContext.setStoreCode(getBaseContext(), shno);

		statisticLogin("", "SUCCESS");
		// The services start only when the customer number is not empty.
		if (!TextUtils.isEmpty(loginBean.cn)) { //登录成功，如果商户编号不为空，则启动服务
			startService(new Intent(this, DevStatcSrvc.class));
			startService(new Intent(this, DevStatcSrvc.class));

		}
		AppContext.setIsNewPerson(getBaseContext(), loginBean.isPerson);
	}

	//统计登陆或注册行为
	private void statisticLogin(String failurecase, String loginflag) {

		Intent intent = new Intent(UIChooseCustomer.this,
				PushloginmessageService.class);
		intent.putExtra("loginphonenumber", loginPhoneNumber);
		intent.putExtra("failurecase", failurecase);
		intent.putExtra("loginflag", loginflag);
		startService(intent);
	}

	/**
	 * Clears the init and args-update flags and deletes all saved devices before recording the new
	 * operator code, so data from the previous operator is not reused.
	 */
	private void resetOC(String oc2) {
		AppContext.setInitSuccess(this, false);
		AppContext.setUpdateArgsSucc(this, false);
		AppContext.setOperatorCode(this, oc2);
		AppContext.delAllDev(this);
	}
}
