/*
 * Reads a trace's header fields, keyed by SegyHeaderField2, as float, int or Number. It also tests
 * whether a field is present and reports four summary statistics.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.romulus.SegyHeaderField2;

public interface HeaderAccessor {

   float getFloatHeader(SegyHeaderField2 header);
   int getIntHeader(SegyHeaderField2 header);
   Number getNumberHeader(SegyHeaderField2 header);

   boolean hasHeader(SegyHeaderField2 header);

   double getMinValue();
   double getMaxValue();
   double getMean();
   double getStdDev();
}
