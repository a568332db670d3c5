/*
 * Scrambles a string by XOR-ing its UTF-8 bytes with a repeating key and encoding the result as
 * Base64. It reverses this by Base64-decoding and XOR-ing again, since XOR with the same key
 * undoes itself. The Compact and Wrapped pairs differ only in the Base64 flags they pass, 2 or 10.
 * Each string method catches any Throwable, prints the stack trace and returns null.
 */
package com.app.lib.core.base.codec;

public class XorCodec {
    public static String encryptCompact(String str, String key) {
        String encoded = null;
        try {
            encoded = Base64.encodeToString(applyXor(str.getBytes("utf-8"), key), 2);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return encoded;
    }

    /**
     * Works in place: the caller's array is overwritten and returned.
     */
    public static byte[] xorBytes(byte[] data, String key) {
        return applyXor(data, key);
    }

    public static String decryptWrapped(String str, String key) {
        String decoded = null;
        try {
            decoded = new String(applyXor(Base64.decode(str, 10), key), "utf-8");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return decoded;
    }

    public static String encryptWrapped(String str, String key) {
        String encoded = null;
        try {
            encoded = Base64.encodeToString(applyXor(str.getBytes("utf-8"), key), 10);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return encoded;
    }

    private static byte[] applyXor(byte[] data, String key) {
        // Key bytes use the platform default charset, unlike the UTF-8 data. The index wraps after
        // the last key byte, so a 2-byte key applies bytes 0,1,0,1 and so on.
        byte[] keyData = key.getBytes();
        int keyIdx = 0;
        for (int i = 0; i < data.length; i++) {
            // three XORs with the same key byte equal a single XOR
            data[i] = (byte) (data[i] ^ keyData[keyIdx]);
            data[i] = (byte) (data[i] ^ keyData[keyIdx]);
            data[i] = (byte) (data[i] ^ keyData[keyIdx]);
            keyIdx++;
            if (keyIdx == keyData.length) {
                keyIdx = 0;
            }
        }
        return data;
    }

    public static String decryptCompact(String str, String key) {
        String decoded = null;
        try {
            decoded = new String(applyXor(Base64.decode(str, 2), key), "utf-8");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return decoded;
    }

    public static byte[] xorWithKey(byte[] src, String key) {
        return applyXor(src, key);
    }

}
