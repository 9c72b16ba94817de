package com.valrinix;

import com.valrinix.earth.well.Well;
import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.viewer.model.SampleProvider;
import com.valrinix.process.VectorProvider;

/**
 * Sample provider reading traces of a well for the vectors of a processor.
 */
class LogCurveSource extends SampleProvider {
    /** The view factory this source belongs to */
    final ViewFactory2 owner;
    /** The well the traces are read from */
    final Well well;
    /** Provides the vectors the traces are read for */
    final VectorProvider processor;
    /** Passed to the well when reading a trace */
    final SeismicLine options;

    /**
     * Constructs a new source.
     *
     * @param owner The view factory this source belongs to
     * @param source The well the traces are read from
     * @param processor Provides the vectors the traces are read for
     * @param model Passed to the well when reading a trace
     */
    LogCurveSource(ViewFactory2 owner, Well source, VectorProvider processor, SeismicLine model) {
        this.owner = owner;
        this.well = source;
        this.processor = processor;
        this.options = model;
    }

    @Override
    public Grid2D getSample() {
        return well.getTrace(true, processor.getFirstVector(), options);
    }

    @Override
    public Grid2D getPrimarySample() {
        return well.getTrace(true, processor.getSecondVector(), options);
    }

    @Override
    public Grid2D getSecondarySample() {
        return well.getTrace(true, processor.getThirdVector(), options);
    }

}
