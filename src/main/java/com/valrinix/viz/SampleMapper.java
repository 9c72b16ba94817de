/*
 * Function turning a Range2 into a RegularAxis via AxisScale.createTicks, with DefaultUnit and the
 * owner's yTickSize read as an Integer at each call.
 */
package com.valrinix.viz;

import com.valrinix.experimental.sample.RegularAxis;
import com.valrinix.experimental.seismic.DefaultUnit;
import com.valrinix.util.Range2;

import fj.F;

class SampleMapper implements F {
    final AxesPanel owner;

    SampleMapper(AxesPanel owner) {
        this.owner = owner;
    }

    public RegularAxis toAxis(Range2 r) {
        return AxisScale.createTicks(DefaultUnit.INSTANCE, ((Integer) owner.yTickSize.getValue()).intValue(), r);
    }

    @Override
    public Object f(Object o) {
        return toAxis((Range2) o);
    }
}
