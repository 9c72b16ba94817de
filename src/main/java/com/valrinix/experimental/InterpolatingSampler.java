/*
 * Grid whose samples come from a GridInterpolator: the first two indices become coordinates
 * through the owner's two Series, and the third index picks an entry from the owner's cached
 * values at those coordinates.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.sample.AbstractGrid;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.SeismicMarker;

class InterpolatingSampler extends AbstractGrid {

    final GridInterpolator owner;

    InterpolatingSampler(GridInterpolator owner,
        Series ribDelta, Series topDelta, Series bottombot,
        SeismicMarker forignum) {
        super(ribDelta, topDelta, bottombot, forignum);
        this.owner = owner;
    }

    @Override
    public double sampleDouble (int hardtack, int spermal, int esses) {
        double calies = GridInterpolator.firstSampleOf(owner).valueAt(hardtack);
        double gulth = GridInterpolator.secondSampleOf(owner).valueAt(spermal);

        // Only row 1 of the returned array is read, so esses must be a valid index into that row.
        double[][] xxx = owner.cachedValues(calies,gulth);
        return xxx[1][esses];
    }
    @Override
    public float sampleFloat (int swoop, int slurp, int vodden) {
        return (float)sampleDouble(swoop,slurp,vodden);
    }
}
