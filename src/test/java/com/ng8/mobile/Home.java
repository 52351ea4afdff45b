package com.ng8.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

/** The home screen as the trade-job tests reach it from the program's start, and its icons and trade menus. */
public final class Home {

    private Home() {
    }

    /** From the launcher through the login (location and phone state allowed) to the home tab of UINavi. */
    public static Activity open() throws Exception {
        Activity login = StartRun.startToLogin();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        StartRun.login(login, StartRun.PASSWORD);
        Activity navi = StartRun.show(shadowOf(login).getNextStartedActivity());
        return StartRun.show(shadowOf(navi).getNextStartedActivity());
    }

    /** Taps the view of a screen that shows a text (a home icon, a trade menu, a list row); returns the screen it opens, else null. */
    public static Activity tap(Activity screen, String text) throws Exception {
        View root = screen.getWindow().getDecorView();
        layOut(root);
        View view = find(root, text);
        for (int i = 0; i < 10 && view == null; i++) { // the rows further down the lists
            scroll(root);
            view = find(root, text);
        }
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on " + screen.getClass().getSimpleName() + ": " + StartRun.texts(root));
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View && !(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return tap(screen, view.hasOnClickListeners() ? view : tappable(view)); // a list row: its tappable part
    }

    /** Taps a view of a screen; returns the screen it opens, else null (the notices are printed). */
    public static Activity tap(Activity screen, View view) throws Exception {
        shadowOf(screen).clearNextStartedActivities();
        view.performClick();
        StartRun.idle(1500);
        StartRun.printNotices();
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next == null ? null : StartRun.show(next);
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
        if (view instanceof android.support.v7.widget.RecyclerView) {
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
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof ViewGroup) {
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
        if (view instanceof android.support.v7.widget.RecyclerView && ((ViewGroup) view).getChildCount() == 0) {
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
