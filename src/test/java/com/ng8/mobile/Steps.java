package com.ng8.mobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** A user's steps through the program's screens, for the job tests: taps that open a screen, a list's items, a text. */
final class Steps {

    private Steps() {
    }

    /** From the start to the home tab (UISubMain), logged in. */
    static Activity home() throws Exception {
        Activity login = StartRun.startToLogin();
        StartRun.login(login, StartRun.PASSWORD);
        Activity navi = StartRun.show(nextScreen(login));
        return StartRun.show(nextScreen(navi));
    }

    /** A tab of UINavi, from its button. */
    static Activity tab(Activity navi, int button) throws Exception {
        shadowOf(navi).clearNextStartedActivities();
        navi.findViewById(button).performClick();
        return StartRun.show(nextScreen(navi));
    }

    /** The next screen of the program that an activity started (skipping the system's, e.g. a permission request). */
    static Intent nextScreen(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(from).getNextStartedActivity();
        }
        return next;
    }

    /** Taps a view and shows the screen it starts. */
    static Activity open(Activity from, View view) throws Exception {
        shadowOf(from).clearNextStartedActivities();
        view.performClick();
        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            StartRun.idle(100);
            next = shadowOf(from).getNextStartedActivity();
        }
        assertTrue("nothing started; notices " + StartRun.printNotices(), next != null);
        return StartRun.show(next);
    }

    /** The clickable view of a list's item (the placeholder layout gives the list no height: the item is bound on its own). */
    static View item(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return clickable(holder.itemView);
    }

    /** The item of a list that shows a text. */
    static View item(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = item(list, i);
            if (StartRun.texts(item.getRootView()).contains(text)) {
                return item;
            }
        }
        throw new AssertionError("no item " + text + " in " + StartRun.texts(list));
    }

    private static View clickable(View view) {
        if (view.hasOnClickListeners() || !(view instanceof ViewGroup)) {
            return view;
        }
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((ViewGroup) view).getChildAt(i));
            if (found.hasOnClickListeners()) {
                return found;
            }
        }
        return view;
    }

    /** The shown text view under a view whose text is that text. */
    static TextView text(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
