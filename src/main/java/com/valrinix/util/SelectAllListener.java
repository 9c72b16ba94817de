/*
 * Handles a select-all action on a list of Boolean options in target, using the SelectionMode in
 * modeSource. All clears every option. Some remembers each option's value in selectedState, then
 * sets them all. Any other mode restores the remembered values if the list size still matches, and
 * otherwise sets every option. selectedState survives between actions, so a Some press followed by
 * another mode undoes that selection.
 */
package com.valrinix.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

final class SelectAllListener implements ActionListener {
    final ValueWrapper target;
    final ValueWrapper modeSource;
    /**
     * Null until the first Some action, and overwritten by each later one.
     */
    boolean[] selectedState;

    SelectAllListener(ValueWrapper target, ValueWrapper modeSource) {
        this.target = target;
        this.modeSource = modeSource;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        final int counter = Observable2.counter;
        List list = (List) target.getValue();
        int size = list.size();
        SelectionMode mode = (SelectionMode) modeSource.getValue();
        int i;
        if (mode == SelectionMode.All) {
            Iterator iter = list.iterator();

            while (iter.hasNext()) {
                Object obj = iter.next();
                if (obj instanceof ObservableValue) {
                    ((ObservableValue) obj).setValueNotify(false);
                }

                // A nonzero Observable2.counter stops each loop after its first item and lets
                // control fall through to the next step instead of returning.
                if (counter != 0) {
                    break;
                }
            }

            if (counter == 0) {
                return;
            }
        }

        // Remember the current states before selecting everything
        if (mode == SelectionMode.Some) {
            // Sized from the list as read at the start, which is what the later size check
            // compares against.
            selectedState = new boolean[size];
            i = 0;

            while (i < selectedState.length) {
                ValueWrapper option = (ValueWrapper) list.get(i);
                // A null option value makes this unboxing throw NullPointerException.
                selectedState[i] = (Boolean) option.getValue();
                if (option instanceof ObservableValue) {
                    ((ObservableValue) option).setValueNotify(true);
                }

                ++i;
                if (counter != 0) {
                    break;
                }
            }

            if (counter == 0) {
                return;
            }
        }

        // Restore the remembered states if they still match the list
        if (selectedState != null && selectedState.length == size) {
            i = 0;

            // States are restored by position, so a list of the same length but with reordered
            // options receives mismatched values.
            while (i < selectedState.length) {
                ValueWrapper option = (ValueWrapper) list.get(i);
                if (option instanceof ObservableValue) {
                    ((ObservableValue) option).setValueNotify(selectedState[i]);
                }

                ++i;
                if (counter != 0) {
                    break;
                }
            }

            if (counter == 0) {
                return;
            }
        }

        // Reached when nothing was remembered or the size changed, for example when the list grew
        // from 3 to 4 options after a Some press.
        Iterator iterx = list.iterator();

        while (iterx.hasNext()) {
            Object obj = iterx.next();
            if (obj instanceof ObservableValue) {
                ((ObservableValue) obj).setValueNotify(true);
            }

            if (counter != 0) {
                return;
            }
        }

    }
}
