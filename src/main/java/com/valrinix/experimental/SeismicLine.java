/*
 * Models a seismic line as a polyline of map points keyed by CMP number, converting between CMP
 * numbers, distance along the line and map positions. The constructor validates keys and points,
 * sorts them by CMP through a TreeMap and builds the PolylinePath. It pairs each CMP with the
 * path's cumulative length to form forward and inverse samples wrapped by the transform. pointAt,
 * floatPointAt and getPoint go from CMP to distance to point; offsetOf goes back. Several methods
 * only return another method's result under a second name.
 */
package com.valrinix.experimental;

import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.location.core.CoordinateSystem;
import com.valrinix.earth.location.ilcl.PolylineInfo;
import com.valrinix.experimental.interpolation.ConvertedPair;
import com.valrinix.experimental.interpolation.Curve2D;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.interpolation.EvaluableFunction;
import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.interpolation.Transformation;
import com.valrinix.experimental.sample.DoubleArraySample1D;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.util.ValidationException;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.math.Complex2;
import com.valrinix.util.math.InfiniteLine;
import com.valrinix.util.math.Segment;
import com.valrinix.util.math.Vector2D;

import fj.F;

import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.commons.lang.NotImplementedException;

/**
 * A seismic line on the map, given by CMP numbers and their coordinates.
 */
public class SeismicLine implements PolylineInfo, SourceGeometry {
    /**
     * DEFAULT gets the factory object at class initialisation; both fields are non-final, so
     * reassigning factory later leaves DEFAULT unchanged.
     */
    public static F factory = new NameExtractor();
    /** factory (a line's name), as the view reader finds a line by its saved name. */
    public static F DEFAULT = factory;
    private final String name;
    private final String code;
    private final GeoModel2 survey;
    public final EpType shotCurve;
    public final NoneType receiverCurve;
    /**
     * Sorted CMP numbers, unmodifiable; points holds the map point of each at the same index.
     */
    private final List positions;
    private final List points;
    private final PolylinePath geometry;
    /**
     * Built from cmpStart, cmpEnd and step 1 on the CMP curve, independent of the CMPs passed in
     * keys.
     */
    private final LinearAxis sampler;

    /**
     * Default mapping of line's midpoints.
     */
    private final Transformation transform;
    /**
     * Transform from line offset to distance along line (arc length parametrization).
     */
    private final Grid2D forwardMap;
    /**
     * Transform from distance along line (arc length parametrization) to line's offset.
     */
    private final Grid2D inverseMap;
    public final NullNode cmpCurve;
    private volatile Path2D pathCache;
    /**
     * A SegmentBounds for this line; intersectWithLine reads its value as a Segment.
     */
    protected final ValueWrapper lineShape;

    /**
     * keys holds Integer CMP numbers and values holds the Point2D for each at the same index. The
     * gather curves and line shape receive this line before its other fields are assigned.
     */
    public SeismicLine(GeoModel2 survey, String name, String code, int cmpStart, int cmpEnd, List keys, List values) {
        cmpCurve = new NullNode(this);
        shotCurve = new EpType(this);
        receiverCurve = new NoneType(this);
        lineShape = new SegmentBounds(this);

        this.survey = survey;
        this.name = name;
        this.code = code;
        this.sampler = new LinearAxis(cmpCurve, cmpStart, cmpEnd, 1);
        double[] cmpKnots = new double[keys.size()];
        double[] distanceKnots = new double[keys.size()];

        // A line needs at least two keys; the message is messages[1], the name, then messages[3].
        if (keys.size() < 2) throw new ValidationException(messages[1] + name + messages[3]);

        final SortedMap map = new TreeMap();
        for (int i = 0; i < keys.size(); i++) {
            final Integer key = (Integer) keys.get(i);
            // Rejects a repeated CMP number, and a point equal to the one before it in input
            // order, before the map sorts them.
            if (map.get(key) != null)
                throw new ValidationException(messages[1] + name + messages[5] + key);

            // ищем совпадающие точки и генерируем исключение
            if (i > 0 && ((Point2D) values.get(i)).equals(values.get(i - 1)))
                throw new ValidationException(messages[1] + name + messages[4] +
                        keys.get(i - 1) + messages[2] + key);
            map.put(key, values.get(i));
        }

        // The TreeMap has sorted both lists by CMP, so keys 10, 5, 7 give positions 5, 7, 10 with
        // their points reordered to match.
        positions = Collections.unmodifiableList(new ArrayList(map.keySet()));
        points = Collections.unmodifiableList(new ArrayList(map.values()));

        geometry = new PolylinePath(points);

        // If the path reports cumulative lengths 0, 5 and 11 for CMPs 100, 101 and 103, the
        // forward knots are (100, 0), (101, 5) and (103, 11); the inverse knots are the same pairs
        // swapped.
        List lengths = geometry.getCumulativeLengths();
        for (int i = 0; i < positions.size(); i++) {
            cmpKnots[i] = ((Integer) positions.get(i)).intValue();
            distanceKnots[i] = ((Double) lengths.get(i)).doubleValue();
        }
        forwardMap = DoubleArraySample1D.fromArrays(cmpCurve, LengthUnit.METRE, cmpKnots, distanceKnots);
        inverseMap = DoubleArraySample1D.fromArrays(LengthUnit.METRE, cmpCurve, distanceKnots, cmpKnots);
        // apply maps CMP to metres along the path through forwardMap; inverse() maps metres back
        // to CMP through inverseMap.
        transform = new EvaluableFunction(cmpCurve, LengthUnit.METRE,
                FunctionFactories.CONSTANT_C.create(forwardMap),
                FunctionFactories.CONSTANT_C.create(inverseMap));
    }

    /**
     * The list is unmodifiable, so changing it throws UnsupportedOperationException.
     */
    public List<Integer> getPositions() {
        return positions;
    }

    /** The CMP number of the index-th trace, as a position along the line. */
    public float getSampleAt(int index) {
        // index counts into the sorted positions, so positions 5, 7, 10 give 10.0 for index 2.
        return ((Number) positions.get(index)).floatValue();
    }

    public List<Point2D> getCoordinates() {
        return points;
    }

    /** The position of CMP number cmp: see pointAt. */
    public Point2D.Double getCoordinates(int cmp) {
        return pointAt(cmp);
    }

    /** curveFor, as the line views name it (the numbering of a gather kind). */
    public LocatedSample2 getLayer(CurveType type) { return curveFor(type); }

    /**
     * Only the CMP, Shot and ReceiverStation types have curves. Any other type, null included,
     * throws IllegalArgumentException with messages[0] followed by the type.
     */
    public LocatedSample2 curveFor(CurveType type) {
        if (type == CurveType.CMP) return cmpCurve;
        else if (type == CurveType.Shot) return shotCurve;
        else if (type == CurveType.ReceiverStation) return receiverCurve;
        else throw new IllegalArgumentException(messages[0] + type);
    }

    @Override
    public String getName() {
        return name;
    }

    /** The line's name as a (constant) value, as the session writer saves the line a shape stands on. */
    public com.valrinix.util.ConstantProperty toThunk() {
        return com.valrinix.util.ConstantProperty.of(getName());
    }

    /** Callers name getName also getLineName, and getDataSource (the line a horizon sample was picked on, in the horizon panels). */
    public String getLineName() {
        return getName();
    }

    public String getDataSource() {
        return getName();
    }

    /** getKey, as the gather views identify the line. */
    public String getId() { return getKey(); }

    /** The name, as the key the per-line maps hold the line's samples under. */
    public String getKey() {
        return name;
    }

    @Override
    public String getLabel() {
        return code;
    }

    public GeoModel2 getSurvey() {
        return survey;
    }

    public LinearAxis getSampler() {
        return sampler;
    }

    /** The line's path on the map (getGeometry2), as the pick tools read it. */
    public PolylinePath getCurve() {
        return geometry;
    }

    public PolylinePath getGeometry2() {
        return geometry;
    }

    public double transform(double offset) {
        return transform.apply(offset);
    }

    public float transform(float offset) {
        return transform.apply(offset);
    }

    /**
     * The inverse direction: distance along the path back to a CMP number.
     */
    public double inverseTransform(double distance) {
        return transform.inverse().apply(distance);
    }

    /**
     * offset is a CMP number; transform turns it into a distance, and the path gives the point at
     * that distance.
     */
    public Point2D.Double pointAt(double offset) {
        return geometry.pointAt(transform(offset));
    }

    /** pointAt, and the distance along the path at an offset (transform), as the trace lists and pick tools name them. */
    public Point2D.Double locationAt(double offset) {
        return pointAt(offset);
    }

    public double sample(double offset) {
        return transform(offset);
    }

    /**
     * Projects the point onto the path, takes the projection's X as a distance along the line and
     * maps it back to a CMP number.
     */
    public double offsetOf(Point2D point) {
        return inverseTransform(geometry.getBuilder().project(point).getX());
    }

    /** The line's first point, as a feature's geometry gives its origin. */
    public PlanePoint getOrigin() {
        return PlanePoint.of(getFirstPoint());
    }

    /**
     * First and last in CMP order; the constructor guarantees at least two points.
     */
    public Point2D getFirstPoint() {
        return (Point2D) points.get(0);
    }

    public Point2D getLastPoint() {
        return (Point2D) points.get(points.size() - 1);
    }

    /**
     * @return the point where the given line crosses the line through the end points,
     *         if it lies between them. Otherwise, return null
     */
    public Point2D intersectWith(InfiniteLine line) {
        final Point2D start = getFirstPoint();
        final Point2D end = getLastPoint();
        // Works on the straight chord between the first and last points, not on the polyline.
        final Vector2D
                point = new Segment(start, end).asLine().intersect(line);

        final Vector2D
                first = new Vector2D(new double[] { start.getX(), start.getY() }),
                last = new Vector2D(new double[] { end.getX(), end.getY() });

        // The vectors from each end to the crossing point face opposite ways only strictly between
        // the ends. Start (0,0), end (10,0) and crossing (4,0) give (4,0)·(-6,0) = -24, so the
        // point is returned; a crossing at an end gives 0 and null.
        if (first.vectorTo(point).dot(last.vectorTo(point)) < 0.0)
            return new Point2D.Double(point.getX(), point.getY());
        else return null;
    }

    public Point2D intersectWithLine(SeismicLine l2) {
        // Both lines' shapes are read as Segments; the result is null when their intersectWith
        // returns null.
        final com.valrinix.util.math.Segment s1 = (com.valrinix.util.math.Segment) lineShape.getValue();
        final com.valrinix.util.math.Segment s2 = (com.valrinix.util.math.Segment) l2.lineShape.getValue();
        final com.valrinix.util.math.Vector2D location = s1.intersectWith(s2);
        return location == null ? null : new Point2D.Double(location.getX(), location.getY());
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * arclength goes through transform, the same CMP-to-distance mapping pointAt uses, before the
     * path lookup.
     */
    public Point2D.Float floatPointAt(float arclength) {
        return geometry.pointAt(transform(arclength));
    }

    /** The position of the line's sample (CMP) i. */
    public Point2D.Float getPoint(int index) {
        // The sampler gives the CMP for the sample index, and floatPointAt then places it on the
        // path.
        return floatPointAt((float) sampler.valueAt(index));
    }

    public Path2D getPath() {
        // Checked twice, the second time under this object's lock, so the path is built once; the
        // first point starts it with moveTo and each later point adds a lineTo.
        if (pathCache == null) {
            synchronized (this) {
                if (pathCache == null) {
                    pathCache = new Path2D.Double();
                    final List points = getGeometry2().getPointsCopy();
                    for (Iterator iterator = points.iterator(); iterator.hasNext();) {
                        Point2D p = (Point2D) iterator.next();
                        if (pathCache.getCurrentPoint() == null) pathCache.moveTo(p.getX(), p.getY());
                        else pathCache.lineTo(p.getX(), p.getY());
                    }
                }
            }
        }
        // A fresh copy each time, so callers' edits never reach the cached path.
        return new Path2D.Double(pathCache);
    }

    @Override
    public String getDescription2() {
        // messages[6], then the sampler's length and count; the step is appended only when it is
        // not 1.
        return messages[6] + sampler.getLength() + "" + sampler.getCount() +
                (sampler.getStep2() == 1 ? "" : "" + sampler.getStep2() + "");
    }

    @Override
    public String getNote() {
        return name;
    }

    /**
     * This method and the four extent and geometry methods below always throw
     * NotImplementedException.
     */
    @Override
    public CoordinateSystem getConverter() {
        throw new NotImplementedException();
    }

    @Override
    public Extent getEndExtent() {
        throw new NotImplementedException();
    }

    @Override
    public Extent getStartExtent() {
        throw new NotImplementedException();
    }

    @Override
    public CoordinateSystem getGeometry() {
        throw new NotImplementedException();
    }

    @Override
    public Extent2 getExtent() {
        throw new NotImplementedException();
    }

    @Override
    public int getSegmentCount() {
        return sampler.size();
    }

    /**
     * Returns the inverse direction, distance to CMP, unlike transform(), which goes from CMP to
     * distance.
     */
    public Transformation getTransform() {
        return transform.inverse();
    }

    public Curve2D createTrace() {
        // Builds a new curve from the path on each call and wraps it with the shared ModelHolder
        // instance and the CMP curve.
        final Curve2D builder = this.geometry.getBuilder().toCurve();
        return new ProjectedTransform(this, ModelHolder.INSTANCE, cmpCurve, builder);
    }

    /** Callers name createTrace also getDomain. */
    public Curve2D getDomain() {
        return createTrace();
    }

    public Mapping createSampler(final CurveProvider lineCurve) {
        // Pairs the given curve with the CMP curve; getDefaultSampler passes
        // CurveProvider.DEFAULT.
        return new ProjectionAdapter(this, ConvertedPair.of(lineCurve, cmpCurve), ModelHolder.INSTANCE);
    }

    /** Callers name createSampler also withCurve. */
    public Mapping withCurve(final CurveProvider lineCurve) {
        return createSampler(lineCurve);
    }

    public Mapping getDefaultSampler() {
        return createSampler(CurveProvider.DEFAULT);
    }

    public Complex2 getOffsetVector(double offset) {
        // Spans half a CMP on each side, clamped to the sampler's range, and returns the
        // unnormalised map vector across that span. With a minimum of 100, offset 100 spans only
        // 100 to 100.5, so the window is shorter at the ends.
        final double min = Math.max(this.sampler.getMinValue(), offset - 0.5);
        final double max = Math.min(this.sampler.getMaxValue(), offset + 0.5);
        final Point2D.Double p1 = pointAt(min);
        final Point2D.Double p2 = pointAt(max);
        return new Complex2(new double[] { p2.x - p1.x, p2.y - p1.y });
    }

    /**
     * Filled once at class initialisation. Index 0 is used by curveFor, 1 to 5 by the
     * constructor's errors and 6 by getDescription2.
     */
    private static String[] messages = {
            decode(decodeChars("")),
            decode(decodeChars("")),
            decode(decodeChars("")),
            decode(decodeChars("")),
            decode(decodeChars("")),
            decode(decodeChars("")),
            decode(decodeChars(""))
    };

    private static char[] decodeChars(String s) {
        final char[] charArray = s.toCharArray();
        // Changes only a one-character input, by XOR with 0x55.
        if (charArray.length ==  1) charArray[0] = (char) (charArray[0] ^ 0x55);
        return charArray;
    }

    private static String decode(char[] input) {
        // XORs each character in place with a key chosen by its position modulo 5, then interns
        // the result.
        for (int i = 0; i < input.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 30;
                    break;

                case 1:
                    key = 123;
                    break;

                case 2:
                    key = 109;
                    break;

                case 3:
                    key = 51;
                    break;

                default:
                    key = 85;
                    break;
            }
            input[i] = (char) (input[i] ^ key);
        }
        return new String(input).intern();
    }
}
