package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.Unit;

/** The kind of the values a product samples (the axis domains, e.g. the seismic kinds), as the hover panel names them. */
public interface SampleType extends Unit {
}
