package com.valrinix;

import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableList;

import fj.P;

import java.util.ArrayList;
import java.util.List;

/** For each data set of the processing view, the data set and its combined series of the well (as pairs). */
class DynamicItemsModel extends ObservableList {
    final WellLogModel owner;

    DynamicItemsModel(WellLogModel owner, String name, Observable2[] dependencies) {
        super(name, dependencies);
        this.owner = owner;
    }

    @Override
    protected List computeElements() {
        List pairs = new ArrayList();
        for (WellDataModel dataSet : (List<WellDataModel>) owner.context.signalProperty.getElements()) {
            for (SeismicViewerModel viewer : (List<SeismicViewerModel>) dataSet.filteredTracks.getElements()) {
                // Only viewers whose context is this well model; the comparison is by identity.
                if (viewer.context == owner) {
                    // Pairs keep data set order, then viewer order within each data set.
                    pairs.add(P.p(dataSet, viewer.derivedSeries));
                }
            }
        }
        return pairs;
    }
}
