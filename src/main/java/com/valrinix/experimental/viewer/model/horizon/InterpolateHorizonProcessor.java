package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.interpolation.InterpolationMethod;
import com.valrinix.util.ObservableValue;

/**
 * The settings a horizon's picked seed points are interpolated with into a surface: the method, the search
 * window (in grid nodes), and the largest distance and number of seeds a node takes.
 */
public class InterpolateHorizonProcessor
{
    final AbstractHorizonModel horizon;

    /**
     * The first argument names each setting, and the window is named "window", not windowSize. The
     * defaults are inverse-distance weighting, a 5-node window, a largest distance of 1000.0 and
     * at most 16 seeds per node.
     */
    public final ObservableValue method = new ObservableValue("method", InterpolationMethod.InverseDistanceWeighted);
    public final ObservableValue windowSize = new ObservableValue("window", Integer.valueOf(5));
    public final ObservableValue maxDistance = new ObservableValue("maxDistance", Double.valueOf(1000.0));
    public final ObservableValue maxPoints = new ObservableValue("maxPoints", Integer.valueOf(16));

    public InterpolateHorizonProcessor(AbstractHorizonModel horizon)
    {
        this.horizon = horizon;
    }
}
