/*
 * Shows a rounded dialog from a fixed layout, and its continue button closes it. The close runs
 * through an RxJava timer that fires once after 100 milliseconds. The timer's Long value goes to
 * dismissDialog, which ignores it and calls dismiss().
 */
package com.ng8.mobile.ui.memberlogin;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ng8.mobile.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

public class ChangeUserDialog extends Dialog implements View.OnClickListener {

    public ChangeUserDialog(Context context) {
        super(context, R.style.round_dialogs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_changeuser_show);
        findViewById(R.id.btn_go_on).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_go_on) {
            dismissDelayed(true);
        }
    }

    /**
     * The timer subscription is not kept, so a dismissal cannot be cancelled once it has been
     * scheduled. The boolean parameter has no effect on what happens.
     */
    public void dismissDelayed(boolean isPayed) {
        Observable.timer(100L, TimeUnit.MILLISECONDS).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                dismissDialog((Long) o);
            }
        });
    }

    private void dismissDialog(Long l) {
        dismiss();
    }
}
