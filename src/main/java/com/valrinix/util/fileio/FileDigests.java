package com.valrinix.util.fileio;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests of a file's content, to tell whether a file has changed. The
 * secondary digest uses the older algorithm, so that fingerprints made with
 * it are still recognised.
 */
public final class FileDigests {

	private FileDigests() {
	}

	/** The SHA-1 digest of the content of {@code file}. */
	public static byte[] computeDigest(File file) {
		return digest(file, "SHA-1");
	}

	/** The MD5 digest of the content of {@code file}. */
	public static byte[] computeSecondaryDigest(File file) {
		return digest(file, "MD5");
	}

	/** The checksum kept with a file's metadata: its digest. */
	public static byte[] computeChecksum(File file) {
		return computeDigest(file);
	}

	private static byte[] digest(File file, String algorithm) {
		// Try-with-resources closes the file even when reading fails partway.
		try (InputStream in = new DigestInputStream(Files.newInputStream(file.toPath()), MessageDigest.getInstance(algorithm))) {
			byte[] buffer = new byte[8192];
			// Reading until read returns -1 feeds every byte through the digest; the buffer
			// contents themselves are discarded.
			while (in.read(buffer) >= 0) {
				// the stream updates the digest
			}
			return ((DigestInputStream) in).getMessageDigest().digest();
		} catch (IOException e) {
			// I/O failures become unchecked, so callers need not declare IOException.
			throw new UncheckedIOException(e);
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform is required to provide SHA-1 and MD5, so this is not expected.
			throw new IllegalStateException(e);
		}
	}
}
