/*
 * Pairs a timestamp, a label and the LicenseRecord it came from, all fixed at construction, with
 * one active flag that starts false and changes only through setActive.
 */
package com.valrinix.license;

public class LicenseRecord2 {

    public final long timestamp;
    private final String label;
    private final LicenseRecord source;
    private boolean active = false;

    public LicenseRecord2(long timestamp, String label, LicenseRecord source) {
        this.timestamp = timestamp;
        this.label = label;
        this.source = source;
    }

    public String getLabel() {
        return label;
    }

    public LicenseRecord getSource() {
        return source;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }
}
