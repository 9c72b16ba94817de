/*
 * Data loader that takes part in visitor dispatch: any Visitable passed in is cast to
 * DataListener, so any other visitor type throws ClassCastException, and the listener's
 * onItemSelected then receives this handler.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.util.Visitable;

public class ResultHandler extends AbstractDataLoader {

    public ResultHandler(SurveyConfig config) {
        super(config);
    }

    public void dispatch(final DataListener listener) {
        listener.onItemSelected(this);
    }


    @Override
    public void dispatch(final Visitable visitor) {
        dispatch((DataListener) visitor);
    }
}
