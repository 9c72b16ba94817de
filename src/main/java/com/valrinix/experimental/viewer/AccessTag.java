package com.valrinix.experimental.viewer;

/**
 * Marks the package-level constructors that stand in for private ones
 * (AsyncComponentUpdater, DistanceInfoPanel); callers pass null. Never created.
 */
final class AccessTag {
    /**
     * Private and never called here, so null is the only value a parameter of this type takes.
     */
    private AccessTag() {
    }
}
