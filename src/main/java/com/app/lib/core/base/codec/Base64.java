/*
 * Converts byte arrays to and from Base64 text. encodeToString sizes the output array exactly from
 * the input length and the Encoder's padding and line-wrap settings, then lets the Encoder fill
 * it. decode runs its own state machine, one character at a time, over the Decoder's alphabet
 * table and buffer. Each call builds a fresh coder, so calls share no state, and a failed decode
 * throws IllegalArgumentException instead of returning partial data.
 */
package com.app.lib.core.base.codec;

import java.io.UnsupportedEncodingException;

/**
 * Base64 encoding and decoding.
 */
public class Base64 {

    /**
     * Private, so the class is used only through its static methods.
     */
    private Base64() {
    }

    /**
     * Base64-encode the given input into a String.
     *
     * @param flags encoder flags
     * @return a String representing the encoded input.
     */
    public static String encodeToString(byte[] input, int flags) {
        try {
            // The bytes become a String using the charset name returned by
            // XorCodec.decryptCompact; an unsupported charset is rethrown as an unchecked
            // AssertionError, so callers need no try/catch.
            return new String(encode(input, flags), XorCodec.decryptCompact("", ""));
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Base64-encode the given input into a new byte array.
     *
     * @param flags encoder flags
     * @return a byte array representing the encoded input.
     */
    private static byte[] encode(byte[] input, int flags) {
        int inputOffset = 0;
        int inputLength = input.length;

        Encoder encoder = new Encoder(flags, null);

        // Compute the exact length of the array we will produce.
        int output_len = inputLength / 3 * 4;
        // With padding, every started 3-byte group costs 4 characters: 5 input bytes give 5/3*4 =
        // 4, plus 4, which is 8.
        if (encoder.doPadding) {
            if (inputLength % 3 > 0) {
                output_len += 4;
            }
        } else {
            // Without padding, the trailing 1 or 2 bytes need only 2 or 3 characters, so 5 bytes
            // give 4 + 3 = 7.
            switch (inputLength % 3) {
                case 0:
                    break;
                case 1:
                    output_len += 2;
                    break;
                case 2:
                    output_len += 3;
                    break;
            }
        }

        // Account for the flags that were passed; one line ending per 57 input bytes.
        if (encoder.lineWrap && inputLength > 0) {
            // This is the ceiling of inputLength/57: 120 bytes give (119/57)+1 = 3 line endings,
            // which adds 6 bytes with CRLF or 3 without; empty input adds none.
            int lines = ((inputLength - 1) / 57) + 1;
            output_len += lines * (encoder.useCrlf ? 2 : 1);
        }

        // process writes into encoder.buffer, so the buffer must be allocated at its final size
        // before the call.
        encoder.buffer = new byte[output_len];

        encoder.process(input, inputOffset, inputLength, true);

        // The assert runs only with assertions enabled; the array is returned untrimmed, so the
        // size computed above must match what the encoder writes.
        assert encoder.bytesWritten == output_len;
        return encoder.buffer;
    }

    /**
     * Decode the given string using the specified flags.
     *
     * @param flags decoder flags
     * @return a byte array representing the decoded input.
     */
    public static byte[] decode(String input, int flags) {
        // getBytes uses the platform default charset.
        byte[] inputbytes = input.getBytes();

        int inputOffset = 0;
        int inputLength = inputbytes.length;

        // Every 4 characters yield at most 3 bytes, so this is an upper bound: 8 characters
        // allocate 6 bytes, and the result is trimmed below if fewer are written.
        Decoder decoder = new Decoder(flags, new byte[inputLength * 3 / 4]);

        boolean result;
        if (decoder.state == 6) {
            result = false;

        } else {
            final int end = inputOffset + inputLength;
            // op is the state: 0 to 3 count the data characters of the current group already
            // folded into v, 4 and 5 follow a -2 entry, and 6 marks an error.
            int op = decoder.state;
            int v = decoder.value;
            int len = 0;
            final byte[] output = decoder.buffer;
            final int[] alphabet = decoder.alphabet;

            keepgoing:
            while (inputOffset < end) {
                if (op == 0) {
                    // Fast path for whole groups: a negative alphabet entry makes v negative after
                    // the OR, so v >= 0 means all four characters were data, and their 24 bits go
                    // out as 3 bytes, high byte first.
                    while (inputOffset + 4 <= end) {
                        v = alphabet[inputbytes[inputOffset] & 0xff];
                        v = v << 6 | alphabet[inputbytes[inputOffset + 1] & 0xff];
                        v = v << 6 | alphabet[inputbytes[inputOffset + 2] & 0xff];
                        v = v << 6 | alphabet[inputbytes[inputOffset + 3] & 0xff];
                        if (v >= 0) {
                            output[len + 2] = (byte) v;
                            output[len + 1] = (byte) (v >> 8);
                            output[len] = (byte) (v >> 16);
                            len += 3;
                            inputOffset += 4;
                        } else {
                            break;
                        }
                    }
                    // Input consumed entirely by the fast path ends the loop without entering the
                    // state machine.
                    if (inputOffset >= end) {
                        break;
                    }
                }

                // Slow path, one character at a time, used when a group holds a negative entry or
                // fewer than 4 characters remain; an entry of -1 is skipped in every state.
                final int d = alphabet[inputbytes[inputOffset++] & 0xff];
                switch (op) {
                    case 0:
                        if (d >= 0) {
                            v = d;
                            ++op;
                        } else if (d != -1) {
                            op = 6;
                            result = false;
                            break keepgoing;
                        }
                        break;
                    case 1:
                        if (d >= 0) {
                            v = (v << 6) | d;
                            ++op;
                        } else if (d != -1) {
                            op = 6;
                            result = false;
                            break keepgoing;
                        }
                        break;
                    case 2:
                        if (d >= 0) {
                            v = (v << 6) | d;
                            ++op;
                        } else if (d == -2) {
                            // -2 after two data characters: the top 8 of the 12 bits in v form one
                            // byte, and state 4 then requires a second -2.
                            output[len++] = (byte) (v >> 4);
                            op = 4;
                        } else if (d != -1) {
                            op = 6;
                            result = false;
                            break keepgoing;
                        }
                        break;
                    case 3:
                        if (d >= 0) {
                            v = (v << 6) | d;
                            output[len + 2] = (byte) v;
                            output[len + 1] = (byte) (v >> 8);
                            output[len] = (byte) (v >> 16);
                            len += 3;
                            op = 0;
                        } else if (d == -2) {
                            // -2 after three data characters: the 18 bits in v give two bytes,
                            // from bits 17..10 and 9..2, and state 5 then accepts only -1 entries.
                            output[len + 1] = (byte) (v >> 2);
                            output[len] = (byte) (v >> 10);
                            len += 2;
                            op = 5;
                        } else if (d != -1) {
                            op = 6;
                            result = false;
                            break keepgoing;
                        }
                        break;
                    case 4:
                        if (d == -2) {
                            ++op;
                        } else if (d != -1) {
                            op = 6;
                            result = false;
                            break keepgoing;
                        }
                        break;
                    case 5:
                        // Once the group is closed, any entry other than -1 is an error.
                        if (d != -1) {
                            op = 6;
                            result = false;
                            break keepgoing;
                        }
                }
            }

            if (op != 6) {
                // Handle the bits left over at the end of the input.
                switch (op) {
                    // One leftover character carries only 6 bits, too few for a byte, so it is an
                    // error; state 4 fails likewise because its second -2 never came.
                    case 1:
                        op = 6;
                        break;
                    case 2:
                        // Two leftover data characters without -2 still give one byte and three
                        // give two, as in the -2 cases; states 0 and 5 end cleanly.
                        output[len++] = (byte) (v >> 4);
                        break;
                    case 3:
                        output[len++] = (byte) (v >> 10);
                        output[len++] = (byte) (v >> 2);
                        break;
                    case 4:
                        op = 6;
                        break;
                }
            }

            if (op == 6) {
                // illegal.
                decoder.state = 6;
                result = false;
            } else {
                decoder.state = op;
                // The trimming step below reads bytesWritten.
                decoder.bytesWritten = len;
                result = true;
            }
        }

        if (!result) {
            // The exception message comes from XorCodec.decryptCompact.
            throw new IllegalArgumentException(XorCodec.decryptCompact("", ""));
        }

        // For example, 8 data characters fill all 6 bytes and the buffer is returned as is, while
        // a 4-character group ending in -2 writes 1 or 2 of its 3 bytes and is copied.
        if (decoder.bytesWritten == decoder.buffer.length) {
            return decoder.buffer;
        }
        byte[] trimmed = new byte[decoder.bytesWritten];
        System.arraycopy(decoder.buffer, 0, trimmed, 0, decoder.bytesWritten);
        return trimmed;
    }

}
