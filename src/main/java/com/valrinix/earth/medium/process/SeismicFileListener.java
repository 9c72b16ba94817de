/*
 * Turns a chosen seismic file into a time range for the builder's wedge panel. It reads the file
 * as a sample curve, estimates the spacing between samples in milliseconds, and passes a range
 * built from that spacing to updateMedium.
 */
package com.valrinix.earth.medium.process;

import com.valrinix.earth.seismic.SeismicFileIo;
import com.valrinix.earth.seismic.UniformSampleCurve;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.ui.FileSetListener2;

import java.io.File;

import org.jscience.physics.quantities.Duration;

/**
 * Listens to Changes in the Seismic File.
 *
 */
class SeismicFileListener implements FileSetListener2 {

    /** The Builder. */
    final WedgeCombinationSourceBuilder builder;

    /**
     * Create a Wedge Seismic File listener.
     * @param aBuilder The Builder
     */
    SeismicFileListener(final WedgeCombinationSourceBuilder aBuilder) {
        builder = aBuilder;
    }

    /**
     * {@inheritDoc}
     * @see com.valrinix.util.ui.FileSetListener2#fileSet(java.lang.String)
     */
    @Override
    public void fileSet(final String aFilePath) {
        // A null path or an unreadable file is ignored, and the wedge panel's range stays as it
        // was.
        File file = aFilePath == null ? null : new File(aFilePath);
        if (file != null && file.canRead()) {
            UniformSampleCurve curve = SeismicFileIo.getInstance().readFile(file);
            Duration duration = (Duration) curve.getDisplayQuantity(curve.getSize() - 1).minus(
                    curve.getDisplayQuantity(0)).to(GeophysicsUnits.millisecond);
            // The span is divided by the sample count, rounded, and floored at 1 ms; for example,
            // 101 samples spanning 400 ms give 3.96, which rounds to 4, so the range runs from 0
            // to 4 × 101 = 404.
            int averageSampleRate = Math.max(1, (int) Math.round(duration.getAmount() / curve
                    .getSize()));

            DoubleRange range = DoubleRange.of(0.0, averageSampleRate * curve.getSize(), averageSampleRate);
            builder.getActionHolder().updateMedium(range);
        }
    }
}
