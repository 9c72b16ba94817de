package com.valrinix.experimental.viewer;

import fj.F2;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.valrinix.util.ObservableValue;

/**
 * Recomputes the target observable whenever a designated control changes using a
 * binary {@link F2 function} of both values.
 */
class FunctionChangeListener implements ChangeListener {
    final ObservableValue target;                  // observable whose value is replaced
    final F2 function;                             // computes the new value from source and target
    final ObservableValue input;                   // observable supplying the first operand
    final VolumeSettingsPanel owner;

    /**
     * Configures the listener to update {@code target} from {@code input} and {@code target}.
     * @param owner the panel owning the bindings
     * @param target the observable to update
     * @param function binary function combining source and target values
     * @param input observable supplying the first operand of the function
     */
    FunctionChangeListener(VolumeSettingsPanel owner, ObservableValue target, F2 function,
            ObservableValue input) {
        this.target = target;
        this.function = function;
        this.input = input;
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // The input value is read fresh on every change, and the target's own current value is the
        // second operand, so the function can keep or adjust it.
        Object source = input.getValue();
        Object current = target.getValue();
        // Setting the target notifies its listeners; if a listener changes the input, this runs
        // again.
        target.setValueNotify(function.f(source, current));
    }
}
