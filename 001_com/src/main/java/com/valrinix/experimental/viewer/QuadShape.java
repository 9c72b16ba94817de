package com.valrinix.experimental.viewer;

import com.valrinix.earth.location.LocationBox;
import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.interpolation.Matrix4Transform;
import com.valrinix.experimental.viewer.model.SeismicPositionModel;
import com.valrinix.util.math.Point3D;

/** A four-cornered frame (corners in the frame's own coordinates, data mapping them into the scene). */
public abstract class QuadShape extends PlotShape {
    /** The controller the frame belongs to (context), as the rectangle selections read it. */
    protected final AbstractModelController model;

    protected QuadShape(String name, Point3D p0, Point3D p1, Point3D p2, Point3D p3, Matrix4Transform data,
                        AbstractModelController context, AbstractFrame root) {
        super(name, p0, p1, p2, p3, data, context, root);
        model = context;
    }

    /** The default cut: the whole frame while its corners' extent meets the box, else nothing. */
    public QuadShape clipToShape2(SeismicPositionModel config, LocationBox bbox, AxisSpec xaxis) {
        Point3D[] c = {origin, uEnd, vEnd, diagonal};
        double x0 = Double.MAX_VALUE, x1 = -x0, y0 = x0, y1 = -x0, z0 = x0, z1 = -x0;
        for (Point3D p : c) {
            x0 = Math.min(x0, p.getX()); x1 = Math.max(x1, p.getX());
            y0 = Math.min(y0, p.getY()); y1 = Math.max(y1, p.getY());
            z0 = Math.min(z0, p.getDepth()); z1 = Math.max(z1, p.getDepth());
        }
        boolean meets = x0 <= bbox.getMaxX() && x1 >= bbox.getMinX() && y0 <= bbox.getMaxY() && y1 >= bbox.getMinY()
                && z0 <= bbox.getMaxZ() && z1 >= bbox.getMinZ();
        return meets ? this : null;
    }

    @Override
    public PlotShape clipToShape(SeismicPositionModel config, LocationBox bbox, AxisSpec xaxis) {
        return clipToShape2(config, bbox, xaxis);
    }
}
