package com.valrinix.earth;

/**
 * Counter the mixing models of this package read and advance; it starts at 0, which selects the normal, full
 * processing.
 */
final class TimedTrace {
	static int counter;

	private TimedTrace() {
	}
}
