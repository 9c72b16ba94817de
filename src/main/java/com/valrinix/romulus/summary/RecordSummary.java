/*
 * Gathers running statistics over ResultRows: add passes each row to a BinSet of per-key bins and
 * to a QuantileSummary of its samples, extends a sequence of sample counts, records the row's
 * header and counts the row. The query methods read from those parts without changing them, and
 * getSequence returns null until the first add.
 */
package com.valrinix.romulus.summary;

import com.valrinix.romulus.core.ResultRow;
import com.valrinix.romulus.core.meta.SampleStatisticsSummary;
import com.valrinix.util.math.Range2;

import java.text.NumberFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RecordSummary {

   public RecordSummary() {
      this.bins = new BinSet();
      this.quantiles = new QuantileSummary();
      this.seenKeys = new HashSet();
   }

   private int count;

   private final BinSet bins;

   private final QuantileSummary quantiles;

   private SequenceInt intSequence;

   private final Set seenKeys;

   public int getCount() {
      return count;
   }

   public SequenceInt getSequence() {
      return intSequence;
   }

   public Set getSeenKeys() {
      return seenKeys;
   }

   protected void finish() {
      this.bins.reset();
   }
   
   public void add(ResultRow row) {
      bins.accumulate(row);
      quantiles.accumulate(row);
      updateSequence(row);
      // Headers are stored whole, so a repeated header is kept once only if its equals treats the
      // copies as the same.
      seenKeys.add(row.getHeader());
      count++;
   }

   private void updateSequence(ResultRow row) {
      if (intSequence == null) {
         // The first row seeds the sequence with its sample count; only later rows go through
         // addValue.
         this.intSequence = new SequenceInt(row.getSampleCount());
         return;
      }
      intSequence.addValue(row.getSampleCount());
   }

   public Range2 rangeOf(String key) {
      // An unknown key gives null rather than an exception.
      Bin rb = (Bin) bins.getBins().get(key);
      return rb != null ? rb.getRange() : null;
   }

   public int stepOf(String key) {
      Bin rb = (Bin) bins.getBins().get(key);
      int step = rb != null ? rb.getStep() : 0;
      // A missing key or a bin with a single value reports a step of 1 rather than 0.
      return step == 0 ? 1 : step;
   }

   public SampleStatisticsSummary getQuantiles() {
      return quantiles.summarize();
   }

   /**
    * Equal costs give false, so only a strictly heavier first list wins.
    */
   private boolean compareCost(KeyList one, KeyList another) {
      List v_one = one.getItems();
      List v_another = another.getItems();
      return cost(v_one) > cost(v_another);
   }

   private long cost(List value) {
      long cost = 0;
      for (int i = 0; i < value.size(); i++) {
         // Throws NullPointerException when a key has no bin.
         long span = ((Bin) bins.getBins().get(((ColumnKey) value.get(i)).getName())).getSpan();
         // Earlier keys weigh more: with three keys the spans are multiplied by 3, 2 and 1.
         cost = cost + (value.size() - i) * span;
      }
      return cost;
   }

   /**
    * Prints one value through the default locale's number format, which rounds to at most three
    * fraction digits.
    */
   public static void main(String[] args) {
      System.out.println(NumberFormat.getInstance().format(1.9999999990686774d));
   }

}
