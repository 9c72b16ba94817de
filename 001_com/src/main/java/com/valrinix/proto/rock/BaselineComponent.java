package com.valrinix.proto.rock;

/** A depth interval view and the handle of it under the mouse. */
class BaselineComponent {
	final DepthIntervalPanel interval;
	IntervalHandle side;

	BaselineComponent(DepthIntervalPanel interval, IntervalHandle side) {
		this.interval = interval;
		this.side = side;
	}
}
