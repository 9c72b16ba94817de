package com.valrinix.license;

/**
 * The write counter that {@link ProductLicenseMessage} keeps while the shared flow flag is set.
 */
class FlowCounter {
    /**
     * Static and unsynchronised: one count shared by every instance and thread.
     */
    static int count;
}
