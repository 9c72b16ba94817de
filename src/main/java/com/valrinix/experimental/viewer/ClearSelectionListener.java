/*
 * Clears the application model's selection on every change event by passing a null node to
 * setSelection, ignoring the event's contents.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ModelNode;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ClearSelectionListener
implements ChangeListener {
    final InsightApplication application;

    ClearSelectionListener(InsightApplication insightApplication) {
        this.application = insightApplication;
    }

    @Override
    public void stateChanged(ChangeEvent changeEvent) {
        this.application.model.setSelection((ModelNode)null);
    }
}
