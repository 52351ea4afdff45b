/*
 * A NumberPicker that shows the titles of a list of entries. setData() copies the list and sets
 * both the shown texts and the value range. Each value change while scrolling reports selecting()
 * with the index, title and id. Reaching idle, or calling setDefault(), reports endSelect() with
 * the entity. Wrapping is off, and the inner text field is kept from taking focus.
 */
package com.ng8.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.ng8.okhttp.responseBean.ScrollerEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The scrolling picker of the consume-category pop-up (layout_type_picker): shows each entry's
 * title, reports each row passed while scrolling and the entry it stops on.
 */
public class ChoiceView extends NumberPicker {

    private final List<ScrollerEntity> mData = new ArrayList<>();
    private OnSelectListener mListener;

    public ChoiceView(Context context) {
        this(context, null);
    }

    public ChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Blocking focus to the picker's inner text field stops it from being edited and from
        // bringing up a keyboard.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            // The bound check matters for empty data, where the single blank row at index 0 has no
            // entry.
            if (mListener != null && newVal < mData.size()) {
                mListener.selecting(newVal, mData.get(newVal).getItemTitle(), mData.get(newVal).getId());
            }
        });
        setOnScrollListener((view, scrollState) -> {
            // Reporting on idle gives one endSelect() each time a drag or fling comes to rest.
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                notifyEnd();
            }
        });
    }

    public void setData(List<? extends ScrollerEntity> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        // The array is never empty. Three entries give a texts array of length 3 and a range of
        // 0..2. No entries give [""] and a range of 0..0.
        String[] texts = new String[Math.max(1, mData.size())];
        texts[0] = "";
        for (int i = 0; i < mData.size(); i++) {
            texts[i] = mData.get(i).getItemTitle();
        }
        // Clearing the old texts first stops the new range from being checked against an old array
        // of a different length.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(texts.length - 1);
        setDisplayedValues(texts);
    }

    /** Moves to the entry and reports it as selected. */
    public void setDefault(int index) {
        // Out-of-range indexes are ignored. NumberPicker's setValue() does not fire the
        // value-change listener, so selecting() is not called here, but endSelect() is.
        if (index >= 0 && index < mData.size()) {
            setValue(index);
            notifyEnd();
        }
    }

    /**
     * The index into the list set by setData(), or 0 when that list is empty.
     */
    public int getSelected() {
        return getValue();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mListener = listener;
    }

    private void notifyEnd() {
        int index = getValue();
        if (mListener != null && index < mData.size()) {
            mListener.endSelect(index, mData.get(index));
        }
    }

    public interface OnSelectListener {
        /**
         * id here is the list index. In selecting(), code is the entry's own id.
         */
        void endSelect(int id, ScrollerEntity entity);

        void selecting(int id, String text, String code);
    }
}
