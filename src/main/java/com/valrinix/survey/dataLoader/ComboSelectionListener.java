/*
 * Reacts only when an item becomes selected, ignoring deselection events, by updating the owning
 * header chooser's card panel and then validating and refreshing that panel.
 */
package com.valrinix.survey.dataLoader;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ComboSelectionListener implements ItemListener {
    final HeaderChooserPanel owner;
    ComboSelectionListener(HeaderChooserPanel owner){
        this.owner = owner;
    }

    @Override
    public void itemStateChanged(ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED)
        {
            HeaderChooserPanel.updateCardPanelOf(owner);
            owner.validateAndRefresh();
        }
    }
}
