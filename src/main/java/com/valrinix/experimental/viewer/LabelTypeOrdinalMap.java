package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ViewerMode;

/** Case numbers of EventLabelFormatter's switch over the kind of section a polygon lies in. */
class LabelTypeOrdinalMap {
    static final int[] labelTypeOrdinals = new int[ViewerMode.values().length];

    static {
        ViewerMode[] order = {ViewerMode.UNKNOWN, ViewerMode.MAP, ViewerMode.GATHER_3D, ViewerMode.GATHER_2D,
                ViewerMode.INLINE, ViewerMode.CROSSLINE, ViewerMode.ARBLINE, ViewerMode.LINE2D};
        // Case numbers start at 1: UNKNOWN gets 1, MAP 2, LINE2D 8. Constants missing from order
        // stay 0.
        for (int i = 0; i < order.length; i++) labelTypeOrdinals[order[i].ordinal()] = i + 1;
    }
}
