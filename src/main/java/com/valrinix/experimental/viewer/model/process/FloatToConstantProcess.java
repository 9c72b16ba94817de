package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.seismic.process.AffineTransform2D;
import com.valrinix.experimental.seismic.process.SeismicProcess;

import fj.F;

/** The phase rotation by the model's angle (degrees): the constant trace transform with that angle only. */
class FloatToConstantProcess implements F<Float, SeismicProcess> {
    final PhaseRotateModel owner;

    FloatToConstantProcess(PhaseRotateModel owner) {
        this.owner = owner;
    }

    @Override
    public SeismicProcess f(Float angle) {
        // A null angle leaves traces unchanged. Any value, zero included, builds the transform.
        return angle == null ? SeismicProcess.PASS_THROUGH : new AffineTransform2D(0, 1, angle.floatValue()).toOperator();
    }
}
