/*
 * Computes an observable list of chart datasets for a well tie panel. The list holds the given
 * base items, then one trace item per track, then one spectrum item per track, both in track
 * order. An item already in the cached list is reused when its index and well name match, so a
 * recompute keeps existing datasets instead of recreating them. Each item's name state is then
 * bound to the parent view's combined and source choices.
 */
package com.valrinix;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableList;
import com.valrinix.util.Thunk;
import com.valrinix.viz.ChartDataset;

import java.util.ArrayList;
import java.util.List;

class ItemListBuilder extends ObservableList {
    final WellTiePanel parent;
    final List baseItems;
    final WellViewModel viewerContext;
    final Thunk sourceVar;

    ItemListBuilder(WellTiePanel parent, Observable2[] dependents, List baseItems, WellViewModel viewerContext, Thunk sourceVar) {
        super(dependents);
        this.parent = parent;
        this.baseItems = baseItems;
        this.viewerContext = viewerContext;
        this.sourceVar = sourceVar;
    }

    /** With the dependencies as the tie panel passes them (ChangeSources that are observables). */
    ItemListBuilder(WellTiePanel parent, ChangeSource[] dependents, List baseItems, WellViewModel viewerContext, Thunk sourceVar) {
        // Arrays.copyOf into an Observable2[] throws ArrayStoreException if any element is not an
        // Observable2, and a null array throws NullPointerException.
        this(parent, java.util.Arrays.copyOf(dependents, dependents.length, Observable2[].class), baseItems, viewerContext, sourceVar);
    }

    @Override
    protected List computeElements() {
        int debugFlag = TrackSettings.traceFlag;
        // The previous result, searched for items to reuse; both lookup methods accept null here.
        List seriesList = this.getCachedList();
        ArrayList results = new ArrayList();
        results.addAll(this.baseItems);

        List wells = (List)this.parent.wellModel.trackModel.tracks.getValue();
        for (int j = 0; j < wells.size(); j++) {
            TrackSettings well = (TrackSettings)wells.get(j);
            results.add(this.findTraceItem(seriesList, well, j));
            // A nonzero traceFlag keeps only the first track in each loop, and the binding loop
            // below then binds only the first item.
            if (debugFlag != 0) break;
        }
        for (int k = 0; k < wells.size(); k++) {
            TrackSettings well2 = (TrackSettings)wells.get(k);
            results.add(this.findSpectrumItem(seriesList, well2, k));
            if (debugFlag != 0) break;
        }
        for (ChartDataset item : (List<ChartDataset>) results) {
            item.nameState.combinedNode.bindTo(WellTiePanel.getParentView(this.parent).combinedChoice);
            item.nameState.yNode.bindTo(WellTiePanel.getParentView(this.parent).sourceChoice);
            if (debugFlag == 0) continue;
            break;
        }
        return results;
    }

    /**
     * Returns the cached WellTraceView that has the same index and whose well is the same String
     * instance as the track name, compared with ==. Otherwise it builds a new one from the track's
     * name and end value.
     */
    private ChartDataset findTraceItem(List seriesList, TrackSettings well, int i) {
        int n = TrackSettings.traceFlag;
        if (seriesList != null) {
            for (ChartDataset chartDataset : (List<ChartDataset>) seriesList) {
                WellTraceView point;
                if (chartDataset instanceof WellTraceView && i == (point = (WellTraceView) chartDataset).index && well.name == point.well)
                    return point;
                // With a nonzero flag only the first cached entry is examined.
                if (n != 0) break;
            }
        }
        return new WellTraceView(well.name, well.endValue, this.viewerContext, i, this.parent.state, this.sourceVar);
    }

    /**
     * Same lookup as findTraceItem but for CurveSeries, matching the index and the source name by
     * identity; a new item takes no end value.
     */
    private ChartDataset findSpectrumItem(List seriesList, TrackSettings well, int i) {
        int n = TrackSettings.traceFlag;
        if (seriesList != null) {
            for (ChartDataset chartDataset : (List<ChartDataset>) seriesList) {
                CurveSeries panel;
                if (chartDataset instanceof CurveSeries && i == (panel = (CurveSeries) chartDataset).index && well.name == panel.source)
                    return panel;
                if (n != 0) break;
            }
        }
        return new CurveSeries(well.name, this.viewerContext, i, this.parent.state, this.sourceVar);
    }


}
