/*
 * Declares an item with a name, a double value and an enabled state, plus access to its current
 * and default ValueWrapper settings.
 */
package com.valrinix.util.ui;

import com.valrinix.util.ValueWrapper;

public interface StyledItem
{

    public abstract double getValue();

    public abstract void setValue(double value);

    public abstract String getName();

    public abstract boolean isEnabled();

    public abstract void setEnabled(boolean enabled);

    public abstract ValueWrapper getSetting();

    public abstract ValueWrapper getDefaultSetting();
}
