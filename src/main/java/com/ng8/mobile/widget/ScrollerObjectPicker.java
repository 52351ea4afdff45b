package com.ng8.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.ng8.mobile.client.bean.extra.IdTextItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The scrolling picker of the area, occupation and date pop-ups: shows the text of each item,
 * reports each row passed while scrolling ({@code selecting}) and the row it stops on ({@code endSelect}),
 * with the row's index, id (code) and text.
 */
public class ScrollerObjectPicker extends NumberPicker {

    private final List<IdTextItem> mData = new ArrayList<>();
    private OnSelectListener mListener;

    public ScrollerObjectPicker(Context context) {
        this(context, null);
    }

    public ScrollerObjectPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inner text field cannot take focus, so rows can only be scrolled, not typed.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        // No wrapping: the first and last rows are the ends.
        setWrapSelectorWheel(false);
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            // With no data there is one blank row with no item, so nothing is reported.
            if (mListener != null && newVal < mData.size()) {
                mListener.selecting(newVal, mData.get(newVal).getId(), mData.get(newVal).getText());
            }
        });
        setOnScrollListener((view, scrollState) -> {
            // The row is reported once scrolling stops.
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                notifyEnd();
            }
        });
    }

    public void setData(List<? extends IdTextItem> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        // There is always at least one row. Empty data gives a single blank row. With data, the
        // first text overwrites the blank.
        String[] texts = new String[Math.max(1, mData.size())];
        texts[0] = "";
        for (int i = 0; i < mData.size(); i++) {
            texts[i] = mData.get(i).getText();
        }
        // The shown values are cleared first, so the range can change without being checked
        // against the old array. With 5 items the range becomes 0..4 and then takes the 5 texts.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(texts.length - 1);
        setDisplayedValues(texts);
    }

    /** Moves to the row and reports it as selected. */
    public void setDefault(int index) {
        // An index out of range is ignored, and nothing moves or is reported.
        if (index >= 0 && index < mData.size()) {
            setValue(index);
            // Reported directly, since no scroll took place.
            notifyEnd();
        }
    }

    public int getSelected() {
        return getValue();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mListener = listener;
    }

    private void notifyEnd() {
        int index = getValue();
        if (mListener != null && index < mData.size()) {
            mListener.endSelect(index, mData.get(index).getId(), mData.get(index).getText());
        }
    }

    public interface OnSelectListener {
        /**
         * id is the row index. code is the item's id.
         */
        void endSelect(int id, String code, String text);

        void selecting(int id, String code, String text);
    }
}
