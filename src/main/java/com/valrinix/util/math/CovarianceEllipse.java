package com.valrinix.util.math;

import cern.colt.matrix.DoubleMatrix1D;
import cern.colt.matrix.DoubleMatrix2D;
import cern.colt.matrix.doublealgo.Statistic;
import cern.colt.matrix.impl.DenseDoubleMatrix2D;
import cern.colt.matrix.linalg.EigenvalueDecomposition;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartFrame;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYLineAnnotation;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

import com.valrinix.lib.math.Statistics;

/**
 * A CovarianceEllipse captures the means of the x,y values in a sample of data,
 * and the standard deviation of the x,y coordinates of the point observed
 * along the principle major and minor axes of the covariance matrix for this
 * sample. The ellipse so created captures the distribution of the points.
 */
public class CovarianceEllipse {

	/** The class logger. */
	private static final Logger logger = Logger.getLogger(CovarianceEllipse.class.getName());

	/**
	 * Unpackaged values used in matrix decomposition routine.
	 */
	private final EigenvalueDecomposition eigen;

	/**
	 * The means of the data used to generate the covariance ellipse
	 */
	private final double[] means;

	/**
	 * The stardand deviations of the data used to generate the covariance
	 * ellipse
	 */
	private final double[] stdDevs;

	private final double[] axisStdDevs;

	public CovarianceEllipse(DenseDoubleMatrix2D selectedEntries) {
		if (selectedEntries.size() == 0) {
			throw new IllegalArgumentException(strings[23]);
		}

		if (selectedEntries.columns() < 2) {
			throw new IllegalArgumentException(strings[18]);
		}

		if (selectedEntries.rows() < 2) {
			throw new IllegalArgumentException(strings[16]);
		}

		this.means = new double[selectedEntries.columns()];
		this.stdDevs = new double[selectedEntries.columns()];
		axisStdDevs = new double[selectedEntries.columns()];

		for (int i = 0; i < selectedEntries.columns(); i++) {
			DoubleMatrix1D viewColumn = selectedEntries.viewColumn(i);
			Map stats = Statistics.describe(viewColumn.toArray());

			this.means[i] = (Double) stats.get(com.valrinix.util.math.Statistic.MEAN);
			this.stdDevs[i] = (Double) stats.get(com.valrinix.util.math.Statistic.STDDEV);
		}

		DoubleMatrix2D normData = standardize(selectedEntries, this.means, this.stdDevs);

		DoubleMatrix2D covarianceMatrix = Statistic.covariance(normData);


		try {
			eigen = new EigenvalueDecomposition(covarianceMatrix);
		}
		catch (ArrayIndexOutOfBoundsException e) {
			logger.severe(strings[20]);
			int n = countNaN(selectedEntries);
			if (n > 0) {
				throw new IllegalArgumentException(strings[19] + n + strings[21]);
			}
			else if (!hasVariation(selectedEntries)) {
				throw new IllegalArgumentException(strings[22]);
			}
			else {
				throw new IllegalArgumentException(strings[15]);
			}
		}

		DoubleMatrix2D transformedData = selectedEntries.like();

		DoubleMatrix1D major_axis = getMajorAxis();
		DoubleMatrix1D minor_axis = getMinorAxis();
		//
		// The data is moved to have zero mean, and rotated to have axes parallel
		// to the directions of the ellipse axes.
		//
		for (int rIndex = 0; rIndex < transformedData.rows(); rIndex++) {
			double xDiff = selectedEntries.get(rIndex, 0) - this.means[0];
			double yDiff = selectedEntries.get(rIndex, 1) - this.means[1];

			double xx = xDiff * major_axis.get(0) + yDiff * major_axis.get(1);
			double yy = xDiff * minor_axis.get(0) + yDiff * minor_axis.get(1);

			transformedData.set(rIndex, 0, xx);
			transformedData.set(rIndex, 1, yy);
		}


		for (int cIndex = 0; cIndex < transformedData.columns(); cIndex++) {
			DoubleMatrix1D viewColumn = transformedData.viewColumn(cIndex);

			Map tstats = Statistics.describe(viewColumn.toArray());

			double variance = (Double) tstats.get(com.valrinix.util.math.Statistic.VARIANCE);

			if (variance < 0) {
				if (variance > -1e-20) {
					//
					// Variances only slightly less than zero are taken by their
					// absolute value so that sqrt does not give NaN.
					//
					variance = -variance;
				}
				else {
					logger.warning(strings[24]);
				}
			}


			axisStdDevs[cIndex] = Math.sqrt(variance);
		}

		if (axisStdDevs[0] < axisStdDevs[1]) {
			logger.warning(strings[17]);
		}
	}

	private boolean hasVariation(DenseDoubleMatrix2D selectedEntries) {
		double x0 = selectedEntries.getQuick(0, 0);
		double y0 = selectedEntries.getQuick(0, 1);

		for (int i = 0; i < selectedEntries.rows(); i++) {
			if (selectedEntries.getQuick(i, 0) != x0) { return true; }
			if (selectedEntries.getQuick(i, 1) != y0) { return true; }
		}

		return false;
	}

	private int countNaN(DenseDoubleMatrix2D selectedEntries) {
		int nanCount = 0;

		for (int j = 0; j < selectedEntries.columns(); j++) {
			for (int i = 0; i < selectedEntries.rows(); i++) {
				if (Double.isNaN(selectedEntries.getQuick(i, j))) {
					nanCount++;
				}
			}
		}

		return nanCount;
	}

	/**
	 * Get the vector along the major axis of the ellipse.
	 */
	private DoubleMatrix1D getMajorAxis() {
		if (isEigenOrderReversed()) {
			return this.eigen.getV().viewColumn(1);
		}
		else {
			return this.eigen.getV().viewColumn(0);
		}
	}

	/**
	 * Whether the first eigenvalue is smaller than the second.
	 */
	private boolean isEigenOrderReversed() {
		return this.eigen.getRealEigenvalues().get(0) < this.eigen.getRealEigenvalues().get(1);
	}

	/**
	 * Get the vector along the minor axis of the ellipse.
	 */
	private DoubleMatrix1D getMinorAxis() {
		if (isEigenOrderReversed()) {
			return this.eigen.getV().viewColumn(0);
		}
		else {
			return this.eigen.getV().viewColumn(1);
		}
	}

	private static DoubleMatrix2D standardize(DenseDoubleMatrix2D data,
		double[] means, double[] stdDevs) {
		DoubleMatrix2D result = data.like();

		for (int cIndex = 0; cIndex < data.columns(); cIndex++) {
			for (int rIndex = 0; rIndex < data.rows(); rIndex++) {
				double normalized = data.get(rIndex, cIndex) - means[cIndex] /
					stdDevs[cIndex];

				if (Double.isNaN(normalized)) {
					if (logger.isLoggable(Level.FINER)) {
						logger.finer(strings[14]);
					}
					normalized = 0;
				}

				result.set(rIndex, cIndex, normalized);
			}
		}

		return result;
	}

	/**
	 * Plot covariance ellipses and the data points used to generate them. If
	 * autocropToMaximiseUseOfGraphArea is true the plot will autoscale so that it
	 * fills the plot window. Otherwise the range axis is set to the range of the
	 * domain axis.
	 */
	public static void plot(DoubleMatrix2D[] values,
		CovarianceEllipse[] ellipses,
		boolean autocropToMaximiseUseOfGraphArea) {
		final XYSeriesCollection xyDataset = new XYSeriesCollection();
		final JFreeChart chart = ChartFactory.createScatterPlot(strings[0], //$NON-NLS-1$
			"", "",
			xyDataset, PlotOrientation.VERTICAL, true, true, false);

		XYPlot plot1 = chart.getXYPlot();

		for (int i = 0; i < values.length; i++) {
			xyDataset.addSeries(toXYSeries(strings[1] + i, values[i])); //$NON-NLS-1$
			annotateAxes(plot1, ellipses[i]);
		}


		if (!autocropToMaximiseUseOfGraphArea) {
			//
			// For case where it is not desired to scale independantly
			// set dataRange axis to match horizontal axis
			//
			plot1.getRangeAxis().setAutoRange(false);

			plot1.getRangeAxis().setRange(plot1.getDomainAxis().getRange());
		}


		XYItemRenderer renderer = new StandardXYItemRenderer(StandardXYItemRenderer.SHAPES);
		plot1.setRenderer(renderer);


		//
		// Put scatter plot in Frame
		//
		ChartFrame frame = new ChartFrame(strings[2], chart); //$NON-NLS-1$
		frame.setSize(800, 800);

		frame.setVisible(true);
	}

	private static void annotateAxes(XYPlot plot, CovarianceEllipse ellipse) {
		final double angleStandard = ellipse.getAngle();
		final double[] sigmas = ellipse.getAxisStdDevs();
		final double meanX = ellipse.means[0];
		final double meanY = ellipse.means[1];

		Point2D p1 = new Point2D.Double(sigmas[0], 0);

		AffineTransform.getRotateInstance(-angleStandard).transform(p1, p1);

		plot.addAnnotation(new XYLineAnnotation(meanX, meanY, p1.getX() + meanX,
			p1.getY() + meanY));

		Point2D p2 = new Point2D.Double(0, sigmas[1]);

		AffineTransform.getRotateInstance(-angleStandard).transform(p2, p2);

		plot.addAnnotation(new XYLineAnnotation(meanX, meanY, p2.getX() + meanX,
			p2.getY() + meanY));
	}

	private static XYSeries toXYSeries(String name, DoubleMatrix2D values) {
		XYSeries ysDataset = new XYSeries(name);

		for (int rIndex = 0; rIndex < values.rows(); rIndex++) {
			ysDataset.add(values.getQuick(rIndex, 0), values.getQuick(rIndex, 1));
		}

		return ysDataset;
	}

	public void printSummary() {
		System.out.printf(strings[3], //$NON-NLS-1$
			means[0], means[1]);

		System.out.printf(strings[6], //$NON-NLS-1$
			stdDevs[0], stdDevs[1]);

		System.out.println(strings[5] + eigen.getV().toString()); //$NON-NLS-1$
		System.out.println(strings[4] + eigen.toString()); //$NON-NLS-1$
	}

	/**
	 * Standalone helper method to display covariance ellipse graphs.
	 */
	public static void main(String[] args) {
		String[] dataFiles =
			new String[] { strings[12],  strings[13],  strings[11] }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		DenseDoubleMatrix2D[] matrices = new DenseDoubleMatrix2D[dataFiles.length];
		CovarianceEllipse[] ellipses = new CovarianceEllipse[dataFiles.length];

		for (int i = 0; i < dataFiles.length; i++) {
			String dataFile = dataFiles[i];

			File file = new File(dataFile);

			List<double[]> data = new ArrayList<>();

			try {
				BufferedReader br = new BufferedReader(new FileReader(file));

				for (String line; ((line = br.readLine()) != null);) {
					String[] parts = line.trim().split(strings[10]); //$NON-NLS-1$

					double[] irow = new double[2];
					irow[0] = Double.parseDouble(parts[0]);
					irow[1] = Double.parseDouble(parts[1]);
					data.add(irow);
				}
			}
			catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			catch (IOException e) {
				e.printStackTrace();
			}

			final DenseDoubleMatrix2D selectedEntries = new DenseDoubleMatrix2D(
				data.toArray(new double[0][0]));

			CovarianceEllipse ellipse = new CovarianceEllipse(selectedEntries);

			ellipses[i] = ellipse;
			matrices[i] = selectedEntries;

		}

		boolean autocropToMaximiseUseOfGraphArea = false;
		plot(matrices, ellipses, autocropToMaximiseUseOfGraphArea);
	}

	public static CovarianceEllipse fromArray(double[][] data) {
		DenseDoubleMatrix2D selectedEntries = new DenseDoubleMatrix2D(data);
		return new CovarianceEllipse(selectedEntries);
	}

	public double[] getMeans() {
		return means;
	}

	/**
	 * Get sd along major and minor axes.
	 */
	public double[] getAxisStdDevs() {
		return axisStdDevs;
	}

	/**
	 * Get the angle standardised for plotting as measured in the conventional
	 * "standard" mathematical sense.
	 */
	public double getAngle() {
		final double sinAlpha = getMinorAxis().get(0);
		final double cosAlpha = getMajorAxis().get(0);

		double angleStandard = Math.atan2(sinAlpha, cosAlpha);

		if (Math.abs(sinAlpha) < Math.abs(cosAlpha)) {
			angleStandard = Math.atan2(cosAlpha, sinAlpha) - Math.PI / 2;
		}

		while (angleStandard < -Math.PI / 2) {
			angleStandard += Math.PI;
		}
		while (angleStandard > Math.PI / 2) {
			angleStandard -= Math.PI;
		}

		return angleStandard;
	}

	/**
	 * Project onto axes (in sd), major axis and minor.
	 */
	public double[] toAxisCoords(double[] xy) {
		double qx = (xy[0] - means[0])/stdDevs[0];
		double qy = (xy[1] - means[1])/stdDevs[1];

		DoubleMatrix1D major = getMajorAxis();

		double major_axis_distance = major.get(0) * qx + major.get(1) * qy;

		DoubleMatrix1D minor = getMinorAxis();

		double minor_axis_distance = minor.get(0) * qx + minor.get(1) * qy;

		return new double[]{ major_axis_distance, minor_axis_distance };
	}

	/**
	 * Project onto normalised space along axes (in units of sd) then evaluate
	 * probability density.
	 */
	public double[] toNormalizedCoords(double[] xy) {
		double[] axisCoords = toAxisCoords(xy);

		double p_major = Statistics.gaussianDensity(axisCoords[0], 0, axisStdDevs[0]);

		double p_minor = Statistics.gaussianDensity(axisCoords[1], 0, axisStdDevs[1]);

		return new double[]{ p_major, p_minor };
	}

	/**
	 *
	 * Get's a transform that takes standard axis coordinates to centre of the
	 * ellipse and along the ellipses major and minor axes. This is useful if you
	 * want to plot the ellipse.
	 *
	 * The magnitude of the x,y coordinates relative to the origin in each axis
	 * represent the magnitude of the standard deviation of the coordinates along
	 * each of the major and minor axes.
	 */
	public static AffineTransform getTransform(CovarianceEllipse ellipse) {
		double[] means = ellipse.getMeans();
		double angleStandard = ellipse.getAngle();

		double[] scales = ellipse.getAxisStdDevs();

		return buildTransform(angleStandard, means[0], means[1], scales[0], scales[1]);
	}

	/**
	 *
	 * Builds an AffineTransform to transform a 2-d shape into a space with 3 d.o.f.
	 * Namely angle, mean, and scale.
	 *
	 * The mean is specified by the x and y coordinates and the scales are given in
	 * stdandard deviations by scaleX and scaleY.
	 */
	public static AffineTransform buildTransform(double angleStandard, double x, double y,
		double scaleX, double scaleY) {
		AffineTransform transform = new AffineTransform();
		transform.translate(x, y);
		transform.rotate(-angleStandard);
		transform.scale(scaleX, scaleY);

		return transform;
	}

	@Override
	public String toString() {
		return strings[7] + Arrays.toString(means) + //$NON-NLS-1$
			strings[8] + Arrays.toString(stdDevs) +
			strings[9] + Math.toDegrees(getAngle()); //$NON-NLS-1$
	}

	/**
	 * Returns true if the values that can have NaN values are not NaN
	 */
	public boolean isValid() {
		for (double d : means) {
			if (Double.isNaN(d)) { return false; }
		}

		for (double d : stdDevs) {
			if (Double.isNaN(d)) { return false; }
		}


		for (double d : axisStdDevs) {
			if (Double.isNaN(d)) { return false; }
		}

		return true;
	}

	/**
	 * Project all axes onto a line at angle theta (in the coordinate plane (not
	 * the display plane), and return the mean and sd of the projection.
	 *
	 * @param theta
	 *        Direction of the projection.
	 * @return The mean and standard deviation of the projected data
	 *
	 */
	public double[] projectAtAngle(double theta) {
		double sinTheta = Math.sin(theta);
		double cosTheta = Math.cos(theta);

		double[] sigmas = getAxisStdDevs();
		double[] sysmeans = getMeans();

		double x = sysmeans[0];
		double y = sysmeans[1];

		double sx = sigmas[0];
		double sy = sigmas[1];

		double angle = -getAngle();

		// Find mean of projected distribution

		double mu_p = x * cosTheta + (y) * sinTheta;

		// Find sd of projected distribution

		double s1 = MathUtil.pow(sy * Math.sin(angle - theta), 2);

		double s2 = MathUtil.pow(sx * Math.cos(angle - theta), 2);

		double sigma_p = Math.sqrt(s1 + s2);

		String message = String.format(strings[25], //$NON-NLS-1$
			Math.toDegrees(theta), mu_p, sigma_p, x, y, sx, sy, Math.toDegrees(angle));
		logger.finer(message);

		return new double[] { mu_p, sigma_p };
	}
	private static char[] scrambleChars(String s) {
		char[] chars = s.toCharArray();
	    if (chars.length == 1) {
	        chars[0] ^= 0x05;
	    }
	    return chars;
	}

	private static String[] strings = { unscramble(scrambleChars("")), unscramble(scrambleChars("")), unscramble(scrambleChars("")),
		unscramble(scrambleChars("")), unscramble(scrambleChars("")),
		unscramble(scrambleChars("")), unscramble(scrambleChars("")),
		unscramble(scrambleChars("")), unscramble(scrambleChars("")), unscramble(scrambleChars("")), unscramble(scrambleChars("")),
		unscramble(scrambleChars("")), unscramble(scrambleChars("")),
		unscramble(scrambleChars("")),
		unscramble(scrambleChars("")),
		unscramble(scrambleChars("")),
		unscramble(scrambleChars("")),
		unscramble(scrambleChars("")),
		unscramble(scrambleChars("")),
		unscramble(scrambleChars("")),
		unscramble(scrambleChars("")),
		unscramble(scrambleChars("")),
		unscramble(scrambleChars("")),
		unscramble(scrambleChars("")),
		unscramble(scrambleChars("")),
		unscramble(scrambleChars("")) };

	private static String unscramble(char[] cypher) {
		char[] chars = cypher;

		for (int i = 0, _length = cypher.length; i < _length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 39;
				break;
			case 1:
				key = 70;
				break;
			case 2:
				key = 11;
				break;
			case 3:
				key = 14;
				break;
			default:
				key = 5;
				break;
			}
			chars[i] ^= key;
		}

		return new String(chars).intern();
	}
}
