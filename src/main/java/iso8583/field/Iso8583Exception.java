/*
 * Unchecked exception for ISO 8583 errors; TlvParser throws it when the data is too short for a
 * declared tag or length.
 */
package iso8583.field;

public class Iso8583Exception extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public Iso8583Exception(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public Iso8583Exception(String detailMessage) {
		super(detailMessage);
	}

	public Iso8583Exception(Throwable throwable) {
		super(throwable);
	}
}
