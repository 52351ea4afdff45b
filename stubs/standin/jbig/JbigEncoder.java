package standin.jbig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the native JBIG library behind the program's {@code com.ng8.mobile.jni.JbigTools} (its
 * {@code libjbigtools}, which can't be had): {@link #bmp2jbg} encodes the 1-bit BMP that the signing
 * screens write ({@code MonoBitmapConverter}) into a JBIG bi-level image entity (ITU-T T.82): one layer,
 * one stripe, the three-line template, no typical or deterministic prediction, the QM arithmetic coder.
 */
public final class JbigEncoder {

    // the QM coder's probability estimation (T.82 table 24): LSZ, next state after an MPS / an LPS, MPS switch
    private static final int[] LSZ = {
            0x5a1d, 0x2586, 0x1114, 0x080b, 0x03d8, 0x01da, 0x00e5, 0x006f, 0x0036, 0x001a, 0x000d, 0x0006, 0x0003,
            0x0001, 0x5a7f, 0x3f25, 0x2cf2, 0x207c, 0x17b9, 0x1182, 0x0cef, 0x09a1, 0x072f, 0x055c, 0x0406, 0x0303,
            0x0240, 0x01b1, 0x0144, 0x00f5, 0x00b7, 0x008a, 0x0068, 0x004e, 0x003b, 0x002c, 0x5ae1, 0x484c, 0x3a0d,
            0x2ef1, 0x261f, 0x1f33, 0x19a8, 0x1518, 0x1177, 0x0e74, 0x0bfb, 0x09f8, 0x0861, 0x0706, 0x05cd, 0x04de,
            0x040f, 0x0363, 0x02d4, 0x025c, 0x01f8, 0x01a4, 0x0160, 0x0125, 0x00f6, 0x00cb, 0x00ab, 0x008f, 0x5b12,
            0x4d04, 0x412c, 0x37d8, 0x2fe8, 0x293c, 0x2379, 0x1edf, 0x1aa9, 0x174e, 0x1424, 0x119c, 0x0f6b, 0x0d51,
            0x0bb6, 0x0a40, 0x5832, 0x4d1c, 0x438e, 0x3bdd, 0x34ee, 0x2eae, 0x299a, 0x2516, 0x5570, 0x4ca9, 0x44d9,
            0x3e22, 0x3824, 0x32b4, 0x2e17, 0x56a8, 0x4f46, 0x47e5, 0x41cf, 0x3c3d, 0x375e, 0x5231, 0x4c0f, 0x4639,
            0x415e, 0x5627, 0x50e7, 0x4b85, 0x5597, 0x504f, 0x5a10, 0x5522, 0x59eb};
    private static final int[] NMPS = {
            1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 13, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29,
            30, 31, 32, 33, 34, 35, 9, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56,
            57, 58, 59, 60, 61, 62, 63, 32, 65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 48, 81, 82, 83,
            84, 85, 86, 87, 71, 89, 90, 91, 92, 93, 94, 86, 96, 97, 98, 99, 100, 93, 102, 103, 104, 99, 106, 107, 103,
            109, 107, 111, 109, 111};
    // the next state after an LPS; 0x80 set: the more probable symbol switches
    private static final int[] NLPS = {
            129, 14, 16, 18, 20, 23, 25, 28, 30, 33, 35, 9, 10, 12, 143, 36, 38, 39, 40, 42, 43, 45, 46, 48, 49, 51,
            52, 54, 56, 57, 59, 60, 62, 63, 32, 33, 165, 64, 65, 67, 68, 69, 70, 72, 73, 74, 75, 77, 78, 79, 48, 50,
            50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 61, 61, 193, 80, 81, 82, 83, 84, 86, 87, 87, 72, 72, 74, 74, 75,
            77, 77, 208, 88, 89, 90, 91, 92, 93, 86, 216, 95, 96, 97, 99, 99, 93, 223, 101, 102, 103, 104, 99, 105,
            106, 107, 103, 233, 108, 109, 110, 111, 238, 112, 240};

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final int[] state = new int[1024];
    private long c;
    private long a = 0x10000;
    private int ct = 11;
    private int sc;
    private int buffer = -1;

    private JbigEncoder() {
    }

    /** Encodes the BMP at src into the JBIG file dest; 0 when done, else -1, as the native call answers. */
    public static int bmp2jbg(String src, String dest) {
        try {
            byte[] bmp = Files.readAllBytes(Paths.get(src));
            int offset = le(bmp, 10, 4);
            int width = le(bmp, 18, 4);
            int height = le(bmp, 22, 4);
            if (bmp[0] != 'B' || bmp[1] != 'M' || le(bmp, 28, 2) != 1 || width <= 0 || height == 0) {
                return -1;
            }
            int rows = Math.abs(height);
            int stride = (width + 31) / 32 * 4;
            // palette entry 0 black or white decides which bit value is black (1 in JBIG)
            int black = (bmp[54] & 0xff) + (bmp[55] & 0xff) + (bmp[56] & 0xff) < 384 ? 0 : 1;
            int[][] image = new int[rows][width];
            for (int y = 0; y < rows; y++) {
                int row = offset + (height > 0 ? rows - 1 - y : y) * stride;
                for (int x = 0; x < width; x++) {
                    image[y][x] = ((bmp[row + x / 8] >> (7 - x % 8)) & 1) == black ? 1 : 0;
                }
            }
            Files.write(Paths.get(dest), new JbigEncoder().encode(image, width, rows));
            return 0;
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }

    private byte[] encode(int[][] image, int width, int height) {
        // BIH: DL 0, D 0, P 1, XD, YD, L0 (one stripe), MX 0, MY 0, order 0, options 0 (three-line template)
        byte[] header = {0, 0, 1, 0};
        out.write(header, 0, 4);
        for (int value : new int[]{width, height, height}) {
            out.write(value >>> 24);
            out.write(value >>> 16);
            out.write(value >>> 8);
            out.write(value);
        }
        out.write(new byte[4], 0, 4);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int context = pixel(image, x - 1, y - 2) << 9 | pixel(image, x, y - 2) << 8 | pixel(image, x + 1, y - 2) << 7
                        | pixel(image, x - 2, y - 1) << 6 | pixel(image, x - 1, y - 1) << 5 | pixel(image, x, y - 1) << 4
                        | pixel(image, x + 1, y - 1) << 3 | pixel(image, x + 2, y - 1) << 2
                        | pixel(image, x - 2, y) << 1 | pixel(image, x - 1, y);
                code(context, image[y][x]);
            }
        }
        flush();
        out.write(0xff);
        out.write(0x02); // SDNORM: the end of the stripe's data
        return out.toByteArray();
    }

    private static int pixel(int[][] image, int x, int y) {
        return y < 0 || x < 0 || x >= image[y].length ? 0 : image[y][x];
    }

    /** The QM coder's encoding of one pixel in its context. */
    private void code(int context, int pixel) {
        int s = state[context] & 0x7f;
        int lsz = LSZ[s];
        if ((((pixel << 7) ^ state[context]) & 0x80) != 0) {
            // the less probable symbol (conditionally exchanged with the more probable one)
            a -= lsz;
            if (a >= lsz) {
                c += a;
                a = lsz;
            }
            state[context] = (state[context] & 0x80) ^ NLPS[s];
        } else {
            a -= lsz;
            if ((a & 0xffff8000L) != 0) {
                return;
            }
            if (a < lsz) {
                c += a;
                a = lsz;
            }
            state[context] = (state[context] & 0x80) | NMPS[s];
        }
        do {
            a <<= 1;
            c <<= 1;
            if (--ct == 0) {
                byteOut();
            }
        } while (a < 0x8000);
    }

    private void byteOut() {
        long temp = c >> 19;
        if ((temp & 0xffffff00L) != 0) {
            // a carry over all the 0xff bytes held back
            if (buffer >= 0) {
                stuffed(++buffer);
            }
            for (; sc > 0; sc--) {
                out.write(0x00);
            }
            buffer = (int) (temp & 0xff);
        } else if (temp == 0xff) {
            sc++;
        } else {
            if (buffer >= 0) {
                out.write(buffer);
            }
            for (; sc > 0; sc--) {
                stuffed(0xff);
            }
            buffer = (int) temp;
        }
        c &= 0x7ffffL;
        ct = 8;
    }

    private void flush() {
        long temp = (a - 1 + c) & 0xffff0000L;
        c = temp < c ? temp + 0x8000 : temp;
        c <<= ct;
        if ((c & 0xf8000000L) != 0) {
            if (buffer >= 0) {
                stuffed(buffer + 1);
            }
            if ((c & 0x7fff800L) != 0) {
                for (; sc > 0; sc--) {
                    out.write(0x00);
                }
            }
        } else {
            if (buffer >= 0) {
                out.write(buffer);
            }
            for (; sc > 0; sc--) {
                stuffed(0xff);
            }
        }
        if ((c & 0x7fff800L) != 0) {
            stuffed((int) (c >> 19) & 0xff);
            if ((c & 0x7f800L) != 0) {
                stuffed((int) (c >> 11) & 0xff);
            }
        }
    }

    /** A byte of coded data; an 0xff (the escape marker) is followed by 0x00 (STUFF). */
    private void stuffed(int b) {
        out.write(b);
        if (b == 0xff) {
            out.write(0x00);
        }
    }

    private static int le(byte[] b, int at, int n) {
        int v = 0;
        for (int i = n - 1; i >= 0; i--) {
            v = v << 8 | (b[at + i] & 0xff);
        }
        return n == 4 ? v : v & 0xffff;
    }
}
