package com.valrinix.experimental.viewer;

/** The direction an offset axis runs from its baseline: the sign the offset panels apply. */
public enum BaselineComponent {
    POSITIVE, NEGATIVE
}
