/*
 * Estimates an export size from the per-record sample count held in the wizard's extra state and
 * the X and Y range sizes of the grid source's region. compute() delegates to computeValue(), and
 * the change sources go to ActionBase.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.experimental.SampleRegion;
import com.valrinix.util.ActionBase;
import com.valrinix.util.ChangeSource;
import com.valrinix.survey.dataLoader.wizard.DataLoaderModel;

class ValueComputeTask extends ActionBase {

    ValueComputeTask(SurveyExporter outer, ChangeSource achangesource[], DataLoaderModel df) {
        super(achangesource);
        owner = outer;
        wizard = df;
    }

    protected Long computeValue() {
        // Returns null while either input is unset, for example before a load has stored the first
        // record's sample count.
        if (wizard.extraState.getValue() == null || SurveyExporter.getGridSource(owner).getValue() == null) {
            return null;
        } else {
            int x = ((Integer)wizard.extraState.getValue()).intValue();
            SampleRegion sf = (SampleRegion)SurveyExporter.getGridSource(owner).getValue();
            int y = sf.getXRange().size();
            int z = sf.getYRange().size();
            // The two tile counts come from the sample count and the Y range size, while the X
            // range size is passed on unchanged.
            int ez = DataLoadTask.tileCountSmall(x);
            int ex = DataLoadTask.tileCountFor(z);
            return SurveyExporter.estimateSizeWithTrailer(owner, x, y, z, 1, ex, ez, (LoadSettings)owner.sampleFormatB.getValue(), false);
        }
    }

    @Override
    protected Object compute() {
        return computeValue();
    }

    final DataLoaderModel wizard;
    final SurveyExporter owner;
}
