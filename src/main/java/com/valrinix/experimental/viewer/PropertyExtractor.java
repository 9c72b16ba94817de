package com.valrinix.experimental.viewer;

import com.valrinix.util.ThreadInterruptGuard;

import fj.F;

/** A guard's busy flag: true while some thread is inside it. */
class PropertyExtractor implements F {

    @Override
    public Object f(final Object guard) {
        // An argument that is not a ThreadInterruptGuard throws ClassCastException.
        return ((ThreadInterruptGuard) guard).runner;
    }
}
