/*
 * Function object that turns a TraceProvider into a list of its traces for one fixed
 * CellAttribute, in index order from 0 to traceCount() − 1.
 */
package com.valrinix;

import fj.F;

import java.util.ArrayList;
import java.util.List;

import com.valrinix.earth.seismic.CellAttribute;

class TraceListMapper implements F {
    final CellAttribute horizon;
    final SeismicProcessor owner;

    TraceListMapper(SeismicProcessor seismicProcessor, CellAttribute detail) {
        owner = seismicProcessor;
        horizon = detail;
    }

    public List toList(TraceProvider data) {
        int a = SeismicProcessor.breakFlag;
        final List list = new ArrayList();
        // traceCount() is read again on each pass. An entry is null wherever the provider returns
        // null; VolumeSet, for example, does so for slots whose trace index is negative.
        for (int i = 0; i < data.traceCount(); i++) {
            list.add(data.traceAt(horizon, i));
            if (a != 0) break;
        }
        return list;
    }



    @Override
    public Object f(Object x) {
        return toList((TraceProvider) x);
    }
}
