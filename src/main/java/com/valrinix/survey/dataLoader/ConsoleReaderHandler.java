/*
 * Implements FinishingReader so that each named reader it receives is loaded through the loader
 * reached via the owning OpenFileActionListener's own owner. A message made of a stored prefix and
 * the name is then printed to standard output, and finish does nothing.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.util.fileio.FinishingReader;

import java.io.Reader;

class ConsoleReaderHandler implements FinishingReader {
   final OpenFileActionListener owner;

   private static String strings = decode(toXorChars(""));

   ConsoleReaderHandler(OpenFileActionListener owner) {
      this.owner = owner;
   }

   @Override
   public void read(String name, Reader reader) throws Exception {
      // Loading comes first, so the name is printed only when load returns without throwing.
      this.owner.owner.load(reader);
      System.out.println(strings + name);
   }

   @Override
   public void finish() throws Exception {
   }

   private static char[] toXorChars(String string) {
      char[] seq = string.toCharArray();
      if (seq.length ==  1) {
         seq[0] = (char)(seq[0] ^ 41);
      }

      return seq;
   }

   // Reverses the position-keyed XOR applied to the string.
   private static String decode(char[] seq) {
      char[] result = seq;
      int length = seq.length;

      for(int i = 0; i < length; ++i) {
         result[i] = (char)(result[i] ^ (3 == i % 5 ? 81 : (2 == i % 5 ? 8 : (4 == i % 5 ? 41 : (1 == i % 5 ? 66 : 43)))));
      }

      return (new String(result)).intern();
   }
}
