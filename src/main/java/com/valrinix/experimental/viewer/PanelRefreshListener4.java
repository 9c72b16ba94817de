/*
 * Rebuilds the settings container from scratch on each change event. It empties the container,
 * then adds an element panel from WellSettingsPanel when the well's changeHolder holds an
 * AbstractCurveModel, and finally relays out and repaints.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.AbstractCurveModel;
import com.valrinix.util.swing.ContentPanel;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Shows the settings of the curve model picked in the well (changeHolder) in the panel's container, or clears it. */
class PanelRefreshListener4 implements ChangeListener {
    final WellSettingsPanel owner;
    final ContentPanel content;

    PanelRefreshListener4(WellSettingsPanel owner, ContentPanel content) {
        this.owner = owner;
        this.content = content;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        JPanel container = WellSettingsPanel.getContainer(owner);
        // Clearing first means a null or non-curve pick leaves the container empty instead of
        // still showing the previous model's settings.
        container.removeAll();
        Object picked = owner.element.changeHolder.getValue();
        if (picked instanceof AbstractCurveModel)
            container.add(WellSettingsPanel.createElementPanelFor(owner, (AbstractCurveModel) picked));
        container.revalidate();
        content.repaint();
    }
}
