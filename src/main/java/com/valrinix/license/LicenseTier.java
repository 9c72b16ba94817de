package com.valrinix.license;

/**
 * The edition of a licence: locked to one machine, or floating seats served by a licence server.
 */
public enum LicenseTier {
    /**
     * These friendly names are what toString writes and what friendlyNameValueOf reads back, so
     * they must stay distinct.
     */
    NodeLocked("Node locked"),
    Float("Floating"),
    FloatUnrestricted("Floating (unrestricted)");

    private final String friendlyName;

    LicenseTier(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    @Override
    public String toString() {
        return friendlyName;
    }

    /** The tier whose friendly name (as {@link #toString()} writes it) or constant name is given, else null. */
    public static LicenseTier friendlyNameValueOf(String name) {
        for (LicenseTier tier : values()) {
            // Case is ignored and either form matches, so "floating" and "FLOAT" both give Float.
            // A null name matches nothing and returns null.
            if (tier.friendlyName.equalsIgnoreCase(name) || tier.name().equalsIgnoreCase(name)) {
                return tier;
            }
        }
        return null;
    }
}
