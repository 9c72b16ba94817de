/*
 * Listens to a combo box and, when an item becomes selected, calls LASFileSourceBuilder.applyClass
 * with the stored builder, unit combo box and combo.
 */
package com.valrinix.earth.well.log.workflow;

import com.valrinix.earth.curve.ui.UnitComboBox;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

class SelectionChangeListener implements ItemListener {

    final UnitComboBox panel;
    final LASFileSourceBuilder lasFileSourceBuilder;
    final JComboBox combo;

    SelectionChangeListener(LASFileSourceBuilder builder, UnitComboBox panel, JComboBox combo) {
        this.lasFileSourceBuilder = builder;
        this.panel = panel;
        this.combo = combo;
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        // Swing fires DESELECTED for the old item and SELECTED for the new one, so ignoring the
        // first makes each change call applyClass only once.
        if (event.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        LASFileSourceBuilder.applyClass(this.lasFileSourceBuilder, this.panel, this.combo);
    }
}
