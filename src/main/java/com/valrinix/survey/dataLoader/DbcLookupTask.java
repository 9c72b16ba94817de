package com.valrinix.survey.dataLoader;

import com.valrinix.experimental.GeoReference;
import com.valrinix.survey.dataLoader.wizard.DataLoaderModel;
import com.valrinix.util.ActionBase;
import com.valrinix.util.ChangeSource;

/** The diagram (gather binding) of a 3D survey that the exporter's remark names; null while there is none. */
class DbcLookupTask extends ActionBase {
    final DataLoaderModel wizard;
    final SurveyExporter exporter;

    DbcLookupTask(SurveyExporter exporter, ChangeSource[] sources, DataLoaderModel wizard) {
        super(sources);
        this.exporter = exporter;
        this.wizard = wizard;
    }

    @Override
    protected Object compute() {
        GeoReference survey = (GeoReference) wizard.survey.getValue();
        // Null unless is3D is TRUE (null counts as false), a survey is set and a remark is chosen.
        if (!Boolean.TRUE.equals(wizard.is3D.getValue()) || survey == null || exporter.remark.getValue() == null)
            return null;
        return survey.getDiagram((String) exporter.remark.getValue());
    }
}
