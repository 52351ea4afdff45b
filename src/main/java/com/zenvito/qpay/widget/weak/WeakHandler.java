/*
 * A Handler that holds its target only through a WeakReference, so queued messages do not keep the
 * target alive.
 */
package com.zenvito.qpay.widget.weak;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 包含弱引用Handler
 */
public abstract class WeakHandler<T> extends Handler {
	private final WeakReference<T> reference;

	/**
	 * Same to {@link Handler#Handler()}
	 */
	public WeakHandler(T reference) {
		this.reference = new WeakReference<>(reference);
	}

	/**
	 * Same to {@link Handler#Handler(Looper)}
	 */
	public WeakHandler(T reference, Looper looper) {
		super(looper);
		this.reference = new WeakReference<>(reference);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The message is dropped without notice once the target is collected or released through
		// clear(), because get() then returns null.
		T obj = reference.get();
		if (obj != null) {
			weakMessage(msg, obj);
		}
	}

	/**
	 * Same to {@link Handler#handleMessage(Message)}
	 */
	public abstract void weakMessage(Message msg, T reference);

	/**
	 * 释放弱引用reference
	 */
	public void clear() {
		if (null != reference) {
			reference.clear();
		}
	}
}
