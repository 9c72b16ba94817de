/*
 * Action handler that flips the application model's Boolean flag setting; the current value must
 * be a non-null Boolean, or unboxing it throws.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleFlagListener implements ActionListener {
    final InsightApplication app;

    ToggleFlagListener(InsightApplication app) {
        this.app = app;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        Boolean current = (Boolean) app.model.flagSetting.getValue();
        app.model.flagSetting.setValue(Boolean.valueOf(!current.booleanValue()));
    }
}
