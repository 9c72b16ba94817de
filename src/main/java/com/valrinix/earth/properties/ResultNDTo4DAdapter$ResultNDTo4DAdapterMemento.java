/*
 * Saves and restores a ResultNDTo4DAdapter through the memento of the N-dimensional PropertyField
 * it wraps; refresh captures that memento and buildOriginator wraps the field it rebuilds in a new
 * adapter.
 */
package com.valrinix.earth.properties;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

@SuppressWarnings("serial")
public class ResultNDTo4DAdapter$ResultNDTo4DAdapterMemento extends Memento {
   private Memento resultndMemento;
   private static final String message = xorToString(toXorChars(""));

   public ResultNDTo4DAdapter$ResultNDTo4DAdapterMemento(ResultNDTo4DAdapter originator)
         throws SerialisationException {
      super(originator);
   }

   @Override
   protected ResultNDTo4DAdapter buildOriginator() {
      // Assumes refresh already ran, since resultndMemento starts null; its originator must be a
      // PropertyField.
      return new ResultNDTo4DAdapter((PropertyField) resultndMemento.getOriginator());
   }

   @Override
   public void refresh() throws SerialisationException {
      // A non-MementoProvider inner field aborts with SerialisationException before
      // resultndMemento is touched.
      if (!(ResultNDTo4DAdapter.unwrap((ResultNDTo4DAdapter) getOriginator()) instanceof MementoProvider)) {
         throw new SerialisationException(message);
      }
      resultndMemento = ResultNDTo4DAdapter.unwrap((ResultNDTo4DAdapter) getOriginator()).getMemento();
   }

   /** Decodes an XOR-obfuscated string literal. */
   private static char[] toXorChars(String input) {
      char[] q = input.toCharArray();
      if (q.length == 1) q[0] ^= 0x46;
      return q;
   }

   private static String xorToString(char[] c) {
      // Cycles through five XOR constants by index modulo 5, changing the array in place before
      // interning.
      for (int i = 0, len = c.length; i < len; i++) {
         switch (i % 5) {
         case 0: c[i] ^= ((char) 122); break;
         case 1: c[i] ^= ((char) 57); break;
         case 2: c[i] ^= ((char) 61); break;
         case 3: c[i] ^= ((char) 76); break;
         default: c[i] ^= ((char) 70); break;
         }
      }
      return new String(c).intern();
   }
}
