/*
 * Estimates the size of one grid block from the wizard's extraState format value and the loader's
 * grid-source sample region, and returns null until both values are set. compute() just returns
 * that estimate; the change sources are handed to the ActionBase superclass unchanged.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.experimental.SampleRegion;
import com.valrinix.survey.dataLoader.wizard.DataLoaderModel;
import com.valrinix.util.ActionBase;
import com.valrinix.util.ChangeSource;

class DataLoadTask3 extends ActionBase {
    final DataLoaderModel wizard;
    final SurveyExporter         loader;

    DataLoadTask3(SurveyExporter loader, ChangeSource[] changeSources, DataLoaderModel wizard) {
        super(changeSources);
        this.loader= loader;
        this.wizard = wizard;
    }

    protected Long buildKey() {
        if (wizard.extraState.getValue() != null && SurveyExporter.getGridSource(loader).getValue() != null) {
            int format = (Integer) wizard.extraState.getValue();
            SampleRegion sampleRegion = (SampleRegion) SurveyExporter.getGridSource(loader).getValue();

            int x = sampleRegion.getXRange().getStartInt();
            int y = sampleRegion.getYRange().getStartInt();
            // Width and height are the region's start X and Y, each clamped to 150. A region
            // starting at (40, 400) therefore asks for a 40 by 150 block, at the region's own
            // start, with the settings held in sampleFormatD.
            int w = Math.min(x, 150);
            int h = Math.min(y, 150);

            LoadSettings loadSettings = (LoadSettings) loader.sampleFormatD.getValue();
            return SurveyExporter.estimateSizeForBlock(loader, format, x, y, w, h, 1, loadSettings);
        } else
            return null;
    }

    @Override
    protected Object compute() {
        return buildKey();
    }

}
