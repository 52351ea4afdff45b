/*
 * Builds a six-digit password popup with a shuffled numeric keypad, used as a check before a
 * delete action. The constructor fills displayList with a random key order, inflates the layout
 * and wires the keyboard, so each key press updates one of six masked slots held in passTexts and
 * passImages. Callers register an InputFinishListener, which fires when the sixth slot receives
 * text, and can change the host activity's alpha with setWindowAlpha. The popup closes through the
 * keyboard's close callback or the close text.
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
import android.widget.TextView;

import com.ng8.mobile.R;
import com.ng8.mobile.widget.GridKeyboardView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 删除操作的密码验证弹窗
 * 
 */
public class DeleteCheckPwPopup extends PopupWindow{

    private Context context;
    private GridKeyboardView keyboardView;
    private View contentView;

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

    private TextView closeText;
    private TextView spareText1;
    private TextView spareText2;

    /**
     * Twelve key entries in keyboard order, built by initData; positions 9 and 11 are blank
     * entries.
     */
    private ArrayList<Map<String, String>> displayList = new ArrayList<>();
    /**
     * The ten digits 0 to 9 in shuffled order; displayList reuses these same map objects rather
     * than new ones.
     */
    private ArrayList<Map<String, String>> shuffledList = new ArrayList<>();
    /**
     * Slot views in entry order, filled by bindPassViews; index i holds the i-th typed digit, and
     * index 5 is watched for completion.
     */
    private TextView[] passTexts = new TextView[6];
    private ImageView[] passImages = new ImageView[6];

    public DeleteCheckPwPopup(Context context) {
        super(context);
        this.context = context;
        contentView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_popup_delete_check_pw_bottom, null);
        // initData runs before initViews so the list is already filled when it is handed to the
        // keyboard.
        initData();
        initViews();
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
     * Fills twelve positions: 0 to 8 take the first nine shuffled digits, 9 is a blank entry, 10
     * takes the last shuffled digit and 11 is another blank. For example, if the shuffle yields 7
     * first and 5 last, position 0 shows 7 and position 10 shows 5.
     */
    private void initData() {
        for(int i = 0; i < 10; i++) {
            Map<String, String> map = new HashMap<>();
            map.put("name", String.valueOf(i));
            shuffledList.add(map);
        }
        // Randomizes key positions for each instance, so the same password maps to different touch
        // positions from one popup to the next.
        Collections.shuffle(shuffledList);
        for(int i = 0; i < 12; i++) {
            if (i < 9) {
                displayList.add(shuffledList.get(i));
            } else if (i == 9) {
                Map<String, String> map = new HashMap<>();
                map.put("name", "");
                displayList.add(map);
            } else if (i == 10) {
                displayList.add(shuffledList.get(9));
            } else if (i == 11) {
                Map<String, String> map = new HashMap<>();
                map.put("name", "");
                displayList.add(map);
            }
        }
    }

    private void initViews() {
        keyboardView = (GridKeyboardView) contentView.findViewById(R.id.gridKeyboardView);
        keyboardView.setValueList(displayList);
        keyboardView.setItemClickListener(new GridKeyboardView.ItemClickListener() {
            @Override
            public void onItemClick(int id, String name, int keyboardPwdIndex) {
                // Digit keys are ids 0 to 8 and 10, and id 9, the blank, is ignored.
                // keyboardPwdIndex picks the slot, which stores the digit in its hidden text and
                // shows its dot image; for example, id 4 with index 2 fills the third slot.
                if ((id < 11 && id != 9) && keyboardPwdIndex >= 0 && keyboardPwdIndex <= 5) {
                    passTexts[keyboardPwdIndex].setText(name);
                    passTexts[keyboardPwdIndex].setVisibility(View.INVISIBLE);
                    passImages[keyboardPwdIndex].setVisibility(View.VISIBLE);
                } else if (id == 11 && keyboardPwdIndex >= -1) {
                    passTexts[keyboardPwdIndex+1].setText("");
                    passTexts[keyboardPwdIndex+1].setVisibility(View.VISIBLE);
                    passImages[keyboardPwdIndex+1].setVisibility(View.INVISIBLE);
                }
            }
        });
        // Keyboard close dismisses the popup without notifying any listener.
        keyboardView.setOnCloseKeyBoard(()-> dismissPopup());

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
        // The close text dismisses directly, the same as the keyboard's close callback.
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Must follow the findViewById calls above, since it copies those fields into the slot
        // arrays.
        bindPassViews();
    }

    private void dismissPopup() {
        this.dismiss();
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
        // The arrays are already bound by the constructor. The watcher stays attached, so the
        // listener fires each time the sixth slot turns non-empty, and each call to this method
        // adds another watcher.
        passTexts[5].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Deleting the sixth slot sets empty text, which is skipped here.
                if (!TextUtils.isEmpty(s.toString())) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < 6; i++) {
                        // Each slot is trimmed and followed by a space, so digits 1 to 6 yield "1
                        // 2 3 4 5 6 " with a trailing space.
                        sb.append(passTexts[i].getText().toString().trim()).append(" ");
                    }
                    listener.inputFinish(sb.toString());
                }
            }
        });
    }

    public void setWindowAlpha(float f) {
        // The context must be an Activity; the alpha is applied to the host window's attributes,
        // so values below 1 make that window partly transparent.
        WindowManager.LayoutParams layoutParams = ((Activity) context).getWindow().getAttributes();
        layoutParams.alpha = f;
        ((Activity) context).getWindow().setAttributes(layoutParams);
    }
}
