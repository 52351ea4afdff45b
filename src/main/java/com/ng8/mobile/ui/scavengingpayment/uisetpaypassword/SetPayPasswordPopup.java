/*
 * Shows a bottom popup in which a six-digit payment password is typed on an on-screen keypad whose
 * digit keys are shuffled each time a popup is constructed. buildKeyboardItems lays out the twelve
 * keypad cells, bindViews hands them to the GridKeyboardView and routes its key and close
 * callbacks, and onKeyboardItemClick turns each key hit into a filled or cleared slot by toggling
 * a TextView and an ImageView in the parallel pwdTexts and pwdImages arrays. The caller calls
 * setHintAndWatch to choose the prompt and to be told, through InputFinishListener, once the sixth
 * slot holds a digit; closing goes through PopupCloseListener.
 */
package com.ng8.mobile.ui.scavengingpayment.uisetpaypassword;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ng8.mobile.R;
import com.ng8.mobile.widget.GridKeyboardView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 弹出的pop，即设置密码Pop，简要思路
 * 1，使用自定义View GridKeyboardView作为数字键盘
 * 2，TextView和ImageView的显隐变化，构成密码样式：GridKeyboardView的setItemClickListener回调方法中实现代码在
 * onKeyboardItemClick中
 */
public class SetPayPasswordPopup extends PopupWindow {

    private View contentView;
    /**
     * Ten maps, one per digit 0 to 9 under the key "name", left in shuffled order by
     * buildKeyboardItems.
     */
    private ArrayList<Map<String, String>> numberItems = new ArrayList<Map<String, String>>();
    /**
     * The twelve cells given to the keypad in grid order: nine digits, a blank at index 9, the
     * last digit at index 10 and a blank at index 11, which onKeyboardItemClick treats as the
     * erase key.
     */
    private ArrayList<Map<String, String>> keyboardItems = new ArrayList<Map<String, String>>();
    /**
     * The six slot TextViews hold the typed digits while hidden; their texts are what
     * setHintAndWatch joins into the reported password.
     */
    private TextView pwdText1;
    private TextView pwdText2;
    private TextView pwdText3;
    private TextView pwdText4;
    private TextView pwdText5;
    private TextView pwdText6;

    private TextView hintText;
    /**
     * One dot image per slot, shown in place of the slot's TextView once a digit is entered, so
     * the digit itself is not visible.
     */
    private ImageView pwdImage1;
    private ImageView pwdImage2;
    private ImageView pwdImage3;
    private ImageView pwdImage4;
    private ImageView pwdImage5;
    private ImageView pwdImage6;
    private String pendingPwd;
    private GridKeyboardView keyboardView;
    private TextView closeText;
    private PopupCloseListener closeListener;
    /**
     * Must be an Activity for setWindowAlpha, which casts it.
     */
    private Context context;
    /**
     * Slot views indexed 0 to 5 in on-screen order, filled by fillPwdArrays at the end of
     * bindViews; the click handler and setHintAndWatch index them directly.
     */
    private TextView[] pwdTexts = new TextView[6];
    private ImageView[] pwdImages = new ImageView[6];

    /**
     * All layout, shuffling and view lookup happen here, so the popup is ready to show once
     * constructed; closeListener may be null, in which case neither the close text nor the
     * keypad's close callback dismisses it.
     */
    public SetPayPasswordPopup(Context context,PopupCloseListener closeListener) {
        super(context);
        this.context =context;
        this.closeListener=closeListener;
        initPopup();
    }

    /**
     * buildKeyboardItems must run before bindViews, because bindViews passes keyboardItems to the
     * keypad.
     */
    private void initPopup() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.layout_popup_set_pw_bottom, null);
        buildKeyboardItems();
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());
        // Not focusable and not closed by outside touches, so the popup stays up until one of the
        // close callbacks dismisses it.
        setFocusable(false);
        setOutsideTouchable(false);
        setAnimationStyle(R.style.pop_add_ainm);
        // This transparent drawable replaces the BitmapDrawable set above as the popup background.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bindViews();
    }

    private void buildKeyboardItems() {
        //1，生成0-9数据,并且shuffle
        for (int i = 0; i < 10; i++) {
            Map<String, String> params = new HashMap<>();
            params.put("name", String.valueOf(i));
            numberItems.add(params);
        }
        // The order differs on each construction; e.g. if the shuffle puts 4 first and 8 last,
        // cell 0 shows 4 and cell 10 shows 8.
        Collections.shuffle(numberItems);
        //2，数字列表前9个放在第1位置至第9位置
        //3，第10位置填充空格，不加任何数据
        //4，第11位置填充剩余的数字，即numberItems.get(9)
        //5，第12位置填充空格，不加任何数据
        for (int i = 0; i < 12; i++) {
            if (i < 9) {
                keyboardItems.add(numberItems.get(i));
            } else if (i == 9) {
                // A blank cell still carries a "name" key, with an empty value, so every cell has
                // the same shape.
                Map<String, String> empty = new HashMap<>();
                empty.put("name", "");
                keyboardItems.add(empty);
            } else if (i == 10) {
                keyboardItems.add(numberItems.get(9));
            } else if (i == 11) {
                Map<String, String> empty = new HashMap<>();
                empty.put("name", "");
                keyboardItems.add(empty);
            }
        }
    }

    private void bindViews() {
        //填充键盘数据
        keyboardView = (GridKeyboardView) contentView.findViewById(R.id.gridKeyboardView);
        // onKeyboardItemClick reads the reported pos as an index into this list, with 9 and 11
        // being the blank cells.
        keyboardView.setValueList(keyboardItems);
        keyboardView.setItemClickListener((pos, value, count) ->onKeyboardItemClick(pos,value,count));
        keyboardView.setOnCloseKeyBoard(() ->onKeyboardClose());
        //提示框
        hintText = (TextView) contentView.findViewById(R.id.tv_setpwd_hint);
        //6个textView
        pwdText1 = (TextView) contentView.findViewById(R.id.tv_pass1);
        pwdText2 = (TextView) contentView.findViewById(R.id.tv_pass2);
        pwdText3 = (TextView) contentView.findViewById(R.id.tv_pass3);
        pwdText4 = (TextView) contentView.findViewById(R.id.tv_pass4);
        pwdText5 = (TextView) contentView.findViewById(R.id.tv_pass5);
        pwdText6 = (TextView) contentView.findViewById(R.id.tv_pass6);
        //6个ImageView
        pwdImage1 = (ImageView) contentView.findViewById(R.id.img_pass1);
        pwdImage2 = (ImageView) contentView.findViewById(R.id.img_pass2);
        pwdImage3 = (ImageView) contentView.findViewById(R.id.img_pass3);
        pwdImage4 = (ImageView) contentView.findViewById(R.id.img_pass4);
        pwdImage5 = (ImageView) contentView.findViewById(R.id.img_pass5);
        pwdImage6 = (ImageView) contentView.findViewById(R.id.img_pass6);
        //close
        closeText = (TextView) contentView.findViewById(R.id.tv_colse_pop);
        // Without a listener the close text gets no click handler, which is why onCloseClick can
        // call closeListener without a null check.
        if (closeListener != null) {
            closeText.setOnClickListener((v) ->onCloseClick(v));
        }
        fillPwdArrays();
    }

    /**
     * 按键点击后回调
     */
    private void onKeyboardItemClick(int pos,String value,int count) {
        // Index 9 is a blank cell and does nothing; any other index below 11 is a digit.
        if(pos <11 && pos !=9){
            // The digit goes into slot count, so count is read as the zero-based index of the
            // digit just typed; counts outside 0 to 5 change nothing. The text is set last, so the
            // watcher on slot 5 fires after its dot is already visible.
            if(count >=0 && count <=5) {
                //1，TextView由visible变为invisible
                pwdTexts[count].setVisibility(View.INVISIBLE);
                //2，ImageView由invisible变为visible
                pwdImages[count].setVisibility(View.VISIBLE);
                //3，重新设置text
                pwdTexts[count].setText(value);
            }
        }else if(pos ==11){
            // Index 11 erases: slot count+1 is emptied and shown again with its dot hidden, so
            // here count is read as one less than the slot being erased, e.g. count 2 clears slot
            // 3 and count -1 clears slot 0.
            if(count >=-1){
                pwdTexts[count +1].setText("");
                //1，TextView由invisible变为visible
                pwdTexts[count+1].setVisibility(View.VISIBLE);
                //2，ImageView由visible变为invisible
                pwdImages[count+1].setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 键盘点击取消后回调
     */
    private void onKeyboardClose(){
        // The popup is dismissed before handleClose runs, so the listener sees it already closed.
        if(closeListener !=null){
            this.dismiss();
            closeListener.handleClose();
        }
    }
    /**
     * 关闭按钮点击监听
     */
    private void onCloseClick(View v) {
        SetPayPasswordPopup.this.dismiss();
        closeListener.handleClose();

    }

    /**
     * 填充两个Textview，ImageView数组,方便点击过程中使用
     */
    private void fillPwdArrays() {
        // Array index equals on-screen slot position, which the click handler and the password
        // builder rely on.
        pwdTexts[0] = pwdText1;
        pwdTexts[1] = pwdText2;
        pwdTexts[2] = pwdText3;
        pwdTexts[3] = pwdText4;
        pwdTexts[4] = pwdText5;
        pwdTexts[5] = pwdText6;
        pwdImages[0] = pwdImage1;
        pwdImages[1] = pwdImage2;
        pwdImages[2] = pwdImage3;
        pwdImages[3] = pwdImage4;
        pwdImages[4] = pwdImage5;
        pwdImages[5] = pwdImage6;
    }

    /**
     * 1，condition为"ONE"时，提示框展示“请输入支付密码，此密码用于支付验证”
     * 2，其余情况，提示框展示“请再次输入支付密码，此密码用于支付验证”
     * 3，监听第6位密码的输入，输入完成后回调inputFinish
     */
    public void setHintAndWatch(String condition,InputFinishListener inputFinishListener){
        // Any other condition, including null, selects the re-entry prompt.
        if("ONE".equals(condition)){
            //首次设置密码
            hintText.setText("请输入支付密码，此密码用于支付验证");
        }else{
            //再次输入密码
            hintText.setText("请再次输入支付密码，此密码用于支付验证");
        }
        // Only the sixth slot is watched: its text turning non-empty marks the password as
        // complete.
        pwdTexts[5].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String password = editable.toString();
                // Empty text, as set when slot 5 is erased, is skipped, so erasing never reports a
                // password.
                if(!TextUtils.isEmpty(password)){
                    // Joins the six trimmed slot texts with a space after each, e.g. digits
                    // 1,2,3,4,5,6 give "1 2 3 4 5 6 " including the trailing space.
                    StringBuilder sbuilder = new StringBuilder();
                    for(int i =0;i<6;i++){
                        sbuilder.append(pwdTexts[i].getText().toString().trim());
                        sbuilder.append(" ");
                    }
                    inputFinishListener.inputFinish(sbuilder.toString());
                    // The watcher removes itself after one report, so each setHintAndWatch call
                    // yields at most one inputFinish and a later entry needs another call.
                    pwdTexts[5].removeTextChangedListener(this);
                }
            }
        });
    }



    /**
     * 清空已输入的密码
     */
    public void clearPassword(){
        keyboardView.resetInputCount();
        for(ImageView imageView :pwdImages){
            imageView.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Notified after the popup has dismissed itself, from the close text or the keypad's close
     * callback.
     */
    public interface PopupCloseListener{
        void handleClose();
    }
    public void setInputCallback(InputFinishListener inputCallback){

    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void setWindowAlpha(float alpah){
        // Throws ClassCastException unless context is an Activity; alpha is the opacity of the
        // whole activity window, from 0.0 transparent to 1.0 opaque, e.g. 0.5 dims the screen
        // behind the popup by half.
        WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
        lp.alpha = alpah;
        ((Activity)context).getWindow().setAttributes(lp);
    }

    public GridKeyboardView getKeyboardView() {
        return keyboardView;
    }
}
