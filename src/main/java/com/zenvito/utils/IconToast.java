/*
 * Shows one custom-layout toast at a time. Each static show method goes through display, which
 * cancels the toast in the static current field and builds a new one from toast_layout. When a
 * result state is given, display also shows a success or failure icon that flips once. cancel and
 * show are overridden to print exceptions from the platform Toast instead of passing them on.
 */
package com.zenvito.utils;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvito.base.R;

/**
 * 自定义toast
 */
@SuppressLint("NewApi")
public class IconToast extends Toast {
	/**
	 * The toast most recently shown by display; it is replaced on each call, so a new message does
	 * not queue behind an old one.
	 */
	public static IconToast current;

	/**
	 * STATE_HIDDEN hides the icon, while success and failure pick the toast_y or toast_n drawable.
	 */
	private static final int STATE_HIDDEN = -1;
	private static final int STATE_SUCCESS = 0;
	private static final int STATE_FAILURE = 1;

	private ImageView icon;

	public IconToast(Context context) {
		super(context);
	}

	public static void showLong(Context context, CharSequence text) {
		display(context, text, LENGTH_LONG, STATE_HIDDEN);
	}

	public static void showShort(Context context, CharSequence text) {
		display(context, text, LENGTH_SHORT, STATE_HIDDEN);
	}

	public static void showWithResult(Context context, CharSequence text, boolean successed) {
		int state = successed ? STATE_SUCCESS : STATE_FAILURE;
		display(context, text, LENGTH_SHORT, state);
	}

	/**
	 * Any duration other than LENGTH_LONG is treated as LENGTH_SHORT, so passing 5000 gives a
	 * short toast.
	 */
	public static void showWithDuration(Context context, CharSequence text, int duration) {
		display(context, text, duration, STATE_HIDDEN);
	}

	public static void showWithDurationAndResult(Context context, CharSequence text, int duration,
			boolean successed) {
		int state = successed ? STATE_SUCCESS : STATE_FAILURE;
		display(context, text, duration, state);
	}

	@SuppressLint("NewApi")
	private static void display(Context context, CharSequence text, int duration, int state) {
		// Cancelling the previous toast before building the next keeps only one on screen.
		if (current != null) {
			current.cancel();
			current = null;
		}
		current = createToast(context, text);
		if (duration == LENGTH_LONG) {
			current.setDuration(LENGTH_LONG);
		} else {
			current.setDuration(LENGTH_SHORT);
		}
		ImageView icon = current.icon;
		if (state == STATE_HIDDEN) {
			icon.setVisibility(View.GONE);
		} else {
			if (state == STATE_SUCCESS) {
				icon.setBackgroundResource(R.drawable.toast_y);
			} else {
				icon.setBackgroundResource(R.drawable.toast_n);
			}
			// show the icon and flip it
			icon.setVisibility(ImageView.VISIBLE);
			// Rotates the icon about its vertical axis from 0 to 180 degrees over 600 ms, starting
			// just before show().
			ObjectAnimator animator = ObjectAnimator.ofFloat(icon, "rotationY", 0.0F, 180.0F)
					.setDuration(600);
			animator.start();
		}
		current.show();
	}

	private static IconToast createToast(Context context, CharSequence text) {
		IconToast toast = new IconToast(context);
		// An exception while inflating or finding views is printed, and the toast is still
		// returned, without the custom view.
		try {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.toast_layout, null);
			ImageView icon = (ImageView) view.findViewById(R.id.toast_img);
			toast.icon = icon;
			TextView textView = (TextView) view.findViewById(R.id.toast_text);
			textView.setText(text);
			toast.setView(view);
			// CENTER gravity with a y offset of 70 places the toast 70 pixels below the screen
			// center.
			toast.setGravity(Gravity.CENTER, 0, 70);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return toast;
	}

	@Override
	public void cancel() {
		try {
			super.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void show() {
		try {
			super.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
