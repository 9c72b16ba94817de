/*
 * Responds to any property change by calling GridPlotDialog.invokeReset on the dialog it was built
 * with, ignoring the event's contents.
 */
package com.valrinix.survey.dataLoader;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class PropertyRefreshListener implements PropertyChangeListener {

    final GridPlotDialog owner;

    PropertyRefreshListener(GridPlotDialog gridplotdialog) {

        owner = gridplotdialog;
    }

    @Override
    public void propertyChange(PropertyChangeEvent propertychangeevent) {
        GridPlotDialog.invokeReset(owner);
    }
}
