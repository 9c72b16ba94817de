package com.valrinix.earth.well;

import org.jscience.physics.quantities.Duration;
import org.jscience.physics.quantities.Length;

/**
 * Represents an interval within a well.
 *
 * @see WellTrajectory
 * @see WellMeta
 */
public class WellInterval {

	private Length startDepth, endDepth;
	private Duration duration;
	private String name;

	/**
	 * Construct an interval object from explicit specifications.
	 *
	 * @param name the name associated with the interval.
	 * @param startDepth the starting depth.
	 * @param endDepth the ending depth.
	 * @param duration the interval duration.
	 */
	public WellInterval(String name, Length startDepth, Length endDepth, Duration duration){
		this.name = name;
		this.duration = duration;
		this.startDepth = startDepth;
		this.endDepth = endDepth;
	}

	/**
	 * Obtain the name of the interval.
	 *
	 * @return the name of the interval.
	 */
	public String getName(){
		return name;
	}

	/**
	 * Obtain the starting depth of the interval.
	 *
	 * @return the starting depth.
	 */
	public Length getStartDepth(){
		return startDepth;
	}

	/**
	 * Obtain the ending depth of the interval.
	 *
	 * @return the ending depth.
	 */
	public Length getEndDepth(){
		return endDepth;
	}

	/**
	 * Obtain the interval duration.
	 *
	 * @return the duration.
	 */
	public Duration getDuration(){
		return duration;
	}

	/**
	 * Update the ending depth of the interval.
	 *
	 * @param endDepth the ending depth.
	 */
	public void setEndDepth(Length endDepth){
		this.endDepth = endDepth;
	}

	/**
	 * Update the starting depth of the interval.
	 *
	 * @param startDepth the starting depth.
	 */
	public void setStartDepth(Length startDepth){
		this.startDepth = startDepth;
	}
}
