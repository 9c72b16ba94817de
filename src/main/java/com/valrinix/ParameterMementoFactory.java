/*
 * Snapshots the current SeismicSettings values into a new ExecutionFlags each time getValue is
 * called. Float settings are widened to double. Related scalars are grouped into three-element
 * arrays: the vp/vs/density scales, the rho/s/p scales, the angle range with its start angle, and
 * the offset range with its shift.
 */
package com.valrinix;

import com.valrinix.earth.seismic.ExecutionFlags;
import com.valrinix.util.ValueSource;
import com.valrinix.util.serialisation.Memento;

import java.util.List;

class ParameterMementoFactory implements ValueSource {
    final SeismicSettings owner;

    ParameterMementoFactory(SeismicSettings owner) {
        this.owner = owner;
    }

    /**
     * Each setting's value is cast straight to a primitive, so a null in any of those settings
     * throws NullPointerException. The wavelet array and rock range list are handed on as the same
     * references.
     */
    public ExecutionFlags createParameters() {
        int breakFlag = SeismicProcessor.breakFlag;
        boolean clipEnabled = (boolean) owner.clipEnabled.getValue();
        // Values are cast to float before widening, so they carry only float precision.
        double incidenceAngle = (float) owner.incidenceAngle.getValue();
        double vpScale = (float) owner.vpScale.getValue();
        double vsScale = (float) owner.vsScale.getValue();
        double densityScale = (float) owner.densityScale.getValue();
        double rhoScale = (float) owner.rhoScale.getValue();
        double sScale = (float) owner.sScale.getValue();
        double pScale = (float) owner.pScale.getValue();
        double[] waveletRaw = (double[]) owner.wavelet.getValue();
        boolean lowerEnabled = (boolean) owner.lowerEnabled.getValue();
        List rockRanges = (List) owner.rockRangeGroup.getValue();
        double timeWindow = (float) owner.timeWindow.getValue();
        double sampleInterval = (float) owner.sampleInterval.getValue();
        // offsetRange is read only when rawPresets holds a value; otherwise 0.0 is used and
        // offsetRange is not touched.
        double offsetRange = owner.rawPresets.getValue() == null ? 0.0 : (float) owner.offsetRange.getValue();
        boolean normalise = (boolean) owner.normalise.getValue();
        boolean reverse = (boolean) owner.reverse.getValue();
        int maxTraces = (int) owner.maxTraces.getValue();
        int stackCount = (int) owner.stackCount.getValue();
        boolean useFilter = (boolean) owner.useFilter.getValue();
        double minAngle = (float) owner.minAngle.getValue();
        double maxAngle = (float) owner.maxAngle.getValue();
        double startAngle = (float) owner.startAngle.getValue();
        double minOffset = (float) owner.startOffset.getValue();
        double maxOffset = (float) owner.endOffset.getValue();
        double offsetShift = (float) owner.shift.getValue();
        // Positional arguments must match ExecutionFlags' order, for example the angle array
        // {minAngle, maxAngle, startAngle} and the offset array {startOffset, endOffset, shift}.
        ExecutionFlags memento = new ExecutionFlags(clipEnabled, incidenceAngle, new double[]{vpScale, vsScale, densityScale}, new double[]{rhoScale, sScale, pScale}, waveletRaw, lowerEnabled, rockRanges, timeWindow, sampleInterval, offsetRange, normalise, reverse, maxTraces, stackCount, useFilter, new double[]{minAngle, maxAngle, startAngle}, new double[]{minOffset, maxOffset, offsetShift});
        if (Memento.counter != 0) {
            breakFlag++;
            SeismicProcessor.breakFlag = breakFlag;
        }
        return memento;
    }

    @Override
    public Object getValue() {
        return createParameters();
    }
}
