package com.valrinix.romulus.core;

/**
 * How the conditions of a {@link Criteria} combine: a row must match all of them (AND) or any of them (OR).
 */
public enum Connective {
    /**
     * Declaration order fixes the ordinals: AND is 0 and OR is 1.
     */
    AND,
    OR
}
