/*
 * Computes, as an action rerun when the given change sources fire, the names of the current
 * survey's samples whose sample object is a SampleRegion.
 */
package com.valrinix.survey.dataLoader.wizard;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.SampleRegion;
import com.valrinix.util.ActionBase;
import com.valrinix.util.ChangeSource;

import java.util.ArrayList;
import java.util.List;

class DataTypeNameList extends ActionBase {
    final DataLoaderModel context;

    DataTypeNameList(DataLoaderModel context2, ChangeSource[] observables) {
        super(observables);
        context = context2;
    }

    protected List buildList() {
        int g = DataLoaderModel.guard;

        List<String> nameList = new ArrayList<>();

        GeoReference survey = (GeoReference) context.survey.getValue();
        // With no survey selected the result is an empty list, not null.
        if (survey == null) return nameList;

        for (String name : (java.util.Collection<String>) survey.getSampleNames()) {
            final Object geoSample = survey.getSample(name);
            // instanceof is false for null, so a name with no sample is skipped.
            if (geoSample instanceof SampleRegion) {
                nameList.add(name);
            }
            // A nonzero DataLoaderModel.guard stops the loop after the first name, whether or not
            // that name was added.
            if (g != 0) break;
        }

        return nameList;
    }

    @Override
    protected Object compute() {
        return buildList();
    }
}
