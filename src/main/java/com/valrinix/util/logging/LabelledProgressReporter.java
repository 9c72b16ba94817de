/*
 * Progress reporter that puts a fixed label into each progress line; throttling, timing and output
 * all come from ProgressReporter, and only formatMessage is replaced.
 */
package com.valrinix.util.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LabelledProgressReporter extends ProgressReporter {

    private final String label;

    /**
     * Without a logger argument, lines go to an anonymous logger, whose records carry a null
     * logger name.
     */
    public LabelledProgressReporter(Level level, String label) {
        super(Logger.getAnonymousLogger(), level);
        this.label = label;
    }

    public LabelledProgressReporter(Logger logger, Level level, String label) {
        super(logger, level);
        this.label = label;
    }

    @Override
    String formatMessage(double percent, long elapsed, long total, long remain) {
        return ProgressFormatter.formatProgress(label, percent, elapsed, total, remain);
    }
}
