/*
 * File helpers: locating external storage only when it is mounted, and copying one file to another
 * with buffered streams.
 */
package com.dravefen.canvasgame.util;

import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtils {

    /**
     * Returns null when external storage is not mounted, so callers must check.
     */
    public static File getExternalStorageDir() {
        String state = Environment.getExternalStorageState();
        File path = null;
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory();
        }
        return path;
    }

    /**
     * When storage is not mounted the path comes back unchanged, not prefixed by any directory.
     */
    public static String getExternalPath(String path) {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory() + File.separator
                    + path;
        } else {
            return path;
        }

    }

    /**
     * Copies in 5 KB chunks, creating or overwriting target. An IOException is rethrown unchecked.
     */
    public static void copyFile(File source, File target) {
        int length = 5 * 1024;
        FileInputStream in = null;
        BufferedInputStream inBuff = null;
        FileOutputStream out = null;
        BufferedOutputStream outBuff = null;

        try {
            in = new FileInputStream(source);
            inBuff = new BufferedInputStream(in);
            out = new FileOutputStream(target);
            outBuff = new BufferedOutputStream(out);
            byte[] b = new byte[length];
            int len = 0;
            while ((len = inBuff.read(b)) != -1) {
                outBuff.write(b, 0, len);
            }
            outBuff.flush();
        } catch (IOException e) {
            // Throwing the result lets the compiler see this branch end, while sneakyThrow throws
            // the original IOException itself.
            throw sneakyThrow(e);
        } finally {
            // Each close has its own try so a failure closing one stream neither skips the others
            // nor replaces the exception from the copy.
            if (inBuff != null) {
                try {
                    inBuff.close();
                } catch (IOException e) {
                    // ignore
                }
            }
            if (outBuff != null) {
                try {
                    outBuff.close();
                } catch (IOException e) {
                    // ignore
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    // ignore
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so no throws clause is needed. The
        // cast is erased at run time, so the checked exception passes through unwrapped.
        throw (T) thrown;
    }

}
