/*
 * Represents a location space built from component spaces, called slices, and moves points and
 * extents between it and other spaces. getSlices supplies the components. restrictTo, subspace and
 * product compose new spaces from them through CoordinateFactory. normalize converts points
 * through a per-thread transformer, and expand converts extents from another space by trying a
 * series of strategies, recording the converted result in an ExtentsWrapper. Bounds come from the
 * subclass's buildExtents on first use and are then kept. intersects remembers its answers in two
 * sets that are only ever added to.
 */
package com.valrinix.earth.location.core.impl;

import com.valrinix.earth.location.core.CoordinateException;
import com.valrinix.earth.location.core.CoordinateFactory;
import com.valrinix.earth.location.core.CoordinateSystem;
import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.location.core.Dimension2;
import com.valrinix.earth.location.core.DimensionCategory;
import com.valrinix.earth.location.core.DimensionSet;
import com.valrinix.earth.location.core.CoordinateSystemFactory;
import com.valrinix.earth.location.core.Space;
import com.valrinix.earth.location.core.UTMXYSurfaceCS;
import com.valrinix.earth.location.ilcl.SurfaceCoordSystem;
import com.valrinix.earth.location.arbline.ArbLine;
import com.valrinix.earth.location.arbline.ArbLine2;
import com.valrinix.earth.location.arbline.CommonMidpointCS;
import com.valrinix.earth.location.converter.Converter2;
import com.valrinix.earth.location.converter.ConverterLookup;
import com.valrinix.earth.location.gis.AffineAdapter;
import com.valrinix.earth.location.gis.Transform;
import com.valrinix.earth.location.gis.TransformBuilder;
import com.valrinix.earth.extents.DefaultExtents;
import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.extents.SampleSetFactory;
import com.valrinix.util.math.Combinations;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.math.NumArrays;
import com.valrinix.util.math.Range2;

import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

import org.apache.commons.collections.primitives.ArrayDoubleList;
import org.apache.commons.collections.primitives.DoubleList;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.jscience.physics.quantities.Quantity;

/**
 * A space that is composed of lower-level spaces, usually ending in something
 * that is convertable to spherical geodetic CS. But this logic can extend to
 * supporting GIS representations. By requiring that subcomponents can be
 * normalized to a common ancestor, compositions points can move between spaces
 * seamlessly.
 */
@SuppressWarnings("serial")
public abstract class CompositeLocation extends SortedDimensionSet implements Space {

    /**
     * Spaces for which toGis succeeded, so intersects does not build the transform again. Entries
     * are only added, never removed.
     */
    private final Set validCache = new HashSet();
    /**
     * Spaces for which toGis threw CoordinateException. intersects checks this set after
     * validCache.
     */
    private final Set invalidCache = new HashSet();
    /**
     * normalize casts the value held for the current thread to Transformer2, so each thread uses
     * its own transformer for this space.
     */
    ThreadLocal converterHolder = new TransformerThreadLocal(this);
    /**
     * Result of buildExtents, filled by the first getBounds call and returned by every later one.
     */
    private Extent2 lazyExtents;
    /**
     * Unbounded per-axis extents built once by getExtents. Being transient, this field is not
     * serialized and is rebuilt when it is null.
     */
    private transient Extent2 cachedExtents;

    static {
        // The field is declared further down without an initializer, so the value assigned in this
        // static block is kept. Every instance's toGis shares this builder.
        gisFactory = new TransformBuilder();

    }

    /**
     * True when any slice of sys is an instance of type or of a subclass. expand uses this to
     * choose a strategy from the kinds of component on either side.
     */
    private static boolean hasComponentOfType(Space sys, Class type) {
        for (Object o : sys.getSlices()) {
            if (type.isAssignableFrom(o.getClass())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first slice assignable to type, or null. samplePoints calls it only after
     * hasComponentOfType has found a match.
     */
    private Space findComponentOfType(Space sys, Class type) {
        for (Object o : sys.getSlices()) {
            if (type.isAssignableFrom(o.getClass())) {
                return (Space) o;
            }
        }
        return null;
    }

    public CompositeLocation(Dimension2[] axes) {
        super(axes);
    }

    @Override
    public List getComponents() {
        // The list holds this space itself, not its slices.
        List components = new ArrayList();
        components.add(this);
        return components;
    }

    public boolean hasScope(DimensionCategory scope) {
        return containsScope(scope);
    }

    public Set getScopes() {
        // Scopes are collected in a set, so duplicates collapse. For example, two surface axes and
        // one vertical axis yield two scopes.
        Set scopes = new HashSet();
        for (Iterator i = iterator(); i.hasNext();)
            scopes.add(((Dimension2) i.next()).getScope());
        return scopes;
    }

    public final Space withScope(DimensionCategory scope) {
        // Each scope is mapped to a sub-space found by CoordinateFactory. TEMPORAL and any
        // unlisted scope throw RuntimeException with a message taken from the string table.
        switch (scope) {
            case PROJECTION:
                return CoordinateFactory.toSpatial(this);

            case VERTICAL:
                return CoordinateFactory.findVertical(this);

            case TEMPORAL:
                throw new RuntimeException(strings[10]);
            case SURFACE:
                return CoordinateFactory.findSurface(this);
            default:
                throw new RuntimeException(strings[9] + scope);
        }
    }

    @Override
    public Space withDimensions(Dimension2[] dims) {
        return union(CoordinateSystemFactory.toAxisList(Arrays.asList(dims)));
    }

    @Override
    public final Space union(DimensionSet dims) {
        // lossyFlag is always true here, so restrictTo may return the smallest overlapping
        // composition instead of throwing.
        return restrictTo(dims, true);
    }

    @Override
    public Space withDimensionList(List dims, boolean lossyFlag) {
        return restrictTo(CoordinateSystemFactory.toAxisList(dims), lossyFlag);
    }

    @Override
    public Space restrictTo(DimensionSet axes, boolean lossyFlag) {
        // When containsSet holds, this space itself is returned without composing anything.
        if (containsSet(axes)) {
            return this;
        }
        List parts = getSlices();
        final int axesLength = parts.size();

        Space curMinC = null;
        // Compositions are tried with i = 1, 2, … slices. An exact match built from fewer slices
        // is therefore returned before any larger one.
        for (int i = 1; i <= axesLength; ++i) {
            Combinations combinations = new Combinations(axesLength, i);
            while (combinations.hasNext()) {
                int[] idxs = combinations.next();
                Space[] comps = new Space[i];
                for (int j = 0; j < idxs.length; ++j) {
                    comps[j] = (Space) parts.get(idxs[j]);
                }

                Space combC = CoordinateFactory.compose(comps);
                if (axes.equals(combC)) {
                    return combC;
                }
                if (combC.overlaps(axes)) {
                    // Keeps the overlapping composition with the fewest axes. Because the
                    // comparison is strict, a tie keeps the one found first.
                    if ((curMinC == null) || (curMinC.size() > combC.size())) {
                        curMinC = combC;
                    }
                }
            }
        }

        // A partial match is returned only when lossy. Otherwise, or when nothing overlaps,
        // IllegalArgumentException is thrown, formatted with the requested axes and this space.
        if ((curMinC != null) && lossyFlag) {
            return curMinC;
        }

        throw new IllegalArgumentException(String.format(strings[1], new Object[]{axes, this}));
    }

    @Override
    public boolean isSubsetOf(Space c2) {
        Space union;
        try {
            // Asks c2 for its union with this space's axes. The IllegalArgumentException that
            // restrictTo throws when no match is allowed means c2 cannot cover them.
            union = c2.union((DimensionSet) this);
        } catch (IllegalArgumentException ex) {
            return false;
        }

        if (union.size() != this.size()) {
            return false;
        }
        // Both iterators advance together, so the axis types must match position by position, not
        // merely as sets.
        Iterator it = iterator();
        for (Dimension2 u : (Iterable<Dimension2>) union) {
            if (u.getType() != ((Dimension2) it.next()).getType()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean intersects(Space dom2) {
        // The answer is remembered per space. Lookups depend on dom2's equals and hashCode, and
        // for CompositeLocation equals is identity.
        if (validCache.contains(dom2)) {
            return true;
        }
        if (invalidCache.contains(dom2)) {
            return false;
        }
        try {
            // Only success or CoordinateException matters. The built transform is discarded.
            toGis(dom2);

            validCache.add(dom2);
            return true;
        } catch (final CoordinateException ex) {
            invalidCache.add(dom2);
            return false;
        }
    }

    @Override
    public Coordinate normalize(Coordinate pt) throws CoordinateException {
        // quantityAt, valueAt, toArray2 and boundSurfaces all convert points through this call.
        return ((Transformer2) converterHolder.get()).transform(pt);
    }
    private static TransformBuilder gisFactory;

    @Override
    public Transform toGis(Space dom2) {
        // Passes dom2 first and this space second. gisTransformTo calls dom2.toGis(this), which
        // passes the two spaces the other way round.
        return gisFactory.transformFor(dom2, this);
    }

    @Override
    public Extent2 clip(Extent2 ranges) {
        // Converts the extents into this space first. Any axis with no converted extent then gets
        // the unbounded Extent.create for that axis.
        ranges = expand(ranges);
        Extent[] out = new Extent[size()];
        for (int i = 0; i < out.length; ++i) {
            Dimension2 axis = getDimension(i);
            Extent raw = ranges.getSurfaceAtAxis(axis);
            if (raw == null) {
                raw = Extent.create(axis);
            }
            out[i] = raw;
        }
        return withSurfaces(out);
    }

    @Override
    public final synchronized Extent2 getExtents() {
        // Built under the instance lock, so concurrent first calls build the extents once.
        if (cachedExtents == null) {
            Extent[] extents = new Extent[size()];
            for (int i = 0; i < extents.length; ++i) {
                extents[i] = Extent.create(getDimension(i));
            }
            cachedExtents = withSurfaces(extents);
        }
        return cachedExtents;
    }

    @Override
    public Quantity quantityAt(Coordinate row, Dimension2 axis) {
        // Normalizes the row into this space before reading the axis.
        return normalize(row).getQuantity(axis);
    }

    @Override
    public double maxOf(Coordinate row) {
        // Reads the INLINE ordinate of the row within the surface sub-space. minOf below reads
        // CROSSLINE the same way.
        return withScope(DimensionCategory.SURFACE).valueAt(row, Dimension2.INLINE);
    }

    @Override
    public double minOf(Coordinate row) {
        return withScope(DimensionCategory.SURFACE).valueAt(row, Dimension2.CROSSLINE);
    }

    @Override
    public double valueAt(Coordinate row, Dimension2 axis) {
        return normalize(row).getOrdinateFor(axis);
    }

    @Override
    public double[] toArray2(Coordinate row) {
        return normalize(row).getCoordinates();
    }

    @Override
    public Dimension2 resolve(Dimension2 req) {
        for (Dimension2 a : (Iterable<Dimension2>) this) {
            // Returns the axis instance stored in this space that the shared comparator ranks
            // equal to req, or null if there is none.
            if (Dimension2.comparator.compare(req, a) == 0) {
                return a;
            }
        }
        return null;
    }

    @Override
    public Coordinate toPoint(double[] vals) {

        // The length is checked only when assertions are enabled. Otherwise the array goes to
        // setAxesAndOrdinates as given.
        assert vals.length == size();

        Coordinate result = newPoint();
        result.setAxesAndOrdinates(this, vals);
        return result;

    }

    /**
     * Override this to create a new type of locational point.
     */
    public Coordinate newPoint() {
        // toPoint and scaleBy get their points from here, so an override changes the type of point
        // they return.
        return Coordinate.of(this);
    }

    /**
     * Convert an extents object in terms of absolute ranges, not an extent
     * attached to coordinate value positions.
     */
    @Override
    public final Extent2 withAxes(DoubleRange[] ranges) {
        // Requires one range per axis. A null entry gives that axis its unbounded extent: for
        // example, {r, null} on a two-axis space gives r on axis 0 and the full extent on axis 1.
        if (ranges.length != size()) {
            throw new IllegalArgumentException(strings[0]);
        }

        Extent[] out = new Extent[ranges.length];
        for (int i = 0; i < out.length; ++i) {
            if (ranges[i] == null) {
                out[i] = Extent.create(getDimension(i));
            } else {

                out[i] = new Extent(getDimension(i), ranges[i]);

            }
        }
        return withSurfaces(out);
    }

    /**
     * Same as withAxes, but takes Range2 bounds and uses a different message entry.
     */
    public final Extent2 withBounds(Range2[] ranges) {
        if (ranges.length != size()) {
            throw new IllegalArgumentException(strings[8]);
        }

        Extent[] out = new Extent[ranges.length];
        for (int i = 0; i < out.length; ++i) {
            if (ranges[i] == null) {
                out[i] = Extent.create(getDimension(i));
            } else {

                out[i] = new Extent(getDimension(i), ranges[i]);

            }
        }
        return withSurfaces(out);
    }

    @Override
    public Extent2 withSurfaces(Extent[] surfaces) {
        // withAxes, withBounds, clip, getExtents and withExtents all build their results here.
        return new DefaultExtents(this, surfaces);
    }

    @Override
    public Extent2 withExtents(Extent[] extents) {
        return withSurfaces(extents);
    }

    @Override
    public Extent2 expand(Extent2 surfaces) {
        // Same space by identity: the input is returned untouched, with no wrapper.
        if (equals(surfaces.getCentre())) {
            return surfaces;
        }

        // The wrapper keeps the original extents and records the converted ones. Each successful
        // branch below registers its result and returns the wrapper.
        ExtentsWrapper cached = new ExtentsWrapper(surfaces);

        // With the methods defined here, equivalentTo is also identity. A subclass that overrides
        // it reaches this branch, which reuses the source extents axis by axis.
        if (equivalentTo(surfaces.getCentre())) {
            cached.register(new DefaultExtents(this, (Extent[]) surfaces.toArray(new Extent[size()])));
            return cached;
        }

        // A wrapper that already selects a result for this space is returned as is.
        if (cached.selectByKey(this)) {
            return cached;
        }

        Extent2 actExtents = cached.getBase();

        // A registered converter is tried first. A missing converter, or a null result from it,
        // falls through to the structural cases.
        Converter2 ex = ConverterLookup.findConverter(surfaces.getCentre(), this);
        if (ex != null) {
            Extent[] res = ex.convertExtents((Extent[]) surfaces.toArray(new Extent[surfaces.size()]));
            if (res != null) {
                cached.register(new DefaultExtents(this, res));
                return cached;
            }
        }
        // Regular target with a fixed-surface source: the extents go through the standard spaces
        // tried in convertOrThrow.
        if (isRegular() && hasComponentOfType(surfaces.getCentre(), FixedSurfaceCS.class)) {
            convertOrThrow(cached);
            return cached;
        }
        // Fixed surface here with a regular source: the fixed surface is swapped for the default
        // projection.
        if (hasComponentOfType(this, FixedSurfaceCS.class) && surfaces.getCentre().isRegular()) {
            replaceFixedSurface(cached);
            return cached;
        }
        // Regular source with an arbitrary-line component here: each slice is expanded separately
        // and the results are concatenated.
        if (actExtents.getCentre().isRegular() && hasComponentOfType(this, ArbLine.class)) {
            return mergeComponents(cached);
        }

        if ((actExtents.getCentre() instanceof GeographicCS) || (this instanceof GeographicCS)) {
            // Extents are copied without conversion only when both sides are surface systems.
            // Otherwise control falls through to the later checks.
            if ((actExtents.getCentre() instanceof SurfaceCoordSystem) && (this instanceof SurfaceCoordSystem)) {
                cached.register(new DefaultExtents(this, (Extent[]) actExtents.toArray(new Extent[actExtents.size()])));
                return cached;
            }
        }
        if ((actExtents.getCentre() instanceof UTMXYSurfaceCS) && (this instanceof UTMXYSurfaceCS)) {
            // Two UTM XY surfaces are copied only when both unit pairs match. Mismatched units
            // throw here rather than falling through.
            if (((UTMXYSurfaceCS) actExtents.getCentre()).getFirstUnit().equals(((UTMXYSurfaceCS) this).getFirstUnit())
                    && ((UTMXYSurfaceCS) actExtents.getCentre()).getSecondUnit().equals(((UTMXYSurfaceCS) this).getSecondUnit())) {
                cached.register(new DefaultExtents(this, (Extent[]) actExtents.toArray(new Extent[actExtents.size()])));
                return cached;

            }
            throw new UnsupportedOperationException(strings[4]);
        }
        // Last resort: bound sampled, normalized points. Null is returned when boundSurfaces
        // yields null.
        return extentsWithin(cached, actExtents);

    }

    private Extent2 mergeComponents(ExtentsWrapper extents) {
        List slices = getSlices();
        List<Extent2> converted = new ArrayList();
        for (Object o : slices) {
            // ArbLine slices receive the extents after they have been expanded into UTM XY and
            // unwrapped. Other slices take the wrapper directly. The results are concatenated in
            // slice order.
            if (o instanceof ArbLine) {
                converted.add(((Space) o).expand(((ExtentsWrapper) UTMXYSurfaceCS.getInstance().expand(extents)).getDelegate()));
            } else {
                converted.add(((Space) o).expand(extents));
            }
        }
        return SampleSetFactory.concatenate(converted.toArray(new Extent2[converted.size()]));
    }

    private Extent2 extentsWithin(ExtentsWrapper extents, Extent2 localPoints) {
        // A null result from boundSurfaces is passed on to expand's caller without registering
        // anything.
        Extent[] out = boundSurfaces(localPoints);
        if (out == null) {
            return null;
        }
        extents.register(new DefaultExtents(this, out));
        return extents;
    }

    private void convertOrThrow(ExtentsWrapper extents) {
        // Candidates in order: the default space, the default projection with the other vertical,
        // the default projection alone, then each vertical. The first candidate that succeeds
        // stops the search.
        Space[] opts = new Space[]{CoordinateFactory.defaultSpace(), CoordinateFactory.fromSurfaceAndVertical(CoordinateFactory.defaultProjection(), CoordinateFactory.getOtherVertical()), CoordinateFactory.defaultProjection(), CoordinateFactory.getVertical(), CoordinateFactory.getOtherVertical(),};
        // Tries a fixed list of common spaces in order.
        for (Space toTry : opts) {
            if (tryConvert(toTry, extents)) {
                return;
            }

        }

        // Thrown only when every candidate failed, formatted with the source centre and this
        // space.
        throw new CoordinateException(String.format(strings[3], new Object[]{extents.getCentre(), this}));
    }

    private boolean tryConvert(Space conDef, ExtentsWrapper extents) {
        try {
            // Expands into conDef, unwraps the result, then expands again from conDef into this
            // space. A CoordinateException from either step means false, and the next candidate is
            // tried.
            extents.register(expand(((ExtentsWrapper) conDef.expand(extents)).getDelegate()));
            return true;
        } catch (CoordinateException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    private void replaceFixedSurface(ExtentsWrapper localPoints) {
        List slices = getSlices();
        List<Space> other = new ArrayList<Space>(slices);
        boolean anyChanges = false;
        // Works on a copy of the slices. Because of the break, only the first FixedSurfaceCS is
        // replaced with the default projection.
        for (ListIterator<Space> it = other.listIterator(); it.hasNext();) {
            Space cs = (Space) it.next();
            if (cs instanceof FixedSurfaceCS) {
                it.set(CoordinateFactory.defaultProjection());
                anyChanges = true;
                break;
            }
        }
        // Thrown when no slice was a fixed surface.
        if (!anyChanges) {
            throw new CoordinateException(String.format(strings[2],
                    new Object[]{localPoints.getCentre(), this}));
        }
        Extent2[] results = new Extent2[other.size()];

        // Extents go from the source into the substitute at index i, then from that into the
        // original slice at the same index. The indexes line up because the copy was changed in
        // place.
        for (int i = 0; i < results.length; i++) {
            results[i] = ((Space) other.get(i)).expand(localPoints);
            results[i] = ((Space) slices.get(i)).expand(((ExtentsWrapper) results[i]).getDelegate());
        }
        localPoints.register(SampleSetFactory.concatenate(results));
    }

    @Override
    public boolean isRegular() {
        // Needs both a ConvertableCS and a first axis matching SPATIAL_DISTANCE, so the order of
        // axes matters.
        return (this instanceof ConvertableCS) && getDimension(0).matches(Dimension2.SPATIAL_DISTANCE);
    }

    protected Extent[] boundSurfaces(Extent2 ctx) {
        double[] mins = new double[size()];
        double[] maxs = new double[size()];

        // Starting at +∞ and −∞ lets the first sample set both bounds. With no samples, an axis
        // keeps +∞ and −∞.
        Arrays.fill(mins, Double.POSITIVE_INFINITY);
        Arrays.fill(maxs, Double.NEGATIVE_INFINITY);

        // Each sample is normalized into this space and then folded into per-axis extremes. For
        // example, samples normalizing to (2,5) and (4,1) give mins (2,1) and maxs (4,5).
        for (Coordinate pt : (List<Coordinate>) samplePoints(ctx)) {
            final Coordinate local = normalize(pt);

            for (int i = 0; i < size(); ++i) {

                mins[i] = Math.min(mins[i], local.getOrdinate(i));
                maxs[i] = Math.max(maxs[i], local.getOrdinate(i));

            }
        }
        Extent[] out = new Extent[size()];
        Extent2 surfaces = getBounds();
        for (int i = 0; i < size(); ++i) {
            Extent surface = (Extent) surfaces.get(i);
            // When removing axis i leaves both sides equivalent, that axis is unaffected by
            // conversion. Its own bound is then intersected with ctx's extent on that axis instead
            // of using the sampled extremes.
            if (equivalentWithout(ctx, i)) {
                out[i] = ((Extent) getBounds().get(i)).intersect((Extent) ctx.get(i));
            } else {
                double convMin = mins[i];
                double convMax = maxs[i];
                double inc = 0;
                // On a discrete axis, the minimum is floored and the maximum ceiled onto the axis
                // grid, and the grid increment is kept. A continuous axis keeps the raw extremes
                // with increment 0.
                if (!surface.isContinuousFlag()) {
                    inc = surface.getIncrement();
                    convMin = surface.getSequence().floorOnGrid(convMin);
                    convMax = surface.getSequence().ceilOnGrid(convMax);
                }
                out[i] = new Extent(getDimension(i), convMin, convMax, inc);
            }
            // Only the intersect branch can yield null. One null axis makes the whole result null.
            if (out[i] == null) {
                return null;
            }
        }
        return out;
    }

    private boolean equivalentWithout(Extent2 ctx, int i) {
        // Compares what remains after removing axis i here with the same removal on ctx's centre.
        return (removeDimension(getDimension(i))).equivalentTo(((Extent2) ctx).getCentre().removeDimension(getDimension(i)));
    }

    @Override
    public Space removeDimension(Dimension2 type) {
        // Returns the first slice that holds an axis matching type, or null if none does.
        for (Object o : getSlices()) {
            for (int i = 0; i < ((Space) o).size(); ++i) {
                if (((Dimension2) ((Space) o).get(i)).matches(type)) {
                    return (Space) o;
                }
            }
        }
        return null;
    }

    private List samplePoints(Extent2 ctx) {
        Space center = ctx.getCentre();
        // An arbitrary-line centre supplies its own clipped points as the samples.
        if (center instanceof ArbLine) {
            return ((ArbLine) center).clipPoints(ctx);
        }
        if (hasComponentOfType(center, ArbLine.class)) {
            List raw = ctx.getCorners();
            // A set of value-compared lists removes repeated tails. For example, four corners
            // spanning two distinct tails give two entries, and ten line points then yield twenty
            // samples.
            Set<DoubleList> others = new HashSet();
            for (Object o : raw) {
                Coordinate row = (Coordinate) o;
                double[] data = row.getCoordinates();
                // Ordinates 0 and 1 are cleared so that corners differing only there collapse into
                // one entry. Each line point later refills those two positions.
                data[0] = 0;
                data[1] = 0;
                DoubleList vals = new ArrayDoubleList(data.length);
                for (int i = 0; i < data.length; ++i) {
                    vals.add(data[i]);
                }
                others.add(vals);
            }

            List tmp = new ArrayList();
            List<Coordinate> lines = ((ArbLine) findComponentOfType(center, ArbLine.class)).
                    clipPoints(ctx);

            for (Coordinate line : lines) {
                for (DoubleList tmpl : others) {
                    double[] t = tmpl.toArray();
                    t[0] = line.getOrdinate(0);
                    t[1] = line.getOrdinate(1);
                    tmp.add(center.toPoint(t));
                }
            }
            return tmp;
        }

        // When no arbitrary line is involved, the corners of ctx are used as samples.
        return ctx.getCorners();
    }

    @Override
    public boolean equals(Object o) {
        // Identity equality. equivalentTo and the caches in intersects depend on it.
        return o == this;
    }

    private Transform gisTransformTo(Space dom2) {
        return dom2.toGis(this);
    }

    @Override
    public AffineTransform toAffine(Space dom2) {
        final Transform x = gisTransformTo(dom2);
        // Only an affine adapter can be turned into an AffineTransform. It returns a copy, and
        // anything else gives null.
        if (x instanceof AffineAdapter) {
            return ((AffineAdapter) x).copyTransform();
        }
        return null;
    }

    public Object getUserData() {
        // An opaque object attached by callers. Nothing else in this class reads it.
        return userData;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }
    private Object userData;

    @Override
    public int indexOf4(Dimension2 type) {
        // Returns the first matching index, or -1. scaleBy relies on -1 to find axes missing from
        // the sub-space.
        for (int i = 0; i < size(); ++i) {
            if (getDimension(i).matches(type)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public String getName2() {
        // Joins the string forms of the axes with no separator.
        return StringUtils.join(iterator(), "");
    }

    /**
     * getBounds calls this only while its cached value is null and keeps the result.
     */
    protected abstract Extent2 buildExtents();

    @Override
    public final DoubleRange axisOf(Dimension2 dimension) {
        // Gives the value sequence of this space's bound on the given axis.
        return getBounds().getSurfaceAtAxis(dimension).getSequence();
    }

    @Override
    public final DoubleRange axisAt(int coord) {
        return ((Extent) getBounds().get(coord)).getSequence();
    }

    @Override
    public final Extent2 getBounds() {
        // The bounds are built on first use. Unlike getExtents, this method is not synchronized.
        if (lazyExtents == null) {
            lazyExtents = buildExtents();
        }
        return lazyExtents;
    }

    @Override
    public Space subspace(final int dimensionNo) {
        // Composes slices from the first onward until at least dimensionNo axes exist, and the
        // count must then match exactly. For example, with slices of 2 and 1 axes, asking for 3
        // composes both, while asking for 1 throws because the first slice alone already has 2.
        List parts = getSlices();
        Space axisList = (Space) parts.get(0);
        if (axisList.size() < dimensionNo) {
            for (int i = 1; i < parts.size(); ++i) {
                Space part = (Space) parts.get(i);
                axisList = CoordinateFactory.compose(new Space[]{axisList, part});
                if (axisList.size() >= dimensionNo) {
                    break;
                }
            }
        }
        if (axisList.size() != dimensionNo) {
            throw new IllegalArgumentException(strings[6] + dimensionNo + strings[7] + parts);
        }
        return axisList;

    }

    @Override
    public Space product(Space sys) {
        assert sys.getScopes().size() == 1;
        // sys must have exactly one scope, and so must each slice; this is checked only by
        // assertions.
        DimensionCategory parent = (DimensionCategory) sys.getScopes().iterator().next();
        List parts = getSlices();
        for (int i = 0; i < parts.size(); ++i) {
            Space oi = (Space) parts.get(i);
            Set tmpP = oi.getScopes();
            assert tmpP.size() == 1;
            DimensionCategory candidate = (DimensionCategory) tmpP.iterator().next();
            if (candidate.equals(parent)) {
                // Writes into the list that getSlices returned. The first slice sharing sys's
                // scope is replaced by sys, and the list is recomposed. For example, surface plus
                // vertical, with sys a vertical, gives surface plus sys.
                parts.set(i, sys);
                return CoordinateFactory.compose((Space[]) parts.toArray(new Space[parts.size()]));
            }

        }
        throw new IllegalArgumentException(this + strings[5] + sys + "");
    }

    @Override
    public String describe() {
        // The simple class name, cut to at most 16 characters.
        String localName = getClass().getSimpleName();
        if (localName.length() > 16) {
            localName = localName.substring(0, 16);
        }
        return localName;
    }

    @Override
    public Coordinate fromArray(double[] loc) {
        // Longer arrays are cut to size(). Shorter or equal arrays go to toPoint as is, where the
        // length assertion applies.
        if (loc.length <= size()) {
            return toPoint(loc);
        }
        return toPoint((double[]) ArrayUtils.subarray(loc, 0, size()));
    }

    @Override
    public CoordinateSystem getConfig() {
        // getConfig and the three getters below each return the first slice of the given type, or
        // null.
        return (CoordinateSystem) ofType(CoordinateSystem.class);
    }

    @Override
    public ArbLine getArbLine() {
        return (ArbLine) ofType(ArbLine.class);
    }

    @Override
    public CommonMidpointCS getArbLineInfo() {
        return (CommonMidpointCS) ofType(CommonMidpointCS.class);
    }

    @Override
    public ArbLine2 getArbLineModel() {
        return (ArbLine2) ofType(ArbLine2.class);
    }

    @Override
    public Space ofType(Class type) {
        // isInstance lets subclasses match. The first match in slice order wins.
        for (Space cs : (List<Space>) getSlices()) {
            if (type.isInstance(cs)) {
                return cs;
            }
        }
        return null;
    }
    /**
     * Messages for the exceptions above come from this table by index. The table is decoded once,
     * when the class is initialized.
     */
    private static String strings[] = {
        decodeChars(toCharArray("")),
        decodeChars(toCharArray("")),
        decodeChars(toCharArray("")),
        decodeChars(toCharArray("")),
        decodeChars(toCharArray("")),
        decodeChars(toCharArray("")),
        decodeChars(toCharArray("")),
        decodeChars(toCharArray("")),
        decodeChars(toCharArray("")),
        decodeChars(toCharArray("")),
        decodeChars(toCharArray("")),
    };

    // XOR-decodes an entry of the string table with a repeating five-value key.
    static private String decodeChars(char[] tmp) {
        int key;
        int length = tmp.length;
        for (int i = 0; i < length; ++i) {
            switch (i % 5) {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = '`';
                    break;
                case 2:
                    key = 's';
                    break;
                case 3:
                    key = '0';
                    break;
                default:
                    key = 'S';
                    break;

            }
            tmp[i] = (char) (tmp[i] ^ key);
        }
        return new String(tmp).intern();
    }

    private static char[] toCharArray(String value) {
        char[] tmp = value.toCharArray();
        // A one-character value gets one extra XOR before decodeChars runs. Longer values pass
        // through unchanged.
        if (tmp.length == 1) {
            tmp[0] ^= 'S';
        }
        return tmp;
    }

    @Override
    public Coordinate inverse(Coordinate pt) {
        // Axes outside the point's sub-space become NaN.
        return scale(pt, Double.NaN);
    }

    @Override
    public Coordinate scale(Coordinate pt, double scale) {
        // Every axis starts at scale. Axes of the sub-space matching the point's axis count are
        // then overwritten with the normalized ordinates. For example, a two-axis point in a
        // three-axis space with scale 0 gives (x, y, 0).
        Space curMath = subspace(pt.getAxisList().size());
        Coordinate local = curMath.normalize(pt);
        Coordinate out = toPoint(NumArrays.filledDoubleArray(size(), scale));
        for (int i = 0; i < local.size(); ++i) {
            Dimension2 axis = (Dimension2) curMath.get(i);
            out.setOrdinateFor(axis, local.ordinateAt(i));
        }
        return out;
    }

    @Override
    public Coordinate scaleBy(Coordinate pt, double[] factors) {
        // factors needs size() entries. Axes missing from the sub-space take factors[i], while
        // present axes copy the ordinate at the same position i, so the sub-space axes must sit in
        // the leading positions.
        Space curMath = subspace(pt.getAxisList().size());
        Coordinate local = curMath.normalize(pt);
        Coordinate out = newPoint();
        for (int i = 0; i < size(); ++i) {
            if (curMath.indexOf4(getDimension(i)) == -1) {
                out.setOrdinate(i, factors[i]);

            } else {
                out.setOrdinate(i, local.getOrdinate(i));
            }
        }

        return out;
    }

    @Override
    public boolean equivalentTo(Space sys) {
        // Identity here, through equals.
        return equals(sys);
    }

    @Override
    public int size4() {
        // The same count as size().
        return size();
    }
}
