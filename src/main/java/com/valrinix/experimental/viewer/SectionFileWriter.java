/*
 * Rewrites a text save file with the section for the current settings name taken out of its place
 * and, unless appendMode is set, written again at the end. write copies lines from the file given
 * by SavePanelBuilder.getSaveFileFor to the writer while holding back the section headed by
 * labels[1] plus the name. It then writes a labels[2] header, that body and a closing labels[0]
 * line with the settings footer.
 */
package com.valrinix.experimental.viewer;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.List;

import com.valrinix.util.fileio.FileWriteAction;

class SectionFileWriter implements FileWriteAction {
   final boolean appendMode;
   final SavePanelBuilder owner;
   /**
    * Built by the static initializer at class load: index 0 marks a section end, 1 the header
    * matched on reading, 2 the header written back.
    */
   private static String[] labels;

   SectionFileWriter(SavePanelBuilder owner, boolean appendMode) {
      this.owner = owner;
      this.appendMode = appendMode;
   }

   /** Copies the save file without the current settings' section, then writes that section anew. */
   @Override
   public void write(FileWriter writer) throws IOException {
      int mode = SavePanelBuilder.savePending;
      LineNumberReader reader = new LineNumberReader(new FileReader(SavePanelBuilder.getSaveFileFor(owner)));
      String name = SavePanelBuilder.getSettings(owner).getName();
      List<String> lines = new ArrayList<>();
      boolean found = false;
      try {
         String line = null;
         while ((line = reader.readLine()) != null) {
            // With savePending at zero the header line is dropped; a second matching header later
            // starts collecting again, so duplicate sections merge into one body.
            if (line.equals(labels[1] + name)) {
               found = true;
               if (mode == 0) {
                  continue;
               }
            }
            if (found) {
               // The first line starting with labels[0] ends the section and is dropped; without
               // one, every remaining line is collected.
               if (line.startsWith(labels[0])) {
                  found = false;
                  if (mode == 0) {
                     continue;
                  }
               }
               lines.add(line);
               if (mode == 0) {
                  continue;
               }
            }
            writer.write(line + "\n");
            if (mode != 0) {
               break;
            }
         }
      } finally {
         reader.close();
      }
      // In append mode the collected body is discarded, so the section is only removed.
      if (!appendMode) {
         writer.write(labels[2] + name + "\n");
         for (String str : lines) {
            writer.write(str + "\n");
            if (mode != 0) {
               break;
            }
         }
         // labels[0] and the footer share one line, which the startsWith check recognises as the
         // section end on the next rewrite.
         writer.write(labels[0]);
         writer.write(SavePanelBuilder.getSettings(owner).getFooter());
         writer.write("\n");
      }
   }

   static {
      String[] arr = new String[3];
      arr[0] = decodeString(decodeChars(""));
      arr[1] = decodeString(decodeChars(""));
      arr[2] = decodeString(decodeChars(""));
      labels = arr;
   }

   /**
    * For a one-character input this XOR with 41 and the position-0 key of 41 in decodeString
    * cancel, returning that character unchanged.
    */
   private static char[] decodeChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length ==  1) {
         chars[0] = (char) (chars[0] ^ 41);
      }

      return chars;
   }

   private static String decodeString(char[] chars) {
      int length = chars.length;
      char[] buffer = chars;

      // Each char is XORed in place with a key chosen by its index modulo 5; intern then makes
      // equal labels share one String instance.
      for (int index = 0; (length = length) > index; ++index) {
         char[] target = buffer;
         int position = index;
         char current = buffer[index];
         byte key;
         switch (index % 5) {
            case 0 :
               key = 41;

               break;
            case 1 :
               key = 125;

               break;
            case 2 :
               key = 35;

               break;
            case 3 :
               key = 9;

               break;
            default :
               key = 41;
         }

         target[position] = (char) (current ^ key);
      }

      return (new String(buffer)).intern();
   }
}
