package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;

import java.util.prefs.Preferences;

/**
 * The viewer's user settings: the unit system lengths are shown in, the font size of the panels, and flags
 * (such as a message the user asked not to see again) kept in the user's preferences between runs.
 */
public final class UserPreferences
{
    /**
     * The one instance; the static isImperial reads its unit setting.
     */
    public static final UserPreferences INSTANCE = new UserPreferences();

    public final ObservableValue unitSetting = new ObservableValue("unitSystem", UnitSystem.Metric);
    public final ObservableValue sizeSetting = new ObservableValue("fontSize", Integer.valueOf(11));
    public final Thunk sizeProperty = new FontSizeValue(this, "font", new ChangeSource[] { sizeSetting });

    /**
     * Flags live in the "flags" child of this package's user preferences node, so they outlast the
     * run.
     */
    private final Preferences flags = Preferences.userNodeForPackage(UserPreferences.class).node("flags");

    private UserPreferences()
    {
    }

    public static boolean isImperial()
    {
        return INSTANCE.unitSetting.getValue() == UnitSystem.Imperial;
    }

    public boolean isFlagSet(String key)
    {
        // A key never set reads false; this class only ever stores true, never clears a flag.
        return flags.getBoolean(key, false);
    }

    public void setFlag(String key)
    {
        flags.putBoolean(key, true);
    }
}
