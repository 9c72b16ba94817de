package com.valrinix.romulus;

/**
 * Options of a source that is read through TraceReader: the header that carries the trace domain and the
 * header of the samples along each trace.
 */
public interface Named {

    /** @return the name of the header of the trace domain */
    String getLogger();

    /** @return the name of the header along the traces */
    String getFieldName();
}
