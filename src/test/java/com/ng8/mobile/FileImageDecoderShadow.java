package com.ng8.mobile;

import android.graphics.ImageDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.ByteArrayInputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Robolectric's ImageDecoder (legacy graphics) has no stand-in for SDK 35's file-descriptor decoder, so an
 * ImageView shown a file's URI fails; this one reads the file and decodes it as a stream.
 */
@Implements(value = ImageDecoder.class, isInAndroidSdk = false, minSdk = 28)
public class FileImageDecoderShadow extends ShadowImageDecoder {

    /**
     * This applies only from SDK 35; older levels keep the superclass's decoding.
     */
    @Implementation(minSdk = 35)
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source source)
            throws IOException {
        // the descriptor stays open: the decoder's asset descriptor closes it
        byte[] bytes = new FileInputStream(fd).readAllBytes();
        // The whole file is now in memory, so it is decoded as a stream; 8192 bytes is the read
        // buffer the stream decoder takes.
        return ShadowImageDecoder.nCreate(new ByteArrayInputStream(bytes), new byte[8192], preferAnimation, source);
    }
}
