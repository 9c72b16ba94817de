package com.valrinix.experimental.sample;

/** A grid of samples laid along an axis: the traces as a view (a gather's rows, read as a function of the row position). */
public interface SampleGrid {

    SampleView getAxis();
}
