/*
 * Three attribute kinds, N, B and S; each FieldDefinition records one of them.
 */
package iso8583.field;

public enum FieldAttribute {
	N,
	B,
	S
}
