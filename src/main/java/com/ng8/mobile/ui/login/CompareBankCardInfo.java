/*
 * Shows a bank card image and its number, split into up to five editable groups, so the user can
 * check and correct the number before handing it back to the caller. initViews reads the "pic"
 * pixel array and the "cardno" string from the launching intent. It draws the pixels into the
 * image view and passes the space-separated groups to HiddenView, which fills and styles the
 * fields. Pressing confirm joins the fields' text back into one number and returns it as the
 * "cardNo" extra with RESULT_OK. The header back button only finishes, without setting a result.
 */
package com.ng8.mobile.ui.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ng8.mobile.R;
import com.ng8.mobile.base.BasicActivity;
import com.ng8.mobile.utils.CommonUtils;
import com.zenvito.widget.AddSpaceTextWatcher;

/**
 * 比对卡号界面
 */

public class CompareBankCardInfo extends BasicActivity implements View.OnClickListener {

    private TextView mTvComfirmHint;
    private ImageView mIvShowBankCard;


    /**
     * Card number groups in display order; HiddenView decides how many stay visible and which
     * background each one uses.
     */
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

        int[] pix = getIntent().getIntArrayExtra("pic");
        String cardNumber = getIntent().getStringExtra("cardno");

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        num1_show = (EditText) findViewById(R.id.num1_show);
        // Only the first field gets the text watcher; the other four are left as plain inputs.
        AddSpaceTextWatcher bcard_num1_watcher = new AddSpaceTextWatcher(num1_show);
        num1_show.addTextChangedListener(bcard_num1_watcher);
        num2_show = (EditText) findViewById(R.id.num2_show);
        num3_show = (EditText) findViewById(R.id.num3_show);
        num4_show = (EditText) findViewById(R.id.num4_show);
        num5_show = (EditText) findViewById(R.id.num5_show);

        // Both extras are required. If either is missing, the image, the hint and the fields stay
        // as the layout defines them, and confirm returns whatever the user types.
        if (pix != null && !TextUtils.isEmpty(cardNumber)) {
            // The pixel array is read as a fixed 400×80 image, so it needs at least 32,000
            // entries.
            Bitmap bitmap = Bitmap.createBitmap(pix, 400, 80,
                    Bitmap.Config.ARGB_8888);
            mIvShowBankCard.setVisibility(View.VISIBLE);
            mIvShowBankCard.setImageBitmap(bitmap);
            mTvComfirmHint.setText(R.string.comfirm_cardno_hint);
            String cardnum = String.valueOf(cardNumber.toCharArray());
            // Groups are split on single spaces. For example, "1111 2222 3333 4444" gives four
            // parts and takes HiddenView's case 4.
            String[] cardnum_Array = cardnum.split(" ");
            HiddenView(cardnum_Array.length, cardnum_Array);
        }
    }

    /**
     * Picks a layout from the group count. One group and three groups both go into num1_show
     * alone; three are joined, so "111 222 333" shows as "111222333". Two groups use two fields
     * and four use four. The default case fills all five fields from parts 0 to 4.
     */
    private void HiddenView(int length, String[] cardnum_Array) {
        switch (length) {
            case 1:
                num1_show.setText(cardnum_Array[0]);
                num2_show.setVisibility(View.GONE);
                num1_show.setBackgroundResource(R.drawable.icon_5);
                num3_show.setVisibility(View.GONE);
                num4_show.setVisibility(View.GONE);
                num5_show.setVisibility(View.GONE);

                break;
            case 2:
                num1_show.setText(cardnum_Array[0]);
                num2_show.setText(cardnum_Array[1]);
                num1_show.setBackgroundResource(R.drawable.icon_1);
                num2_show.setBackgroundResource(R.drawable.icon_2);
                num3_show.setVisibility(View.GONE);
                num4_show.setVisibility(View.GONE);
                num5_show.setVisibility(View.GONE);
                break;
            case 3:
                num1_show.setText(cardnum_Array[0] + cardnum_Array[1] + cardnum_Array[2]);
                num1_show.setBackgroundResource(R.drawable.icon_5);
                num2_show.setVisibility(View.GONE);
                num3_show.setVisibility(View.GONE);
                num4_show.setVisibility(View.GONE);
                num5_show.setVisibility(View.GONE);
                break;
            case 4:
                num1_show.setText(cardnum_Array[0]);
                num1_show.setBackgroundResource(R.drawable.icon_3);
                num2_show.setText(cardnum_Array[1]);
                num2_show.setBackgroundResource(R.drawable.icon_4);
                num3_show.setText(cardnum_Array[2]);
                num3_show.setBackgroundResource(R.drawable.icon_4);
                num4_show.setText(cardnum_Array[3]);
                num4_show.setBackgroundResource(R.drawable.icon_4);
                num5_show.setVisibility(View.GONE);
                break;
            default:
                num1_show.setText(cardnum_Array[0]);
                num1_show.setBackgroundResource(R.drawable.icon_6);
                num2_show.setText(cardnum_Array[1]);
                num2_show.setBackgroundResource(R.drawable.icon_7);
                num3_show.setText(cardnum_Array[2]);
                num3_show.setBackgroundResource(R.drawable.icon_7);
                num4_show.setText(cardnum_Array[3]);
                num4_show.setBackgroundResource(R.drawable.icon_7);
                num5_show.setText(cardnum_Array[4]);
                num5_show.setBackgroundResource(R.drawable.icon_7);
                break;
        }
    }

    /**
     * On selecting any view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_header_left_btn:
                finish();
                break;
            case R.id.tv_compare_confirm:
                // Reuses the launching intent, so the caller gets its own extras back plus
                // "cardNo" (capital N, unlike the incoming "cardno").
                Intent intent = getIntent();
                // All five fields are read in order and concatenated, including any that
                // HiddenView hid.
                intent.putExtra("cardNo", CommonUtils.getTextNoSpaces((TextView) num1_show) +
                        CommonUtils.getTextNoSpaces((TextView) num2_show) +
                        CommonUtils.getTextNoSpaces((TextView) num3_show) +
                        CommonUtils.getTextNoSpaces((TextView) num4_show) +
                        CommonUtils.getTextNoSpaces((TextView) num5_show));
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
