/*
 * Exporter that writes a volume product's meta file. The base exporter calls its hooks to get a
 * title, an extension and the output file. It then prepares the survey exporter's sample format
 * from the load settings and runs the converter's dimension fill with a cancel setting. The cancel
 * setting is taken from the product's tertiary data. The title and extension come from a two-entry
 * string table filled when the class loads.
 */
package com.valrinix.experimental.viewer;

import java.io.File;

import com.valrinix.experimental.dugio.DugioVolume;
import com.valrinix.experimental.viewer.model.volume.AbstractVolumeProduct;
import com.valrinix.survey.dataLoader.LoadSettings;
import com.valrinix.survey.dataLoader.SurveyExporter;
import com.valrinix.util.ObservableValue;
import com.valrinix.experimental.SampleRegion;

/** Exporter that writes a volume product's meta file.  */
public class VolumeImportHandler extends AbstractExporter
{
   /**
    * Index 0 is the file extension and index 1 is the title. Both are computed once and then
    * shared by all instances.
    */
   private static String[] strings = new String[]{ decodeString( stringToChars( "" ) ), decodeString( stringToChars( "" ) ) };


//----------------------------- INSTANCE METHODS --------------------------------------


   public String getTitle()
   {
      return strings[1];
   }


   protected String getExtension()
   {
      return strings[0];
   }


   protected File getOutputFile( AbstractVolumeProduct product )
   {
      // The output goes to the product's own meta file, not a path built from the extension.
      return product.getMetaFile();
   }


   protected void prepare( SurveyExporter surveyExporter, LoadSettings settings )
   {
      // Applies the load settings to the exporter's sample format before execute runs.
      surveyExporter.sampleFormatD.apply( settings );
   }


   protected boolean execute( LoaderAdapter converter, SurveyExporter surveyExporter,
                              DugioVolume volume, SampleRegion region, ObservableValue cancelSetting )
   {
      // The success flag is whatever the converter's dimension fill returns. The cancel setting is
      // passed through so the fill can observe it.
      return converter.fillDimension( surveyExporter, volume, region, cancelSetting);
   }
   

   protected ObservableValue createCancelSetting( AbstractVolumeProduct product )
   {
      // The product's tertiary data must be an ObservableValue or this cast throws.
      return (ObservableValue) product.tertiaryData;
   }


//=========================== PRIVATE METHODS ===================================

   private static char[] stringToChars( final String value )
   {
      // Only a one-character input has its char XORed with a mask; other lengths pass through
      // unchanged.
      char[] array = value.toCharArray();
      if( array.length == 1 )
         array[0] ^= 0x50;

      return array;
   }


   private static String decodeString( final char[] text )
   {
      // Rewrites the array in place, XORing each char with a key picked by its index modulo 5, and
      // interns the result.
      char[] buffer = text;
      for( int i = 0, len = buffer.length; i < len; i++ )
      {
         int key = 0;
         switch( i % 5 )
         {
            case 0:
               key = 39;
               break;
            case 1:
               key = 10;
               break;
            case 2:
               key = 63;
               break;
            case 3:
               key = 69;
               break;
            default:
               key = 80;
               break;
         }
         buffer[i] = (char) (buffer[i] ^ key);
      }

      return new String( buffer ).intern();
   }

}
