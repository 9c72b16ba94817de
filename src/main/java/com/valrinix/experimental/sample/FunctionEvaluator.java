package com.valrinix.experimental.sample;

/** The planes of a volume along its third axis, each over the first and second (see TransposedGrid). */
class FunctionEvaluator extends AbstractSamples {
    final SampledVolume volume;

    FunctionEvaluator(SampledVolume volume) {
        super(volume.getAxisZ());
        this.volume = volume;
    }

    @Override
    public Object getElement(int index) {
        return new TransposedGrid(this, volume.getAxisX(), volume.getAxisY(), volume.getCoordinates(), index);
    }
}
