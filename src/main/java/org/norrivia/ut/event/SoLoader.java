/*
 * Makes sure a native library file whose checksum matches is present in the app's files directory,
 * then loads it. prepareLibraryFile reuses an existing "libndkutils.so" when its Adler-32 sum
 * matches an entry of ADLER32_CHECKSUMS; otherwise it gets bytes for the device ABI from
 * LibraryExtractor, checks them, writes them and checks the written file again. loadLibrary calls
 * System.load on the result and reports the outcome in a LoadResult. Instances come only from
 * create, which returns null for a null context.
 */
package org.norrivia.ut.event;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.Adler32;

public class SoLoader { 
    /**
     * A byte array or file passes when its Adler-32 value equals any entry here.
     */
    private static final long[] ADLER32_CHECKSUMS = new long[]{ 514037611, 2066522967 };

    private Context context = null;
    /**
     * Null if getFilesDir threw; prepareLibraryFile then returns null.
     */
    private File filesDir = null;

    private SoLoader(Context context) {
        this.context = context;

        try {
            this.filesDir = this.context.getFilesDir();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static String getBuildField(Build build, String name) {
        String answer = "Unknown";

        try {
            // Build fields are static, so get ignores the instance passed; on any failure
            // "Unknown" is handed to LibraryExtractor.
            answer = Build.class.getField(name).get(build).toString();
        } catch (Exception e) {
            ;
        }

        return answer;
    }

    public static SoLoader create(Context context) {
        return context != null?new SoLoader(context):null;
    }

    private boolean validateStream(FileInputStream fis) {
        boolean valid = false;

        try {
            // available() serves as the file size, so an empty or unreadable file counts as
            // invalid; the stream is always closed, so each call needs a new stream.
            if(fis != null && fis.available() > 0) {
                byte[] bytes = new byte[fis.available()];
                fis.read(bytes);
                valid = this.validateAdler32(bytes);
            }
        } catch (IOException e) {
            ;
        } finally {
            if(fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    ;
                }
            }

        }

        return valid;
    }

    private boolean validateAdler32(byte[] bytes) {
        boolean isValidate = false;
        if(bytes != null) {
            Adler32 adler32 = new Adler32();
            adler32.reset();
            adler32.update(bytes);
            long value = adler32.getValue();

            for(int i = 0; i < ADLER32_CHECKSUMS.length; ++i) {
                long validValue = ADLER32_CHECKSUMS[i];
                if(validValue == value) {
                    isValidate = true;
                    break;
                }
            }
        }

        return isValidate;
    }

    private File prepareLibraryFile() {
        File libFile = null;
        if(this.filesDir != null) {
            // If mkdir fails, the exists check below fails too and the method returns null.
            if(!this.filesDir.exists()) {
                this.filesDir.mkdir();
            }

            if(this.filesDir.exists()) {
                libFile = new File(this.filesDir, "libndkutils.so");

                try {
                    // A matching existing file is reused without being written again.
                    if(libFile.exists() && this.validateStream(new FileInputStream(libFile))) {
                        AgooLogger.debug(2, "SOManager(LoadFile)", "ValidateAdler32 libFile success.");
                        return libFile;
                    }

                    AgooLogger.debug(2, "SOManager(LoadFile)", "ValidateAdler32 exist libFile fail.We will re copy one.");
                } catch (FileNotFoundException e) {
                    ;
                }

                byte[] soData = LibraryExtractor.getLibraryData(getBuildField(new Build(), "CPU_ABI"));
                if(soData == null) {
                    AgooLogger.debug(2, "SOManager-LoadFile", "Sodata is null.");
                    return null;
                }

                // Bytes that don't match are rejected before anything is deleted, so an existing
                // file is never replaced by them.
                if(!this.validateAdler32(soData)) {
                    AgooLogger.debug(2, "SOManager(LoadFile)", "ValidateAdler32 sodata bytes fail");
                    return null;
                }

                libFile = new File(this.filesDir, "libndkutils.so");
                // Writing needs a writable directory; otherwise nothing is changed.
                if(!libFile.getParentFile().canWrite()) {
                    return null;
                }

                if(libFile.exists()) {
                    libFile.delete();
                }

                FileOutputStream fos = null;

                try {
                    fos = new FileOutputStream(libFile);
                    fos.write(soData, 0, soData.length);
                    // The written file is read back through a new stream and checked again before
                    // it is returned.
                    FileInputStream written = new FileInputStream(libFile);
                    if(this.validateStream(written)) {
                        AgooLogger.debug(2, "SOManager(LoadFile)", "ValidateAdler32 libFile success.");
                    } else {
                        if(libFile.exists()) {
                            libFile.delete();
                            AgooLogger.debug(2, "SOManager(LoadFile)", "Delete libFile because ValidateAdler32 libFile fail.");
                        }
                        // A failed check deletes the file, and the method returns null.
                        libFile = null;
                    }

                    return libFile;
                } catch (FileNotFoundException e) {
                    ;
                } catch (IOException e) {
                    ;
                } finally {
                    if(fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            ;
                        }
                    }

                }
            }
        }

        return null;
    }

    public LoadResult loadLibrary() {
        LoadResult result = new LoadResult();
        File file = this.prepareLibraryFile();
        if(file != null && file.exists()) {
            try {
                // An exception or UnsatisfiedLinkError returns the result with both flags still
                // false.
                System.load(file.getAbsolutePath());
            } catch (Exception | UnsatisfiedLinkError e) {
                return result;
            }

            AgooLogger.debug(2, "SOManager", "Call System.load() by SOManager");
            result.setAvailable(true);
            result.setLoaded(true);
        }

        return result;
    }
}
