/*
 * Shows a fixed card suggestion in the rounded dialog style, raised 100 pixels like the other
 * dialogs here. Its single button only closes it, and no result is passed back to the caller.
 */
package com.zenvito.cardkeeper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.zenvito.cardkeeper.R;

public class SuggestCardDialog extends Dialog {

    private Context context;

    public SuggestCardDialog(Context context) {
        super(context, R.style.ck_round_dialogs);
        this.context = context;
        initView();
    }

    private void initView() {

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.y = -100;
        window.setAttributes(params);
        View view = View.inflate(context, R.layout.ck_dialog_suggest_card, null);


        Button btn= (Button)view.findViewById(R.id.ck_btn_ikonw);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is the button's only effect, with no callback to the caller.
                dismiss();
            }
        });

        setContentView(view);
    }

}
