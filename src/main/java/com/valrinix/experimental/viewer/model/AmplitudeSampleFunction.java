/*
 * Builds an amplitude axis for a seismic data set. It reads the viewer's current 2-D volume
 * product and samples each of its lines at random traces. It keeps the largest finite value and
 * returns a linear axis from zero up to one and a half times that maximum. It returns null when
 * there is no product, the product has no lines, or no sample is above zero.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.MultiLineFunction;
import com.valrinix.experimental.seismic.SeismicDataSet;
import com.valrinix.experimental.seismic.Volume2DLine;
import com.valrinix.experimental.viewer.model.volume.Volume2DProduct;

import fj.F;

import java.util.Iterator;
import java.util.List;
import java.util.Random;

class AmplitudeSampleFunction implements F {
    final VolumeViewModel viewer;

    AmplitudeSampleFunction(VolumeViewModel viewer) {
        this.viewer = viewer;
    }

    public Series computeSample(SeismicDataSet seismicDataSet) {
        float f = 0.0f;
        Volume2DProduct volume2DProduct = (Volume2DProduct) VolumeViewModel.productSourceOf(viewer).getValue();
        if (volume2DProduct == null) {
            return null;
        }
        boolean z = ViewerModel5.forceToggle;
        List lines = volume2DProduct.getLines();
        if (lines == null || lines.isEmpty()) {
            return null;
        }
        // The default millisecond volume type selects the primary function here and the metre axis
        // unit below. Any other type selects the secondary function and the millisecond unit.
        boolean z2 = volume2DProduct.getVolumeType() == MillisecondUnit.DEFAULT;
        MultiLineFunction primary = z2 ? seismicDataSet.getPrimary() : seismicDataSet.getSecondary();
        // Fixed seed so the sampled maximum is reproducible.
        Random random = new Random(0);
        Iterator it = lines.iterator();
        while (it.hasNext()) {
            Volume2DLine volume2DLine = (Volume2DLine) it.next();
            // Up to ten random traces are taken per line. With the toggle set, only one sample
            // from the first line is taken.
            for (int i = 0; i < 10; i++) {
                // Each trace index is drawn from zero up to, but not including, the line's trace
                // count. A line with no traces makes nextInt throw.
                float evaluateAt = primary.evaluateAt(volume2DLine.getReferenceValue(), volume2DLine.getGeometry().getSampleAt(random.nextInt(volume2DLine.getTraceCount())), volume2DLine.getHeaders().getValues());
                // NaN and infinite samples are skipped so they can never become the maximum.
                if (!Float.isNaN(evaluateAt) && !Float.isInfinite(evaluateAt)) {
                    f = Math.max(f, evaluateAt);
                }
                if (z) {
                    break;
                }
            }
            if (z) {
                break;
            }
        }
        // The maximum starts at zero, so zero here means every finite sample was zero or negative.
        if (f == 0.0f) {
            return null;
        }
        // For example, a maximum of 7.2 gives ceil(10.8) = 11, so the axis runs from 0 to 11.
        return new LinearAxis(z2 ? DistanceUnit.METRE : MillisecondUnit.DEFAULT, 0, (int) Math.ceil((f * 1.5f)), 4);
    }

    @Override
    public Object f(Object o) {
        return computeSample((SeismicDataSet) o);
    }
}
