/*
 * Holds a start time, window size and end time. For every volume kind, it selects a ScaledFilter
 * built from this process and the volume's trace length. The package static accessors return the
 * three settings.
 */
package com.valrinix.experimental.seismic.process;

import com.valrinix.experimental.seismic.Volume2DLine;
import com.valrinix.experimental.seismic.Volume2DLineGathers;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.seismic.Volume4D;

public class TaperedWindowProcess extends SeismicProcess {
  private final float startTime;
  private final float windowSize;
  private final float endTime;

  public TaperedWindowProcess(float startTime, float endTime) {
    // The two-argument form fixes the window size at 250.
    this(startTime, 250, endTime);
  }

  public TaperedWindowProcess(float startTime, float windowSize, float endTime) {
    this.startTime = startTime;
    this.windowSize = windowSize;
    this.endTime = endTime;
  }

  @Override
  public SampleProcess select(Volume3D with) {
    // A new filter is created on each call, sized by the trace length of the volume passed in.
    return new ScaledFilter(this, with.getTraceLength());
  }

  @Override
  public SampleProcess select(Volume4D with) {
    return new ScaledFilter(this, with.getTraceLength());
  }

  @Override
  public SampleProcess select(Volume2DLine with) {
    return new ScaledFilter(this, with.getTraceLength());
  }

  @Override
  public SampleProcess select(Volume2DLineGathers with) { return new ScaledFilter(this, with.getTraceLength()); }

  static float getWindowSize(TaperedWindowProcess process) {
    return process.windowSize;
  }

  static float getStartTime(TaperedWindowProcess process) {
    return process.startTime;
  }

  static float getEndTime(TaperedWindowProcess process) {
    return process.endTime;
  }

}
