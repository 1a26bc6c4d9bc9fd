package com.cymevel.kit.apk;

import android.content.pm.PackageInfo;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Reads the signer's public key, as Base64 of its encoding (the same whichever security provider
 * parsed it), from an installed package or an archive.
 */
public class PublicKeyUtil {

	/**
	 * The public key of the first signature, or null when there is none or it cannot be read.
	 */
	public static String getPublicKeyByPackageInfo(PackageInfo packageInfo) {
		try {
			CertificateFactory factory = CertificateFactory.getInstance("X.509");
			X509Certificate cert = (X509Certificate) factory.generateCertificate(
					new ByteArrayInputStream(packageInfo.signatures[0].toByteArray()));
			return Base64.encodeToString(cert.getPublicKey().getEncoded(), Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The public key of the archive's signer, taken from the first signed entry, or null when
	 * the file is unsigned or unreadable.
	 */
	public static String getPublicKeyByPath(String apkPath) {
		JarFile jarFile = null;
		try {
			jarFile = new JarFile(apkPath);
			byte[] buffer = new byte[8192];
			Enumeration<JarEntry> entries = jarFile.entries();
			while (entries.hasMoreElements()) {
				JarEntry entry = entries.nextElement();
				if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
					continue;
				}
				// Certificates are known only once the entry has been read to the end.
				InputStream in = jarFile.getInputStream(entry);
				while (in.read(buffer) != -1) {
				}
				in.close();
				Certificate[] certs = entry.getCertificates();
				if (certs != null && certs.length > 0) {
					return Base64.encodeToString(certs[0].getPublicKey().getEncoded(), Base64.NO_WRAP);
				}
			}
		} catch (Exception e) {
		} finally {
			if (jarFile != null) {
				try {
					jarFile.close();
				} catch (Exception e) {
				}
			}
		}
		return null;
	}
}
