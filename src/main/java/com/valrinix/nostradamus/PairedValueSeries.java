/*
 * Samples two medium types at every receiver ray of every source and caches each source's samples
 * as a two-row array under the source's string form. Row 0 holds the left type's values and row 1
 * the right type's, so column i is one point. The first and third curves, the first descriptor and
 * getSecondRange come from left. The second curve, getCurve, the second descriptor and
 * getFirstRange come from right.
 */
package com.valrinix.nostradamus;

import com.valrinix.earth.medium.MediumPair2;
import com.valrinix.earth.medium.MediumType;
import com.valrinix.earth.medium.RaySegment;
import com.valrinix.util.Interpolation2;
import com.valrinix.util.ValueSpec;
import com.valrinix.util.math.Range2;

import java.util.Collection;
import java.util.List;

/**
 * Creates series of two medium type values taken at each receiver ray of each source.
 */
public final class PairedValueSeries extends ValueSource {

    private final MediumType left, right;

    public PairedValueSeries(MediumType left, MediumType right) {
        this.left = left;
        this.right = right;
    }

    @Override
    protected void loadEntries() {
        // When the shared count is nonzero, only the first ray of the first source is filled, and
        // the remaining columns stay at 0.0.
        final int single = ValueSource.count;
        for (MediumPair2 pair : (Collection<MediumPair2>) data.getSources()) {
            List<RaySegment> rays = (List<RaySegment>) data.getReceiverRays(pair);
            // Sources with a null or empty ray list get no cache entry.
            if (rays != null && rays.size() > 0) {
                // For example, three rays give a 2x3 array, where series[0][1] and series[1][1]
                // are the left and right values at the second ray.
                double series[][] = new double[2][rays.size()];
                for (int i = 0; i < rays.size(); i++) {
                    RaySegment ray = rays.get(i);
                    series[0][i] = left.getValue(ray);
                    series[1][i] = right.getValue(ray);
                    if (single != 0) {
                        break;
                    }
                }
                // Keyed by toString, so two sources with equal string forms overwrite each other.
                cache.put(pair.toString(), series);
            }
            if (single != 0) {
                break;
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Range2 getFirstCurve() {
        return left.getInitialRange();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Range2 getSecondCurve() {
        return right.getInitialRange();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ValueSpec getFirstDescriptor() {
        return left;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ValueSpec getSecondDescriptor() {
        return right;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Range2 getThirdCurve() {
        return left.getReasonableRange();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Range2 getCurve() {
        return right.getReasonableRange();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Interpolation2 getSecondRange() {
        // The left type's distribution is returned from getSecondRange, and the right type's from
        // getFirstRange.
        return left.getValueDistribution();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Interpolation2 getFirstRange() {
        return right.getValueDistribution();
    }
}
