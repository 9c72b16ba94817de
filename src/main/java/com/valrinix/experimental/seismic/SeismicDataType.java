package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.Units;

/**
 * The unit of a line set's second axis: the position along a line.
 */
public class SeismicDataType extends Units
{
}
