package com.zallalin.core.cancel;

/**
 * Where a cancelled operation was cancelled from.
 */
public enum CancelSource {
	/** the user cancelled on the PAD (the phone side) */
	Pad,
	/** the user cancelled on the POS */
	Pos
}
