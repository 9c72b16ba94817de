/*
 * Copies the two ResultsPanel3 range controls back into the converter with the ranges crossed:
 * range A's bounds go to the second mixture type's property and range B's bounds to the first's.
 * It does nothing while the panel's updating flag is set, and SyncOnChangeListener raises that
 * flag while it writes in the other direction.
 */
package com.valrinix.nostradamus;

import com.valrinix.util.NamedRange;
import com.valrinix.util.Range2;
import com.valrinix.util.ValueSpec;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SwapPropertiesListener implements ChangeListener
{
    final ResultsPanel3 owner;

    SwapPropertiesListener(ResultsPanel3 resultsPanel3) {
        owner = resultsPanel3;
    }
    @Override
    public void stateChanged(ChangeEvent e) {
        // The early return comes before the try, so the finally block clears the flag only after a
        // pass that actually ran.
        if(ResultsPanel3.isUpdating(owner)) {
            return;
        }
        try {
            Range2 rangeA2 = (Range2)ResultsPanel3.getRangeA(owner).getValue();
            Range2 rangeB2 = (Range2)ResultsPanel3.getRangeB(owner).getValue();
            // Each property is found by its mixture type's label through findByLabel, and lookup
            // then returns the NamedRange stored for it.
            NamedRange propertyA = ResultsPanel3.getConverter(owner).lookup(ResultsPanel3.getConverter(owner).findByLabel(ResultsPanel3.getMixture(owner).getFirstType().getProperty().getLabel()));
            NamedRange propertyB = ResultsPanel3.getConverter(owner).lookup(ResultsPanel3.getConverter(owner).findByLabel(ResultsPanel3.getMixture(owner).getSecondType().getProperty().getLabel()));
            ValueSpec specA = ResultsPanel3.getConverter(owner).findByLabel(propertyA.getLabel());
            ValueSpec specB = ResultsPanel3.getConverter(owner).findByLabel(propertyB.getLabel());
            ResultsPanel3.getConverter(owner).putValue(specA, new NamedRange(propertyA.getLabel(), rangeB2.getMin(), rangeB2.getMax()));
            ResultsPanel3.getConverter(owner).putValue(specB, new NamedRange(propertyB.getLabel(), rangeA2.getMin(), rangeA2.getMax()));
        } finally {
            ResultsPanel3.setUpdating(owner, false);
        }
    }
}
