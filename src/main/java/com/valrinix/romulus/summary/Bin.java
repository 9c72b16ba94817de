/*
 * Contract for a per-column accumulator: rows are folded in, then the range, step and span are
 * read back.
 */
package com.valrinix.romulus.summary;

import com.valrinix.romulus.core.ResultRow;
import com.valrinix.util.math.Range2;

public interface Bin {

   void accumulate(ResultRow row);

   Range2 getRange();

   int getStep();

   int getSpan();

}
