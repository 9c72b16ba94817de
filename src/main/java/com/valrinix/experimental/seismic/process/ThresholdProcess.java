/*
 * Stores one threshold value. For every volume kind, it selects a new ScalarProcess wrapping this
 * process without consulting the volume passed in. The threshold is read back through the package
 * static accessor, so the value stays fixed after construction.
 */
package com.valrinix.experimental.seismic.process;

import com.valrinix.experimental.seismic.Volume2DLine;
import com.valrinix.experimental.seismic.Volume2DLineGathers;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.seismic.Volume4D;

public class ThresholdProcess extends SeismicProcess {
  private final float threshold;

  public ThresholdProcess(float threshold) {
    this.threshold = threshold;
  }

  @Override
  public SampleProcess select(Volume3D with) {
    return new ScalarProcess(this);
  }

  @Override
  public SampleProcess select(Volume4D with) {
    return new ScalarProcess(this);
  }

  @Override
  public SampleProcess select(Volume2DLine with) {
    return new ScalarProcess(this);
  }

  @Override
  public SampleProcess select(Volume2DLineGathers with) { return new ScalarProcess(this); }

  static float getThreshold(ThresholdProcess process) {
    return process.threshold;
  }

}
