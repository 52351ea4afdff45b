/*
 * Computes a MAC string from hex-encoded data; pack passes an instance on to the message builder's
 * build call.
 */
package iso8583;

public interface MacGenerator {
	String generateMacWithPos(String hexData);
}
