/*
 * Describes a flat patch through three corners: edge1 runs from vertex0 to vertex1 and edge2 from
 * vertex1 to vertex2, and the edges are asserted to be perpendicular. The constructor sorts each
 * axis as fixed, where all three corners agree, or free. It also records a bounding box, and then
 * initialize picks a primary and a secondary axis from the edges. Methods such as rebase, clipTo,
 * clipToAxis, rotate, scale, snapFixedOrdinate and withOrdinate leave the instance unchanged and
 * build a new Simplex, so the axis split is worked out again each time. Only rebase hands on the
 * cache map, so a simplex and the ones rebased from it share cached samples.
 */
package com.valrinix.earth.properties.source.reader;

import cern.colt.list.IntArrayList;

import com.valrinix.util.DoublePoint;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.Range2;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections.primitives.ArrayDoubleList;
import org.apache.commons.collections.primitives.ArrayIntList;
import org.apache.commons.collections.primitives.DoubleList;
import org.apache.commons.collections.primitives.IntList;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.jscience.physics.quantities.Quantity;

import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.location.core.Space;
import com.valrinix.earth.properties.PropertyField;
import com.valrinix.earth.properties.SampleKey;
import com.valrinix.lib.math.ColumnVector;
import com.valrinix.util.math.vector.VectorMath;

public class Simplex {

    /**
     * Per-axis minimum and maximum over the three corners, filled in by the constructor; the
     * getters return clones.
     */
    private final Coordinate lowerVertex;
    private final Coordinate upperVertex;
    /**
     * The corners as given, each wrapped in ImmutableLocation; vertex0 starts edge1, vertex1 joins
     * the two edges, and vertex2 ends edge2.
     */
    private final Coordinate vertex0;
    private final Coordinate vertex1;
    private final Coordinate vertex2;
    /**
     * Field whose extents supply the grid sequences. It may be null when constructing, in which
     * case the axis count comes from vertex0, but levelOf, isInsideSpace, snapFixedOrdinate and
     * isNonNegative read its extents.
     */
    private final PropertyField space;
    /**
     * Sample cache. rebase gives the same map to the new instance, while every other path to the
     * constructor starts with an empty map.
     */
    private Map cache = new HashMap();
    /**
     * Parallel to fixedIndices: the ordinate that all corners share on each fixed axis, read from
     * vertex0.
     */
    private final double[] fixedValues;
    /**
     * Axes on which the corners differ, in ascending order.
     */
    private final int[] freeIndices;
    private final ColumnVector edge2;
    private final ColumnVector edge1;
    /**
     * Coordinates of vertex0; pointAt measures its offsets from here.
     */
    private ColumnVector origin;
    private int[] fixedIndices;
    /**
     * Axis of the first non-zero component of getEdge1(), or a fixed axis when there is none; set
     * by initialize.
     */
    private int primaryIndex;
    private int secondaryIndex;
    /**
     * Fixed axes not used up as primary or secondary axis; remainingOrdinates holds their vertex0
     * ordinates at the same positions.
     */
    private int[] remainingIndices;
    private double[] remainingOrdinates;

    public Simplex(PropertyField space, Coordinate vertex0, Coordinate vertex1, Coordinate vertex2) {
        this.space = space;
        this.vertex0 = new ImmutableLocation(vertex0);
        this.vertex1 = new ImmutableLocation(vertex1);
        this.vertex2 = new ImmutableLocation(vertex2);
        this.edge1 = new ColumnVector(VectorMath.difference(vertex1.getCoordinates(), vertex0.getCoordinates()));
        this.edge2 = new ColumnVector(VectorMath.difference(vertex2.getCoordinates(), vertex1.getCoordinates()));
        // Checked only when assertions are on. Example: corners (0,0,5), (1,0,5) and (1,2,5) give
        // edge1 (1,0,0) and edge2 (0,2,0), whose dot product is zero, so the assertion holds.
        assert MathUtil.isZero(edge1.dot(edge2)) : strings[0]; //$NON-NLS-1$
        IntList freeIndices = new ArrayIntList();
        DoubleList fixedValues = new ArrayDoubleList();
        IntList fixedIndices = new ArrayIntList();
        // With a field, the axis count follows its extents; without one, it is the dimension of
        // vertex0.
        int n = space != null ? space.getExtents().size() : vertex0.getDimension();
        for (int i = 0; i < n; ++i) {
            double ordinate0 = vertex0.getOrdinate(i);
            double ordinate1 = vertex1.getOrdinate(i);
            double ordinate2 = vertex2.getOrdinate(i);
            // An axis is fixed only when all three ordinates agree within MathUtil tolerance. For
            // the corners (0,0,5), (1,0,5) and (1,2,5), axis 2 is fixed at 5 and axes 0 and 1 are
            // free.
            if (MathUtil.areEqual(ordinate1, ordinate0) && MathUtil.areEqual(ordinate1, ordinate2)) {
                fixedValues.add(ordinate0);
                fixedIndices.add(i);
            } else {
                freeIndices.add(i);
            }
        }
        this.freeIndices = freeIndices.toArray();
        this.fixedValues = fixedValues.toArray();
        this.fixedIndices = fixedIndices.toArray();
        double[] lower = vertex0.getCoordinates(), upper = vertex0.getCoordinates();
        // Widens each bound so it also covers vertex1 and vertex2.
        for (int i = 0; i < lower.length; ++i) {
            lower[i] = Math.min(lower[i], Math.min(vertex1.getOrdinate(i), vertex2.getOrdinate(i)));
            upper[i] = Math.max(upper[i], Math.max(vertex1.getOrdinate(i), vertex2.getOrdinate(i)));
        }
        // Both bounds are built as points in vertex0's frame.
        this.lowerVertex = new ImmutableLocation(vertex0.getAxisList().toPoint(lower));
        this.upperVertex = new ImmutableLocation(vertex0.getAxisList().toPoint(upper));
        this.origin = new ColumnVector(this.vertex0.getCoordinates());
        // Must run last, because it reads the edges and fixed indices set above.
        this.initialize();
    }

    /**
     * True when the axis is free, meaning the corners differ along it.
     */
    public boolean containsIndex(int index) {
        return ArrayUtils.contains(freeIndices, index);
    }

    public Coordinate getLowerVertex() {
        return (Coordinate) lowerVertex.clone();
    }

    public Coordinate getUpperVertex() {
        return (Coordinate) upperVertex.clone();
    }

    /**
     * Needs exactly two free axes and returns the free axis that is not requestedIndex. With free
     * axes [0, 1], a request for 1 gives 0, and a request for an axis that is not free also gives
     * freeIndices[0].
     */
    public int getOtherFixedIndex(int requestedIndex) {
        if (freeIndices.length != 2) {
            throw new IllegalArgumentException(strings[1]); //$NON-NLS-1$
        }
        return freeIndices[0] == requestedIndex ? freeIndices[1] : freeIndices[0];
    }

    /**
     * When the frame already matches, the corners are reused unchanged; otherwise each is
     * normalized into the frame. In both cases the result shares this cache map.
     */
    public Simplex rebase(Space frame) {
        if (frame.equals(this.getLowerVertex().getAxisList())) {
            Simplex simplex = new Simplex(space, vertex0, vertex1, vertex2);
            simplex.cache = cache;
            return simplex;
        }
        Simplex simplex = new Simplex(
                space,
                frame.normalize(vertex0),
                frame.normalize(vertex1),
                frame.normalize(vertex2));
        simplex.cache = cache;
        return simplex;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Simplex) {
            // Requires the exact Simplex class, so an instance of a subclass never equals a
            // Simplex.
            return obj.getClass().equals(Simplex.class) && this.equalsFields(obj);
        }
        return false;
    }

    protected boolean equalsFields(Object obj) {
        Simplex other = (Simplex) obj;
        // The field is compared by identity, so two simplices over equal but distinct field
        // objects are unequal.
        if (space != other.space) {
            return false;
        }
        return new EqualsBuilder()
                .append(vertex0, other.vertex0)
                .append(vertex1, other.vertex1)
                .append(vertex2, other.vertex2)
                .isEquals();
    }

    /**
     * Clips each crossed axis to the full quantity range of the cell extent.
     */
    public Simplex clipTo(Extent2 cellExtent) {
        return clipWith(this, cellExtent, true);
    }

    /**
     * Clips each crossed axis to the grid values around the corners, as computed by
     * computeClipRange.
     */
    public Simplex clipToStrict(Extent2 cellExtent) {
        return clipWith(this, cellExtent, false);
    }

    /**
     * Works on clones of the rebased corners and returns a simplex built from them with a fresh
     * cache, not rebased back. An axis is clipped only when an edge runs along it.
     */
    private static Simplex clipWith(Simplex prism, Extent2 cellExtent, boolean surface) {
        Simplex cell = prism.rebase(cellExtent.getCentre());
        Coordinate vertex0 = (Coordinate) cell.vertex0.clone();
        Coordinate vertex1 = (Coordinate) cell.vertex1.clone();
        Coordinate vertex2 = (Coordinate) cell.vertex2.clone();
        for (int i = 0; i < vertex2.getDimension(); ++i) {
            if (!cell.isCrossingAxis(i))  {
                continue;
            }
            Range2 range = new Range2(Double.valueOf(vertex0.getOrdinate(i)), Double.valueOf(vertex2.getOrdinate(i)));
            // Skips axes whose vertex0-to-vertex2 range has no positive effective width.
            if (!(range.getEffectiveWidth() > 0.0)) {
                continue;
            }
            Extent extent = (Extent) cellExtent.get(i);
            Range2 clippingRange;
            if (surface) {
                clippingRange = extent.getQuantityRange();
            } else {
                clippingRange = computeClipRange(vertex0, vertex1, vertex2, i, extent);
            }
            // Each corner must sit at one end of range on this axis, vertex1 included, or
            // clampOrdinate throws.
            clampOrdinate(vertex0, i, range, clippingRange);
            clampOrdinate(vertex2, i, range, clippingRange);
            clampOrdinate(vertex1, i, range, clippingRange);
        }
        return new Simplex(prism.space, vertex0, vertex1, vertex2);
    }

    /**
     * Takes the lowest and highest of the three ordinates on axis I, moves them onto the grid with
     * floorOnGrid and ceilOnGrid, then looks up their grid indices. A negative index falls back to
     * the sequence's min or max, and both bounds come back as quantities in the extent's unit.
     */
    private static Range2 computeClipRange(Coordinate vertex0, Coordinate vertex1, Coordinate vertex2, int I, Extent extent) {
        DoubleRange range = extent.getSequence();
        double min = range.floorOnGrid(
                MathUtil.min(
                        new double[] {
                                vertex0.getOrdinate(I),
                                vertex1.getOrdinate(I),
                                vertex2.getOrdinate(I)
                        }));
        double max = range.ceilOnGrid(
                MathUtil.max(
                        new double[] {
                                vertex0.getOrdinate(I),
                                vertex1.getOrdinate(I),
                                vertex2.getOrdinate(I)
                        }));
        int minIndex = range.indexOfValue(min);
        int maxIndex = range.indexOfValue(max);
        return new Range2(
                Quantity.valueOf(
                        (minIndex < 0) ? range.getMin() : range.valueAtIndex(minIndex),
                        extent.getUnit()),
                Quantity.valueOf(
                        (maxIndex < 0) ? range.getMax() : range.valueAtIndex(maxIndex),
                        extent.getUnit()));
    }

    /**
     * Counts the grid levels spanned along the primary axis; needs a non-null space.
     */
    public int primaryLevel() {
        return levelOf(this.getPrimaryIndex());
    }

    public int secondaryLevel() {
        return levelOf(this.getSecondaryIndex());
    }

    /**
     * Counts 1 plus the whole grid steps between the lowest and highest ordinate. Ordinates 0, 0
     * and 30 with a step of 10 give 1 + 3 = 4, and a zero span gives 1.
     */
    private int levelOf(int I) {
        DoubleRange range = ((Extent) this.space.getExtents().get(I)).getSequence();
        double min = MathUtil.min(
                new double[] {
                        vertex0.getOrdinate(I),
                        vertex1.getOrdinate(I),
                        vertex2.getOrdinate(I)
                });
        double max = MathUtil.max(
                new double[] {
                        vertex0.getOrdinate(I),
                        vertex1.getOrdinate(I),
                        vertex2.getOrdinate(I)
                });
        return (int) (1L + MathUtil.floorToLong((max - min) / range.absStep()));
    }

    /**
     * An ordinate at the lower end of range takes the lower clip value, and one at the upper end
     * takes the upper clip value. The lower end is tested first, so if both ends are equal the
     * lower clip value wins; any other ordinate throws.
     */
    private static void clampOrdinate(Coordinate c, int I, Range2 range, Range2 clippingRange) {
        if (MathUtil.areEqual(c.getOrdinate(I), range.getLowerValue())) {
            c.setOrdinate(I, clippingRange.getLowerValue());
            return;
        }
        if (MathUtil.areEqual(c.getOrdinate(I), range.getUpperValue())) {
            c.setOrdinate(I, clippingRange.getUpperValue());
            return;
        }
        throw new RuntimeException(strings[11]); //$NON-NLS-1$
    }

    /**
     * Hashes the same corners as equals plus the space, so simplices with the identical space and
     * equal corners hash alike.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder(1215749221, -270878033)
                .append(vertex0)
                .append(vertex1)
                .append(vertex2)
                .append(space)
                .toHashCode();
    }

    public double[] getFixedValues() {
        return fixedValues;
    }

    public int[] getFixedIndices() {
        return fixedIndices;
    }

    public int[] getFreeIndices() {
        return (int[]) freeIndices.clone();
    }

    /**
     * Returns origin.inverse() rather than origin; getFixedPoint turns this result into a point.
     */
    public ColumnVector getOrigin() {
        return origin.inverse();
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
                .append(strings[6], freeIndices) //$NON-NLS-1$
                .append(strings[5], fixedIndices) //$NON-NLS-1$
                .append(strings[8], fixedValues) //$NON-NLS-1$
                .append(strings[7], vertex0) //$NON-NLS-1$
                .append(strings[4], vertex1) //$NON-NLS-1$
                .append(strings[10], vertex2) //$NON-NLS-1$
                .append(strings[9], lowerVertex) //$NON-NLS-1$
                .append(strings[2], upperVertex) //$NON-NLS-1$
                .append(strings[3], edge1.getDoubleData()) //$NON-NLS-1$
                .toString();
    }

    public ColumnVector getEdge2() {
        return edge2.inverse();
    }

    public ColumnVector getEdge1() {
        return edge1.inverse();
    }

    public boolean isCrossingAxis(int I) {
        double[] e_1 = new double[getLowerVertex().size()];
        e_1[I] = 1.0;
        double[] e_2 = getEdge2().getDoubleData();
        double[] e_3 = getEdge1().getDoubleData();
        return projectsAcross(e_1, e_2) || projectsAcross(e_1, e_3);
    }

    /**
     * A zero-length edge never counts as crossing, whatever areParallel would say about it.
     */
    private boolean projectsAcross(double[] e1, double[] ej) {
        return VectorMath.dot(ej, ej) > 0.0 && VectorMath.areParallel(ej, e1);
    }

    public Coordinate getVertex0() {
        return vertex0;
    }

    public Coordinate getVertex1() {
        return vertex1;
    }

    public Coordinate getVertex2() {
        return vertex2;
    }

    /**
     * Builds new corners from the stored edges: vertex0 + edge1, vertex1 + edge2 and vertex0 +
     * edge2, all in vertex0's frame. ensureUpward calls this repeatedly.
     */
    public Simplex rotate() {
        Space frame = this.vertex0.getAxisList();
        return new Simplex(
                space,
                frame.toPoint(VectorMath.add(vertex0.getCoordinates(), edge1.getDoubleData())),
                frame.toPoint(VectorMath.add(vertex1.getCoordinates(), edge2.getDoubleData())),
                frame.toPoint(VectorMath.add(vertex0.getCoordinates(), edge2.getDoubleData())));
    }

    /**
     * Same corners and space, but with a fresh empty cache, unlike rebase.
     */
    public Simplex copy() {
        return new Simplex(space, this.vertex0, this.vertex1, this.vertex2);
    }

    /**
     * Frame of vertex1; pointAt, clipToAxis and getFixedPoint build their points in it.
     */
    public Space getFrame() {
        return this.vertex1.getAxisList();
    }

    /**
     * Moves the corners by the edges scaled by factor - 1: vertex0 by minus both offsets, vertex1
     * by the edge1 offset minus the edge2 offset, and vertex2 by both. A factor of 1 gives zero
     * offsets and the same corners.
     */
    public Simplex scale(double factor) {
        double[] edge1Offset = VectorMath.scale((double[]) getEdge1().getDoubleData().clone(), factor - 1.0);
        double[] edge2Offset = VectorMath.scale((double[]) getEdge2().getDoubleData().clone(), factor - 1.0);
        double[] negatedEdge1Offset = VectorMath.scale(edge1Offset, -1.0);
        double[] negatedEdge2Offset = VectorMath.scale(edge2Offset, -1.0);
        return new Simplex(
                space,
                vertex0.addOrdinates(VectorMath.add(negatedEdge1Offset, negatedEdge2Offset)),
                vertex1.addOrdinates(VectorMath.add(edge1Offset, negatedEdge2Offset)),
                vertex2.addOrdinates(VectorMath.add(edge1Offset, edge2Offset)));
    }

    /**
     * True when the centre frame of the field's extents intersects this simplex's frame.
     */
    public boolean isCompatibleWith(PropertyField field) {
        return field.getExtents().getCentre().intersects(getFrame());
    }

    public Coordinate getFixedPoint() {
        return this.getFrame().toPoint(this.getOrigin().getDoubleData());
    }

    /**
     * Returns true at the first fixed value that equals the point's coordinate within MathUtil
     * tolerance. It returns false when nothing matches or when no axis is fixed.
     */
    public boolean sharesFixedOrdinate(DoublePoint point) {
        for (int f = 0; f < fixedIndices.length; ++f) {
            int fixedIndex = fixedIndices[f];
            // only the first two axes are compared with the point
            if (fixedIndex <= 1) {
                double value = point.getCoordinate(fixedIndex);
                if (MathUtil.areEqual(fixedValues[f], value)) {
                    return true;
                }
            }
        }
        return false;
    }

    public PropertyField getSpace() {
        return space;
    }

    /**
     * Clips along one axis only. A crossed axis is clamped as in clipTo. A flat axis, allowed only
     * with a single free axis, is stretched so vertex0 and vertex1 take the lower clip value and
     * vertex2 the upper, which makes that axis free in the result.
     */
    public Simplex clipToAxis(Extent2 cellExtent, int index) {
        Simplex cell = rebase(cellExtent.getCentre());
        boolean crossing = cell.isCrossingAxis(index);
        boolean flat = MathUtil.isZero(cell.getUpperVertex().getOrdinate(index) - cell.getLowerVertex().getOrdinate(index));
        assert crossing || (flat && getFreeIndices().length == 1) : strings[12] + index + strings[13]; //$NON-NLS-1$
        Coordinate vertex0 = (Coordinate) cell.vertex0.clone();
        Coordinate vertex1 = (Coordinate) cell.vertex1.clone();
        Coordinate vertex2 = (Coordinate) cell.vertex2.clone();
        Range2 range = new Range2(Double.valueOf(vertex0.getOrdinate(index)), Double.valueOf(vertex2.getOrdinate(index)));
        Range2 clippingRange = ((Extent) cellExtent.get(index)).getQuantityRange();
        if (flat) {
            vertex0.setOrdinate(index, clippingRange.getLowerValue());
            vertex1.setOrdinate(index, clippingRange.getLowerValue());
            vertex2.setOrdinate(index, clippingRange.getUpperValue());
        } else {
            clampOrdinate(vertex0, index, range, clippingRange);
            clampOrdinate(vertex2, index, range, clippingRange);
            clampOrdinate(vertex1, index, range, clippingRange);
        }
        // Normalizes into this simplex's own frame, not the cell's frame that clipWith leaves its
        // result in.
        Space frame = getFrame();
        return new Simplex(space, frame.normalize(vertex0), frame.normalize(vertex1), frame.normalize(vertex2));
    }

    /**
     * Returns origin + edge1 * step1/steps1 + edge2 * step2/steps2 in this frame. With steps1 = 4
     * and step1 = 1 the point lies a quarter of the way along edge1, and a step equal to its steps
     * reaches the far end. The division is done in double, so a step count of zero gives infinite
     * or NaN ordinates instead of an exception.
     */
    public Coordinate pointAt(int step1, int step2, int steps1, int steps2) {
        ColumnVector offset1 = edge1.scaleColumn((double) step1 / steps1);
        ColumnVector offset2 = edge2.scaleColumn((double) step2 / steps2);
        // The sums are added into a clone, so the origin's own data stays unchanged.
        double[] point = (double[]) origin.getDoubleData().clone();
        VectorMath.addInPlace(point, offset1.getDoubleData());
        VectorMath.addInPlace(point, offset2.getDoubleData());
        return getFrame().toPoint(point);
    }

    /**
     * Returns null when the key is absent, as HashMap does.
     */
    public Object getCached(SampleKey key) {
        return cache.get(key);
    }

    /**
     * Well formed means the frame has a non-null arb line and vertex0 and vertex1 differ on axis
     * 0.
     */
    public boolean isWellFormed() {
        boolean isOriented = vertex0.getAxisList().getArbLine() != null;
        boolean isOffset = !MathUtil.areEqual(vertex0.ordinateAt(0), vertex1.ordinateAt(0));
        return isOriented && isOffset;
    }

    /**
     * Rebases into the centre frame of the field's extents before comparing ordinates with the
     * field's sequences; needs a non-null space.
     */
    public boolean isInsideSpace() {
        return isInsideExtents(this.rebase(this.space.getExtents().getCentre()));
    }

    /**
     * Free axes must overlap the sequence strictly: with a range of 0 to 100, a free span from 100
     * to 150 starts at the max and is rejected. Fixed axes are rejected only when strictly
     * outside, so a fixed value of exactly 100 passes.
     */
    private static boolean isInsideExtents(Simplex simplex) {
        int[] freeIndices = simplex.getFreeIndices();
        for (int f = 0; f < freeIndices.length; ++f) {
            int index = freeIndices[f];
            DoubleRange range = ((Extent) simplex.space.getExtents().get(index)).getSequence();
            double first = simplex.getVertex0().getOrdinate(index);
            double last = simplex.getVertex2().getOrdinate(index);
            double min = range.getMin();
            double max = range.getMax();
            if (last < min || MathUtil.areEqual(last, min) || first > max || MathUtil.areEqual(first, max)) {
                return false;
            }
        }
        int[] fixedIndices = simplex.getFixedIndices();
        for (int f = 0; f < fixedIndices.length; ++f) {
            int index = fixedIndices[f];
            DoubleRange range = ((Extent) simplex.space.getExtents().get(index)).getSequence();
            double first = simplex.getVertex0().getOrdinate(index);
            double last = simplex.getVertex2().getOrdinate(index);
            double min = range.getMin();
            double max = range.getMax();
            if (last < min || first > max) {
                return false;
            }
        }
        return true;
    }

    /**
     * Snaps only the first fixed axis, using floorOnGrid when lower is true and ceilOnGrid
     * otherwise. All three corners get the same value, so the axis stays fixed; with no fixed
     * axis, fixedIndices[0] throws ArrayIndexOutOfBoundsException.
     */
    public Simplex snapFixedOrdinate(boolean lower) {
        Coordinate n_vertex0 = (Coordinate) vertex0.clone();
        Coordinate n_vertex1 = (Coordinate) vertex1.clone();
        Coordinate n_vertex2 = (Coordinate) vertex2.clone();
        int fixedCount = 1;
        for (int f = 0; f < fixedCount; ++f) {
            int fixedIndex = fixedIndices[f];
            double fixedValue = fixedValues[f];
            DoubleRange range = ((Extent) this.space.getExtents().get(fixedIndex)).getSequence();
            double snapped = lower ? range.floorOnGrid(fixedValue) : range.ceilOnGrid(fixedValue);
            n_vertex0.setOrdinate(fixedIndex, snapped);
            n_vertex1.setOrdinate(fixedIndex, snapped);
            n_vertex2.setOrdinate(fixedIndex, snapped);
        }
        return new Simplex(space, n_vertex0, n_vertex1, n_vertex2);
    }

    /**
     * Checks only the first fixed axis and returns false when locateValue gives a negative index
     * for its value. Like snapFixedOrdinate, it needs at least one fixed axis.
     */
    public boolean isNonNegative() {
        int fixedCount = 1;
        for (int f = 0; f < fixedCount; ++f) {
            int fixedIndex = fixedIndices[f];
            double fixedValue = fixedValues[f];
            DoubleRange range = ((Extent) this.space.getExtents().get(fixedIndex)).getSequence();
            int index = range.locateValue(fixedValue);
            if (index < 0) {
                return false;
            }
        }
        return true;
    }

    public int getPrimaryIndex() {
        return primaryIndex;
    }

    public int getSecondaryIndex() {
        return secondaryIndex;
    }

    /**
     * Each edge gives its axis from its first non-zero component. An edge where firstNonZeroIndex
     * finds nothing takes the next unused fixed axis instead: with fixed axes [2, 3] and such an
     * edge1, primary becomes 2 and the remaining indices become [3].
     */
    private void initialize() {
        IntArrayList indices = new IntArrayList(ArrayUtils.clone(getFixedIndices()));
        this.primaryIndex = firstNonZeroIndex(getEdge1());
        this.secondaryIndex = firstNonZeroIndex(getEdge2());
        if (this.primaryIndex == -1) {
            this.primaryIndex = indices.get(0);
            indices.remove(0);
        }
        if (this.secondaryIndex == -1) {
            this.secondaryIndex = indices.get(0);
            indices.remove(0);
        }
        // Shrinks the backing array so elements() returns exactly the remaining indices and no
        // spare slots.
        indices.trimToSize();
        this.remainingIndices = indices.elements();
        this.remainingOrdinates = new double[remainingIndices.length];
        for (int p = 0; p < remainingIndices.length; ++p) {
            this.remainingOrdinates[p] = this.getVertex0().getOrdinate(remainingIndices[p]);
        }
    }

    /**
     * Returns -1 when every component is zero within MathUtil tolerance.
     */
    private int firstNonZeroIndex(ColumnVector edge) {
        double[] data = edge.getDoubleData();
        for (int r = 0; r < data.length; ++r) {
            if (!MathUtil.isZero(data[r])) {
                return r;
            }
        }
        return -1;
    }

    public double[] getRemainingOrdinates() {
        return remainingOrdinates;
    }

    public int[] getRemainingIndices() {
        return remainingIndices;
    }

    /**
     * Assertion and exception messages and toString labels, looked up by position. A static field
     * is set when the class initializes, so it is ready before any constructor's assertion reads
     * it.
     */
    private static String[] strings = {
            xorDecode(xorChars("")), //$NON-NLS-1$
            xorDecode(xorChars("")), //$NON-NLS-1$
            xorDecode(xorChars("")), //$NON-NLS-1$
            xorDecode(xorChars("")), //$NON-NLS-1$
            xorDecode(xorChars("")), //$NON-NLS-1$
            xorDecode(xorChars("")), //$NON-NLS-1$
            xorDecode(xorChars("")), //$NON-NLS-1$
            xorDecode(xorChars("")), //$NON-NLS-1$
            xorDecode(xorChars("")), //$NON-NLS-1$
            xorDecode(xorChars("")), //$NON-NLS-1$
            xorDecode(xorChars("")), //$NON-NLS-1$
            xorDecode(xorChars("")), //$NON-NLS-1$
            xorDecode(xorChars("")), //$NON-NLS-1$
            xorDecode(xorChars("")), //$NON-NLS-1$
            xorDecode(xorChars("")) }; //$NON-NLS-1$

    /**
     * Returns a copy when axis 2 is among the remaining fixed axes. Otherwise it keeps rotating
     * while the third component of getEdge2() has a sign other than +1, so zero, negative and NaN
     * all rotate again. The fifth rotation throws before it is tested, so a result can come from
     * at most four rotations.
     */
    public Simplex ensureUpward() {
        if (ArrayUtils.contains(this.getRemainingIndices(), 2)) {
            return this.copy();
        }
        Simplex simplex = this;
        int count = 0;
        while (Math.signum(simplex.getEdge2().getDoubleData()[2]) != 1.0) {
            simplex = simplex.rotate();
            if (count++ <= 3) continue;
            throw new RuntimeException(strings[14]); //$NON-NLS-1$
        }
        return simplex;
    }

    /**
     * Sets one axis to the same value in all three corners, so the result treats that axis as
     * fixed.
     */
    public Simplex withOrdinate(int index, double ordinate) {
        Coordinate n_vertex0 = (Coordinate) vertex0.clone();
        Coordinate n_vertex1 = (Coordinate) vertex1.clone();
        Coordinate n_vertex2 = (Coordinate) vertex2.clone();
        n_vertex0.setOrdinate(index, ordinate);
        n_vertex1.setOrdinate(index, ordinate);
        n_vertex2.setOrdinate(index, ordinate);
        return new Simplex(space, n_vertex0, n_vertex1, n_vertex2);
    }

    /**
     * Changes the array only for a one-character string, whose character is XORed with a constant;
     * strings of any other length pass through unchanged.
     */
    private static char[] xorChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x55;
        }
        return chars;
    }

    /**
     * XORs each character with a key chosen by its position modulo 5, then interns the result so
     * equal strings share one instance.
     */
    private static String xorDecode(char[] inputChars) {
        for (int i = 0; i < inputChars.length; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 120;
                    break;
                case 2:
                    key = 12;
                    break;
                case 3:
                    key = 47;
                    break;
                default:
                    key = 85;
                    break;
            }
            inputChars[i] = (char) (inputChars[i] ^ key);
        }
        return new String(inputChars).intern();
    }


}
