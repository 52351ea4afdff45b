/*
 * Shows a bank card image and a recognised card number so the user can check and correct it, then
 * returns the corrected number to the caller. onCreate calls initViews, which reads the "pic" ARGB
 * array and the "cardno" string from the launching intent. When both are present, it draws the
 * image and passes the space-separated groups of the number to HiddenView, which fills and styles
 * up to five edit fields. Pressing confirm joins the five fields in order, stores the result as
 * the "cardNo" extra and finishes with RESULT_OK; the header back button finishes with no result.
 */
package com.bramelin.mobile.ui.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;
import com.ng8.mobile.base.BasicActivity;
import com.bramelin.mobile.utils.Tools;
import com.zenvito.widget.AddSpaceTextWatcher;

public class CompareBankCardInfo extends BasicActivity implements View.OnClickListener{

	private TextView mTvComfirmHint;
	private ImageView mIvShowBankCard;

	private EditText num1_show;
	private EditText num2_show;
	private EditText num3_show;
	private EditText num4_show;
	private EditText num5_show;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compare_info);
		initViews();
	}

	public void initViews() {
		((TextView) findViewById(R.id.tv_header_title)).setText(getString(R.string.comfirm_cardno));
		findViewById(R.id.tv_header_left_btn).setOnClickListener(this);
		findViewById(R.id.tv_compare_confirm).setOnClickListener(this);

		mTvComfirmHint = (TextView) findViewById(R.id.tv_compare_hint);
		mIvShowBankCard = (ImageView) findViewById(R.id.iv_compare_show_bankcard);

		// Both extras must be present: with a null array or an empty number, the image and hint
		// keep their layout defaults and the fields stay empty.
		int[] argb = getIntent().getIntArrayExtra("pic");
		String cardno =getIntent().getStringExtra("cardno");
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		num1_show = (EditText) findViewById(R.id.num1_show);
		num1_show.addTextChangedListener(new AddSpaceTextWatcher(num1_show));
		num2_show = (EditText) findViewById(R.id.num2_show);
		num3_show = (EditText) findViewById(R.id.num3_show);
		num4_show = (EditText) findViewById(R.id.num4_show);
		num5_show = (EditText) findViewById(R.id.num5_show);

		if(null != argb && !TextUtils.isEmpty(cardno)){
			// The array is read as a 400 by 80 pixel image, so it must hold at least 32000 ARGB
			// values, or createBitmap throws.
			Bitmap mBmp = Bitmap.createBitmap(argb, 400, 80, Bitmap.Config.ARGB_8888);

			mIvShowBankCard.setVisibility(View.VISIBLE);
			mIvShowBankCard.setImageBitmap(mBmp);
			mTvComfirmHint.setText(R.string.comfirm_cardno_hint);

			char[] cardChars = cardno.toCharArray();
			String tmp = String.valueOf(cardChars);
			// Splitting on single spaces gives the digit groups. For example, "6222 0212 3456
			// 7890" gives four groups and takes case 4. Two spaces in a row give an empty group,
			// and trailing empty groups are dropped.
			String[] cardChar = tmp.split(" ");
			HiddenView(cardChar.length,cardChar);
		}

	}

	/**
	 * ncLenth is the number of groups. It picks how many fields stay visible and which background
	 * each one gets, so the digits can be edited group by group.
	 */
	private void HiddenView(int ncLenth, String[] cardChar) {

		switch (ncLenth) {
			case 1:
				num1_show.setText(cardChar[0]);
				num2_show.setVisibility(View.GONE);
				num1_show.setBackgroundResource(R.drawable.icon_5);
				num3_show.setVisibility(View.GONE);
				num4_show.setVisibility(View.GONE);
				num5_show.setVisibility(View.GONE);
				break;
			case 2:
				num1_show.setText(cardChar[0]);
				num2_show.setText(cardChar[1]);
				num1_show.setBackgroundResource(R.drawable.icon_1);
				num2_show.setBackgroundResource(R.drawable.icon_2);
				num3_show.setVisibility(View.GONE);
				num4_show.setVisibility(View.GONE);
				num5_show.setVisibility(View.GONE);

				break;

			case 3:
				// With three groups, all the digits are joined into the first field and the other
				// fields are hidden.
				num1_show.setText(cardChar[0]+cardChar[1]+cardChar[2]);
				num1_show.setBackgroundResource(R.drawable.icon_5);
				num2_show.setVisibility(View.GONE);
				num3_show.setVisibility(View.GONE);
				num4_show.setVisibility(View.GONE);
				num5_show.setVisibility(View.GONE);

				break;

			case 4:
				num1_show.setText(cardChar[0]);
				num1_show.setBackgroundResource(R.drawable.icon_3);
				num2_show.setText(cardChar[1]);
				num2_show.setBackgroundResource(R.drawable.icon_4);
				num3_show.setText(cardChar[2]);
				num3_show.setBackgroundResource(R.drawable.icon_4);
				num4_show.setText(cardChar[3]);
				num4_show.setBackgroundResource(R.drawable.icon_4);
				num5_show.setVisibility(View.GONE);
				break;

			// The default covers five or more groups and reads indexes 0 to 4. Any group after the
			// fifth is not shown and is not returned.
			default:
				num1_show.setText(cardChar[0]);
				num1_show.setBackgroundResource(R.drawable.icon_6);
				num2_show.setText(cardChar[1]);
				num2_show.setBackgroundResource(R.drawable.icon_7);
				num3_show.setText(cardChar[2]);
				num3_show.setBackgroundResource(R.drawable.icon_7);
				num4_show.setText(cardChar[3]);
				num4_show.setBackgroundResource(R.drawable.icon_7);
				num5_show.setText(cardChar[4]);
				num5_show.setBackgroundResource(R.drawable.icon_7);
				break;
		}

	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
			case R.id.tv_header_left_btn:
				finish();

				break;

			case R.id.tv_compare_confirm:

				// The launching intent is reused as the result, so its original extras such as
				// "pic" and "cardno" go back to the caller along with "cardNo".
				Intent intent = getIntent();
				String cardnum = "";

				// All five fields are joined, including hidden ones, in field order. The result
				// follows whatever the user typed, not the original grouping.
				cardnum = Tools.s(num1_show)+
						Tools.s(num2_show)+
						Tools.s(num3_show)+
						Tools.s(num4_show)+
						Tools.s(num5_show);

				intent.putExtra("cardNo", cardnum);
				setResult(RESULT_OK, intent);
				finish();
				break;
		}
	}

}
