package com.valrinix.util.logging;

import java.util.logging.Level;

/**
 * The log levels of the suite beside java.util.logging's own.
 */
public final class LogLevels {

    /** The notice level (950, between INFO and WARNING). */
    public static final Level NOTICE_LEVEL = new NoticeLevel();

    /**
     * Not instantiable; the class only holds the shared level.
     */
    private LogLevels() {
    }
}
