/*
 * Keeps the wizard's Next button in step with the 3D loader model behind a WriteDugioPage,
 * rechecking on every property change.
 */
package com.valrinix.survey.dataLoader.wizard;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class NextButtonListener implements PropertyChangeListener {
    final WriteDugioPage page;

    NextButtonListener(WriteDugioPage writeDugioPage) {
        page = writeDugioPage;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Next is enabled only when the load is done and did not succeed; a running load or a
        // successful one disables it.
        page.getContext().setNextEnabled(!DataLoader3DPanel.getModel(WriteDugioPage.getPanel(page)).isSucceeded() && DataLoader3DPanel.getModel(WriteDugioPage.getPanel(page)).isDone());
    }
}
