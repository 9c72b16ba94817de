/*
 * AWT window adapter that keeps the CurveCreatorWorkflow it was built with in a final field.
 */
package com.valrinix.earth.well.curve.workflow;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {
    WindowCloseListener(CurveCreatorWorkflow cc) {
        super();
        this.window = cc;
    }

    @Override
    public void windowClosing(WindowEvent event) {


    }

    final CurveCreatorWorkflow window;


}
