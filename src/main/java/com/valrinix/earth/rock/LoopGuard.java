package com.valrinix.earth.rock;

/**
 * The switch the rock loops read to stop after their first pass; off unless set.
 */
public final class LoopGuard {
	/**
	 * Static, so one switch applies to every rock loop in the process at once.
	 */
	public static boolean active;

	private LoopGuard() {
	}
}
