/*
 * Follows a set of integers as its smallest value, its largest value and a step, the greatest
 * common divisor of the spacing seen so far, and saves and restores those three through a memento.
 */
package com.valrinix.romulus.summary;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

public class SequenceInt implements MementoProvider{

   private int first, last, step;

   /**
    * Called only by the memento to restore all three fields at once.
    */
   private SequenceInt(int first, int last, int step) {
      this.first = first;
      this.last = last;
      this.step = step;
   }

   public SequenceInt(int value) {
      this.first = value;
      this.last = value;
      this.step = 0;
   }

   public void addValue(int value) {
      int first = Math.min(this.first, value);
      int last = Math.max(value, this.last);
      // The second distinct value sets the step to the whole distance, so 3 then 7 gives step 4;
      // an equal value keeps the step at 0.
      if (this.step == 0) {
         this.step = last - first;
         this.first = first;
         this.last = last;
         return;
      }
      // A step of 1 divides everything, so only larger steps are narrowed: adding 11 to 3..7 gives
      // distances 8 and 4, gcd 4, so the step stays 4, while adding 5 would cut it to 2.
      if (this.step > 1) {
         int a = Math.abs(value - this.first);
         int b = Math.abs(this.last - value);
         /*
          * The greatest common divisor of the distances to both ends. If the
          * value lies on both ends, the step itself is kept
          */
         int gcd = a > 0 && b > 0 ? gcd(a, b) : a > 0 ? a : b > 0 ? b : this.step;
         this.step = gcd(this.step, gcd);
      }
      this.first = first;
      this.last = last;
   }

   /**
    * Euclid's algorithm on non-negative inputs; gcd(8, 4) ends after one remainder step with 4.
    */
   private int gcd(int a, int b) {
      // the gcd is unique regardless of the order
      while (b != 0) {
         int f = a % b;
         a = b;
         b = f;
      }
      return a;
   }

   public int getFirst() {
      return first;
   }

   public int getLast() {
      return last;
   }

   public int getStep() {
      return step;
   }

   public SequenceIntMemento createMemento() throws SerialisationException {
      return (SequenceIntMemento) Memento.getForInstance(this, SequenceIntMemento.class);
   }

   public Memento getMemento() throws SerialisationException {
      return createMemento();
   }

   public static class SequenceIntMemento extends Memento {

      private int first, last, step;

      public SequenceIntMemento(SequenceInt instance) throws SerialisationException {
         super(instance);
      }

      /**
       * Copies the originator's current state, so the memento holds the values as of its last
       * refresh.
       */
      public void refresh() throws SerialisationException {
         this.first = ((SequenceInt) getOriginator()).getFirst();
         this.last = ((SequenceInt) getOriginator()).getLast();
         this.step = ((SequenceInt) getOriginator()).getStep();
      }

      public SequenceInt buildOriginator() {
         return new SequenceInt(first, last, step);
      }
   }

}
