/*
 * Item listener for the chart's checkbox that refreshes the chart on any state change, select or
 * deselect, passing true so the numeric field's value is applied first.
 */
package com.valrinix.survey.dataLoader;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class OverlayToggleListener implements ItemListener {

  final SurveyLoadPanel owner;
  final DataSeriesChartPanel panel;

  OverlayToggleListener(DataSeriesChartPanel panel2, SurveyLoadPanel parentWindow1) {
    panel = panel2;
    owner = parentWindow1;
  }

  public void itemStateChanged(ItemEvent itemEvent) {
    DataSeriesChartPanel.refreshData(panel, true);
  }

}
