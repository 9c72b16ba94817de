package com.valrinix.experimental.viewer.model.horizon;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The operations a horizon processor carries out. The operations tab offers {@link #OPERATIONS}, and depth
 * imaging where that feature is licensed; propagation runs from the picking tools.
 */
public enum HorizonOperation {
    PROPAGATE, REGRID, SHIFT, INTERPOLATE, SMOOTH, ERASE, GHOST, FORMULATE, GRADIENT_FILTER, DEPTH_IMAGING;

    /**
     * A fixed, unmodifiable order, so add() throws UnsupportedOperationException. PROPAGATE and
     * DEPTH_IMAGING are left out.
     */
    public static final List<HorizonOperation> OPERATIONS = Collections.unmodifiableList(Arrays.asList(
            REGRID, SHIFT, INTERPOLATE, SMOOTH, ERASE, GHOST, FORMULATE, GRADIENT_FILTER));
}
