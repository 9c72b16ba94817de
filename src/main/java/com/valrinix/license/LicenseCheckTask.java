/*
 * Runnable that drives a LicenseJNI license through up to three steps: validate on the first run,
 * checkLicense while needsCheck is set, and activate. activate refreshes the request, broadcast
 * and environment settings and then validates again. Results go to the callback of the owner's
 * config, and a successful validation also schedules an expiry warning for the stored license
 * record. firstRun and needsCheck carry state from one call of run to the next.
 */
package com.valrinix.license;

import com.valrinix.license.jni.LicenseJNI;

class LicenseCheckTask implements Runnable {
    private final LicenseJNI license;
    /**
     * Stays true until a validate completes; a success whose license record is missing leaves it
     * set, so the next run validates again.
     */
    private boolean firstRun;
    /**
     * Set after a successful validation that finds a record; cleared once onResult has been
     * called, which makes later runs skip checkLicense.
     */
    private boolean needsCheck;
    final LicenseManager owner;
    public final String ident;
    private LicenseJNI.LicenseResult result;
    private static String errorMessage = xorDecode(toXorChars(""));

    public LicenseCheckTask(LicenseManager owner, LicenseJNI license, String ident) {
        this.owner = owner;
        this.firstRun = true;
        this.needsCheck = true;
        this.license = license;
        this.ident = ident;
    }

    @Override
    public void run() {
        // The count is read once, so a change during this run does not alter which step ends it.
        // When it is zero, run stops after validate on a first run, or after checkLicense when a
        // check was pending.
        int instanceCount = LicenseManager2.instanceCount;
        if (this.firstRun) {
            this.validate();
            if (instanceCount == 0) {
                return;
            }
        }

        if (this.needsCheck) {
            this.checkLicense();
            if (instanceCount == 0) {
                return;
            }
        }

        this.activate();
    }

    /**
     * Clears needsCheck so that later runs skip checkLicense.
     */
    public void clearNeedsCheck(boolean forceFlush) {
        this.needsCheck = false;
    }

    public boolean isNeedsCheck() {
        return this.needsCheck;
    }

    public LicenseJNI.LicenseResult getResult() {
        return this.result;
    }

    private void checkLicense() {
        this.result = this.license.run();
        // Only failures are reported here; a success keeps needsCheck set, and the validate inside
        // activate reports it later.
        if (this.result != LicenseJNI.LicenseResult.SUCCESS) {
            LicenseManager.getConfig(this.owner).callback.onResult(this.firstRun, this.ident, this.result);
            this.needsCheck = false;
        }
    }

    private void activate() {
        this.license.retryRequest();
        this.license.setBroadcast(ServerSettings.isBroadcast());
        LicenseManager.applyEnvironmentOf(this.owner, this.license);
        LicenseManager.applyEnvVarOf(this.owner, this.license);
        this.validate();
    }

    private void validate() {
        this.result = this.license.run();
        if (this.result == LicenseJNI.LicenseResult.SUCCESS) {
            LicenseRecord record = LicenseManager.getConfig(this.owner).licenseStore.selectLicense(LicenseManager.getConfig(this.owner).productId, LicenseManager.getConfig(this.owner).owner);
            // Without a stored record the method returns before firstRun is cleared or any
            // callback fires.
            if (record == null) {
                System.err.println(errorMessage);
                return;
            }

            this.needsCheck = true;
            LicenseManager.getConfig(this.owner).callback.onStatus(this.firstRun, this.ident);
            LicenseManager.getConfig(this.owner).scheduleExpiryWarning(record);
            // A zero count ends here with only onStatus sent; otherwise control falls through, and
            // onResult also reports the success.
            if (LicenseManager2.instanceCount == 0) {
                this.firstRun = false;
                return;
            }
        }

        if (this.needsCheck) {
            LicenseManager.getConfig(this.owner).callback.onResult(this.firstRun, this.ident, this.result);
            this.needsCheck = false;
        }

        this.firstRun = false;
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 'w';
        }

        return chars;
    }

    private static String xorDecode(char[] chars) {
        for (int pos = 0; pos < chars.length; ++pos) {
            int mask;
            switch (pos % 5) {
                case 0:
                    mask = 56;
                    break;
                case 1:
                    mask = 37;
                    break;
                case 2:
                    mask = 25;
                    break;
                case 3:
                    mask = 61;
                    break;
                default:
                    mask = 119;
            }

            chars[pos] ^= (char) mask;
        }

        return (new String(chars)).intern();
    }
}
