/*
 * Returns the MD5 digest of a string's bytes, encoded with the platform default charset, as 32
 * lowercase hex characters, or null if MD5 is unavailable.
 */
package com.prilavik.partner.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Md5工具方法
 */
public class Md5Util {

    public static String md5(String string) {
        byte[] hash;
        String hexString = null;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
            StringBuffer hex = new StringBuffer();
            for (byte aHash : hash) {
                // Pads bytes below 0x10 with a leading zero so each byte gives two characters:
                // 0x05 gives "05", and 0xab stays "ab".
                if ((0xFF & aHash) < 0x10) {
                    hex.append(0);
                    hex.append(Integer.toHexString(0xFF & aHash));
                } else {
                    hex.append(Integer.toHexString(0xFF & aHash));
                }
            }
            hexString = hex.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hexString;
    }

}
