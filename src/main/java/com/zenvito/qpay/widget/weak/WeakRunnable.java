/*
 * The Runnable counterpart of WeakHandler: run() calls weakRun with the referent only while it is
 * still reachable, and it does nothing after clear() or collection.
 */
package com.zenvito.qpay.widget.weak;

import java.lang.ref.WeakReference;

/**
 * 包含弱引用的Runnable
 */
public abstract class WeakRunnable<T> implements Runnable {
	private final WeakReference<T> reference;

	public WeakRunnable(T reference) {
		this.reference = new WeakReference<>(reference);
	}

	@Override
	public void run() {
		T obj = reference.get();
		if (obj != null) {
			weakRun(obj);
		}
	}

	/**
	 * Same to {@link Runnable#run()}
	 */
	public abstract void weakRun(T reference);

	/**
	 * 获取弱引用
	 */
	public T getObj() {
		return reference.get();
	}

	/**
	 * 释放弱引用
	 */
	public void clear() {
		reference.clear();
	}
}
