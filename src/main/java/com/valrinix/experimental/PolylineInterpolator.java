package com.valrinix.experimental;

import com.valrinix.earth.location.arbline.PolylineProjector2;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * The mapping of a {@link PolylinePath} from map points to line coordinates (position along the line, offset)
 * that projects with {@link PolylineProjector2}; the path creates it on first use.
 */
public class PolylineInterpolator extends ArbLineCurve {
    private final PolylineProjector2 projector;

    /**
     * The path's points are read once here, so the projector keeps its own copy of them.
     */
    PolylineInterpolator(PolylinePath path) {
        super(ModelHolder.INSTANCE, path);
        List list = new ArrayList();
        // Each map point becomes an {x, y} pair, the form the projector takes.
        for (Point2D p : (List<Point2D>) path.getPointsCopy()) {
            list.add(new double[] {p.getX(), p.getY()});
        }
        projector = new PolylineProjector2(list);
    }

    @Override
    public Point2D.Double toLineCoordinates(double x, double y) {
        double[] result = projector.projectPoint(x, y);
        // Element 4 of the projector's result becomes the position along the line, and element 3
        // becomes the offset.
        return new Point2D.Double(result[4], result[3]);
    }

    /** The line coordinates of the point on the line nearest to (x, y): x the position along it, y the offset. */
    public Point2D nearestPoint(double x, double y) {
        return toLineCoordinates(x, y);
    }
}
