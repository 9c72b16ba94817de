/*
 * Reads the traces between startIndex and endIndex from a seismic file and adds them to a
 * log-blocking configuration as a seismic source, cropped to the depth span of the configuration's
 * beta log curve. When the volume is in time, the well tops from a check-shot file become a
 * time-depth model through buildTimeAxis, and trimToWellRange resamples the traces through it.
 * hasDataInRange asks the user what to do with live samples that lie outside the tops. A label
 * table built at class load supplies the history, dialog and validation texts. The singleLayerMode
 * flag in WorkflowFlags makes several loops stop after their first pass.
 */
package com.valrinix.earth.seismic.workflow;

import com.valrinix.earth.DepthRange;
import com.valrinix.earth.SeismicBuilder;
import com.valrinix.earth.TravelModel;
import com.valrinix.earth.curve.Curve;
import com.valrinix.earth.seismic.CurveSeries;
import com.valrinix.earth.seismic.SeismicFileIo;
import com.valrinix.earth.well.TravelPath;
import com.valrinix.earth.well.WellFileIO;
import com.valrinix.earth.well.WellTopList;
import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.curve.workflow.WellCurveWorkflowClass;
import com.valrinix.earth.well.log.workflow.LogBlockingConfig;
import com.valrinix.experimental.dugio.DugioReaderFactory;
import com.valrinix.experimental.dugio.DugioVolume;
import com.valrinix.util.ProcessingException;
import com.valrinix.util.ValidationException;
import com.valrinix.util.math.Range2;
import com.valrinix.workflow.FormattedNode;
import com.valrinix.workflow.Process;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

import org.jscience.physics.quantities.Duration;
import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.SI;

/**
 * Workflow process that reads a gather from a seismic file into a
 * log-blocking configuration. Time volumes are converted to depth with
 * the well tops of a check-shot file.
 */
public class LoadSUGatherProcess implements Process
{
   /**
    * The indices are stored unchecked and passed straight to extractCurves.
    */
   public LoadSUGatherProcess( File inputFile, File checkShotFile, int startIndex, int endIndex )
   {
      this.inputFile = inputFile;
      this.checkShotFile = checkShotFile;
      this.startIndex = startIndex;
      this.endIndex = endIndex;
   }


   /**
    * Returns the config it was given: unchanged when trimming yields null, or with one more
    * seismic source otherwise. An IOException from opening or reading is rethrown as a
    * ValidationException.
    */
   public LogBlockingConfig process( LogBlockingConfig logBlockConfig )
   {
      // Open the input file:
      DugioVolume volume = null;
      CurveSeries curveSeries;
      try {
         // A failure to open is rethrown before the try/finally below is entered, so the close in
         // finally runs only after openWriter has returned.
         volume = DugioReaderFactory.openWriter( inputFile, null );
      } catch( IOException e ) {
         throw new ValidationException( e );
      }

      try {
         curveSeries = seismicService.extractCurves( volume, startIndex, endIndex );
         curveSeries.setName( inputFile.getName() );

         // The first and last display depths of this beta curve bound the source added below, and
         // trimToWellRange also uses them for resampling.
         LogCurve curve = (LogCurve) logBlockConfig.getValue( WellCurveWorkflowClass.typeBeta );

         // We need to get some well data for transforming the time axis to depth:
         if( volume.getJniHandle().isTimeVolume() ) {
            // With assertions enabled, a time volume with no check-shot file fails with
            // AssertionError. With assertions off, the null file goes on to readFile.
            if( !assertionsOff && checkShotFile == null ) {
               throw new AssertionError();
            }
            final WellTopList wellTops = new WellFileIO().readFile( checkShotFile );
            curveSeries = trimToWellRange( curveSeries, wellTops, curve );
            // Null comes back when no live sample is found or the user cancels the dialog. In that
            // case the config is returned without a new source.
            if( curveSeries == null ) {
               return logBlockConfig;
            }
         }

         // The lower bound is one step above the first sample and the upper bound is the last
         // sample itself; for example, a first depth of 1000 m with a 0.5 m step gives a lower
         // bound of 999.5 m.
         Length endDepth = (Length) curve.getDisplayQuantity( curve.getSize() - 1 );
         logBlockConfig.addSeismicSource(
            SeismicBuilder.collectDepthsInRange( curveSeries,
                                                 (Length) curve.getDisplayQuantity( 0 ).minus( curve.getStep() ),
                                                 endDepth,
                                                 curve.getUnit() ) );
      } catch( IOException e ) {
         throw new ValidationException( e );
      } finally {
         // Runs on every exit once the volume has opened, including the early return above.
         volume.close();
      }
      return logBlockConfig;
   }


   /**
    * The history holds one row that pairs a label with the input file's absolute path; the
    * check-shot file and the indices are not recorded.
    */
   public FormattedNode getHistory()
   {
      List list = new ArrayList();
      list.add( new String[] {texts[1], inputFile.getAbsolutePath() });

      return new FormattedNode( texts[2], (String[][]) list.toArray( new String[0][] ) );
   }


   /**
    * Finds the first and last live samples, validates the tops, asks about out-of-range data,
    * builds the time-depth model, then resamples through it. Returns null when there are no live
    * samples, when the user cancels, or when the model is null.
    */
   private static CurveSeries trimToWellRange( CurveSeries curveSeries, WellTopList wellTops,
                                               LogCurve whoWorkflowObject )
   {
      // A null here means no curve holds a sample that is both nonzero and not NaN, so there is
      // nothing to place on the time axis.
      final Quantity firstNonZeroElement = findFirstLiveQuantity( curveSeries, true );
      if( firstNonZeroElement == null ) {
         return null;
      } 
      final Quantity lastNonZeroElement = findFirstLiveQuantity( curveSeries, false );

      // See if we have enough well info to be able to proceed.
      validateWellData( wellTops );

      final boolean hasData;
      try {
         // The answer decides whether buildTimeAxis extends the model past the tops. A cancel
         // arrives as InterruptedException and ends trimming with null.
         hasData = hasDataInRange( curveSeries, wellTops );
      } catch( InterruptedException e ) {
         return null;
      }

      final DepthRange timeDepthRange =
         buildTimeAxis( wellTops, firstNonZeroElement, lastNonZeroElement, hasData );

      if( timeDepthRange == null ) {
         return null;
      }

      // Without a log curve all curves are sampled.
      if( whoWorkflowObject == null ) {
         // With no log curve, every curve is sampled through the model at a fixed 2 ms interval.
         Duration sampleInterval =
            (Duration) Quantity.valueOf( 2D, SI.MILLI( SI.SECOND ) );
         CurveSeries seismics =
            SeismicBuilder.sampleAllCurves( timeDepthRange, null, null, sampleInterval, curveSeries );
         return seismics;
      } else {
         // With a log curve, resampling is limited to that curve's first and last display depths,
         // in its unit.
         CurveSeries seisModelCurves =
            SeismicBuilder.resampleDataSetInRange( timeDepthRange,
                                                   curveSeries,
                                                   (Length) whoWorkflowObject.getDisplayQuantity(0),
                                                   (Length) whoWorkflowObject.getDisplayQuantity( whoWorkflowObject.getSize() - 1),
                                                   whoWorkflowObject.getUnit() );
         return seisModelCurves;
      }
   }


   /**
    * Trims with no log curve, so the result is sampled at 2 ms across the whole model.
    */
   public static CurveSeries trimToWell( CurveSeries curveSeries, WellTopList wellTops )
   {
      return trimToWellRange( curveSeries, wellTops, null );
   }


   /**
    * Walks the curves in series order and, within each, from index 0 when up is true or from the
    * last index otherwise. Returns the display quantity of the first sample that is neither zero
    * nor NaN; for values 0, NaN, 3 with up=true that is index 2's quantity. Returns null when none
    * qualifies, and with singleLayerMode it tests only the first sample visited in the first
    * curve.
    */
   public static Quantity findFirstLiveQuantity( CurveSeries curveSeries, boolean up )
   {
      final boolean REPEAT_ONCE = com.valrinix.earth.seismic.workflow.WorkflowFlags.singleLayerMode;
      for( Iterator i = curveSeries.getCurves().iterator(); i.hasNext(); ) {
         Curve curve = (Curve) i.next();
         for( int j = 0; j < curve.getSize(); j++ ) {
            int idx = ( up ) ? j : (curve.getSize() - 1) - j;
            double v = curve.getValue( idx );
            if( v != 0 && !Double.isNaN( v ) ) {
               return curve.getDisplayQuantity( idx );
            }
            if( REPEAT_ONCE ) break;
         }
         if( REPEAT_ONCE ) break;
      }
      return null;
   }


   /**
    * Builds a TravelModel from one time-depth pair per well top. When hasDataInEntireRange is
    * true, it extends the model past both ends by repeating the gap between the two outermost tops
    * until the first and last live samples are covered. Needs at least two tops.
    */
   private static DepthRange buildTimeAxis( WellTopList wellTops, Quantity firstElement,
                                            Quantity lastElement, boolean hasDataInEntireRange )
   {
      final boolean REPEAT_ONCE = com.valrinix.earth.seismic.workflow.WorkflowFlags.singleLayerMode;
      // Add all of the well tops plus the end-points, if necessary
      TravelModel travelModel = new TravelModel();
      int topCount = wellTops.getTopCount();
      for( int i = 0; i < topCount; i++ ) {
         TravelPath path = wellTops.getTop( i );
         travelModel.setPair( path.getTravelTime(), path.getFar() );
         if( REPEAT_ONCE ) break;
      }

      // Unless the user chose to keep out-of-range data, the model covers only the tops.
      if( !hasDataInEntireRange ) {
         return travelModel;
      }

      // Add the start point if neccessary.
      final TravelPath firstPath = wellTops.getTop( 0 );
      Duration firstMinusOnePicoTime = firstPath.getTravelTime();
      Length firstMinusOnePicoDepth = firstPath.getFar();

      Duration firstPlusOnePicoTime = wellTops.getTop( 1 ).getTravelTime();
      Length firstPlusOnePicoDepth =  wellTops.getTop( 1 ).getFar();
      // The gaps between tops 0 and 1 are the upward steps. Tops at 100 ms/200 m and 120 ms/240 m
      // give steps of 20 ms and 40 m, so a first sample at 65 ms adds 80 ms/160 m and 60 ms/120 m,
      // and the loop then stops.
      Quantity firstTimeGap = firstPlusOnePicoTime.minus( firstMinusOnePicoTime );
      Quantity firstDepthGap = firstPlusOnePicoDepth.minus( firstMinusOnePicoDepth );

      // Compares in time or in depth according to the type of the first live sample; a quantity
      // that is neither Duration nor Length adds no pairs.
      while( ( ( firstElement instanceof Duration ) &&
               ( firstElement.isLessThan( firstMinusOnePicoTime ) ) ) ||
             ( ( firstElement instanceof Length ) &&
               ( firstElement.isLessThan( firstMinusOnePicoDepth ) ) ) )
      {
         firstMinusOnePicoTime = (Duration) firstMinusOnePicoTime.minus( firstTimeGap );
         firstMinusOnePicoDepth = (Length) firstMinusOnePicoDepth.minus( firstDepthGap );
         travelModel.setPair( firstMinusOnePicoTime, firstMinusOnePicoDepth );
         if( REPEAT_ONCE ) break;
      }

      // Add the end point if neccessary.
      final TravelPath lastPath = wellTops.getTop( topCount - 1 );
      // The downward extension uses the gap between the last two tops, in the same way the upward
      // loop uses the first two.
      final TravelPath lastMinus1Path = wellTops.getTop( topCount - 2 );
      Quantity last = lastPath.getTravelTime();
      Quantity lastDepth = lastPath.getFar();
      Duration lastMinus1 = lastMinus1Path.getTravelTime();
      Length lastDepthMinus1 = lastMinus1Path.getFar();
      Quantity gap = last.minus( lastMinus1 );
      Quantity lastDepthGap = lastDepth.minus( lastDepthMinus1 );
      while( ( ( lastElement instanceof Duration ) &&
              ( lastElement.isGreaterThan( last ) ) ) ||
             ( ( lastElement instanceof Length ) &&
              ( lastElement.isGreaterThan( lastDepth ) ) ) )
      {
         last = last.plus( gap );
         lastDepth = lastDepth.plus( lastDepthGap );
         travelModel.setPair( (Duration) last, (Length) lastDepth );
         if( REPEAT_ONCE ) break;
      }

      return travelModel;
   }


   /**
    * Decides whether to keep seismic data outside the span of the tops. When the series range
    * starts before the first top or ends after the last, it scans for a live sample outside that
    * span and shows a three-way dialog at the first one found. Answer 0 returns true, 1 returns
    * false, and anything else, including closing the dialog, throws InterruptedException. Returns
    * false when no such sample exists.
    */
   private static boolean hasDataInRange( CurveSeries curveSeries, WellTopList wellTops )
         throws InterruptedException
   {
      final boolean REPEAT_ONCE = com.valrinix.earth.seismic.workflow.WorkflowFlags.singleLayerMode;
      // Get the start and end of the curveSeries range.
      Range2 seismicRange = curveSeries.getRange();
      Quantity duplicateIntervalFoundAtStart = (Quantity) seismicRange.getLower();
      Quantity duplicateIntervalFoundAtEnd = (Quantity) seismicRange.getUpper();

      // Get the start and end of the input well tops file.
      TravelPath firstPath = wellTops.getTop( 0 );
      TravelPath lastPath = wellTops.getTop( wellTops.getTopCount() - 1 );
      Quantity nonDupTopAtStart, nonDupTopAtEnd;
      // Uses travel times for a Duration range and depths otherwise; with singleLayerMode, depths
      // are used even for a time range.
      if( duplicateIntervalFoundAtStart instanceof Duration ) {
         nonDupTopAtStart = firstPath.getTravelTime();
         nonDupTopAtEnd = lastPath.getTravelTime();
         if( REPEAT_ONCE ) {
            nonDupTopAtStart = firstPath.getFar();
            nonDupTopAtEnd = lastPath.getFar();
         }
      } else {
         nonDupTopAtStart = firstPath.getFar();
         nonDupTopAtEnd = lastPath.getFar();
      }

      // Does the seismic curve extend beyond our end-point?
      if( duplicateIntervalFoundAtStart.isLessThan( nonDupTopAtStart ) ||
          duplicateIntervalFoundAtEnd.isGreaterThan( nonDupTopAtEnd ) ) {
         // Look for non-zero data before our start time
         // or greater than our end time.
         for( Iterator i = curveSeries.getCurves().iterator(); i.hasNext(); ) {
            final Curve curve = (Curve) i.next();
            for( int j = 0; j < curve.getSize(); j++ ) {
               Quantity thisQuantity = curve.getDisplayQuantity( j );
               // With singleLayerMode the range test is bypassed, and so is the NaN test below.
               if( thisQuantity.isLessThan( nonDupTopAtStart ) ||
                   thisQuantity.isGreaterThan( nonDupTopAtEnd ) ||
                   REPEAT_ONCE ) {
                  // then double-check that the data is non-zero.
                  double v = curve.getValue( j );
                  if( v != 0 && ( !Double.isNaN( v ) || REPEAT_ONCE ) ) {
                     // ask the user how to treat data outside the well range.
                     int answer = askUser( texts[0] );
                     if( 0 == answer ) return true;
                     else if( 1 == answer ) return false;
                           else throw new InterruptedException();
                  }
               }
               if( REPEAT_ONCE ) break;
            }
            if( REPEAT_ONCE ) break;
         }
      }
      return false;
   }


   /**
    * Null tops and fewer than two tops fail with separate messages, before any top is read.
    */
   public static void validateWellData( WellTopList wellTops )
   {
      if( wellTops == null ) {
         throw new ValidationException( texts[4] );
      }
      if( wellTops.getTopCount() < 2 ) {
         throw new ValidationException( texts[3] );
      }
   }


   /**
    * Shows a modal question dialog with no parent and three labelled buttons, with the third
    * preselected. Returns the chosen index, or JOptionPane.CLOSED_OPTION (-1) when the dialog is
    * closed.
    */
   private static int askUser( String message )
   {
      String firstOption = texts[6];
      String secondOption = texts[7];
      String thirdOption = texts[5];
      Object [] options = {firstOption, secondOption, thirdOption};
      return JOptionPane.showOptionDialog(
            null, message, texts[8],
            JOptionPane.YES_NO_CANCEL_OPTION,
            JOptionPane.QUESTION_MESSAGE, null,
            options, options[2] );
   }

   /**
    * Fills all nine labels during class initialization, before any method that reads texts can
    * run.
    */
   static
   {
      texts = new String[] {
         decodeText(toKeyedChars("")  )
       , decodeText(toKeyedChars("")  )
       , decodeText(toKeyedChars("")  )
       , decodeText(toKeyedChars("")  )
       , decodeText(toKeyedChars("")  )
       , decodeText(toKeyedChars("")  )
       , decodeText(toKeyedChars("")  )
       , decodeText(toKeyedChars("")  )
       , decodeText(toKeyedChars("")  )
      };
   }

   /**
    * Untyped Process entry; an argument that is not a LogBlockingConfig fails with
    * ClassCastException.
    */
   public Object process( Object logBlockConfig )
      throws ProcessingException
   {
      return process( (LogBlockingConfig) logBlockConfig );
   }

   /**
    * A one-character input is XORed with 80 here before decodeText applies its own mask; inputs of
    * other lengths pass through unchanged.
    */
   private static char[] toKeyedChars( final String text )
   {
      final char[] chars = text.toCharArray();
      if( chars.length == 1 ) chars[0] ^= 80;
      return chars;
   }

   // Reverses the XOR masking of the string table.
   private static String decodeText( final char[] masked )
   {
      // XORs each position in place with a key picked by i mod 5, cycling through 18, 115, 66, 84,
      // 80; for example, index 6 uses 115.
      final char[] chars = masked;
      for( int i=0, len = chars.length; len>i; ++i ) {
         final char c;
         switch( i % 5 ) {
            case   2:  c =   66;  break;
            case   3:  c =   84;  break;
            case   4:  c =   80;  break;
            case   1:  c =  115;  break;
            default:   c =   18;  break;
         }
         chars[i] ^= c;
      }
      return (new String( chars )).intern();
   }


   // private fields

   private final File                           inputFile, checkShotFile;
   private final SeismicFileIo                  seismicService = SeismicFileIo.getInstance();
   private final int                            startIndex, endIndex;
   private static String[]                      texts;
   /**
    * True when assertions are disabled for this class. It is read once at class load and gates the
    * check-shot test in process.
    */
   private static final boolean assertionsOff = !LoadSUGatherProcess.class.desiredAssertionStatus();
}
