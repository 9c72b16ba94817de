package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.nd.discrete.ObjectConsumer2d;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampledAxis;

import java.util.Formatter;

/**
 * Writes each trace of a model as SeismicFileIo reads it back: one line per sample with the trace's
 * position, the sample position and the value.
 */
class TraceFormatter implements ObjectConsumer2d {
    final Formatter output;

    TraceFormatter(Formatter output) {
        this.output = output;
    }

    @Override
    public void accept(double x, double y, Object value) {
        Grid2D trace = (Grid2D) value;
        SampledAxis axis = trace.getBase();
        for (int i = 0; i < trace.size(); i++) {
            // %s prints each double with Double.toString, keeping full precision. Every sample
            // gets its own line repeating x and y, so a 500-sample trace writes 500 lines.
            output.format("%s %s %s %s%n", x, y, axis.getDoubleValue(i), trace.getDouble(i));
        }
    }
}
