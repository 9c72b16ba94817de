/*
 * Lets a CSV chart exporter serve as a resource writer by passing each caption and writer straight
 * to its export; exceptions propagate.
 */
package com.valrinix.util;

import com.valrinix.util.fileio.ResourceWriter;

import java.io.Writer;

class TextWriterAdapter implements ResourceWriter {

    @Override
    public void write(String caption, Writer writer) throws Exception {
        target.exportCsv(caption, writer);
    }

    TextWriterAdapter(CsvChartExporter target) {
        this.target = target;
    }

    final CsvChartExporter target;
}
