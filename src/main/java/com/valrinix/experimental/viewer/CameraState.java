package com.valrinix.experimental.viewer;

import java.awt.geom.Point2D;

import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.util.math.Point3D;
import com.valrinix.util.math.Vector3;

/**
 * The camera of a {@link SceneViewer}: it looks from an eye point at a center
 * point with z up. Immutable; every change gives a new camera. The heading is
 * the angle of the eye around the center in the x-y plane, the pitch its
 * elevation above that plane, the distance that from eye to center.
 */
public final class CameraState {

    /** Looks at the origin from one unit away, at a heading of zero and a pitch of 45 degrees. */
    public static final CameraState DEFAULT = create(0.0D, 0.0D, 0.0D, 0.0D, Math.PI / 4.0D, 1.0D, 1.0D);

    /**
     * Pitch stops 1e-3 radians short of vertical. Looking straight up or down would make forward
     * parallel to z, and the cross product giving side would vanish.
     */
    private static final double MAX_PITCH = Math.PI / 2.0D - 1e-3D;

    public final double eyeX;
    public final double eyeY;
    public final double eyeZ;
    public final double centerX;
    public final double centerY;
    public final double centerZ;

    public final double heading;
    public final double pitch;
    public final double distance;

    /** The unit vector from the eye to the center. */
    public final Vector3 forward;
    /** The unit vector to the right of the view. */
    public final Vector3 side;
    /** The unit vector up in the view. */
    public final Vector3 up;

    public CameraState(double eyeX, double eyeY, double eyeZ, double centerX, double centerY, double centerZ) {
        this.eyeX = eyeX;
        this.eyeY = eyeY;
        this.eyeZ = eyeZ;
        this.centerX = centerX;
        this.centerY = centerY;
        this.centerZ = centerZ;

        double dx = eyeX - centerX;
        double dy = eyeY - centerY;
        double dz = eyeZ - centerZ;
        this.distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // atan2 puts the heading in (-pi, pi]. asin puts the pitch in [-pi/2, pi/2]. An eye on the
        // center gives heading 0 and pitch 0.
        this.heading = Math.atan2(dy, dx);
        this.pitch = distance == 0.0D ? 0.0D : Math.asin(dz / distance);

        // With the eye on the center there is no direction, so the view looks straight down.
        this.forward = distance == 0.0D ? new Vector3(0.0D, 0.0D, -1.0D)
            : new Vector3(-dx / distance, -dy / distance, -dz / distance);
        Vector3 right = forward.cross(new Vector3(0.0D, 0.0D, 1.0D));
        double length = Math.sqrt(right.dotProduct(right));
        // When forward is (near) vertical, side falls back to +x so that the basis stays defined.
        this.side = length < 1e-9D ? new Vector3(1.0D, 0.0D, 0.0D)
            : new Vector3(right.getX() / length, right.getY() / length, right.getZ() / length);
        // side and forward are unit length and at right angles, so up is unit length too.
        this.up = side.cross(forward);
    }

    /**
     * A camera looking at the center (x, y, z) from the given heading and pitch
     * (radians), at the given distance times the zoom.
     */
    public static CameraState create(double x, double y, double z, double heading, double pitch,
            double distance, double zoom) {
        double p = Math.max(-MAX_PITCH, Math.min(MAX_PITCH, pitch));
        // The eye sits d away from the center along heading and pitch. DEFAULT (heading 0, pitch
        // pi/4, d 1) puts it at (0.707, 0, 0.707).
        double d = distance * zoom;
        return new CameraState(
            x + d * Math.cos(p) * Math.cos(heading),
            y + d * Math.cos(p) * Math.sin(heading),
            z + d * Math.sin(p),
            x, y, z);
    }

    public Point3D getEyePoint() {
        return new Point3D(eyeX, eyeY, eyeZ);
    }

    public Point3D getCenterPoint() {
        return new Point3D(centerX, centerY, centerZ);
    }

    public float getZoom() {
        // This is the eye-to-center distance, not a zoom factor.
        return (float) distance;
    }

    /** The depth of a point along the view: its distance in front of the eye. */
    public double depthOf(Point3D point) {
        // Points behind the eye get a negative depth.
        return (point.getX() - eyeX) * forward.getX()
            + (point.getY() - eyeY) * forward.getY()
            + (point.getZ() - eyeZ) * forward.getZ();
    }

    /** The same view from the distance times the factor. */
    public CameraState zoomed(double factor) {
        // A factor of 2 doubles the distance and 0.5 halves it. A factor of 0 puts the eye on the
        // center, and the heading and pitch are lost from then on.
        return create(centerX, centerY, centerZ, heading, pitch, distance, factor);
    }

    /** The view turned around the center by the given heading and pitch (radians). */
    public CameraState rotated(float deltaHeading, float deltaPitch) {
        // The pitch is clamped again, so rotating past vertical stops there. The heading is not
        // wrapped, but the constructor gives it back in (-pi, pi].
        return create(centerX, centerY, centerZ, heading + deltaHeading, pitch + deltaPitch, distance, 1.0D);
    }

    /** The view moved by the given offset. */
    public CameraState panned(float dx, float dy, float dz) {
        // Eye and center move together, so heading, pitch and distance stay the same. The pitch
        // clamp is not applied here.
        return new CameraState(eyeX + dx, eyeY + dy, eyeZ + dz, centerX + dx, centerY + dy, centerZ + dz);
    }

    /** The same view around another center. */
    public CameraState centeredAt(float x, float y, float z) {
        return create(x, y, z, heading, pitch, distance, 1.0D);
    }

    public CameraState withHeading(float newHeading) {
        return create(centerX, centerY, centerZ, newHeading, pitch, distance, 1.0D);
    }

    /**
     * This view carried through the transform: the center's x and y are mapped,
     * the eye keeps its heading and pitch at the distance times the factor.
     */
    public CameraState transformed(AxisSpec transform, double factor) {
        Point2D center = transform.transform(new Point2D.Double(centerX, centerY));
        // Only x and y pass through the transform. The center's z is kept.
        return create(center.getX(), center.getY(), centerZ, heading, pitch, distance, factor);
    }
}
