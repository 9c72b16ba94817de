/*
 * Turns percentage callbacks into progress lines, with two filters. notifyProgressPercentage calls
 * report only when the integer percent moves into a new step of stepPercent, and report skips
 * lines within MIN_INTERVAL_MS of the previous one, except the first line and those at 0% and
 * 100%. Elapsed time counts from construction, and total and remaining time are extrapolated
 * linearly. Lines go to the logger at the given level, or to standard output when there is no
 * logger.
 */
package com.valrinix.util.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ProgressReporter implements ProgressListener {
    private Logger logger;

    private Level level;

    private int stepPercent = 5;

    private int lastPercent = 0;

    private int lastStep = 0;

    private final long startTime = System.currentTimeMillis();

    /**
     * Don't log progress updates more frequently than once/second by default
     */
    public static long MIN_INTERVAL_MS = 1000L;

    /**
     * Zero means nothing has been reported yet, which report treats as always due.
     */
    private long lastReportTime;

    public ProgressReporter() {
    }

    public ProgressReporter(Logger l, Level thelevel) {
        logger = l;
        level = thelevel;
    }

    public void notifyProgressStarted() {
    }

    public void notifyProgressFinished() {

    }

    public void notifyProgressPercentage(double d) throws RuntimeException {
        // With step 5, 12.7 gives percent 12 and step 2; a later 14.9 stays in step 2 and is
        // dropped, and 15.0 moves to step 3 and is reported. lastPercent and lastStep advance even
        // when report then holds the line back for timing, and a step of 0 makes the division
        // throw ArithmeticException.
        int percent = (int) (d);
        if (percent != lastPercent) {
            int step = percent / getStepPercent();
            if (step != lastStep) {
                report(d);
                lastPercent = percent;
                lastStep = step;
            }
        }
    }

    String formatMessage(double percent, long elapsed, long total, long remain) {
        return ProgressFormatter.formatProgress("", percent, elapsed, total, remain);
    }

    protected void report(double percent) {
        long now = System.currentTimeMillis();
        if (lastReportTime == 0 || (percent == 0.0D) || (percent == 100.0D) ||
                (now - lastReportTime > MIN_INTERVAL_MS)) {
            long elapsed = now - startTime;
            // Example: 30 s elapsed at 25% gives total 120 s and remain 90 s. At 0% the division
            // gives infinity, which casts to Long.MAX_VALUE, or NaN, which casts to 0, when
            // elapsed is also 0.
            long total = (long)(100 * (double) elapsed / percent);
            long remain = total - elapsed;

            String msg = formatMessage(percent, elapsed, total, remain);

            if (logger != null) {
                logger.log(level, msg);
                if (LogConfig.counter != 0) {
                    System.out.println(msg);
                }
            } else {
                System.out.println(msg);
            }
            lastReportTime = now;
        }
    }

    public void setStepPercent(int stepPercent) {
        this.stepPercent = stepPercent;
    }

    public int getStepPercent() {
        return stepPercent;
    }

}
