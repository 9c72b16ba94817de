/*
 * Calls CurveCreatorWorkflow.refreshSummary on the stored host workflow each time an action event
 * reaches this listener.
 */
package com.valrinix.earth.well.curve.workflow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BuilderActionListener implements ActionListener
{
    final CurveCreatorWorkflow _host;

    BuilderActionListener(CurveCreatorWorkflow host)
    {
        _host = host;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        CurveCreatorWorkflow.refreshSummary(_host);
    }
}
