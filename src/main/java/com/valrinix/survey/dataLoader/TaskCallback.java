/*
 * Runs GridPlotDialog's load step in compute and its repaint step in onFinished. An exception from
 * either is printed and swallowed, so compute always returns null.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.util.ui.BackgroundTask;

class TaskCallback extends BackgroundTask {
    final GridPlotDialog owner;

    TaskCallback(final GridPlotDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public Object compute() {
        try {
            GridPlotDialog.invokeLoad(this.owner);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    public void onFinished() {
        try {
            GridPlotDialog.invokeRepaint(this.owner);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
