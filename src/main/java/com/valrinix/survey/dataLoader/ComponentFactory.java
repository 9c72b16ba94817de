/*
 * Declares a factory that builds a Toggleable from an exporter, histogram, status sink, id source
 * and component index.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.util.ObservableValue;

public interface ComponentFactory {
    public Toggleable createComponent(SurveyExporter surveyExporter, SampleHistogram histogram, StatusSink statusSink,
                                      ObservableValue factoryIdSource, int componentIndex);
}
