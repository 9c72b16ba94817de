package com.valrinix.experimental.seismic;

import com.valrinix.experimental.GeoModel2;
import com.valrinix.experimental.interpolation.Volume2;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SeismicSource;
import com.valrinix.experimental.sample.TraceProvider;
import com.valrinix.experimental.sample.SampleTrace;

/**
 * trace provider over a set of named lines
 * belonging to one geometry model
 */
public interface SeismicDataSource extends TraceProvider, SampleTrace
{
    /**
     * get the geometry model of the lines
     *
     * @return GeoModel2
     */
    GeoModel2 getGeometry();

    /**
     * get line by name
     *
     * @param name String
     * @return LineSource
     */
    SeismicSource getLineByName(String name);

    /**
     * returns -1 if not indexable
     *
     * @param name String
     * @return int index of the named line
     */
    int lineIndex(String name);

    /**
     * get trace by line index and trace index
     *
     * @param y int line index
     * @param x int trace index
     * @return Grid2D
     */
    @Override
    Grid2D getTrace(int y, int x);

    /**
     * create a new gather at position 'q'
     *
     * @param q double position
     * @return Volume2
     */
    Volume2 createGather(double q);

    /** Whether the traces are gathers. */
    boolean isGathered();

    /** A set of lines is valid once it holds a line (whose slice spec it takes as its step). */
    @Override
    default boolean isValid() { return getStep() != null; }

    /** The position as text: the line sets give it as {@link #describeLocation}. */
    @Override
    default String formatPosition(float x, float y) { return describeLocation(x, y); }
}
