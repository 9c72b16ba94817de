/*
 * Finds the SampleRegion that the wizard's chosen survey holds under the name set in the
 * exporter's projection value, or null otherwise. The change sources are handed to ActionBase as
 * they are.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.SampleRegion;
import com.valrinix.survey.dataLoader.wizard.DataLoaderModel;
import com.valrinix.util.ActionBase;
import com.valrinix.util.ChangeSource;

/** The sampling (grid) of a 3D survey that the exporter's projection names; null while there is none. */
class ProjectLookupTask extends ActionBase {
    final DataLoaderModel wizard;
    final SurveyExporter exporter;

    ProjectLookupTask(SurveyExporter exporter, ChangeSource[] sources, DataLoaderModel wizard) {
        super(sources);
        this.exporter = exporter;
        this.wizard = wizard;
    }

    @Override
    protected Object compute() {
        GeoReference survey = (GeoReference) wizard.survey.getValue();
        // The result is null unless the wizard is set to 3D, a survey is chosen and a projection
        // is named; a null is3D value counts as not 3D.
        if (!Boolean.TRUE.equals(wizard.is3D.getValue()) || survey == null || exporter.projection.getValue() == null)
            return null;
        Object sample = survey.getSample((String) exporter.projection.getValue());
        // A sample of any other type also yields null.
        return sample instanceof SampleRegion ? sample : null;
    }
}
