/*
 * A Runnable that, when run, sets its GridPlotDialog to 300 by 700 pixels.
 */
package com.valrinix.survey.dataLoader;

class ResizeTask implements Runnable {

    final GridPlotDialog owner;

    ResizeTask(GridPlotDialog griddialog) {
        owner = griddialog;
    }

    @Override
    public void run() {
        owner.setSize(300, 700);
    }
}
