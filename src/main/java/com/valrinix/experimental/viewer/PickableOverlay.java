package com.valrinix.experimental.viewer;

import java.util.List;

/** An overlay that can be picked at a point of the view: what it shows there, or null. */
public interface PickableOverlay extends OverlayRenderer2 {

    /**
     * Returns null, not an empty list, when nothing is shown at the point.
     */
    List pick(int x, int y);
}
