package com.valrinix.survey.dataLoader;

/** Tells a {@link DataListener} that the entries of a {@link SurveyConfig} changed. */
public class EventHandler extends AbstractDataLoader {

    public EventHandler(SurveyConfig config) {
        super(config);
    }

    @Override
    public void accept(DataListener listener) {
        listener.onItemEnabled(this);
    }
}
