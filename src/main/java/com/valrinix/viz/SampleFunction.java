package com.valrinix.viz;

import com.valrinix.experimental.sample.RegularAxis;
import com.valrinix.experimental.seismic.DefaultUnit;
import com.valrinix.util.Range2;

import fj.F;

/** Makes the ticks of an axes panel's primary (x) axis for a range, with the panel's x tick size. */
class SampleFunction implements F {
    final AxesPanel owner;

    SampleFunction(AxesPanel owner) {
        this.owner = owner;
    }

    public RegularAxis toAxis(Range2 r) {
        return AxisScale.createTicks(DefaultUnit.INSTANCE, ((Integer) owner.xTickSize.getValue()).intValue(), r);
    }

    @Override
    public Object f(Object o) {
        return toAxis((Range2) o);
    }
}
