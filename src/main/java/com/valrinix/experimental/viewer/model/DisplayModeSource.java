/*
 * Thunk whose computed value is the curve provider for the owner's slice kind: the primary or
 * secondary ModelHolder provider for the kinds mapped to 1 or 2, and the owner's dataset
 * otherwise.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.ModelHolder;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

class DisplayModeSource extends Thunk {
    final SliceImageView owner;

	DisplayModeSource(SliceImageView owner, ChangeSource[] inputValues) {
        super(inputValues);
        this.owner = owner;
    }

	protected CurveProvider resolveMode() {
        SliceKind sliceKind = owner.getSliceKind();
        // The switch goes through DataTypeOrdinalMap, not the enum's ordinal directly.
        switch (DataTypeOrdinalMap.ordinalMap[sliceKind.ordinal()]) {
            case 1:
                return ModelHolder.primary;
            case 2:
                return ModelHolder.secondary;
            default:
                return owner.getDataset();
        }
    }

	@Override
	protected Object compute() {
        return resolveMode();
    }
}
