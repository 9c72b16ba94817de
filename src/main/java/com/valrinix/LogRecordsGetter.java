/*
 * Function that pulls the log records value out of a seismic viewer model, for use where an F is
 * expected.
 */
package com.valrinix;

import com.valrinix.util.ValueWrapper;

import fj.F;

final class LogRecordsGetter implements F {
    public ValueWrapper getLogRecords(SeismicViewerModel seismicviewermodel) {
        return seismicviewermodel.logRecords;
    }
    @Override
    public Object f(Object obj){
        return getLogRecords((SeismicViewerModel)obj);
    }
}
