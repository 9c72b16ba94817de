/*
 * A ComponentFactory that passes its five arguments, unchanged, to BatchFileProcessor.create and
 * returns the Toggleable it builds.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.util.ObservableValue;

class DelegatingDataLoader implements ComponentFactory {

    
    final ProgressLogPanel owner;

    DelegatingDataLoader(ProgressLogPanel progressLogPanel) {
        super();
        this.owner = progressLogPanel;
    }

    @Override
    public Toggleable createComponent(SurveyExporter adapter, SampleHistogram histogram, StatusSink sink, ObservableValue observableMessage, int skip){

        return BatchFileProcessor.create(adapter, histogram, sink, observableMessage, skip);

    }
    
}
