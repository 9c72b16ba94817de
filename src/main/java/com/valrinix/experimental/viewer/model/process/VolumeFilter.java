package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.sample.Grid2D;

/** A process that filters a volume trace by trace (MappedTraceGrid reads its traces through it). */
abstract class VolumeFilter {
	abstract Grid2D filterTrace(Grid2D trace);
}
