package com.valrinix.earth.well;

import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

import java.awt.geom.Point2D;

/** A well's depth-to-time function (an Evaluable), and the time at which a depth surface meets the well. */
public class SurfaceTimeSource extends Thunk {
    final WellCurveModel owner;

    SurfaceTimeSource(WellCurveModel owner) {
        // Recomputed whenever the transform or the well location changes.
        super(new ChangeSource[]{owner.curveTransform, owner.curveSet.location});
        this.owner = owner;
    }

    @Override
    protected Object compute() {
        return owner.curveTransform.getValue();
    }

    /** The time (milliseconds) of the surface's depth at the well's location, or NaN. */
    public double valueAt(Surface surface) {
        Point2D origin = (Point2D) owner.curveSet.location.getValue();
        Evaluable toTime = (Evaluable) getValue();
        // Any missing input, or a well outside the surface, gives NaN instead of an exception.
        if (surface == null || origin == null || toTime == null || !surface.containsPoint(origin.getX(), origin.getY())) {
            return Double.NaN;
        }
        // The surface value at the well is taken as a depth in metres and turned into
        // milliseconds.
        return toTime.evaluate(surface.valueAt(origin.getX(), origin.getY()));
    }
}
