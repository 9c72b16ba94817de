/*
 * Builds a form panel for a PointFileModel: a checkbox-style row for its enabled flag, then
 * labelled fields for the primary metric and the threshold. The form's column layout and all
 * labels come from the static strings table. That table is built once when the class loads by
 * passing each literal through toXorChars and then fromXorChars.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.PointFileModel;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JPanel;

public class DetailsPanel3 {

   private final PointFileModel model;
   private static String[] strings = {
           fromXorChars(toXorChars("")),
           fromXorChars(toXorChars("")),
           fromXorChars(toXorChars("")),
           fromXorChars(toXorChars(""))};

   public DetailsPanel3(PointFileModel model) {
      this.model = model;
   }

   public JPanel createPanel() {
      // strings[2] is parsed as the FormLayout column specification, so it must be a valid spec.
      DefaultFormBuilder form = new DefaultFormBuilder(new FormLayout(strings[2]));
      // The trailing 3 makes this row span three form columns.
      form.append(FieldFactory.createRowWithDefaultLevel(strings[3], model.enabled),
            3);
      form.append(strings[0], FieldFactory.createSimpleField(model.primaryMetric));
      form.append(strings[1], FieldFactory.createBoundPanel(model.threshold));
      return form.getPanel();
   }

   // Decodes the concealed string constants.
   private static char[] toXorChars(String s) {
      final char[] chars = s.toCharArray();
      // Only single-character inputs get this extra XOR; inputs of any other length pass through
      // unchanged.
      if (chars.length == 1)
         chars[0] ^= '\35';
      return chars;
   }

   private static String fromXorChars(char[] chars) {
      for (int i = 0, len = chars.length; i < len; i++) {
         int key;
         // The key repeats every five characters; for index 6, 6 % 5 = 1 selects key 23.
         switch (i % 5) {
            case 0:
               key = 49;
               break;
            case 1:
               key = 23;
               break;
            case 2:
               key = 1;
               break;
            case 3:
               key = 126;
               break;
            default:
               key = 29;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }
}
