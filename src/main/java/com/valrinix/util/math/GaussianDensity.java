package com.valrinix.util.math;

/** A class to calculate normal PDFs */
public class GaussianDensity {
	
	/**Returns the PDF for a Gaussian distribution, or Float.MAX_VALUE if the
	 * input variance is zero and the values match, or 0 otherwise.*/
	public static float safeNormalDensity(float value, float mu, float stdDev) {
		if (stdDev == 0) {
			if (value != mu) {
				return 0;
			} else {
				return Float.MAX_VALUE;
			}
		}
		
		return standardNormalDensity((value - mu) / stdDev);
	}
	
	/** Returns the PDF of the standard normal distribution N(0,1).*/
	public static float standardNormalDensity(float zVal){
		double divisor = Math.sqrt(2 * Math.PI);
		return (float)(Math.exp(-0.5 * zVal * zVal) / divisor);
	}
	
	public static double bivariateDensity(double x, double y, double sigma_1, double sigma_2){
		return (1.0 / (sigma_1 * sigma_2 * 2.0 * Math.PI))
					* Math.exp((x*x + y*y) / -2.0);
	}
	
	public static double bivariateDensityWithMeans(double x, double y, double mu_1, double mu_2, double sigma_1, double sigma_2){
		return (1.0 / (sigma_1 * sigma_2 * 2.0 * Math.PI))
					* Math.exp(((x-mu_1)*(x-mu_1)/(sigma_1*sigma_1)+(y-mu_2)*(y-mu_2)/(sigma_2*sigma_2)) / -2.0);
	}
	
	public static double normalDensity(double x, double mu, double sigma){
		return (1.0 / (sigma * Math.sqrt(2.0 * Math.PI)))
					* Math.exp((x-mu)*(x-mu)/(sigma*sigma) / -2.0);
	}
}
