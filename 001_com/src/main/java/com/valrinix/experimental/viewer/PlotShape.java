package com.valrinix.experimental.viewer;

import com.valrinix.earth.location.LocationBox;
import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.interpolation.Matrix4Transform;
import com.valrinix.experimental.viewer.model.SeismicPositionModel;
import com.valrinix.util.math.Point3D;

/** A frame a view draws, cut to the region a position shows (clipToShape, the frame's createFrame). */
public abstract class PlotShape extends AbstractFrame {
    protected PlotShape(String name, Point3D p0, Point3D p1, Point3D p2, Point3D p3, Matrix4Transform data,
                        AbstractModelController context, AbstractFrame root) {
        super(name, p0, p1, p2, p3, data, context, root);
    }

    /** This frame cut to the given box of the position's survey, or null when nothing of it is left. */
    public abstract PlotShape clipToShape(SeismicPositionModel config, LocationBox bbox, AxisSpec xaxis);

    @Override
    public AbstractFrame createFrame(SeismicPositionModel config, LocationBox bbox, AxisSpec xaxis) {
        return clipToShape(config, bbox, xaxis);
    }
}
