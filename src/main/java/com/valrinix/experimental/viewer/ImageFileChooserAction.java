/*
 * Action that lets the user pick an image file and adds it to a photo layer at a fixed grid cell.
 * The open dialog starts in the geoimages folder resolved through the layer's context and shows
 * only image files. A chosen file is mapped through the layer before being added at the stored
 * column and row; cancelling does nothing.
 */
package com.valrinix.experimental.viewer;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;

import com.valrinix.SurveyConstants;
import com.valrinix.util.fileio.FileDialogs;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.ui.ToolAction;

class ImageFileChooserAction extends ToolAction {
   /**
    * Set at construction, so every use of this action targets the same cell.
    */
   final int column;
   final int row;
   final PhotoLayer owner;

   ImageFileChooserAction(PhotoLayer owner, String s, int column, int row) {
      super(s);
      this.owner = owner;
      this.column = column;
      this.row = row;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      FileNameFilter filter = FileNameFilter.IMAGE_FILTER;
      // The event source is cast to Component, so the action must be fired from a component; the
      // dialog's two texts come from the strings table.
      File file = FileDialogs.chooseOpenFile(strings[1],
                                             strings[0],
                                             (Component) e.getSource(),
                                             PhotoLayer.getContext(owner).getPathBuilder().resolve(SurveyConstants.geoimages),
                                             new FileNameFilter[]{filter});
      // The dialog returns null when no file was chosen.
      if (file == null) {
         return;
      }
      // The chosen file is passed through resolveFileFor before addImage receives it.
      PhotoLayer.addImage(owner, PhotoLayer.resolveFileFor(owner, file), column, row);
   }

   private static char[] toXorChars(String in) {
      char[] chars = in.toCharArray();
      // Single-character input gets one extra XOR before decode runs.
      if (chars.length == 1) {
         chars[0] ^= ':';
      }
      return chars;
   }

   private static String decode(char[] chars) {
      // XORs each character in place with a mask that repeats every five positions, then interns
      // the result.
      for (int i = 0, len = chars.length; i < len; i++) {
         final char initializer = chars[i];
         final char mask;
         switch (i % 5) {
            case 0:
               mask = '-';
               break;
            case 1:
               mask = '$';
               break;
            case 2:
               mask = 'u';
               break;
            case 3:
               mask = 'R';
               break;
            default:
               mask = ':';
         }
         chars[i] = (char) (initializer ^ mask);
      }
      return new String(chars).intern();
   }

   private static String[] strings = new String[]{
      decode(toXorChars("")),
      decode(toXorChars("")),};
}
