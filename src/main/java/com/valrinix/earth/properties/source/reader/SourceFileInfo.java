/*
 * Packs a source name and an optional file into a three-entry description: the given name, the
 * file's name, and its absolute path.
 */
package com.valrinix.earth.properties.source.reader;

import java.io.File;

public class SourceFileInfo {
   private static String defaultName = xorDecode(prepareKey(""));
   
   public static String[] describeFile(String srcFile, File file){
      String[] info = new String[3];
      info[0] = srcFile;
      // Without a file, the name falls back to defaultName and the path entry is null.
      info[1] = file == null ? defaultName : file.getName();
      info[2] = file == null ? null : file.getAbsolutePath();
      return info;
   }

   // BOILERPLATE BELOW
   private static char[] prepareKey(String key) {
      char[] kc = key.toCharArray();

      if (kc.length ==  1)
         kc[0] = (char)(kc[0] ^ 94);

      return kc;
   }

   private static String xorDecode(char[] ca) {
      // XORs each character in place with a value chosen by its index modulo 5, then interns the
      // result.
      for (int i = 0, l = ca.length; i < l; i = i + 1)
         ca[i] = (char)(ca[i] ^ (((i % 5) == 0) ? 42 : (((i % 5) == 1) ? 98 : (((i % 5) == 2) ? 55 : (((i % 5) == 3) ? 56 : 94)))));

      return new String(ca).intern();
   }
}
