/*
 * A tri-state check box that mirrors a list of boolean values held by a binding. It shows SELECTED
 * when all are true, UNSELECTED when all are false or the list is empty, and MIXED when they
 * differ. The constructor sets the first state before adding its own tri-state listener, then
 * attaches childListener to each list element and parentListener to the binding. The updating flag
 * is true only while refreshState calls setState; static helpers expose it and the private methods
 * to other classes in the package.
 */
package com.valrinix.util;

import ca.ansir.swing.tristate.TriState;
import ca.ansir.swing.tristate.TriStateCheckBox;
import ca.ansir.swing.tristate.TriStateListener;

import javax.swing.event.ChangeListener;

import org.apache.commons.lang.ObjectUtils;

final class TriStateBindingCheckBox extends TriStateCheckBox {
    final ObservingBinding model;
    private boolean updating = false;
    final TriStateListener stateListener = new TriStateSyncListener(this);
    final ChangeListener childListener = new ToggleChangeListener(this);
    final ChangeListener parentListener = new ModelChangeListener2(this);

    TriStateBindingCheckBox(String text, ObservingBinding binding) {
        super(text);
        model = binding;
        this.setFocusable(false);
        this.setName(model.name);
        refreshState();
        addTriStateListener(stateListener);
        attachChildListeners();
        model.addChangeListener(parentListener);
    }

    private void attachChildListeners() {
        ObservableList list = (ObservableList) model.getValue();
        for (ObservableValue value : (Iterable<ObservableValue>) list) {
            value.addChangeListener(childListener);
        }
    }

    private void refreshState() {
        Boolean value = commonValue();
        // updating is true only around setState, so code checking isUpdating can tell a state set
        // from the model apart from a click.
        updating = true;
        TriState state;
        if (value == null) {
            state = TriState.MIXED;
        } else if (value.booleanValue()) {
            state = TriState.SELECTED;
        } else {
            state = TriState.UNSELECTED;
        }
        setState(state);
        updating = false;
    }

    // Returns null when the child values differ, false for an empty list.
    private Boolean commonValue() {
        ObservableList list = (ObservableList) model.getValue();
        if (list == null || list.size() == 0) {
            return false;
        }
        // The first value is the reference; a list whose values are all null also gives null and
        // so shows MIXED.
        Boolean firstVal = (Boolean)((ObservableValue) list.getElementAt(0)).getValue();
        Boolean result = firstVal;
        for (int i = 1; i < list.size(); ++i) {
            Boolean val = (Boolean)((ObservableValue) list.getElementAt(i)).getValue();
            // ObjectUtils.equals treats two nulls as equal and never throws on null, so null
            // elements are compared like any other value.
            if (ObjectUtils.equals(result, val)) continue;
            return null;
        }
        return result;
    }

    static boolean setUpdating(TriStateBindingCheckBox box, boolean updating) {
        box.updating = updating;
        return updating;
    }

    static boolean isUpdating(TriStateBindingCheckBox box) {
        return box.updating;
    }

    static void refreshState(TriStateBindingCheckBox box) {
        box.refreshState();
    }

    static void attachChildListeners(TriStateBindingCheckBox box) {
        box.attachChildListeners();
    }

}
