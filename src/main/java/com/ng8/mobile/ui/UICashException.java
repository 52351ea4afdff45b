/*
 * Shows why the user cannot withdraw cash. It displays the reason stored in AppPreferences, or a
 * fixed failure text when that is empty; the header back button and the Back key both close the
 * screen.
 */
package com.ng8.mobile.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.base.BasicActivity;

public class UICashException extends BasicActivity implements OnClickListener {

	private TextView main_head_title,tv_cash_exception;
	private TextView consume_state;
	private LinearLayout ly_next;
	private ImageView main_head_back;
	private String reason;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, which is why the layout is set
		// only after it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_cash_exception);
		initView();
	}
	
	
	
	private void initView() {
		main_head_title = (TextView) findViewById(R.id.main_head_title);
		main_head_back = (ImageView) findViewById(R.id.main_head_back);
		tv_cash_exception = (TextView) findViewById(R.id.tv_cash_exception);
		main_head_back.setVisibility(View.VISIBLE);
		main_head_title.setText("自助提现");
		// The reason is read once at creation, so a value stored later appears only when the
		// screen is opened again.
		if (!TextUtils.isEmpty(AppPreferences.getCannotCashReason())) {
			tv_cash_exception.setText(AppPreferences.getCannotCashReason());
		}else{
			tv_cash_exception.setText("查询不可提现原因失败");
		}
		
		main_head_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_head_back:
			this.finish();
			break;
		}
	}
	
	 @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
