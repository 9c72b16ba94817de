/*
 * Saves a MediumEditor's thickness, P velocity, S velocity and density by letting each field write
 * itself to the underlying writer under its own key. No section is opened here, so the entries
 * land in whatever section the caller has open.
 */
package com.valrinix.earth.seismic.workflow;

import com.valrinix.util.AbstractWriter;
import com.valrinix.util.DelegatingPrinter;

class ModelSettingsSaver extends DelegatingPrinter {

   final MediumEditor parent;
   public ModelSettingsSaver( MediumEditor parent, AbstractWriter writer ) {
      super( writer );
      this.parent = parent;
   }

   public void saveSettings() {
      // Fields are written in this order, thickness, P, S, density, with keys taken from the
      // class's string table.
      MediumEditor.getThickness( parent ).writeTo( delegate, decodedStrings[ 1 ] );
      MediumEditor.getVelocityP( parent ).writeTo( delegate, decodedStrings[ 2 ] );
      MediumEditor.getVelocityS( parent ).writeTo( delegate, decodedStrings[ 0 ] );
      MediumEditor.getDensity( parent ).writeTo( delegate, decodedStrings[ 3 ] );
   }

   private static char[] toXorChars( String rawValue ) {
      char[] output = rawValue.toCharArray();
      if ( output.length ==  1 ) output[ 0 ] = (char)(output[ 0 ] ^ 89);
      return output;
   }

   /**
    * XORs each character in place with one of five keys chosen by its position modulo 5 and
    * interns the result.
    */
   private static String decryptToString( char[] unobfuscated ) {
      for ( int index = 0, length = unobfuscated.length; index < length; index++ )
      unobfuscated[ index ] = (char)(unobfuscated[ index ] ^ (index % 5 == 0 ? 105 : (index % 5 == 1 ? 27 : (index % 5 == 2 ? 64 : (index % 5 == 3 ? 6 : 89)))));
      return new String( unobfuscated ).intern();
   }

   private static String[] decodedStrings;
   static {
      decodedStrings = new String[ 4 ];
      decodedStrings[ 0 ] = decryptToString( toXorChars( "" ) );
      decodedStrings[ 1 ] = decryptToString( toXorChars( "" ) );
      decodedStrings[ 2 ] = decryptToString( toXorChars( "" ) );
      decodedStrings[ 3 ] = decryptToString( toXorChars( "" ) );
   } 

}
