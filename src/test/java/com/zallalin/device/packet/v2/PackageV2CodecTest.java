/*
 * Encodes a V2 frame and checks its header bytes. It then plays frames back through a
 * CharacterDevice port to check that receive returns the payload, or refuses a damaged frame with
 * a Data DeviceIOException.
 */
package com.zallalin.device.packet.v2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import com.zallalin.device.io.CharacterDevice;
import com.zallalin.device.io.DeviceIOException;
import com.zallalin.sdk.Converter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** V2 frames to and from the POS over the serial port (its native I/O stands in: stubs/a/a/a_2). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PackageV2CodecTest {
    private static final byte[] TRACK2 = "6222021234567890123=25122201234567".getBytes();

    @After
    public void clearReply() {
        // The reply is held in a JVM-wide system property. It is cleared after each test, or it
        // would answer the next test's write.
        System.clearProperty("zallalin.serial.reply");
    }

    /**
     * Opens the port, writes a two-byte request and waits up to 1000 for the answer. The property
     * must be set before the write, since the port reads it at the write to queue its answer.
     */
    private byte[] exchange(byte[] reply) throws Exception {
        System.setProperty("zallalin.serial.reply", Converter.bytesToHexString(reply));
        CharacterDevice port = new CharacterDevice(CharacterDevice.DevicePortFileId.TTYS1);
        port.open();
        PackageV2Codec codec = new PackageV2Codec(port);
        codec.write(new byte[]{(byte) 0xF0, 0x01});
        return codec.receive(null, 1000);
    }

    @Test
    public void framesARequestAndReadsThePayloadOfTheAnswer() throws Exception {
        byte[] frame = new PackageV2Codec(null).encode(TRACK2);
        // STX, seed(2), data length, head length, head TLV, content length, content, ETX, LRC
        assertEquals(0x02, frame[0]);
        assertEquals(0x03, frame[frame.length - 2]);
        // Bytes 3 and 4 hold the data length, big-endian. It excludes STX, the two seed bytes,
        // these two length bytes, ETX and LRC: 7 bytes in all.
        int dataLength = ((frame[3] & 0xFF) << 8) | (frame[4] & 0xFF);
        assertEquals(frame.length - 7, dataLength);

        // The encoded request is replayed as the answer, so receive must return the track data it
        // carried.
        assertArrayEquals(TRACK2, exchange(frame));
    }

    @Test
    public void refusesAnAnswerWithABadCheckByteOrLength() throws Exception {
        byte[] badLrc = new PackageV2Codec(null).encode(TRACK2);
        // Flipping bits of the last byte breaks only the check byte.
        badLrc[badLrc.length - 1] ^= 0x55;
        byte[] badLength = new PackageV2Codec(null).encode(TRACK2);
        // XOR-ing the check byte with the old length byte and then with the new one takes out the
        // old length's share and puts in the new one's. The check byte still matches, and only the
        // length is wrong, one less than the data.
        badLength[badLength.length - 1] ^= badLength[4];
        badLength[4]--;
        badLength[badLength.length - 1] ^= badLength[4];
        for (byte[] reply : new byte[][]{badLrc, badLength}) {
            try {
                exchange(reply);
                fail("accepted " + Converter.bytesToHexString(reply));
            } catch (DeviceIOException expected) {
                assertEquals(DeviceIOException.DeviceIOExceptionType.Data, expected.getType());
            }
        }
    }
}
