/*
 * Evaluates a property along one chosen dimension of a source grid. For a query point, a
 * coordinate mapping picks the axis for that dimension, the coordinate along it and the list of
 * source values along it, and a list interpolator reads the value at that coordinate's fractional
 * index. Slices can be built from other slices, and then bounds and containment checks recurse
 * into the parent slice. createSlice builds a slice and moves its extents to a target node along
 * the chosen dimension.
 */
package com.valrinix.earth.properties.process.interp;

import com.valrinix.earth.properties.PropertyDimension;
import cern.colt.list.AbstractDoubleList;

import com.valrinix.earth.properties.AbstractProperty2;
import com.valrinix.earth.properties.FixedDimensionResult;
import com.valrinix.lib.math.ListInterpolator;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.serialisation.Memento;

public class SlicedProperty extends AbstractProperty2 {

    /**
     * Chosen in the constructor from the slicing dimension and given this property, so every
     * lookup reads its axis and values through it.
     */
    private final GridCoordinateMapping sampler;

    private final ListInterpolator interpolation;

    /**
     * When true, fractional indices at or past either end of the value list return that end value,
     * and bounds checks skip the endpoint test on the sliced axis.
     */
    private final boolean clamped;

    private final FixedDimensionResult source;

    private final PropertyDimension dimension;

    public static boolean activeFlag;

    public SlicedProperty(FixedDimensionResult source, ListInterpolator interpolation, PropertyDimension dimension) {
        this(source, interpolation, dimension, false);
    }

    public SlicedProperty(FixedDimensionResult source, ListInterpolator interpolation, PropertyDimension dimension, boolean clamped) {
        super(source.getExtents());
        this.source = source;
        this.dimension = dimension;
        this.interpolation = interpolation;
        this.sampler = createSampler(dimension);
        this.clamped = clamped;
        // The source's third axis must have a sampling sequence; if it does not, construction
        // fails with IllegalArgumentException.
        if(source.getExtents().get(2).getSequence() == null) {
        throw new IllegalArgumentException(decodedStrings[1]);
        }
    }

    @Override
    public double getValue(double x, double y, double z) {
        // Points outside the bounds yield the missing value and are never extrapolated.
        if(!withinBounds(x, y, z)) {
        return getMissingValue();
        }
        double contextCoord = sampler.first(x, y, z);
        DoubleRange range = sampler.axis();
        AbstractDoubleList values = sampler.axisValues(x, y, z);
        double fracIndex = range.fractionalIndex(contextCoord);
        // With five values, clamping makes fracIndex 4.7 return values[4] and -0.3 return
        // values[0], while 2.5 falls through to interpolation.
        if(clamped)
        {
          if(fracIndex >= values.size() - 1)
          {
            return values.get(values.size() - 1);
          }
          else
          {
            if(fracIndex <= 0.0)
            {
              return values.get(0);
            }

          }
        }
        // Unclamped indices outside the list go to the interpolator unchanged, so its own
        // behaviour there decides the result.
        return interpolation.interpolate(values, fracIndex);
    }


    @Override
    public boolean contains(double x, double y) {
        // A slice of a slice delegates containment to its parent slice.
        if(source instanceof SlicedProperty) {
        return ((SlicedProperty) source).contains(x, y);
        } else {
        // Otherwise both coordinates must pass the endpoint test on their extents ranges, and all
        // four corners formed from the value and derivative results must lie in the source.
        if(source.getExtents().getRange().isValueEndpoint(x) && source.getExtents().getLowerBounds().isValueEndpoint(y)) {
        double x1 = source.getExtents().getRange().value(x);
        double x2 = source.getExtents().getRange().derivative(x);
        double y1 = source.getExtents().getLowerBounds().value(y);
        double y2 = source.getExtents().getLowerBounds().derivative(y);
        return source.contains(x1, y1) && source.contains(x1, y2) && source.contains(x2, y1) && source.contains(x2, y2);
        } else {
        return false;
        }
        }
    }

    /**
     * For nested slices, the sliced axis is tested (unless clamped) and the parent is checked at
     * the start of that axis with the other coordinates unchanged. For a plain source, the other
     * two axes must contain their coordinates as members. A null axis range places no constraint.
     */
    protected boolean withinBounds(double x, double y, double z) {
        if(this.source instanceof SlicedProperty) {
        SlicedProperty parent = (SlicedProperty) source;
        switch(dimension) {
        case DIMENSION1:
            DoubleRange axisRange = getExtents().get(0).getSequence();
            return axisRange == null || ((clamped || axisRange.isValueEndpoint(x)) && parent.withinBounds(axisRange.getStart(), y, z));
        case DIMENSION2:
            axisRange = getExtents().get(1).getSequence();
            return axisRange == null || ((clamped || axisRange.isValueEndpoint(y)) && parent.withinBounds(x, axisRange.getStart(), z));
        case DIMENSION3:
            axisRange = getExtents().get(2).getSequence();
            return axisRange == null || ((clamped || axisRange.isValueEndpoint(z)) && (parent.withinBounds(x, y, axisRange.getStart())));
        default:
            // Only the three dimensions are handled; any other value raises a RuntimeException
            // that names it.
            throw new RuntimeException(decodedStrings[0] + dimension);
        }
        } else {
        DoubleRange xRange = getExtents().get(0).getSequence();
        DoubleRange yRange = getExtents().get(1).getSequence();
        DoubleRange zRange = getExtents().get(2).getSequence();
        switch(dimension) {
        case DIMENSION1:
            return (yRange == null || yRange.isMember(y)) && (zRange == null || zRange.isMember(z)) && (clamped || (xRange == null || xRange.isValueEndpoint(x)));
        case DIMENSION2:
            return (xRange == null || xRange.isMember(x)) && (zRange == null || zRange.isMember(z)) && (clamped || (yRange == null || yRange.isValueEndpoint(y)));
        case DIMENSION3:
            return (xRange == null || xRange.isMember(x)) && (yRange == null || yRange.isMember(y)) && (clamped || (zRange == null || zRange.isValueEndpoint(z)));
        default:
            throw new RuntimeException(decodedStrings[0] + dimension);
        }
        }
    }

    /**
     * Any dimension other than the first two, including null, gets the third-axis mapping.
     */
    private GridCoordinateMapping createSampler(PropertyDimension dimension) {
        if(dimension == PropertyDimension.DIMENSION1) return new Axis1Mapping(this); else
        if(dimension == PropertyDimension.DIMENSION2) return new Axis2Mapping(this); else
        return new Axis3Mapping(this);
    }

    /**
     * Static package-level access to a slice's private source.
     */
    static FixedDimensionResult getSource(SlicedProperty property) {
        return property.source;
    }

    /**
     * Builds an unclamped slice, then sets its extents to the source extents translated by
     * nodeTarget on the chosen dimension and by the matching extents range's step on the other
     * two; for DIMENSION2 with nodeTarget 3.0, translated receives (range step, 3.0, upper-bounds
     * step).
     */
    public static FixedDimensionResult createSlice(FixedDimensionResult grid, double nodeTarget, PropertyDimension dimension, ListInterpolator interpolator) {
        final boolean flag = activeFlag;
        FixedDimensionResult p = new SlicedProperty(grid, interpolator, dimension);
        double d1NodeTarget = dimension == PropertyDimension.DIMENSION1 ? nodeTarget : grid.getExtents().getRange().getStep();
        double d2NodeTarget = dimension == PropertyDimension.DIMENSION2 ? nodeTarget : grid.getExtents().getLowerBounds().getStep();
        double d3NodeTarget = dimension == PropertyDimension.DIMENSION3 ? nodeTarget : grid.getExtents().getUpperBounds().getStep();
        p.setExtents(grid.getExtents().translated(d1NodeTarget, d2NodeTarget, d3NodeTarget));
        if(Memento.flagCounter != 0) activeFlag = !flag;
        return p;
    }


    private static String[] decodedStrings = {decodeString(decodeChars("")), decodeString(decodeChars(""))};

    private static char[] decodeChars(String input) {
        char[] buffer = input.toCharArray();
        if(buffer.length ==  1) {
        buffer[0] = (char) (buffer[0] ^ 25);
        }
        return buffer;
    }

    private static String decodeString(char[] buffer) {
        for(int i=0; i < buffer.length; i++) {
            int key;
            switch(i % 5) {
              case 0: key = 30; break;
              case 1: key = 30; break;
              case 2: key = 38; break;
              case 3: key = 76; break;
              case 4: key = 25; break;
              default: key = 0;
            }
            buffer[i] = (char)(buffer[i] ^ key);
        }
        return new String(buffer).intern();
    }
}
