/*
 * Binding registry entry that returns the same ViewerApp for every item name and the same title
 * for every translation key. It supplies the INSIGHT icon and exposes the seismic model as its
 * context object. The title is computed once, when the class is initialized.
 */
package com.valrinix.experimental.viewer;

import java.awt.Image;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.AbstractWindowView;
import com.valrinix.util.BindingRegistry;
import com.valrinix.util.ui.IconType;

final class InsightIconProvider extends BindingRegistry
{

   final ViewerApp app;
   final SeismicViewerModel model;
   private static String title = decodeString(decodeChars(""));

   InsightIconProvider(ViewerApp app1, SeismicViewerModel seismicViewerModel)
   {
      super();
      app = app1;
      model = seismicViewerModel;
   }

   @Override
   public AbstractWindowView createItem(String s)
   {
      // The name argument is ignored.
      return app;
   }

   @Override
   protected String translate(String s)
   {
      // The key is ignored, and every key maps to the single static title.
      return title;
   }

   protected SeismicViewerModel getModel()
   {
      return model;
   }

   @Override
   protected Image getIcon()
   {
      return IconType.INSIGHT.getImageIcon().getImage();
   }

   @Override
   protected Object createContext()
   {
      return getModel();
   }

   /**
    * Only a one-character string is changed here, by one extra XOR. The result is then passed to
    * decodeString.
    */
   private static char[] decodeChars(String s)
   {
      char[] cs = s.toCharArray();
      if (cs.length == 1)
         cs[0] ^= 65;
      return cs;
   }

   /**
    * Each character is XORed in place with one of five keys, selected by its index modulo 5, and
    * the result is interned.
    */
   private static String decodeString(char[] cs)
   {
      int length = cs.length;
      char[] result = cs;
      for (int i = 0; (length = length) > i; i++)
      {
         char[] target = result;
         int index = i;
         char c = target[index];
         int key;
         switch (i % 5)
         {
            case 0:
               key = 91;
               break;
            case 1:
               key = 105;
               break;
            case 2:
               key = 116;
               break;
            case 3:
               key = 98;
               break;
            default:
               key = 65;
               break;
         }
         target[index] = (char)(c ^ key);
      }
      return new String(result).intern();
   }
}
