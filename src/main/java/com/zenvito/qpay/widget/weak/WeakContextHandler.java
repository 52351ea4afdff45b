/*
 * Specializes WeakHandler for a Context. The final weakMessage passes each message to
 * handleContextMessage, which does nothing unless a subclass overrides it. It is reached only
 * while the Context is still reachable.
 */
package com.zenvito.qpay.widget.weak;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

/**
 * 弱引用上下文Handler
 */
public class WeakContextHandler extends WeakHandler<Context> {
	@Override
	final public void weakMessage(Message msg, Context reference) {
		handleContextMessage(msg, reference);
	}

	/**
	 * Same to {@link Handler#Handler()}
	 */
	public WeakContextHandler(Context reference) {
		super(reference);
	}

	/**
	 * Same to {@link Handler#Handler(Looper)}
	 */
	public WeakContextHandler(Context reference, Looper looper) {
		super(reference, looper);
	}

	/**
	 * Same to {@link Handler#handleMessage(Message)}
	 */
	public void handleContextMessage(Message msg, Context reference) {

	}
}
