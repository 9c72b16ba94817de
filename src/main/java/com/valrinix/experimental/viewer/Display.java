package com.valrinix.experimental.viewer;

/**
 * A user's answer to a confirmation prompt; DONT_CARE where no prompt was shown.
 */
public enum Display {
    /**
     * DONT_CARE is distinct from NO: it means no prompt was shown, not a refusal.
     */
    YES, NO, DONT_CARE
}
