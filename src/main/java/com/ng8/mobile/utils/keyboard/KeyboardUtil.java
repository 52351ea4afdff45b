package com.ng8.mobile.utils.keyboard;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * The in-app keyboard of the identity, card-number and password fields: it stands at the bottom
 * of the screen's root layout instead of the system keyboard, types into the field it was opened
 * for and scrolls the screen so that the field stays visible. Type {@link #TYPE_NUM_X} has the digits
 * and the X of an identity number; {@link #TYPE_ABC} adds the letters.
 */
public class KeyboardUtil {

    /**
     * Any type other than TYPE_ABC builds the number layout.
     */
    public static final int TYPE_NUM_X = 1;
    public static final int TYPE_ABC = 6;

    private static final String KEYS_NUM_X = "123456789X0";
    private static final String KEYS_ABC = "1234567890qwertyuiopasdfghjklzxcvbnm";
    /**
     * onKey tells these two keys apart by their text, so no typing key may use either text.
     */
    private static final String KEY_DELETE = "⌫";
    private static final String KEY_DONE = "完成";

    private final Activity mActivity;
    private final LinearLayout mRoot;
    private final ScrollView mScrollView;
    private GridLayout mKeyboardView;
    private EditText mEditText;
    private int mKeyboardType = TYPE_NUM_X;
    public boolean isShow;

    public KeyboardUtil(Activity activity, LinearLayout root, ScrollView scrollView) {
        mActivity = activity;
        mRoot = root;
        mScrollView = scrollView;
    }

    public void setKeyboardType(int type) {
        mKeyboardType = type;
    }

    /** Fields that keep the system keyboard: touching one closes this keyboard. */
    public void setOtherEditTexts(EditText... editTexts) {
        for (EditText editText : editTexts) {
            // Replaces any touch listener the field had; returning false leaves its own handling,
            // and the system keyboard, in place.
            editText.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN && isShow) {
                    hideKeyboardLayout();
                }
                return false;
            });
        }
    }

    /** Opens the keyboard for the field that has the focus. */
    public void showKeyboard() {
        View focus = mActivity.getCurrentFocus();
        if (focus instanceof EditText) {
            showKeyboardLayout((EditText) focus, mKeyboardType, -1);
        }
    }

    /**
     * Opens the keyboard of the given type for the field; {@code scrollTo} is the scroll position
     * to move the screen to, or -1 to bring the field into view.
     */
    public void showKeyboardLayout(final EditText editText, int type, final int scrollTo) {
        mEditText = editText;
        // Keeps the system keyboard from opening on focus; the call below hides one that is
        // already open.
        editText.setShowSoftInputOnFocus(false);
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        // A keyboard of the same type that is shown is kept and only retargeted; a new type is
        // rebuilt.
        if (mKeyboardView != null && (type != mKeyboardType || !isShow)) {
            mRoot.removeView(mKeyboardView);
            mKeyboardView = null;
        }
        mKeyboardType = type;
        if (mKeyboardView == null) {
            mKeyboardView = buildKeyboard(type);
            // Appended as the root's last child, so it follows every other view of the root.
            mRoot.addView(mKeyboardView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        isShow = true;
        if (mScrollView != null) {
            // Posted so that it runs after the layout caused by the added keyboard. getTop is
            // relative to the field's parent, so -1 matches the scroll position only when that
            // parent starts at the top of the scroll content.
            mScrollView.post(() -> mScrollView.smoothScrollTo(0, scrollTo >= 0 ? scrollTo : editText.getTop()));
        }
    }

    public void hideKeyboardLayout() {
        if (mKeyboardView != null) {
            mRoot.removeView(mKeyboardView);
            mKeyboardView = null;
        }
        isShow = false;
    }

    private GridLayout buildKeyboard(int type) {
        String keys = type == TYPE_ABC ? KEYS_ABC : KEYS_NUM_X;
        GridLayout grid = new GridLayout(mActivity);
        // 13 keys in 3 columns give rows of 3, 3, 3, 3 and the done key alone; 38 keys in 10
        // columns give 10, 10, 10 and 8.
        grid.setColumnCount(type == TYPE_ABC ? 10 : 3);
        for (int i = 0; i < keys.length(); i++) {
            addKey(grid, String.valueOf(keys.charAt(i)));
        }
        addKey(grid, KEY_DELETE);
        addKey(grid, KEY_DONE);
        return grid;
    }

    private void addKey(GridLayout grid, final String key) {
        Button button = new Button(mActivity);
        button.setText(key);
        // Keeps the letters lower case, as they are typed.
        button.setAllCaps(false);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(v -> onKey(key));
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                GridLayout.spec(GridLayout.UNDEFINED, 1f));
        // Zero width with weight 1 shares each row evenly among the columns.
        params.width = 0;
        grid.addView(button, params);
    }

    private void onKey(String key) {
        if (KEY_DONE.equals(key)) {
            hideKeyboardLayout();
            return;
        }
        if (mEditText == null) {
            return;
        }
        Editable text = mEditText.getText();
        // The selection start is -1 when the field has none, and clamping it inserts at the front.
        // A selected range is not replaced: keys insert at its start.
        int start = Math.max(mEditText.getSelectionStart(), 0);
        if (KEY_DELETE.equals(key)) {
            if (start > 0) {
                text.delete(start - 1, start);
            }
        } else {
            text.insert(start, key);
        }
    }
}
