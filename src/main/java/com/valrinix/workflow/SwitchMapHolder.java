package com.valrinix.workflow;

/**
 * Holds the switch table over the constants of {@link LookupMode}.
 * 
 */
class SwitchMapHolder {
	/**
	 * Maps the ordinal of each {@link LookupMode} constant to its case label.
	 */
	static final int[] STAGE_FILTER_SWITCH = new int[LookupMode.values().length];

	static {
		try {
			STAGE_FILTER_SWITCH[LookupMode.FINAL.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			STAGE_FILTER_SWITCH[LookupMode.ALL.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			STAGE_FILTER_SWITCH[LookupMode.STAGES.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
	}
}
