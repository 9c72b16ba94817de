/*
 * Saves and restores a ResultNDTo3DAdapter by keeping only the memento of the N-dimensional
 * PropertyField it unwraps to; refresh captures that memento and buildOriginator re-adapts the
 * field it rebuilds.
 */
package com.valrinix.earth.properties;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

@SuppressWarnings("serial")
public class ResultNDTo3DAdapter$ResultNDTo3DAdapterMemento extends Memento {
   private Memento resultndMemento;

   private static final String message = xorToString(toXorChars(""));

   public ResultNDTo3DAdapter$ResultNDTo3DAdapterMemento(ResultNDTo3DAdapter originator)
         throws SerialisationException {
      super(originator);
   }

   @Override
   protected ResultNDTo3DAdapter buildOriginator() {
      // Valid only after refresh has set resultndMemento; the rebuilt inner originator is cast to
      // PropertyField.
      return new ResultNDTo3DAdapter((PropertyField) resultndMemento.getOriginator());
   }

   @Override
   public void refresh() throws SerialisationException {
      // The unwrapped field must be a MementoProvider; otherwise a SerialisationException is
      // thrown and resultndMemento keeps its previous value.
      if (!(ResultNDTo3DAdapter.unwrap((ResultNDTo3DAdapter) getOriginator()) instanceof MementoProvider)) {
         throw new SerialisationException(message);
      }
      resultndMemento = ResultNDTo3DAdapter.unwrap((ResultNDTo3DAdapter) getOriginator()).getMemento();
   }

   /** Decodes an XOR-obfuscated string literal. */
   private static char[] toXorChars(String input) {
      char[] q = input.toCharArray();
      // Only a one-character input gets this extra flip before xorToString runs; longer arrays
      // pass through unchanged.
      if (q.length == 1) q[0] ^= 0x30;
      return q;
   }

   private static String xorToString(char[] c) {
      for (int i = 0, len = c.length; i < len; i++) {
         switch (i % 5) {
         case 0: c[i] ^= ((char) 66); break;
         case 1: c[i] ^= ((char) 93); break;
         case 2: c[i] ^= ((char) 122); break;
         case 3: c[i] ^= ((char) 96); break;
         default: c[i] ^= ((char) 48); break;
         }
      }
      return new String(c).intern();
   }
}
