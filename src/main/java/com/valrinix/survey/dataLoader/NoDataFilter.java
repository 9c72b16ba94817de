package com.valrinix.survey.dataLoader;

import com.valrinix.romulus.GridFilter;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.survey.dataLoader.wizard.DataLoaderModel;

/**
 * Drops the traces that hold nothing but the no-data value set in the wizard (its scale-factor field, which
 * the wizard enables together with this filter).
 */
public class NoDataFilter implements GridFilter {
    private final DataLoaderModel model;

    public NoDataFilter(DataLoaderModel model) {
        this.model = model;
    }

    @Override
    public boolean accept(ResultRow row) {
        // Read for each trace, so a changed value applies from the next trace on; a null value
        // throws.
        float noData = ((Float) model.scaleFactor.getValue()).floatValue();
        float[] samples = row.getFloatSamples();
        for (int i = 0; i < samples.length; i++) {
            // Exact float comparison: one differing sample keeps the trace, an empty trace is
            // dropped, and a NaN no-data value matches no sample.
            if (samples[i] != noData) return true;
        }
        return false;
    }
}
