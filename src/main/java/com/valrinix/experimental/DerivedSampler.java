/*
 * A three-axis grid that stores no samples: each read asks the owning GridInterpolator for values
 * at the axis coordinates of the first two indexes, then picks the third index out of the returned
 * array.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.sample.AbstractGrid;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.DefaultNamedUnit;

class DerivedSampler extends AbstractGrid
{
    final GridInterpolator owner;

    DerivedSampler(GridInterpolator owner, Series first, Series second, Series third, DefaultNamedUnit unit)
    {
        super(first, second, third, unit);
        this.owner = owner;
    }

    @Override
    public double doubleValue(int i1, int i2, int i3)
    {
        // i1 and i2 are turned into coordinates through the owner's first and second sample axes,
        // and only row 0 of the result is read.
        final double[][] d = owner.cachedValues(GridInterpolator.firstSampleOf(owner).coordinateAt(i1), GridInterpolator.secondSampleOf(owner).coordinateAt(i2));
        final double q = d[0][i3];
        return q;
    }

    @Override
    public float floatValue(int i1, int i2, int i3)
    {
        final double q = doubleValue(i1, i2, i3);
        final float f = (float) q;
        return f;
    }

}
