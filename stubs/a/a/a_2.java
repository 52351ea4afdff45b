package a.a;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the POS's native serial-port I/O (a JNI library, not rebuilt) that
 * com.zallalin.device.io.CharacterDevice calls: a(port) opens and gives a descriptor, b(fd) closes,
 * a(fd, buf, len) writes, b(fd, buf, len) reads, c(fd) gives the status.
 * No port is opened. After each write, the port answers once with the bytes of the system property
 * {@code zallalin.serial.reply} (hex: the frame that a test POS sends back, e.g. carrying the data
 * of a test card); with the property unset it answers nothing.
 */
public final class a_2 {
	private static final Map<Integer, byte[]> pending = new HashMap<>();
	private static int nextFd = 3;

	private a_2() {
	}

	/** open: the port id gives a new descriptor */
	public static synchronized int a(int port) {
		int fd = nextFd++;
		pending.put(fd, new byte[0]);
		return fd;
	}

	/** close: 0 when the descriptor was open */
	public static synchronized int b(int fd) {
		return pending.remove(fd) == null ? -1 : 0;
	}

	/** write: the number of bytes taken, -1 on a closed descriptor */
	public static synchronized int a(int fd, byte[] buffer, int length) {
		if (!pending.containsKey(fd)) return -1;
		String hex = System.getProperty("zallalin.serial.reply", "");
		byte[] reply = new byte[hex.length() / 2];
		for (int i = 0; i < reply.length; i++) reply[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		pending.put(fd, reply);
		return length;
	}

	/** read: copies what is pending into the buffer, 0 when nothing is, -1 on a closed descriptor */
	public static synchronized int b(int fd, byte[] buffer, int length) {
		byte[] data = pending.get(fd);
		if (data == null) return -1;
		int n = Math.min(length, data.length);
		System.arraycopy(data, 0, buffer, 0, n);
		byte[] rest = new byte[data.length - n];
		System.arraycopy(data, n, rest, 0, rest.length);
		pending.put(fd, rest);
		return n;
	}

	/** status: 0 when the descriptor is open, -1 when not */
	public static synchronized int c(int fd) {
		return pending.containsKey(fd) ? 0 : -1;
	}
}
