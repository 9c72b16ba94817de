package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.GridPoint2;
import com.valrinix.experimental.PlanePoint;
import com.valrinix.experimental.Renderable2D;

/** A cell of an {@link InlineCrosslineHorizonModel}, placed by the inline and crossline of its survey. */
class SubGridHorizonKey extends GridHorizonKey {
    final InlineCrosslineHorizonModel owner;

    SubGridHorizonKey(InlineCrosslineHorizonModel owner, int inlineIndex, int crosslineIndex, int sampleIndex,
            HorizonConstants constants) {
        super(owner, inlineIndex, crosslineIndex, sampleIndex);
        this.owner = owner;
    }

    public InlineCrosslineHorizonModel getGrid2() {
        return owner;
    }

    /** The cell in the survey's inline/crossline coordinates. */
    @Override
    public Renderable2D getStyle() {
        // Cell indices become survey coordinates through the model's samplings, narrowed to float.
        return GridPoint2.create(owner.getAuxiliaryDataset(),
                (float) owner.getInlineSampling().coordinateAt(inlineIndex),
                (float) owner.getCrosslineSampling().coordinateAt(crosslineIndex));
    }

    @Override
    public PlanePoint getLocation() {
        // A fresh style is built on each call, so the location follows the model's current
        // samplings.
        return getStyle().getSurface();
    }
}
