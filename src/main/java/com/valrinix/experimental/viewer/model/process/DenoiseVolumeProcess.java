/*
 * Turns up to two mask product models into a gather sample process. Each select call reads the
 * volume's axes and builds one mask source per mask, with the right mask mirrored.
 * combineProcesses then joins the sources into a GatherRangeFilter. A mask yields no source when
 * it is null, when its seismic sample differs from the gather axis dimension, or when it returns
 * no data node. maskTrace converts a mask trace into indices on a secondary axis.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.InlineOption;
import com.valrinix.experimental.NullNode;
import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.TransformFactory2;
import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.interpolation.BinaryRealFunction;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.interpolation.ZeroQuantity;
import com.valrinix.experimental.sample.FloatSeries;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.SeriesSource;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.Volume2DLineGathers;
import com.valrinix.experimental.seismic.Volume4D;
import com.valrinix.experimental.seismic.process.SampleProcess;
import com.valrinix.experimental.seismic.process.SeismicProcess;
import com.valrinix.experimental.viewer.model.ProductModel2;

/** Builds sample processes for gathers from two optional
 * product models, a left and a right mask.
 * A mask is only used when its sample dimension matches the one of the gathers.
 */
public class DenoiseVolumeProcess extends SeismicProcess {

	private final ProductModel2 leftMask, rightMask;

	/**
	 * @param maskLeft the left mask model, may be <code>null</code>
	 * @param maskRight the right mask model, may be <code>null</code>
	 */
	public DenoiseVolumeProcess( final ProductModel2 maskLeft, final ProductModel2 maskRight ) {
		this.leftMask = maskLeft;
		this.rightMask = maskRight;
	}

	/**
	 * Builds the sample process for a 4D volume.
	 */
	@Override
	public SampleProcess select( final Volume4D volume ) {
		// The axes arrive as inline, crossline, gather and sample, so createPairedProcess's
		// sampleAxis, lineAxis, traceAxis and offsetAxis hold those axes in that order.
		return createPairedProcess( 
				volume.getInlineAxis(), volume.getCrosslineAxis(), 
				volume.getGatherAxis(), volume.getSampleAxis() );
	}

	/**
	 * Builds the sample process for the gathers of a 2D line.
	 */
	@Override
	public SampleProcess select( final Volume2DLineGathers gathers ) {
		return createSingleProcess( gathers.getTraceAxis(), gathers.getGatherAxis(), gathers.getSampleAxis() );
	}

	private SampleProcess createPairedProcess( final Series sampleAxis,
										       final Series lineAxis,
										       final Series traceAxis,
										       final Series offsetAxis ) {
		
		// The order shifts here: the inline axis becomes buildMaskProcess's lineAxis and the
		// crossline axis its sampleAxis. Only the right mask is mirrored.
		final SeriesSource left = buildMaskProcess( leftMask, sampleAxis, lineAxis, traceAxis, offsetAxis, false );
		final SeriesSource right = buildMaskProcess( rightMask, sampleAxis, lineAxis, traceAxis, offsetAxis, true );
		
		// The sample axis is passed as the value axis and the gather axis as the trace axis.
		return combineProcesses( left, right, offsetAxis, traceAxis );
	}
	
	private SeriesSource buildMaskProcess( final ProductModel2 maskModel,
										   final Series lineAxis,
										   final Series sampleAxis,
										   final Series traceAxis,
										   final Series offsetAxis,
										   final boolean mirroring ) {
		
		// A null return lets combineProcesses treat this side as absent.
		if ( ( maskModel == null ) || !( maskModel.getSeismicSample().equals( traceAxis.getDimension() ) ) )
			return null;
		
		// The sample axis dimension must be a SeismicUnit and the inline dimension an
		// InlineOption, or the cast throws ClassCastException.
		final BinaryRealFunction maskProvider = maskModel.createDataNodeWith( (SeismicUnit) offsetAxis.getDimension(),
				 											            			  ( (InlineOption) lineAxis.getDimension() ).getValue() );
		
		if( maskProvider == null ) {
			return null;
		}
		
		// No adjustment is needed when the mask shares the dimension of the line axis
		final AxisSpec guideAxis;
		// The test is reference identity, not equals, so equal but distinct dimensions still take
		// the projection branch.
		if ( ( lineAxis.getDimension() ) == maskProvider.getDimension() ) {
			guideAxis = null;
		} else {
			// Combines the inline axis projection with the inverse projection of the mask's own
			// dimension, which must also be an InlineOption.
			guideAxis = ( (InlineOption) lineAxis.getDimension() ).getValue().getProjection()
					.compose( ( (InlineOption) maskProvider.getDimension() ).getValue().getInverseProjection() );
		}
		
		return new TransformedSampleProcess( this, 
				 							 lineAxis, sampleAxis,
											 lineAxis, sampleAxis,
				 							 guideAxis,
											 maskProvider,
											 offsetAxis, traceAxis,
											 mirroring );
	}

	private SampleProcess createSingleProcess( final Series sourceAxis, 
			 								   final Series sampleAxis, 
			 								   final Series targetAxis ) {

		final SeriesSource left = buildSingleMaskProcess( leftMask, sourceAxis, sampleAxis, targetAxis, false );
		final SeriesSource right = buildSingleMaskProcess( rightMask, sourceAxis, sampleAxis, targetAxis, true );
		
		return combineProcesses( left, right, targetAxis, sampleAxis );
	}
	
	private SeriesSource buildSingleMaskProcess( final ProductModel2 maskModel,
												 final Series primaryAxis,
												 final Series sampleAxis,
												 final Series secondaryAxis,
												 final boolean mirroring ) {
		
		if( ( maskModel == null ) || !( maskModel.getSeismicSample().equals( sampleAxis.getDimension() ) ) )
			return null;
		
		final BinaryRealFunction maskProvider = maskModel.createDataNode( (SeismicUnit) secondaryAxis.getDimension() );
		
		if( maskProvider == null ) {
			return null;
		}
		
		// The trace axis dimension must be a NullNode; its layer supplies the line for the row
		// provider.
		final SeismicLine filterLine = ( (NullNode) primaryAxis.getDimension() ).getLayer();
		
		return new SampleRowProvider( this, 
								   ZeroQuantity.ZERO, 
								   primaryAxis, 
								   filterLine, 
								   primaryAxis,
								   maskProvider,
								   secondaryAxis, sampleAxis, 
								   mirroring );
	}

	private SampleProcess combineProcesses( final SeriesSource left, 
												   final SeriesSource right, 
												   final Series valueAxis, 
												   final Series traceAxis ) {
		

		SampleProcess result;
		// SampleProcess.REVERSE is returned only when both sides are missing. A single absent side
		// reaches GatherRangeFilter as null.
		if( ( left == null ) && ( right == null ) ) {
			result = SampleProcess.REVERSE;
		} else {
			result = new GatherRangeFilter( left, right, traceAxis, null );
		}
		
		return result;
	}

	private Grid2D maskTrace( final Grid2D trace, final Series controlAxis, final Series secondaryAxis, final boolean mirror ) {
		if( trace == null ) {
			return null;
		}
		
		// Control values outside the base range are clamped and not evaluated.
		final float lowest = trace.getBase().getFloatMin();
		final float highest = trace.getBase().getFloatMax();
		
		// The edge values come from the first and last samples, converted to indices on the
		// secondary axis.
		float firstValue = secondaryAxis.toIndex( trace.getFloat( 0 ) );
		float lastValue = secondaryAxis.toIndex( trace.getFloat( trace.getBase().size() - 1 ) );

		final Evaluable f = FunctionFactories.CONSTANT_C.toFunction( trace );
		
		final int n = controlAxis.getSize();
		final float[] values = new float[n];
		for( int i = 0; i < n; i++ ) {
			final float x = controlAxis.floatValueAt( i );
			// Example: with a base spanning 10 to 50, x = 5 gives 0 when mirroring and the first
			// index otherwise. x = 60 always gives the last index, because mirroring affects only
			// the low side.
			if( x < lowest ) {
				values[i] = mirror ? 0.0F : firstValue;
				continue;
			}

			if( x > highest ) {
				values[i] = lastValue;
				continue;
			}

			// Inside the range, the CONSTANT_C function is evaluated at x and the result is
			// converted to an index.
			values[i] = secondaryAxis.toIndex( f.evaluate( x ) );
		}
		
		return FloatSeries.fromValues( controlAxis, TransformFactory2.sourceC, values );		
	}

	/**
	 * Gives package code holding a process instance static access to the private maskTrace.
	 */
	static Grid2D maskTraceFor( final DenoiseVolumeProcess process, final Grid2D trace,
								final Series controlAxis, final Series secondaryAxis, final boolean mirror ) {
		return process.maskTrace( trace, controlAxis, secondaryAxis, mirror );
	}
	
}
