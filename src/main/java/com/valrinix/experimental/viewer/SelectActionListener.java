/*
 * Removes the entry it was built with from the holder of the owning panel's processor when its
 * action fires; one listener exists per row, each bound to its own entry.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.process.FlattenerProcess;
import com.valrinix.experimental.viewer.model.process.SeismicDisplayConfig;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The row's minus button: takes the row's horizon entry out of the flattener. */
class SelectActionListener implements ActionListener {

    final ProcessEditorPanel owner;
    final SeismicDisplayConfig entry;

    SelectActionListener(ProcessEditorPanel owner, SeismicDisplayConfig entry) {
        this.owner = owner;
        this.entry = entry;
    }

    /**
     * The processor is cast to FlattenerProcess, so this listener may only be attached while the
     * panel edits a flattener.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        ((FlattenerProcess) owner.processor).holder.removeItem(entry);
    }
}
