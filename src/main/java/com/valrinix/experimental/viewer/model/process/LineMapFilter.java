package com.valrinix.experimental.viewer.model.process;

/** A trace filter over the lines of a 2-D line map (TraceFunction maps its traces through it). */
abstract class LineMapFilter extends VolumeFilter {
}
