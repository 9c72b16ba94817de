/*
 * Exporter that writes a volume product to that product's auxiliary file, supplying the title,
 * extension, output file and cancel setting its AbstractExporter base declares. prepare passes the
 * load settings to the exporter's sample format property. execute delegates the writing to the
 * loader adapter's fillCrossline for the given source and region, with the cancel flag, and
 * returns its boolean result unchanged.
 */
package com.valrinix.experimental.viewer;

import java.io.File;

import com.valrinix.experimental.SampleRegion;
import com.valrinix.experimental.dugio.DugioVolume;
import com.valrinix.experimental.viewer.model.volume.AbstractVolumeProduct;
import com.valrinix.survey.dataLoader.LoadSettings;
import com.valrinix.survey.dataLoader.SurveyExporter;
import com.valrinix.util.ObservableValue;

/**
* Export of volume products to their auxiliary file.
* 
*/
public class VolumeImporter extends AbstractExporter 

{
   
   /**
    * The title and extension are decoded once at class load: index 0 is the title and index 1 the
    * extension.
    */
   private static String[] labels = { decode(toChars("")), decode(toChars("")) };

   /**
    * {@inheritDoc}
    */
   @Override
   public String getTitle()
   {
      return labels[0];
   }

   /**
    * {@inheritDoc}
    */
   @Override
   protected String getExtension()
   {
      return labels[1];
   }

   /**
    * {@inheritDoc}
    */
   @Override
   protected File getOutputFile(AbstractVolumeProduct product)
   {
      return product.getAuxFile();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   protected void prepare(SurveyExporter printer, LoadSettings settings)
   {
      // setValueNotify stores the settings and tells listeners of the exporter's format property
      // about them.
      printer.sampleFormatC.setValueNotify(settings);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   protected boolean execute(LoaderAdapter core, SurveyExporter printer,
         DugioVolume source, SampleRegion region,
         ObservableValue cancelFlag)
   {
      return core.fillCrossline(printer, source, region, cancelFlag);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   protected ObservableValue createCancelSetting(AbstractVolumeProduct product)
   {
      // The product's secondaryData must hold an ObservableValue, or the cast fails.
      return (ObservableValue) product.secondaryData;
   }

   private static char[] toChars(String s)
   {
      char[] chars = s.toCharArray();
      // Only a one-character input gets this extra XOR before decode.
      if (chars.length == 1)
      {
         chars[0] ^= 0x1b;
      }
      return chars;
   }

   private static String decode(char[] chars)
   {
      for (int i = 0; i < chars.length; i++)
      {
         int key;
         // Each character is XORed with a key chosen by its index modulo 5, and the result is
         // interned.
         switch (i % 5)
         {
            case 0:
               key = 82;
               break;
            case 1:
               key = 22;
               break;
            case 2:
               key = 112;
               break;
            case 3:
               key = 102;
               break;
            default:
               key = 27;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

}
