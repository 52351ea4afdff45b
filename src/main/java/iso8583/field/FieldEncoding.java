/*
 * Encodings a FieldDefinition may name for its bytes: BCD, ASCII or raw binary.
 */
package iso8583.field;

public enum FieldEncoding {
	BCD,
	ASCII,
	BINARY
}
