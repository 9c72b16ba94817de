package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.NamedUnit;

import javax.measure.unit.NonSI;
import javax.measure.unit.SI;
import javax.measure.unit.Unit;

/**
 * Unit class representing common length units of measure. These units
 * are mapped to corresponding javax.measure units.
 */
public class LengthUnit extends NamedUnit {
   
   /** Static instance of metre. */
   public static final LengthUnit METRE;
   
   /** Static instance of foot. */
   public static final LengthUnit FOOT;
   
   // code and name
   private static String[] strings;

   static {
      strings = new String[] {decodeString(toXorChars("")), decodeString(toXorChars(""))};
      METRE = new LengthUnit(SI.METRE);
      FOOT = new LengthUnit(NonSI.FOOT);
   }

   /**
    * Constructor.
    * @param unit the JScience unit.
    */
   private LengthUnit(Unit unit) {
      super(strings[1], unit);
   }

   /**
    * @see com.valrinix.experimental.interpolation.NamedUnit#getCode()
    */
   @Override
   public String getCode() {
      return strings[0];
   }

   /**
    * @see com.valrinix.experimental.interpolation.NamedUnit#matches(java.lang.String)
    */
   @Override
   public boolean matches(String value) {
      if(value.equalsIgnoreCase(toString())) {
         return true;
      }
      if(value.equalsIgnoreCase(getCode())) {
         return true;
      }
      return false;
   }

   // strings shorter than two characters get their first character masked
   private static char[] toXorChars(String value) {
      char[] chars = value.toCharArray();
      if(chars.length == 1) {
         chars[0] ^= 0x32;
      }
      return chars;
   }

   // unmasks the characters with a repeating five-value key
   private static String decodeString(char[] chars) {
      int length = chars.length;
      for(int i = 0; i < length; i++) {
         int mask;
         switch(i % 5) {
            case 0:
               mask = 64;
               break;
            case 1:
               mask = 3;
               break;
            case 2:
               mask = 108;
               break;
            case 3:
               mask = 68;
               break;
            default:
               mask = 50;
               break;
         }
         chars[i] = (char)(chars[i] ^ mask);
      }

      return (new String(chars)).intern();
   }

}
