/*
 * Runnable that, when run, moves the panel's progress bar to the value captured at construction.
 */
package com.valrinix.survey.dataLoader;

class SetValueTask implements Runnable {
    final DataLoaderPanel panel;
    final int value;

    SetValueTask(DataLoaderPanel panel, int value) {
        this.panel = panel;
        this.value = value;
    }

    @Override
    public void run() {
        this.panel.getProgressBar().setValue(this.value);
    }
}
