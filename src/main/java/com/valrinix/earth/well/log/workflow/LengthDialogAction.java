/*
 * Opens the shared well log window and passes it the top, bottom and interval from a
 * LogBlockingWorkflow, each as a Length in its configured unit, together with the log selection.
 * When checkLabelRow accepts the workflow, the selection of the first panel in each of the first
 * three rows is also passed, as the three curve sources. The window is shown last, after all
 * parameters are set.
 */
package com.valrinix.earth.well.log.workflow;

import com.valrinix.earth.well.log.ui.WellLogWindow;
import com.valrinix.workflow.Locatable;
import com.valrinix.workflow.WorkflowPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.Unit;

class LengthDialogAction implements ActionListener {
  final LogBlockingWorkflow settings;

  LengthDialogAction(LogBlockingWorkflow settings) {
    this.settings = settings;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    int i = com.valrinix.earth.well.log.workflow.LogBlockingConfig.singleEntryMode;
    WellLogWindow form = WellLogWindow.getInstance(LogBlockingWorkflow.getWorkflowContext(settings));
    Unit topUnit = settings.getLogTopUnit();
    Length topQuantity = (Length) Quantity.valueOf(settings.getLogTop(), topUnit);
    // Converting a quantity to the unit it was built in keeps the same value in that unit.
    Length top = (Length) topQuantity.to(topUnit);
    Unit bottomUnit = settings.getLogBottomUnit();
    Length bottomQuantity = (Length) Quantity.valueOf(settings.getLogBottom(), bottomUnit);
    Length bottom = (Length) bottomQuantity.to(bottomUnit);
    Unit intervalUnit = settings.getIntervalUnit();
    Length intervalQuantity = (Length) Quantity.valueOf(settings.getInterval(), intervalUnit);
    Length interval = (Length) intervalQuantity.to(intervalUnit);
    form.setParameters(top, topUnit, bottom, bottomUnit, interval, settings.getLogSelection());
    if (LogBlockingWorkflow.checkLabelRow(settings)) {
      List selections = new ArrayList();
      // Each row is a list whose first element is the panel. The three selections reach
      // setCurveSources in row order.
      for (int i1 = 0; i1 < 3; ++i1) {

        WorkflowPanel panel = (WorkflowPanel) ((List) LogBlockingWorkflow.getRows(settings).get(i1)).get(0);
        selections.add(panel.getSelection());
        if (i != 0) break;
      }
      form.setCurveSources(
          (Locatable) selections.get(0),
          (Locatable) selections.get(1),
          (Locatable) selections.get(2));
    }
    form.show();
  }
}
