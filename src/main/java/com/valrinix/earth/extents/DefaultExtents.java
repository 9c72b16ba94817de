/*
 * Holds one extent per dimension of a space and answers questions about the box they form:
 * corners, bounds, containment, snapping to the grid, iteration and sub-extents. The constructor
 * sorts the input, checks that each dimension of the space appears once, copies each extent's
 * sequence, and records summary flags plus direct references to the inline/UTM-X, crossline/UTM-Y
 * and time/depth extents. Derived extents (clipped, intersected, merged or subset) are built as
 * new objects through the space's withExtents, SampleSetFactory or this constructor. After
 * construction only the locked flag and the lazily built corner list change. Most loops copy the
 * static loopBreakFlag into a local at entry and stop after one pass when it is set.
 */
package com.valrinix.earth.extents;

import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.location.core.CoordinateSystem;
import com.valrinix.earth.location.core.DimensionCategory;
import com.valrinix.earth.location.core.Space;
import com.valrinix.earth.location.core.Dimension2;
import com.valrinix.earth.properties.DimensionTriple;
import com.valrinix.earth.properties.FilteredIterable;
import com.valrinix.earth.properties.GridIterable;
import com.valrinix.earth.properties.MeshBuilder;
import com.valrinix.earth.properties.Property;
import com.valrinix.earth.properties.PropertyDimension;
import com.valrinix.earth.properties.TriLinearFunction;
import com.valrinix.earth.properties.TriplePredicate;
import com.valrinix.romulus.core.Criteria;
import com.valrinix.romulus.core.HeaderRegistry;
import com.valrinix.romulus.core.HeaderToken;
import com.valrinix.romulus.core.StandardHeader;
import com.valrinix.util.DoublePoint;
import com.valrinix.util.collections.CartesianProductList;
import com.valrinix.util.collections.TransformedList;
import com.valrinix.util.geometry.Point3D;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.math.MathException;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.MinMaxRange;
import com.valrinix.util.math.Range2;
import com.valrinix.util.math.Segment;
import com.valrinix.util.math.Vector2D;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.RandomAccess;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.lang.NotImplementedException;
import org.apache.commons.lang.StringUtils;
import org.jscience.physics.quantities.Quantity;

/**
 * Acts as a read-only random-access list of Extent whose size and get are backed by the dimensions
 * array. AbstractList's mutators such as set and add throw UnsupportedOperationException, so
 * changes go through methods that return new extents.
 */
public class DefaultExtents
    extends AbstractList<Extent>
    implements Extent2, RandomAccess {

  /**
   * Starting text that getDescription appends each per-dimension line to.
   */
  private static final String BORDER = "";
  /**
   * Only written by setLocked and read by isLocked and peekLocked; no method in this class checks
   * it before doing its work.
   */
  private boolean locked;
  /**
   * The copied extents in the order the constructor's sort left them; size, get and every
   * index-based method read this array.
   */
  private final Extent[] dimensions;
  /**
   * True only when every extent is a single point; also true when there are no extents at all.
   */
  private final boolean allFixed;
  /**
   * True when any extent reports isInfiniteFlag; isBounded returns it.
   */
  private final boolean anyClosed;
  /**
   * True when any extent is infinite or continuous, because the constructor folds the infinite
   * flag into this one. isClosed returns it, and getSegmentCount answers -1 when it is set.
   */
  private final boolean anyOpen;
  /**
   * The space the extents belong to; getCentre returns it and many methods normalise coordinates
   * into it.
   */
  private final Space dimensionSet;
  /**
   * Keys are compared with Dimension2.comparator, not equals, so getSurfaceAtAxis finds an extent
   * whenever the comparator treats the axes as equal.
   */
  private final Map<Dimension2, Extent> byKey;
  /**
   * Built on first use by the synchronized getCorners and then reused. Being transient, it is left
   * out of Java serialisation and rebuilt on demand.
   */
  private transient List<Coordinate> cachedVertices;
  /**
   * The inline or UTM-X extent, or null if the space has neither. getTopSurface returns it, and
   * getRange dereferences it directly, so getRange throws NullPointerException when it is null.
   */
  private Extent minBound;
  /**
   * The crossline or UTM-Y extent, or null; returned by getBottomSurface and read by
   * getLowerBounds.
   */
  private Extent maxBound;
  /**
   * The time or depth extent, or null. containsPoint checks for null here to choose between its
   * two-axis and three-axis test.
   */
  private Extent extraBound;
  /**
   * Extents that match none of the named axes above, wrapped as an unmodifiable list.
   */
  private List others;
  /**
   * Message fragments built once during class initialisation by passing each literal through
   * decodeChars and then decodeString. The throw sites pick them by index.
   */
  private static String[] strings = {
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")), decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")), decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")), decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")) };

  /**
   * Public and static, so it is shared by every instance. Each method copies it at entry. When the
   * copy is true, loops stop after their first pass and some branches take their alternate path.
   * The constructor may invert it, and getVertices may bump Memento.counter, which governs that
   * inversion.
   */
  public static boolean loopBreakFlag;

  @SuppressWarnings ("unchecked")
  public DefaultExtents(Space dimspace, Extent[] values)
  {
    boolean added = loopBreakFlag;

    // Both arguments are only checked when assertions are enabled. Without assertions, a null
    // argument fails with NullPointerException in the sort or the size check.
    assert (dimspace != null) && (values != null);
    // Arrays.sort reorders the caller's own array in place before anything else runs, so the
    // caller sees its array reordered afterwards.
    Arrays.sort(values, new ExtentListComparator(this, dimspace));
    // The space needs exactly one extent per dimension. For example, two extents for a
    // three-dimensional space are rejected here, before any per-extent check.
    if (values.length != dimspace.size()) {
      throw new IllegalArgumentException(strings[8] + values.length
          + strings[4] + dimspace.size() + "");
    }
    this.dimensionSet = dimspace;

    boolean a = false;
    boolean b = false;
    boolean t = true;
    Extent[] sequences = new Extent[values.length];
    this.byKey = new TreeMap<Dimension2, Extent>(Dimension2.comparator);

    boolean[] flagged = new boolean[values.length];
    Extent minbound = null;
    Extent maxbound = null;
    Extent baseBound = null;

    List others = new ArrayList();

    for (int i = 0, len = values.length; i < len; i++) {
      // The index in the space is used only to detect duplicates. Storage order comes from the
      // sort, not from this index.
      int ind = dimspace.indexOf(values[i].getDimension());
      if (ind < 0) {
        throw new ExtentException(strings[7] + values[i].getDimension() + strings[5]
            + dimspace);
      }
      // Two extents mapping to the same dimension of the space are rejected, even though the
      // length check above already passed.
      if (flagged[ind]) {
        throw new IllegalArgumentException(strings[6]
            + values[i].getDimension());
      }
      flagged[ind] = true;

      // Each stored extent gets its own copy of the sequence, so later changes to the caller's
      // ranges do not reach this object.
      Extent cached = sequences[i] = copyDimension(values[i]);

      a = a || cached.isInfiniteFlag();
      // The earlier infinite result is folded in here, so an infinite extent also marks the set as
      // open.
      b = a || b || cached.isContinuousFlag();
      t = t && cached.isPoint();
      byKey.put(cached.getDimension(), cached);

      // Axes are classified with the comparator. If both an inline and a UTM-X extent are present,
      // the one later in sorted order wins, and the same holds for the other two pairs.
      if ((Dimension2.comparator.compare(cached.getDimension(), Dimension2.INLINE) == 0)
          || (Dimension2.comparator.compare(cached.getDimension(), Dimension2.CMP_UTM_X) == 0)) {
        minbound = cached;
      } else if ((Dimension2.comparator.compare(cached.getDimension(), Dimension2.CROSSLINE) == 0)
          || (Dimension2.comparator
              .compare(cached.getDimension(), Dimension2.CMP_UTM_Y) == 0)) {
        maxbound = cached;
      } else if ((Dimension2.comparator.compare(cached.getDimension(), Dimension2.TIME) == 0)
          || (Dimension2.comparator.compare(cached.getDimension(), Dimension2.DEPTH) == 0)) {
        baseBound = cached;
      } else {
        others.add(cached);
      }
      if (added) {
        break;
      }
    }
    this.anyClosed = a;
    this.anyOpen = b;
    this.allFixed = t;
    this.dimensions = sequences.clone();

    this.minBound = minbound;
    this.maxBound = maxbound;
    this.extraBound = baseBound;
    this.others = Collections.unmodifiableList(others);
    // With a non-zero memento counter, the shared flag is set to the opposite of the value read at
    // entry. This changes how every later method call behaves, on every instance.
    if (Memento.counter != 0) {
      loopBreakFlag = !added;
    }
  }

  /**
   * Rebuilds the interval as an ExtentRange from its start, last value and step, so the stored
   * copy shares no range object with the input.
   */
  private DoubleRange copyInterval(DoubleRange interval)
  {
    return new ExtentRange(this, interval.getStart(), interval.getLast(),
        interval.getStep());
  }

  /**
   * A null extent comes back as null. An extent without a sequence is returned as the same object.
   * Any other extent gets a fresh Extent carrying a copied interval.
   */
  private Extent copyDimension(Extent extentHeader)
  {
    if (extentHeader == null) {
      return null;
    }
    if (extentHeader.getSequence() == null) {
      return extentHeader;
    }
    return new Extent(extentHeader.getDimension(), copyInterval(extentHeader
        .getSequence()));
  }

  /**
   * Equals the space's dimension count, because the constructor refuses any other length.
   */
  public int size()
  {
    return this.dimensions.length;
  }

  /**
   * Indexes the sorted array directly, so an index outside 0 to size()-1 throws
   * ArrayIndexOutOfBoundsException.
   */
  public final Extent getDimension(int index)
  {
    return this.dimensions[index];
  }

  public boolean isLocked()
  {
    return this.locked;
  }

  public void setLocked(boolean locked)
  {
    this.locked = locked;
  }

  /**
   * Maps the first, second (index 1) and last samples through the function's inverse and takes the
   * step from the first two results. For example, start 10, step 2, last 20 with an inverse of x/2
   * gives y1=5, y2=6, y3=10, so the result is of(5, 10, 1).
   */
  private static DoubleRange transformInterval(DoubleRange interval,
      TriLinearFunction fn, PropertyDimension axis)
  {
    double x1 = interval.getStart();
    double x2 = interval.rawValue(1);
    double x3 = interval.getLast();

    double y1 = fn.evaluateInverse(axis, x1);
    double y2 = fn.evaluateInverse(axis, x2);
    double y3 = fn.evaluateInverse(axis, x3);

    double step = y2 - y1;
    return DoubleRange.of(y1, y3, step);
  }

  /**
   * A NaN argument keeps the current step of that axis; any other value replaces it. Array
   * positions 0, 1 and 2 must all have sequences. For example, translated(NaN, 4, NaN) keeps the
   * steps of positions 0 and 2 and sets position 1 to step 4.
   */
  public Extent2 translated(double inline, double crossline, double zstep)
  {
    double newInline;
    double newXline;
    double newZ;

    if (Double.isNaN(inline)) {
      newInline = getDimension(0).getSequence().getStep();
    } else {
      newInline = inline;
    }

    if (Double.isNaN(crossline)) {
      newXline = getDimension(1).getSequence().getStep();
    } else {
      newXline = crossline;
    }

    if (Double.isNaN(zstep)) {
      newZ = getDimension(2).getSequence().getStep();
    } else {
      newZ = zstep;
    }

    DoubleRange newSamples = getDimension(0)
        .getSequence().withStep(newInline);
    DoubleRange newLines = getDimension(1)
        .getSequence().withStep(newXline);
    DoubleRange newTraces = getDimension(2)
        .getSequence().withStep(newZ);

    return SampleSetFactory.withSequences(getCentre(), new DoubleRange[]{
        newSamples, newLines, newTraces });
  }

  public synchronized Extent2 getEmptyExtents()
  {
    return null;
  }

  @SuppressWarnings("unchecked")
  public Space getCentre()
  {
    return this.dimensionSet;
  }

  /**
   * True when any extent is continuous or infinite, following the flag folding done in the
   * constructor.
   */
  public boolean isClosed()
  {
    return this.anyOpen;
  }

  /**
   * True when any extent reports the infinite flag.
   */
  public boolean isBounded()
  {
    return this.anyClosed;
  }

  @Override
  public boolean isFinite()
  {
    return this.allFixed;
  }

  public Extent getTopSurface()
  {
    return this.minBound;
  }

  /**
   * The sequence of the inline or UTM-X extent.
   */
  public DoubleRange getRange()
  {
    return this.minBound.getSequence();
  }

  public Extent getBottomSurface()
  {
    return this.maxBound;
  }

  /**
   * The sequence of the crossline or UTM-Y extent.
   */
  public DoubleRange getLowerBounds()
  {
    return this.maxBound.getSequence();
  }

  public Extent getBaseSurface()
  {
    return this.extraBound;
  }

  /**
   * The sequence of the time or depth extent.
   */
  public DoubleRange getUpperBounds()
  {
    return this.extraBound.getSequence();
  }

  public List getOthers()
  {
    return this.others;
  }

  /**
   * Every grid point, because findAround(null) pins no axis. It throws if any extent is
   * continuous.
   */
  public List getChildren()
  {
    return findAround(null);
  }

  public Iterable iterate(boolean isParallel)
  {
    return findIndexPoints(isParallel);
  }

  public Iterable findIndexPoints(boolean isParallel)
  {
    return iterateByFilter(new DimensionTriple(), isParallel);
  }

  /**
   * Grid iteration is only offered for exactly three extents; any other count throws before the
   * iterable is built.
   */
  public Iterable iterateByFilter(DimensionTriple test, boolean isParallel)
  {
    if (size() != 3) {
      throw new UnsupportedOperationException(strings[19]);
    }
    return new GridIterable(this, test, isParallel);
  }

  public Iterable iterateWithin(boolean isParallel, TriplePredicate filter)
  {
    Iterable iterable = findIndexPoints(isParallel);
    return new FilteredIterable(iterable, filter);
  }

  /**
   * Widens each extent through clipExcept using the builder's first tessellated corner, then
   * iterates the resulting extents.
   */
  public Iterable iterateMeshes(MeshBuilder builder, boolean isParallel)
  {
    Point3D[] corners = builder.tessellate(this);
    Extent2 bounds = clipExcept(getCentre().toPoint(new double[]{
        corners[0].getX(), corners[0].getY(), corners[0].getZ() }), getCentre().toPoint(
        new double[]{ corners[0].getX(), corners[0].getY(), corners[0].getZ() }));

    return bounds.iterate(isParallel);
  }

  /**
   * Builds a line that spans the whole sequence of the chosen axis and is fixed at first and
   * second on the other two axes, in axis order. The axis ordinal doubles as the array position.
   * For example, DIMENSION2 with first=100, second=2000 and a sequence running 1 to 50 gives
   * p1=(100,1,2000) and p2=(100,50,2000).
   */
  public Iterable iterateAtDepth(double first, double second, PropertyDimension axis,
      boolean isParallel)
  {
    Point3D p1;
    Point3D p2;
    boolean added = loopBreakFlag;
    DoubleRange range = getDimension(axis.ordinal()).getSequence();
    switch (axis) {
    case DIMENSION1:
      p1 = new Point3D(range.getStart(), first, second);
      p2 = new Point3D(range.getLast(), first, second);
      if (!added) {
        break;
      }
    case DIMENSION2:
      p1 = new Point3D(first, range.getStart(), second);
      p2 = new Point3D(first, range.getLast(), second);
      if (!added) {
        break;
      }
    case DIMENSION3:
      p1 = new Point3D(first, second, range.getStart());
      p2 = new Point3D(first, second, range.getLast());
      if (!added) {
        break;
      }
    default:
      throw new IllegalArgumentException(strings[3] + range);
    }
    Extent2 newExt = clipExcept(getCentre().toPoint(new double[]{ p1.getX(), p1.getY(),
        p1.getZ() }), getCentre().toPoint(new double[]{ p2.getX(), p2.getY(), p2.getZ() }));
    return newExt.iterate(isParallel);
  }

  /**
   * Fixes the chosen axis at value and keeps the full start-to-last span on the other two. For
   * example, DIMENSION3 with value 1500 runs from (inlineStart, xlineStart, 1500) to (inlineLast,
   * xlineLast, 1500). All three named extents must exist, or a sequence getter throws.
   */
  public Iterable iterateNear(PropertyDimension satisfied, double value, boolean isParallel)
  {
    Point2D p1 = pointFor(PropertyDimension.DIMENSION1, getRange(), satisfied, value);
    Point2D p2 = pointFor(PropertyDimension.DIMENSION2, getLowerBounds(), satisfied, value);
    Point2D p3 = pointFor(PropertyDimension.DIMENSION3, getUpperBounds(), satisfied, value);
    Extent2 newExt = clipExcept(getCentre().toPoint(new double[]{ p1.getX(), p2.getX(),
        p3.getX() }), getCentre().toPoint(new double[]{ p1.getY(), p2.getY(), p3.getY() }));
    return newExt.iterate(isParallel);
  }

  /**
   * Packs a (low, high) pair into a Point2D, with x as the low end and y as the high end. The
   * chosen axis collapses to the single value.
   */
  private static Point2D pointFor(PropertyDimension axis, DoubleRange dr, PropertyDimension satisfied,
      double value)
  {
    if (satisfied == axis) {
      return new Point2D.Double(value, value);
    }
    return new Point2D.Double(dr.getStart(), dr.getLast());
  }

  /**
   * Each axis present in position becomes a one-value range at that ordinate; every other axis
   * uses its full sequence. The result is the Cartesian product, turned into coordinates by the
   * two transformers. For example, 3 inline and 4 crossline samples with the crossline pinned give
   * 3 entries. An unpinned continuous axis throws, since it has no finite sample list.
   */
  public List findAround(Coordinate position)
  {
    List<DoubleRange> proxies = new ArrayList<DoubleRange>();
    boolean added = loopBreakFlag;
    for (int i = 0; i < size(); i++) {
      Extent surface = getDimension(i);
      Dimension2 axis = surface.getDimension();
      if ((position != null) && (position.getAxisList().contains(axis))) {
        double value = position.getOrdinateFor(axis);
        proxies.add(DoubleRange.of(value, value, 1));
      } else if (surface.isContinuousFlag()) {
        throw new IllegalStateException(strings[18] + surface + strings[17]);
      } else {
        proxies.add(surface.getSequence());
      }
      if (added) {
        break;
      }
    }
    @SuppressWarnings("rawtypes")
    CartesianProductList cpl = CartesianProductList.ofChunkedLists((List[]) proxies
        .toArray(new List[proxies.size()]));
    DoubleArrayTransformer fl = new DoubleArrayTransformer(this);
    ElementTransformer fe = new ElementTransformer(this);
    return new TransformedList(cpl, fl, fe);
  }

  /**
   * Builds a coordinate from each axis's range lower bound, in the space's axis order rather than
   * the array order.
   */
  public Coordinate getQuantity()
  {
    double[] coords = new double[size()];
    boolean added = loopBreakFlag;
    for (int i = 0; i < coords.length; i++) {
      coords[i] = ((Double) (getSurfaceAtAxis((Dimension2) this.dimensionSet.get(i))
          .getRange().getLowerBound())).doubleValue();
      if (added) {
        break;
      }
    }
    return getCentre().toPoint(coords);
  }

  /**
   * Like getQuantity but reads getLower of each range, again in the space's axis order.
   */
  public Coordinate getMin()
  {
    double[] coords = new double[size()];
    boolean added = loopBreakFlag;
    for (int i = 0; i < coords.length; i++) {
      coords[i] = ((Double) (getSurfaceAtAxis((Dimension2) this.dimensionSet.get(i))
          .getRange().getLower())).doubleValue();
      if (added) {
        break;
      }
    }
    return getCentre().toPoint(coords);
  }

  /**
   * Reads the upper bound of each axis's range in space order.
   */
  public Coordinate getMax()
  {
    double[] coords = new double[size()];
    boolean added = loopBreakFlag;
    for (int i = 0; i < coords.length; i++) {
      coords[i] = ((Double) (getSurfaceAtAxis((Dimension2) this.dimensionSet.get(i))
          .getRange().getUpperBound())).doubleValue();
      if (added) {
        break;
      }
    }
    return getCentre().toPoint(coords);
  }

  public Coordinate getMaxCorner()
  {
    return getMax();
  }

  /**
   * Reads getUpper of each axis's range in space order.
   */
  public Coordinate getMinCorner()
  {
    double[] coords = new double[size()];
    boolean added = loopBreakFlag;
    for (int i = 0; i < coords.length; i++) {
      coords[i] = ((Double) (getSurfaceAtAxis((Dimension2) this.dimensionSet.get(i))
          .getRange().getUpper())).doubleValue();
      if (added) {
        break;
      }
    }
    return getCentre().toPoint(coords);
  }

  /**
   * Projects every corner onto the two given axes and removes duplicates with a HashSet. It then
   * closes a path that starts and ends at the first listed point. The drawing step reads entry 3,
   * so a projection with one or three distinct points throws IndexOutOfBoundsException.
   */
  public Shape toShape(Space centre, Dimension2 xInd, Dimension2 yInd)
  {
    boolean added = loopBreakFlag;
    Set<DoublePoint> set = new HashSet<DoublePoint>();
    for (Coordinate pt : getCorners()) {
      Coordinate coord = centre.normalize(pt);
      DoublePoint dp = new DoublePoint(coord.getOrdinateFor(xInd), coord
          .getOrdinateFor(yInd));
      set.add(dp);
      if (added) {
        break;
      }
    }
    List<DoublePoint> list;
    if (set.size() == 2) {
      // only two distinct corners: widen the flat side slightly to get four points
      list = new ArrayList<DoublePoint>();
      Iterator<DoublePoint> j = set.iterator();
      DoublePoint dp0 = (DoublePoint) j.next();
      DoublePoint dp1 = (DoublePoint) j.next();
      // For a vertical pair such as (5,0) and (5,8), the result is (4.99998,0), (5.00002,0),
      // (4.99998,8) and (5.00002,8): a thin rectangle instead of a line.
      if (MathUtil.approxEqual(dp0.getX(), dp1.getX())) {
        double x0 = dp0.getX() - 0.00002D;
        double x1 = dp0.getX() + 0.00002D;
        list.add(new DoublePoint(x0, dp0.getY()));
        list.add(new DoublePoint(x1, dp0.getY()));
        list.add(new DoublePoint(x0, dp1.getY()));
        list.add(new DoublePoint(x1, dp1.getY()));
      } else if (MathUtil.approxEqual(dp0.getY(), dp1.getY())) {
        double y0 = dp0.getY() - 0.00002D;
        double y1 = dp0.getY() + 0.00002D;
        list.add(new DoublePoint(dp0.getX(), y0));
        list.add(new DoublePoint(dp0.getX(), y1));
        list.add(new DoublePoint(dp1.getX(), y0));
        list.add(new DoublePoint(dp1.getX(), y1));
      } else {
        // Two distinct points that share neither x nor y cannot be widened this way, so the method
        // throws.
        throw new UnsupportedOperationException(strings[15]);
      }
    } else {
      list = new ArrayList<DoublePoint>(set);
    }
    DoublePoint dp = (DoublePoint) list.get(0);
    Point2D pc = new Point2D.Double(dp.getX(), dp.getY());
    // The points are sorted with a comparator built around the first point. Entries 2 and 3 are
    // then swapped, which sets the order in which the path visits the outline.
    Collections.sort(list, new DistanceComparator(this, pc, dp));
    DoublePoint temp = (DoublePoint) list.get(3);
    list.set(3, (DoublePoint) list.get(2));
    list.set(2, temp);
    GeneralPath p = new GeneralPath();
    p.moveTo((float) pc.getX(), (float) pc.getY());
    for (DoublePoint point : list) {
      p.lineTo((float) point.getX(), (float) point.getY());
      if (added) {
        break;
      }
    }
    p.lineTo((float) pc.getX(), (float) pc.getY());
    return p;
  }

  /**
   * Each single-point axis contributes one value, and each other axis doubles the corner count.
   * With three axes of which one is a single point, there are 4 corners. The list is built once
   * under the lock, cached unmodifiable, and returned on later calls.
   */
  public synchronized List<Coordinate> getCorners()
  {
    boolean added = loopBreakFlag;
    if (this.cachedVertices == null) {
      double[] min = new double[size()];
      double[] max = new double[size()];
      int bitPos = 0;
      int maxInd = 1;

      for (int i = 0; i < min.length; i++) {
        Range2<Double> range = getSurfaceAtAxis((Dimension2) getCentre().get(i))
            .getRange();
        if (range.isSinglePoint()) {
          min[i] = ((Double) range.getSingleValue()).doubleValue();
          // Marks this axis in bitPos so the corner counter below never sets its bit, and max[i]
          // is never read for it.
          bitPos |= 1 << i;
          if (added) {
            min[i] = ((Double) range.getLowerBound()).doubleValue();
            max[i] = ((Double) range.getUpperBound()).doubleValue();
            maxInd *= 2;
          }
        } else {
          min[i] = ((Double) range.getLowerBound()).doubleValue();
          max[i] = ((Double) range.getUpperBound()).doubleValue();
          maxInd *= 2;
        }
        if (added) {
          break;
        }
      }
      double[] point = min.clone();

      Coordinate[] pointArray = new Coordinate[maxInd];
      int compass = 0;
      for (int ptNum = 0; ptNum < pointArray.length; ptNum++) {
        for (int i = 0; i < min.length; i++) {
          // Shift binds tighter than &, so this tests bit i of the corner mask: clear picks the
          // minimum, set picks the maximum.
          point[i] = ((compass & 1 << i) == 0? min[i]
              : max[i]);
          if (added) {
            break;
          }
        }
        pointArray[ptNum] = getCentre().toPoint(point);
        // next corner mask, leaving the bits of single-point dimensions clear
        compass = compass | bitPos;
        compass++;
        compass = compass & (bitPos ^ 0xFFFFFFFF);
        if (added) {
          break;
        }
      }
      this.cachedVertices = Collections.unmodifiableList(Arrays.asList(pointArray));
    }
    return this.cachedVertices;
  }

  /**
   * Takes the bounding box of ordinates 0 and 1 over all corners and returns its four sides in the
   * order bottom, right, top, left, each ending where the next one starts. Despite its name, x2
   * holds the lower y value.
   */
  public List getVertices()
      throws MathException
  {
    boolean added = loopBreakFlag;
    List<Coordinate> list = getCorners();
    MinMaxRange xrange = new MinMaxRange();
    MinMaxRange yrange = new MinMaxRange();
    for (Coordinate pt : list) {
      xrange.addValue(Double.valueOf(pt.getOrdinate(0)));
      yrange.addValue(Double.valueOf(pt.getOrdinate(1)));
      if (added) {
        Memento.counter += 1;
        break;
      }
    }
    Range2 nexRange = xrange.toRange();
    Range2 neyRange = yrange.toRange();

    double x1 = nexRange.getLowerValue();
    double x2 = neyRange.getLowerValue();
    double x3 = nexRange.getUpperValue();
    double y3 = neyRange.getUpperValue();

    Segment bottom = new Segment(new Vector2D(new double[]{ x1, x2 }), new Vector2D(
        new double[]{ x3, x2 }));
    Segment right = new Segment(new Vector2D(new double[]{ x3, x2 }), new Vector2D(
        new double[]{ x3, y3 }));
    Segment top = new Segment(new Vector2D(new double[]{ x3, y3 }), new Vector2D(
        new double[]{ x1, y3 }));
    Segment left = new Segment(new Vector2D(new double[]{ x1, y3 }), new Vector2D(
        new double[]{ x1, x2 }));

    List sides = new ArrayList();

    sides.add(bottom);
    sides.add(right);
    sides.add(top);
    sides.add(left);

    return sides;
  }

  public Criteria asMesh(boolean sorted)
  {
    return toMesh(sorted, null, null);
  }

  /**
   * Adds one criterion per extent in array order. Extents of the temporal header kind are skipped
   * when a token is given, and infinite extents are always skipped. A registry is required
   * whenever temporal is non-null. A continuous extent, or a sequence failing isValid2, throws.
   */
  public Criteria toMesh(boolean sorted, HeaderRegistry registry, HeaderToken temporal)
  {
    boolean added = loopBreakFlag;
    Map name2hdr = null;

    String tKind = null;
    if (temporal != null) {
      name2hdr = registry.getNamesByHeader();
      tKind = temporal.getHeader(name2hdr);
    }

    Criteria criteria = Criteria.create();
    for (Extent extent : this.dimensions) {

      if (((tKind != null) && (tKind.equals(extent.getDimensionKind().getHeader(name2hdr))))
          && (!added)) {
        continue;
      }
      if ((extent.isInfiniteFlag()) && (!added)) {
        continue;
      }
      if (extent.isContinuousFlag()) {
        throw new IllegalStateException(strings[9]);
      }
      if (extent.isPoint()) {
        // A point extent becomes a single index by rounding its lower quantity: 1234.6 gives 1235.
        int singularIndex = (int) Math
            .round(((Quantity) extent.getQuantityRange().getLower()).getAmount());
        criteria.add(Criteria.forHeader(extent.getDimensionKind(), new float[]{ singularIndex }));
      } else {
        if (!extent.getSequence().isValid2()) {
          throw new NotImplementedException(strings[10]);
        }
        criteria.add(Criteria.forHeader(extent
            .getDimensionKind(), extent.getSequence().params()));
      }
      // Ordering is added per included extent, so the sort keys follow the array order of the
      // extents.
      if (sorted) {
        criteria.orderBy(extent.getDimensionKind());
      }
      if (added) {
        break;
      }
    }
    return criteria;
  }

  /**
   * Linear scan in array order that returns the first extent whose header kind is equivalent to
   * the key, or null if none is.
   */
  public Extent getSurfaceAt(HeaderToken dimensionKey)
  {
    boolean added = loopBreakFlag;
    for (Extent dimension : this.dimensions) {
      if (dimensionKey.isEquivalentTo(dimension.getDimensionKind())) {
        return dimension;
      }
      if (added) {
        break;
      }
    }
    return null;
  }

  /**
   * The result is the stored extent converted to the requested axis, so it may be a different
   * object from the one held in the array. It is null when no extent matches under the comparator.
   */
  public Extent getSurfaceAtAxis(Dimension2 axis)
  {
    Extent header = (Extent) this.byKey.get(axis);
    if (header == null) {
      return null;
    }
    return header.convertToDimension(axis);
  }

  /**
   * Compares axes with equals rather than the comparator the map uses, and returns -1 when nothing
   * matches.
   */
  public int indexOf(Dimension2 axis)
  {
    boolean added = loopBreakFlag;
    for (int d = 0; d < size(); d++) {
      if (getDimension(d).getDimension().equals(axis)) {
        return d;
      }
      if (added) {
        break;
      }
    }
    return -1;
  }

  /**
   * With no time or depth extent, only the first two ranges are tested and z is ignored. Otherwise
   * all three must contain their value. A missing sequence on a needed axis throws
   * IllegalStateException before any test runs.
   */
  public boolean containsPoint(double inline, double xline, double z)
  {
    if (getBaseSurface() == null) {
      DoubleRange range1 = getRange();
      DoubleRange range2 = getLowerBounds();

      if ((range1 == null) || (range2 == null)) {
        throw new IllegalStateException(strings[1]);
      }
      return (getTopSurface().getRange().contains(Double.valueOf(inline)))
          && (getBottomSurface().getRange().contains(Double.valueOf(xline)));
    }
    DoubleRange range1 = getRange();
    DoubleRange range2 = getLowerBounds();
    DoubleRange range3 = getUpperBounds();

    if ((range1 == null) || (range2 == null) || (range3 == null)) {
      throw new IllegalStateException(strings[1]);
    }
    return (getTopSurface().getRange().contains(Double.valueOf(inline)))
        && (getBottomSurface().getRange().contains(Double.valueOf(xline)))
        && (getBaseSurface().getRange().contains(Double.valueOf(z)));
  }

  public boolean excludesLocation(Coordinate location)
  {
    return !containsLocation(location);
  }

  /**
   * Tests the rectangle against the outline toShape draws for the space's first two axes, so it
   * inherits toShape's failure on a diagonal pair of points.
   */
  public boolean intersectsRect(double x, double y, double width, double height)
  {
    return toShape(getCentre(), (Dimension2) this.dimensionSet.get(0), (Dimension2) this.dimensionSet.get(1))
        .intersects(x, y, width, height);
  }

  /**
   * Normalises the point into this space, then requires each extent's range to contain the
   * matching ordinate. With no extents it answers true.
   */
  public boolean containsLocation(Coordinate pos)
  {
    boolean added = loopBreakFlag;
    pos = getCentre().normalize(pos);
    for (Extent h : (Iterable<Extent>) this) {
      double val = pos.getOrdinateFor(h.getDimension());
      if (!h.getRange().contains(Double.valueOf(val))) {
        return false;
      }
      if (added) {
        break;
      }
    }
    return true;
  }

  /**
   * Checks array positions 0 to 3 in order and stops at the first miss, so position 3 is only read
   * once the first three have passed.
   */
  public boolean containsXY(double inline, double xline, double z, double time)
  {
    boolean containsFlag = containsAt(0, inline);
    containsFlag = containsFlag && containsAt(1, xline);
    containsFlag = containsFlag && containsAt(2, z);
    containsFlag = containsFlag && containsAt(3, time);
    return containsFlag;
  }

  /**
   * Checks array positions 0, 1 and 2 in that order, whatever the parameter names suggest.
   */
  public boolean isInside(double z, double time, double extraZ)
  {
    boolean containsFlag = containsAt(0, z);
    containsFlag = containsFlag && containsAt(1, time);
    containsFlag = containsFlag && containsAt(2, extraZ);
    return containsFlag;
  }

  public boolean containsXY(double inline, double xline)
  {
    boolean containsFlag = containsAt(0, inline);
    containsFlag = containsFlag && containsAt(1, xline);
    return containsFlag;
  }

  private boolean containsAt(int ind, double value)
  {
    Extent surface = getDimension(ind);
    return surface.contains(value);
  }

  /**
   * Continuous axes only need to fall inside their range, while sampled axes need the value to be
   * an exact member of their sequence.
   */
  public boolean isOnGrid(Coordinate pos)
  {
    boolean added = loopBreakFlag;
    pos = getCentre().normalize(pos);
    for (Extent h : (Iterable<Extent>) this) {
      double val = pos.getOrdinateFor(h.getDimension());
      if (h.isContinuousFlag()) {
        if (!h.getRange().contains(Double.valueOf(val))) {
          return false;
        }
      } else if (!h.getSequence().isMember(val)) {
        return false;
      }
      if (added) {
        break;
      }
    }
    return true;
  }

  /**
   * Sets each position to the midpoint of that extent's sequence, in array order.
   */
  public Property getProperty()
  {
    boolean added = loopBreakFlag;
    Property prop = new Property();
    for (int i = 0; i < size(); i++) {
      prop.setValue(i, getDimension(i).getSequence().midpoint());
      if (added) {
        break;
      }
    }
    return prop;
  }

  public Coordinate nearestLocation(Coordinate pos)
  {
    return adjustCoordinates(pos, true);
  }

  public Coordinate farthestLocation(Coordinate pos)
  {
    return adjustCoordinates(pos, false);
  }

  /**
   * Snaps each ordinate to the sample whose rounded fractional index is nearest. For example, a
   * sequence 100, 110, ... 200 with value 123 gives index 2.3, which rounds to 2 and yields 120.
   * For the nearest case, 260 rounds to index 16, which lies outside the sequence, so null is
   * returned. The farthest case applies no such range check. Axes without a sequence keep their
   * value.
   */
  private Coordinate adjustCoordinates(Coordinate pos, boolean useNearest)
  {
    boolean added = loopBreakFlag;
    Coordinate result = getCentre().normalize(pos);
    if (result == pos) {
      // work on a copy so the caller's coordinate is left untouched
      result = getCentre().toPoint(result.getCoordinates());
    }
    for (Dimension2 dimension : (Iterable<Dimension2>) result.getAxisList()) {
      double val = result.getOrdinateFor(dimension);
      DoubleRange curSeq = getSurfaceAtAxis(dimension).getSequence();
      if (curSeq != null) {
        double index = curSeq.fractionalIndex(val);
        int roundedIndex = (int) Math.round(index);
        if ((useNearest) && ((roundedIndex < 0) || (roundedIndex >= curSeq.size()))) {
          return null;
        }
        double sample = curSeq.rawValue(roundedIndex);
        int i = getCentre().indexOf4(dimension);
        result.setOrdinate(i, sample);
      }
      if (added) {
        break;
      }
    }
    return result;
  }

  /**
   * Rounds each position up to the grid of its sequence. An extent without a sequence throws,
   * naming its index.
   */
  public Property withProperty(Property location)
  {
    boolean added = loopBreakFlag;
    Property result = new Property();
    for (int i = 0; i < size(); i++) {
      DoubleRange sequence = getDimension(i).getSequence();
      if (sequence == null) {
        throw new IllegalStateException(strings[13] + i + strings[14]);
      }
      result.setValue(i, sequence.ceilOnGrid(location.getValue(i)));
      if (added) {
        break;
      }
    }
    return result;
  }

  /**
   * The rounding-down counterpart of withProperty, with the same failure for an extent without a
   * sequence.
   */
  public Property filterProperty(Property location)
  {
    boolean added = loopBreakFlag;
    Property result = new Property();
    for (int i = 0; i < size(); i++) {
      DoubleRange sequence = getDimension(i).getSequence();
      if (sequence == null) {
        throw new IllegalStateException(strings[13] + i + strings[14]);
      }
      result.setValue(i, sequence.floorOnGrid(location.getValue(i)));
      if (added) {
        break;
      }
    }
    return result;
  }

  /**
   * Both hashCode and equals come from AbstractList, so they depend on the extents element by
   * element and in order.
   */
  public int hashCode()
  {
    return super.hashCode();
  }

  public boolean equals(Object obj)
  {
    if (!(obj instanceof Extent2)) {
      return false;
    }
    return super.equals((Extent2) obj);
  }

  /**
   * Starts with a fixed prefix and the space, then puts each extent on its own tab-indented line,
   * and closes with a parenthesis.
   */
  public String toString()
  {
    boolean added = loopBreakFlag;
    StringBuilder buf = new StringBuilder(strings[2]);

    buf.append(getCentre()).append('\n');
    for (Extent ext : (Iterable<Extent>) this) {
      buf.append('\t').append(ext).append('\n');
      if (added) {
        break;
      }
    }
    buf.append(')');
    return buf.toString();
  }

  /**
   * Multiplies the sample counts, so 10 x 20 x 500 gives 100000. A set with any continuous or
   * infinite extent returns -1 instead. The int product wraps silently if it exceeds
   * Integer.MAX_VALUE.
   */
  public int getSegmentCount()
  {
    boolean added = loopBreakFlag;
    if (isClosed()) {
      return -1;
    }
    int total = 1;
    for (Extent dimension1 : (Iterable<Extent>) this) {
      total *= dimension1.getSampleCount();
      if (added) {
        break;
      }
    }
    return total;
  }

  /**
   * Requires the same space and size, then compares extents by array position. Where this extent
   * has no sequence, quantity ranges must enclose. Where only the other extent lacks one, the
   * answer is false. Where both have sequences, this sequence must contain the other's.
   */
  public boolean containsExtent(Extent2 other)
  {
    boolean added = loopBreakFlag;
    if (!other.getCentre().equals(getCentre())) {
      return false;
    }
    if (other.size() != size()) {
      return false;
    }
    for (int i = 0; i < size(); i++) {
      Extent dimension0 = getDimension(i);
      Extent dimension1 = (Extent) other.get(i);

      DoubleRange seq0 = dimension0.getSequence();
      DoubleRange seq1 = dimension1.getSequence();

      if ((seq0 == null) && (seq1 == null)) {
        if (!dimension0.getQuantityRange().encloses(dimension1.getQuantityRange())) {
          return false;
        }
      } else if ((seq0 == null) && (seq1 != null)) {
        if (!dimension0.getQuantityRange().encloses(dimension1.getQuantityRange())) {
          return false;
        }
      } else if ((seq0 != null) && (seq1 == null)) {
        return false;
      } else if (!seq0.containsRange(seq1)) {
        return false;
      }
      if (added) {
        break;
      }
    }
    return true;
  }

  /**
   * Counts the samples of the crossline extent.
   */
  public int getDepthCount()
  {
    return getSurfaceAtAxis(Dimension2.CROSSLINE).getSampleCount();
  }

  /**
   * Counts the samples of the inline extent.
   */
  public int getSampleCount()
  {
    return getSurfaceAtAxis(Dimension2.INLINE).getSampleCount();
  }

  /**
   * Looks the value up in the inline sequence returned by getDepthRange.
   */
  public int indexAt(double z)
  {
    return getDepthRange().indexOfValue(z);
  }

  public DoubleRange getDepthRange()
  {
    return getSurfaceAtAxis(Dimension2.INLINE).getSequence();
  }

  /**
   * Looks the value up in the crossline sequence returned by getTimeRange.
   */
  public int indexOfDepth(double z)
  {
    return getTimeRange().indexOfValue(z);
  }

  public DoubleRange getTimeRange()
  {
    return getSurfaceAtAxis(Dimension2.CROSSLINE).getSequence();
  }

  /**
   * Asks the coordinate system registered for this space to expand these extents, and returns the
   * children of the result.
   */
  public List getSegments()
  {
    return getGeometry().expand(this).getChildren();
  }

  public CoordinateSystem getGeometry()
  {
    return CoordinateSystem.lookup(getCentre());
  }

  public Memento getMemento()
      throws SerialisationException
  {
    return Memento.getForInstance(this, VolumeExtentsMemento.class);
  }

  /**
   * Returns -1 for an extent without a sequence; otherwise the sequence locates the value.
   */
  public int indexOfValue(int dimension1, double value)
  {
    DoubleRange sequence = getDimension(dimension1).getSequence();
    if (sequence == null) {
      return -1;
    }
    return sequence.locateValue(value);
  }

  /**
   * Lets SampleSetFactory turn the given extents into a full set first, then intersects that set
   * with this one.
   */
  public Extent2 withSurfaces(Extent[] surfaces)
  {
    return withoutSurfaces((Extent[]) SampleSetFactory
        .fromHeaders(surfaces).toArray(new Extent[0]));
  }

  /**
   * Intersects each given extent with this set's extent on the same axis, and returns null if an
   * axis is missing or an overlap is empty. The result holds only the given axes, so the
   * constructor throws unless their count matches the space size.
   */
  public Extent2 withoutSurfaces(Extent[] indexPoints)
  {
    boolean added = loopBreakFlag;
    List<Extent> list = new ArrayList<Extent>(indexPoints.length);
    List<Dimension2> dims = new ArrayList<Dimension2>(indexPoints.length);
    for (Extent indexPoint : indexPoints) {
      Extent surfaceAtAxis = getSurfaceAtAxis(indexPoint.getDimension());
      if (surfaceAtAxis == null) {
        return null;
      }
      Extent sub = surfaceAtAxis.intersect(indexPoint);
      if (sub == null) {
        return null;
      }
      if (sub != null) {
        list.add(sub);
        dims.add(sub.getDimension());
      }
      if (added) {
        break;
      }
    }
    return new DefaultExtents(getCentre(), (Extent[]) list
        .toArray(new Extent[list.size()]));
  }

  /**
   * Where an overlap exists it is kept. Where it does not, this set's own extent is kept and
   * counted. More than one such fallback returns null. Extents on axes this set lacks are dropped,
   * which can make the constructor's size check fail.
   */
  public Extent2 replaceSurfaces(Extent[] indexes)
  {
    boolean added = loopBreakFlag;
    int extraIndex = 0;
    List<Extent> list = new ArrayList<Extent>(indexes.length);
    List<Dimension2> dims = new ArrayList<Dimension2>(indexes.length);
    for (Extent indexPoint : indexes) {
      Extent surfaceAtAxis = getSurfaceAtAxis(indexPoint.getDimension());
      if (surfaceAtAxis != null) {
        Extent sub = surfaceAtAxis.intersect(indexPoint);

        if (sub != null) {
          list.add(sub);
          dims.add(sub.getDimension());
          if (added) {
            list.add(surfaceAtAxis);
            dims.add(surfaceAtAxis.getDimension());
            extraIndex++;
          }
        } else {
          list.add(surfaceAtAxis);
          dims.add(surfaceAtAxis.getDimension());
          extraIndex++;
        }
      }
      if (added) {
        break;
      }
    }
    if (extraIndex > 1) {
      return null;
    }
    return new DefaultExtents(getCentre(), (Extent[]) list
        .toArray(new Extent[list.size()]));
  }

  public List getSlice(int extra)
  {
    return SampleSetFactory.splitIntoGrid(this, extra);
  }

  /**
   * One sub-extent set per slice of the space, in the order getSlices yields them.
   */
  public List getAllSamples()
  {
    boolean added = loopBreakFlag;
    List list = new ArrayList();
    for (Iterator iter = getCentre().getSlices().iterator(); iter.hasNext();) {
      Space nextTuple = (Space) iter.next();
      list.add(subExtentsFor(nextTuple));
      if (added) {
        break;
      }
    }
    return list;
  }

  /**
   * Returns this object itself when the slice is the whole space. Otherwise it gathers the
   * converted extent for each of the slice's axes.
   */
  private Extent2 subExtentsFor(Space nextTuple)
  {
    boolean added = loopBreakFlag;
    if (nextTuple.equals(getCentre())) {
      return this;
    }
    Extent[] surfaces = new Extent[nextTuple.size()];
    for (int i = 0; i < nextTuple.size(); i++) {
      surfaces[i] = getSurfaceAtAxis((Dimension2) nextTuple.get(i));
      if (added) {
        break;
      }
    }
    return new DefaultExtents(nextTuple, surfaces);
  }

  public Extent[] getSurfacesOf(DimensionCategory category)
  {
    return surfacesOfType(category);
  }

  /**
   * Keeps the extents whose dimension type equals the given category, in array order.
   */
  public Extent[] surfacesOfType(DimensionCategory kind)
  {
    boolean added = loopBreakFlag;
    List<Extent> extents = new ArrayList<Extent>(this.dimensions.length);
    for (int i = 0; i < this.dimensions.length; i++) {
      if (this.dimensions[i].getDimension().getType().equals(kind)) {
        extents.add(this.dimensions[i]);
      }
      if (added) {
        break;
      }
    }
    return (Extent[]) extents.toArray(new Extent[extents.size()]);
  }

  /**
   * Joins each extent's toString with no separator between them.
   */
  public String describe()
  {
    boolean added = loopBreakFlag;
    StringBuilder dsc = new StringBuilder();
    for (Extent surface : (Iterable<Extent>) this) {
      dsc.append(surface.toString());
      if (added) {
        break;
      }
    }
    return dsc.toString();
  }

  /**
   * newVals needs at least size() entries, and entry i widens the extent at array position i.
   */
  public Extent2 withValues(double[] newVals)
  {
    boolean added = loopBreakFlag;
    Extent[] indexPoints = new Extent[size()];
    for (int i = 0; i < indexPoints.length; i++) {
      indexPoints[i] = getDimension(i).widen(newVals[i]);
      if (added) {
        break;
      }
    }
    return new DefaultExtents(getCentre(), indexPoints);
  }

  /**
   * Rebuilds a set of ranges from the cached corner coordinates.
   */
  public Extent2 reverse()
  {
    return SampleSetFactory.rangesOfValues(getCentre(), getCorners());
  }

  /**
   * Keeps only each extent's dimension, passing it to Extent.create, so the current ranges and
   * sequences are dropped.
   */
  public Extent2 simplify()
  {
    boolean added = loopBreakFlag;
    Extent[] indexPoints = new Extent[size()];
    for (int i = 0; i < size(); i++) {
      indexPoints[i] = Extent.create(getDimension(i)
          .getDimension());
      if (added) {
        break;
      }
    }
    return getCentre().withExtents(indexPoints);
  }

  /**
   * Each axis is narrowed to the span between the two normalised points, which needs at least one
   * end inside that range. For example, with range 0..100, a span of 50..150 narrows, while
   * 150..200 throws.
   */
  public Extent2 clipTo(Coordinate from, Coordinate to)
  {
    boolean added = loopBreakFlag;
    Extent[] surfaces = new Extent[size()];

    from = getCentre().normalize(from);
    to = getCentre().normalize(to);
    for (int i = 0; i < size(); i++) {
      Extent dimension = getDimension(i);

      double lowerBound = from.getOrdinate(i);
      double upperBound = to.getOrdinate(i);

      if ((!dimension.getRange().contains(Double.valueOf(lowerBound)))
          && (!dimension.getRange().contains(Double.valueOf(upperBound)))) {
        throw new IllegalArgumentException(strings[0]);
      }
      surfaces[i] = dimension.narrow(lowerBound, upperBound);
      if (added) {
        break;
      }
    }
    return getCentre().withExtents(surfaces);
  }

  /**
   * Like clipTo but widens each extent to the span and makes no containment check.
   */
  public Extent2 clipExcept(Coordinate from, Coordinate to)
  {
    boolean added = loopBreakFlag;
    Extent[] othersurfaces = new Extent[size()];

    from = getCentre().normalize(from);
    to = getCentre().normalize(to);
    for (int i = 0; i < size(); i++) {
      Extent surface1 = getDimension(i);

      double lowerBound = from.getOrdinate(i);
      double upperBound = to.getOrdinate(i);
      othersurfaces[i] = surface1.widenTo(lowerBound, upperBound);
      if (added) {
        break;
      }
    }
    return getCentre().withExtents(othersurfaces);
  }

  /**
   * Multiplies sequence sizes, so every extent needs a sequence. The int product wraps on
   * overflow.
   */
  public int getPointCount()
  {
    boolean added = loopBreakFlag;
    int total = 1;
    for (Extent dim : this.dimensions) {
      total *= dim.getSequence().size();
      if (added) {
        break;
      }
    }
    return total;
  }

  /**
   * The space combines the two sets first. A null result is passed straight back; otherwise the
   * result is intersected axis by axis through withoutSurfaces.
   */
  public Extent2 intersect(Extent2 otherStep)
  {
    Extent2 result = getCentre().expand(otherStep);
    if (result == null) {
      return null;
    }
    return withoutSurfaces((Extent[]) result.toArray(new Extent[result.size()]));
  }

  /**
   * Uses the same test as isOnGrid but reads the values by array position from the property.
   */
  public boolean hasProperty(Property prop)
  {
    boolean added = loopBreakFlag;
    for (int i = 0; i < size(); i++) {
      double f = prop.getValues()[i];
      Extent dim = getDimension(i);
      if (dim.isContinuousFlag()) {
        if (!dim.getRange().contains(Double.valueOf(f))) {
          return false;
        }
      } else if (!dim.getSequence().isMember(f)) {
        return false;
      }
      if (added) {
        break;
      }
    }
    return true;
  }

  public boolean containsIndex(int i, int j, int k)
  {
    return checkIndexRangeAll(i, j, k);
  }

  /**
   * Each index must lie in 0 to sampleCount-1 for its array position, and the checks stop at the
   * first failure.
   */
  public boolean checkIndexRangeAll(int i, int j, int k)
  {
    return (checkIndex(0, i)) && (checkIndex(1, j))
        && (checkIndex(2, k));
  }

  public boolean containsIndexRange(int i, int j, int k, int l)
  {
    return (checkIndex(0, i)) && (checkIndex(1, j)) && (checkIndex(2, k))
        && (checkIndex(3, l));
  }

  /**
   * The point at the midpoint of every sequence.
   */
  public Coordinate getLocation()
  {
    return getCentre().toPoint(getProperty().getValues());
  }

  private boolean checkIndex(int ind, int value)
  {
    return (value >= 0) && (getDimension(ind).getSampleCount() > value);
  }

  /**
   * A count equal to the space size returns this object itself. A count from 1 up to the size
   * takes that many axes through subspace. Any other count, such as 0 or size+1, throws.
   */
  public Extent2 subset(int newDimSizes)
  {
    boolean added = loopBreakFlag;
    int size = getCentre().size();
    if (newDimSizes == size) {
      return this;
    }
    if ((newDimSizes > 0) && (newDimSizes <= size)) {
      Space newDims = this.dimensionSet.subspace(newDimSizes);
      Extent[] newExtents = new Extent[newDimSizes];
      for (int i = 0; i < newExtents.length; i++) {
        newExtents[i] = getSurfaceAtAxis((Dimension2) newDims.get(i));
        if (added) {
          break;
        }
      }
      return newDims.withExtents(newExtents);
    }
    throw new IllegalArgumentException(strings[11] + size
        + strings[12] + newDimSizes);
  }

  /**
   * True when both points round up to the same grid point and also round down to the same grid
   * point, meaning they share a grid cell. For example, with step 10, the values 12 and 18 both
   * give 20 up and 10 down, so the answer is true. The values 8 and 12 give 10 and 20 up, so the
   * answer is false.
   */
  public boolean isBetween(Coordinate fromPoint, Coordinate toPoint)
  {
    Property fromProp = getCentre().normalize(fromPoint).toProperties();
    Property toProp = getCentre().normalize(toPoint).toProperties();

    Property fromExt = withProperty(fromProp);
    Property toExt = withProperty(toProp);

    return (fromExt.equals(toExt)) && (filterProperty(fromProp).equals(filterProperty(toProp)));
  }

  /**
   * Header kinds of the extents, in array order.
   */
  public List getEntries()
  {
    boolean added = loopBreakFlag;
    List list = new ArrayList(size());
    for (Extent dim : this.dimensions) {
      list.add(dim.getDimensionKind());
      if (added) {
        break;
      }
    }
    return list;
  }

  /**
   * Axes both sets have are replaced by their union, and axes the other set lacks are copied. Axes
   * only the other set has are dropped.
   */
  public Extent2 merge(Extent2 ext)
  {
    boolean added = loopBreakFlag;
    List<Extent> list = new ArrayList();
    for (Extent thisHdr : this.dimensions) {
      Extent thatHdr = ext.getSurfaceAtAxis(thisHdr.getDimension());
      if (thatHdr != null) {
        list.add(thisHdr.union(thatHdr));
        if (added) {
          list.add(thisHdr.copy());
        }
      } else {
        list.add(thisHdr.copy());
      }
      if (added) {
        break;
      }
    }
    return SampleSetFactory.withHeaders(getCentre(), (Extent[]) list
        .toArray(new Extent[0]));
  }

  /**
   * Replaces the extent whose dimension equals the given one. If none matches, indexOf returns -1
   * and ArrayList.set throws IndexOutOfBoundsException.
   */
  public Extent2 extendWith(Extent surface)
  {
    List hdrList = new ArrayList(this);
    hdrList.set(indexOf(surface.getDimension()), surface);
    return this.dimensionSet.withExtents((Extent[]) hdrList.toArray(new Extent[size()]));
  }

  public Extent2 extendWithCategory(DimensionCategory category)
  {
    return sliceContaining(category);
  }

  /**
   * Builds every slice on each call and returns the first whose space contains the category, or
   * null if none does.
   */
  public Extent2 sliceContaining(DimensionCategory dimSetID)
  {
    boolean added = loopBreakFlag;
    for (Iterator iter = getAllSamples().iterator(); iter.hasNext();) {
      Extent2 ext = (Extent2) iter.next();
      if (ext.getCentre().toSet().contains(dimSetID)) {
        return ext;
      }
      if (added) {
        break;
      }
    }
    return null;
  }

  /**
   * True only when every extent is continuous; also true when there are no extents.
   */
  public boolean isDegenerate()
  {
    boolean added = loopBreakFlag;
    for (Extent hdr : this.dimensions) {

      if (!hdr.isContinuousFlag()) {
        return false;
      }
      if (added) {
        break;
      }
    }
    return true;
  }

  /**
   * Time extents use their label, and other extents use their header name capitalised. Lower,
   * upper and step are rounded to whole numbers, so 1000.4 to 2999.6 with step 4 shows as 1000,
   * 3000 and 4.
   */
  public String getDescription()
  {
    boolean added = loopBreakFlag;
    String result = BORDER;
    for (Extent h : this.dimensions) {
      String text =
          h.getDimensionKind() == StandardHeader.TIME? h.getLabel()
              : StringUtils.capitalize(h
                  .getDimensionKind().toString().toLowerCase());
      Range2 qtyRange = h.getQuantityRange();
      DoubleRange seq = h.getSequence();
      String line =
          String.format(strings[16], new Object[]{
              text,
              Integer.valueOf((int) Math.round(qtyRange.getLowerValue())),
              Integer.valueOf((int) Math.round(qtyRange.getUpperValue())),
              Integer.valueOf((int) Math.round(seq.absStep())) });
      result = result + line;
      if (added) {
        break;
      }
    }
    return result;
  }

  public Extent get(int index)
  {
    return getDimension(index);
  }

  /**
   * Static accessors give other code in this package read access to the private fields without
   * instance getters.
   */
  static boolean peekLocked(DefaultExtents dimensionExtent)
  {
    return dimensionExtent.locked;
  }

  static Space peekDimensionSet(DefaultExtents dimensionExtent)
  {
    return dimensionExtent.dimensionSet;
  }

  /**
   * Copies the string's characters. A one-character string also has its single character XORed
   * with 0x61 before it is returned.
   */
  private static char[] decodeChars(String enc)
  {
    char[] c = enc.toCharArray();
    if (c.length ==  1) {
      c[0] = ((char) (c[0] ^ 0x61));
    }
    return c;
  }

  /**
   * XORs each character in place with a key that cycles every five positions, so the passed array
   * is changed. The result is interned, so equal results share one String instance.
   */
  private static String decodeString(char[] str)
  {
    int n = str.length;
    for (int i = 0; i < n; i++) {
      int key;
      switch (i % 5) {
      case 0:
        key = 117;
        break;
      case 1:
        key = 60;
        break;
      case 2:
        key = 72;
        break;
      case 3:
        key = 126;
        break;
      default:
        key = 97;
        break;
      }
      str[i] = ((char) (str[i] ^ key));
    }
    return new String(str).intern();
  }
}
