package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.ParabolicCurve;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

/**
 * Calcula la curva con los valores actuales de la herramienta.
 */
class PickSetTask extends Thunk {

    /** Velocity Pick Tool. */
    final VelocityPickTool owner;

    PickSetTask(final VelocityPickTool owner, final ChangeSource[] dependencies) {
        super(dependencies);
        this.owner = owner;
    }

    @Override
    protected ParabolicCurve compute() {
        return ((ParabolicCurve) owner.data).withOffsetAndCoefficient((Float) owner.endValue.getValue(),
                (Float) owner.startValue.getValue());
    }
}
