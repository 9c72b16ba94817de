package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.PlanePoint;
import com.valrinix.experimental.Renderable2D;

/**
 * A cell of a gridded horizon model: its inline, crossline and sample indices. As a
 * SeismicSource it stands for the cell's place on the map, given by {@link #getLocation()}.
 */
abstract class GridHorizonKey extends StyledHorizonKey {
    final AbstractHorizonModel model;
    final int inlineIndex;
    final int crosslineIndex;
    final int sampleIndex;

    GridHorizonKey(AbstractHorizonModel model, int inlineIndex, int crosslineIndex, int sampleIndex) {
        this.model = model;
        this.inlineIndex = inlineIndex;
        this.crosslineIndex = crosslineIndex;
        this.sampleIndex = sampleIndex;
    }

    /** The cell's position on the map. */
    public abstract PlanePoint getLocation();

    public AbstractHorizonModel getModel() {
        return model;
    }

    public Horizon getHorizon() {
        return model;
    }

    public Renderable2D getStyle() {
        return getLocation();
    }

    @Override
    public boolean equals(Object o) {
        // Any subclass instance can be equal: keys of different subclasses with the same model and
        // indices are equal.
        if (!(o instanceof GridHorizonKey)) return false;
        GridHorizonKey k = (GridHorizonKey) o;
        // The model is compared by identity, so equal content in two model instances gives unequal
        // keys.
        return k.model == model && k.inlineIndex == inlineIndex && k.crosslineIndex == crosslineIndex
                && k.sampleIndex == sampleIndex;
    }

    @Override
    public int hashCode() {
        // Uses the model's identity hash to agree with equals. For indices 1, 2, 3 the index part
        // is ((1*31+2)*31+3)*31 = 31806.
        return ((inlineIndex * 31 + crosslineIndex) * 31 + sampleIndex) * 31 + System.identityHashCode(model);
    }
}
