/*
 * Reflects over a screen's annotated fields once in register(), then shares one text watcher
 * across them to recompute the allow-submit state on each edit, while verify() runs the full rule
 * check on demand. The expected order is register, then the listeners, then verify as often as
 * needed, and destroy when the screen goes.
 */
package com.zenvito.verify;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Checks the @Verify text fields of a screen that are shown (a hidden field is not required). While they are typed in it tells the
 * OnAllowSubmitListener whether all are filled; verify() checks each against its rule (and the
 * screen's OnVerifyListener for customerVerify fields), tells the OnErrorListener of the first
 * that fails, and answers whether all pass.
 */
public class VerifyFrame {

    /**
     * Parallel to rules: the view at index i is checked by the annotation at index i, in the order
     * register found them.
     */
    private final List<TextView> views = new ArrayList<>();
    private final List<Verify> rules = new ArrayList<>();
    private OnAllowSubmitListener allowSubmitListener;
    private OnErrorListener errorListener;
    private OnVerifyListener verifyListener;

    /**
     * One watcher for every registered view; any edit re-evaluates all views, not just the one
     * edited.
     */
    private final TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            notifyAllowSubmit();
        }
    };

    /** Collects the @Verify fields of the target (a screen whose fields hold TextViews). */
    public void register(Object target) {
        // Walks from the target's class up through its superclasses, so annotated fields of a base
        // screen are found too, after the subclass's own. Fields not holding a TextView, null ones
        // included, are skipped.
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Verify rule = field.getAnnotation(Verify.class);
                if (rule == null) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    Object value = field.get(target);
                    if (value instanceof TextView) {
                        TextView view = (TextView) value;
                        views.add(view);
                        rules.add(rule);
                        view.addTextChangedListener(watcher);
                    }
                } catch (IllegalAccessException ignored) {
                    // setAccessible(true) was called; a field that still refuses is skipped.
                }
            }
        }
    }

    public void setOnAllowSubmitListener(OnAllowSubmitListener listener) {
        allowSubmitListener = listener;
        // Reports the current state at once, so calling this after register gives the submit
        // button its right initial state; called before register it sees no views and reports
        // true.
        notifyAllowSubmit();
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnVerifyListener(OnVerifyListener listener) {
        verifyListener = listener;
    }

    public boolean verify() {
        for (int i = 0; i < views.size(); i++) {
            TextView view = views.get(i);
            Verify rule = rules.get(i);
            // Hidden fields, invisible or gone, are neither required nor checked.
            if (view.getVisibility() != View.VISIBLE) {
                continue;
            }
            String text = view.getText().toString().trim();
            boolean ok;
            switch (rule.type()) {
                case PASSWORD:
                    ok = VerifyTools.isRealPwd(text);
                    break;
                case ID_CARD:
                    ok = VerifyTools.isIDCard(text);
                    break;
                default:
                    ok = !TextUtils.isEmpty(text);
                    break;
            }
            // The screen's own check runs only after the built-in rule passed, and is skipped when
            // no OnVerifyListener is set.
            if (ok && rule.customerVerify() && verifyListener != null) {
                ok = verifyListener.verify(view.getId(), text);
            }
            if (!ok) {
                if (errorListener != null) {
                    // The error code is the rule's ordinal (0 empty, 1 password, 2 ID card), also
                    // when it was the screen's own check that failed.
                    errorListener.onError(view, rule.type().ordinal());
                }
                return false;
            }
        }
        return true;
    }

    public void destroy() {
        for (TextView view : views) {
            view.removeTextChangedListener(watcher);
        }
        views.clear();
        rules.clear();
        allowSubmitListener = null;
        errorListener = null;
        verifyListener = null;
    }

    private void notifyAllowSubmit() {
        if (allowSubmitListener == null) {
            return;
        }
        boolean allow = true;
        for (TextView view : views) {
            // Only emptiness after trimming counts here, so a visible password field holding abc
            // allows submit, yet verify() still fails it with code 1.
            if (view.getVisibility() == View.VISIBLE && TextUtils.isEmpty(view.getText().toString().trim())) {
                allow = false;
                break;
            }
        }
        allowSubmitListener.onAllowSubmit(allow);
    }

    public interface OnAllowSubmitListener {
        void onAllowSubmit(boolean allow);
    }

    public interface OnErrorListener {
        void onError(View view, int errorType);
    }

    public interface OnVerifyListener {
        boolean verify(int id, String text);
    }
}
