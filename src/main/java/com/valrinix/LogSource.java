package com.valrinix;

import com.valrinix.util.ObservableValue;

/**
 * Where a data set's elastic logs come from: nowhere, a volume, or the wells' own logs.
 */
public enum LogSource {
    None,
    Volume,
    WellLogs;

    /** The processing view's log settings the wells' seismic models follow: the source, sampling interval (metres) and scale of the logs. */
    public static final ObservableValue sourceProperty = new ObservableValue("logSource", WellLogs),
            intervalProperty = new ObservableValue("logInterval", Float.valueOf(0.5F)),
            scaleProperty = new ObservableValue("logScale", Float.valueOf(1.0F));

    public boolean isFromWellLogs() {
        return this == WellLogs;
    }
}
