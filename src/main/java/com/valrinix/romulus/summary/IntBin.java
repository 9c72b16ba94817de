/*
 * Follows the integers of one column through a SequenceInt, exposing its first and last as an
 * Integer range and its common spacing as the step.
 */
package com.valrinix.romulus.summary;

import com.valrinix.romulus.core.HeaderEntry;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.util.math.Range2;

public class IntBin implements Bin {

   private final HeaderEntry column;

   private final SequenceInt sequence;

   final BinSet owner;

   public IntBin(BinSet owner, HeaderEntry column, ResultRow row) {
      this.owner = owner;
      this.column = column;
      int value = row.getInt(column);
      this.sequence = new SequenceInt(value);
   }

   /**
    * @return Returns the column.
    */
   public HeaderEntry getColumn() {
      return column;
   }

   public void accumulate(ResultRow row) {
      int value = row.getInt(column);
      sequence.addValue(value);
   }

   public Range2 getRange() {
      return new Range2(Integer.valueOf(sequence.getFirst()), Integer.valueOf(sequence.getLast()));
   }

   public int getStep() {
      return sequence.getStep();
   }

   /**
    * For values 3, 7 and 11 the sequence holds first 3 and last 11, so the span is 8 and the step
    * is 4.
    */
   public int getSpan() {
      return sequence.getLast() - sequence.getFirst();
   }

}
