package com.briravia.lollipoplauncher.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Helpers for streams.
 */
public final class StreamUtils {
    private StreamUtils() {
    }

    /** Closes the stream, if there is one, and ignores a failure to close it. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // Only IOException is swallowed; a runtime exception from close still propagates.
                closeable.close();
            } catch (IOException e) {
                // nothing more can be done with a stream that won't close
            }
        }
    }
}
