/*
 * Each instance is bound at construction to one field, one item and that item's index in the
 * panel. The panel's adjusting flag switches it off.
 */
package com.valrinix.util.ui;

import com.valrinix.util.swing.NumericTextField;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

// Passes a changed field value to its target and rebalances the owner
class ValueChangeListener implements PropertyChangeListener {
    final NumericTextField slider;
    final StyledItem target;
    final int index;
    final ProportionPanel owner;
    ValueChangeListener(ProportionPanel pOwner, NumericTextField pSlider, StyledItem pTarget, int pIndex) {
        owner = pOwner;
        slider = pSlider;
        target = pTarget;
        index = pIndex;
    }

    /* (non-Javadoc)
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // Events are ignored while the panel's adjusting flag is set, so values written under that
        // flag do not start another rebalance.
        if (owner.adjusting) return;

        double fVal = slider.getDouble();
        target.setValue(fVal);
        // The item's value is stored before rebalance, so the panel works from the new value at
        // this index.
        owner.rebalance(index);
    }
}
