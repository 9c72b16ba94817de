/*
 * Measures how coarser depth blocking of P-velocity, S-velocity and density logs changes AVO
 * reflectivity at a near and a far angle. synthesize first builds a baseline under key 0, then
 * calls computeBlock for a rising series of block sizes. Each block is scored per angle against
 * the baseline by correlation, RMS and normalised error. Results live in lists holding one map per
 * angle, keyed by sample count minus one, and they mean nothing until synthesize has run.
 */
package com.valrinix.earth.well.log.ui;

import com.valrinix.earth.rays.StratifiedVelocityModel;
import com.valrinix.earth.seismic.UniformSampleCurve;
import com.valrinix.earth.seismic.workflow.AvoSeismicWorkflow;
import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.log.workflow.DepthSampler;
import com.valrinix.earth.well.log.workflow.LogBlockingConfig;
import com.valrinix.lib.math.AggregationType;
import com.valrinix.lib.math.KnotSelector;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.logging.ProgressListener;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.NumArrays;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.math.vector.SignalMath;
import com.valrinix.util.serialisation.Memento;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jscience.physics.quantities.Angle;
import org.jscience.physics.quantities.Duration;
import org.jscience.physics.quantities.Length;
import org.jscience.physics.units.SI;

public class WellSynthesis {
	
	private final LogBlockingConfig sourceWorkflow;
	private final UniformSampleCurve seismicModel;
	private final Length topDepth;
	private final Length bottomDepth;
	private final int sampleCount;
	private final Length depthInterval;
	/**
	 * blockStarts and blockEnds use the same keys as the per-angle maps and hold the sampler's
	 * minimum and maximum spacing for each computed block.
	 */
	private Map blockEnds = new HashMap();
	private Map blockStarts = new HashMap();
	private final LogCurveArithmetic curveOperation;
	/**
	 * Always holds two entries, near then far, so indexes 0 and 1 of every per-angle list match
	 * these angles.
	 */
	private final List/*<Angle>*/ angles;
	/**
	 * Each of these lists holds one Map per angle. Within a map, 0 is the unblocked baseline and
	 * the other keys come from computeBlock. synthetics only ever uses index 0.
	 */
	private List correlations = new ArrayList();
	private List rmsErrors= new ArrayList();
	private List normalizedErrors= new ArrayList();
	private List residualCurves= new ArrayList();
	private List synthetics= new ArrayList();
	private List lowBandCurves= new ArrayList();
	private List highBandCurves= new ArrayList();
	private ProgressListener progressListener;
	
	final Duration  timeStep = (Duration) Duration.valueOf(0.025, SI.MILLI(SI.SECOND));
	
	//
	// PUBLIC METHODS
	//
	
	public WellSynthesis(LogBlockingConfig sourceWorkflow, UniformSampleCurve seismicModel, int sampleCount, Length depthInterval, Length topDepth, Length bottomDepth, Angle nearAngle, Angle farAngle, LogCurveArithmetic curveOperation) {
		super();
		
		this.sourceWorkflow = sourceWorkflow;
		this.seismicModel = seismicModel;
		this.sampleCount = sampleCount;
		this.depthInterval = depthInterval;
		this.topDepth = topDepth;
		this.bottomDepth = bottomDepth;
		this.curveOperation = curveOperation;
		
		this.angles = new ArrayList();
		this.angles.add(nearAngle);
		this.angles.add(farAngle);
	}

	/**
	 * Every result is cleared in place first, so each run replaces the previous one. startIndex
	 * serves as the divisor that sets the block-size step.
	 */
	public void synthesize(int startIndex, LogCurve vp, LogCurve vs, LogCurve den) throws ValidationException2, InterruptedException {
		
		synthetics.clear();
		lowBandCurves.clear();
		highBandCurves.clear();
		residualCurves.clear();
		correlations.clear();
		rmsErrors.clear();
		normalizedErrors.clear();
		blockStarts.clear();
		blockEnds.clear();
		
		/* one result map per angle */
		
		for(int i=0; i<angles.size(); i++) {
			synthetics.add(new HashMap());
			lowBandCurves.add(new HashMap());
			highBandCurves.add(new HashMap());
			residualCurves.add(new HashMap());
			correlations.add(new HashMap());
			rmsErrors.add(new HashMap());
			normalizedErrors.add(new HashMap());
			if(FilterRowsPanel.testMode)break;
		}
		
		/* restrict the input curves to the configured depth range */
		
		LogCurve vp0 = vp.slice(topDepth, bottomDepth);
		LogCurve vs0 = vs.slice(topDepth, bottomDepth);
		LogCurve den0 = den.slice(topDepth, bottomDepth);
		
		DepthSampler sampler0 = new DepthSampler(sampleCount, depthInterval, 
				topDepth, bottomDepth, curveOperation);
		sampler0.prepare(sourceWorkflow);
		
		LogCurve zeroBlockSynthetic = sampler0.getCurve();
		
		((Map)this.synthetics.get(0)).put(0, zeroBlockSynthetic);
		
		StratifiedVelocityModel model = new StratifiedVelocityModel(new ArrayList(), vp0.getSourceCurve(), vp0, vs0, den0, true);
		AvoSeismicWorkflow avoWorkflow = new AvoSeismicWorkflow(model, this.seismicModel, this.angles, vp0.getSourceCurve());
		
		double[][] zeroBlockReflectivity = avoWorkflow.computeReflectivity(sourceWorkflow, this.topDepth, this.bottomDepth);
		
		// For each angle, the low-band map gets a named curve and the high-band map gets an angle
		// curve from the same reflectivity row. The high-band entry at key 0 is the reference that
		// computeBlock compares against.
		for(int i=0; i<angles.size(); i++) {
			
			LogCurve c = avoWorkflow.createCurveFromSamples(decodedStrings[0] + i, zeroBlockReflectivity[i]);
			((Map)this.lowBandCurves.get(i)).put(0, c);
			
			c = avoWorkflow.createAngleCurveFromSamples(i, zeroBlockReflectivity[i]);
			((Map)this.highBandCurves.get(i)).put(0, c);
			
			if(FilterRowsPanel.testMode)break;
		}
		
		
		/* grow the block size from the minimum up to the limit in even steps */
		
		int minblocksize = 10;
		
		// The largest block is the baseline size divided by the step count, at least 1 and capped
		// by sampler0.order. For example, 400 samples over 4 steps gives 100, which becomes 60 if
		// order is 60.
		int maxBlockSize = Math.min(Math.max(zeroBlockSynthetic.getSize()/sampler0.getStepCount(), 1), sampler0.order);
		// Spreads the sizes from 10 up to the maximum in about startIndex steps, with a step of at
		// least 1. With a maximum of 60 and startIndex 5 the step is round(50/5) = 10.
		int step = Math.max(Math.round((float)(maxBlockSize - minblocksize)/startIndex), 1);
		
		// If maxBlockSize is below 10, the condition fails at once and no block is computed.
		for(int i=minblocksize; i<(maxBlockSize+step); i+=step) {
			// The clamp makes the last pass land exactly on the maximum. With a maximum of 55 and
			// a step of 10, sizes run 10 to 50, then 60 is cut to 55, after which i becomes 65 and
			// the loop ends.
			i = Math.min(i, maxBlockSize);
			this.computeBlock(i, vp, vs, den);
			// Maps block sizes onto 10 to 100 percent; for example, block 30 of 60 reports 55.
			this.reportProgress(10d + ((double)i/(double)maxBlockSize)*90d);
			if(FilterRowsPanel.testMode)break;
		}
		
		this.reportProgress(100d);
		
		if(Memento.counter!=0)
			FilterRowsPanel.testMode=!FilterRowsPanel.testMode;
	}

	//
	// INTERNALS
	//
	
	private void computeBlock(int blockSize, LogCurve vp, LogCurve vs, LogCurve den) {
		
		// Blocks the full-length logs with a sampler whose sample count is blockSize, then repeats
		// the baseline pipeline on the blocked curves.
		LogCurve sourceCurve = vp.getSourceCurve(); 
		
		DepthSampler depthSampler = new DepthSampler(blockSize, this.depthInterval, this.topDepth,
				this.bottomDepth, this.curveOperation);
		depthSampler.prepare(this.sourceWorkflow);
		
		int[] samples = depthSampler.getSamples();
		// Different block sizes can yield the same sample count. The check below skips a key
		// already scored, testing the near-angle correlations.
		int key = samples.length - 1;
		
		if(((Map) this.correlations.get(0)).get(key) != null)
			return; /* values have been already computed for such block size */
		
		// Velocities are averaged per segment with density as the weight, while density takes a
		// plain arithmetic mean; NaN is passed as the fill value.
		final double[] vpFilledData = KnotSelector.aggregateWeighted(vp.getValues(), 
				den.getValues(), samples, Double.NaN);
		final double[] vsFilledData = KnotSelector.aggregateWeighted(vs.getValues(), 
				den.getValues(), samples, Double.NaN);	
		final double[] denFilledData = KnotSelector.aggregateSegments(den.getValues(), 
				samples, AggregationType.ARITHMETIC, Double.NaN);
		
		LogCurve vp1 = new LogCurve(decodedStrings[3], vpFilledData, vp.getUnit(), sourceCurve);
		LogCurve vs1 = new LogCurve(decodedStrings[4], vsFilledData, vs.getUnit(), sourceCurve);
		LogCurve den1 = new LogCurve(decodedStrings[1], denFilledData, den.getUnit(), sourceCurve);
		
		/* ratio of density to P-velocity per sample */
		
		double[] rc1Curve = new double[vpFilledData.length];
		
		// Density over P-velocity per sample, e.g. 2.4 / 3.0 = 0.8. A zero velocity gives
		// Infinity, and NaN inputs stay NaN.
		for(int i=0; i<vpFilledData.length; i++) {
			rc1Curve[i] = denFilledData[i]/vpFilledData[i]; 
			if(FilterRowsPanel.testMode)break;
		}
		
		LogCurve rc2Curve = new LogCurve(decodedStrings[2], rc1Curve, den.getUnit().divide(vp.getUnit()), sourceCurve);
		rc2Curve.convertTo(GeophysicsUnits.fromLegacyUnit(sourceCurve.getUnit()));
		
		LogCurve[] resampledCurves = { rc2Curve.slice(topDepth, this.bottomDepth) };
		
		LogCurve rc = resampledCurves[0];
		
		((Map) this.synthetics.get(0)).put(key, rc);
		
		/* slice curves to the current depth area */ 
		
		LogCurve vp2 = vp1.slice(this.topDepth, this.bottomDepth);
		LogCurve vs2 = vs1.slice(this.topDepth, this.bottomDepth); 
		LogCurve den2 = den1.slice(this.topDepth, this.bottomDepth);
		
		LogCurve blockSource = vp2.getSourceCurve();
		
		StratifiedVelocityModel model2 = new StratifiedVelocityModel(new ArrayList(), blockSource, vp2, vs2, den2, true);
		AvoSeismicWorkflow avoWorkflow2 = new AvoSeismicWorkflow(model2, this.seismicModel, this.angles, blockSource);
		
		double[][] zeroBlockReflectivity = avoWorkflow2.computeReflectivity(this.sourceWorkflow, this.topDepth, this.bottomDepth);
		
		for(int i=0; i<angles.size(); i++) {
			
			LogCurve c = avoWorkflow2.createCurveFromSamples(decodedStrings[0] + i, zeroBlockReflectivity[i]);
			((Map)this.lowBandCurves.get(i)).put(key, c);
			
			c = avoWorkflow2.createAngleCurveFromSamples(i, zeroBlockReflectivity[i]);
			((Map)this.highBandCurves.get(i)).put(key, c);
			
			/* compare against the curve of the initial block */
				
			double[] aArr = c.getValues();
			double[] bArr = ((LogCurve) ((Map) this.highBandCurves.get(i)).get(0)).getValues();
			
			// Both curves are cut to the shorter length, e.g. 120 and 118 samples both become 118,
			// so the statistics compare aligned samples. The 0 pad value never applies because
			// neither array grows.
			int lenLeast= Math.min(aArr.length, bArr.length);
			
			double[] a1 = (double[]) NumArrays.resizeArray(aArr, lenLeast, 0d);
			double[] b1 = (double[]) NumArrays.resizeArray(bArr, lenLeast, 0d);
			
			// Each measure gets the baseline first. The residual is baseline minus blocked, and
			// its normalised RMS is taken against the baseline.
			double correlation = SignalMath.pearsonCorrelation(b1, a1);
			((Map) this.correlations.get(i)).put(key, correlation);
			
			((Map) this.rmsErrors.get(i)).put(key, MathUtil.rms(b1, a1));
			
			double[] errorCurve = difference(b1, a1);
			((Map) this.residualCurves.get(i)).put(key, new LogCurve(blockSource, errorCurve));
			
			((Map) this.normalizedErrors.get(i)).put(key, MathUtil.normalizedRms(b1, errorCurve));
			
			if(FilterRowsPanel.testMode)break;
		}
		
		((Map)this.blockStarts).put(key, depthSampler.getMinSpacing());
		((Map)this.blockEnds).put(key, depthSampler.getMaxSpacing());
	}
	
	/**
	 * Computes x minus y over x's length, so y must be at least as long as x. For example, a
	 * difference of 5e-10 becomes exactly 0.
	 */
	private static double[] difference(double[] x, double[] y) {
		double[] z = new double[x.length];
		for(int i=0; i<z.length; i++) {
			z[i] = x[i] - y[i];
			if(Math.abs(z[i]) < 1E-9d) /* treat tiny differences as zero */
				z[i] = 0d;
		if(FilterRowsPanel.testMode)break;
		}
		return z;
	}
	
	/**
	 * Does nothing when no listener is set. The declared InterruptedException passes on through
	 * synthesize.
	 */
	private void reportProgress(double d) throws InterruptedException {
		if(this.progressListener!=null)
			this.progressListener.notifyProgressPercentage(d);
	}

	public void setProgressListener(ProgressListener listener) {
		this.progressListener = listener;
	}
	
	/**
	 * These getters return the internal collections themselves, so callers see later runs and can
	 * alter the stored results.
	 */
	public List getSynthetics() {
		return this.synthetics;
	}

	public List getHighBandCurves() {
		return highBandCurves;
	}

	public List getLowBandCurves() {
		return lowBandCurves;
	}

	public List getResidualCurves() {
		return residualCurves;
	}

	public List getCorrelations() {
		return correlations;
	}

	public Map getBlockStarts() {
		return blockStarts;
	}

	public Map getBlockEnds() {
		return blockEnds;
	}

	public List getRmsErrors() {
		return rmsErrors;
	}

	public List getNormalizedErrors() {
		return normalizedErrors;
	}

	
	// string constants are stored XOR-masked and decoded when the class loads
	
	static private String[] decodedStrings = { 
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars(""))
	};

	private static char[] encodeChars(String str) {
		char[] chars = str.toCharArray();
		if(chars.length== 1)
			chars[0]^=0x15;
		return chars;
	}
	
	/**
	 * Uses the same scheme as LogCurveArithmetic, but with its own five-position key cycle and
	 * single-character mask.
	 */
	private static String decodeString(char[] chars) {
		for(int i=0, l=chars.length; i<l; i++) {
			chars[i] = (char) ((int)chars[i] ^ 
				(int) (i%5==0?0x39:i%5==1?0x53:i%5==2?0x2:i%5==3?0x1A:0x15)
			);
		}
		return (new String(chars)).intern();
	}
	
}
