/*
 * Window listener that disposes the stored JDialog when that window reports it is closing, which
 * releases the dialog's native window resources; it also keeps the CrossPlotProcess given at
 * construction.
 */
package com.valrinix.earth.well.curve.workflow;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

class DialogCloser
    extends WindowAdapter
{
    final JDialog dialog;
    final CrossPlotProcess process;

    DialogCloser(CrossPlotProcess process, JDialog dlg)
    {
        this.process = process;
        this.dialog = dlg;
    }

    @Override
    public void windowClosing(WindowEvent evt)
    {
        this.dialog.dispose();
    }
}
