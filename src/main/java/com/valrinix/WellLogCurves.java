/*
 * Keeps a static table of curve names paired with fill paints, and derives extra fraction and
 * difference curves onto a Well when they are missing. buildCurveModels first calls
 * computeDerivedCurves and then computeFractionCurves, which write new curves into the log. It
 * then turns each table entry found in the log into a CurveModel and appends a computed remainder
 * curve. checkCurveFile runs the same derivation on a loaded file and reports when too few table
 * curves exist, and createPanel shows the table for editing. All methods share the name constants,
 * the strings array and curveTypes filled by the static initializer, and each reads
 * WellLogModel.debugFlag, which when nonzero cuts most loops short after their first pass.
 */
package com.valrinix;

import com.valrinix.earth.curve.Curve;
import com.valrinix.earth.curve.ui.CurveModel;
import com.valrinix.earth.seismic.UniformSampleCurve;
import com.valrinix.earth.well.Well3;
import com.valrinix.earth.well.WellData;
import com.valrinix.earth.well.WellLoader;
import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.identifiers.Mnemonic;
import com.valrinix.earth.well.log.Well;
import com.valrinix.util.ValidationException;
import com.valrinix.util.math.NumArrays;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.ui.TaskPanes;
import com.valrinix.util.ui.components.TableEditorPanel;

import java.awt.Color;
import java.awt.Paint;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;

import org.jscience.physics.quantities.Duration;
import org.jscience.physics.units.Unit;

/**
 * Holds list of supported curve types with associated fill patterns.
 * 
 * <p>
 * This class also has static utility methods for working with log curves.
 * 
 */
public class WellLogCurves {

	/**
	 * Code curve whose rounded or truncated values pick the fraction slot in splitFraction and the
	 * difference group in computeDerivedCurves.
	 */
	private static final String codeCurveName;

	/**
	 * Written by computeFractionCurves with the fallback curve's values at positive-code samples
	 * that do not take the base-fraction path.
	 */
	private static final String secondaryFractionName;

	/**
	 * Written alongside secondaryFractionName as one minus that value, so a value of 0.4 gives
	 * 0.6.
	 */
	private static final String secondaryRemainderName;

	/**
	 * Receives slot 3 of splitFraction, filled for code 4.
	 */
	private static final String codeFourFractionName;

	/**
	 * Read as the input share s0 for splitFraction and also written back as slot 0, so the stored
	 * curve replaces the read values.
	 */
	private static final String baseFractionName;

	/**
	 * Receives slot 2 of splitFraction, filled for code 2.
	 */
	private static final String codeTwoFractionName;

	/**
	 * Receives slot 1 of splitFraction, filled for code 1.
	 */
	private static final String codeOneFractionName;

	/**
	 * Written for samples with code 5 as one minus the fallback curve value.
	 */
	private static final String codeFiveFractionName;

	private static final int UNSET_INDEX = -100000;

	/**
	 * Receives missing-curve warnings and severe errors; its FINE level also decides whether the
	 * compute methods time themselves.
	 */
	private static final Logger logger = Logger.getLogger(WellLogCurves.class.getName());
	/**
	 * Difference of two input curves, computed at every sample; it is one of the five names whose
	 * absence triggers derivation.
	 */
	public static final String differenceName;
	/**
	 * Each First/Second pair holds top minus middle and middle minus bottom for samples whose
	 * rounded code is -1, 0, -2, -3 or any other value.
	 */
	public static final String minusOneFirstName;
	public static final String minusOneSecondName;
	public static final String zeroFirstName;
	public static final String zeroSecondName;
	public static final String minusThreeFirstName;
	public static final String minusThreeSecondName;
	public static final String minusTwoFirstName;
	public static final String minusTwoSecondName;
	public static final String otherFirstName;
	public static final String otherSecondName;
	/**
	 * Name given to the remainder curve that buildCurveModels appends after the table curves.
	 */
	private static final String shalinessName;
	/**
	 * NamedPaint entries in display order; each entry's getTitle is the curve name looked up in a
	 * log, so this order also sets the order of the models built.
	 */
	public static final List curveTypes;

	/**
	 * Messages, format patterns and extra curve names used by index throughout, such as 6 and 7
	 * for the missing-curve warning and 13 for timing output.
	 */
	private static String strings[] = new String[23];

	static {
		// Every constant is run through toXorChars and then decodeString; names must be set before
		// curveTypes is built below, because its entries refer to them.
		codeOneFractionName = decodeString(toXorChars(""));
		otherSecondName = decodeString(toXorChars(""));
		secondaryRemainderName = decodeString(toXorChars(""));
		codeCurveName = decodeString(toXorChars(""));
		secondaryFractionName = decodeString(toXorChars(""));
		codeTwoFractionName = decodeString(toXorChars(""));
		shalinessName = decodeString(toXorChars(""));
		zeroFirstName = decodeString(toXorChars(""));
		baseFractionName = decodeString(toXorChars(""));
		otherFirstName = decodeString(toXorChars(""));
		differenceName = decodeString(toXorChars(""));
		minusThreeSecondName = decodeString(toXorChars(""));
		codeFiveFractionName = decodeString(toXorChars(""));
		minusTwoFirstName = decodeString(toXorChars(""));
		minusOneFirstName = decodeString(toXorChars(""));
		zeroSecondName = decodeString(toXorChars(""));
		minusThreeFirstName = decodeString(toXorChars(""));
		codeFourFractionName = decodeString(toXorChars(""));
		minusOneSecondName = decodeString(toXorChars(""));
		minusTwoSecondName = decodeString(toXorChars(""));

		// Filled before the curveTypes entries, two of which read strings[10] and strings[15].
		strings[0] = decodeString(toXorChars(""));
		strings[1] = decodeString(toXorChars(""));
		strings[2] = decodeString(toXorChars(""));
		strings[3] = decodeString(toXorChars(""));
		strings[4] = decodeString(toXorChars(""));
		strings[5] = decodeString(toXorChars(""));
		strings[6] = decodeString(toXorChars(""));
		strings[7] = decodeString(toXorChars(""));
		strings[8] = decodeString(toXorChars(""));
		strings[9] = decodeString(toXorChars(""));
		strings[10] = decodeString(toXorChars(""));
		strings[11] = decodeString(toXorChars(""));
		strings[12] = decodeString(toXorChars(""));
		strings[13] = decodeString(toXorChars(""));
		strings[14] = decodeString(toXorChars(""));
		strings[15] = decodeString(toXorChars(""));
		strings[16] = decodeString(toXorChars(""));
		strings[17] = decodeString(toXorChars(""));
		strings[18] = decodeString(toXorChars(""));
		strings[19] = decodeString(toXorChars(""));
		strings[20] = decodeString(toXorChars(""));
		strings[21] = decodeString(toXorChars(""));
		strings[22] = decodeString(toXorChars(""));

		// Each entry pairs two decoded strings with a paint; buildCurveModels and checkCurveFile
		// use getTitle as the curve name to find.
		curveTypes = new ArrayList();
		// Entries up to codeFiveFractionName use patterned lithology fills, whose colour argument
		// tints the pattern.
		curveTypes
				.add(new NamedPaint(decodeString(toXorChars("")), codeOneFractionName, LithologyPaints
						.getFracturePaint(new Color(254, 19, 146))));
		curveTypes.add(new NamedPaint(decodeString(toXorChars("")), codeTwoFractionName, LithologyPaints
				.getSpotPaint(new Color(127, 127, 191))));
		curveTypes.add(new NamedPaint(decodeString(toXorChars("")), baseFractionName, LithologyPaints
				.getXShapePaint(new Color(254, 127, 191))));
		curveTypes.add(new NamedPaint(decodeString(toXorChars("")), codeFourFractionName, LithologyPaints
				.getXShapePaint(new Color(254, 138, 22))));
		curveTypes.add(new NamedPaint(decodeString(toXorChars("")), secondaryFractionName, LithologyPaints
				.getPetroBasementPaint(new Color(250, 128, 114))));
		curveTypes.add(new NamedPaint(decodeString(toXorChars("")), secondaryRemainderName, LithologyPaints
				.getPetroFracturedBasementPaint(Color.ORANGE)));
		curveTypes.add(new NamedPaint(decodeString(toXorChars("")), strings[10], LithologyPaints
				.getLinePaint(new Color(0, 191, 255))));
		curveTypes.add(new NamedPaint(decodeString(toXorChars("")), decodeString(toXorChars("")), LithologyPaints
				.getLaminatedPaint(new Color(123, 255, 0))));
		curveTypes.add(new NamedPaint(decodeString(toXorChars("")), decodeString(toXorChars("")), LithologyPaints
				.getFineLinePaint(new Color(190, 190, 190))));
		curveTypes.add(new NamedPaint(decodeString(toXorChars("")), decodeString(toXorChars("")), LithologyPaints
				.getXShapePaint(new Color(154, 255, 154))));
		curveTypes.add(new NamedPaint(decodeString(toXorChars("")), decodeString(toXorChars("")), LithologyPaints
				.getInvertedCommasPaint(Color.ORANGE)));
		curveTypes.add(new NamedPaint(decodeString(toXorChars("")), decodeString(toXorChars("")), LithologyPaints
				.getSandPaint(new Color(255, 255, 128))));
		curveTypes.add(new NamedPaint(decodeString(toXorChars("")), decodeString(toXorChars("")), LithologyPaints
				.getFeldsparPaint(Color.YELLOW)));
		curveTypes.add(new NamedPaint(decodeString(toXorChars("")), decodeString(toXorChars("")), LithologyPaints
				.getBrickPaint(new Color(128, 255, 255))));
		curveTypes.add(new NamedPaint(decodeString(toXorChars("")), decodeString(toXorChars("")), LithologyPaints
				.getCrosshatchPaint(new Color(255, 0, 115))));
		curveTypes.add(new NamedPaint(decodeString(toXorChars("")), decodeString(toXorChars("")), LithologyPaints
				.getBoxPaint(new Color(254, 127, 0))));
		curveTypes.add(new NamedPaint(decodeString(toXorChars("")), decodeString(toXorChars("")), LithologyPaints
				.getFShapePaint(Color.RED)));
		curveTypes.add(new NamedPaint(decodeString(toXorChars("")), strings[15], LithologyPaints
				.getSandPaint(new Color(0, 128, 0))));
		curveTypes.add(new NamedPaint(decodeString(toXorChars("")), codeFiveFractionName, LithologyPaints
				.getFShapePaint(Color.BLACK)));

		// The derived difference pairs get plain colours, and the second curve of each pair gets a
		// lighter shade of the first's hue.
		curveTypes.add(new NamedPaint(decodeString(toXorChars("")), zeroFirstName, new Color(0, 225, 0)));
		curveTypes.add(new NamedPaint(decodeString(toXorChars("")), zeroSecondName, new Color(168, 255, 168)));

		curveTypes.add(new NamedPaint(decodeString(toXorChars("")), minusOneFirstName, Color.red));
		curveTypes.add(new NamedPaint(decodeString(toXorChars("")), minusOneSecondName, new Color(255, 168, 192)));

		curveTypes.add(new NamedPaint(decodeString(toXorChars("")), minusThreeFirstName, new Color(0, 64, 0)));
		curveTypes.add(new NamedPaint(decodeString(toXorChars("")), minusThreeSecondName, new Color(0, 128, 0)));

		curveTypes.add(new NamedPaint(decodeString(toXorChars("")), minusTwoFirstName, new Color(255, 128, 0)));
		curveTypes.add(new NamedPaint(decodeString(toXorChars("")), minusTwoSecondName, new Color(255, 192, 130)));
		curveTypes.add(new NamedPaint(decodeString(toXorChars("")), otherFirstName, Color.YELLOW));
		curveTypes.add(new NamedPaint(decodeString(toXorChars("")), otherSecondName, new Color(255, 255, 192)));

		curveTypes.add(new NamedPaint(decodeString(toXorChars("")), shalinessName, Color.CYAN));

	}

	/**
	 * Copies the characters, and when there is exactly one character also XORs it with '{'; longer
	 * input is returned unchanged for decodeString.
	 */
	private static char[] toXorChars(String s) {

		char[] s1 = s.toCharArray();

		if (s1.length == 1) {
			s1[0] ^= '{';
		}

		return s1;
	}

	/**
	 * For each of the curve types in this class, get the corresponding curve from
	 * <code>log</code> and create CurveModels to display these LogCurves. A remainder curve,
	 * one minus the sum of all fractions, is appended last.
	 * 
	 * @param wellData
	 *            if non-null, curves are converted using this data
	 * @param log
	 *            well log supplying the curves
	 * @return a new list of CurveModels
	 */
	public static List buildCurveModels(
		WellData wellData,
		Well log,
		Duration lenMaybe)
	{
		// When debugFlag is nonzero, the table loop below stops after its first entry and that
		// entry is always warned about.
		boolean depthDomain = WellLogModel.debugFlag != 0;

		// compute derived curves if missing
		if (!log.hasCurve(zeroFirstName) || !log.hasCurve(zeroSecondName) || !log.hasCurve(minusOneFirstName)
				|| !log.hasCurve(minusOneSecondName) || !log.hasCurve(differenceName)) {
			// Derived curves come first and fraction curves second; both ignore wellData and add
			// their results to log.
			computeDerivedCurves(wellData, log);
			computeFractionCurves(wellData, log);
		}

		List result = new ArrayList();
		// Found curves are converted through wellData.synthesize with lenMaybe when wellData is
		// given, and otherwise used as stored.
		for (Iterator it = curveTypes.iterator(); it.hasNext();) {
			NamedPaint np = (NamedPaint)it.next();
			String name = np.getTitle();
			LogCurve lc = log.findCurve(name);
			if (lc != null) {
				LogCurve converted;
				if (wellData != null) {
					converted = wellData.synthesize(lc, lenMaybe);
				}
				else {
					converted = lc;
				}
				CurveModel nm = new CurveModel(converted, new Mnemonic(name, name));
				nm.setPaint(np.getPaint());
				result.add(nm);
			}
			// Logs the missing name together with the well header name; in the debug mode it logs
			// even for found curves.
			if (lc == null || depthDomain) {
				if (!name.startsWith("")) { //NOI18N
					logger.warning(strings[20] + name + strings[22] + log.getHeader().getName());
				}
			}
			if (depthDomain)
				break;
		}

		// The code curve is converted the same way as the model curves, so index ndx below refers
		// to the same sample in both.
		LogCurve codeCurve = requireCurve(log, codeCurveName);
		Curve frontDepthCurve = codeCurve == null ? null
				: wellData == null ? codeCurve : wellData.synthesize(codeCurve, lenMaybe);
		findCurveModel(secondaryRemainderName, result);
		findCurveModel(secondaryFractionName, result);
		// These return the curves held by the models, so the setValue calls below change what the
		// models display.
		Curve logLowerMeanBase = findCurveModel(baseFractionName, result);
		Curve interQuartile = findCurveModel(codeFourFractionName, result);
		Curve domIntFlow = findCurveModel(codeOneFractionName, result);
		Curve subIntFlow = findCurveModel(codeTwoFractionName, result);

		// summarize accumulated curves
		double[] matrixRatios = new double[4];
		if (result.size() != 0) {

			// The first model's curve sets the sample count and grid, so every other model curve
			// needs at least nValues samples.
			Curve commonCurve = ((CurveModel)result.get(0)).getCurve();
			int nValues = commonCurve.getSize();
			// start at 1 and subtract each fraction
			double[] shale = NumArrays.filledDoubleArray(nValues, 1.0);
			for (int ndx = 0; ndx < nValues; ++ndx) {

				// A missing code curve gives flags 0, so every sample takes the subtraction path.
				int flags = frontDepthCurve == null ? 0 : (int)Math.round(frontDepthCurve.getValue(ndx));
				// Positive codes zero the remainder and redistribute the base fraction, e.g. flags
				// 2 with base 0.3 stores 0.3 in base and 0.7 in subIntFlow.
				if (flags > 0) {

					shale[ndx] = 0.0;

					if (logLowerMeanBase != null) {
						splitFraction(flags, logLowerMeanBase.getValue(ndx), matrixRatios);
						logLowerMeanBase.setValue(ndx, matrixRatios[0]);

						if (domIntFlow != null)
							domIntFlow.setValue(ndx, matrixRatios[1]);
						if (subIntFlow != null)
							subIntFlow.setValue(ndx, matrixRatios[2]);
						if (interQuartile != null)
							interQuartile.setValue(ndx, matrixRatios[3]);
					}
				}
				// Subtracts each model's value and clamps after every step, e.g. 0.5, 0.4, 0.3
				// leaves 0.5, then 0.1, then 0 instead of -0.2.
				if (flags <= 0 || depthDomain && logLowerMeanBase != null && interQuartile != null) {

					for (Iterator it = result.iterator(); it.hasNext();) {
						CurveModel cm = (CurveModel)it.next();

						double traceProp = cm.getCurve().getValue(ndx);
						shale[ndx] -= traceProp;

						if (shale[ndx] < 0.0) {
							shale[ndx] = 0.0;
						}

						if (depthDomain)
							break;
					}
				}
				if (depthDomain)
					break;
			}

			LogCurve shaliness;
			// The remainder curve takes the same sample form as the first curve: a uniform curve
			// keeps its interval and start delay, otherwise values are tied to the log's primary
			// depth curve.
			if (commonCurve instanceof UniformSampleCurve) {
				UniformSampleCurve ucc = (UniformSampleCurve)commonCurve;
				shaliness = new UniformSampleCurve(shale, ucc.getSampleInterval(),
						ucc.getStartDelay());
			}
			else {
				shaliness = new LogCurve(shalinessName, shale, Unit.ONE, log.getPrimaryCurve());
			}

			// Appended last with a cyan paint, after all table curves.
			CurveModel shaliness1 = new CurveModel(shaliness, new Mnemonic(shalinessName, ""));
			shaliness1.setPaint((Paint)Color.CYAN);
			result.add(shaliness1);
		}
		else {
			logger.severe(strings[21]);
		}
		return result;
	}

	/**
	 * Look through a list of CurveModels for one with a specified name, and return that Curve.
	 */
	private static Curve findCurveModel(String targetName, List lor) {
		// Returns the first model whose mnemonic equals targetName, or null; in the debug mode
		// only the first model is checked.
		boolean depthDomain = WellLogModel.debugFlag != 0;
		for (Iterator it = lor.iterator(); it.hasNext();) {
			CurveModel cm = (CurveModel)it.next();
			if (cm.getIdentifier().getMnemonic().equals(targetName)) {
				return cm.getCurve();
			}
			if (depthDomain)
				break;
		}
		return null;
	}

	/**
	 * Add curves describing calculated fractions, driven by the code curve.
	 * 
	 * @param wellData
	 *            not used
	 * @param log
	 *            well log to receive calculated curves
	 */
	private static void computeFractionCurves(WellData wellData, Well log) {
		// Start time is taken only when FINE is loggable, matching the check before printing at
		// the end.
		boolean depthDomain = WellLogModel.debugFlag != 0;
		long start = 0L;
		if (logger.isLoggable(Level.FINE))
			start = System.nanoTime();

		// Without the code curve nothing is computed or stored.
		LogCurve codeCurve = requireCurve(log, codeCurveName);
		if (codeCurve == null) {
			return;
		}

		// May be null; the four split curves are then neither computed nor stored.
		LogCurve logNormalBassin = requireCurve(log, baseFractionName);

		// fall back to the second curve if the first is missing
		LogCurve slopeScale = requireCurve(log, strings[15]);
		if (slopeScale == null)
			slopeScale = requireCurve(log, strings[16]);

		// Arrays are sized by the primary depth curve, so every input curve read here needs at
		// least that many samples.
		LogCurve depthCurve = log.getPrimaryCurve();
		int nValues = depthCurve.size();
		double[] truCurve = new double[nValues];
		double[] velCurve = new double[nValues];
		double[] fcsCurve = new double[nValues];
		double[] petroBasement = new double[nValues];
		double[] shaliness = new double[nValues];
		double[] petroFracturedBsmt = new double[nValues];
		double[] interQuartile = new double[nValues];
		double[] remaining = new double[4];

		boolean hasSecondary = false;
		boolean hasCodeFive = false;

		for (int ndx = 0; ndx < nValues; ++ndx) {
			if (depthDomain && ndx > 0)
				break;

			// Truncates toward zero, while buildCurveModels rounds, e.g. 1.6 gives 1 here and 2
			// there.
			int flags = (int)codeCurve.getValue(ndx);

			// Zero or negative codes leave every array at 0 for that sample.
			if (flags > 0) {
				// With a base curve present the sample ends here, so the code-5 and secondary
				// branches below run only when the base curve is missing, or in the debug mode.
				if (logNormalBassin != null) {
					splitFraction(flags, logNormalBassin.getValue(ndx), remaining);

					fcsCurve[ndx] = remaining[0];
					truCurve[ndx] = remaining[1];
					velCurve[ndx] = remaining[2];
					petroBasement[ndx] = remaining[3];
					if (!depthDomain)
						continue;
				}

				// Code 5 stores one minus the fallback value, e.g. 0.25 gives 0.75; the sample is
				// skipped when no fallback curve exists.
				if (flags == 5) {
					if (slopeScale == null)
						continue;
					double rsi = 1.0 - slopeScale.getValue(ndx);
					interQuartile[ndx] = rsi;
					hasCodeFive = true;
					if (!depthDomain)
						continue;
				}

				// take the secondary value over and clear it in the source curve
				if (slopeScale != null) {
					shaliness[ndx] = slopeScale.getValue(ndx);
					slopeScale.setValue(ndx, 0.0);
				}

				// With no fallback curve the secondary stays 0, so the remainder here is 1.0.
				petroFracturedBsmt[ndx] = 1.0 - shaliness[ndx];
				hasSecondary = true;
			}
		}

		// storeCurve drops arrays that are all zero or all NaN, so a name listed here may still be
		// absent from the log afterwards.
		if (logNormalBassin != null) {
			storeCurve(baseFractionName, fcsCurve, log, depthCurve);
			storeCurve(codeFourFractionName, petroBasement, log, depthCurve);
			storeCurve(codeOneFractionName, truCurve, log, depthCurve);
			storeCurve(codeTwoFractionName, velCurve, log, depthCurve);
		}

		if (hasCodeFive) {
			storeCurve(codeFiveFractionName, interQuartile, log, depthCurve);
		}

		if (hasSecondary) {
			storeCurve(secondaryFractionName, shaliness, log, depthCurve);
			storeCurve(secondaryRemainderName, petroFracturedBsmt, log, depthCurve);
		}

		// Nanoseconds times 1e-6 gives milliseconds, e.g. 2,500,000 ns prints as 2.5, using the
		// strings[13] format on standard error.
		if (logger.isLoggable(Level.FINE)) {
			// elapsed time in milliseconds
			long end = System.nanoTime();
			System.err.printf(strings[13], 1.0e-06d * (end - start));
		}
	}

	/**
	 * Puts <code>s0</code> in dest[0] and assigns the rest (1 - s0) to the slot chosen by
	 * <code>flags</code>; codes 3 and unknown codes set dest[0] to 1.0.
	 */
	private static void splitFraction(final int flags, double s0, double[] dest) {
		// dest needs at least four elements. With s0 0.3: code 1 gives [0.3,0.7,0,0], code 4 gives
		// [0.3,0,0,0.7], and codes 3, 5 or 0 give [1,0,0,0].
		boolean depthDomain = WellLogModel.debugFlag != 0;
		dest[0] = s0;
		dest[1] = 0.0;
		dest[2] = 0.0;
		dest[3] = 0.0;

		double before = 1.00 - dest[0];
		switch (flags) {
		case 1:
			dest[1] = before;
			// In the debug mode each case falls through into the later ones, so the default's
			// dest[0] = 1.0 is applied as well.
			if (!depthDomain)
				break;
		case 2:
			dest[2] = before;
			if (!depthDomain)
				break;
		case 3:
			dest[0] = 1.0;
			if (!depthDomain)
				break;
		case 4:
			dest[3] = before;
			if (!depthDomain)
				break;
		default:
			dest[0] = 1.0;
		}

		// Checked only when assertions are enabled with -ea.
		assert (dest[1] + dest[2] + dest[3] + dest[0] == 1.0);
	}

	/**
	 * Computes pairs of difference curves, grouped by the value of the code curve, plus a
	 * single difference curve, and adds them to the log.
	 * 
	 * @param wellData
	 *            not used
	 * @param log
	 *            well log to receive calculated curves
	 */
	private static void computeDerivedCurves(WellData wellData, Well log) {
		// Timing follows the same FINE-gated pattern as computeFractionCurves.
		boolean depthDomain = WellLogModel.debugFlag != 0;
		long start = 0L;
		if (logger.isLoggable(Level.FINE))
			start = System.nanoTime();

		// Five input curves are required, and the code curve is optional.
		LogCurve pm = requireCurve(log, strings[11]);
		LogCurve logNormalLowerMean = requireCurve(log, strings[8]);
		LogCurve logLowerMeanBase = requireCurve(log, strings[14]);
		LogCurve petroFracBase = requireCurve(log, strings[12]);
		LogCurve domIntFlow = requireCurve(log, strings[10]);
		// A missing code curve maps every sample to -1 in the switch below, so all differences go
		// to the minus-one pair.
		LogCurve inverted = requireCurve(log, codeCurveName);

		// If any required input is missing, nothing is stored, so the presence check in
		// buildCurveModels stays unmet.
		if (pm == null || logNormalLowerMean == null || logLowerMeanBase == null
				|| petroFracBase == null || domIntFlow == null) {
			logger.severe(strings[9]);
			return;
		}

		LogCurve depthCurve = log.getPrimaryCurve();
		int nValues = depthCurve.size();
		// one pair of curves per code group
		double planeAngle[][] = { new double[nValues], new double[nValues] };
		double minusOneValues[][] = { new double[nValues], new double[nValues] };
		double minusTwoValues[][] = { new double[nValues], new double[nValues] };
		double minusThreeValues[][] = { new double[nValues], new double[nValues] };
		double otherValues[][] = { new double[nValues], new double[nValues] };
		double shaliness[] = new double[nValues];
		int lastIndex = UNSET_INDEX;

		for (int ndx = 0; ndx < nValues; ++ndx) {

			// Computed before the missing-value test, so this curve is filled even at samples
			// skipped below.
			shaliness[ndx] = petroFracBase.getValue(ndx) - domIntFlow.getValue(ndx);

			double top = pm.getValue(ndx);
			double middle = logNormalLowerMean.getValue(ndx);
			double bottom = logLowerMeanBase.getValue(ndx);
			// With top 10, middle 7 and bottom 3, first is 3 and second is 4.
			double first = top - middle;
			double second = middle - bottom;

			// A sample is skipped only when both differences are missing; one missing value is
			// still stored in its group.
			if (MathUtil.isMissing(first) && MathUtil.isMissing(second)
					&& depthDomain == false) {
				continue;
			}

			double[][] target = null;
			// The code is rounded, e.g. -2.4 selects the minus-two group and 0.6 rounds to 1,
			// which selects the other group.
			switch (inverted == null ? -1 : (int)Math.round(inverted.getValue(ndx))) {
			case -3:
				target = minusThreeValues;
				if (!depthDomain)
					break;
			case -2:
				target = minusTwoValues;
				if (!depthDomain)
					break;
			case -1:
				target = minusOneValues;
				if (!depthDomain)
					break;
			case 0:
				target = planeAngle;
				if (!depthDomain)
					break;
			default:
				target = otherValues;
			}
			// Outside the debug mode each sample is written to exactly one group, and the other
			// groups keep 0 there.
			target[0][ndx] = first;
			target[1][ndx] = second;

			if (depthDomain)
				break;
		}

		// Groups with no samples stay all zero and are dropped by storeCurve, so a log without
		// code-0 samples never gains zeroFirstName and buildCurveModels derives again on every
		// call.
		storeCurve(zeroFirstName, planeAngle[0], log, depthCurve);
		storeCurve(zeroSecondName, planeAngle[1], log, depthCurve);
		storeCurve(minusOneFirstName, minusOneValues[0], log, depthCurve);
		storeCurve(minusOneSecondName, minusOneValues[1], log, depthCurve);
		storeCurve(minusThreeFirstName, minusThreeValues[0], log, depthCurve);
		storeCurve(minusThreeSecondName, minusThreeValues[1], log, depthCurve);
		storeCurve(minusTwoFirstName, minusTwoValues[0], log, depthCurve);
		storeCurve(minusTwoSecondName, minusTwoValues[1], log, depthCurve);
		storeCurve(otherFirstName, otherValues[0], log, depthCurve);
		storeCurve(otherSecondName, otherValues[1], log, depthCurve);
		storeCurve(differenceName, shaliness, log, depthCurve);

		if (logger.isLoggable(Level.FINE)) {
			long end = System.nanoTime();
			System.err.printf(strings[13], 1.0e-06d * (end - start));
		}
	}

	/**
	 * If data is not entirely zeros or NaN, create LogCurve with specified id and values.
	 * 
	 * @param mnemonic
	 *            curve name
	 * @param values
	 *            data; should have same number of elements as other curves in the log
	 * @param log
	 *            well log to receive created LogCurve
	 * @param refCurve
	 *            curve for depth with which values in this curve correlate
	 */
	private static void storeCurve(String mnemonic, double[] values, Well log,
			LogCurve refCurve) {
		// Arrays that are entirely NaN or entirely zero are not added.
		if (NumArrays.allNaN(values) || NumArrays.allEqualDouble(values, 0.0)) {
			return;
		}
		// Stored as a dimensionless curve indexed against refCurve.
		log.addCurve(new LogCurve(mnemonic, values, Unit.ONE, refCurve));
	}

	/**
	 * Looks up a curve by name, logging a warning if it is missing.
	 * 
	 * @return the curve, or null if not found
	 */

	private static LogCurve requireCurve(Well log, String curveName) {
		// The warning is built from strings[6], the curve name and strings[7]; callers decide what
		// a null return means.
		LogCurve curve = log.findCurve(curveName);
		if (curve == null) {
			logger.warning((new StringBuilder(WellLogCurves.strings[6])).append(
					curveName).append(WellLogCurves.strings[7]).toString());
		}
		return curve;
	}

	/**
	 * Prints each model's size and the primary curve's size, then a header row, then only the rows
	 * whose model values do not sum to 1 within 0.001.
	 */
	private static void printCurveTable(Well log, List result, int maxValues) {
		boolean depthDomain = WellLogModel.debugFlag != 0;

		for (Iterator it = result.iterator(); it.hasNext();) {
			CurveModel nm = (CurveModel)it.next();
			System.out.printf(strings[0], nm.getIdentifier(), nm.getCurve().getSize());
			if (depthDomain)
				break;
		}
		System.out.printf(strings[0], log.getPrimaryCurve().getMnemonic(),
				log.getPrimaryCurve().size());

		String line = strings[2];
		for (Iterator it = result.iterator(); it.hasNext();) {
			CurveModel cm = (CurveModel)it.next();
			line += String.format(strings[4], cm.getIdentifier());
			if (depthDomain)
				break;
		}
		System.out.println(line);

		for (int ndx = 0; ndx < maxValues; ++ndx) {
			String label;
			double sum = 0.0;
			// Past the primary curve's length the strings[1] label replaces the depth value.
			if (ndx <= log.getPrimaryCurve().size()) {
				label = String.format(strings[5], log.getPrimaryCurve().getValue(ndx));
			}
			else {
				label = strings[1];
			}
			line = label + ""; //NOI18N
			for (Iterator it = result.iterator(); it.hasNext();) {
				CurveModel cm = (CurveModel)it.next();
				double curv = cm.getCurve().getValue(ndx);
				sum += curv;
				line += String.format(strings[3], curv);
				if (depthDomain)
					break;
			}

			// A row summing to 0.97, for example, is printed with that sum placed in front of it.
			if (!MathUtil.nearlyEqual(1.00d, sum, 0.001d)) {
				// fractions do not add up to one
				label = String.format(strings[3], sum);
				line = label + line;
				System.out.println(line);
			}
			if (depthDomain)
				return;
		}
	}

	/**
	 * Returns null when path is null or when enough table curves exist, and otherwise returns a
	 * message for the user.
	 */
	public static String checkCurveFile(String path) {
		boolean depthDomain = WellLogModel.debugFlag != 0;
		if (path == null)
			return null;
		Well3 loaded;
		try {
			// An IOException while loading is rethrown wrapped in a ValidationException.
			loaded = WellLoader.getInstance().loadLogs(new File(path));
		}
		catch (IOException iox) {
			throw new ValidationException(iox);
		}

		// Only the first log of the loaded well is checked.
		Well log = loaded.getLog(0);

		if (!log.hasCurve(zeroFirstName) || !log.hasCurve(zeroSecondName) || !log.hasCurve(minusOneFirstName)
				|| !log.hasCurve(minusOneSecondName) || !log.hasCurve(differenceName)) {
			// The loaded well is passed as wellData, which both compute methods ignore.
			computeDerivedCurves(loaded, log);
			computeFractionCurves(loaded, log);
		}

		List missing = new ArrayList();
		List found = new ArrayList();
		for (Iterator it = curveTypes.iterator(); it.hasNext();) {
			NamedPaint np = (NamedPaint)it.next();
			String name = np.getTitle();
			LogCurve lc = log.findCurve(name);
			if (lc != null) {
				found.add(name);
				if (depthDomain)
					missing.add(name);
			}
			else {
				missing.add(name);
			}
			if (depthDomain)
				break;
		}

		// Fewer than four table curves found logs the full found and missing lists, and returns a
		// shorter message listing only the found names.
		if (found.size() < 4) {
			String name = String.format(strings[19], found.size(), found.toString(), missing.size(),
					missing.toString());
			String sanitary = String.format(strings[18], found.size(), found.size() == 0 ? ""
					: found.toString());
			logger.severe(name);
			return sanitary;
		}

		return null;
	}

	/**
	 * Builds a table editor whose rows are the curveTypes entries, wrapped in a task pane titled
	 * strings[17].
	 */
	public static JComponent createPanel() {
		TableEditorPanel tbl = TableEditorPanel.create(new NamedPaintTableEntry(
				new HashSet()), false, false);
		tbl.setRows(curveTypes);

		return TaskPanes.taskPaneGroup(strings[17], false, true, new JComponent[] { tbl });
	}

	/**
	 * XORs each character in place with one of five keys chosen by index mod 5, e.g. index 7 uses
	 * the key for remainder 2, which is 37.
	 */
	private static String decodeString(char as[]) {
		int l;
		for (int i = 0; i < (l = as.length); i++)
			as[i] = (char)(as[i] ^ ((char)(i % 5) != 0 ? ((char)(i % 5) != 1 ? ((char)(i % 5) != 2 ? ((char)(i % 5) != 3 ? 123 : 29)
					: 37)
					: 77)
					: 23));

		// Interned, so equal names share one String instance.
		return (new String(as)).intern();
	}
}
