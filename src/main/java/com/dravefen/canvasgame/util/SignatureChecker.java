/*
 * Checks whether an APK file on disk is signed with the same first certificate as an installed
 * package. verify reads the package's signatures from PackageManager, then loadCertificates opens
 * the APK as a JarFile and returns the certificates of its first file entry outside META-INF. That
 * certificate's DER encoding is turned into lowercase hex by toHex and compared with
 * Signature.toCharsString. A missing package, file, entry or certificate, or a mismatch, makes
 * verify return false.
 */
package com.dravefen.canvasgame.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public final class SignatureChecker {
	public static boolean verify(Context context, String apkPath, String packageName) {
		try {
			// The lookup uses the packageName argument, while the log messages name the caller's
			// own package.
			PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			Signature[] signatures = pi.signatures;
			Log.d("APP_SIG","" +signatures.length +" signatures found");
			if(signatures!=null&&signatures.length>0){
				Log.d("APP_SIG",signatures[0].hashCode() + " ----- "+new String(signatures[0].toCharsString()));
				Certificate[] certs = loadCertificates(apkPath);
				if(certs!=null){
					if(certs.length>0){
						// Both sides are lowercase hex strings, so the comparison is an exact
						// string match.
						String newName = new String(toHex(certs[0].getEncoded()));
						if(newName.equals(signatures[0].toCharsString())){
							return true;
						}else{
							Log.d("SignatureCompare", "package:"+context.getPackageName()+" 's cert:"+signatures[0].toCharsString()+
									" apk:"+apkPath + "'s cert:"+newName);
						}
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.d("APP_SIG", "Package "+context.getPackageName()+" not found");
		}catch (CertificateEncodingException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Writes two lowercase hex digits per byte, high nibble first; the 0xf masks undo sign
	 * extension, e.g. byte -1 gives "ff" and 0x3A gives "3a".
	 */
	private static char[] toHex(byte[] bytes){
		int nBytes = bytes.length;
        char[] chars = new char[2*nBytes];
        for(int i = 0; i < nBytes; ++i){
            char hexDigit = (char)((bytes[i] >> 4) & 0xf);
            if(hexDigit >= 10)
                hexDigit += 'a' - 10;
            else
                hexDigit += '0';
            chars[2*i] = hexDigit;
            hexDigit = (char)(bytes[i] & 0xf);
            if(hexDigit >= 10)
                hexDigit += 'a' - 10;
            else
                hexDigit += '0';
            chars[2*i + 1] = hexDigit;
        }
        return chars;
	}
	
	private static Certificate[] loadCertificates(String apkPath) {
		JarFile jarFile = null;
		try {
			File file = new File(apkPath);
			// A missing file returns null, which makes verify fail.
			if (!file.exists())
				return null;
			jarFile = new JarFile(apkPath);
			Enumeration entries = jarFile.entries();
			while (entries.hasMoreElements()) {
				JarEntry je = (JarEntry) entries.nextElement();
				if (je.isDirectory())
					continue;
				// META-INF holds the signature files themselves, so only other entries carry the
				// certificates to compare.
				if (je.getName().startsWith("META-INF/"))
					continue;
				// Only the first eligible entry is examined; its certificates, or null, are
				// returned without looking further.
				Certificate[] localCerts = readCertificates(jarFile, je);
				if (localCerts == null) {
					System.err.println("Package has no certificates at entry "
							+ je.getName() + "; ignoring!");
					return null;
				} else {
					return localCerts;
				}
			}
		} catch (IOException e) {
			System.err.println("Exception reading " + apkPath + "\n" + e);
			return null;
		} catch (RuntimeException e) {
			System.err.println("Exception reading " + apkPath + "\n" + e);
			return null;
		} finally {
			if (jarFile != null) {
				try {
					jarFile.close();
				} catch (IOException ioe) {

				}
			}
		}
		// Reached when the APK has no eligible entries.
		return null;
	}

	private static Certificate[] readCertificates(JarFile jarFile, JarEntry je) {

		Certificate[] certs = null;

		InputStream is = null;
		try {
			is = jarFile.getInputStream(je);
			// the entry must be read completely before its certificates are available
			byte[] buffer = new byte[1024];
			while (is.read(buffer, 0, buffer.length) != -1) {
			}
			if (je != null) {
				certs = je.getCertificates();
			}

		} catch (IOException e) {
			// On a read error the entry's certificates are not fetched, so null is returned.
			System.err.println("Exception reading " + je.getName() + " in "
					+ jarFile.getName() + ": " + e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		return certs;
	}
}
