package com.valrinix;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.util.math.MathUtil;
import fj.F2;

/** The residuals' norm relative to the synthetics' norm at a location (ConstantDescriptor's value). */
class ResidualCombiner implements F2 {
    final ConstantDescriptor owner;

    ResidualCombiner(ConstantDescriptor owner) {
        this.owner = owner;
    }

    @Override
    public Object f(Object residuals, Object synthetics) {
        return MathUtil.norm(((Grid2D) residuals).getDoubleValues()) / MathUtil.norm(((Grid2D) synthetics).getDoubleValues());
    }
}
