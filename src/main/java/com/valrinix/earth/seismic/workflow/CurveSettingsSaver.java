/*
 * Records a LoadSUGatherPanel's file paths and trace index choices as one section. The primary
 * chooser is always read, and the secondary one only when it exists; otherwise behindPath stays
 * null and is passed to writePair as null. The two index combos are written as integers only when
 * they have a selection, so a reader must treat those keys as optional. The section is closed in
 * finally, so a failed read or write leaves no open section.
 */
package com.valrinix.earth.seismic.workflow;

import com.valrinix.util.AbstractWriter;
import com.valrinix.util.DelegatingPrinter;

class CurveSettingsSaver extends DelegatingPrinter {

   final LoadSUGatherPanel parent;
   public CurveSettingsSaver( LoadSUGatherPanel parent, AbstractWriter writer ) {
      super( writer );
      this.parent = parent;
   }

   public void saveSettings() {
      openSection( decodedStrings[ 2 ] );
      try {
         String infrontPath = parent.primaryFileChooser.getPath();
         String behindPath = null;
         if ( null != parent.secondaryFileChooser )  {
            behindPath = parent.secondaryFileChooser.getPath();
         }
         writePair( decodedStrings[ 4 ], infrontPath );
         writePair( decodedStrings[ 1 ], behindPath );
         // The selected item is cast to Integer, so both index combo models must hold Integer
         // values.
         if ( null != parent.firstIndexModel.getSelectedItem() ) {
            writeInt( decodedStrings[ 0 ], 
                      ((Integer)parent.firstIndexModel.getSelectedItem()).intValue() );
         }
         if ( null != parent.secondIndexModel.getSelectedItem() ) {
            writeInt( decodedStrings[ 3 ], 
                      ((Integer)parent.secondIndexModel.getSelectedItem()).intValue() );
         }
      } finally {
        closeSection();
      }
   }

   private static char[] toXorChars( String rawValue ) {
      char[] output = rawValue.toCharArray();
      if ( output.length ==  1 ) output[ 0 ] = (char)(output[ 0 ] ^ 88);
      return output;
   }

   /**
    * Key strings are built once at class load by XORing each character with one of five keys
    * chosen by its position modulo 5; the array passed in is changed in place.
    */
   private static String decryptToString( char[] unobfuscated ) {
      for ( int index = 0, length = unobfuscated.length; index < length; index++ )
      unobfuscated[ index ] = (char)(unobfuscated[ index ] ^ (index % 5 == 0 ? 18 : (index % 5 == 1 ? 72 : (index % 5 == 2 ? 78 : (index % 5 == 3 ? 97 : 88)))));
      return new String( unobfuscated ).intern();
   }

   private static String[] decodedStrings;
   static {
      decodedStrings = new String[ 5 ];
      decodedStrings[ 0 ] = decryptToString( toXorChars( "" ) );
      decodedStrings[ 1 ] = decryptToString( toXorChars( "" ) );
      decodedStrings[ 2 ] = decryptToString( toXorChars( "" ) );
      decodedStrings[ 3 ] = decryptToString( toXorChars( "" ) );
      decodedStrings[ 4 ] = decryptToString( toXorChars( "" ) );
   } 

}
