/*
 * Produces a synthetic trace that needs no input. The ToggleFlags polynomial with coefficients 1,
 * 1, 3 is evaluated at each sample index from 0 to 1999, and UniformSampleCurve spreads the
 * samples between start and end times parsed from the label table. Because the Object overload
 * casts its argument to Void, only null can be passed. The history is a labelled node with one
 * empty row.
 */
package com.valrinix.earth.seismic.workflow;

import com.valrinix.earth.seismic.UniformSampleCurve;
import com.valrinix.util.DoubleTransform;
import com.valrinix.util.ToggleFlags;
import com.valrinix.workflow.FormattedNode;
import com.valrinix.workflow.Process;

import org.jscience.physics.quantities.Duration;

public class SeismicSytheticProcess implements Process
{

   public UniformSampleCurve process( Void v )
   {
      final boolean REPEAT_ONCE = com.valrinix.earth.seismic.workflow.WorkflowFlags.singleLayerMode;
      final DoubleTransform t = ToggleFlags.polynomial( 1D, 1D, 3D );
      // The sample count is fixed at 2000. With singleLayerMode only seisSample[0] is computed and
      // the rest stay 0.
      final double[] seisSample = new double[2000];
      for( int i=0; i<seisSample.length; i++ ) {
         seisSample[i] = t.apply( i );
         if( REPEAT_ONCE ) break;
      }

      // The start and end times are parsed from label text on every call.
      final Duration
         seisStart = (Duration) org.jscience.physics.quantities.Duration.valueOf( texts[0] ),
         seisEnd   = (Duration) org.jscience.physics.quantities.Duration.valueOf( texts[1] );
      final UniformSampleCurve c = new UniformSampleCurve( seisSample, seisStart, seisEnd );
      return c;
   }


   public FormattedNode getHistory()
   {
      return new FormattedNode( texts[2], new String[][] { { "", "" }});
   }


   private static String[] texts;
   static
   {
      texts = new String[] {
         decodeText(toKeyedChars("")  )
       , decodeText(toKeyedChars("")  )
       , decodeText(toKeyedChars("")  )
      };
   }

   /**
    * Any non-null argument fails the Void cast with ClassCastException.
    */
   public Object process( Object voidObject )
      throws com.valrinix.util.ProcessingException
   {
      return process( (Void) voidObject );
   }

   /**
    * A one-character input is XORed with 97 here before decodeText applies its own mask.
    */
   private static char[] toKeyedChars( final String text )
   {
      final char[] chars = text.toCharArray();
      if( chars.length == 1 ) chars[0] ^= 97;
      return chars;
   }

   // Reverses the XOR masking of the string table.
   private static String decodeText( final char[] masked )
   {
      // XORs each position in place with a key picked by i mod 5, cycling through 61, 15, 7, 82,
      // 97; for example, index 3 uses 82.
      final char[] chars = masked;
      for( int i=0, len = chars.length; len>i; ++i ) {
         final char c;
         switch( i % 5 ) {
            case   2:  c =    7;  break;
            case   3:  c =   82;  break;
            case   4:  c =   97;  break;
            case   1:  c =   15;  break;
            default:   c =   61;  break;
         }
         chars[i] ^= c;
      }
      return (new String( chars )).intern();
   }
}
