/*
 * Property that kriges the samples of a KrigModel3D spec and adds the spec's trend, when present,
 * to the kriged value. With zero neighbours it solves against all effective samples using a
 * covariance system that is inverted once and cached. Otherwise it builds the spec's solver once
 * and kriges each point from the neighbour set that solver returns. Both caches are built lazily
 * under a lock on the instance; runtime failures give NaN, while kriging exceptions are rethrown
 * unchecked.
 */
package com.valrinix.earth.geostat;

import cern.colt.matrix.DoubleMatrix1D;
import cern.colt.matrix.DoubleMatrix2D;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.properties.AbstractProperty2;
import com.valrinix.lib.math.kriging.KrigingException;
import com.valrinix.lib.math.kriging.KrigingPredictor2;
import com.valrinix.lib.math.kriging.KrigingSolver;
import com.valrinix.lib.math.kriging.SamplePoints;
import com.valrinix.lib.math.kriging.variograms.VariogramModel;
import com.valrinix.util.logging.ProgressReporter;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ResidualKrigingProperty extends AbstractProperty2 {

	private static final Logger LOG = Logger.getLogger(ResidualKrigingProperty.class.getName());
	private final KrigModel3D spec;
	private final VariogramModel variogram;
	/**
	 * True when the spec asks for zero neighbours, which selects the all-sample path.
	 */
	private boolean useDirect;
	private KrigingPredictor2 kriging;
	/**
	 * Augmented sample values and inverted covariance for the all-sample path, cached together on
	 * first use.
	 */
	private DoubleMatrix1D weights;
	private DoubleMatrix2D matrix;
	
	public ResidualKrigingProperty(Extent2 domain, KrigModel3D spec) {
		super(domain);
		this.spec = spec;
		this.variogram = spec.getVariogram().toVariogram();
		useDirect = spec.getNumberOfNeighbours() == 0;
	}

	@Override
	public double getValue(double x, double y, double z) {
		double interpolate = Double.NaN;
		try{
			interpolate = interpolate(x, y, z);
			if(spec.getTrend() != null ){
				interpolate += spec.getTrend().getValue(x, y, z);
			}
			return interpolate;
		}
		catch (RuntimeException e) {
			// Any runtime failure during interpolation yields NaN.
			System.out.println(messages[1]);
			// Logs the point coordinates together with the exception at INFO.
			LOG.log(Level.INFO, messages[3] + x + "" + y + "" + z,e);
			return Double.NaN;
		} catch (KrigingException e) {
			throw new RuntimeException(messages[2], e);
		}
	}
	
	private double interpolate(double x, double y,
			double z) throws KrigingException {
		if(useDirect ){
			double[] p0 = spec.getEffectiveSamples().values;
			double[] p1 = spec.getEffectiveSamples().xs;
			double[] p2 = spec.getEffectiveSamples().ys;
			double[] p3 = spec.getEffectiveSamples().zs;
			
			if(matrix == null){
				synchronized (this) {
					// matrix is the flag for both cached values; weights is assigned first, and
					// the check is repeated inside the lock so only one thread builds them.
					if(matrix==null){
						weights = KrigingSolver.toAugmentedVector(p0);
						matrix = KrigingSolver.invertAugmentedCovariance(p1,p2,p3, variogram);
					}
				}
			}
			return KrigingSolver.krige3DWithSystem(x,y,z, p1,p2,p3, variogram, weights, matrix);
		}
		else{
			if(kriging == null){
				synchronized (this) {
					if(kriging==null){
						// Solver progress is reported to this class's logger at INFO.
						kriging = spec.createSolver(new ProgressReporter(LOG, Level.INFO));
					}
				}
			}
			System.currentTimeMillis();
			SamplePoints result = kriging.predict3(x, y, z);
			// Kriges using only the neighbours returned for this point, not the full sample set.
			return KrigingSolver.krige3DPoint(x,y,z, result.xs,result.ys,result.zs, result.values, variogram, null);
		}
	}
	

	@Override
	public String toString() {
		return messages[0]  + spec;
	}

	/**
	 * Message texts for toString, console and log output and the exception message, each built
	 * once at class load.
	 */
	private static String[] messages = { decodeChars(toXorChars("")),  //$NON-NLS-1$
		decodeChars(toXorChars("")),  //$NON-NLS-1$
		decodeChars(toXorChars("")),  //$NON-NLS-1$
		decodeChars(toXorChars(""))};  //$NON-NLS-1$

	private static char[] toXorChars(String data) {
		char[] chars = data.toCharArray();
		if(chars.length== 1) {
			chars[0] ^= 0x46;
		}
		return chars;
	}

	private static String decodeChars(char[] data) {
		for (int j = 0, len = data.length; j < len; j++) {
			data[j] ^= ((j % 5 == 0) ? 0x2D : ((j % 5 == 1) ? 0x9 : ((j % 5 == 2) ? 0x2E : ((j % 5 == 3) ? 0x60 : 0x46))));
		}
		return new String(data).intern();
	}
}
