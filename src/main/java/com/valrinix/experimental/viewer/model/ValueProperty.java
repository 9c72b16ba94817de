package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.LengthUnit;
import com.valrinix.experimental.ModelHolder;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

/**
 * The domain across the view an image lies in: map x on a map, the crossline (inline section) or
 * inline (crossline section) axis of its volume's survey, the distance along a line; none while its
 * kind is unknown.
 */
class ValueProperty extends Thunk {
    final SliceImageView owner;

    ValueProperty(SliceImageView owner, ChangeSource[] inputValues) {
        super(inputValues);
        this.owner = owner;
    }

    @Override
    protected Object compute() {
        GeoReference survey = owner.getProductSource();
        switch (owner.getSliceKind()) {
            case MAP:
                return ModelHolder.primary;
            case INLINE:
                return survey == null ? null : survey.yAxis;
            case CROSSLINE:
                return survey == null ? null : survey.xAxis;
            case ARBLINE:
            case LINE2D:
                return LengthUnit.METRE;
            default:
                return null;
        }
    }
}
