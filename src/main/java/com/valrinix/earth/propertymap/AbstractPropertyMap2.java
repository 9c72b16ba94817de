/*
 * Holds the shared machinery for two-dimensional property maps whose subclasses supply only
 * interpolate(x, y). Every value lookup ends in that method after the location is converted into
 * the projection chosen from the extents' centre, whether the lookup comes by Coordinate, by
 * double[] point or by grid sampling. fillValues sends extents without a regular grid to
 * sampleRow, which turns a point list from extentPoints into one row of values. It sends gridded
 * extents to sampleRegion, which aligns the request with this map's own grid and NaN-fills cells
 * outside it. Writes go through moveAlong into setRaw, which throws here unless a subclass
 * overrides it. Views built on first use and a per-line cache of profile samples are kept as
 * instance state.
 */
package com.valrinix.earth.propertymap;

import com.valrinix.earth.extents.Extent2;
import cern.colt.list.DoubleArrayList;

import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.location.arbline.ArbLine;
import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.location.core.CoordinateFactory;
import com.valrinix.earth.location.core.CoordinateSystem;
import com.valrinix.earth.location.core.Position;
import com.valrinix.earth.location.core.UTMXYSurfaceCS;
import com.valrinix.lib.math.kriging.SamplePoints;
import com.valrinix.util.ValidationException;
import com.valrinix.util.collections.TransformedList;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.math.LineSegment;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.NumArrays;
import com.valrinix.util.math.Vector2D;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.logging.Logger;

import org.apache.commons.lang.NotImplementedException;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.Unit;

public abstract class AbstractPropertyMap2 extends AbstractPropertyMap implements PropertyMap2
{
    /**
     * Maps each ArbLine to the ValueList that buildPoints made for it. getValueList replaces an
     * entry when it is asked for a different space.
     */
    private Map cache = new HashMap();

    private static final Logger logger = Logger.getLogger(AbstractPropertyMap2.class.getName());
    /**
     * Looked up once per instance, after the superclass constructor returns. Every coordinate
     * conversion here and in the subclasses' fillGrid goes through this system.
     */
    protected final CoordinateSystem projection = CoordinateSystem.lookup(getExtents().getCentre());

    /**
     * Returned by getY. It starts as a CachedPropertyMap, and getInline overwrites it with the
     * GridPropertyMap, so both getters can end up sharing one object.
     */
    private PropertyMap2 view;
    /**
     * Built once by getInline and then reused; toSurface reaches it through getInline.
     */
    private GridPropertyMap pointView;


    public AbstractPropertyMap2(Extent2 extents, String name, PropertyWorkflowClass workflowClass, Unit unit)
    {
        super(extents, name, workflowClass, unit);
    }

    public AbstractPropertyMap2(Extent2 extents)
    {
        // Uses the default workflow class and the dimensionless Unit.ONE.
        this(extents, strings[4], PropertyWorkflowClass.DEFAULT, Unit.ONE);
    }

    /**
     * Copies only the other map's extents, name, workflow class and unit, not its values.
     */
    public AbstractPropertyMap2(PropertyMap2 that)
    {
        this(that.getExtents(), that.getName(), that.getType(), that.getUnit());
    }

    public PropertyMap2 self()
    {
        return this;
    }


    /**
     * Closed extents get 1000 generated points, and open extents use their child positions. The
     * list is wrapped with both transformers, so each element read from it is a LocatedQuantity
     * whose value comes from locateValue and therefore from interpolate.
     */
    @Override
    public List extentPoints(Extent2 intro2)
    {
        final LocationValueTransformer toValue = new LocationValueTransformer(this);
        final LocationExtractor toPoint = new LocationExtractor(this);

        List pointList;
        if (intro2.isClosed())
        {
            // closed extents: scatter a reproducible set of points around the first two axes
            final Random random = new Random(toString().hashCode());
            pointList = new ArrayList();
            for (int i = 0; i < 1000; i++)
            {
                // Seeding from toString().hashCode() gives the same points on every call for the
                // same string. Each ordinate is the axis minimum plus a Gaussian multiple of the
                // span, so points may fall on either side of the axis range.
                double v0 = ((Extent) intro2.get(0)).getMinValue() + random.nextGaussian() * ((Extent) intro2.get(0)).getSpan();
                double v1 = ((Extent) intro2.get(1)).getMinValue() + random.nextGaussian() * ((Extent) intro2.get(1)).getSpan();
                pointList.add(getExtents().getCentre().toPoint(new double[]{v0, v1}));
            }
        } else
        {
            pointList = intro2.getChildren();
        }
        return new TransformedList(pointList, toValue, toPoint);
    }

    /**
     * A missing range or missing lower bounds selects the point-list path; otherwise both grids
     * exist and the region path is used.
     */
    @Override
    public double[][] fillValues(Extent2 intro2, double[][] data)
    {
        if (intro2.getRange() == null || intro2.getLowerBounds() == null)
        {
            return sampleRow(intro2, data);
        }
        return sampleRegion(intro2, data);
    }

    /**
     * Accepts only extents with both bounds null and no caller array, so a half-defined grid or a
     * non-null data argument throws. The result is one row with one value per point from
     * extentPoints.
     */
    protected double[][] sampleRow(Extent2 intro2, double[][] data)
    {
        if (!(intro2.getRange() == null && intro2.getLowerBounds() == null && data == null))
        {
            throw new UnsupportedOperationException("");
        }
        List pointList = extentPoints(intro2);
        data = new double[1][pointList.size()];
        for (int i = 0; i < pointList.size(); i++)
        {
            // Reading the element runs locateValue, then add, then distanceTo, then interpolate
            // for that position.
            LocatedQuantity q = (LocatedQuantity) (pointList.get(i));
            data[0][i] = q.getAmount2();
        }
        return data;
    }

    /**
     * Samples the map's own extents into a newly allocated array.
     */
    @Override
    public double[][] getAxes()
    {
        double[][] data = fillValues(getExtents(), null);
        return data;
    }

    @Override
    public float[][] toArray()
    {
        return NumArrays.narrowDoubleMatrix(getAxes());
    }

    /**
     * First expands the request into this map's projection. It then either samples every requested
     * cell directly, or trims the request to the part that overlaps this map's own grid and
     * NaN-fills the rest.
     */
    protected double[][] sampleRegion(Extent2 intro2, double[][] data0)
    {
        final Extent2 intro = projection.expand(intro2);
        DoubleRange range = intro.getRange();
        DoubleRange lowerBounds = intro.getLowerBounds();
        if (range == null || lowerBounds == null)
        {
            throw new ValidationException(strings[1] + this + strings[2]);
        }
        // The array is nx by ny, one cell per interval index. A caller-supplied array is written
        // in place and must be at least that large.
        int nx = range.countIntervals();
        int ny = lowerBounds.countIntervals();
        double[][] data = data0 != null ? data0 : new double[nx][ny];

        DoubleRange subRangeX = getExtents().getRange();
        DoubleRange subRangeY = getExtents().getLowerBounds();
        // Alignment needs two things per axis: isRightOpen must accept the request's start, and
        // the request step must be a whole multiple of the map's step. For example, a step of 20
        // over an own step of 10 leaves remainder 0, while a step of 15 does not.
        if (!subRangeX.isRightOpen(range.getStart())
                || range.absStep() % subRangeX.absStep() != 0
                || !subRangeY.isRightOpen(lowerBounds.getStart())
                || lowerBounds.absStep() % subRangeY.absStep() != 0)
        {
            // grids are not aligned: sample every cell directly
            logger.warning(strings[0] + intro);
            // Misaligned grids skip the trimming, so every cell is taken from interpolate at the
            // request's own coordinates.
            for (int i = 0; i < data.length; i++)
            {
                double[] vector = data[i];
                for (int j = 0; j < vector.length; j++)
                {
                    vector[j] = interpolate(range.valueAtIndex(i), lowerBounds.valueAtIndex(j));
                }
            }
            return data;
        }
        // Clamps the overlap window into [0, nx-1] and [0, ny-1]; rg1..rg2 and lb1..lb2 index the
        // requested cells inside this map's own range.
        int rg1 = Math.max(range.ceilIndex(subRangeX.getStart()), 0);
        int rg2 = Math.min(range.lowerIndexOf(subRangeX.getLast()), nx - 1);
        int lb1 = Math.max(lowerBounds.ceilIndex(subRangeY.getStart()), 0);
        int lb2 = Math.min(lowerBounds.lowerIndexOf(subRangeY.getLast()), ny - 1);
        // No overlap on either axis means no cell can have data, so the whole array is NaN.
        if (rg1 >= nx || rg2 < 0 || lb1 >= ny || lb2 < 0)
        {
            for (int i = 0; i < data.length; i++)
            {
                Arrays.fill(data[i], Double.NaN);
            }
            return data;
        }
        // Blanks the rows outside the window, then rebuilds range so that it starts at the value
        // of index rg1 and ends at the value of index rg2.
        if (rg1 > 0 || rg2 < nx)
        {
            for (int i = 0; i < rg1; i++)
            {
                Arrays.fill(data[i], Double.NaN);
            }
            for (int i = rg2; i < nx; i++)
            {
                Arrays.fill(data[i], Double.NaN);
            }
            range = DoubleRange.of(range.valueAtIndex(rg1), range.valueAtIndex(rg2), range.getStep());
        }
        // Blanks only the columns outside lb1..lb2, and only within the kept rows, because the
        // other rows were already filled with NaN.
        if (lb1 > 0 || lb2 < ny)
        {
            for (int i = rg1; i <= rg2; i++)
            {
                Arrays.fill(data[i], 0, lb1, Double.NaN);
                Arrays.fill(data[i], lb2 + 1, ny, Double.NaN);
            }
            lowerBounds = DoubleRange.of(lowerBounds.valueAtIndex(lb1), lowerBounds.valueAtIndex(lb2), lowerBounds.getStep());
        }

        // Passes rg1 and lb1 so that the trimmed grid writes back at its original positions in
        // data.
        return fillRegion(range, lowerBounds, data, rg1, lb1);
    }

    /**
     * Adds rg1 and lb1 to each index, so row 0 of a trimmed range lands in data[rg1].
     */
    protected double[][] fillRegion(DoubleRange range, DoubleRange lowerBounds, double[][] data, int rg1, int lb1)
    {
        int nx = range.countIntervals();
        int ny = lowerBounds.countIntervals();
        for (int i = 0; i < nx; i++)
        {
            final double x = range.valueAtIndex(i);
            for (int j = 0; j < ny; j++)
            {
                final double y = lowerBounds.valueAtIndex(j);
                data[i + rg1][j + lb1] = interpolate(x, y);
            }
        }
        return data;
    }

    @Override
    public LocatedQuantity locateValue(Position position)
    {
        return new LocatedQuantity(position, add(position));
    }

    /**
     * Returns the interpolated value at p as a Quantity in this map's unit, taken from distanceTo.
     */
    @Override
    public final Quantity add(Coordinate p)
    {
        return Quantity.valueOf(distanceTo(p), getUnit());
    }

    @Override
    public CoordinateSystem getFrame()
    {
        return projection;
    }

    /**
     * Converts p into the map's projection and interpolates at its first two ordinates.
     */
    @Override
    public double distanceTo(Coordinate p)
    {
        Coordinate p3 = projection.toPosition(p.toPair());
        return interpolate(p3.ordinateAt(0), p3.ordinateAt(1));
    }

    /**
     * Converts the quantity into the map's unit before storing its amount.
     */
    @Override
    public void setQuantity(Coordinate p, Quantity extentsQuantity)
    {
        moveAlong(p, extentsQuantity.to(getUnit()).getAmount());
    }

    /**
     * Re-projects p only when its axis list resolves to another coordinate system. The store goes
     * to setRaw, which throws unless a subclass overrides it.
     */
    @Override
    public void moveAlong(Coordinate p, double amount)
    {
        if (!projection.equals(CoordinateSystem.lookup(p.getAxisList())))
        {
            p = projection.toPosition(p);
        }
        setRaw(projection.measureX(p), projection.measureY(p), amount);
    }

    /**
     * Always throws; the two-argument setUnit is the one that changes the unit.
     */
    public void setUnit(Unit unit)
    {
        throw new UnsupportedOperationException(strings[3]);
    }

    protected void setRaw(double x, double y, double amount)
    {
        throw new UnsupportedOperationException(strings[3]);
    }


    /**
     * Reads only point[0] and point[1]. Being final, it leaves interpolate as the only way for a
     * subclass to change lookups.
     */
    @Override
    public final double copyOrdinates(double[] point)
    {
        return interpolate(point[0], point[1]);
    }

    @Override
    public final double valueAt(double[] point)
    {
        return copyOrdinates(point);
    }

    /**
     * Takes x and y in the projection's ordinates. The subclasses return NaN where no value
     * exists.
     */
    protected abstract double interpolate(double x, double y);

    /** The no-value (NaN) quantity in this map's unit, which marks cells without data. */
    @Override
    public Quantity toLocation()
    {
        return getQuantity();
    }

    /**
     * Gathers the UTM x, y and value of every sample from extentPoints over the map's extents and
     * drops NaN values, so the count can be below the number of points.
     */
    @Override
    public SamplePoints getX()
    {
        final DoubleArrayList xs = new DoubleArrayList();
        final DoubleArrayList ys = new DoubleArrayList();
        final DoubleArrayList values = new DoubleArrayList();

        for (Object aPointList : extentPoints(extents))
        {
            final LocatedQuantity locatedQuantity = (LocatedQuantity) aPointList;
            final double value = locatedQuantity.getAmount2();
            if (Double.isNaN(value))
            {
                continue;
            }
            Position p = locatedQuantity.getLocation();
            xs.add(UTMXYSurfaceCS.getInstance().getXOrdinate(p));
            ys.add(UTMXYSurfaceCS.getInstance().getYOrdinate(p));
            values.add(value);
        }
        return new SamplePoints(xs, ys, values);
    }

    @Override
    public Memento getMemento() throws SerialisationException
    {
        throw new NotImplementedException();
    }


    /**
     * Synchronized so that concurrent first calls create only one view.
     */
    @Override
    public synchronized PropertyMap2 getY()
    {
        if (view == null)
        {
            view = new CachedPropertyMap(this);
        }
        return view;
    }

    /**
     * Also makes the grid map the getY view, which replaces any CachedPropertyMap that getY
     * created earlier.
     */
    @Override
    public synchronized PropertyMap2 getInline()
    {
        if (pointView == null)
        {
            pointView = new GridPropertyMap(this);
            view = pointView;
        }
        return pointView;
    }

    /**
     * Replaces the unit and workflow class fields without converting any stored values.
     */
    @Override
    public void setUnit(PropertyWorkflowClass workflowClass, Unit unit)
    {
        this.unit = unit;
        this.workflowClass = workflowClass;
    }

    /**
     * A space of zero or less turns every non-NaN sample from getX into a point: x is the distance
     * along the line and y is the last entry of the sample. A positive space keeps the grid
     * entries that lie within space of any segment of the line clipped to the extents.
     */
    public ValueList buildPoints(final ArbLine line, int space)
    {
        final UTMXYSurfaceCS defaultProjection = CoordinateFactory.defaultProjection();
        if (space <= 0)
        {
            List points = new ArrayList();
            for (double[] x : (Iterable<double[]>) getX())
            {
                final double _x = line.normalize(defaultProjection.toPoint(
                        new double[]{x[0], x[1]}
                )).ordinateAt(0);
                final double _y = x[x.length - 1];
                points.add(new Point2D.Double(_x, _y));
            }
            return new ValueList(space, points);
        }
        final List points = line.clipPoints(getExtents());
        // Builds one UTM segment between each pair of consecutive clipped points; n points give
        // n-1 segments.
        final List<LineSegment> lines = new ArrayList<LineSegment>(points.size() - 1);
        for (int i2 = 0; i2 < points.size() - 1; i2++)
        {
            final Coordinate p1 = defaultProjection.normalize((Coordinate) points.get(i2));
            final Coordinate p2 = defaultProjection.normalize((Coordinate) points.get(i2 + 1));

            lines.add(new LineSegment(p1.getUtmX(), p1.getUtmY(), p2.getUtmX(), p2.getUtmY()));
        }
        final List result = new ArrayList();
        // keep only the grid points lying within the given distance of the line
        PointLoop:
        for (GridEntry gridEntry : (Iterable<GridEntry>) this.getUtmX())
        {
            Vector2D p3 = new Vector2D(new double[]{gridEntry.column, gridEntry.row});
            for (final LineSegment line1 : lines)
            {
                if (line1.distanceToPoint(p3) <= space)
                {
                    final Coordinate p0 = projection.createPosition((double) gridEntry.column, (double) gridEntry.row);
                    final double x = line.normalize(p0).ordinateAt(0);
                    final double y = gridEntry.value;
                    result.add(new Point2D.Double(x, y));
                    // Moves on at the first segment within range, so an entry near two segments is
                    // added only once.
                    continue PointLoop;
                }
            }
        }

        return new ValueList(space, result);
    }

    /**
     * A cache hit needs the same line and a cached value that MathUtil.sameValue matches to space.
     * For example, calls with space 50, then 100, then 50 rebuild the list all three times.
     */
    @Override
    public ValueList getValueList(ArbLine line, int space)
    {
        ValueList squareGrid = (ValueList) cache.get(line);
        if (squareGrid == null || !MathUtil.sameValue(squareGrid.value, space))
        {
            squareGrid = buildPoints(line, space);
            cache.put(line, squareGrid);
        }
        return squareGrid;
    }

    /**
     * Goes through getInline, so calling it also replaces the getY view.
     */
    @Override
    public Iterator toSurface()
    {
        return ((GridPropertyMap) getInline()).toSurface();
    }

    @Override
    public boolean getCrossline()
    {
        return true;
    }

    /**
     * Creates a new PointIterable on each call; buildPoints iterates it as GridEntry items.
     */
    @Override
    public Iterable getUtmX()
    {
        return new PointIterable(this);
    }

    private static char[] toXorChars(String m)
    {
        char[] chars = m.toCharArray();
        if (chars.length ==  1)
        {
            chars[0] = (char) (chars[0] ^ 44);
        }
        return chars;
    }

    // XOR-decodes a masked string constant with a five-character key
    private static String decodeString(char[] tmp)
    {
        final int length = tmp.length;
        for (int i = 0; i < length; i++)
        {
            char ch = tmp[i];
            char c1;
            switch (i % 5)
            {
                case 0:
                    c1 = 98;
                    break;
                case 1:
                    c1 = 47;
                    break;
                case 2:
                    c1 = 95;
                    break;
                case 3:
                    c1 = 123;
                    break;
                default:
                    c1 = 44;
                    break;
            }
            tmp[i] = (char) (ch ^ c1);
        }
        return new String(tmp).intern();
    }

    private static String[] strings = new String[5];

    static
    {
        strings[0] = decodeString(toXorChars(""));
        strings[1] = decodeString(toXorChars(""));
        strings[2] = decodeString(toXorChars(""));
        strings[3] = decodeString(toXorChars(""));
        strings[4] = decodeString(toXorChars(""));
    }
}
