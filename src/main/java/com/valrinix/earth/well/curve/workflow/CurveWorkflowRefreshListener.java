/*
 * Calls CurveWorkflowBuilder.refresh on the stored host builder whenever an action event reaches
 * this listener.
 */
package com.valrinix.earth.well.curve.workflow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CurveWorkflowRefreshListener implements ActionListener
{
  final CurveWorkflowBuilder _host;

  CurveWorkflowRefreshListener(final CurveWorkflowBuilder host)
  {
    _host = host;
  }

  @Override
  public void actionPerformed(final ActionEvent event)
  {
    CurveWorkflowBuilder.refresh(_host);
  }

}
