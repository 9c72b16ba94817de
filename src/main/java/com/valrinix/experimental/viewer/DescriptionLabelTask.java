package com.valrinix.experimental.viewer;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

/**
 * The warning shown under a die choice of a {@link DisplaySettingsPanel}: the given
 * message while the chosen die differs from the one the volume has, else nothing.
 */
class DescriptionLabelTask extends Thunk {
    final DisplaySettingsPanel owner;
    final ValueWrapper current;
    final ValueWrapper selected;
    final String message;

    DescriptionLabelTask(DisplaySettingsPanel owner, ChangeSource[] dependencies, ValueWrapper current,
            ValueWrapper selected, String message) {
        super(dependencies);
        this.owner = owner;
        this.current = current;
        this.selected = selected;
        this.message = message;
    }

    @Override
    protected Object compute() {
        // This compares by reference. Two equal but distinct die objects still count as different
        // and show the message.
        return current.getValue() != selected.getValue() ? message : null;
    }
}
