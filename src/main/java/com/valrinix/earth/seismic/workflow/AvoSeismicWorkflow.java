/*
 * Builds synthetic angle gathers from a stratified velocity model. The constructor resamples the
 * wavelet and builds a depth-to-time table. computeReflectivity places one reflection coefficient
 * per layer interface and angle on a uniform time grid. buildSeismicGathers convolves each spike
 * trace with the wavelet and maps it back onto the depth log. synthesize is the entry point and
 * must run before the create*Curve helpers and getSummary, because it sets depthLog, startTime and
 * endTime, which they read. Intermediate curves are written to files and stored in the supplied
 * LogBlockingConfig as they are made, and the static SurfaceLayersEntryPanel.singleLayerMode flag
 * cuts most loops short after their first pass.
 */
package com.valrinix.earth.seismic.workflow;

import com.valrinix.earth.ClassKey;
import com.valrinix.earth.DepthRange;
import com.valrinix.earth.DistanceTimeTable;
import com.valrinix.earth.SeismicBuilder;
import com.valrinix.earth.medium.Medium;
import com.valrinix.earth.rays.ApproximationFactory;
import com.valrinix.earth.rays.ApproximationType;
import com.valrinix.earth.rays.DefaultRayModelFactory;
import com.valrinix.earth.rays.RayModelFactory;
import com.valrinix.earth.rays.ReflectionApproximation;
import com.valrinix.earth.rays.StratifiedVelocityModel;
import com.valrinix.earth.seismic.CurveSeries;
import com.valrinix.earth.seismic.SeismicFileIo;
import com.valrinix.earth.seismic.Trace;
import com.valrinix.earth.seismic.TraceFormat;
import com.valrinix.earth.seismic.UniformSampleCurve;
import com.valrinix.earth.wedge.WedgeModel;
import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.curve.workflow.WellCurveWorkflowClass;
import com.valrinix.earth.well.log.workflow.LogBlockingConfig;
import com.valrinix.util.TextFormats;
import com.valrinix.util.ValidationException;
import com.valrinix.util.WrappedInterruptedException;
import com.valrinix.workflow.ContextReference;
import com.valrinix.workflow.Locatable;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.jscience.physics.quantities.Angle;
import org.jscience.physics.quantities.Duration;
import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.NonSI;
import org.jscience.physics.units.SI;

public class AvoSeismicWorkflow 
{

   final static Logger log = Logger.getLogger( AvoSeismicWorkflow.class.getName() );

   /**
    * Fixed time step of 0.025 ms shared by the wavelet, the reflectivity arrays and every output
    * trace; all index arithmetic divides durations by it, so changing it changes array lengths.
    */
   public static final Duration sampleInterval = 
      (Duration)Duration.valueOf( 0.025d, SI.MILLI( SI.SECOND ) );
   /**
    * Name given to the CurveSeries that buildSeismicGathers returns.
    */
   public static final String curveGroupName = 
      decodeString( encodeChars( "" ) );

   private final StratifiedVelocityModel layers;
   private final DepthRange depthConverter;
   private final UniformSampleCurve wavelet;
   /**
    * Incidence angles as Angle objects; one trace is produced per entry, in list order, and rows
    * of the reflectivity array follow the same order.
    */
   private final List angles;

	/**
	 * Three-term Shuey approximation that gives each interface coefficient from the media above
	 * and below it.
	 */
	public final ReflectionApproximation reflectivityModel =
		ApproximationFactory.create( ApproximationType.SHUEY_THREETERM );

	/**
	 * Offset passed to convolveWavelet; preprocessWavelet sets it from the resampled wavelet's
	 * start index and never leaves it negative.
	 */
	private int shiftSamples;
	/**
	 * Depth-indexed curve that supplies default margins and the depth sampling of output curves;
	 * synthesize replaces it from the blocks on each call.
	 */
	private LogCurve depthLog;
	/**
	 * startTime and endTime hold the time window of the last computeReflectivity call in the
	 * sample interval's unit, and are null before that call.
	 */
	private Duration startTime;
	private Duration endTime;

	/**
	 * Static helper that touches no instance state: it pairs an empty list with a context
	 * reference keyed on WellCurveWorkflowClass.typeBeta and passes the three locatables and a
	 * true flag to DefaultRayModelFactory.
	 */
	public static RayModelFactory buildWorkflow( final Locatable first, final Locatable second,
		final Locatable curve )
	{
      List list = new ArrayList();
      ContextReference ref = new ContextReference( WellCurveWorkflowClass.typeBeta );
		return new DefaultRayModelFactory( list, ref, first, second, curve, true );
	}

   public AvoSeismicWorkflow( StratifiedVelocityModel layers, 
      UniformSampleCurve wavelet, List angles, LogCurve depthLog )
   {
      this.layers = layers;
      // Built from the same layers, so layer depths and depth margins map onto one time axis.
      this.depthConverter = new DistanceTimeTable( layers );
      // preprocessWavelet also sets shiftSamples as a side effect, so this assignment must stay in
      // the constructor.
      this.wavelet = preprocessWavelet( wavelet );
      this.angles = angles;
      this.depthLog = depthLog;
   }

	private UniformSampleCurve preprocessWavelet( UniformSampleCurve unfiltered )
	{
		// Resampling onto sampleInterval makes the wavelet's step match the reflectivity grid used
		// in convolution.
		UniformSampleCurve filtered =
			unfiltered.resample( sampleInterval );
		// A negative start index is turned into that many leading zeros so shiftSamples is never
		// below 0; for example, a start index of -4 prepends 4 zeros and stores 0.
		shiftSamples = filtered.getStartIndex();
		if ( shiftSamples < 0 )
		{
			filtered.prependZeros( -shiftSamples );
			shiftSamples = 0;
		}
      try {
         // Writes the resampled wavelet to a file whose path is the system property named by one
         // table entry plus a fixed suffix; any exception is printed and processing continues.
         SeismicFileIo.getInstance().writeCurve( filtered, new java.io.FileOutputStream( System.getProperty( decodedStrings[ 11 ] ) + decodedStrings[ 10 ] ) );
      } catch ( Exception e ) {
         e.printStackTrace();
      }
		return filtered;
	}

   public double[][] computeReflectivity( LogBlockingConfig blocks, 
      Length topMargin, Length bottomMargin )
   {
      // Read once per call; when set, the loops below stop after their first pass, so only the
      // first trace, sample or layer is touched.
      boolean testMode = SurfaceLayersEntryPanel.singleLayerMode;
      // A NaN margin means the margin was not given, so the first depth of depthLog is used
      // instead; depthLog must already be set, as synthesize ensures.
      if ( Double.isNaN( topMargin.doubleValue() ) )
		{
         topMargin = (Length)depthLog.getQuantity( 0 );
		}
      if ( Double.isNaN( bottomMargin.doubleValue() ) )
		{
         int index = depthLog.getSize() - 1;
         bottomMargin = (Length)depthLog.getQuantity( index );
		}
      // Converting to the sample interval's unit lets the later subtraction and division yield a
      // plain sample count.
      startTime = (Duration)depthConverter.toDuration( topMargin ).to( sampleInterval.getUnit() );
      // Fall back to the lower bound of the depth range.
      try {
         // Any exception from converting the bottom margin is swallowed, and the end time then
         // comes from the converter's lower bound.
         endTime = (Duration)depthConverter.toDuration( bottomMargin ).to( sampleInterval.getUnit() );
      } catch ( Exception ignore ) {
         endTime = (Duration)depthConverter.toDuration( depthConverter.getLowerBound() ).to( sampleInterval.getUnit() );
      } // Catch
      // The sample count is the window length divided by the interval, rounded up, plus one for
      // the end point; for example, a 10 ms window at 0.025 ms gives ceil(400) + 1 = 401 samples.
      Quantity tempNumSamples = endTime.minus( startTime );
      tempNumSamples = tempNumSamples.divide( sampleInterval );
      int numSamples = (int)Math.ceil( tempNumSamples.getAmount() );
      // Allow for a final sample on the end point.
      numSamples += 1;
      int numLayers = layers.getLayerCount(); 
		// Rejects a window whose end lies before its start (the count drops below 1) and any
		// window needing more than 100000 samples per trace; the bad count is printed before the
		// exception. Equal start and end still gives 1 sample.
		if ( (numSamples < 1) || (numSamples > 100000) )
		{
         System.err.println( decodedStrings[ 5 ] + numSamples );
			throw new ValidationException( decodedStrings[ 3 ] );
		}
		// NaN marks a sample with no reflector yet, which lets the layer loop detect two
		// interfaces landing on one sample; the last loop turns the remaining NaNs into 0.
		double[][] reflectivity = new double[ angles.size() ][ numSamples ];
		for ( int trace = 0; trace < angles.size(); trace++ )
		{
        for ( int sample = 0; sample < numSamples; sample++ )
         {
            reflectivity[ trace ][ sample ] = Double.NaN;
            if ( testMode ) break;
         }
         if ( testMode ) break;
      } // Loop traces.
		for ( int layer = 0; layer < numLayers; layer++ )
		{
			// The value from getDepth is converted to two-way time, and that time decides which
			// sample receives the coefficient.
			final Length thickness = layers.getDepth( layer );
         Duration center = depthConverter.toDuration( thickness );
         // Interfaces above the window are skipped; in single-layer mode the whole layer loop ends
         // here instead.
         if ( center.isLessThan( startTime ) )
         {
            if ( testMode ) break;
            continue;
         } // Skip layers above the requested range.
         // Interfaces below the window are skipped, except in single-layer mode, where they go on
         // to the index calculation.
         if ( center.isGreaterThan( endTime ) ) 
         {
            if ( ! testMode ) 
            {
               continue;
            } // Ignore surplus layers.
         } // End ignore
			Medium upperMedium = layers.getMedium( layer );
 			// The lower medium is read at layer + 1, so for the last layer this asks for index
 			// getLayerCount().
 			Medium lowerMedium = layers.getMedium( layer + 1 );
			for ( int trace = 0; trace < angles.size(); trace++ )
			{
				Angle angle = (Angle)angles.get( trace );
            double interface1 = reflectivityModel.reflectivity( angle, 
               upperMedium, lowerMedium );
            // A NaN coefficient is logged with its angle and layer and leaves that sample empty,
            // which later becomes 0; in single-layer mode the NaN is written anyway.
            if ( Double.isNaN( interface1 ) )
            {
               log.info( decodedStrings[ 2 ] + angle  + decodedStrings[ 1 ] + layer );
               if ( ! testMode ) continue;
            } // End skip invalid sample
            // Remap the infinitesimal thin reflectors to the nearest sample.
            Quantity time = center;
            time = time.minus( startTime );
            time = time.to( sampleInterval.getUnit() );
            time = time.divide( sampleInterval );
            // Rounding snaps the interface to the nearest sample; for example, an interface 1.26
            // ms below startTime is 50.4 intervals, giving index 50.
            int index = (int)Math.round( time.getAmount() );
            // Two interfaces that round to the same sample for one angle abort the whole
            // computation instead of summing or overwriting.
            if ( ! Double.isNaN( reflectivity[ trace ][ index ] ) )
            {
               throw new ValidationException( decodedStrings[ 4 ] );
            } // End reject duplicate samples condition.
            reflectivity[ trace ][ index ] = interface1;
				// Thread.interrupted clears the interrupt flag, so the cancellation survives only
				// as the wrapped exception.
				if ( Thread.interrupted() )
					throw new WrappedInterruptedException(
						AVOModellingProcess.class.getSimpleName() );
				// Check for cancellation.
            if ( testMode ) break;
         } // Loop seismic gather angles.
			if ( testMode ) break;
		} // Loop depth layers.
		// Replace samples without a reflector by zero.
		for ( int trace = 0; trace < angles.size(); trace++ )
		{
        for ( int sample = 0; sample < reflectivity[ trace ].length; sample++ )
			{
  				if ( Double.isNaN( reflectivity[ trace ][ sample ] ) )
					reflectivity[ trace ][ sample ] = 0.0d;
            if ( testMode ) break;
         } // Loop angle gather samples.
         if ( testMode ) break;
      } // Loop angle gathers.
      // Rows are indexed by angle position and columns by sample offset from startTime.
      return reflectivity;
	} // computeReflectivity

   public CurveSeries synthesize( LogBlockingConfig blocks, 
      Length topMargin, Length bottomMargin )
   {
      // The depth log has to come from the blocks before computeReflectivity resolves default
      // margins from it; the converter is stored in the blocks under ClassKey.KEY.
      depthLog = (LogCurve)blocks.getValue( WellCurveWorkflowClass.typeBeta );
      blocks.addValue( ClassKey.KEY, depthConverter );

		// This call also sets startTime and endTime, which buildSeismicGathers receives and the
		// create* helpers read.
		double[][] traceConfig =
			computeReflectivity( blocks, topMargin, bottomMargin );
		return buildSeismicGathers( blocks, startTime, traceConfig );
	}

   private CurveSeries buildSeismicGathers( LogBlockingConfig blocks, Duration start, double[][] gatherData )
   {
      // In single-layer mode only the first angle becomes a trace.
      boolean testMode = SurfaceLayersEntryPanel.singleLayerMode;
      // Collects one depth curve per angle, in angle order, for the returned series.
      List nodes = new ArrayList( angles.size() );
 		for ( int s = 0; s < angles.size(); s++ )
		{
			Angle angle = (Angle)angles.get( s );
         double[] traceData = gatherData[ s ];
         final UniformSampleCurve gather =
            new UniformSampleCurve( traceData, sampleInterval, start );
         try {
             // Writes the spike trace to a per-angle file named from the system-property path, a
             // prefix, the angle index and a suffix; failures are printed and ignored.
             SeismicFileIo.getInstance().writeCurve( gather, new java.io.FileOutputStream( System.getProperty( decodedStrings[ 11 ] ) + decodedStrings[ 15 ] + s + decodedStrings[ 16 ] ) );
         } catch ( Exception e ) {
          e.printStackTrace();
         }
         // The spike trace is also placed on depthLog's depths and stored under typeGammaTwo,
         // named by a fixed prefix plus the angle index.
         LogCurve depthSamples = createCurveFromSignal( decodedStrings[14] + s, gather );
         blocks.addValue( WellCurveWorkflowClass.typeGammaTwo, depthSamples );
      	// Convolution uses the preprocessed wavelet and the shiftSamples offset from
      	// preprocessWavelet.
      	final UniformSampleCurve trace =
				AVOModellingProcess.convolveWavelet( gather,
					wavelet, sampleInterval, start, shiftSamples );
         // The angle, converted to degrees, is attached to the trace as a header value under
         // WedgeModel.latitudeKey.
         Trace calendar = new Trace();
         calendar.setValue( WedgeModel.latitudeKey, 
            Double.valueOf( ((Angle)angle.to( NonSI.DEGREE_ANGLE )).getAmount() ) );
         trace.setTrace( calendar );
         try {
             SeismicFileIo.getInstance().writeCurve( trace, new java.io.FileOutputStream( System.getProperty( decodedStrings[ 11 ] ) + decodedStrings[ 13 ] + s + decodedStrings[ 16 ] ) );
         } catch ( Exception e ) {
          e.printStackTrace();
         }
         // The convolved trace is converted to depth along depthLog, then stored under
         // typeEpsilonTwo and added to the returned list.
         LogCurve curve = SeismicBuilder.toDepthCurve( depthConverter, trace, depthLog, decodedStrings[ 0 ] + s );
         blocks.addValue( WellCurveWorkflowClass.typeEpsilonTwo, curve );
         nodes.add( curve );
         if ( Thread.interrupted() )
            throw new WrappedInterruptedException(
               AVOModellingProcess.class.getSimpleName() );
         // Check for cancellation.
         if ( testMode ) break;
      } // Loop seismic gather angles.
      // TraceFormat.Angle marks the series as an angle gather.
      CurveSeries series = new CurveSeries( curveGroupName, nodes );
      series.setFormat( TraceFormat.Angle );
      return series;
   } // buildSeismicGathers

	/**
	 * Places raw samples on the grid of the last computeReflectivity call, so call it only after
	 * synthesize has set startTime.
	 */
	public LogCurve createCurveFromSamples( String name, double[] data )
	{
		final UniformSampleCurve gather =
			new UniformSampleCurve( data, sampleInterval, startTime );
		return createCurveFromSignal( name, gather );
	}

	/**
	 * Maps a time-domain trace onto depthLog's depths without any convolution.
	 */
	public LogCurve createCurveFromSignal( String name, UniformSampleCurve gather )
	{
		return SeismicBuilder.placeSamplesOnCurve( depthConverter, gather, depthLog, name );
	}

	/**
	 * track indexes the angle list, and that index selects both the header angle and the
	 * curve-name suffix.
	 */
	public LogCurve createAngleCurveFromSamples( int track, double[] data )
	{
		final UniformSampleCurve gather =
			new UniformSampleCurve( data, sampleInterval, startTime );
		return createAngleCurveFromSignal( track, gather );
	}

	/**
	 * Does the same convolution, header and depth conversion as one iteration of
	 * buildSeismicGathers, but stores nothing in blocks and writes no file.
	 */
	public LogCurve createAngleCurveFromSignal( int track, UniformSampleCurve gather )
	{
      Angle angle = (Angle)angles.get( track );
		final UniformSampleCurve trace =
			AVOModellingProcess.convolveWavelet( gather,
				wavelet, sampleInterval, startTime, shiftSamples );
      Trace calendar = new Trace();
      calendar.setValue( WedgeModel.latitudeKey, 
         Double.valueOf( ((Angle)angle.to( NonSI.DEGREE_ANGLE )).getAmount() ) );
      trace.setTrace( calendar );
		return SeismicBuilder.
			toDepthCurve( depthConverter, trace, depthLog, decodedStrings[ 0 ] + track );
	}

	/**
	 * Static variant that takes its depth mapping explicitly and uses a fixed name from the string
	 * table, so it needs no instance state.
	 */
	static LogCurve createDepthCurve( DepthRange mapping,
		UniformSampleCurve data, LogCurve depthLog )
	{
		return SeismicBuilder.seismicToLogCurve( mapping, data, depthLog, decodedStrings[ 12 ] );
	}

   public Duration getSampleInterval()
   {
      return sampleInterval;  
   }

   public UniformSampleCurve getWavelet()
   {
      return wavelet;  
   }

   public Duration getStartTime()
   {
      return startTime;  
   }

   public DepthRange getDepthConverter()
   {
      return depthConverter;  
   }

   /**
    * Returns label and value pairs for the window length, the angle list, the depth converter's
    * text and the layer count; startTime and endTime must be set, so call it after synthesize.
    */
   public List getSummary()
   {
      List output = new ArrayList();
      output.add( new String[] {decodedStrings[ 7 ],
         "" + TextFormats.formatQuantity( endTime.minus( startTime ) ) } );
      output.add( new String[] {decodedStrings[ 9 ],
         "" + TextFormats.joinQuantities( angles ) } );
      output.add( new String[] {decodedStrings[ 8 ],
         "" + depthConverter } );
      output.add( new String[] {decodedStrings[ 6 ],
         "" + layers.getLayerCount() } );
      return  output;
   }

   /**
    * XORs the character of a one-character input with 12; inputs of any other length are returned
    * unchanged.
    */
   private static char[] encodeChars( String rawValue ) {
      char[] output = rawValue.toCharArray();
      if ( output.length ==  1 ) output[ 0 ] = (char)(output[ 0 ] ^ 12);
      return output;
  }

   /**
    * XORs each character in place with one of five keys chosen by its position modulo 5, then
    * returns the interned string; the array passed in is modified.
    */
   private static String decodeString( char[] unobfuscated ) {
      for ( int index = 0, length = unobfuscated.length; index < length; index++ )
      unobfuscated[ index ] = (char)(unobfuscated[ index ] ^ (index % 5 == 0 ? 7 : (index % 5 == 1 ? 94 : (index % 5 == 2 ? 105 : (index % 5 == 3 ? 126 : 12)))));
      return new String( unobfuscated ).intern();
   }

   /**
    * Table of labels, messages, path parts and curve-name prefixes, filled once when the class
    * loads.
    */
   private static String[] decodedStrings;
   static {
      decodedStrings = new String[17];
      decodedStrings[ 0 ] = decodeString( encodeChars( "" ) );
      decodedStrings[ 1 ] = decodeString( encodeChars( "" ) );
      decodedStrings[ 2 ] = decodeString( encodeChars( "" ) );
      decodedStrings[ 3 ] = decodeString( encodeChars( "" ) );
      decodedStrings[ 4 ] = decodeString( encodeChars( "" ) );
      decodedStrings[ 5 ] = decodeString( encodeChars( "" ) );
      decodedStrings[ 6 ] = decodeString( encodeChars( "" ) );
      decodedStrings[ 7 ] = decodeString( encodeChars( "" ) );
      decodedStrings[ 8 ] = decodeString( encodeChars( "" ) );
      decodedStrings[ 9 ] = decodeString( encodeChars( "" ) );
      decodedStrings[ 10 ] = decodeString( encodeChars( "" ) );
      decodedStrings[ 11 ] = decodeString( encodeChars( "" ) );
      decodedStrings[ 12 ] = decodeString( encodeChars( "" ) );
      decodedStrings[ 13 ] = decodeString( encodeChars( "" ) );
      decodedStrings[ 14 ] = decodeString( encodeChars( "" ) );
      decodedStrings[ 15 ] = decodeString( encodeChars( "" ) );
      decodedStrings[ 16 ] = decodeString( encodeChars( "" ) );
   } 

}
