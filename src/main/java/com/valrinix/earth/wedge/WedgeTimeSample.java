package com.valrinix.earth.wedge;

import org.jscience.physics.quantities.Angle;
import org.jscience.physics.quantities.Duration;

/**
 * 地震道采样值的容器类.
 * 
 */
public class WedgeTimeSample implements Comparable<Object> {
	/** The start time. */
	private final Duration startTime;
	/** The angle. */
	private final Angle angle;
	/** The offset. */
	private final double offset;
	/** The mid time. */
	private final Duration midTime;
	/** The velocity. */
	private final double velocity;
	/** The end time. */
	private final Duration endTime;
	/** The density. */
	private final double density;
	/** The impedance. */
	private final double impedance;
	/** The thickness. */
	private final double thicknessValue;
	/** The weight. */
	private final double sampleWeight;
	private static String strings = xorToString(toXorChars(""));

	/**
	 * Create an instance of sample with values determined.
	 * 
	 * @param startTime the start time.
	 * @param angle the measured angle.
	 * @param offset the measured offset.
	 * @param midTime the mid time.
	 * @param velocity the average velocity.
	 * @param endTime the end time
	 * @param density the density.
	 * @param impedance the impedance.
	 * @param thicknessValue the thickness value.
	 * @param sampleWeight the relative weight attributed to this sample.
	 */
	public WedgeTimeSample(final Duration startTime, final Angle angle, final double offset,
			final Duration midTime, final double velocity, final Duration endTime,
			final double density, final double impedance, final double thicknessValue,
			final double sampleWeight) {
		super();
		this.startTime = startTime;
		this.angle = angle;
		this.offset = offset;
		this.midTime = midTime;
		this.velocity = velocity;
		this.endTime = endTime;
		this.density = density;
		this.impedance = impedance;
		this.thicknessValue = thicknessValue;
		this.sampleWeight = sampleWeight;
	}

	/**
	 * Compare this sample with another one, by start time first and angle next.
	 * 
	 * @param other the other sample.
	 * @return the comparison outcome.
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	public int compareSample(WedgeTimeSample other) {
		int ret = this.startTime.compareTo(other.startTime);
		if (ret == 0) {
			ret = this.angle.compareTo(other.angle);
		}
		return ret;
	}

	/**
	 * 阻抗.
	 * 
	 * @return the impedance.
	 */
	public double getImpedance() {
		return impedance;
	}

	/**
	 * 速度.
	 * 
	 * @return the velocity
	 */
	public double getVelocity() {
		return velocity;
	}

	/**
	 * Gets the offset.
	 * 
	 * @return the offset
	 */
	public double getOffset() {
		return offset;
	}

	/**
	 * Gets the start time.
	 * 
	 * @return the start time
	 */
	public Duration getStartTime() {
		return startTime;
	}

	/**
	 * Gets the angle.
	 * 
	 * @return the angle
	 */
	public Angle getAngle() {
		return angle;
	}

	/**
	 * Gets the density.
	 * 
	 * @return the density
	 */
	public double getDensity() {
		return density;
	}

	/**
	 * 终止时间.
	 * 
	 * @return the end time
	 */
	public Duration getEndTime() {
		return endTime;
	}

	/**
	 * 中间时间.
	 * 
	 * @return the mid time
	 */
	public Duration getMidTime() {
		return midTime;
	}

	/**
	 * 厚度.
	 * 
	 * @return the thickness
	 */
	public double getThickness() {
		return thicknessValue;
	}

	/**
	 * 采样插值权重.
	 * 
	 * @return the weight
	 */
	public double getSampleWeight() {
		return sampleWeight;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return String.format(strings, startTime, angle, Double.valueOf(offset), midTime,
				Double.valueOf(velocity), endTime);
	}

	/**
	 * 比较对象.
	 * 
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(Object o) {
		return compareSample((WedgeTimeSample) o);
	}

	/** First step of decoding the obfuscated string constants. */
	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x71;
		}
		return chars;
	}

	/** Second step of decoding the obfuscated string constants. */
	private static String xorToString(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 68;
				break;
			case 1:
				key = 80;
				break;
			case 2:
				key = 110;
				break;
			case 3:
				key = 30;
				break;
			default:
				key = 113;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
