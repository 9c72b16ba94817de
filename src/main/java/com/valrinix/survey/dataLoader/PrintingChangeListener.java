/*
 * Prints the new value of each property change event to standard output, after casting it to
 * SurveyDataSet.
 */
package com.valrinix.survey.dataLoader;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class PrintingChangeListener implements PropertyChangeListener {

    PrintingChangeListener() {
    }

    @Override
    public void propertyChange(PropertyChangeEvent propertychangeevent) {
        // A new value of another type throws ClassCastException; null prints as "null".
        SurveyDataSet extendedsurveyheaders = (SurveyDataSet) propertychangeevent.getNewValue();
        System.out.println(extendedsurveyheaders);
    }
}
