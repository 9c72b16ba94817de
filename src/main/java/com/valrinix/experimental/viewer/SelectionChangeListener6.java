package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.util.ObservableList;
import com.valrinix.util.ObservableValue;

/**
 * Dispatches viewer selection changes to the primary and secondary selection observables
 * according to which filter accepts the selected item.
 */
final class SelectionChangeListener6 implements ChangeListener {
    final ObservableValue selected, primary, secondary;
    final ObservableList primaryFilter, secondaryFilter;

    /**
     * Builds the listener with the given selection observables and matching filters.
     * @param selected observable holding the current item selection
     * @param primary observable updated when the selection matches the primary filter
     * @param secondary observable updated when the selection matches the secondary filter
     * @param primaryFilter items accepted by the primary selection
     * @param secondaryFilter items accepted by the secondary selection
     */
    SelectionChangeListener6(ObservableValue selected,
        ObservableValue primary, ObservableValue secondary,
        ObservableList primaryFilter, ObservableList secondaryFilter) {
        this.selected = selected;
        this.primary = primary;
        this.secondary = secondary;
        this.primaryFilter = primaryFilter;
        this.secondaryFilter = secondaryFilter;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        ViewerItem item = (ViewerItem)selected.getValue();
        // A null selection clears both observables and normally stops here; with showHints set,
        // the null item is still passed to both filters.
        if (item == null) { primary.setValueNotify(null); secondary.setValueNotify(null); if (!FieldFactory.showHints) return; }
        // A primary match clears secondary before setting primary, so the two never both hold the
        // item; with showHints set, the secondary filter is still checked.
        if (primaryFilter.containsItem(item)) { secondary.setValueNotify(null); primary.setValueNotify(item); if (!FieldFactory.showHints) return; }
        // An item matching neither filter leaves both observables as they were.
        if (secondaryFilter.containsItem(item)) { secondary.setValueNotify(item); }
    }
}
