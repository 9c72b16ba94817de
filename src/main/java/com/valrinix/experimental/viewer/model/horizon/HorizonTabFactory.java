/*
 * Supplies table entries that bind the viewer's selected horizon model to an entry panel. Each new
 * entry gets a one-character symbol taken from SYMBOLS by cycling on the current row count, and
 * entryFor rebuilds a panel from a stored binding. Column names come from the decoded strings
 * table in reverse order.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.ui.components.DataTableEntry;
import com.valrinix.util.ui.components.ValueSource;

public class HorizonTabFactory extends DataTableEntry {
   /**
    * Decoded once at class load and indexed modulo its own length by getEntry.
    */
   static final String SYMBOLS = decode(toChars(""));
   private final SeismicViewerModel context;
   private static String[] strings = new String[]{decode(toChars("")), decode(toChars("")), decode(toChars(""))};

   public HorizonTabFactory(SeismicViewerModel context) {
      this.context = context;
   }

   @Override
   public String[] getNames() {
      return new String[]{strings[2], strings[1], strings[0]};
   }

   // Creates an entry for the selected horizon, cycling through the symbols by row count.
   @Override
   public ValueSource getEntry() {
      // With nothing selected the model is null, and the binding is made with a null product type.
      AbstractHorizonModel model = (AbstractHorizonModel)this.context.getSelection().getSelected();
      // With five symbols and seven existing rows, 7 % 5 = 2, so the new entry gets the character
      // at index 2.
      String symbol = "" + SYMBOLS.charAt(this.getMementoHolder().getRows().size() % SYMBOLS.length());
      HorizonBinding binding = new HorizonBinding(model, model == null?null:model.getProductType(), symbol);
      return this.createPanelFor(binding);
   }

   public ValueSource createPanelFor(HorizonBinding binding) {
      return new HorizonEntryPanel(this.context, binding);
   }

   @Override
   public ValueSource entryFor(Object value) {
      // The value must be a HorizonBinding; any other type fails the cast with a
      // ClassCastException.
      return this.createPanelFor((HorizonBinding)value);
   }

   private static char[] toChars(String source) {
      char[] chars = source.toCharArray();
      // A single-character input gets an extra XOR with 32 before decode applies its own key;
      // longer inputs are returned unchanged.
      if(chars.length ==  1) {
         chars[0] = (char)(chars[0] ^ 32);
      }

      return chars;
   }

   // Decodes the characters in place with a repeating five-value XOR key.
   private static String decode(char[] input) {
      char[] chars = input;
      int length = input.length;
      int index = 0;

      // The array never changes size, so re-reading the length still visits each character once.
      while(length > index) {
         char current = chars[index];
         int key;
         switch(index % 5) {
         case 0:
            key = 88;
            break;
         case 1:
            key = 104;
            break;
         case 2:
            key = 20;
            break;
         case 3:
            key = 76;
            break;
         default:
            key = 32;
         }

         chars[index] = (char)(current ^ key);
         ++index;
         length = chars.length;
      }

      return (new String(chars)).intern();
   }
}
