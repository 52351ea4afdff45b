/*
 * Checked exception for timeouts that keeps its own copy of the message for getMessage to return.
 */
package com.zenvito.iso8583.core;

public class TimeOutException extends Exception {
	private static final long serialVersionUID = 1L;
	protected String message;

	public TimeOutException() {
		super();
	}

	public TimeOutException(String message) {
		super(message);
		this.message = message;
	}

	public TimeOutException(String message, Throwable cause) {
		super(message, cause);
		this.message = message;
	}

	public TimeOutException(Throwable cause) {
		super("", cause);
	}

	/**
	 * Returns the stored field rather than the superclass message, so it is null after the
	 * no-argument or cause-only constructors.
	 */
	public String getMessage() {
		return message;
	}
}
