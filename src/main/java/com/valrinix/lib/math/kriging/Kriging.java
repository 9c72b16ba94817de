/*
 * Sets up kriging over sample values and coordinates indexed [axis][point], precomputing distance
 * and direction angle for all n(n−1)/2 point pairs in upper-triangle order. A Kriging3 predictor
 * is built first with a default variogram. fit() derives semivariances from that predictor's rhs
 * data, passes them with the distances and angles to KrigingFitter2, and rebuilds the predictor
 * from the fitted parameters. setNugget and setLagCount take effect only if called before fit.
 */
package com.valrinix.lib.math.kriging;

import com.valrinix.lib.math.kriging.variograms.AnisotropicVariogramParameters;
import com.valrinix.lib.math.kriging.variograms.EmpiricalVariogram;
import com.valrinix.lib.math.kriging.variograms.Partial3DParameters;
import com.valrinix.lib.math.kriging.variograms.VariogramType;

import java.util.List;

public class Kriging {

	
	private VariogramType variogram;
	private boolean useNugget;
	private boolean useDrift;
	private List labels;
	private double [] values;
	private double [][] coordinates;
	private Kriging3 predictor;
	private Partial3DParameters variogramConfig;
	/**
	 * pairVariances actually holds each pair's angle, not a variance.
	 */
	private double [] pairDistances;
	private double [] pairVariances;
	double meanDistance;
	int n;
	int pairCount;
	int dimensions;
	int lagCount = 1;
	Double nugget;
	private AnisotropicVariogramParameters fittedVariogram;
	
	
	/*
	 * distances.length == variances.length
	 * 
	 * where n = values.length
	 * pairsCount = n*(n-1)/2
	 */
	public Kriging(Partial3DParameters variogramConfig, double[] values, double[][] coordinates)
	{
		this
			(
			variogramConfig.getType(), 
			variogramConfig.hasNugget(), 
			variogramConfig.hasEqualRange(), 
			variogramConfig.createFunctionList(), 
			values, 
			coordinates
			);
		
		// Set after delegation so that fit() chooses the config-based fitter constructor.
		this.variogramConfig = variogramConfig;
	}
	
	public Kriging(VariogramType variogram, boolean useNugget, boolean useDrift, List labels, double [] values, double [][] coordinates)
	{
		boolean loopFlag = SamplePoints.loopFlag;
		this.variogram = variogram;
		this.labels = labels;
		this.values = values;
		this.coordinates = coordinates;
		// The two-axis case passes an extra leading 0 to create.
		AnisotropicVariogramParameters params = 
			coordinates.length == 2 
			? AnisotropicVariogramParameters.create(variogram, 0, 100, 100, 100, 100) 
			: AnisotropicVariogramParameters.create(variogram, 100, 100, 100, 100);
		this.predictor = new Kriging3(params.toVariogram(), labels, values, coordinates);
		this.useDrift = useDrift;
		this.useNugget = useNugget;
		n = values.length;
		// For example, n=4 points give 6 pairs.
		pairCount = (n * (n - 1)) / 2;
		dimensions = coordinates.length;
		pairDistances = new double[pairCount];
		pairVariances = new double[pairCount];
		int count = 0;
		double totalDistances = 0;
	// Distances & angles between points.
	    a:for (int row = 0; row < n; row++) 
		{
	// Not necessary to calculate diagonal items.
	            for (int col = row + 1; col < n; col++) 
				{
					double deltax = coordinates[0][row] - coordinates[0][col];
					// Missing axes contribute zero, so one- and two-axis data use the same
					// formula.
					double deltay = dimensions < 2 ? 0 : coordinates[1][row] - coordinates[1][col];
					double deltaz = dimensions < 3 ? 0 : coordinates[2][row] - coordinates[2][col];
					pairDistances[count] = Math.sqrt(deltax * deltax + deltay * deltay + deltaz * deltaz);
					totalDistances += pairDistances[count];
					// Up to two axes use the planar angle; with three, the elevation angle.
					double angle = dimensions <= 2
							? EmpiricalVariogram.angleOf(deltax, deltay)
							: EmpiricalVariogram.elevationAngle(deltax, deltay, deltaz);
					pairVariances[count] = angle;
					count++;
					if (loopFlag) break a;
				}
			if (loopFlag) break a;
		}
		// With fewer than two points pairCount is 0, giving 0/0 = NaN.
		this.meanDistance = totalDistances / this.pairCount;
		
	}
	
	public void setNugget(double nugget)
	{
		// Boxed so that null means no nugget was set and fit() skips setScale.
		this.nugget = new Double(nugget);
	}
	
	public void setLagCount(int lagCount)
	{
		// Values below 1, such as 0 or −3, are clamped to 1.
		this.lagCount = lagCount < 1 ? 1 : lagCount;
	}
	
	public void fit()
	{
		boolean loopFlag = SamplePoints.loopFlag;
		// Reads the first n rhs entries, matched to points by index.
		double[] rhsData = predictor.getRhs().getDoubleData();
		double[] pairWiseVariances = new double[pairCount];
		int count = 0;
		a:for (int row = 0; row < n; row++) 
		{
			// Not necessary to calculate diagonal items.
			for (int col = row + 1; col < n; col++) 
			{
				double v = (rhsData[row] - rhsData[col]);
				// Semivariance is half the squared difference; rhs values 3 and 5 give (−2)²/2 =
				// 2.
				pairWiseVariances[count] = (v * v) / 2;
				count++;
				if (loopFlag) break a;
			}
			if (loopFlag) break a;
		}
		
		KrigingFitter2 fitter;
		if(variogramConfig == null)
			fitter = new KrigingFitter2(variogram, useNugget, useDrift, pairDistances, pairVariances, pairWiseVariances, coordinates.length);
		else
			fitter = new KrigingFitter2(variogramConfig, pairDistances, pairVariances, pairWiseVariances, coordinates.length);

		fitter.setRestarts(this.lagCount);
		if(nugget != null)
		{
			fitter.setScale(this.nugget.doubleValue());
		}
		
		AnisotropicVariogramParameters ap = fitter.fit();
		// Until fit runs, getPredictor returns the default-variogram predictor and
		// getFittedVariogram returns null.
		predictor = new Kriging3(ap.toVariogram(), labels, values, coordinates);	
		fittedVariogram = ap;
	}
	
	public Kriging3 getPredictor()
	{
		return predictor;
	}
	
	public AnisotropicVariogramParameters getFittedVariogram()
	{
		return fittedVariogram;
	}
	
	public void autoFit()
	{
		this.setLagCount(5);
		this.fit();
		// The second pass reads rhs data from the predictor rebuilt by the first fit.
		this.fit();
	}
	
}
