package com.valrinix.experimental.viewer.model;

/**
 * ViewMode (what a layer model is showing at present) under the name the path editor and the comparison product
 * use; the gathers of a volume and of a 2-D line are named GATHER_3D and GATHER_2D here.
 */
public interface ViewerMode {
    /**
     * Aliases, not new values: GATHER_3D is ViewMode.GATHER and GATHER_2D is ViewMode.GATHER2D, so
     * == works across both names.
     */
    ViewMode UNKNOWN = ViewMode.UNKNOWN, INLINE = ViewMode.INLINE, CROSSLINE = ViewMode.CROSSLINE,
        ARBLINE = ViewMode.ARBLINE, LINE2D = ViewMode.LINE2D, MAP = ViewMode.MAP, GATHER_3D = ViewMode.GATHER,
        GATHER_2D = ViewMode.GATHER2D;

    /** The constant's position in ViewMode (Enum.ordinal), as the label case tables index by it. */
    int ordinal();

    static ViewMode[] values() {
        // ViewMode's constants in declaration order, a new array each call.
        return ViewMode.values();
    }
}
