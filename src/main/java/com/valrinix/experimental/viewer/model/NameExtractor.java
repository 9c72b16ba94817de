package com.valrinix.experimental.viewer.model;

import fj.F;

/** The text a curve model shows: the mnemonic it draws. */
final class NameExtractor implements F {
    @Override
    public Object f(Object model) {
        // The argument must be an AbstractCurveModel, or the cast throws.
        return ((AbstractCurveModel) model).getIdentifierText();
    }
}
