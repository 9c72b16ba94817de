package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.Volume2DLineGathers;
import com.valrinix.experimental.seismic.Volume4D;
import com.valrinix.experimental.seismic.process.BrickProcessFactory;
import com.valrinix.experimental.seismic.process.GatherTransformation;

/**
 * Combines the traces of a gather into one trace per output angle.
 * The weights come from a linear fit over the squared sine of the
 * input angles, evaluated at the smallest and largest input angle
 * present, and mixed by the cosine and sine of the output angle.
 */
public class AngleStackProcess extends GatherTransformation {
	
	/** The output grid of angles */
	private final Series outputGrid;
	
	private int[] angles;
	private int[] offsets;
	
	private double[] sinValues;
	private double[] cosValues;
	
	private int traceCount;
	private int outputCount;

	/**
	 * @param inputGrid
	 * 		The grid of input angles, in degrees
	 * @param outputGrid
	 * 		The grid of output angles, in degrees
	 */
	public AngleStackProcess( final Series inputGrid, final Series outputGrid ) {

		this.outputGrid = outputGrid;
		this.angles = outputGrid.getValues();
		this.offsets = inputGrid.getValues();

		traceCount = inputGrid.getSize();
		outputCount = outputGrid.getSize();
		
		computeWeights();
	}

	/**
	 * @param traces the input traces, <code>null</code> entries are skipped
	 * @param traceLength the number of samples in each trace
	 * @return one stacked trace per output angle
	 */
	private float[][] stackTraces( final float[][] traces, final int traceLength ) {
		if( traces == null )
			return null;
		
		assert ( traceCount == traces.length );
		final float[][] result = new float[outputCount][];

		final double[][] coeffs = computeCoefficients( traces );
		// (minWeight, maxWeight)
		final double[] minWeights = coeffs[0],
					   maxWeights = coeffs[1];
		for( int i = 0; i < outputCount; i++ ) {
			result[i] = accumulateTrace( traces, traceLength, minWeights, maxWeights, i );
		}
		
		return result;
	}
	
	/** The same as <code>stackTraces</code>,
	 * for a single output angle.
	 *
	 * @param traces the input traces, <code>null</code> entries are skipped
	 * @param traceLength the number of samples in each trace
	 * @param traceId the index of the output angle
	 * @return the stacked trace
	 */
	private float[] stackTrace( final float[][] traces, final int traceLength, final int traceId ) {

		if( traces == null )
			return null;
		
		assert ( traceCount == traces.length );
		
		final double[][] coeffs = computeCoefficients( traces );
		
		// (minWeight, maxWeight)
		final double[] minWeights = coeffs[0],
					   maxWeights = coeffs[1];
		
		final float[] result = accumulateTrace( traces, traceLength, minWeights, maxWeights, traceId );
				
		return result;
	}
	
	private float[] accumulateTrace( final float[][] traces, final int traceLength,
									final double[] minWeights, final double[] maxWeights,
									final int traceId ) {

		final float[] result = new float[traceLength];
		for( int i = 0; i < traceCount; i++ ) {
			if( traces[i] != null ) {
				final float weight = (float) ( cosValues[traceId] * minWeights[i] + sinValues[traceId] * maxWeights[i] );
				for( int j = 0; j < traceLength; j++ ) {
					result[j] += traces[i][j] * weight;
				}
			}
		}

		return result;
		
	}

	private void computeWeights() {
		cosValues = new double[angles.length];
		sinValues = new double[angles.length];
		for( int i = 0; i < angles.length; i++ ) {
			cosValues[i] = Math.cos( angles[i] * Math.PI / 180.0 );
			sinValues[i] = Math.sin( angles[i] * Math.PI / 180.0 );
		}
	}

	/**
	 * Computes, for each input trace, its weight at the smallest
	 * and at the largest input angle present.
	 *  
	 * @return a <code>double[][]</code> containing the two weight arrays
	 */
	private double[][] computeCoefficients( final Object[] traceValues ) {
		
		// Squared sin for each trace
		final double[] sinSquared = new double[offsets.length];
		double sinMin = Double.POSITIVE_INFINITY;
		double sinMax = Double.NEGATIVE_INFINITY;
		
		int distanceLow = Integer.MAX_VALUE;
		int distanceHigh = Integer.MIN_VALUE;
		
		for( int i = 0; i < sinSquared.length; i++ ) {
			if ( traceValues[i] != null ) {
				final double traceSin = Math.sin( offsets[i] * Math.PI / 180.0 );
				sinSquared[i] = traceSin * traceSin;
				if ( offsets[i] > distanceHigh ) {
					distanceHigh = offsets[i];
					sinMax = sinSquared[i];
				}
				if ( offsets[i] < distanceLow ) {
					distanceLow = offsets[i];
					sinMin = sinSquared[i];
				}
			}
		}
		double sumSinSquare = 0, squareSumSin = 0;
		int count = 0;
		for( int i=0; i < sinSquared.length; i++ ) {
			if( traceValues[i] != null ) {
				count++;
				sumSinSquare += sinSquared[i];
				squareSumSin += sinSquared[i] * sinSquared[i];
			}
		}
		final double coefNum = squareSumSin - ( sumSinSquare * sumSinSquare ) / count;
		// Avg (sin-square values)
		final double avgSin = sumSinSquare / count;

		final double[] coefIntercepts = new double[sinSquared.length];
		final double[] coefSlopes = new double[sinSquared.length];

		for( int i = 0; i < sinSquared.length; i++ ) {
			coefSlopes[i] = ( sinSquared[i] - avgSin ) / coefNum;
			coefIntercepts[i] = ( squareSumSin - sumSinSquare * sinSquared[i] ) / coefNum / count;
		}

		// 	Min and max values for each input trace
		final double[] minWeights = new double[sinSquared.length];
		final double[] maxWeights = new double[sinSquared.length];
		
		for( int i = 0; i < sinSquared.length; i++ ) {
			minWeights[i] = coefIntercepts[i] + coefSlopes[i] * sinMin;
			maxWeights[i] = coefIntercepts[i] + coefSlopes[i] * sinMax;
		}
		
		return new double[][] { minWeights, maxWeights };
	}

	@Override
	public BrickProcessFactory getBrickSelector(final Volume4D volume) {
		return new StackBrickProcessorFactory( this, null );
	}

	@Override
	public BrickProcessFactory getBrickSelector(final Volume2DLineGathers gathers) {
		return new StackBrickProcessorFactory( this, null );
	}

	static float[][] stackTracesFor( final AngleStackProcess process, final float[][] traces, final int traceLength ) {
		return process.stackTraces( traces, traceLength );
	}

	static float[] stackTraceFor( final AngleStackProcess process, final float[][] traces, final int traceLength, final int traceId ) {
		return process.stackTrace( traces, traceLength, traceId );
	}

	static Series outputGridOf( final AngleStackProcess process ) {
		return process.outputGrid;
	}

}
