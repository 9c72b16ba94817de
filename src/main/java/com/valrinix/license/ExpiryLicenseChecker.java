/*
 * Implements LicenseService by comparing the current clock with a licence record's issue date, and
 * returns one of two shared result objects built once at class load. The label, the hint and the
 * failure message are kept as encoded constants that the two private helpers turn into interned
 * strings during static initialisation.
 */
package com.valrinix.license;

import java.util.Date;

/**
 * Accepts a licence record while the current date is before the record's date.
 */
public class ExpiryLicenseChecker implements LicenseService {

    private static final LicenseResult successResult;
    private static final LicenseResult failureResult;

    /**
     * Index 0 backs getLabel and index 1 backs getHint.
     */
    private static String[] strings = {xorDecode(toXorChars("")),
            xorDecode(toXorChars(""))};

    static {
        successResult = new LicenseResult(ResultCode.SUCCESS, "");
        failureResult = new LicenseResult(ResultCode.FAILURE, xorDecode(toXorChars("")));
    }

    public static ExpiryLicenseChecker create() {
        return new ExpiryLicenseChecker();
    }

    @Override
    public LicenseResult lookup(LicenseRecord record) {
        // A fresh Date is taken on every call, so the outcome for the same record changes once the
        // clock passes its issue date.
        Date now = new Date();
        if (now.before(record.getIssueDate())) {
            return successResult;

        } else {
            return failureResult;
        }
    }

    @Override
    public String getLabel() {
        return strings[0];
    }

    @Override
    public String getHint() {
        return strings[1];
    }

    /**
     * A one-character input gets an extra XOR with 95 here, and then xorDecode applies its key of
     * 100 to index 0; longer inputs pass through unchanged.
     */
    private static char[] toXorChars(String input) {
        char[] c = input.toCharArray();
        if (c.length ==  1) {
            c[0] = (char) ((int) c[0] ^ 95);
        }
        return c;
    }

    // Decodes an obfuscated string constant with a five-character XOR key.
    private static String xorDecode(char[] c) {
        int k = 0;
        // The key repeats every five characters, so index 7 uses 7 % 5 = 2 and key 63; the array
        // is changed in place.
        for (int j = c.length; j > k; k++) {
            int key;
            switch (k % 5) {
                case 0:
                    key = 100;
                    break;
                case 1:
                    key = 85;
                    break;
                case 2:
                    key = 63;
                    break;
                case 3:
                    key = 104;
                    break;
                default:
                    key = 95;
                    break;
            }
            c[k] = (char) (c[k] ^ key);
        }
        return new String(c).intern();
    }
}
