package com.valrinix.license;

import java.security.SecureRandom;
import java.util.Random;

/**
 * A licence serial number: groups of characters of {@link #getAlphabet()} joined by dashes.
 * A serial only names a licence; what a program accepts is the signed licence record.
 */
public final class LicenseKey {

    /**
     * 32 characters; I, O, 0 and 1 are left out.
     */
    private static final String ALPHABET = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final int GROUP = 5;
    private static final int LENGTH = 20;
    private static final Random RANDOM = new SecureRandom();

    private final String value;

    private LicenseKey(String value) {
        this.value = value;
    }

    /** The characters a serial is made of. */
    public static String getAlphabet() {
        return ALPHABET;
    }

    /** Whether the text is a serial: groups of alphabet characters, dashes between groups. */
    public static boolean isValid(String text) {
        if (text == null) {
            return false;
        }
        // The -1 limit keeps trailing empty groups, so "ABCDE-" and "A--B" fail. Lower case
        // passes, and group lengths are not checked.
        String[] groups = text.trim().toUpperCase().split("-", -1);
        int count = 0;
        for (String group : groups) {
            if (group.isEmpty()) {
                return false;
            }
            for (char c : group.toCharArray()) {
                if (ALPHABET.indexOf(c) < 0) {
                    return false;
                }
            }
            count += group.length();
        }
        return count > 0;
    }

    /** Reads a serial (upper case, outer blanks dropped). */
    public static LicenseKey parse(String text) throws LicenseStateException {
        if (!isValid(text)) {
            throw new LicenseStateException("Invalid licence serial: " + text);
        }
        // Stored trimmed and upper-cased, so "abcde" and " ABCDE" parse to equal keys.
        return new LicenseKey(text.trim().toUpperCase());
    }

    /** A new random serial for the issuer's records. */
    public static LicenseKey generate() {
        return build(null, LENGTH, GROUP);
    }

    /** A random serial of {@code length} characters in groups of {@code groupLength}; a null random uses a secure one. */
    public static LicenseKey build(Random random, int length, int groupLength) {
        Random source = random == null ? RANDOM : random;
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < length; i++) {
            if (i > 0 && groupLength > 0 && i % groupLength == 0) {
                text.append('-');
            }
            text.append(ALPHABET.charAt(source.nextInt(ALPHABET.length())));
        }
        return new LicenseKey(text.toString());
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof LicenseKey && ((LicenseKey) obj).value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
