package com.valrinix.survey.dataLoader;

/** Whether a {@link FilterRule} keeps the traces whose header passes its limit, or those that fail it. */
public enum FilterMode {
    INCLUSIVE,
    /**
     * Inverts INCLUSIVE: the traces that fail the limit are the ones kept.
     */
    EXCLUSIVE
}
