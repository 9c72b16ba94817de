package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.seismic.Volume4D;

import fj.F;

/** A product's gathers sampled on the processed gathers' inline, crossline, sample and gather (time) axes. */
class Volume4DMapper implements F<Volume4D, SampleView> {
    final MultiVolumeProcess owner;
    final Volume4D volume;

    Volume4DMapper(MultiVolumeProcess owner, Volume4D volume) {
        this.owner = owner;
        this.volume = volume;
    }

    @Override
    public SampleView f(Volume4D input) {
        return MultiVolumeProcess.sample4DOf(owner, input, volume.getInlineAxis(), volume.getCrosslineAxis(), volume.getSampleAxis(), volume.getTimeAxis());
    }
}
