/*
 * Writes the whole AVO modelling setup of an AvoModellingProcessBuilder as one section through a
 * single underlying writer. saveSettings lets the layers panel write first. It then records the
 * start depth, end depth and curve parameters, each under the name of its current selection, and
 * after that the offset fields, the count spinner and the depth fields. The wavelet panel writes
 * last. getSourceName falls back to the unknown workflow type's name when a parameter has no
 * selection, so each parameter always gets a key. The section is closed in finally, so a failure
 * part way through does not leave it open.
 */
package com.valrinix.earth.seismic.workflow;

import com.valrinix.earth.well.WellDataHelper;
import com.valrinix.earth.well.curve.workflow.WellCurveWorkflowClass;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.DelegatingPrinter;
import com.valrinix.workflow.Locatable;
import com.valrinix.workflow.WorkflowPanel;

class WorkflowSettingsSaver extends DelegatingPrinter {

   final AvoModellingProcessBuilder parent;
   public WorkflowSettingsSaver( AvoModellingProcessBuilder parent, AbstractWriter writer ) {
      super( writer );
      this.parent = parent;
   }

   public void saveSettings() {
      openSection( decodedStrings[ 4 ] );
      try {
         // The layers panel receives the raw writer and adds its own entries at the start of this
         // section.
         parent.layersPanel.onFailure( delegate );
         // Each parameter is written under the name of its current selection, or the unknown
         // type's name when nothing is selected.
         WellDataHelper.applyWorkflow( delegate, 
            this.getSourceName( parent.startDepthParam ),
            parent.startDepthParam ); 
         WellDataHelper.applyWorkflow( delegate, 
            this.getSourceName( parent.endDepthParam ),
            parent.endDepthParam ); 
         WellDataHelper.applyWorkflow( delegate, 
            this.getSourceName( parent.curveParam ),
            parent.curveParam ); 
         AvoModellingProcessBuilder.getMinOffsetField( parent ).writeTo( delegate, decodedStrings[ 6 ] );
         AvoModellingProcessBuilder.getMaxOffsetField( parent ).writeTo( delegate, decodedStrings[ 3 ] );
         // The spinner value is stored as text through toString, not as a number, so a reader must
         // parse it back.
         writePair( decodedStrings[ 0 ], AvoModellingProcessBuilder.getCountSpinner( parent ).getValue().toString() );
         AvoModellingProcessBuilder.getOffsetStepField( parent ).writeTo( delegate, decodedStrings[5] );
         AvoModellingProcessBuilder.getStartDepthField( parent ).writeTo( delegate, decodedStrings[2] );
         AvoModellingProcessBuilder.getEndDepthField( parent ).writeTo( delegate, decodedStrings[1] );
         // The wavelet panel also receives the writer and adds its entries last, just before the
         // section closes.
         parent.waveletPanel.showDialog( delegate );
      } finally {
        closeSection();
      }
   }

   /**
    * Returns the selected locatable's key name, or the name of WellCurveWorkflowClass.unknownType
    * when getSelection returns null.
    */
   private String getSourceName( WorkflowPanel parameter  )
   {
      String output = WellCurveWorkflowClass.unknownType.getName();
      Locatable selection = parameter.getSelection();
      if ( null != selection ) {
         output = selection.getKey().getName();
      }
      return output;
   } // getSourceName

   private static char[] toXorChars( String rawValue ) {
      char[] output = rawValue.toCharArray();
      if ( output.length ==  1 ) output[ 0 ] = (char)(output[ 0 ] ^ 120);
      return output;
   }

   /**
    * XORs each character in place with one of five keys chosen by its position modulo 5, interns
    * the result, and fills the key table once at class load.
    */
   private static  String decryptToString( char[] unobfuscated ) {
      for ( int index = 0, length = unobfuscated.length; index < length; index++ )
      unobfuscated[ index ] = (char)(unobfuscated[ index ] ^ (index % 5 == 0 ? 103 : (index % 5 == 1 ? 14 : (index % 5 == 2 ? 52 : (index % 5 == 3 ? 83 : 120)))));
      return new String( unobfuscated ).intern();
   }

   private static  String[] decodedStrings;
   static {
      decodedStrings = new String[ 7 ];
      decodedStrings[ 0 ] = decryptToString( toXorChars( "" ) );
      decodedStrings[ 1 ] = decryptToString( toXorChars( "" ) );
      decodedStrings[ 2 ] = decryptToString( toXorChars( "" ) );
      decodedStrings[ 3 ] = decryptToString( toXorChars( "" ) );
      decodedStrings[ 4 ] = decryptToString( toXorChars( "" ) );
      decodedStrings[ 5 ] = decryptToString( toXorChars( "" ) );
      decodedStrings[ 6 ] = decryptToString( toXorChars( "" ) );
   } 

}
