/*
 * Answers value queries at any (x, y, z) position by turning each coordinate into a fractional
 * grid index along that axis's sampling range and passing the three indices to a grid interpolator
 * over a fixed-dimension result. The constructor reads the three axis ranges and the extents from
 * the grid once, so each later lookup only converts indices and interpolates. Trilinear
 * interpolation is used unless another interpolator is supplied, and any supplied interpolator
 * must be built over the same grid object.
 */
package com.valrinix.earth.properties.process.interp;

import com.valrinix.earth.properties.PropertyDimension;
import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.properties.AbstractProperty2;
import com.valrinix.earth.properties.FixedDimensionResult;
import com.valrinix.lib.math.GridInterpolator2;
import com.valrinix.lib.math.TrilinearInterpolator;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.serialisation.Memento;

import org.apache.commons.lang.NotImplementedException;

public class Interpolated3DProperty extends AbstractProperty2 {

    /**
     * Sampling range of the first grid axis, used to turn an x coordinate into a fractional index;
     * the constructor asserts that it is non-null.
     */
    private final DoubleRange xRange;

    private final DoubleRange yRange;

    private final DoubleRange zRange;

    private final GridInterpolator2 interpolator;

    /**
     * Extents of the source grid as given, kept apart from the reversed extents handed to the
     * superclass; contains() tests points against these.
     */
    private Extent2 extents;

    /**
     * Builds the trilinear interpolator over this same grid, which meets the constructor's check
     * that the interpolator's grid is the grid passed in.
     */
    public Interpolated3DProperty(FixedDimensionResult grid) {
        this(grid, new TrilinearInterpolator(grid));
    }

    public Interpolated3DProperty(FixedDimensionResult grid, GridInterpolator2 interpolator) {
        // The superclass receives the reversed extents, while the extents field set below keeps
        // the grid's extents unreversed.
        super(grid.getExtents().reverse());
        final boolean flag = SlicedProperty.activeFlag;
        this.extents = grid.getExtents();
        this.xRange = grid.getExtents().get(0).getSequence();
        this.yRange = grid.getExtents().get(1).getSequence();
        this.zRange = grid.getExtents().get(2).getSequence();
        this.interpolator = interpolator;
        setName(grid.getName() + "" + interpolator + "");
        // These checks run only when assertions are enabled; with assertions off, a null axis
        // range surfaces later as a NullPointerException in getValue.
        assert interpolator.getGrid() == grid : decodedStrings[1];
        assert xRange != null : decodedStrings[0];
        assert yRange != null : decodedStrings[0];
        assert zRange != null : decodedStrings[0];
        if (flag) {
            Memento.flagCounter++;
        }
    }

    @Override
    public double getValue(double x, double y, double z) {
        // The interpolator works in index space, not coordinate units, so each coordinate is first
        // converted by its own axis range before interpolation.
        return interpolator.interpolate((xRange.fractionalIndex(x)), (yRange.fractionalIndex(y)), (zRange.fractionalIndex(z)));
    }

    @Override
    public double[] getRawValuesAlong(PropertyDimension dimension, double x, double y) {
        throw new NotImplementedException();
    }

    @Override
    public boolean contains(double x, double y) {
        // The horizontal point is tested at the minimum third-axis value of this property's
        // extents, so containment is judged at that single level.
        return extents.containsPoint(x, y, getExtents().get(2).getMinValue());
    }


    private static String[] decodedStrings = {decodeString(decodeChars("")), decodeString(decodeChars(""))};

    private static char[] decodeChars(String input) {
        char[] buffer = input.toCharArray();
        if(buffer.length ==  1) {
        buffer[0] = (char) (buffer[0] ^ 44);
        }
        return buffer;
    }

    private static String decodeString(char[] buffer) {
        for(int i=0; i < buffer.length; i++) {
            int key;
            switch(i % 5) {
              case 0: key = 92; break;
              case 1: key = 21; break;
              case 2: key = 45; break;
              case 3: key = 47; break;
              case 4: key = 44; break;
              default: key = 0;
            }
            buffer[i] = (char)(buffer[i] ^ key);
        }
        return new String(buffer).intern();
    }
}
