/*
 * On any property change, and only when the application has a model, copies the first divider
 * position of the application's split pane into the model's dividerLocation value. The position is
 * boxed as an Integer and set with notification.
 */
package com.valrinix.proto.rock;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class RockPropertyListener implements PropertyChangeListener {
    final RockApplication application;

    RockPropertyListener(RockApplication rockapplication) {
        application = rockapplication;
    }

    public void propertyChange(PropertyChangeEvent propertychangeevent) {
        if (null != RockApplication.getModel(application)) {
            RockApplication.getModel(application).getModel().dividerLocation.setValueNotify(Integer.valueOf(RockApplication.getSplitPane(application).getDividerPositions()[0][0]));
        }
    }

}
