/*
 * Describes the crossline unit: it maps to the CROSSLINE header field, takes its spacing from the
 * Y scale of a GeoReference, and matches text against two names unmasked at class load. The shared
 * INSTANCE has no data source, so the spacing getters need an instance built with one.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.Units;
import com.valrinix.romulus.SegyHeaderField2;

public class CrosslineType extends Units
{

   private final GeoReference dataSource;

   /**
    * Both entries are unmasked before INSTANCE is built, because static initializers run top to
    * bottom.
    */
   private static String[] p1 = { CrosslineType.toPlainString(CrosslineType.toCharBuffer("")), CrosslineType.toPlainString(CrosslineType.toCharBuffer("")) };

   public static final CrosslineType INSTANCE = new CrosslineType(null);

   public CrosslineType(GeoReference pdataSource)
   {
      dataSource = pdataSource;
   }

   public GeoReference getDataSource()
   {
      return dataSource;
   }

   /** getDataSource, as InlineOption names its survey. */
   public GeoReference getValue()
   {
      return dataSource;
   }

   public float getFloatValue()
   {
      // Throws NullPointerException when the data source is null, as it is on INSTANCE.
      return (float) getDataSource().getYScale();
   }

   /** The crossline spacing, under the name the cluster builder reads it by. */
   public float getScale()
   {
      return getFloatValue();
   }

   @Override
   public String toString()
   {
      return CrosslineType.p1[0];
   }

   @Override
   public SegyHeaderField2 getUnit()
   {
      return SegyHeaderField2.CROSSLINE;
   }

   @Override
   public String getCode()
   {
      return CrosslineType.p1[0];
   }

   @Override
   public boolean matches(String ptext)
   {
      // Case is ignored; toString and getCode give the same first name and p1[1] is the
      // alternative name; a null ptext throws NullPointerException.
      if (ptext.equalsIgnoreCase(toString()))
      {
         return true;
      }
      if (ptext.equalsIgnoreCase(getCode()))
      {
         return true;
      }
      if (ptext.equalsIgnoreCase(CrosslineType.p1[1]))
      {
         return true;
      }
      return false;
   }

   private static char[] toCharBuffer(String ptext)
   {
      char[] arr = ptext.toCharArray();
      if (arr.length == 1)
      {
         // Only one-character input gets this XOR with 0x0e, before the per-index key.
         arr[0] ^= 0x0e;
      }
      return arr;
   }

   // Reverses the XOR masking of an embedded string with a repeating five-value key.
   private static String toPlainString(char[] cbuf)
   {
      char[] arr = cbuf;
      for (int i = 0, ln = arr.length; i < ln; i++)
      {
         int cpt;
         int ord;
         // Index i uses key i % 5, e.g. i = 6 gives case 1 and 'n'; only remainder 4 reaches
         // default.
         switch (i % 5)
         {
            case 1:
               cpt = 'n';
               break;
            case 3:
               cpt = '\037';
               break;
            case 0:
               cpt = '>';
               break;
            case 2:
               cpt = 'u';
               break;
            default:
               cpt = '\016';
               break;
         }
         ord = (int) arr[i];
         ord ^= cpt;
         arr[i] = (char) ord;
      }
      return new String(arr).intern();
   }

}
