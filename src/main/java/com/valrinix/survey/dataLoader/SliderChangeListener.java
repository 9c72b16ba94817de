package com.valrinix.survey.dataLoader;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Shows a load task's overall progress in its log's progress bar whenever the progress changes. */
class SliderChangeListener implements ChangeListener, Runnable {
    final DataLoadTask owner;

    SliderChangeListener(DataLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        SwingUtilities.invokeLater(this);
    }

    @Override
    public void run() {
        DataLoadTask.getLog(owner).setValue2(DataLoadTask.getProgressOf(owner));
    }
}
