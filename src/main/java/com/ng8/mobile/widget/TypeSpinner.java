/*
 * Wraps a ChoiceView inflated from a layout and keeps its own copy of the entries, so a selection
 * can be read back by index. setList copies the entries, resets the index to 0 and passes both to
 * the picker, and getSelect reads the stored index from that copy. onFinishInflate must run before
 * setList, because the picker is only assigned there.
 */
package com.ng8.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ng8.mobile.R;
import com.ng8.okhttp.responseBean.ScrollerEntity;

import java.util.ArrayList;

public class TypeSpinner extends LinearLayout {


    private ChoiceView mPicker;

    private ArrayList<ScrollerEntity> mList = new ArrayList<>();

    protected int mIndex;

    public TypeSpinner(Context context) {
        super(context);
    }

    public TypeSpinner(Context context,
                       AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * Any list of a ScrollerEntity subtype is accepted because its elements are copied into mList.
     * If the list is empty, a later getSelect throws IndexOutOfBoundsException.
     */
    public void setList(ArrayList<? extends ScrollerEntity> list){
        mIndex = 0;
        mList.clear();
        mList.addAll(list);
        mPicker.setData(mList);
        mPicker.setDefault(mIndex);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.layout_type_picker, this);
        mPicker = (ChoiceView) findViewById(R.id.object_picker);
        // Both callbacks are empty, so mIndex changes only through setList or setIndex.
        mPicker.setOnSelectListener(new ChoiceView.OnSelectListener() {
            @Override
            public void endSelect(int id, ScrollerEntity text) {

            }

            @Override
            public void selecting(int id, String month, String text) {

            }
        });
    }

    public ChoiceView getChooser(){
        return mPicker;
    }

    public ScrollerEntity getSelect(){
        return mList.get(mIndex);
    }

    public int getIndex(){
        return mIndex;
    }

    /**
     * Only stores the index and leaves the picker where it is. The value must lie within the
     * current list for getSelect to succeed.
     */
    public void setIndex(int index){
        mIndex = index;
    }

}
