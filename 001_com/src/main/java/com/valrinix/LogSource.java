package com.valrinix;

/**
 * Where a data set's elastic logs come from: nowhere, a volume, or the wells' own logs.
 */
public enum LogSource {
    None,
    Volume,
    WellLogs;

    public boolean isFromWellLogs() {
        return this == WellLogs;
    }
}
