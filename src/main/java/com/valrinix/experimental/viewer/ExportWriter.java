/*
 * Writes a polyline path to a text file as a header section followed by its points. The first line
 * is strings[0] followed by the given header and a newline. Next comes strings[1] exactly as
 * stored. After that, PolylineModel.toPointString formats a copy of the path's points, and a final
 * newline closes the file.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.PolylinePath;
import com.valrinix.experimental.viewer.model.PolylineModel;
import com.valrinix.util.fileio.FileWriteAction;

import java.io.FileWriter;
import java.io.IOException;

final class ExportWriter implements FileWriteAction {
   final String header;
   final PolylinePath data;
   private static String[] strings = new String[]{decodeString(toXorChars("")), decodeString(toXorChars(""))};

   ExportWriter(String header, PolylinePath data) {
      this.header = header;
      this.data = data;
   }

   @Override
   public void write(FileWriter writer) throws IOException {
      writer.write(strings[0] + this.header + "\n");
      // No line break is written after strings[1], so any separator before the points must be part
      // of that text.
      writer.write(strings[1]);
      writer.write(PolylineModel.toPointString((Iterable)this.data.getPointsCopy()));
      writer.write("\n");
   }

   private static char[] toXorChars(String value) {
      char[] chars = value.toCharArray();
      // Only a one-character input gets this extra XOR with 0x23 before decodeString.
      if (chars.length == 1) {
         chars[0] ^= 0x23;
      }

      return chars;
   }

   private static String decodeString(char[] chars) {
      for(int i = 0; i < chars.length; ++i) {
         int key;
         switch (i % 5) {
            case 0:
               key = 17;
               break;
            case 1:
               key = 119;
               break;
            case 2:
               key = 25;
               break;
            case 3:
               key = 110;
               break;
            default:
               key = 35;
               break;
         }

         chars[i] = (char)(chars[i] ^ key);
      }

      return (new String(chars)).intern();
   }
}
