/*
 * Overrides every select variant to return REVERSE, and SeismicProcess.wrap returns the input grid
 * unchanged for REVERSE. So each volume kind passes through without masking.
 */
package com.valrinix.experimental.seismic.process;

import com.valrinix.experimental.seismic.Volume2DLine;
import com.valrinix.experimental.seismic.Volume2DLineGathers;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.seismic.Volume4D;

final class PassThroughProcess extends SeismicProcess {
  @Override
  public SampleProcess select(Volume3D with) {
    return SampleProcess.REVERSE;
  }

  @Override
  public SampleProcess select(Volume4D with) {
    return SampleProcess.REVERSE;
  }

  @Override
  public SampleProcess select(Volume2DLine with) {
    return SampleProcess.REVERSE;
  }

  @Override
  public SampleProcess select(Volume2DLineGathers with) { return SampleProcess.REVERSE; }

}
