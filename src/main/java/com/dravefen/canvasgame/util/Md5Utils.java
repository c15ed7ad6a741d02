/*
 * Computes a file's MD5 digest as an uppercase hex string. It streams the file through a
 * DigestInputStream and hex-encodes the result, returning null on any failure.
 */
package com.dravefen.canvasgame.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;

public final class Md5Utils {
    private static final char HEX_DIGITS[] = {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D',
        'E', 'F'
    };

    public static String fileMd5(String inputFile) {
        int bufferSize = 1024;
        FileInputStream fileInputStream = null;
        DigestInputStream digestInputStream = null;
        try {
            MessageDigest messageDigest =MessageDigest.getInstance("MD5");
            fileInputStream = new FileInputStream(inputFile);
            digestInputStream = new DigestInputStream(fileInputStream,messageDigest);
            byte[] buffer = new byte[bufferSize];
            while (digestInputStream.read(buffer)>0);
            digestInputStream.close();
            messageDigest= digestInputStream.getMessageDigest();
            // MD5 gives 16 bytes, which toHex turns into 32 characters.
            byte[] resultByteArray = messageDigest.digest();
            return toHex(resultByteArray);
        } catch (Exception e) {
            System.out.println("error");
            return null;
        } finally {
            try {
                if (fileInputStream != null) fileInputStream.close();
            } catch (IOException e) {
            }
        }
    }



    private static String toHex(byte[] in)
    {
        StringBuilder sb = new StringBuilder(in.length * 2);
        for (int i = 0; i < in.length; i++)
        {
            // Masking before the unsigned shift stops negative bytes from sign-extending: byte -1
            // (0xFF) gives 0xF0, then 15, so "F".
            sb.append(HEX_DIGITS[(in[i] & 0xf0) >>> 4]);
            // The low nibble comes second, so byte 0x3C becomes "3C".
            sb.append(HEX_DIGITS[in[i] & 0xf]);
        }
        return sb.toString();
    }

}
