package com.valrinix.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import com.valrinix.util.ui.components.ShapePalette;

/**
 * Passes the value of a ShapePalette to an ObservableValue whenever a property of the palette changes.
 */
final class ComponentPropertyListener implements PropertyChangeListener {

    ComponentPropertyListener(ObservableValue _this, ShapePalette shapeLine) {
        this._this = _this;
        this.shapeLine = shapeLine;
    }

    final ObservableValue _this;
    final ShapePalette shapeLine;

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        _this.setValueNotify(shapeLine.getSelectedShape());
    }
}
