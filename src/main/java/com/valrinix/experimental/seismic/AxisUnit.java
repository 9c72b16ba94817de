package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.Unit;

/** The unit of the vertical (sample) axis, as the hover panel names the seismic units. */
public interface AxisUnit extends Unit {
}
