package com.valrinix.log.ui;

/**
 * Which end of a domain range a gauge bar marks.
 */
public enum DomainKind {
    /**
     * min marks the lower end of the range, max the upper.
     */
    min,
    max
}
