/*
 * Base class for planar point mappings from a source RangeProvider to a target RangeProvider.
 * Subclasses supply transformPoint and transformPointF, and every other operation here goes
 * through those two: point, vector and shape mapping, the origin, and the wrappers for surfaces,
 * regions, volumes and axis projections. The inverse is built lazily by the overridable
 * computeInverse and kept in cachedInverse. compose also reads cachedInverse, so that a mapping
 * followed by its inverse collapses into an identity.
 */
package com.valrinix.experimental.interpolation;

import fj.F;

import com.valrinix.util.geometry.ShapeUtils;
import com.valrinix.util.math.Point3D;

import java.awt.Shape;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Common base for planar mappings. Provides handling for double / float
 * points and maps shapes point by point.
 */
public abstract class Polyline implements Mapping {
    protected final RangeProvider source;
    protected final RangeProvider target;
    /**
     * Declared volatile so an inverse stored by one thread is visible to others. The null check
     * and the store in invert are not atomic, so concurrent first calls may each compute an
     * inverse.
     */
    protected volatile Mapping cachedInverse;

    protected Polyline(RangeProvider source, RangeProvider target) {
        this.source = source;
        this.target = target;
    }

    /**
     * Lets a subclass pass in an inverse it already knows. invert then never calls computeInverse,
     * and compose recognises that inverse at once.
     */
    protected Polyline(RangeProvider source, RangeProvider target, Mapping cachedInverse) {
        this(source, target);
        this.cachedInverse = cachedInverse;
    }

    @Override
    public Mapping invert() {
        // An invalid mapping throws before the cache is consulted, so computeInverse is only
        // reached for a valid mapping.
        if (!isValid()) {
            throw new UnsupportedOperationException(msg[0]);
        }
        if (cachedInverse == null) {
            cachedInverse = computeInverse();
        }
        return cachedInverse;
    }

    public static F extentFunction() {
        return new PhaseTerm();
    }

    /** A mapping's transformation along its first (x) and second (y) axis, as functions the charts map by. */
    public static F firstAxis() {
        return extentFunction();
    }

    public static F secondAxis() {
        return (F<Mapping, Transformation>) Mapping::getRange;
    }

    /**
     * Default for mappings without an inverse: it throws with the second stored message, and
     * subclasses that can invert override it.
     */
    protected Mapping computeInverse() {
        throw new RuntimeException(msg[1]);
    }

    // the point mapping and the inverse under the names the projected functions use

    public Point2D.Float map(float x, float y) {
        return transformPointF(x, y);
    }

    public Point2D.Double map(double x, double y) {
        return transformPoint(x, y);
    }

    /** Whether there is an inverse: invert() refuses an invalid mapping. */
    public boolean isInvertible() {
        return isValid();
    }

    public Mapping getInverse() {
        return invert();
    }

    @Override
    public boolean isDegenerate() {
        return false;
    }

    public static F stepFunction() {
        return new StepExtractor();
    }

    @Override
    public RangeProvider getSource() {
        return source;
    }

    @Override
    public RangeProvider getTarget() {
        return target;
    }

    @Override
    public Point2D mapPoint(Point2D source) {
        // Anything that is not a Point2D.Double is cast to Point2D.Float, so any other Point2D
        // subclass fails with ClassCastException.
        return source instanceof Point2D.Double ? mapDoublePoint((Point2D.Double) source) : mapFloatPoint((Point2D.Float) source);
    }

    @Override
    public Point2D.Double mapDoublePoint(Point2D.Double source) {
        return transformPoint(source.x, source.y);
    }

    @Override
    public Point2D.Float mapFloatPoint(Point2D.Float source) {
        return transformPointF(source.x, source.y);
    }

    @Override
    public Point3D mapVector(Point3D source) {
        // Only x and y pass through the mapping; z is copied unchanged into the result.
        Point2D.Double result = transformPoint(source.getX(), source.getY());
        return new Point3D(result.x, result.y, source.getZ());
    }

    @Override
    public Shape clipShape(Shape source) {
        boolean neg = Polyline.stopFlag;
        // The shape is turned into a point list by ShapeUtils, each point is mapped with mapPoint,
        // and a path is rebuilt from the mapped list in the same order.
        List<Point2D> sourcePoints = ShapeUtils.toDoublePoints(source);
        List<Point2D> transformed = new ArrayList(sourcePoints.size());

        for (Point2D p : sourcePoints) {
            transformed.add(mapPoint(p));
            if (neg) {
                break;
            }
        }

        return ShapeUtils.toPath(transformed);
    }

    @Override
    public Path2D mapPath(Path2D source) {
        // Relies on clipShape returning a Path2D; the cast fails otherwise.
        return (Path2D) this.clipShape(source);
    }

    @Override
    public Point2D getOrigin() {
        // Returns the offset between the images of (0,0) and (1,1) rather than a mapped point. For
        // x→2x+3 on both axes, a = (3,3) and b = (5,5), so the result is (2,2).
        Point2D.Float a = transformPointF(0.0F, 0.0F);
        Point2D.Float b = transformPointF(1.0F, 1.0F);
        float dx = b.x - a.x;
        float dy = b.y - a.y;
        return new Point2D.Float(dx, dy);
    }

    @Override
    public Surface transformResult(Surface f) {
        return TransformedFunction.wrap(f, this);
    }

    @Override
    public BinaryRealFunction mapRegion(BinaryRealFunction f) {
        return new TransformedPointMapper(this, this.source.getDomain(), this.source.getCodomain(), f);
    }

    @Override
    public Volume2 mapSurface(Volume2 f) {
        return new TransformedVolume(this, this.source.getDomain(), this.source.getCodomain(), f.getDomain2(), f.getRange(), f);
    }

    @Override
    public Curve2D getIntegral() {
        return new TransformedPointFunction(this, this.source, this.target.getDomain());
    }

    @Override
    public Transformation getExtent() {
        return new ProjectedXFunction(this, this.source.getDomain(), this.target.getDomain());
    }

    @Override
    public Transformation getRange() {
        return new ProjectedYFunction(this, this.source.getCodomain(), this.target.getCodomain());
    }

    @Override
    public Curve2D getDerivative() {
        return new ReversedTransform(this, this.source, this.target.getCodomain());
    }

    @Override
    public Mapping compose(Mapping other) {
        // Composing with the identity returns this mapping itself, with no wrapper built.
        if (other instanceof IdentityTransform2) {
            return this;
        } else if (other.equals(cachedInverse)) {
            return IdentityTransform2.create(source);
        } else {
            return new ComposedCoordinateMap(this, other);
        }
    }

    /**
     * Exception messages for invert and computeInverse, built once at class initialisation.
     */
    private static String[] msg = new String[]{decodeString(decodeChars("")),
        decodeString(decodeChars(""))};
    public static boolean stopFlag = false;
    public static boolean countEnabled = false;

    private static char[] decodeChars(String path) {
        char[] s = path.toCharArray();
        if (s.length == 1) {
            s[0] ^= 40;
        }

        return s;
    }

    /**
     * decodeChars XORs the single char of a one-char input with 40 and returns other lengths
     * unchanged. This method then XORs every char in place with a key repeating every five
     * positions and interns the result.
     */
    private static String decodeString(char[] c) {
        for (int i = 0, slen = c.length; i < slen; i++) {
            c[i] ^= ((i % 5) == 0) ? 'U'
                : ((i % 5) == 1) ? 'R'
                : ((i % 5) == 2) ? 'C'
                : ((i % 5) == 3) ? 'a'
                : '(';
        }

        return new String(c).intern();
    }
}
