package iso8583.utils;

/**
 * Encoding types for field data and length prefixes.
 */
public enum EncodeType {
	/**
	 * data format to bcd code
	 */
	BCD, 
	/**
	 * data format to ascii code
	 */
	ASCII,

	/**
	 * data format to byte array
	 */
	BINARY 

}
