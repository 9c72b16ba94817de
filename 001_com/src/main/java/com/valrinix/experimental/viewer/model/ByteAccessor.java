package com.valrinix.experimental.viewer.model;

import fj.F2;

/** Busy while the holder's flag is on or any request is active (the request counter above zero). */
class ByteAccessor implements F2 {
    final BusyTracker owner;

    ByteAccessor(BusyTracker owner) {
        this.owner = owner;
    }

    @Override
    public Object f(Object flag, Object count) {
        return Boolean.TRUE.equals(flag) || count != null && ((Integer) count).intValue() > 0;
    }
}
