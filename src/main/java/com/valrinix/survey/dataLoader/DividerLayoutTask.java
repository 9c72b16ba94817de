/*
 * Runnable that refreshes the chart panel's data without the flag, puts the split pane divider at
 * 80% of its size, then queues a RefreshTask2 so that step runs in a later turn of the Swing event
 * queue.
 */
package com.valrinix.survey.dataLoader;

import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

 class DividerLayoutTask implements Runnable {
  final SurveyLoadPanel target;
  final JSplitPane splitPane;
  final DataSeriesChartPanel owner;
  DividerLayoutTask(DataSeriesChartPanel owner, SurveyLoadPanel target, JSplitPane splitPane)
  {
    this.owner = owner;
    this.target = target;
    this.splitPane = splitPane;
  }
public void run() {
   DataSeriesChartPanel.refreshData(this.owner, false);
   splitPane.setDividerLocation(0.8D);
   SwingUtilities.invokeLater(new RefreshTask2(this));
 }
}
