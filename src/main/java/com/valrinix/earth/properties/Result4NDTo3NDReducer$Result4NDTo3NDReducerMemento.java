/*
 * Saves and restores a FixedFourthAxisWrapper as two parts, the memento of its inner 4D
 * PropertyField and the fixed fourth-axis value; buildOriginator recombines them once refresh has
 * captured both.
 */
package com.valrinix.earth.properties;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

@SuppressWarnings("serial")
public class Result4NDTo3NDReducer$Result4NDTo3NDReducerMemento extends Memento {
   /**
    * Memento of the underlying 4D PropertyField.
    */
   private Memento resultndMemento;
   /**
    * Fixed value of the 4th dimension.
    */
   private double valueOf4th;

   private static final String message = xorToString(toXorChars(""));

   public Result4NDTo3NDReducer$Result4NDTo3NDReducerMemento(FixedFourthAxisWrapper originator)
         throws SerialisationException {
      super(originator);
   }

   @Override
   protected FixedFourthAxisWrapper buildOriginator() {
      // The inner memento rebuilds its own originator, which is cast to PropertyField and paired
      // with the saved fourth value.
      return new FixedFourthAxisWrapper((PropertyField) resultndMemento.getOriginator(), valueOf4th);
   }

   @Override
   public void refresh() throws SerialisationException {
      // Fails before assigning anything when the inner field is not a MementoProvider, so any
      // state captured by an earlier refresh stays as it was.
      if (!(FixedFourthAxisWrapper.getInner((FixedFourthAxisWrapper) getOriginator()) instanceof MementoProvider)) {
         throw new SerialisationException(message);
      }
      resultndMemento = FixedFourthAxisWrapper.getInner((FixedFourthAxisWrapper) getOriginator()).getMemento();
      valueOf4th = FixedFourthAxisWrapper.fourthValueOf((FixedFourthAxisWrapper) getOriginator());
   }

   /** Decodes an XOR-obfuscated string literal. */
   private static char[] toXorChars(String input) {
      char[] q = input.toCharArray();
      if (q.length == 1) q[0] ^= 0x59;
      return q;
   }

   /**
    * Each char is XORed in place with one of five constants picked by its index modulo 5, so
    * indexes 0 and 5 share a constant; the result is interned.
    */
   private static String xorToString(char[] c) {
      for (int i = 0, len = c.length; i < len; i++) {
         switch (i % 5) {
         case 0: c[i] ^= ((char) 82); break;
         case 1: c[i] ^= ((char) 28); break;
         case 2: c[i] ^= ((char) 32); break;
         case 3: c[i] ^= ((char) 126); break;
         default: c[i] ^= ((char) 89); break;
         }
      }
      return new String(c).intern();
   }
}
