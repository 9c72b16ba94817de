package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.viewer.model.ViewerModel5;
import com.valrinix.util.ValueWrapper;

/** A product whose volumes lie along the lines of a diagram: its source property (getSource here) holds the
 *  DugioDiagram whose index VolumeMapTask looks points up in. */
abstract class CombinedSlice extends VolumeProduct {
    CombinedSlice(ViewerModel5 config, ValueWrapper source) {
        super(config, source);
    }

    @Override
    public ValueWrapper getSource() {
        return getSourceProperty();
    }
}
