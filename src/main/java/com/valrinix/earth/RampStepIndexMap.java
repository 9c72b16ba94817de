package com.valrinix.earth;

// maps TransitionType constants to the case numbers used in switches
class RampStepIndexMap
{
	static final int[] ordinals = new int[TransitionType.values().length];

	static
	{
		try
		{
			ordinals[TransitionType.RAMP.ordinal()] = 1;
		}
		catch(NoSuchFieldError e)
		{
		}
		try
		{
			ordinals[TransitionType.STEP.ordinal()] = 2;
		}
		catch(NoSuchFieldError e)
		{
		}
	}
}
