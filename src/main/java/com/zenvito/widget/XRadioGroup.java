/*
 * Keeps one radio button checked across nested layouts by attaching a shared listener to every
 * RadioButton found when a child is added, and routing each check through check(), which walks the
 * whole tree. The updating flag keeps the setChecked calls it makes from re-entering check().
 */
package com.zenvito.widget;

import android.content.Context;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose buttons may sit inside nested layouts: checking one unchecks the others,
 * and the listener hears the id of the checked button.
 */
public class XRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(XRadioGroup group, @IdRes int checkedId);
    }

    /**
     * NO_ID until something is checked; afterwards the last id given to check(), even one matching
     * no button.
     */
    private int checkedId = View.NO_ID;
    private boolean updating;
    private OnCheckedChangeListener listener;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // Only a button turning on starts a check; the changes check() itself causes arrive
            // while updating is true and are ignored, so there is no recursion.
            if (!updating && isChecked) {
                check(button.getId());
            }
        }
    };

    public XRadioGroup(Context context) {
        super(context);
    }

    public XRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflation and the other addView forms end here, so every child, and any radio buttons
     * already inside it, gets bound.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        bind(child);
    }

    private void bind(View view) {
        // Setting the listener replaces any the button already had.
        if (view instanceof RadioButton) {
            ((RadioButton) view).setOnCheckedChangeListener(childListener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bind(group.getChildAt(i));
            }
        }
    }

    public void check(@IdRes int id) {
        updating = true;
        setChecked(this, id);
        updating = false;
        checkedId = id;
        // The listener hears every call, even when the id was already checked.
        if (listener != null) {
            listener.onCheckedChanged(this, id);
        }
    }

    /**
     * Checking B while A is on sets A false, B true and every other button false; an id matching
     * no button leaves all unchecked.
     */
    private void setChecked(ViewGroup group, int id) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setChecked(child.getId() == id);
            } else if (child instanceof ViewGroup) {
                setChecked((ViewGroup) child, id);
            }
        }
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }
}
