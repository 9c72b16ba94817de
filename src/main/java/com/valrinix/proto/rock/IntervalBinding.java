/*
 * Pairs a DepthIntervalPanel with an IntervalHandle; the interval is fixed, while the handle can
 * be reassigned.
 */
package com.valrinix.proto.rock;

class IntervalBinding {
	final DepthIntervalPanel interval;
	IntervalHandle detail;

	IntervalBinding(DepthIntervalPanel interval1, IntervalHandle detail1) {
		interval = interval1;
		detail = detail1;
	}
}
