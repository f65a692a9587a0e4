/*
 * Drains an InputStream into a byte array or into another OutputStream through a 4096-byte buffer.
 * Neither stream is closed here; that is left to the caller.
 */
package com.calteria.vpnxyz.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IOUtils {

    public static byte[] toByteArray(InputStream input)
            throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        copy(input, output);
        return output.toByteArray();
    }

    public static int copy(InputStream input, OutputStream output)
            throws IOException {
        long count = copyLarge(input, output);
        // Returns -1 when more than Integer.MAX_VALUE bytes were copied, for example a 3 GB
        // stream. The data is still fully copied; use copyLarge to get the true count.
        return count > Integer.MAX_VALUE ? -1 : (int) count;
    }

    public static long copyLarge(InputStream input, OutputStream output)
            throws IOException {
        return copyLarge(input, output, new byte[4096]);
    }

    public static long copyLarge(InputStream input, OutputStream output, byte[] buffer)
            throws IOException {
        long count = 0;
        int n = 0;
        // Blocks on each read until data arrives or the stream signals its end with -1. Only the n
        // bytes actually read are written out.
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

}
