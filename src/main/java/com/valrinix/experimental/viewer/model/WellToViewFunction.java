package com.valrinix.experimental.viewer.model;

import com.valrinix.earth.well.Marker;

import fj.F;

import java.util.ArrayList;
import java.util.List;

/** The well's markers as the viewer edits them: one VolumeStyles per marker. */
class WellToViewFunction implements F {
    final AbstractCurveModel owner;

    WellToViewFunction(AbstractCurveModel owner) {
        this.owner = owner;
    }

    @Override
    public Object f(Object markers) {
        List result = new ArrayList();
        // Entries follow the order of the markers. A null list throws, and a non-Marker element
        // fails the cast.
        for (Object marker : (List) markers)
            result.add(new VolumeStyles((Marker) marker, owner));
        return result;
    }
}
