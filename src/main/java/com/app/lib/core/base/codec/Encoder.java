/*
 * Converts bytes to Base64 text in a single call, writing characters into the output array given
 * at construction and leaving their count in bytesWritten. Flag bits fixed in the constructor
 * choose padding, line wrapping, CRLF line ends and the URL-safe alphabet, and process reads them
 * for each three-byte group it encodes.
 */
package com.app.lib.core.base.codec;

/** Base64 encoder state for {@link Base64}. */
class Encoder extends Coder {
    private static final String STANDARD =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    private static final String URL_SAFE =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";
    /** Groups of 3 input bytes (4 output characters) per line: 76 characters. */
    private static final int LINE_GROUPS = 19;

    final boolean doPadding;
    final boolean lineWrap;
    final boolean useCrlf;
    private final byte[] alphabet;

    Encoder(int flags, byte[] output) {
        buffer = output;
        // Clear bits 1 and 2 turn padding and wrapping on, so flags 0 gives padded, wrapped output
        // with LF line ends and the standard alphabet.
        doPadding = (flags & 1) == 0;
        lineWrap = (flags & 2) == 0;
        useCrlf = (flags & 4) != 0;
        alphabet = ((flags & 8) == 0 ? STANDARD : URL_SAFE).getBytes();
    }

    /** Writes the Base64 text of {@code len} input bytes from {@code offset} into {@link #buffer}. */
    void process(byte[] input, int offset, int len, boolean finish) {
        final int end = offset + len;
        int op = 0;
        int groups = 0;
        while (offset < end) {
            int n = Math.min(3, end - offset);
            int v = 0;
            for (int i = 0; i < 3; i++) {
                // A short final group is zero-filled: one byte 0x4D gives v 0x4D0000, whose first
                // two 6-bit pieces give "TQ" before the padding adds "==".
                v = v << 8 | (i < n ? input[offset + i] & 0xff : 0);
            }
            offset += n;
            for (int i = 0; i <= n; i++) {
                buffer[op++] = alphabet[(v >> (18 - 6 * i)) & 0x3f];
            }
            for (int i = n; doPadding && i < 3; i++) {
                buffer[op++] = '=';
            }
            // The break also comes at end of input, so wrapped non-empty output always ends with a
            // line end.
            if (lineWrap && (++groups == LINE_GROUPS || offset == end)) {
                if (useCrlf) {
                    buffer[op++] = '\r';
                }
                buffer[op++] = '\n';
                groups = 0;
            }
        }
        bytesWritten = op;
    }
}
