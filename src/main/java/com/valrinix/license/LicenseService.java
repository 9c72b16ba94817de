package com.valrinix.license;

/**
 * A rule that a licence record must pass (signature, expiry, user, host), see {@link LicenseValidator}.
 */
public interface LicenseService {

    /** Checks the record against this rule. */
    LicenseResult lookup(LicenseRecord record);

    /** A short name of the rule. */
    String getLabel();

    /** What the user can do when the rule fails. */
    String getHint();
}
