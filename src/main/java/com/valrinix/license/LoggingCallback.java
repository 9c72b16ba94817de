/*
 * Receives licence events but acts only on completion. onDone logs the success flag and licence
 * text as a warning through the LicenseManager2 logger. Every other event method has an empty
 * body. When the exit flag was set at construction, onDone then calls the manager's
 * callback.onCancelled.
 */
package com.valrinix.license;

class LoggingCallback implements LicenseEventListener {

    /**
     * The one-argument constructor sets this to false.
     */
    private final boolean exitOnFailure;
    final LicenseManager2 dialog;

    public LoggingCallback(final LicenseManager2 dialog2) {
        dialog = dialog2;
        exitOnFailure = false;
    }

    public LoggingCallback(final LicenseManager2 dialog2, final boolean exitOnFail) {
        dialog = dialog2;
        exitOnFailure = exitOnFail;
    }

    @Override
    public void onBegin() {
    }

    @Override
    public void onText(final String text) {
    }

    @Override
    public void onDone(final boolean success, final String license) {
        // strings is the format pattern; success is converted to text, so the pattern receives two
        // string arguments.
        LicenseManager2.getLogger().warning(String.format(strings, Boolean.toString(success), license));
        if (exitOnFailure) {
            // When the flag is set, this runs after every completion, whether success is true or
            // false.
            dialog.callback.onCancelled();
        }
    }

    @Override
    public void onWarning(final String warning) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onFail(final String reason) {
    }
    private static String strings = unscramble(scramble(""));

    private static char[] scramble(final String str) {
        final char[] s = str.toCharArray();
        if (s.length == 1) {
            s[0] ^= 'P';
        }
        return s;
    }

    private static String unscramble(final char[] s) {
        int i, n = s.length;
        char[] c = s;
        for (i = 0; n > i; i++) {
            c[i] ^= (new char[]{'A', '8', 'X', 'H', 'P'})[i % 5];
        }
        return (new String(c)).intern();
    }
}
