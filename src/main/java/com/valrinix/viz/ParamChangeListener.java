/*
 * On any change, walks the ChartDataset objects in source.source and binds their refresh trigger
 * and index to the model's refresh and data listeners, and their loading flag to source.enabled.
 */
package com.valrinix.viz;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ParamChangeListener implements ChangeListener {
    final ChartModel source;

    ParamChangeListener(ChartModel source) {
        this.source = source;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        for (ChartDataset cs : (Iterable<ChartDataset>) source.source) {
            cs.nameState.refreshTrigger.bind(ChartModel.getRefreshListener(source));
            cs.nameState.index.bind(ChartModel.getDataListener(source));
            cs.loadingFlag.bind(source.enabled);
            if (ChartDataset.debugMode) break;
        }
    }
}
