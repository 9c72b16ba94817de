/*
 * Holds one named prior value with an enabled flag and an observable colour style that starts as
 * orange. The entry can be shown as a styled item and saved through a memento. The value and flag
 * change through their setters while the name stays fixed. Equality and hashing cover the name,
 * the flag, the value and the current colour.
 */
package com.valrinix.earth.medium.lithofluid;

import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.util.ui.StyledItem;

import java.awt.Color;

public class LithofluidPriorEntry implements MementoProvider, StyledItem {

   private final String name;
   private double value;
   private boolean flag = false;
   /**
    * Public and changeable through ObservableValue, and its current colour takes part in equals
    * and hashCode.
    */
   public final ObservableValue colorStyle;
   private static String[] strings;
   static {
      String[] table = new String[2];
      table[0] = decodeString(decodeChars(""));
      table[1] = decodeString(decodeChars(""));
      strings = table;
   }

   public LithofluidPriorEntry(String name, double value, boolean flag) {
      this.colorStyle = new ObservableValue(strings[1], Color.ORANGE);
      this.name = name;
      this.value = value;
      this.flag = flag;
   }

   public String getName() {
      return this.name;
   }

   public double getValue() {
      return this.value;
   }

   /**
    * Returns the same stored value as getValue, just as getLabel returns the same name as getName.
    */
   public double getAmount() {
      return this.value;
   }

   @Override
   public boolean isEnabled() {
      return this.flag;
   }

   public String getLabel() {
      return this.name;
   }

   @Override
   public void setValue(double value) {
      this.value = value;
   }

   @Override
   public void setEnabled(boolean value) {
      this.flag = value;
   }

   @Override
   public String toString() {
      return String.format(strings[0], new Object[]{this.name, Double.valueOf(this.value)});
   }

   /**
    * Mixes the name's hash, 11 or 21 for the flag, the colour's RGB and the value's bit pattern.
    * Colour and value can change, and the hash changes with them, so do not change an entry while
    * it sits in a hash-based collection.
    */
   @Override
   public int hashCode() {
      int prime = 31;
      int result = 1;
      int result2 = 31 * result + (this.name == null?0:this.name.hashCode());
      long temp = Double.doubleToLongBits(this.value);
      result2 = 31 * (result2 + (this.flag?11:21) + ((Color)this.colorStyle.getValue()).getRGB()) + (int)(temp ^ temp >>> 32);
      return result2;
   }

   /**
    * Compares values by bit pattern, so two NaN values are equal while 0.0 and -0.0 are not.
    * Colours are compared by equals on their current values.
    */
   @Override
   public boolean equals(Object obj) {
      if(this == obj) {
         return true;
      } else if(obj == null) {
         return false;
      } else if(this.getClass() != obj.getClass()) {
         return false;
      } else {
         LithofluidPriorEntry other = (LithofluidPriorEntry)obj;
         if(this.name == null) {
            if(other.name != null) {
               return false;
            }
         } else if(!this.name.equals(other.name)) {
            return false;
         }

         return this.flag != other.flag?false:(Double.doubleToLongBits(this.value) != Double.doubleToLongBits(other.value)?false:((Color)this.colorStyle.getValue()).equals(other.colorStyle.getValue()));
      }
   }

   public LithofluidPriorEntry$LithofluidPriorEntryMemento toMemento() throws SerialisationException {
      return (LithofluidPriorEntry$LithofluidPriorEntryMemento)Memento.getForInstance(this, LithofluidPriorEntry$LithofluidPriorEntryMemento.class);
   }

   public ObservableValue getColorStyle() {
      return this.colorStyle;
   }

   /**
    * Always returns a constant unnamed true, whatever the enabled flag holds. The colour style
    * acts as the default setting instead.
    */
   @Override
   public ValueWrapper getSetting() {
      return ConstantProperty.unnamed(Boolean.valueOf(true));
   }

   @Override
   public Memento getMemento() throws SerialisationException {
      return this.toMemento();
   }

   @Override
   public ValueWrapper getDefaultSetting() {
      return this.getColorStyle();
   }

   /**
    * Package-level reads of the fields of the entry passed in.
    */
   static String getName(LithofluidPriorEntry entry) {
      return entry.name;
   }

   static double getValue(LithofluidPriorEntry entry) {
      return entry.value;
   }

   static boolean isFlag(LithofluidPriorEntry entry) {
      return entry.flag;
   }

   /**
    * Only a one-character input has its character XORed with 101.
    */
   private static char[] decodeChars(String input) {
      char[] result = input.toCharArray();
      if(result.length ==  1) {
         result[0] = (char)(result[0] ^ 101);
      }

      return result;
   }

   // XOR-decodes a string-table entry with a repeating five-value key.
   private static String decodeString(char[] key) {
      char[] array = key;
      int length = key.length;

      for(int i = 0; i < length; ++i) {
         char x = array[i];
         int y;
         switch(i % 5) {
         case 0:
            y = 111;
            break;
         case 1:
            y = 50;
            break;
         case 2:
            y = 60;
            break;
         case 3:
            y = 27;
            break;
         default:
            y = 101;
         }

         array[i] = (char)(x ^ y);
      }

      return new String(array).intern();
   }
}
