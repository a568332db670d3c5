package com.app.lib.core.base.codec;

/** Common base for encoders and decoders. */
abstract class Coder {

    /**
     * An output buffer for the {@code encode} or {@code decode} operation.
     * <p>
     * After the operation, this buffer returns the valid length via
     * {@link #bytesWritten} and the valid bytes by retrieving the {@link #buffer}.
     */
    public byte[] buffer;

    /**
     * The valid length returned after the {@code encode} or {@code decode} operation.
     * Use it to truncate the {@link #buffer} if necessary.
     */
    public int bytesWritten;
}
