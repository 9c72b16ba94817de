package com.valrinix;

/**
 * Which fit a cross-plot view shows: the maximum or the probability.
 */
public enum ArrowSizedComboBoxUi {
    /**
     * Declared first, so ordinal 0 and values()[0] are Max.
     */
    Max,
    Prob
}
