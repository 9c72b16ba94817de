package com.valrinix.survey.dataLoader;

import com.valrinix.experimental.SampleRegion;
import com.valrinix.experimental.dugio.DugioVolume;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.romulus.core.ResetAction;
import com.valrinix.survey.dataLoader.wizard.DataLoaderModel;
import com.valrinix.util.ObservableValue;

/**
 * Fills output files with section data.
 *
 */
public abstract class AbstractLoadStep {

    protected final DataLoaderModel wizardModel;

    protected abstract boolean apply(ResetAction dataFile,
            DugioVolume dugioVolume, ObservableValue startIndexEvent);

    public AbstractLoadStep(DataLoaderModel loaderModel) {
        wizardModel = loaderModel;
    }

    /**
     * Sets up the inline output's tile counts and page size, then fills it.
     *
     * @param io
     * @param dugio
     * @param tiledSource
     * @param startIndexEvent
     */
    public boolean fillInline(SurveyExporter io, DugioVolume dugio,
            SampleRegion tiledSource, ObservableValue startIndexEvent) {

        final ResetAction output = io.createSizeOutput();
        final int tileCount = tileCountFor((LinearAxis) dugio.getInlineRange(CurveProvider.PROVIDER));

        output.setEndOffset(tileCount);
        output.setFlags(tileCountFor(dugio));
        output.setPageSize(pageSizeFor(dugio, output.getEndOffset()));

        return apply(output, dugio, startIndexEvent);
    }

    public boolean fillCrossline(SurveyExporter io, DugioVolume dugio,
            SampleRegion tiledSource, ObservableValue startIndexEvent) {

        final ResetAction output = io.createFormatOutput();
        final int tileCount = tileCountFor((LinearAxis) dugio.getCrosslineRange(CurveProvider.PROVIDER));

        output.setStartOffset(tileCount);
        output.setFlags(tileCountFor(dugio));
        output.setPageSize(pageSizeFor(dugio, output.getStartOffset()));

        return apply(output, dugio, startIndexEvent);
    }

    /**
     * Fills the dimension output created by the SurveyExporter.
     *
     * @param io
     * @param dugio
     * @param tiledSource
     * @param startIndexEvent
     */
    public boolean fillDimension(SurveyExporter io, DugioVolume dugio,
            SampleRegion tiledSource, ObservableValue startIndexEvent) {

        final ResetAction output = io.createDimensionOutput();

        return apply(output, dugio, startIndexEvent);
    }

    // tile size times tile count times sample count plus 10%, in megabytes
    private int pageSizeFor(DugioVolume dugio, int tileCount) {
        return (int) Math.ceil(dugio.getJniHandle().getTileSizeCL() * tileCount * dugio.getSampleGrid().size() * 1.1 / 1024.0 / 1024.0);
    }

    private int tileCountFor(LinearAxis axis) {
        return tileCountFor(axis.size());
    }

    private int tileCountFor(DugioVolume dugio) {
        return tileCountSmall(dugio.getSampleGrid().size());
    }

    /**
     * Splits the sample count into equal parts of at most 2000.
     *
     * @param sampleCount
     * @return
     */
    public static int tileCountFor(int sampleCount) {
        int tileCount = 2000;
        return partitionCount(sampleCount, tileCount);
    }

    /**
     * Splits the sample count into equal parts of at most 200.
     *
     * @param sampleCount
     * @return
     */
    public static int tileCountSmall(int sampleCount) {
        int tileCount = 200;
        return partitionCount(sampleCount, tileCount);
    }

    public static int partitionCount(float sampleCount, int tileCount) {
        int i = SurveyExporter.traceFlag;

        // smallest number of parts whose size does not exceed the limit
        int tileSize = 1;
        while ((float)sampleCount / (float)tileSize > tileCount) {            
            tileSize++;
            if (i != 0)
                break;
        }
        
        // size of each part, rounded up
        return (int)Math.ceil(sampleCount/tileSize);
    }
}
