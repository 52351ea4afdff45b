package com.ng8.mobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

/** A user's steps through the program's screens, for the job tests: taps that open a screen (a home icon, a trade menu), a list's items, a text. */
public final class Steps {

    private Steps() {
    }

    /** From the start to the home tab (UISubMain), logged in (the camera allowed, as the scanning screens ask). */
    public static Activity home() throws Exception {
        Activity login = StartRun.startToLogin();
        // Granted before logging in, so screens that check the camera find it already allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        StartRun.login(login, StartRun.PASSWORD);
        Activity navi = StartRun.show(nextScreen(login));
        return StartRun.show(nextScreen(navi));
    }

    /** A tab of UINavi, from its button. */
    static Activity tab(Activity navi, int button) throws Exception {
        // Cleared first, so nextScreen returns what this click starts and not an earlier start
        // still queued.
        shadowOf(navi).clearNextStartedActivities();
        navi.findViewById(button).performClick();
        return StartRun.show(nextScreen(navi));
    }

    /** The next screen of the program that an activity started (skipping the system's, e.g. a permission request). */
    static Intent nextScreen(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Intents with no component are skipped; the result is null once the queue runs out.
        while (next != null && next.getComponent() == null) {
            next = shadowOf(from).getNextStartedActivity();
        }
        return next;
    }

    /** Taps a view and shows the screen it starts. */
    public static Activity open(Activity from, View view) throws Exception {
        // Cleared so that only a start caused by this click can be returned.
        shadowOf(from).clearNextStartedActivities();
        view.performClick();
        Intent next = null;
        // The start may come only after background work, so the queue is polled up to 300 times,
        // idling 100 between polls, before failing.
        for (int i = 0; i < 300 && next == null; i++) {
            StartRun.idle(100);
            next = shadowOf(from).getNextStartedActivity();
        }
        assertTrue("nothing started; notices " + StartRun.printNotices(), next != null);
        return StartRun.show(next);
    }

    /** Taps the view of a screen that shows a text (a home icon, a trade menu, a list row); shows the screen it opens. */
    public static Activity tap(Activity screen, String text) throws Exception {
        View root = screen.getWindow().getDecorView();
        // Empty lists get a size first; otherwise their rows are never made and cannot be found.
        layOut(root);
        View view = find(root, text);
        // Up to ten scrolls of a screen each; past that the text counts as absent.
        for (int i = 0; i < 10 && view == null; i++) { // the rows further down the lists
            scroll(root);
            view = find(root, text);
        }
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on " + screen.getClass().getSimpleName() + ": " + StartRun.texts(root));
        }
        // Climbs to the nearest ancestor that listens to taps, but stops at a RecyclerView so the
        // list itself is never tapped.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        // When the climb stops at a row without a listener, the first listening view inside that
        // row is tapped.
        return open(screen, view.hasOnClickListeners() ? view : tappable(view)); // a list row: its tappable part
    }

    /** The clickable view of a list's item (the placeholder layout gives the list no height: the item is bound on its own). */
    static View item(RecyclerView list, int position) {
        // A new holder is made and bound on each call, outside the list's layout, so two calls for
        // one position give different views.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return clickable(holder.itemView);
    }

    /** The item of a list that shows a text. */
    static View item(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = item(list, i);
            // The texts of the whole bound item are searched, not only those of its clickable
            // part.
            if (StartRun.texts(item.getRootView()).contains(text)) {
                return item;
            }
        }
        throw new AssertionError("no item " + text + " in " + StartRun.texts(list));
    }

    private static View clickable(View view) {
        // A leaf, or a view with a listener, is returned as it is.
        if (view.hasOnClickListeners() || !(view instanceof ViewGroup)) {
            return view;
        }
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((ViewGroup) view).getChildAt(i));
            // The recursion can return a non-listening view as its fallback, so the listener is
            // checked again here.
            if (found.hasOnClickListeners()) {
                return found;
            }
        }
        // With no listening child, the view itself is returned, listener or not.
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

    /** The first view under a view that listens to taps. */
    private static View tappable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = tappable(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Scrolls the lists by a screen. */
    private static void scroll(View view) {
        if (view instanceof RecyclerView) {
            // Scrolls by one 1920-pixel screen, then measures and lays out at 1080 by 1920 so the
            // newly reached rows are made.
            view.scrollBy(0, 1920);
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 1920);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scroll(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The last view under a view that shows the text (the menus and icons come after the layout's placeholder labels). */
    private static View find(View view, String text) {
        // Hidden subtrees, whether GONE or INVISIBLE, are skipped whole.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof ViewGroup) {
            // Children are searched last to first, so the match latest in the layout wins over an
            // earlier one with the same text.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return view instanceof TextView && text.equals(((TextView) view).getText().toString()) ? view : null;
    }

    /** Gives the lists the screen's size, so that their rows are made and can be tapped. */
    private static void layOut(View view) {
        // Only lists with no rows are laid out, so a list already scrolled keeps its position.
        if (view instanceof RecyclerView && ((ViewGroup) view).getChildCount() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 1920);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                layOut(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
