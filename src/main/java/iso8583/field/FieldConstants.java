/*
 * Shared constants for building messages: a log tag, currency and default header strings, bitmap,
 * MAC and key sizes, a length-prefix size and fixed field lengths.
 */
package iso8583.field;

public class FieldConstants {
	public static final String TAG = "LRI";
	public static final String CUR_NUM = "156";
	public static final String DEFAULT_TPDU = "6000040000";
	public static final String DEFAULT_PM_NUM = "602200000000";
	public static final int BITMAP_LENGTH = 64;
	public static final int MAC_LENGTH = 8;
	public static final int KEY_LENGTH = 8;
	public static final int LENGTH_PREFIX = 2;
	public static final int ZERO = 0;
	public static final int FIXED_LENGTH_2 = 2;
	public static final int FIXED_LENGTH_3 = 3;
	public static final int FIXED_LENGTH_5 = 5;
	public static final int FIXED_LENGTH_6 = 6;
	public static final int FIXED_LENGTH_8 = 8;
	/**
	 * Equal in value to FIXED_LENGTH_6 but kept under its own name.
	 */
	public static final int FIXED_LENGTH_6_B = 6;
}
