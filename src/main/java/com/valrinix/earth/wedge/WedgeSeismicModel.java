package com.valrinix.earth.wedge;

import com.valrinix.earth.location.ilcl.SurfaceCoordSystem;
import com.valrinix.earth.medium.lithofluid.CurveDescriptor;
import com.valrinix.earth.medium.MediumPair;
import com.valrinix.earth.seismic.Trace;
import com.valrinix.earth.seismic.UniformSampleCurve;
import com.valrinix.romulus.core.HeaderToken;
import com.valrinix.util.math.units.GeophysicsUnits;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.jscience.physics.quantities.Angle;
import org.jscience.physics.quantities.Duration;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.NonSI;

/**
 * 过渡楔地震模型.
 * 
 */
public class WedgeSeismicModel implements Comparable<Object> {
	private final static Logger LOG = Logger.getLogger(WedgeSeismicModel.class.getName());

	/** 下行反射介质对.*/
	private final MediumPair baseMedium;
	/** 上行反射介质对.*/
	private final MediumPair altMedium;

	/** 上界面时间.*/
	private final Duration upperTime;
	/** 下界面时间.*/
	private final Duration lowerTime;
	/** 时差.*/
	private final Duration windowTime;
	/** 中间时间.*/
	private final Duration midTime;
	/** 采样间隔.*/
	private final Duration sampleInterval;
	/** 描述.*/
	private transient String description;
	/** Message strings.*/
	private static String[] labels = { xorToString(toXorChars("")),
			xorToString(toXorChars("")),
			xorToString(toXorChars("")),
			xorToString(toXorChars("")) };

	/**
	 * Create a model with defined arguments.
	 * 
	 * @param sampleInterval the sample interval used when computing samples.
	 * @param midTime the central time used as a reference.
	 * @param windowEnd the lowest definite time.
	 * @param baseMedium the pair of media on the downward path (lower interface).
	 * @param lowerTime the upcoming time of the pair.
	 * @param altMedium the pair of media on the upward path (upper interface).
	 * @param upperTime the upcoming time of the pair.
	 */
	public WedgeSeismicModel(Duration sampleInterval, Duration midTime, Duration windowEnd,
			MediumPair baseMedium, Duration lowerTime, MediumPair altMedium, Duration upperTime) {
		super();
		this.baseMedium = baseMedium;
		this.altMedium = altMedium;
		this.lowerTime = (Duration) lowerTime.to(GeophysicsUnits.millisecond);
		this.upperTime = (Duration) upperTime.to(GeophysicsUnits.millisecond);
		this.midTime = (Duration) midTime.to(GeophysicsUnits.millisecond);
		this.windowTime = (Duration) windowEnd.minus(midTime).to(GeophysicsUnits.millisecond);
		this.sampleInterval = sampleInterval;
	}

	private Duration lowerPlusMid() {
		return (Duration) lowerTime.plus(midTime);
	}

	/**
	 * Create an instance of positive model between top and bottom.
	 * 
	 * @param angle the measured angle.
	 * @return the matching curve instance.
	 */
	public UniformSampleCurve computeSeismic(Angle angle) {
		final UniformSampleCurve trace = createSeismic();
		trace.getTrace().setValue(WedgeModel.latitudeCoord.getHeader(),
				Double.valueOf(((Angle) angle.to(NonSI.DEGREE_ANGLE)).getAmount()));

		double[] data = trace.getValues();
		/** 下行反射波.*/
		double lowerReflection = computeBaseReflection(angle);
		int lowerIndex = (int) Math.round(((Quantity) lowerTime.minus(lowerPlusMid()).divide(sampleInterval)).getAmount());
		data[lowerIndex] += lowerReflection;
		if (Double.isNaN(lowerReflection)) {
			LOG.warning(labels[2] + angle + labels[1] + lowerTime);
		}
		/** 上行反射波.*/
		int upperIndex = (int) Math.round(((Quantity) upperTime.minus(lowerPlusMid()).divide(sampleInterval)).getAmount());
		if (upperIndex > lowerIndex) {
			double upperReflection = computeAltReflection(angle);
			data[upperIndex] += upperReflection;
			if (Double.isNaN(upperReflection)) {
				LOG.warning(labels[0] + angle + labels[1] + upperTime);
			}
		}
		return trace;
	}

	/**
	 * Create the curve on which the wedge model is computed.
	 * 
	 * @return an instance of empty curve.
	 */
	private UniformSampleCurve createSeismic() {
		final int size = (int) Math.round(((Quantity) windowTime.times(2.0).divide(sampleInterval)).getAmount());
		final Trace trace = new Trace();
		final Map<HeaderToken, Object> headers = new HashMap<HeaderToken, Object>();
		double span = computeTimeSpan();
		headers.put(WedgeModel.depthCoord.getHeader(), Double.valueOf(span));
		trace.setHeaders(headers);
		double[] data = new double[size];
		final UniformSampleCurve trace2 = new UniformSampleCurve(data, sampleInterval, lowerPlusMid(), trace);
		trace2.getTrace().setPosition(SurfaceCoordSystem.getDefault().toCoordinate(1d, 1d));
		return trace2;
	}

	/**
	 * Compute the alternative reflection properties.
	 * 
	 * @param angle the measured angle.
	 * @return the reflection value.
	 */
	public double computeAltReflection(Angle angle) {
		final double span = computeTimeSpan();
		if (span == 0d) {
			return computeBaseReflection(angle);
		}
		return altMedium.travelTime(angle);
	}

	/**
	 * Compute the base reflection properties.
	 * 
	 * @param angle the measured angle.
	 * @return the reflection value.
	 */
	public double computeBaseReflection(Angle angle) {
		return baseMedium.travelTime(angle);
	}

	/**
	 * Gets the span.
	 * 
	 * @return the span
	 */
	public Duration getSpan() {
		return (Duration) upperTime.minus(lowerTime).to(GeophysicsUnits.millisecond);
	}

	/**
	 * Gets the span quantity.
	 * 
	 * @return the span quantity
	 */
	public Duration getSpanQuantity() {
		return (Duration) Quantity.valueOf(computeTimeSpan(), GeophysicsUnits.millisecond);
	}

	/**
	 * Time span between top and bottom; spans below 0.0001 count as zero.
	 * 
	 * @return the time span between top and bottom.
	 */
	private double computeTimeSpan() {
		double ret = upperTime.getAmount() - lowerTime.getAmount();
		if (ret < .0001d)
			ret = 0d;
		return ret;
	}

	/**
	 * Gets the upper edge.
	 * 
	 * @return the upper edge
	 */
	public Duration getUpperEdge() {
		return (Duration) lowerTime.plus(getSpanQuantity());
	}

	/**
	 * Gets the upper time.
	 * 
	 * @return the upper time
	 */
	public Duration getUpperTime() {
		return upperTime;
	}

	/**
	 * Gets the lower time.
	 * 
	 * @return the lower time
	 */
	public Duration getLowerTime() {
		return lowerTime;
	}

	/**
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 * @param other the other instance.
	 * @return the comparison outcode.
	 */
	public int compareModel(WedgeSeismicModel other) {
		return new CompareToBuilder()
				.append(this.lowerTime, other.lowerTime)
				.append(this.upperTime, other.upperTime)
				.toComparison();
	}

	@Override
	public String toString() {
		if (description == null) {
			description = labels[3] + upperTime.minus(lowerTime).toString();
		}
		return description;
	}

	/**
	 * Create an instance of AI model between top and bottom.
	 * 
	 * @return the matching AI curve instance.
	 */
	public UniformSampleCurve computeAiModel() {
		return computeWithLithofluid(CurveDescriptor.AI);
	}

	/**
	 * Compute a curve with the given descriptor's value for each layer.
	 * <p>
	 * Voir aussi {@link #computeAiModel()}.
	 * </p>
	 * 
	 * @param factor the descriptor computed from each medium.
	 * @return the matching curve instance.
	 */
	private UniformSampleCurve computeWithLithofluid(final CurveDescriptor factor) {
		final boolean debug = WedgeInversionParameters.instrumented;
		final UniformSampleCurve trace = createSeismic();
		double[] data = trace.getValues();

		// 计算界面位置.
		int lowerIndex = (int) Math.round(((Quantity) lowerTime.minus(lowerPlusMid()).divide(sampleInterval)).getAmount());
		int upperIndex = (int) Math.round(((Quantity) upperTime.minus(lowerPlusMid()).divide(sampleInterval)).getAmount());

		// 填充数据
		for (int i = 0; i < lowerIndex; i++) {
			data[i] = factor.calculate(baseMedium.getMedium1());
			if (debug)
				break;
		}
		for (int i = lowerIndex; i < upperIndex; i++) {
			data[i] = factor.calculate(baseMedium.getMedium2());
			if (debug)
				break;
		}
		for (int i = upperIndex; i < trace.getSize(); i++) {
			data[i] = factor.calculate(altMedium.getMedium2());
			if (debug)
				break;
		}
		return trace;
	}

	/**
	 * Create an instance of Si model between top and bottom.
	 * 
	 * @return the matching Si curve instance.
	 */
	public UniformSampleCurve computeSiModel() {
		return computeWithLithofluid(CurveDescriptor.Si);
	}

	/**
	 * Create an instance of Rho model between top and bottom.
	 * 
	 * @return the matching Rho curve instance.
	 */
	public UniformSampleCurve computeRhoModel() {
		return computeWithLithofluid(CurveDescriptor.Rho);
	}

	/**
	 * @param o the other instance.
	 * @return the comparison outcome.
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(Object o) {
		return compareModel((WedgeSeismicModel) o);
	}

	/** First step of decoding the obfuscated string constants. */
	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x51;
		}
		return chars;
	}

	/** Second step of decoding the obfuscated string constants. */
	private static String xorToString(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 127;
				break;
			case 1:
				key = 116;
				break;
			case 2:
				key = 10;
				break;
			case 3:
				key = 96;
				break;
			default:
				key = 81;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
