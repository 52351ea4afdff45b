/*
 * Wraps a fixed layout holding a note text and a positive button, inflated and set as content in
 * the constructor. Callers fill in and wire both views through the two getters, and dismiss also
 * drops the stored context.
 */
package com.ng.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ng8.mobile.R;

public class NotePositiveDialog extends Dialog {

    private Context context;
    private View view;

    private TextView noteView;
    private Button positiveButton;

    public NotePositiveDialog(Context context) {
        super(context, R.style.round_dialogs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        view = View.inflate(context, R.layout.dialog_style2_positive, null);
        noteView = (TextView) view.findViewById(R.id.dialog_style2_note_content);
        positiveButton = view.findViewById(R.id.dialog_style2_btn_positive);
        setContentView(view);
    }

    public Button getPositiveButton() {
        return positiveButton;
    }

    public TextView getNoteView() {
        return noteView;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Nothing else in this class reads context after construction, so clearing it does not
        // affect the views.
        context = null;
    }
}
