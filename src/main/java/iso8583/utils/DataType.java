package iso8583.utils;

/**
 * DataTypes 
 *
 */
public enum DataType {
	/**
	 * takes numeric data
	 */
	N,

	/**
	 * takes byte array data
	 */
	B,

	/**
	 * takes any string data
	 */
	S
}
