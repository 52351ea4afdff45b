/*
 * Shows a payment password popup with a shuffled numeric keypad, an amount line, an optional bank
 * card row and a forgot-password link. Construction marks the host activity window secure,
 * inflates the layout and builds the key list, but the views are looked up only when setPayInfo
 * runs initViews. So setPayInfo must come before setBankInfo or setInputFinishListener. Key
 * presses write into six masked slots, and when the sixth slot fills, the registered
 * InputFinishListener receives the joined digits once. Which actions respond depends on the
 * listeners given to the chosen constructor. release drops the keyboard, the lists and the slot
 * arrays.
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ng8.mobile.R;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.widget.GridKeyboardView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 扫码支付输入密码键盘弹窗
 * 
 */
public class EnterPwPopup extends PopupWindow{

    private Context context;
    private GridKeyboardView keyboardView;
    private View contentView;

    private RelativeLayout bankCardLayout;
    private ImageView bankIconImage;
    private TextView bankNameText;
    private TextView payAmountText;

    private TextView pass1Text;
    private TextView pass2Text;
    private TextView pass3Text;
    private TextView pass4Text;
    private TextView pass5Text;
    private TextView pass6Text;

    private ImageView pass1Image;
    private ImageView pass2Image;
    private ImageView pass3Image;
    private ImageView pass4Image;
    private ImageView pass5Image;
    private ImageView pass6Image;

    private TextView forgetPwdText;

    private TextView closeText;
    private CloseListener closeListener;
    private ForgetPwdListener forgetPwdListener;

    /**
     * Ten digit entries after shuffling; the first nine and the last one feed displayList.
     */
    private ArrayList<Map<String, String>> allList = new ArrayList<>();
    /**
     * Twelve entries in keyboard order, with blanks at positions 9 and 11.
     */
    private ArrayList<Map<String, String>> displayList = new ArrayList<>();
    private TextView[] passTexts = new TextView[6];
    private ImageView[] passImages = new ImageView[6];

    /**
     * Set only by the constructor that takes a ChooseBankListener; otherwise it stays null and the
     * bank row gets no click handler.
     */
    private ChooseBankListener chooseListener;
    /**
     * hasBankCard and amount are written by setPayInfo and read by initViews.
     */
    private boolean hasBankCard;
    private String amount;

    /**
     * Supports both bank card selection and closing, but has no forgot-password handler.
     */
    public EnterPwPopup(Context context, ChooseBankListener chooseListener, CloseListener closeListener) {
        super(context);
        this.context = context;
        this.chooseListener = chooseListener;
        this.closeListener = closeListener;
        initPopup();
    }

    /**
     * Close handler only, so bank selection and forgot password stay inactive.
     */
    public EnterPwPopup(Context context, CloseListener closeListener) {
        super(context);
        this.context = context;
        this.closeListener = closeListener;
        initPopup();
    }

    /**
     * Close and forgot-password handlers, without bank card selection.
     */
    public EnterPwPopup(Context context, CloseListener closeListener, ForgetPwdListener forgetPwdListener) {
        super(context);
        this.context = context;
        this.closeListener = closeListener;
        this.forgetPwdListener = forgetPwdListener;
        initPopup();
    }

    private void initPopup() {
        ((Activity)context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        contentView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_popup_enter_pw_bottom, null);
        keyboardView = (GridKeyboardView) contentView.findViewById(R.id.gridKeyboardView);
        // Keys are built here but handed to the keyboard only later, in initViews.
        initKeys();
        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(false);
        setOutsideTouchable(false);
        setAnimationStyle(R.style.pop_add_ainm);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Each call appends twelve entries, so it runs once per instance from initPopup. For example,
     * a shuffle that ends in 0 puts 0 at position 10.
     */
    private void initKeys() {
        for(int i = 0; i < 10; i++) {
            Map<String, String> map = new HashMap<>();
            map.put("name", String.valueOf(i));
            allList.add(map);
        }
        Collections.shuffle(allList);
        for(int i = 0; i < 12; i++) {
            if (i < 9) {
                displayList.add(allList.get(i));
            } else if (i == 9) {
                Map<String, String> map = new HashMap<>();
                map.put("name", "");
                displayList.add(map);
            } else if (i == 10) {
                displayList.add(allList.get(9));
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("name", "");
                displayList.add(map);
            }
        }
    }

    /**
     * Called from setPayInfo. Each call sets the key list and listeners again and re-reads amount
     * and hasBankCard. bindPassViews runs last so the slot arrays point at the views just found.
     */
    private synchronized void  initViews() {
        keyboardView.setValueList(displayList);
        keyboardView.setItemClickListener((i, s, j) -> onKeyClick(i, s, j));
        keyboardView.setOnCloseKeyBoard(()-> onCloseKeyboard());

        forgetPwdText = (TextView) contentView.findViewById(R.id.tv_forget_pwd);
        // Clicks do nothing when no ForgetPwdListener was given.
        forgetPwdText.setOnClickListener(v -> onForgetPwdClick(v));

        payAmountText = (TextView) contentView.findViewById(R.id.tv_pay_amount);
        payAmountText.setText(amount);

        pass1Text = (TextView) contentView.findViewById(R.id.tv_pass1);
        pass2Text = (TextView) contentView.findViewById(R.id.tv_pass2);
        pass3Text = (TextView) contentView.findViewById(R.id.tv_pass3);
        pass4Text = (TextView) contentView.findViewById(R.id.tv_pass4);
        pass5Text = (TextView) contentView.findViewById(R.id.tv_pass5);
        pass6Text = (TextView) contentView.findViewById(R.id.tv_pass6);

        pass1Image = (ImageView) contentView.findViewById(R.id.img_pass1);
        pass2Image = (ImageView) contentView.findViewById(R.id.img_pass2);
        pass3Image = (ImageView) contentView.findViewById(R.id.img_pass3);
        pass4Image = (ImageView) contentView.findViewById(R.id.img_pass4);
        pass5Image = (ImageView) contentView.findViewById(R.id.img_pass5);
        pass6Image = (ImageView) contentView.findViewById(R.id.img_pass6);

        closeText = (TextView) contentView.findViewById(R.id.tv_colse_pop);
        // Without a CloseListener the close text gets no click handler.
        if (closeListener != null) {
            closeText.setOnClickListener(view -> onCloseClick(view));
        }

        bankNameText = (TextView) contentView.findViewById(R.id.tv_bank_name);
        bankIconImage = (ImageView) contentView.findViewById(R.id.iv_bank_icon);

        bankCardLayout = (RelativeLayout) contentView.findViewById(R.id.rl_choose_bank_card);
        // The bank row shows only when setPayInfo reported a card, and it is clickable only if a
        // ChooseBankListener was also passed.
        if (hasBankCard) {
            bankCardLayout.setVisibility(View.VISIBLE);
            if (chooseListener != null) {
                bankCardLayout.setOnClickListener(view -> onChooseClick(view));
            }
        } else {
            bankCardLayout.setVisibility(View.GONE);
        }

        bindPassViews();
    }

    private void onKeyClick(int i, String s, int j) {
        // Accepts digit ids 0 to 8 and 10 with a slot index from 0 to 5, and also requires the id
        // to fall inside displayList. For example, id 10 with slot 5 fills the last slot and
        // triggers the finish watcher.
        if ((i < 11 && i != 9) && j >= 0 && j <= 5 && i < displayList.size()) {
            passTexts[j].setText(s);
            passTexts[j].setVisibility(View.INVISIBLE);
            passImages[j].setVisibility(View.VISIBLE);
        } else if (i == 11 && j >= -1) {
            passTexts[j+1].setText("");
            passTexts[j+1].setVisibility(View.VISIBLE);
            passImages[j+1].setVisibility(View.INVISIBLE);
        }
    }

    private void onCloseKeyboard() {
        // Without a CloseListener the keyboard's close key neither dismisses nor notifies. dismiss
        // is requested before handleClose runs.
        if (closeListener != null) {
            dismiss();
            closeListener.handleClose();
        }
    }

    private void onForgetPwdClick(View view) {
        if (forgetPwdListener != null) {
            forgetPwdListener.handleForgetPwd();
        }
    }

    private void onCloseClick(View view) {
        // Wired only when closeListener is non-null, which is why there is no null check here.
        dismiss();
        closeListener.handleClose();
    }

    private void onChooseClick(View view) {
        // Wired only when chooseListener is non-null.
        chooseListener.handleChoose();
    }

    private void bindPassViews() {
        passTexts[0] = pass1Text;
        passTexts[1] = pass2Text;
        passTexts[2] = pass3Text;
        passTexts[3] = pass4Text;
        passTexts[4] = pass5Text;
        passTexts[5] = pass6Text;

        passImages[0] = pass1Image;
        passImages[1] = pass2Image;
        passImages[2] = pass3Image;
        passImages[3] = pass4Image;
        passImages[4] = pass5Image;
        passImages[5] = pass6Image;
    }

    public void setInputFinishListener(InputFinishListener listener) {
        // passTexts[5] is null until setPayInfo has run initViews, so this must be called
        // afterwards.
        passTexts[5].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text from a delete on the sixth slot is ignored.
                if (!TextUtils.isEmpty(s.toString())) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < 6; i++) {
                        // Slots are trimmed and space-separated, for example "8 0 3 1 5 9 " with a
                        // trailing space.
                        sb.append(passTexts[i].getText().toString().trim()).append(" ");
                    }
                    listener.inputFinish(sb.toString());
                    // The watcher removes itself after the first full entry, so a retry needs
                    // another call to register again.
                    passTexts[5].removeTextChangedListener(this);
                }
            }
        });
    }

    /**
     * Must run before setBankInfo and setInputFinishListener, since it is what looks up the views.
     * Calling it again binds everything again.
     */
    public void setPayInfo(boolean isHasBankCard, String payAmount) {
        this.hasBankCard = isHasBankCard;
        this.amount = payAmount;
        initViews();
    }

    public void setBankInfo(String bankName, String logoUrl) {
        // Needs setPayInfo first, because bankNameText and bankIconImage are found in initViews;
        // the logo is applied through CommonUtils.setBankLogo.
        bankNameText.setText(bankName);
        CommonUtils.setBankLogo(bankIconImage, logoUrl);
    }

    public void setWindowAlpha(float f) {
        // The context must be an Activity; this sets the alpha of the host window rather than the
        // popup.
        WindowManager.LayoutParams layoutParams = ((Activity) context).getWindow().getAttributes();
        layoutParams.alpha = f;
        ((Activity) context).getWindow().setAttributes(layoutParams);
    }

    public GridKeyboardView getKeyboardView() {
        return this.keyboardView;
    }

    /** 选择银行卡监听 */
    public interface ChooseBankListener {

        /**
         * 选择银行卡
         */
        void handleChoose();
    }

    /** 关闭键盘监听 */
    public interface CloseListener {

        /**
         * 关闭键盘
         */
        void handleClose();
    }

    /** 忘记密码监听 */
    public interface ForgetPwdListener {

        /**
         * 忘记密码
         */
        void handleForgetPwd();
    }

    /**
     * Resets the keyboard input count, then drops references; the lists are cleared and nulled
     * only when non-empty. Afterwards getKeyboardView returns null, and the popup cannot be set up
     * again because the key lists and slot arrays are gone.
     */
    public void release() {
        if (keyboardView != null) {
            keyboardView.resetInputCount();
            keyboardView = null;
        }
        if (allList != null && !allList.isEmpty()) {
            allList.clear();
            allList = null;
        }
        if (displayList != null && !displayList.isEmpty()) {
            displayList.clear();
            displayList = null;
        }
        if (passTexts != null) {
            passTexts = null;
        }
        if (passImages != null) {
            passImages = null;
        }
    }
}
