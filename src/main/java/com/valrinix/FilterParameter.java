package com.valrinix;

/**
 * The parameters of the inversion's filter; FilterTypeOrdinalMap switches over them.
 */
public enum FilterParameter {
    /**
     * The constants' names are these lowercase words; renaming one changes name() and valueOf().
     */
    fudgeFactor, lambda, notch, pNorm, quality, vpvs
}
