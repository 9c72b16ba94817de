/*
 * Gives traces by line and trace index, along with origin, end and step series, a validity check
 * and position text.
 */
package com.valrinix.experimental.sample;

public interface TraceProvider {
    Series getOrigin();

    Series getEnd();

    Series getStep();

    Grid2D getTrace(int line, int trace);

    boolean isValid();

    String formatPosition(float x, float y);

    /**
     * Both defaults hand on to formatPosition and isValid.
     */
    default String describeLocation(float x, float y) { return formatPosition(x, y); }

    default boolean isReady() { return isValid(); }

}
