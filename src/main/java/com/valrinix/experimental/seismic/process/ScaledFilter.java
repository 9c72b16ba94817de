package com.valrinix.experimental.seismic.process;

/**
 * The trace filter of a {@link TaperedWindowProcess}: the phase rotation of {@link TimeGateFilter} by the process's
 * angle, with the result scaled by the process's scale.
 */
class ScaledFilter extends TimeGateFilter {

	ScaledFilter(TaperedWindowProcess process, int traceLength) {
		// The process's start time, window size and end time are passed, in that order, as the
		// rotation's angle, window length and scale.
		super(TaperedWindowProcess.getStartTime(process), TaperedWindowProcess.getWindowSize(process),
				TaperedWindowProcess.getEndTime(process), traceLength);
	}
}
