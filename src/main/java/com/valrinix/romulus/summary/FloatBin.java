/*
 * Tracks the minimum and maximum float seen in one column, rebuilding a Range2 only when it is
 * read after a change; its step is fixed at 1.
 */
package com.valrinix.romulus.summary;

import com.valrinix.romulus.core.HeaderEntry;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.util.math.MinMaxRange;
import com.valrinix.util.math.Range2;

public class FloatBin implements Bin {

   private final HeaderEntry column;

   private final MinMaxRange range;

   /**
    * Cleared by every accumulate and rebuilt on the next getRange; both methods synchronize on the
    * bin.
    */
   private transient Range2 cachedRange;

   final BinSet owner;
   
   public FloatBin(BinSet owner, HeaderEntry column, ResultRow row) {
      this.owner = owner;
      this.column = column;
      Float value = row.getFloat(column);
      this.range = new MinMaxRange(value, value);
   }

   public synchronized void accumulate(ResultRow row) {
      range.addValue(Float.valueOf(row.getFloat(column)));
      cachedRange = null;
   }

   public synchronized Range2 getRange() {
      // Cached until the next accumulate clears it.
      if (cachedRange == null) {
         cachedRange = range.toRange();
      }
      return cachedRange;
   }

   public int getStep() {
      return 1;
   }

   public int getSpan() {
      Range2 range = getRange();
      // Each bound is truncated before subtracting, so lower 1.7 and upper 4.2 give 4 - 1 = 3.
      return ((Float) range.getUpper()).intValue() - ((Float) range.getLower()).intValue();
   }

}
