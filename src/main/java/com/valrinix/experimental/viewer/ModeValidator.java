/*
 * Reports, as a ValueSource, whether the section view's display mode is accepted. Milliseconds or
 * metres give true; any other mode shows a warning dialog and gives false. The warning text is
 * built once when the class loads.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.util.ValueSource;
import com.valrinix.util.ui.ErrorDialogs;

class ModeValidator implements ValueSource {
   final SectionPanel view;

   private static String strings = fromXorChars(toXorChars(""));

   ModeValidator(final SectionPanel view) {
      this.view = view;
   }

   public Boolean checkMode() {
      SeismicUnit mode = view.model.getDisplayMode();
      // This is an identity comparison, so only these exact unit instances count as accepted.
      if (mode == MillisecondUnit.MILLISECONDS || mode == DistanceUnit.METRE) {
         return true;
      } else {
         ErrorDialogs.showWarning(null, strings);
         return false;
      }
   }

   /**
    * Each call re-runs checkMode, so every unaccepted read shows the warning again.
    */
   public Object getValue() {
      return checkMode();
   }

   // Decodes the concealed string constant.
   private static char[] toXorChars(String s) {
      final char[] chars = s.toCharArray();
      if (chars.length == 1)
         chars[0] ^= '\131';
      return chars;
   }

   private static String fromXorChars(char[] chars) {
      for (int i = 0, len = chars.length; i < len; i++) {
         int key;
         // The key cycles with the index modulo five; for example, index 3 uses key 60.
         switch (i % 5) {
            case 0:
               key = 51;
               break;
            case 1:
               key = 56;
               break;
            case 2:
               key = 36;
               break;
            case 3:
               key = 60;
               break;
            default:
               key = 89;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }
}
