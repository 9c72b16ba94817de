package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.DistanceLimit;
import com.valrinix.experimental.FloatRangeException;
import com.valrinix.experimental.InlineOption;
import com.valrinix.experimental.SeismicClusterBuilder;
import com.valrinix.experimental.Side;
import com.valrinix.experimental.sample.Axis2;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.util.NamedThreadFactory;
import com.valrinix.util.ThreadInterruptGuard;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

import fj.F;
import fj.F5;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * <tt>DenoiseProcessGroup</tt> wires the settings of the denoise
 * process into three dependent stages.
 */
public class DenoiseProcessGroup extends ThreadInterruptGuard {
	
	/** Limit passed to the cluster builder when growing clusters. */
	private final static int TRACE_LIMIT = 250000;
	
	/**
	 * Shared pool of two worker threads used by the main stage.
	 */
	private final static ThreadPoolExecutor executor =  (ThreadPoolExecutor)
							Executors.newFixedThreadPool( 2, new NamedThreadFactory( toString( toChar( "" ) ) ) );

	/**
	 * Stage combining five settings, computed on the shared executor.
	 */
	public final Thunk mainStage,

	/**
	 * Stage combining the main stage with the first window setting.
	 */
    finalStage,

	/**
	 * Stage derived from the surface setting.
	 */
    firstStage;

	/** The guard's runner, as the surface renderer names it: changes as the process's calculations start and end. */
	public final Thunk sourceChange = runner;

	/** Whether no calculation of this process is running, so a renderer has nothing to wait for. */
	public boolean isDegenerate() {
		return !hasActiveThreads();
	}

	private static String[] keys = {
		toString(toChar("")),
		toString(toChar(""))
	};
	
	/**
	 * Builds the three stages from the given settings.
	 */
	public DenoiseProcessGroup( final ValueWrapper surface,
							    final ValueWrapper mask,
							    final ValueWrapper color,
							    final ValueWrapper firstWindow,
							    final ValueWrapper secondWindow,
							    final ValueWrapper maxWindow ) {
		
		firstStage = Thunk.defaultOptions()
			.replaceWith( surface, createTransform() );
	
		mainStage = Thunk.eagerOptions().defaults()
			.executorOptions( executor )
			.zip5( surface, mask, color, secondWindow, maxWindow, createCombiner() );
		
		finalStage = Thunk.cachedOptions().withDefaults()
			.zip2Uncurried( mainStage, firstWindow, new ScaleFunction( this ) );
	}

	/**	
	 * @return a function that combines the five settings of the main stage
	 */
	private F5 createCombiner() {
		return new LockedVolumeFunction( this );
	}

	/**
	 * Creates a cluster builder on the full-resolution volume.
	 * 
	 * @return the cluster builder
	 */
	private static SeismicClusterBuilder createProcessor( final Volume3D input, 
											       final float lower, 
											       final float upper,
											       final Side mask,
											       final DistanceLimit bounding ) {
		return createScaledProcessor( input, lower, upper, mask, bounding, 1 );
	}

	private static SeismicClusterBuilder createScaledProcessor( final Volume3D input,
														 final float lower,
														 final float upper,
														 final Side region,
														 final DistanceLimit bounding,
														 final int samplingBy ) {
		try {
			final SeismicClusterBuilder result = new SeismicClusterBuilder( resampleVolume( input, samplingBy ), 
														   lower, 
														   upper, 
														   region,
														   bounding );
			result.growClusters( TRACE_LIMIT );
			return result;
			
		} catch( final FloatRangeException e ) {
			// Retry on a volume decimated by a factor derived from the reported value
			return createScaledProcessor( input, lower, upper, region, bounding,
					(int) Math.ceil( Math.sqrt( (double) ( 1.0f / e.value ) * samplingBy * samplingBy ) ) );
		}
	}
	
	private static Volume3D resampleVolume( final Volume3D input, final int binCount ) {
		if( binCount == 1 )
			return input;
		
		final Series primary = resampleGrid( input.getPrimaryAxis(), binCount );
		final Series secondary = resampleGrid( input.getSecondaryAxis(), binCount );
		
		final Volume3D result = new DecimatedVolume3D( ( (InlineOption) primary.getDimension() ).getValue(),
										 	  		   primary, secondary, 
										 	  		   input.getTertiaryAxis(), 
										 	  		   input.getCurve(), binCount, 
										 	  		   input ); 
		return result;
	}


	/**
	 * @return a new, coarser version of the input grid
	 */
	private static Series resampleGrid( final Series source, final int binCount ) {
		final int originalSize = source.getSize();		
		final int size = originalSize / binCount;
		
		final float spacing = source.getFloatStep() * binCount;
		final float start = source.getFloatStart();
		final float end = start + spacing * ( size - 1 );
		
		return Axis2.ofCount( source.getDimension(), start, end, size );
	}
	
	private static F createTransform() {
		return new VolumeDescriber();
	}

	private static String selectKey( final Volume3D input ) {
		final SeismicUnit unit = (SeismicUnit) input.getUnit();
		final String key = unit.equals( MillisecondUnit.MILLISECONDS ) 
					 ? keys[0] 
					 : keys[1];
		return key;
	}

	static  SeismicClusterBuilder buildProcessor( final Volume3D import$, 
		final float returnValue, 
		final float lowerBound, 
		final Side side, 
		final DistanceLimit limit) {
return createProcessor( import$, returnValue, lowerBound, side, limit );
}

	

		static   String selectKeyFor( final Volume3D import$) {
			return selectKey( import$ );
		}
	




	private static char[] toChar(String s$) {
final char[] c = s$.toCharArray();
final int len = c.length;

if( len == 1 ) {
	c[0] ^= '_';
}
return c;
}

	private static String toString(char[] s$) {
final char[] foo = s$;
final int len = foo.length;
	for( int i = 0; i < len; i++ ) {

		switch( i % 5 ) {
		
		case 0: foo[i] ^= 'Z';
		break;
		
		case 1: foo[i] ^= 'S';
		break;
		
		case 2: foo[i] ^= '<';
		break;
		
		case 3: foo[i] ^= 1;
		break;
		
		default: foo[i] ^= '_';
		}
	}
	return new String( foo ).intern();
}



}
