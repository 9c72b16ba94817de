/*
 * Adapts a GridWriter to a FloatSink. Each written raw datum is turned into a float by the
 * reader's valueOf, using its byte count. Non-NaN results go to the sink at (x, y); z is not
 * passed on.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.GridWriter;

class AccessorTag implements GridWriter {
    final AbstractSeismicGrid reader;
    final FloatSink sink;
    AccessorTag(AbstractSeismicGrid reader, FloatSink sink) {
        this.reader = reader;
        this.sink = sink;
    }

    @Override
    public void write(Object data, int bytes, int x, int y, int z) {
        float value = this.reader.valueOf(data, bytes);
        if (!Float.isNaN(value)) sink.accept(x, y, value);
    }
}
