package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.process.AffineTransform2D;

/**
 * Three-index view over seismic samples; each implementation decides which of the three trace
 * indices it reads and which it ignores.
 */
public interface Volume {

  Series getDomain3();

  Series getPrimaryAxis();

  Series getSecondaryAxis();

  Series getTertiaryAxis();

  Series getStepAxis();

  Series getExtraAxis();

  CurveProvider getOffsets();

  Extent getExtent();

  /**
   * Trace addressed by three indices; a line reads only the middle one, a gather array ignores the
   * first.
   */
  Grid2D getVolumeTrace(int index1, int index2, int index3);

  /** The trace addressed by three indices, under the name the exporters call it by. */
  default Grid2D getTrace2(int index1, int index2, int index3) {
    return getVolumeTrace(index1, index2, index3);
  }

  boolean isGathered();

  /** The number of samples in a trace: the length of the sample axis. */
  default int getTraceLength() {
    return getSecondaryAxis().size();
  }

  HeaderAccessor getHeader(int index1, int index2, int index3);

  /** The sample axis, whose size, spacing and unit the exporters write in a file's header (under both names they use). */
  default Series getSliceSpec() {
    return getSecondaryAxis();
  }

  default Series getHeaderDefinition() {
    return getSecondaryAxis();
  }

  Volume applyProcess(final AffineTransform2D t);

}
