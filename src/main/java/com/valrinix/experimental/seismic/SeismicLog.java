/*
 * Holds one logger named by the package rather than this class, so package-level logging settings
 * apply to it.
 */
package com.valrinix.experimental.seismic;

import java.util.logging.Logger;

/** The seismic package's logger. */
final class SeismicLog {
    static final Logger LOGGER = Logger.getLogger(SeismicLog.class.getPackage().getName());

    private SeismicLog() {}
}
