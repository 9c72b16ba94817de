package com.valrinix.experimental.sample;

import fj.F;

import com.valrinix.experimental.nd.discrete.ObjectSource3d;
import com.valrinix.experimental.interpolation.DomainEvaluator;
import com.valrinix.experimental.interpolation.NumberConverter;

public interface SeriesSource extends ObjectSource3d
{
    Series getRowAxis();

    Series getColumnAxis();

	Object valueAt(int row, int col);


    SeriesSource mapValues(F fun);

    DataVolume transform(NumberConverter factor);
	
	SampleView getRange();

    /** The rows and the axis they lie along, under the names sample.ArrayOperations reads them by. */
    default SampleView getSlices() { return getRange(); }

    default Series getCoordinates() { return getRowAxis(); }

    /** Each object mapped through fun (mapValues under the name the seismic functions call). */
    default SeriesSource transform(F fun) { return mapValues(fun); }

    /** The number each object gives through f, as a grid in f's domain. */
    default DataVolume mapValues(DomainEvaluator f) { return transform((NumberConverter) f); }
}
