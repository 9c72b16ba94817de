/*
 * Background job that turns the controller's data into report text for a ResultsPanel2. compute
 * builds the series map through the owner's model, formats it and keeps the text in savedKey.
 * onFinished then hands that stored text to the owner, so it depends on compute having run first.
 */
package com.valrinix.nostradamus;

import com.valrinix.earth.EarthController;
import com.valrinix.util.ui.BackgroundTask;

import java.util.Map;

class ReportTask extends BackgroundTask {
    private String savedKey;
    final EarthController data;
    final ResultsPanel2 owner;

    ReportTask(ResultsPanel2 owner, String name, int priority, EarthController data) {
        super(name, priority);
        this.owner = owner;
        this.data = data;
    }

    @Override
    public Object compute() {
        Map series = ResultsPanel2.modelOf(ReportTask.this.owner).buildSeriesMap(data);
        this.savedKey = ResultsPanel2.reportOf(ReportTask.this.owner, series);
        return this.savedKey;
    } // end of compute()

    @Override
    public void onFinished() {
        ResultsPanel2.setTextOf(this.owner, this.savedKey);
    } // end of onFinished()
}
// end of class ReportTask
