package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ViewerSettings;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

import java.awt.geom.Point2D;

/** The screen point of the well's origin on the map, kept in step with the map's axes. */
class PointPickValue extends Thunk {
    final ViewerBindings owner;
    final ViewerSettings settings;

    PointPickValue(ViewerBindings owner, ChangeSource[] sources, ViewerSettings settings) {
        super(sources);
        this.owner = owner;
        this.settings = settings;
    }

    @Override
    protected Object compute() {
        Point2D origin = owner.geometry.getOrigin();
        // No origin gives no marker. Otherwise the marker is recomputed whenever a source changes.
        return origin == null ? null : settings.markerAt(origin.getX(), origin.getY());
    }
}
