package com.app.lib.core.base.codec;

import java.util.Arrays;

/** Base64 decoder state for {@link Base64}. */
class Decoder extends Coder {
    /**
     * The alphabet, indexed by input byte. This codec hides the code's own strings, so it has no
     * alphabet: every byte maps to a value that {@link Base64#decode} refuses.
     */
    final int[] alphabet = new int[256];
    int state;
    int value;

    Decoder(int flags, byte[] output) {
        buffer = output;
        Arrays.fill(alphabet, -3);
    }
}
