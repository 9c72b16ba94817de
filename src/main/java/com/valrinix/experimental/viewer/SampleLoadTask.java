/*
 * An ActionBase whose compute step returns the DataVolume that the volume renderer gives as
 * overlay state for the slice model's current model. The change sources are passed unchanged to
 * ActionBase.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.experimental.viewer.model.volume.AbstractVolumeRenderer;
import com.valrinix.util.ActionBase;
import com.valrinix.util.ChangeSource;

class SampleLoadTask extends ActionBase {

    final ViewModelBase sliceModel;
    final SampleRegionPainter outer;
    final AbstractVolumeRenderer volumeModel;

    SampleLoadTask(SampleRegionPainter sampleRegionPainter, ChangeSource[] s, AbstractVolumeRenderer abstractVolumeRenderer, ViewModelBase viewModelBase) {
        super(s);
        outer = sampleRegionPainter;
        volumeModel = abstractVolumeRenderer;
        sliceModel = viewModelBase;
    }

    /**
     * compute delegates here, so the volume is read from the renderer each time compute runs.
     */
    protected DataVolume loadSample() {
        return volumeModel.getOverlayState(sliceModel.getModel());
    }

    @Override
    protected Object compute() {
        return loadSample();
    }
}
