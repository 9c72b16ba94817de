package com.valrinix.earth.well;

import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueSource;

/** A well shown in the viewers: the loaded well data under the curve, marker and sampling model of {@link WellBase}. */
public class Well extends WellBase {
    private final ObservableValue wellRef;

    public Well(Well3 data) {
        wellRef = new ObservableValue(data.getName(), data);
    }

    @Override
    public String getName() {
        return ((Well3) wellRef.getValue()).getName();
    }

    @Override
    public ValueSource getTitleProperty() {
        return wellRef;
    }

    static ObservableValue getWellRef(Well well) {
        return well.wellRef;
    }
}
