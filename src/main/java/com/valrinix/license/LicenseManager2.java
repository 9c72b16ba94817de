/*
 * Runs the license lifecycle for one product and owner, on top of a LicenseClient backed by a
 * DatabaseLicenseStore. verify first revokes assigned keys, then reads the stored record, fetches
 * one remotely if none is stored, and finally opens the registration dialog on the Swing thread.
 * Whichever record is found goes through applyLicense. Floating editions are checked through the
 * LicenseManager activator. Other records are matched by LicenseValidator and then scheduled for
 * an expiry warning. Outcomes reach the caller only through LicenseCallback: onStopped, onError,
 * onCode and onProgress.
 */
package com.valrinix.license;

import com.valrinix.license.jni.LicenseJNI;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.swing.SwingDialogs;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import javax.swing.JFrame;

public class LicenseManager2 {
    private static final Logger logger = Logger.getLogger(LicenseManager2.class.getName());
    public final String owner;
    private static final int WARNING_DAYS = 30;
    public final String productId;
    public final LicenseCallback callback;
    /**
     * The store that every lookup uses. Records are selected by product ID together with either
     * the owner or a title.
     */
    public final LicenseClient licenseStore;
    public final LicenseManager activator;
    private final LicenseDialog2 dialogs;
    /**
     * Handed to the dialog, so the dialog can rerun checkStoredLicense after the user acts.
     */
    private final LicenseTask2 checker;
    /**
     * This counter is shared by every instance. Whether it is zero changes how revokeAssigned
     * walks the stored records.
     */
    public static int instanceCount = 0;
    private static String[] strings;

    public LicenseManager2(String productId, LicenseCallback callback) {
        // Uses strings[1] as the default owner.
        this(productId, strings[1], callback);
    }

    /**
     * INSTANCE_COUNT is read before construction, and the counter is increased only when
     * Memento.counter is non-zero.
     */
    public LicenseManager2(String productId, String owner, LicenseCallback callback) {
        int INSTANCE_COUNT = instanceCount;
        this.licenseStore = new LicenseClient(new DatabaseLicenseStore());
        this.activator = new LicenseManager(this);
        this.productId = productId;
        this.callback = callback;
        this.owner = owner;
        this.checker = new LicenseTaskImpl(this);
        this.dialogs = new LicenseDialog2(productId, this.licenseStore, this.checker);
        if (Memento.counter != 0) {
            instanceCount = INSTANCE_COUNT + 1;
        }
    }

    /**
     * The checks run in order. The registration dialog is opened only when checkStoredLicense
     * returns false, and onStopped is called only when both checks fail. Any Throwable, errors
     * included, is passed to onError instead of propagating.
     */
    public void verify() {
        try {
            if (checkStoredLicense() || requestLicense()) {
                return;
            }
            this.callback.onStopped();
        } catch (Throwable throwable) {
            this.callback.onError(throwable);
        }
    }

    public void refresh() {
        fetchLicense();
    }

    public void activate(String activationUrl, JFrame parent) {
        this.dialogs.getScreenSize2();
        this.dialogs.showDialog(activationUrl, parent, false);
    }

    public void reactivate(String activationUrl, JFrame parent) {
        this.dialogs.clearDirty();
        this.dialogs.show(activationUrl, parent);
    }

    public void activateWithOption(String activationUrl, JFrame parent, boolean captcha) {
        this.dialogs.clearDirty();
        this.dialogs.showDialog(activationUrl, parent, captcha);
    }

    public String getProductId() {
        return this.productId;
    }

    public String getStoredKey() {
        return this.licenseStore.getLicenseText(this.productId);
    }

    public LicenseType getLicenseType() {
        LicenseType type;
        LicenseRecord record = this.licenseStore.selectLicense(this.productId, this.owner);
        // A missing record, or a record with no type, is reported as Trial.
        return (record == null || (type = record.getLicenseType()) == null) ? LicenseType.Trial : type;
    }

    public boolean isLicensed() {
        LicenseRecord record = this.licenseStore.selectLicense(this.productId, this.owner);
        // Returns false when the store has no record for this product and owner.
        if (record == null) {
            return false;
        }
        return record.isTrial();
    }

    public boolean isValid(String title) {
        return findLicense(title) != null;
    }

    /**
     * Returns the record for this title only if LicenseValidator accepts it for this product.
     * Otherwise it returns null, which isValid relies on.
     */
    public LicenseRecord findLicense(String title) {
        LicenseRecord record = this.licenseStore.selectLicense(this.productId, title);
        if (!matchesLicense(record, title)) {
            return null;
        }
        return record;
    }

    public LicenseJNI.LicenseResult validate(String title) {
        LicenseRecord record = this.licenseStore.selectLicense(this.productId, title);
        if (record == null) {
            return LicenseJNI.LicenseResult.INTERNAL_ERROR;
        }
        // Floating editions take the captcha path, so the activator's checkLicense decides the
        // result. Other records pass or fail on the validator alone.
        if (record.isFloatEdition()) {
            return applyLicenseWithResult(record, title, true);
        }
        if (matchesLicense(record, title)) {
            return LicenseJNI.LicenseResult.SUCCESS;
        }
        return LicenseJNI.LicenseResult.INTERNAL_ERROR;
    }

    /**
     * Asks the activator to release everything it holds.
     */
    public void startActivation() {
        this.activator.releaseAll();
    }

    private boolean checkStoredLicense() {
        // Stale assignments are revoked before the stored record is read, so the read sees the
        // store after revocation.
        revokeAssigned();
        LicenseRecord record = this.licenseStore.selectLicense(this.productId, this.owner);
        if (record == null) {
            // If no record is stored, the method falls back to a remote fetch, and its result
            // becomes the result of this check.
            return fetchLicense();
        }
        applyLicense(record, this.owner);
        return true;
    }

    public boolean requestLicense() {
        // An existing record returns false, so verify reaches onStopped without opening the
        // dialog.
        if (this.licenseStore.selectLicense(this.productId, this.owner) != null) {
            return false;
        }
        // Blocks until OpenDialogTask finishes on the Swing thread. The store is then read again
        // to see whether the user registered.
        SwingDialogs.invokeAndWait(new OpenDialogTask(this), false);
        LicenseRecord record = this.licenseStore.selectLicense(this.productId, this.owner);
        if (record == null) {
            return false;
        }
        applyLicense(record, this.owner);
        return true;
    }

    private void revokeAssigned() {
        int INSTANCE_COUNT = instanceCount;
        Map<LicenseKey, LicenseKey> processedKeys = new HashMap<>();
        List<LicenseRecord> licenses = this.licenseStore.getLicenses();
        for (LicenseRecord record : licenses) {
            // When the counter is zero, only records whose user name equals the product ID,
            // ignoring case, are collected. When it is non-zero, the first record is taken
            // whatever its name, and the loop stops after it.
            if (!record.getUserName().equalsIgnoreCase(this.productId) && INSTANCE_COUNT == 0) {
                continue;
            }
            // The map removes duplicates, so each distinct key is revoked once even if several
            // records share it.
            if (record.hasLicenseKey() && !processedKeys.containsKey(record.getLicenseKey())) {
                processedKeys.put(record.getLicenseKey(), record.getLicenseKey());
            }
            if (INSTANCE_COUNT != 0) {
                break;
            }
        }
        Set<Map.Entry<LicenseKey, LicenseKey>> keyEntries = processedKeys.entrySet();
        for (Map.Entry<LicenseKey, LicenseKey> entry : keyEntries) {
            // When the counter is non-zero, only the first collected key is revoked.
            revoke(entry.getValue());
            if (INSTANCE_COUNT != 0) {
                break;
            }
        }
    }

    private void revoke(LicenseKey key) {
        try {
            this.licenseStore.forwardKeyedRequest(key, this.productId, new LoggingCallback(this));
        } catch (LicenseException exception) {
            this.callback.onError(exception);
        }
    }

    public boolean fetchLicense() {
        try {
            // If the request fails, the error is reported and the method returns false before the
            // store is read.
            this.licenseStore.sendRequest(this.productId, new LoggingCallback(this, true));
        } catch (LicenseException exception) {
            this.callback.onError(exception);
            return false;
        }
        LicenseRecord record = this.licenseStore.selectLicense(this.productId, this.owner);
        if (record == null) {
            return false;
        }
        // For a trial, onCode receives the whole days left, or 0 once the trial has expired.
        if (record.isTrial()) {
            this.callback.onCode(daysRemaining(record));
        }
        applyLicense(record, this.owner);
        return true;
    }

    private void applyLicense(LicenseRecord record, String title) {
        // For floating editions, the activator's result is discarded here. A failed check calls
        // neither onStopped nor the expiry warning.
        if (record.isFloatEdition()) {
            applyLicenseWithResult(record, title, false);
        } else if (!matchesLicense(record, title)) {
            this.callback.onStopped();
        } else {
            scheduleExpiryWarning(record);
        }
    }

    private LicenseJNI.LicenseResult applyLicenseWithResult(LicenseRecord record, String title, boolean captcha) {
        LicenseKey key = record.getLicenseKey();
        if (key == null) {
            return LicenseJNI.LicenseResult.INVALID_TOKEN;
        }
        if (!matchesLicense(record, title)) {
            return LicenseJNI.LicenseResult.INTERNAL_ERROR;
        }
        if (captcha) {
            // An active record is checked under strings[0] instead of the caller's title. captcha
            // chooses checkLicense over verifyLicense.
            return this.activator.checkLicense(key, record.isActive() ? strings[0] : title);
        }
        return this.activator.verifyLicense(key, record.isActive() ? strings[0] : title);
    }

    private boolean matchesLicense(LicenseRecord record, String title) {
        return LicenseValidator.isValidFor(record, this.productId, title);
    }

    public void scheduleExpiryWarning(LicenseRecord record) {
        Date now = new Date();
        // The days are counted from now to the record's issue date, so a date in the past gives a
        // negative count.
        int daysLeft = millisToDays(record.getIssueDate().getTime() - now.getTime());
        // Waits for StartTask to finish on the Swing thread before any warning is sent.
        SwingDialogs.invokeAndWait(new StartTask(this), false);
        // The value 30 is the same as WARNING_DAYS. A negative count also triggers onProgress.
        if (daysLeft < 30) {
            this.callback.onProgress(daysLeft, record.isTrial());
        }
    }

    /**
     * Returns 0 for non-trial records and for trials whose issue date has passed. For example, an
     * issue date 36 hours ahead gives 2.
     */
    private int daysRemaining(LicenseRecord record) {
        if (!record.isTrial()) {
            return 0;
        }
        Date now = new Date();
        Date expiry = record.getIssueDate();
        if (now.after(expiry)) {
            return 0;
        }
        return millisToDays(expiry.getTime() - now.getTime());
    }

    private int millisToDays(long millis) {
        // milliseconds per day
        float dayMillis = 8.64E07F;
        // The division is done in float and rounded half up. For example, 129,600,000 ms is 1.5
        // days, which rounds to 2.
        return Math.round(((float) millis) / dayMillis);
    }

    /**
     * Removal is delegated entirely to the store's appendInfo, with the title.
     */
    public void removeLicense(String title) {
        this.licenseStore.appendInfo(title);
    }

    static Logger getLogger() {
        return logger;
    }

    /**
     * Gives LicenseTaskImpl access to the private stored-license check. The caller gets the
     * boolean result.
     */
    static boolean verifyFor(com.valrinix.license.LicenseManager2 which) {
        return which.checkStoredLicense();
    }

    private static char[] toXorChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length ==  1) {
            chars[0] = (char) (chars[0] ^ 23);
        }
        return chars;
    }

    // Decodes an obfuscated string constant
    private static String xorDecode(char[] encoded) {
        for (int i = 0; encoded.length > i; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 117;
                    break;
                case 1:
                    mask = 91;
                    break;
                case 2:
                    mask = 13;
                    break;
                case 3:
                    mask = 112;
                    break;
                default:
                    mask = 23;
                    break;
            }
            encoded[i] = (char) (encoded[i] ^ mask);
        }
        return new String(encoded).intern();
    }

    static {
        // Index 0 is the title used for active records in applyLicenseWithResult, and index 1 is
        // the default owner.
        strings = new String[]{xorDecode(toXorChars("")), xorDecode(toXorChars(""))};
    }
}
