package com.valrinix.experimental.viewer.model;

import fj.F2;

/** Busy while the tracker's holder says so or while a request it counts is active. */
class ByteAccessor implements F2 {
    final BusyTracker owner;

    ByteAccessor(BusyTracker owner) {
        this.owner = owner;
    }

    @Override
    public Object f(Object busy, Object count) {
        // A null busy flag counts as not busy, and a null count as 0; a count of 0 is not busy.
        return Boolean.TRUE.equals(busy) || count != null && ((Integer) count).intValue() > 0;
    }
}
