/*
 * Writes the settings of an AVO angle modelling builder to the writer held by the
 * DelegatingPrinter superclass. applySettings writes an opening value, then hands each of the
 * three curve panels to WellDataHelper.applyWorkflow under the name of its selected object. It
 * then writes the depth range, the angle fields and the angle count, and passes the delegate to
 * the wavelet chart's showDialog. closeSection sits in a finally block, so the section is ended
 * even when a later write throws. resolveName supplies the name for each curve panel.
 */
package com.valrinix.earth.seismic.workflow;

import com.valrinix.earth.well.curve.workflow.WellCurveWorkflowClass;
import com.valrinix.workflow.Locatable;
import com.valrinix.workflow.WorkflowPanel;

/**
 * Writes the gui inputs of an 'AvoAngleModellingProcessBuilder'
 * instance to a writer.
 */
class ApplySettingsTask extends com.valrinix.util.DelegatingPrinter
{
   /**
    * The builder is kept as owner and its fields are read only when applySettings runs, so the
    * output reflects the builder's state at that moment.
    */
   public ApplySettingsTask( final AvoAngleModellingProcessBuilder visitee, com.valrinix.util.AbstractWriter writer )
   {
      super( writer );
      owner = visitee;
   }

   public void applySettings()
   {
      // This value is written before the try block, so closeSection is reached only if this write
      // succeeds.
      writeValue( texts[2] );
      try {
         com.valrinix.earth.well.WellDataHelper.applyWorkflow( delegate, resolveName( owner.firstCurveInput ), owner.firstCurveInput );
         com.valrinix.earth.well.WellDataHelper.applyWorkflow( delegate, resolveName( owner.secondCurveInput ), owner.secondCurveInput );
         com.valrinix.earth.well.WellDataHelper.applyWorkflow( delegate, resolveName( owner.thirdCurveInput ), owner.thirdCurveInput );
         
         // Each field goes out under its own texts entry, and the indices run 1, 4, 3, 5, 6, 0
         // rather than in write order. Keep each index paired with its field when editing.
         AvoAngleModellingProcessBuilder.startDepthOf( owner ).writeTo( delegate, texts[1] );
         AvoAngleModellingProcessBuilder.endDepthOf( owner ).writeTo( delegate, texts[4] );
         AvoAngleModellingProcessBuilder.nearAngleOf( owner ).persistTo( delegate, texts[3] );
         AvoAngleModellingProcessBuilder.midAngleOf( owner ).persistTo( delegate, texts[5] );
         // The angle count is read as an int and written through writeInt, not through a writer of
         // its own.
         writeInt( texts[6], AvoAngleModellingProcessBuilder.angleCountOf( owner ).getInt() );
         AvoAngleModellingProcessBuilder.angleStepOf( owner ).persistTo( delegate, texts[0] );
         owner.waveletChart.showDialog( delegate );
      } finally {
         closeSection();
      }
   }


   /**
    * Returns the key name of the panel's current selection. When nothing is selected it falls back
    * to the name of WellCurveWorkflowClass.unknownType, so the panel is still written under some
    * name.
    */
   private String resolveName( final WorkflowPanel whoWorkflowPanel )
   {
      String name = WellCurveWorkflowClass.unknownType.getName();
      final Locatable whoLocatableWorkflowObject = whoWorkflowPanel.getSelection();
      if( whoLocatableWorkflowObject != null ) {
         name = whoLocatableWorkflowObject.getKey().getName();
      }
      return name;
   }

   /** The parent builder GUI class from whence this instance came. */
   final AvoAngleModellingProcessBuilder owner;

   /**
    * Seven labels filled once by the static block; the meaning of each index is fixed by where
    * applySettings uses it.
    */
   private static String[] texts;
   static
   {
      texts = new String[] {
         decryptToString( toXorChars("")  )
       , decryptToString( toXorChars("")  )
       , decryptToString( toXorChars("")  )
       , decryptToString( toXorChars("")  )
       , decryptToString( toXorChars("")  )
       , decryptToString( toXorChars("")  )
       , decryptToString( toXorChars("")  )
      };
   }

   /**
    * A one-character input is XORed with 36 here and then again by decryptToString. Inputs of any
    * other length pass through unchanged.
    */
   private static char[] toXorChars( final String text )
   {
      final char[] chars = text.toCharArray();
      if( chars.length == 1 ) chars[0] ^= 36;
      return chars;
   }

   // Reverses the XOR masking of the string table.
   private static String decryptToString( final char[] varyingCypher )
   {
      // Changes the array in place, XORing position i with a key picked by i mod 5, so the key
      // repeats every five characters; for example, index 7 uses 87. Interning makes equal labels
      // share one String instance.
      final char[] chars = varyingCypher;
      for( int i=0, len=chars.length; len>i; ++i ) {
         final char c;
         switch( i % 5 ) {
            case   4:  c =   36;  break;
            case   3:  c =    1;  break;
            case   2:  c =   87;  break;
            case   1:  c =  108;  break;
            default:   c =   30;  break;
         }
         chars[i] ^= c;
      }
      return (new String(chars)).intern();
   }
}
