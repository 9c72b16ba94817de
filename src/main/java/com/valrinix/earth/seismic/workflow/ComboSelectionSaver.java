/*
 * Writes the unit choices of a SurfaceLayersEntryPanel and its layer list as one named section
 * through the wrapped writer. saveSettings opens the section and writes four key/value pairs from
 * the selected items of the length, velocity, second velocity and density unit models. It then
 * hands the raw writer and the panel's layers to WellLoader3.loadIntoFromSource under a key of its
 * own. The finally block closes the section even when a step throws, so the writer's nesting stays
 * balanced.
 */
package com.valrinix.earth.seismic.workflow;

import com.valrinix.earth.well.WellLoader3;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.DelegatingPrinter;

class ComboSelectionSaver extends DelegatingPrinter {

   final SurfaceLayersEntryPanel parent;
   public ComboSelectionSaver( SurfaceLayersEntryPanel parent, AbstractWriter writer ) {
      super( writer );
      this.parent = parent;
   }

   public void saveSettings() {
      openSection( decodedStrings[ 4 ] );
      try {
         // toString is called on each selected item directly, so an empty unit combo throws here;
         // the finally block still closes the section.
         writePair( decodedStrings[ 3 ], SurfaceLayersEntryPanel.getLengthUnitModel( parent ).getSelectedItem().toString() );
         writePair( decodedStrings[ 2 ], SurfaceLayersEntryPanel.getVelocityUnitModel( parent ).getSelectedItem().toString() );
         writePair( decodedStrings[ 1 ], SurfaceLayersEntryPanel.getSecondVelocityUnitModel( parent ).getSelectedItem().toString() );
         writePair( decodedStrings[ 0 ], SurfaceLayersEntryPanel.getDensityUnitModel( parent ).getSelectedItem().toString() );
         // The layers go through the raw delegate rather than writePair, so their format is
         // decided by WellLoader3.
         WellLoader3.loadIntoFromSource( delegate, decodedStrings[ 5 ], SurfaceLayersEntryPanel.getLayers( parent ) );
      } finally {
        closeSection();
      }
   }

   private static char[] toXorChars( String rawValue ) {
      char[] output = rawValue.toCharArray();
      if ( output.length ==  1 ) output[ 0 ] = (char)(output[ 0 ] ^ 79);
      return output;
   }

   /**
    * Key strings are built once at class load by XORing each character with one of five keys
    * chosen by its position modulo 5.
    */
   private static String decryptToString( char[] unobfuscated ) {
      for ( int index = 0, length = unobfuscated.length; index < length; index++ )
      unobfuscated[ index ] = (char)(unobfuscated[ index ] ^ (index % 5 == 0 ? 11 : (index % 5 == 1 ? 105 : (index % 5 == 2 ? 1 : (index % 5 == 3 ? 12 : 79)))));
      return new String( unobfuscated ).intern();
   }

   private static String[] decodedStrings;
   static {
      decodedStrings = new String[ 6 ];
      decodedStrings[ 0 ] = decryptToString( toXorChars( "" ) );
      decodedStrings[ 1 ] = decryptToString( toXorChars( "" ) );
      decodedStrings[ 2 ] = decryptToString( toXorChars( "" ) );
      decodedStrings[ 3 ] = decryptToString( toXorChars( "" ) );
      decodedStrings[ 4 ] = decryptToString( toXorChars( "" ) );
      decodedStrings[ 5 ] = decryptToString( toXorChars( "" ) );
   } 

}
