package com.zallalin.core.cancel;

/**
 * Thrown when the user cancels a device operation while it waits for data.
 */
public class CancelException extends Exception {
	private final CancelSource source;

	/**
	 * The source is stored as given; null is not rejected.
	 */
	public CancelException(CancelSource source, String message) {
		super(message);
		this.source = source;
	}

	public CancelSource getSource() {
		return source;
	}
}
