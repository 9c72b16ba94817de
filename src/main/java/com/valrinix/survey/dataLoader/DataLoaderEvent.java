/*
 * Event object whose source is a SurveyConfig; visiting it with a DataListener, directly or
 * through the Visitable overload's cast, calls that listener's onItemMoved.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.util.Visitable;

public class DataLoaderEvent extends AbstractDataLoader {
    public DataLoaderEvent(final SurveyConfig value) {
        super(value);
    }

    public void accept(final DataListener listener) {
        listener.onItemMoved(this);
    }

    @Override
    public void accept(final Visitable visitable) {
        this.accept((DataListener) visitable);
    }

}
