/*
 * Holds the three editable parts of a horizon binding: the horizon model, the chosen attribute and
 * a display name. Each sits in its own ObservableValue so editors and list models can listen to
 * it. cachedItem is a separate Surface slot that the constructor does not set.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.util.ObservableValue;

public class HorizonBinding {
    Surface cachedItem;
    final ObservableValue modelHolder = new ObservableValue();
    final ObservableValue itemHolder = new ObservableValue();
    final ObservableValue nameHolder = new ObservableValue();

    public HorizonBinding(AbstractHorizonModel model, HorizonAttribute attribute, String name) {
        modelHolder.setValue(model);
        itemHolder.setValue(attribute);
        nameHolder.setValue(name);
    }
}
