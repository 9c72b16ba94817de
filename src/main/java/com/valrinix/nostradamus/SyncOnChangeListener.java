/*
 * Converter change handler that mirrors the stored property ranges into the ResultsPanel3 range
 * controls with the ranges crossed: range A receives the second mixture type's property bounds and
 * range B receives the first's.
 */
package com.valrinix.nostradamus;

import com.valrinix.util.ChangeHandler;
import com.valrinix.util.DataStore2;
import com.valrinix.util.NamedRange;
import com.valrinix.util.Range2;
import com.valrinix.util.ValueSpec;

class SyncOnChangeListener implements ChangeHandler
{
    final ResultsPanel3 owner;

    SyncOnChangeListener(ResultsPanel3 resultsPanel3) {
        owner = resultsPanel3;
    }

    @Override
    public void handle(DataStore2 dataStore2, ValueSpec valueSpec) {
        if(ResultsPanel3.isUpdating(owner)) {
            return;
        }
        // Setting the flag before the notifying writes makes any listener that checks isUpdating,
        // such as SwapPropertiesListener, return early, so the new ranges are not written straight
        // back into the converter.
        ResultsPanel3.setUpdating(owner, true);
        try {
            NamedRange propertyA = ResultsPanel3.getConverter(owner).lookup(ResultsPanel3.getConverter(owner).findByLabel(ResultsPanel3.getMixture(owner).getFirstType().getProperty().getLabel()));
            NamedRange propertyB = ResultsPanel3.getConverter(owner).lookup(ResultsPanel3.getConverter(owner).findByLabel(ResultsPanel3.getMixture(owner).getSecondType().getProperty().getLabel()));
            ResultsPanel3.getRangeA(owner).setValueNotify(new Range2(propertyB.getMin(), propertyB.getMax()));
            ResultsPanel3.getRangeB(owner).setValueNotify(new Range2(propertyA.getMin(), propertyA.getMax()));
        } finally {
            ResultsPanel3.setUpdating(owner, false);
        }
    }

}
