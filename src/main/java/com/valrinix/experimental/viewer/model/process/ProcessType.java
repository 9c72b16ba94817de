package com.valrinix.experimental.viewer.model.process;

import java.util.Arrays;

/**
 * The kinds of process the process tab offers and the process settings report through getSettings.
 */
public enum ProcessType {
    Flattener,
    VolumeMaths,
    PhaseRotate,
    Dips,
    Edges,
    SOF,
    Coherency,
    VelocityConversion,
    BodyDetection,
    TraceMute,
    InterceptGradient,
    StackRotationAVA,
    Stack,
    AngleMute,
    MuteGathers,
    TimeFrequencyDenoise,
    PickMultipleHorizons;

    /** The key a process type is ordered by in the choice list. */
    public static String keyOf(final ProcessType type) {
        // Ordering uses the constant's name, so renaming a constant moves it in the list.
        return type.name();
    }

    /** All process types in the order of their keys, for the process tab's choice dialog. */
    public static Object[] valuesForComboBox() {
        // values() returns a new array each time, so sorting it leaves the enum's own order
        // intact.
        final ProcessType[] types = values();
        Arrays.sort(types, new StringKeyComparator());
        return types;
    }
}
