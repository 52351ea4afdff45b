/*
 * A numeric keypad that types into a bound EditText. It builds a 3-column RecyclerView of twelve
 * keys and handles each key index itself: appending a digit, inserting a decimal point or deleting
 * the last character. Keypad input is kept to one point and at most two digits after it.
 */
package com.zenvito.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.zenvito.base.R;

/**
 * 数字键盘
 */
public class KeyBoardView extends FrameLayout {

    private final String dot = ".";
    private EditText mEditText;
    private KeyPressListener mPressListener = new KeyPressListener() {
        @Override
        public void onKeyPress(int index) {
            // Presses made before bindEditText() are ignored.
            if (mEditText == null) {
                return;
            }
            Editable editable = mEditText.getText();
            String text = editable.toString();
            String keyName = KeyBoardView.this.keyName[index];
            int length = text.length();
            if (index == 9) {
                keyName = dot;
            }
            // Delete on empty text falls through and appends the empty label, which changes
            // nothing.
            if (index == 11 && length > 0) {
                editable.delete(length - 1, length);
                return;
            }
            int indexOf = text.indexOf(dot);
            // A point on empty text becomes "0.". This works because indexOf was taken before the
            // zero was added, so the point is still appended.
            if (TextUtils.isEmpty(text) && keyName.equals(dot)) {
                editable.append("0");
            }
            if (indexOf != -1) {
                if (dot.equals(keyName)) {
                    return;
                }
            }
            // Allows at most two decimals. For "3.14", length 4 minus point index 1 is 3, so
            // nothing is added; "3.1" gives 2 and accepts another digit.
            if (indexOf != -1 && (length - indexOf > 2)) {
                return;
            }
            editable.append(keyName);
        }
    };

    public KeyBoardView(@NonNull Context context) {
        super(context);
        init(null);
    }

    public KeyBoardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Labels are ordered to match the grid row by row; index 9 is the point and index 11 is the
     * delete cell.
     */
    String[] keyName = new String[]{"1", "2", "3",
            "4", "5", "6",
            "7", "8", "9",
            ".", "0", ""};

    public KeyBoardView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public void init(AttributeSet attrs) {
        RecyclerView content = (RecyclerView) View.inflate(getContext(), R.layout.base_layout_softkeyboard, null);
        KeyBoardAdapter adapter = new KeyBoardAdapter(keyName);
        // Three columns turn the twelve labels into a 4-by-3 pad.
        content.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter.setOnClickListener(mPressListener);
        content.setAdapter(adapter);
        addView(content);
    }

    public void bindEditText(EditText mEditText) {
        this.mEditText = mEditText;
    }


    public interface KeyPressListener {
        void onKeyPress(int index);
    }
}
