/*
 * Decides whether a licence record is valid on this machine and returns one of two shared results,
 * success or failure. A float-edition record passes only when the instance was created with its
 * flag set. Any other record passes only when LicenseKey2.getCurrent equals the record's machine
 * id. createDefault sets the flag to false, so its instance rejects every float-edition record.
 */
package com.valrinix.license;

public class LicenceValidator implements LicenseService {

    private static final LicenseResult SUCCESS_RESULT = new LicenseResult(ResultCode.SUCCESS, unscramble(scramble("")));
    private static final LicenseResult FAILURE_RESULT = new LicenseResult(ResultCode.FAILURE, unscramble(scramble("")));

    public static LicenceValidator createDefault() {
        return new LicenceValidator(false);
    }

    public static LicenceValidator create(final boolean expireEnabled) {
        return new LicenceValidator(expireEnabled);
    }

    /**
     * This flag is read only for float-edition records; it has no effect on the machine-id check.
     */
    private final boolean allowExpired;

    private LicenceValidator(final boolean expired) {
        allowExpired = expired;
    }

    @Override
    public LicenseResult lookup(final LicenseRecord license) {
        // A null record counts as a failure rather than throwing.
        if (license == null) {
            return FAILURE_RESULT;
        }
        if (license.isFloatEdition()) {
            if (allowExpired) {
                return SUCCESS_RESULT;
            }
            return FAILURE_RESULT;
        } else {
            // If the current key cannot be read, the method returns failure instead of propagating
            // the exception.
            final LicenseKey2 myId = license.getMachineId();
            LicenseKey2 key;
            try {
                key = LicenseKey2.getCurrent();
            } catch (LicenseException ex) {
                return FAILURE_RESULT;
            }
            // Under the equals contract, a record with a null machine id compares unequal and so
            // gets failure.
            if (key.equals(myId)) {
                return SUCCESS_RESULT;
            }
        }
        return FAILURE_RESULT;
    }

    @Override
    public String getLabel() {
        return strings[0];
    }

    @Override
    public String getHint() {
        return strings[1];
    }
    private static String[] strings = new String[]{
        unscramble(scramble("")),
        unscramble(scramble("")),};

    private static char[] scramble(final String str) {
        final char[] s = str.toCharArray();
        if (s.length == 1) {
            s[0] ^= 'R';
        }
        return s;
    }

    private static String unscramble(final char[] s) {
        int i, n = s.length;
        char[] c = s;
        for (i = 0; n > i; i++) {
            c[i] ^= (new char[]{'K', ')', '\u001d', '1', 'R'})[i % 5];
        }
        return (new String(c)).intern();
    }
}
