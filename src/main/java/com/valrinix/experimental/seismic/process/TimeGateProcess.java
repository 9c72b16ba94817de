/*
 * Stores a start time and a window size. For every volume kind, it selects a new TimeGateFilter
 * built from this process and that volume's trace length. The package static accessors return the
 * two settings.
 */
package com.valrinix.experimental.seismic.process;

import com.valrinix.experimental.seismic.Volume2DLine;
import com.valrinix.experimental.seismic.Volume2DLineGathers;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.seismic.Volume4D;

public class TimeGateProcess extends SeismicProcess {
  private final float startTime;
  private final float windowSize;

  public TimeGateProcess(float startTime) {
    // The single-argument form uses a window size of 250.
    this(startTime, 250.f);
  }

  public TimeGateProcess(float startTime, float windowSize) {
    this.startTime = startTime;
    this.windowSize = windowSize;
  }

  @Override
  public SampleProcess select(Volume3D with) {
    // Each call builds a fresh filter, so different volumes get filters sized to their own trace
    // length.
    return new TimeGateFilter(this, with.getTraceLength());
  }

  @Override
  public SampleProcess select(Volume4D with) {
    return new TimeGateFilter(this, with.getTraceLength());
  }

  @Override
  public SampleProcess select(Volume2DLine with) {
    return new TimeGateFilter(this, with.getTraceLength());
  }

  @Override
  public SampleProcess select(Volume2DLineGathers with) { return new TimeGateFilter(this, with.getTraceLength()); }

  static float getWindowSize(TimeGateProcess process) {
    return process.windowSize;
  }

  static float getStartTime(TimeGateProcess process) {
    return process.startTime;
  }

}
