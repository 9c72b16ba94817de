package com.valrinix.experimental.viewer;

import com.valrinix.util.ObservableValue;

public class SettingsHolder
{
    public final ObservableValue horizon = new ObservableValue(null, SurfaceKind.Horizon);
    public final ObservableValue minValue = new ObservableValue();
    public final ObservableValue maxValue = new ObservableValue();
    public final ObservableValue gain = new ObservableValue(null, 0d);
    /** Callers name horizon (the side's kind) also kind, maxValue (its horizon) value, and minValue (the layer it follows) previous. */
    public final ObservableValue kind = horizon, value = maxValue, previous = minValue;
    /** A data set's description reads the side's kind as constant and its horizon as surface. */
    public final ObservableValue constant = horizon, surface = maxValue;


    public SettingsHolder()
    {
    }

    public SettingsHolder(final SettingsHolder h)
    {
        copyFrom(h);
    }


    public void copyFrom(final SettingsHolder h)
    {
        horizon.setValueNotify(h.horizon.getValue());
        minValue.setValueNotify(h.minValue.getValue());
        maxValue.setValueNotify(h.maxValue.getValue());
        gain.setValueNotify(h.gain.getValue());
    }

}
