package com.valrinix.experimental.viewer.model;

/** Run-time switch the viewer models read; off unless set. */
public final class ViewerDefaults {
    /**
     * A plain static field, false until code sets it; shared by all viewer models.
     */
    public static boolean debugFlag;

    private ViewerDefaults() {
    }
}
