package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.Units;

/**
 * The unit of a line set's line axis: the lines numbered 0..n-1 in the order of the geometry model.
 */
public class SeismicQuantity2 extends Units
{
}
