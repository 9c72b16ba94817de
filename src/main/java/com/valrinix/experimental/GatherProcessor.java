package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.BinaryRealFunction;
import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.interpolation.NullableRealFunction;
import com.valrinix.experimental.interpolation.WeightedMeans;
import com.valrinix.experimental.sample.ArrayOperations;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.FloatSeries;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.SeriesSource;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SentinelBase;
import com.valrinix.experimental.seismic.SeismicTransform;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.VelocityPair;
import com.valrinix.util.math.vector.VectorMath;

import java.awt.geom.Point2D;

/**
 * Computes semblance for each trace in the sample grid.
 * 
 */
public class GatherProcessor {
    
	private final VolumeView source;
	
	private final BinaryRealFunction index;
	private final SeismicTransform velocityField;
	
	private final Series timeSamples, offsetSamples, depthSamples;
    private final int halfWindow;
    private final int offsetCount;
    private final int sampleCount;
    private final int velocityCount;
    private final double[] offsetsDoubled;
    private final double[] depthsSquared;
    private final double[] velocities;
	private final double[] velocitiesSquared;
    
    private final SeriesSource sampler;
	
	
	public GatherProcessor(final VolumeView source, final BinaryRealFunction index, 
				   		   final VelocityPair velocityField, 
				   		   final Series offsetSamples, final Series depthSamples, 
				   		   final float gather) {
		// Give access to the data:
		this.source  = source;
		this.index   = index;
		this.offsetSamples = offsetSamples;
		this.depthSamples  = depthSamples;
		
		this.velocityField = velocityField.toTransform((SeismicUnit)source.getUnit(), MillisecondUnit.INSTANCE);
		
		// Reusable vectors of precomputed values:
		timeSamples   = source.getTimeSamples();
		halfWindow    = (int)Math.ceil(gather / depthSamples.getStep());
		offsetCount   = offsetSamples.size(); 
		sampleCount   = depthSamples.size();
		velocityCount = timeSamples.size();
        
        offsetsDoubled = new double[offsetCount];
        for (int i=0; i<offsetCount; i++)
        	offsetsDoubled[i] = offsetSamples.valueAt(i) * 2d;
        
        depthsSquared = new double[sampleCount];
        for (int i=0; i<sampleCount; i++) {
        	depthsSquared[i] = depthSamples.valueAt(i) / 1000d;
        	depthsSquared[i] *= depthsSquared[i];
        }
        
        velocities = new double[velocityCount];
        velocitiesSquared = new double[velocityCount];
        for (int i=0; i<velocityCount; i++) {
        	double velocity = timeSamples.valueAt(i);
        	velocities[i] = velocity;
        	velocitiesSquared[i] = velocity * velocity;
        }
		
		// Create the semblance function source:
		this.sampler = new GridRowAdapter(this, source.getSampler(), source.getGathers());
	}
	
	public SeriesSource getSampler() {
		return sampler;
	}
	
	/**
	 * Computes the semblance grid of the gather at grid position (x, y).
	 * 
	 * @param x grid column
	 * @param y grid row
	 * @return the semblance grid, or null where data are missing
	 */   
    private SampleGrid computeTrace(final int x, final int y) {
    	// Fetch the data at (x, y):
    	final DataVolume  raw = source.sampleAt2(x, y);
    	if (raw == null)
    		return null;
    	
    	// Extract the volume at (x, y):
    	final Point2D.Double   p = source.getGeometry().toPoint(x, y);
    	final Grid2D depthGrid  = (Grid2D)index.value(p.x,  p.y);
    	if (depthGrid == null)
    		return null;
    	final float[] layer = ArrayOperations.extractSeries(depthGrid, FunctionFactories.CONSTANT_I, 
										    depthSamples).toFloatArray();
    	if (layer == null)
    		return null;
    	
    	// Rows of samples, one per velocity:
    	Series depths = null;
		float[][] value = null;
    	if (velocityField.isDegenerate()) {
    		depths = raw.getSamples();
    		value  = raw.getTraces();
    	
    	} else {
        	// Velocity function at this location:
        	final Evaluable f = velocityField.reverse().evaluate(p.x, p.y);
        	if (f == null)
        		return null;
        	
        	depths = depthSamples;
        	value = new float[velocityCount][sampleCount];
        	final NullableRealFunction rawRectilinearFunction = 
        			FunctionFactories.CONSTANT_I.toFunctionWith(
        					raw.getGrid().getAxis(),
        					WeightedMeans.createWeighted(raw.getAxisX(), raw.getWeights()));

        	// Re-sample the raw data at the velocity of each depth sample:
        	for (int j=0; j<sampleCount; j++) {
        		
        		final float  depth = depthSamples.floatValueAt(j);
        		final float  velocity = f.evaluate(depth);
        		final Grid2D row  = Float.isNaN(velocity) ? null : 
                		(Grid2D) rawRectilinearFunction.value(velocity);
        		
        		// Undefined rows are filled with NaNs:
        		if (row != null)
                    for (int k=0; k<velocityCount; k++)
                    	value[k][j] = row.getFloat(k);
        		else
                    for (int k=0; k<velocityCount; k++)
                    	value[k][j] = Float.NaN;
        	}
    	}
    	
    	// One interpolating function per row that holds any number:
    	final Evaluable[] component = new Evaluable[velocityCount];
    	for (int i=0; i<velocityCount; i++) {
    		float[] series = value[i];
    		if (series != null && VectorMath.containsNumber(series))
    			component[i] = FunctionFactories.CONSTANT_I.YintoF(
    					FloatSeries.fromValues(depths, SentinelBase.NO_VALUE, series));
    	}
    	
    	// Finally:
    	final float[][][] semblanceSeries = computeSemblance(component, layer);
    	smooth(semblanceSeries);
    	return new SampleGrid(GatherProcessor.this, semblanceSeries[0], 
								   semblanceSeries[1], null);
    }
    
    /**
     * @param variable interpolating function per velocity; null where undefined
     * @param sample   value per depth sample; invalid value is NaN
     * @return partial sums of semblance
     */
	private float[][][] computeSemblance(final Evaluable[] variable, final float[] sample) {
		final float[][][] rawSeries   = new float[4][offsetCount] [sampleCount];
		final float[][] avgSeries     = rawSeries[1];
		final float[][] avgSqrSeries  = rawSeries[2];
		final float[][] sqrAvgSeries  = rawSeries[3];

		// Process sample from top to bottom:
		for (int i=0; i<sampleCount; i++) {
			
			// Use offset and event height to calculate its location at current sample:
			final double t0 = sample[i];
			if (!Double.isNaN(t0)) {
				final double t02 = t0 * t0;
	            final double d02 = depthsSquared[i];
	            final double d02_t02 = d02 * t02;
	            
				for (int j=0; j<offsetCount; j++) {
					final double x1 = offsetsDoubled[j];
					int valNum = 0;
					double avg = 0d;
					double sqrAvg = 0d;
					double v_avg = 0d;
					
					for (int k=0; k<velocityCount; k++) {
						final Evaluable f2;
						
						// Ignore undefined rows:
						if (variable[k] == null)
							continue;
						f2=variable[k];
						
		        		final double v2 = velocitiesSquared[k];
						final double z1 = x1 * v2 / 
								(d02_t02 + (1d + x1) * v2);
						
						// Stop once the term exceeds the squared depth:
						if (z1 > d02)
							break;
						
						// Depth along the trajectory:
						final double z = Math.sqrt(d02 - z1 * v2 / t02);
						
						// Interpolate at current depth:
						final double ft = f2.evaluate(z * 1000d);
						if (ft != 0d) {
							
							// Undefined values break the trajectory:
							if (Double.isNaN(ft)) {
								if (valNum > 0)
									break;
								continue;
							}
							
							// Add another value to each partial sum:
							valNum++;
							final double w = velocities[j];
							v_avg   += w;
							avg     += ft * w;
							sqrAvg  += ft * ft * w;
						}
					}
					
					// Compute semblance at current sample and trajectory:
					if (valNum > 1) {
						final float myr = (float)(avg / v_avg);
						avgSeries   [j] [i] = myr;
						avgSqrSeries[j] [i] = myr * myr;
						sqrAvgSeries[j] [i] = (float)(sqrAvg / v_avg);
					}
				}
			}
		}
		return rawSeries;
	}
    
    /** Smoothens the grid using running sums */
	private void smooth(final float[][][] semblance) {
		
		// Smoothen all offsets:
		for (int i=0; i<offsetCount; i++) {
			float[] avg     = semblance[0][i];
			float[] avgSqr  = semblance[2][i];
			float[] sqrAvg  = semblance[3][i];
	
			// Sum values on a vertical slice:
			for (int j = 0; j < sampleCount; j++) {
	
				// Accumulate the semblance:
				double my    = 0d;
				double myTop = 0d;
				final int minId = Math.max(0, j - halfWindow);
				final int maxId = Math.min(j + halfWindow, sampleCount - 1);
				
				for (int k = minId; k <= maxId; k++) {
					my    += avgSqr[k];
					myTop += sqrAvg[k];
				}
				
				// Write a new semblance of these values:
				if (myTop != 0)
					avg[j] = (float)(my / myTop);
			}
		}
	}

	static Series getOffsets(final GatherProcessor self) {
		return self.offsetSamples;
	}

	static Series getDepths(final GatherProcessor self) {
		return self.depthSamples;
	}

	static SampleGrid traceOf(final GatherProcessor self, final int x, final int y) {
		return self.computeTrace(x, y);
	}
}
