package iso8583.field;

/**
 * How a field's length is known: fixed, or given by a 1-byte (LLVAR) or 2-byte (LLLVAR) BCD
 * length before the value.
 */
public enum FieldRule {
	FIXED,
	/**
	 * One BCD length byte, so at most 99.
	 */
	LLVAR,
	/**
	 * Two BCD length bytes, read as up to four digits.
	 */
	LLLVAR
}
