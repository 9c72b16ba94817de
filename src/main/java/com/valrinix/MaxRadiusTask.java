/*
 * A Thunk that computes half of the largest getMaxBound among the wavelet samples of the
 * TrackSettings listed in its ModelGraph's root value. The ChangeSources passed to the constructor
 * go straight to Thunk.
 */
package com.valrinix;

import com.valrinix.earth.seismic.WaveletModel;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

import java.util.List;

class MaxRadiusTask extends Thunk {
    final ModelGraph owner;

    MaxRadiusTask(ModelGraph owner, ChangeSource[] changeSources) {
        super(changeSources);
        this.owner = owner;
    }

    protected Float computeMaxRadius() {
        // When TrackSettings.traceFlag is nonzero, the loop stops after the first entry.
        final boolean singlePass = TrackSettings.traceFlag != 0;
        float value = 0;
        final List project = (List) owner.root.getValue();
        // A null list, or entries whose samples are all null, leaves the result at 0; bounds of 4
        // and 10 give max(2, 5) = 5.
        if(project!=null){
            for(int i=0;i<project.size();i++){
                final TrackSettings model = (TrackSettings) project.get(i);
                final WaveletModel samples = (WaveletModel) model.dependentSample.getValue();
                if(samples!=null){
                    value = (float) Math.max(value,
                            samples.getMaxBound() / 2.0);
                }
                if(singlePass)break;
            }
        }
        return value;
    }

    @Override
    protected Object compute() {
        return computeMaxRadius();
    }
}
