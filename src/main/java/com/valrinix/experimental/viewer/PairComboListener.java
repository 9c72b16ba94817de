/*
 * Keeps the selections of two lists in step with a combo box whose choice can come from either
 * list. On each change it looks for the chosen item in the first list, then in the second, and
 * sets the selection of the list that holds it.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.valrinix.util.ObservableList;
import com.valrinix.util.ObservableValue;

/**
 * Hands the choice of a combo over two lists on to the selection of the list that holds it.
 */
final class PairComboListener implements ChangeListener {
    final ObservableValue choice;
    final ObservableValue firstSelection;
    final ObservableValue secondSelection;
    final ObservableList firstList;
    final ObservableList secondList;

    PairComboListener(ObservableValue choice, ObservableValue firstSelection, ObservableValue secondSelection,
            ObservableList firstList, ObservableList secondList) {
        this.choice = choice;
        this.firstSelection = firstSelection;
        this.secondSelection = secondSelection;
        this.firstList = firstList;
        this.secondList = secondList;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        Object item = choice.getValue();
        // The first list wins when both lists hold the item, so only its selection changes.
        if (firstList.getElements().contains(item)) {
            firstSelection.setValueNotify(item);
        } else if (secondList.getElements().contains(item)) {
            // When neither list holds the choice, neither selection changes and the earlier
            // selections stay as they were.
            secondSelection.setValueNotify(item);
        }
    }
}
