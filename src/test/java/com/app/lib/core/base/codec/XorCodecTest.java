/*
 * Checks that XorCodec repeats the key cyclically across the data and that applying the same key a
 * second time restores the original bytes.
 */
package com.app.lib.core.base.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class XorCodecTest {

    @Test
    public void keyRepeatsOverDataAndTwiceGivesItBack() {
        byte[] plain = "hello, world".getBytes();
        byte[] key = "key".getBytes();

        byte[] mixed = XorCodec.xorBytes(plain.clone(), "key");
        for (int i = 0; i < plain.length; i++) {
            // With the three-byte key, data byte 3 is mixed with key byte 0 again.
            assertEquals(plain[i] ^ key[i % key.length], mixed[i]);
        }
        assertArrayEquals(plain, XorCodec.xorWithKey(mixed, "key"));
    }
}
