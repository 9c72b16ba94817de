package com.valrinix;

import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.ui.StyledItem;

/**
 * Display style of one named crossplot layer; the project loader binds each property.
 */
public class LayerStyle implements StyledItem {
    public final String name;
    public final ObservableValue fillFlag = new ObservableValue();
    public final ObservableValue zOrder = new ObservableValue();
    public final ObservableValue thickness = new ObservableValue();
    public final ObservableValue enabledFlag = new ObservableValue();
    public final ObservableValue color = new ObservableValue();
    public final ObservableValue hiddenFlag = new ObservableValue();
    public final ObservableValue visibleFlag = new ObservableValue();
    /**
     * Each alias below is the same object as the field it is set to. A write through either name
     * shows in both, and the pairing goes by position, not by meaning.
     */
    public final ObservableValue label = new ObservableValue();
    /** The same under the names the project writer (ProjectWriter) writes them by, matched by order and type. */
    public final ObservableValue visible = fillFlag, lineWidth = zOrder, opacity = thickness, filled = enabledFlag, pattern = label,
        showLabels = hiddenFlag, showGrid = visibleFlag, colour = color;

    /** The text shown under its row in the layer table (SelectionSource). */
    public String description;

    public LayerStyle(String name) {
        this.name = name;
    }

    /** As a weighted item of the layer table's proportion panel (like ChartSeriesStyle): its opacity is the weight, its colour the default setting. */
    public double getValue() {
        Number n = (Number) opacity.getValue();
        // Reads as zero when no opacity is set.
        return n == null ? 0 : n.doubleValue();
    }

    public void setValue(double value) {
        opacity.setValueNotify(value);
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        // Only an explicit Boolean.TRUE counts as enabled; an unset flag reads as disabled.
        return Boolean.TRUE.equals(enabledFlag.getValue());
    }

    public void setEnabled(boolean enabled) {
        enabledFlag.setValueNotify(enabled);
    }

    public ValueWrapper getSetting() {
        // Always a constant true, whatever the layer.
        return ConstantProperty.unnamed(true);
    }

    public ValueWrapper getDefaultSetting() {
        // The colour property itself, so a change made through it changes the layer's colour.
        return color;
    }
}
