/*
 * Thunk that builds a lookup function from the diagram's spatial index and a map from each
 * volume's line position to that volume.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.SpatialIndex;
import com.valrinix.experimental.ModelHolder;
import com.valrinix.experimental.DugioDiagram;
import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.interpolation.FloatBivariate;
import com.valrinix.experimental.seismic.Volume;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class VolumeMapTask extends Thunk {


    final AbstractVolumeModel model;

    VolumeMapTask(AbstractVolumeModel sliceModel, ChangeSource[] inputs) {
        super(inputs);
        model = sliceModel;
    }

    protected FloatBivariate createMap() {

        boolean debugMode = AbstractVolumeRenderer.testMode;

        // The model's product must be a CombinedSlice whose source value is a DugioDiagram; other
        // types throw ClassCastException.
        DugioDiagram dugioDiagram = (DugioDiagram) ((CombinedSlice) model.getProduct()).getSource().getValue();
        SpatialIndex index = dugioDiagram.getIndex();

        Map<SeismicLine, Volume> mapImpl = new HashMap<>();
        for (Volume volume : (List<Volume>) model.getVolumes()) {
            // Volumes that share a position overwrite each other, so the last one listed wins; in
            // test mode the loop stops after the first volume, leaving a single entry.
            mapImpl.put(model.getPosition(volume), volume);

            if (debugMode) break;
        }

        return new ValueLookupFunction(this, ModelHolder.primary, ModelHolder.secondary, index, mapImpl);
    }

    @Override
    protected Object compute() {
        return createMap();
    }
}
