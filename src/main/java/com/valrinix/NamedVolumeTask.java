/*
 * A model attribute that takes its name from a label plus one of two table strings, chosen by the
 * reversed flag. Its value is the volume setting resolved against the viewer model, then filtered
 * through an ExtremeValueFunction built on this task. The static isReversed accessor exposes the
 * private flag to that function.
 */
package com.valrinix;

import com.valrinix.earth.seismic.Settings;
import com.valrinix.util.ValueWrapper;

public class NamedVolumeTask extends ModelAttribute {
   private final boolean reversed;
   private String label;
   private Settings volume;
   /**
    * Entry 0 is appended to the name when reversed, and entry 1 otherwise; both are built once
    * when the class loads.
    */
   private static String[] strings = new String[]{decodeStrings(toXorChars("")),
           decodeStrings(toXorChars(""))};

   public NamedVolumeTask(String label, Settings volume, boolean reversed) {
      this.label = label;
      this.volume = volume;
      this.reversed = reversed;
   }

   @Override
   public String getName() {
      // The label and the suffix are joined by one space.
      return this.label + " " + (this.reversed?strings[0]:strings[1]);
   }

   @Override
   public ValueWrapper getValue(SeismicViewerModel context) {
      return resolve(context,this.volume).filter(new ExtremeValueFunction(this));
   }

   static boolean isReversed(NamedVolumeTask task) {
      return task.reversed;
   }

   private static char[] toXorChars(String text) {
      char[] chars = text.toCharArray();
      // Only one-character text is XORed here, before decodeStrings applies its repeating key.
      if(chars.length == 1) {
         chars[0] ^= 40;
      }

      return chars;
   }

   // Decodes a string of the table in place with a repeating five-value XOR key.
   private static String decodeStrings(char[] chars) {
      int length = chars.length;

      for(int i = 0; i < length; ++i) {
         char c = chars[i];
         int key;
         switch(i % 5) {
         case 0:
            key = 37;
            break;
         case 1:
            key = 22;
            break;
         case 2:
            key = 83;
            break;
         case 3:
            key = 95;
            break;
         default:
            key = 40;
         }

         c ^= key;
         chars[i] = c;
      }

      return (new String(chars)).intern();
   }
}
