package com.valrinix.util;

import com.valrinix.util.swing.SplitGridPanel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/** Sets the property to the position of the split panel's first divider when a divider moves. */
final class IntPropertyBinder implements PropertyChangeListener {
    final SplitGridPanel split;
    final ObservableValue property;

    IntPropertyBinder(SplitGridPanel split, ObservableValue property) {
        this.split = split;
        this.property = property;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        int[][] positions = split.getDividerPositions();
        // No divider yet (an empty grid, or a first row without dividers) leaves the property
        // unchanged rather than failing on the index.
        if (positions.length > 0 && positions[0].length > 0) {
            // Only the first row's first divider is written, whichever divider moved.
            property.setValueNotify(Integer.valueOf(positions[0][0]));
        }
    }
}
