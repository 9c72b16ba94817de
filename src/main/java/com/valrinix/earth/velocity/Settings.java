package com.valrinix.earth.velocity;

/**
 * The velocity kinds a velocity property is built from (RMS or interval velocity, both in time),
 * and the switch the fan generator's loops read to stop after their first pass.
 */
public enum Settings {
	Vel_RMS_Time, Vel_Int_Time;

	public static int flag;
}
