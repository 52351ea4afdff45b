package iso8583.utils;

/**
 * A reply whose MAC does not match. errorType 1: the MAC of the phone message; otherwise the MAC
 * of the ISO 8583 message inside it.
 */
public class MacCheckException extends RuntimeException {

    /**
     * MessageParser throws only type 2.
     */
    public int errorType;

    public MacCheckException(int errorType) {
        super("mac check failed: " + errorType);
        this.errorType = errorType;
    }
}
