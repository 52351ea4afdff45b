package com.cytalin.libcommon.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Serializes objects to and from byte arrays.
 */
public class ObjectSerializer {
    /**
     * Converts a Serializable object to bytes.
     *
     * @param obj the object to be serialized.
     * @return serialized data in a byte array.
     */
    public static byte[] serialize(final Object obj) {
        // Create an empty byte array.
        byte[] b = {};

        // Both streams close in reverse order when the block exits; the byte array is read inside
        // the block, after the object stream has been flushed.
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream();
             ObjectOutputStream os = new ObjectOutputStream(bos)) {

            os.writeObject(obj);
            // ObjectOutputStream buffers block data, so without this flush toByteArray could miss
            // the tail of the serialized object.
            os.flush();
            b = bos.toByteArray();

        } catch (final IOException exception) {
            // Should NOT happen.
            throw new AssertionError(exception);
        }

        return b;
    }

    /**
     * Converts a serialized byte array to an object.
     *
     * @param b serialized data.
     * @return a Java object that implements {@link java.io.Serializable}.
     * @throws ClassNotFoundException if the class of the serialized object cannot be found.
     */
    public static Object deserialize(final byte[] b) throws ClassNotFoundException {
        // Stays null only if the stream holds a serialized null; every IOException becomes an
        // AssertionError instead.
        Object obj = null;

        try (ByteArrayInputStream bis = new ByteArrayInputStream(b)) {

            // Malformed or truncated input raises an IOException here and surfaces as an
            // AssertionError, not as a checked exception.
            obj = new ObjectInputStream(bis).readObject();

        } catch (final IOException exception) {
            // Should NOT happen.
            throw new AssertionError(exception);
        }

        return obj;
    }
}
