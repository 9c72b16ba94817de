/*
 * Ties a license dialog to the viewer application. On start it tells the application its session
 * changed, runs the base dialog's start handling, and calls
 * InsightApplication.accessSaveLayoutAndExit if the application's license accepts entryKey. On
 * decline it saves the session through a SaveSessionAction built once in the constructor for the
 * same application.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.license.LicenseDialog;

import javax.swing.JFrame;

class ActivationDialog extends LicenseDialog {
    final InsightApplication application;
    /**
     * Key passed to the license check in onStarted; computed once at class load by running
     * toXorChars and then fromXorChars.
     */
    private static String entryKey = ActivationDialog.fromXorChars(ActivationDialog.toXorChars(""));
    private final SaveSessionAction saveAction;

    public ActivationDialog(InsightApplication insightApplication, JFrame jFrame, String string) {
        super(jFrame, string);
        this.application = insightApplication;
        this.saveAction = new SaveSessionAction(this.application);
    }

    @Override
    public void onStarted() {
        // The application is notified before the base dialog's own start handling runs, and before
        // the license check.
        this.application.onSessionChanged();
        super.onStarted();
        if (InsightApplication.accessLicense(this.application).isValid(entryKey)) {
            InsightApplication.accessSaveLayoutAndExit(this.application);
        }
    }

    @Override
    public void onDecline() {
        this.saveAction.saveSession();
    }

    /**
     * Turns the string into a char array, XOR-ing the lone character with 0x7F only when the input
     * is exactly one character long; other inputs pass through unchanged, and fromXorChars then
     * rewrites the array in place.
     */
    private static char[] toXorChars(String string) {
        char[] cArray = string.toCharArray();
        if (cArray.length ==  1) {
            int n = 0;
            cArray[n] = (char)(cArray[n] ^ 0x7F);
        }
        return cArray;
    }

    // Decodes an obfuscated string constant with a repeating five-value XOR key.
    private static String fromXorChars(char[] cArray) {
        int length = cArray.length;
        for (int i = 0; length > i; i++) {
            char c = cArray[i];
            int key;
            // The key repeats every five positions as 47, 49, 59, 58, 127; for example, index 7
            // gives 7 % 5 = 2 and uses 59.
            switch (i % 5) {
                case 0: {
                    key = 47;
                    break;
                }
                case 1: {
                    key = 49;
                    break;
                }
                case 2: {
                    key = 59;
                    break;
                }
                case 3: {
                    key = 58;
                    break;
                }
                default: {
                    key = 127;
                    break;
                }
            }
            cArray[i] = (char)(c ^ key);
        }
        // Interning makes equal results share one String instance.
        return new String(cArray).intern();
    }
}
