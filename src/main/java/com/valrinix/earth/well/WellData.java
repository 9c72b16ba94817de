/*
 * Declares read access to one well: its name, sampling range and location, log curves looked up by
 * mnemonic, conversion of a depth kind or length to a length or duration, and resampling of a log
 * curve at a given interval.
 */
package com.valrinix.earth.well;

import com.valrinix.earth.location.core.Space;
import com.valrinix.earth.location.timedepth.DepthKind;
import com.valrinix.earth.seismic.UniformSampleCurve;
import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.identifiers.Mnemonic;
import com.valrinix.util.math.Range2;

import org.jscience.physics.quantities.Duration;
import org.jscience.physics.quantities.Length;

/**
 * Access to a well's curves, location and time-depth conversion.
 */
public interface WellData
{
	Range2 getSampling();
	
	String getName();
	
	Length timeDepthToLength(DepthKind from);
	Space getLocation();
	
	UniformSampleCurve synthesize(LogCurve wlc, final Duration expectedSamplingInterval);
	Duration lengthToDuration(Length dept);
	LogCurve getCurve(Mnemonic id);
	
}
