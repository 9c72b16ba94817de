package com.valrinix.survey.dataLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Apply button of DataSeriesChartPanel: recomputes the charted series with the chosen limit. */
class ReloadActionListener implements ActionListener {
    final DataSeriesChartPanel panel;
    final SurveyLoadPanel owner;

    ReloadActionListener(DataSeriesChartPanel panel, SurveyLoadPanel owner) {
        this.panel = panel;
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // true asks refreshData to recompute the series with the chosen limit.
        DataSeriesChartPanel.refreshData(panel, true);
    }
}
