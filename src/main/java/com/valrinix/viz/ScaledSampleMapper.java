/*
 * Function mapping a Range2 to a RegularAxis with a fixed step: MathUtil.floorTo on the minimum
 * and ceilTo on the maximum, both with that step, give the ends passed to RegularAxis.ofStep.
 */
package com.valrinix.viz;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.RegularAxis;
import com.valrinix.util.Range2;
import com.valrinix.util.math.MathUtil;

import fj.F;

final class ScaledSampleMapper implements F {
    final double scale;

    ScaledSampleMapper(double scale) {
        this.scale = scale;
    }

    public RegularAxis toAxis(final Range2 samples) {
        double start = MathUtil.floorTo(samples.getMin(), scale);
        double end = MathUtil.ceilTo(samples.getMax(), scale);
        return RegularAxis.ofStep(CurveProvider.DEFAULT, start, end, scale);
    }

    @Override
    public Object f(Object o) {
        return toAxis((Range2) o);
    }
}
