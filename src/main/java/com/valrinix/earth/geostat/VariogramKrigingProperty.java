/*
 * Property built over the default extents for the given axis dimension. The constructor fits a
 * trend and variogram to 3D samples with two fitting iterations, subtracts the fitted trend from
 * each sample value, and indexes those residuals with a neighbour search chosen by the options.
 * Each getValue call finds the nearby residual samples, kriges them with the fitted variogram and
 * adds the trend at that point. The trend is exposed to ProxyValueProperty through getTrend and
 * createWrapper.
 */
package com.valrinix.earth.geostat;

import com.valrinix.earth.location.core.Dimension2;
import com.valrinix.earth.location.core.SpatialCS;
import com.valrinix.earth.properties.AbstractProperty2;
import com.valrinix.earth.properties.FixedDimensionResult;
import com.valrinix.lib.math.kriging.GreedyKriging;
import com.valrinix.lib.math.kriging.KrigingFitter;
import com.valrinix.lib.math.kriging.KrigingModel;
import com.valrinix.lib.math.kriging.KrigingPredictor;
import com.valrinix.lib.math.kriging.KrigingPredictor2;
import com.valrinix.lib.math.kriging.SampleGrid;
import com.valrinix.lib.math.kriging.SamplePoints;
import com.valrinix.lib.math.kriging.variograms.Partial3DParameters;
import com.valrinix.lib.math.kriging.variograms.VariogramModel;

import java.util.logging.Logger;

/**
 * Fits a trend model to the samples, kriges the residuals from the nearest samples
 * and adds the trend back to the kriged value.
 */
public class VariogramKrigingProperty extends AbstractProperty2 {

	private static final Logger LOG = Logger.getLogger(VariogramKrigingProperty.class.getName());
	/**
	 * Neighbour search over the residuals, not the raw values; the points it returns are what
	 * getValue kriges.
	 */
	private final KrigingPredictor2 kriging;
	private VariogramModel variogram;
	private KrigingModel trend;
	
	public VariogramKrigingProperty(Dimension2 depth2, SamplePoints samples, Partial3DParameters varParams, int neighbourCount) {
		this(depth2, samples, varParams, new NeighbourFindingParameters(neighbourCount));
	}
	
	public VariogramKrigingProperty(Dimension2 depth2, SamplePoints samples, Partial3DParameters varParams, NeighbourFindingParameters options) {
		super(messages[3], SpatialCS.forAxis(depth2).getExtents());
		// 2D samples are rejected because the fitting and the residuals use x, y and z.
		if( samples.is2D() ){
			throw new IllegalArgumentException(messages[2]);
		}
		
		KrigingFitter krigingFitter = new KrigingFitter(varParams, samples.values, new double[][] {samples.xs, samples.ys, samples.zs});
		// The fitted estimates carry both the trend and the variogram, so they are read only after
		// fitEstimates has run.
		krigingFitter.setIterations(2);krigingFitter.fitEstimates();
		this.trend = krigingFitter.getEstimates();
		this.variogram = trend.getVariogram();
		LOG.fine(messages[4] + variogram);
		LOG.fine(messages[0] + trend);
		
		double[] residuals = new double[samples.size()];
		// Each residual is the observed value minus the trend at the sample's own position, e.g. a
		// value of 12.0 with a trend of 10.5 gives 1.5.
		for (int i = 0; i < residuals.length; i++) {
			residuals[i] = samples.values[i] - trend.predict(new double[] {samples.xs[i], samples.ys[i], samples.zs[i]});
		}
		SamplePoints neuSamples = new SamplePoints(samples.xs, samples.ys, samples.zs, residuals);
		
		// VariogramRange uses a SampleGrid with the fixed arguments 1.0 and 20, AutoSelection uses
		// GreedyKriging, and any other mode fails during construction.
		if (options.getSearchType() == RangeMode.VariogramRange) {
			this.kriging = new SampleGrid(neuSamples, variogram, 1.0, options.getNeighbourCount(), 20);
		}
		else if ( options.getSearchType() == RangeMode.AutoSelection ) {
			this.kriging = new GreedyKriging(neuSamples, variogram, options.getNeighbourCount());
		}
		else {
			throw new IllegalArgumentException(messages[1]+options.getSearchType().toString());
		}
		
	}

	@Override
	public double getValue(double x, double y, double z) {
		SamplePoints closest = kriging.predict3(x, y, z);
		// A new predictor is built on each call from that point's neighbours, so no kriging state
		// is shared between calls.
		KrigingPredictor predictor = new KrigingPredictor(variogram, closest.values, new double[][] {closest.xs, closest.ys, closest.zs});
		// Adding the trend to the kriged residual restores the value scale, e.g. a residual of 1.5
		// plus a trend of 10.5 gives 12.0.
		return predictor.predictConservative(new double[] {x, y, z})[0] + trend.predict(new double[] {x, y, z});
	}
	
	/**
	 * Returns a property that evaluates only the fitted trend model.
	 */
	public FixedDimensionResult createWrapper(){
		return new ProxyValueProperty(this, getExtents());
	}

	/**
	 * Package-level access used by ProxyValueProperty.
	 */
	static KrigingModel getTrend(VariogramKrigingProperty property) {
		return property.trend;
	}

	/**
	 * Message texts for logging, the two argument exceptions and the name passed to the
	 * superclass, built at class load before any constructor uses them.
	 */
	private static String[] messages = { decodeChars(toXorChars("")),  //$NON-NLS-1$
		decodeChars(toXorChars("")),  //$NON-NLS-1$
		decodeChars(toXorChars("")),  //$NON-NLS-1$
		decodeChars(toXorChars("")),  //$NON-NLS-1$
		decodeChars(toXorChars(""))};  //$NON-NLS-1$

	private static char[] toXorChars(String data) {
		char[] chars = data.toCharArray();
		if(chars.length== 1) {
			chars[0] ^= 0x18;
		}
		return chars;
	}

	private static String decodeChars(char[] data) {
		for (int j = 0, len = data.length; j < len; j++) {
			data[j] ^= ((j % 5 == 0) ? 0x79 : ((j % 5 == 1) ? 0x21 : ((j % 5 == 2) ? 0x21 : ((j % 5 == 3) ? 0x11 : 0x18))));
		}
		return new String(data).intern();
	}
}
