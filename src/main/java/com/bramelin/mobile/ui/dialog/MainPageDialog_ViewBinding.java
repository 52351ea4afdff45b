/*
 * Binds MainPageDialog's views: it looks up the ad picture and the close control, stores the
 * picture in mIvMain, and routes clicks on both to onClick() through debouncing listeners.
 * unbind() clears those references and listeners; calling it a second time throws
 * IllegalStateException.
 */
package com.bramelin.mobile.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class MainPageDialog_ViewBinding implements Unbinder {
	private MainPageDialog target;

	private View ivMainView;
	private View ivCloseDialogView;

	@UiThread
	public MainPageDialog_ViewBinding(MainPageDialog target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public MainPageDialog_ViewBinding(final MainPageDialog target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws if the id is missing from the layout, and the description string
		// names the field and method in that error.
		view = Utils.findRequiredView(source, R.id.iv_main, "field 'mIvMain' and method 'onClick'");
		target.mIvMain = Utils.castView(view, R.id.iv_main, "field 'mIvMain'", ImageView.class);
		ivMainView = view;
		// DebouncingOnClickListener ignores a click that arrives before the previous one has
		// finished on the main thread, so a quick double tap opens the detail page only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_close_dialog, "method 'onClick'");
		ivCloseDialogView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		MainPageDialog target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing target first makes any later unbind() fail the check above.
		this.target = null;

		target.mIvMain = null;

		ivMainView.setOnClickListener(null);
		ivMainView = null;
		ivCloseDialogView.setOnClickListener(null);
		ivCloseDialogView = null;
	}
}
