package com.valrinix;

import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableList;

import java.util.ArrayList;
import java.util.List;

/** The seismic views of a well, one per data set of the processing view (like DynamicItemsModel, without the pairing). */
class WellViewerList extends ObservableList {
    final WellLogModel owner;

    WellViewerList(WellLogModel owner, String name, Observable2[] dependencies) {
        super(name, dependencies);
        this.owner = owner;
    }

    @Override
    protected List computeElements() {
        List viewers = new ArrayList();
        // Assumes the owner's viewModel is a ProcessingViewModel; any other type fails with a
        // ClassCastException.
        for (WellDataModel dataSet : (List<WellDataModel>) ((ProcessingViewModel) owner.viewModel).signalProperty.getElements()) {
            for (SeismicViewerModel viewer : (List<SeismicViewerModel>) dataSet.filteredTracks.getElements()) {
                // Compared by identity: only views made for this very well are kept, in data-set
                // order and then in view order.
                if (viewer.context == owner) {
                    viewers.add(viewer);
                }
            }
        }
        return viewers;
    }
}
