/*
 * Presents a read-only PropertyGrid as a property map whose point lookups snap to the nearest grid
 * cell instead of blending between cells. The extent is worked out from the grid and coordinate
 * system at construction. After that the grid is the only data source, shared by the point lookup,
 * the cell iteration and the sample-point builder. Sample points are built lazily from the non-NaN
 * cells and held through a soft reference, so they are rebuilt only after the collector clears
 * them. Writes throw UnsupportedOperationException, and array, axis, region, inline and memento
 * requests throw NotImplementedException.
 */
package com.valrinix.earth.propertymap;

import cern.colt.list.DoubleArrayList;

import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.location.core.CoordinateFactory;
import com.valrinix.earth.location.core.CoordinateSystem;
import com.valrinix.lib.math.kriging.SamplePoints;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.logging.Logger;

import org.apache.commons.lang.NotImplementedException;
import org.jscience.physics.units.Unit;

/** Rectangular grid data as read from map grid files. */
public class GridPropertyMap3 extends AbstractPropertyMap2
{
    private static final Logger LOGGER = Logger.getLogger(GridPropertyMap3.class.getName());

    /**
     * Assigned once in the constructor and read by interpolate, getX, getUtmX and the two static
     * accessors.
     */
    private final PropertyGrid grid;

    // Soft cache of the sample points
    private SoftReference cache2;

    /**
     * Messages for the thrown exceptions: index 0 for the unimplemented calls, 1 for the write
     * methods, 2 for getMemento.
     */
    private static String[] strings = {
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars(""))
    }; 

    public GridPropertyMap3(CoordinateSystem coordinate, PropertyGrid grid2)
    {
        // The extent is computed from the argument because the grid field is still null while the
        // superclass constructor runs.
        super(grid2.toExtent(coordinate));
        grid = grid2;
    }

    @Override
    public float[][] toArray()
    {
        throw new NotImplementedException(strings[0]);
    }

    @Override
    public double[][] getAxes()
    {
        throw new NotImplementedException(strings[0]);
    }

    @Override
    protected double interpolate(final double sourceX, final double sourceY)
    {
        // Math.rint rounds half to even, so x 2.5 reads column 2 and 3.5 reads column 4; the
        // stored cell value is returned with no blending between neighbours.
        return grid.valueAt((int) Math.rint(sourceX), (int) Math.rint(sourceY));
    }

    /** {@inheritDoc} */
    @Override
    public void setRaw(double currentX, double currentY, double value)
    {
        throw new UnsupportedOperationException(strings[1]);
    }

    /** {@inheritDoc} */
    @Override
    public void setUnit(Unit unit)
    {
        throw new UnsupportedOperationException(strings[1]);
    }

    @Override
    public SamplePoints getX()
    {
        // Stays null when nothing has been cached yet, which sends the call into the rebuild
        // branch below.
        SamplePoints result = null;
        if (cache2 != null)
        {
            result = (SamplePoints) cache2.get();
        }

        if (result == null)
        {
            final DoubleArrayList sampleXs = new DoubleArrayList();
            final DoubleArrayList sampleYs = new DoubleArrayList();
            final DoubleArrayList sampleValues = new DoubleArrayList();

            // Cells whose value is NaN are skipped, so the three lists stay parallel and hold only
            // defined samples.
            for (GridEntry g : grid.cells())
            {
                final float value = g.value;
                if (!Float.isNaN(value))
                {
                    // This is a reference comparison: only the default projection instance itself
                    // keeps raw column and row as x and y, while any other projection converts
                    // each cell through createPosition and takes its UTM x and y.
                    boolean match = projection == CoordinateFactory.defaultProjection();
                    if (match)
                    {
                        sampleXs.add(g.column);
                        sampleYs.add(g.row);
                    }
                    else
                    {
                        Coordinate position = projection.createPosition(g.column, g.row);
                        sampleXs.add(position.getUtmX());
                        sampleYs.add(position.getUtmY());
                    }
                    sampleValues.add(value);
                }
            }

            result = new SamplePoints(sampleXs, sampleYs, sampleValues);

            // Later calls return this same object until the collector clears the reference.
            cache2 = new SoftReference(result);
        }
        return result;
    }

    @Override
    protected double[][] fillRegion(DoubleRange sourceX, DoubleRange sourceY, double[][] result, int step, int sampleSize)
    {
        throw new NotImplementedException(strings[0]);
    }

    @Override
    public Iterator toSurface()
    {
        // The iterator is given this map itself rather than the grid.
        return new PropertyIterator(this);
    }

    @Override
    public synchronized PropertyMap2 getInline()
    {
        throw new NotImplementedException(strings[0]);
    }

    @Override
    public synchronized PropertyMap2 getY()
    {
        // The map answers with itself.
        return this;
    }

    @Override
    public boolean getCrossline()
    {
        return false;
    }

    @Override
    public Memento getMemento() throws SerialisationException
    {
        throw new NotImplementedException(strings[2]);
    }

    @Override
    public Iterable getUtmX()
    {
        // Hands out the grid's own cell iterable, the same one getX walks.
        return grid.cells();
    }

    /**
     * Gives package code the backing grid; getGrid below returns the same object.
     */
    static PropertyGrid gridOf(GridPropertyMap3 self)
    {
        return self.grid;
    }

    /**
     * Returns the input's characters, XOR-ing the one character with a fixed key only when the
     * input has exactly one character.
     */
    private static char[] toXorChars(final String keyword)
    {
        final char[] p = keyword.toCharArray();
        if (p.length == 1) {
            p[0] ^= 26;
        }
        return p;
    }
    
    /**
     * XORs each character in place with a key chosen by its position modulo 5, then interns the
     * result.
     */
    private static String decodeString(final char[] s)
    {
        for (int x = 0; x < s.length; ++x) {
            int key;
            switch (x % 5) {
                case 0:
                    key = 10;
                    break;
                case 1:
                    key = 43;
                    break;
                case 2:
                    key = 14;
                    break;
                case 3:
                    key = 82;
                    break;
                default:
                    key = 26;
                    break;
            }
            s[x] = (char) (s[x] ^ key);
        }
        return new String(s).intern();
    }

  // Accessors in the form the callers use.
  static PropertyGrid getGrid(GridPropertyMap3 self) {
    return self.grid;
  }
}
