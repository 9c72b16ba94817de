/*
 * Overlay for one rectangular plane in the cone marker view. setup takes four corners and derives
 * the edge vectors, centre, unit normal, a TextMarker at the centre, and a display angle and
 * rotation. pick then tests a ray against the rectangle. Subclasses define update and contains,
 * and computeCorners builds the corners of an axis-aligned slice in the active geometry's space.
 * If no location is picked, setup returns before the angle, rotation, edge lengths and plane are
 * set, so these keep the values of any earlier setup.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.math.LineSegment2;
import com.valrinix.util.math.MathException2;
import com.valrinix.util.math.Plane;
import com.valrinix.util.math.Point3D;
import com.valrinix.util.math.Vector3;

abstract class PlaneOverlay
{
    boolean active;
    final ConeMarkerOverlay viewer;
    /**
     * Null until setup runs, which makes pick return null and select unusable before then.
     */
    TextMarker shape;
    /** shape (the plane's centre marker), as the cone overlay draws it. */
    TextMarker point;
    private Point3D origin;
    private Vector3 axisU;
    private Vector3 axisV;
    /**
     * edgeLengthH and edgeLengthV hold squared edge lengths, the dot products of each edge vector
     * with itself. Dividing a projection by them scales u and v to run from 0 to 1 along each
     * edge.
     */
    private double edgeLengthH;
    private double edgeLengthV;
    private Plane plane;
    private Point3D center;
    private Vector3 normal;
    private double angle;
    private int rotation;
    private Point3D[] corners;
    static final boolean assertionsDisabled = !ConeMarkerOverlay.class.desiredAssertionStatus();

    PlaneOverlay(ConeMarkerOverlay owner)
    {
        viewer = owner;
    }

    abstract void update();

    abstract boolean contains(Point3D point);

    Point3D[] getCorners()
    {
        return corners;
    }

    public PointDistance pick(LineSegment2 ray, boolean flag)
    {
        if(shape == null)
            return null;
        // With the flag set, the test is left to the marker's createSegment, and the rectangle's
        // bounds are not checked.
        if(flag)
            return shape.createSegment(ray, ConeMarkerOverlay.getSession(viewer));
        try
        {
            Point3D hit = plane.intersectSegment(ray);
            if(hit == null)
                return null;
            Vector3 offset = origin.vectorTo(hit);
            // Example: with axisU = (4,0,0), edgeLengthH is 16. A hit offset of (2,1,0) projects
            // to 8, so u = 0.5, which is halfway along that edge.
            double u = offset.dotProduct(axisU) / edgeLengthH;
            double v = offset.dotProduct(axisV) / edgeLengthV;
            // The tests are written as negations, so a NaN coordinate, such as 0/0 from a
            // zero-length edge, also counts as a miss.
            if(!(u >= 0D) || !(u <= 1D) || !(v >= 0D) || !(v <= 1D))
                return null;
            else
                return new PointDistance(shape.point, GeometryUtils.computeDistance(hit, shape.point, ConeMarkerOverlay.getSession(viewer)));
        }
        catch(MathException2 e)
        {
            // A MathException2 raised while intersecting or projecting is treated as a miss.
            return null;
        }
    }

    public void select(Point3D point)
    {
        // Points that contains rejects leave the marker where it was.
        if(contains(point))
            shape.setPosition(point);
    }

    protected void setup(Point3D points[])
    {
        try
        {
            // Checked only when assertions are enabled. Order matters: points[1] ends the U edge,
            // points[2] is the corner opposite origin, and points[3] ends the V edge.
            if(!assertionsDisabled && points.length != 4)
                throw new AssertionError();
            origin = points[0];
            Point3D second = points[1];
            Point3D third = points[2];
            Point3D fourth = points[3];
            axisU = origin.vectorTo(second);
            Vector3 diagonal = origin.vectorTo(third);
            axisV = origin.vectorTo(fourth);
            // The centre is halfway along the diagonal from origin to the opposite corner.
            center = origin.translateScaled(diagonal, 0.5D);
            corners = (new Point3D[] {
                origin, second, third, fourth
            });
            // Crossing the U edge with the diagonal gives a vector perpendicular to the rectangle,
            // scaled to unit length.
            normal = axisU.cross(diagonal).normalize();
            shape = new TextMarker((float)center.getX(), (float)center.getY(), (float)center.getZ(), normal);
            point = shape;
            Point3D picked = (Point3D)ConeMarkerOverlay.getModel(viewer).locationDerived.getValue();
            if(picked == null)
            {
                return;
            } else
            {
                // The picked location is moved into the same space as the corners, which
                // computeCorners also transforms with the active geometry.
                picked = ConeMarkerOverlay.getActiveGeometry(viewer).transformPoint(picked);
                // If the picked location lies on the side the normal points to, the normal is
                // flipped, so it always faces away from that location.
                if(origin.vectorTo(picked).dotProduct(normal) > 0D)
                    normal = normal.scale(-1D);
                // 90 plus the normal's compass heading in the xy-plane. A normal of (1,0,0) gives
                // atan2(0,1) = 0, so the angle is 90; a normal of (0,1,0) gives 180.
                angle = 90D + Math.toDegrees(Math.atan2(normal.getY(), normal.getX()));
                // The rotation is 90 for a horizontal normal, 180 when the normal points down
                // (negative z), and 0 when it points up.
                rotation = (normal.getZ() == 0.0D) ? 90 : (normal.getZ() < 0.0D) ? 180 : 0;
                edgeLengthH = axisU.dotProduct(axisU);
                edgeLengthV = axisV.dotProduct(axisV);
                // The plane through origin and both edge ends is the rectangle's own plane.
                plane = new Plane(origin, second, fourth);
                return;
            }
        }
        catch(MathException2 e)
        {
            return;
        }
    }

    protected Point3D[] computeCorners(int axis, int level, int from1, int to1, int from2, int to2)
    {
        // axis selects the coordinate fixed at level, and the other two span from1..to1 and
        // from2..to2. For axis 0, the corners are (level,from1,from2), (level,to1,from2),
        // (level,to1,to2) and (level,from1,to2). This is the edge, opposite, edge order that setup
        // expects.
        Point3D first = ConeMarkerOverlay.getActiveGeometry(viewer).transformPoint(new Point3D(axis != 0 ? from1 : level, axis != 1 ? axis != 2 ? from1 : from2 : level, axis != 2 ? from2 : level));
        Point3D second = ConeMarkerOverlay.getActiveGeometry(viewer).transformPoint(new Point3D(axis != 0 ? to1 : level, axis != 1 ? axis != 2 ? to1 : from2 : level, axis != 2 ? from2 : level));
        Point3D third = ConeMarkerOverlay.getActiveGeometry(viewer).transformPoint(new Point3D(axis != 0 ? to1 : level, axis != 1 ? axis != 2 ? to1 : to2 : level, axis != 2 ? to2 : level));
        Point3D fourth = ConeMarkerOverlay.getActiveGeometry(viewer).transformPoint(new Point3D(axis != 0 ? from1 : level, axis != 1 ? axis != 2 ? from1 : to2 : level, axis != 2 ? to2 : level));
        return (new Point3D[] {
            first, second, third, fourth
        });
    }

    static double getAngle(PlaneOverlay overlay)
    {
        return overlay.angle;
    }

    static int getRotation(PlaneOverlay overlay)
    {
        return overlay.rotation;
    }

    static Point3D getCenter(PlaneOverlay overlay)
    {
        return overlay.center;
    }
}
