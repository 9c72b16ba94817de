/*
 * Computes an estimated export size as a Long from the wizard's surface count and the exporter's
 * current grid region, and returns null until both values are set.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.experimental.SampleRegion;
import com.valrinix.survey.dataLoader.wizard.DataLoaderModel;
import com.valrinix.util.ActionBase;
import com.valrinix.util.ChangeSource;

class DataLoadTask2 extends ActionBase {
    final DataLoaderModel wizard;
    final SurveyExporter exporter;

    DataLoadTask2(SurveyExporter outer, ChangeSource[] changeSource, DataLoaderModel dataLoaderModel) {
        super(changeSource);
        this.exporter = outer;
        this.wizard = dataLoaderModel;
    }

    /**
     * Width and height are the sizes of the region's X and Y ranges; the surface count goes
     * through tileCountSmall to give bps, and the width goes through tileCountFor to give pitch.
     * Both are passed, with a fixed 1, false and the exporter's sample format, to
     * estimateSizeWithTrailer.
     */
    protected Long computeResult() {
        // If either input is missing, the method returns null instead of an estimate, so callers
        // must handle a null result.
        if (this.wizard.extraState.getValue() == null || SurveyExporter.getGridSource(this.exporter).getValue() == null) {
            return null;
        }
        int surfaceCount = ((Integer) this.wizard.extraState.getValue()).intValue();
        SampleRegion region = (SampleRegion) SurveyExporter.getGridSource(this.exporter).getValue();
        int width = region.getXRange().size();
        int height = region.getYRange().size();
        int bps = DataLoadTask.tileCountSmall(surfaceCount);
        int pitch = DataLoadTask.tileCountFor(width);
        return Long.valueOf(SurveyExporter.estimateSizeWithTrailer(this.exporter, surfaceCount, width, height, pitch, 1, bps, (LoadSettings) this.exporter.sampleFormatC.getValue(), false));
    }

    /**
     * Delegates to computeResult, so the Long or null becomes the action's result.
     */
    @Override
    protected Object compute() {
        return computeResult();
    }
}
