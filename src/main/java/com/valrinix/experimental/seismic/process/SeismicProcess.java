/*
 * Base type for processes that pick a SampleProcess for each volume kind, where the default always
 * picks FORWARD. wrap maps FORWARD and a DEFAULT window to null, maps REVERSE and an ALTERNATE
 * window to the input grid itself, and wraps any other window in a MaskedSample over that grid.
 * processAll applies the process to every gather set in a map.
 */
package com.valrinix.experimental.seismic.process;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.seismic.Volume2DLine;
import com.valrinix.experimental.seismic.Volume2DLineGathers;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.seismic.Volume4D;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class SeismicProcess {
  public final static SeismicProcess PASS_THROUGH = new PassThroughProcess();
  public final static SeismicProcess ALTERNATE = new CenterSeismicProcess();

  /**
   * This shared static flag is read once at the start of processAll and of the sample loops in
   * this package, and when it is true each such loop stops after its first pass.
   */
  public static boolean interruptLoops = false;

  public SampleProcess select(Volume3D with) {
    return SampleProcess.FORWARD;
  }

  public SampleProcess select(Volume4D with) {
    return SampleProcess.FORWARD;
  }

  public SampleProcess select(Volume2DLine with) { return SampleProcess.FORWARD; }

  public SampleProcess select(Volume2DLineGathers with) { return SampleProcess.FORWARD; }

  public static Grid2D wrap(SampleProcess process, int y, int x, int z, Grid2D seq) {
    if (process == SampleProcess.FORWARD) {
      return null;
    }
    if (process == SampleProcess.REVERSE) {
      return seq;
    }
    // The window is looked up from the trace's y, x and z position, so masking is decided per
    // trace.
    final WindowFactory window = process.select(y, x, z);
    if (window == WindowFactory.DEFAULT) {
      return null;
    }
    if (window == WindowFactory.ALTERNATE) {
      return seq;
    }
    return new MaskedSample(seq, process, window, seq);
  }

  public Map processAll(Map gathers) {
    final boolean flag = interruptLoops;

    Map output = new HashMap();
    for (Iterator it = gathers.entrySet().iterator(); it.hasNext();) {
      final Map.Entry entry = (Map.Entry)it.next();
      final Volume2DLineGathers processed = ((Volume2DLineGathers)entry.getValue()).process(this);
      // Gather sets whose processing returns null are left out, so the output map can have fewer
      // keys than the input.
      if (processed != null) {
        output.put(entry.getKey(), processed);
      }
      if (flag) {
        break;
      }
    }
    return output;
  }

}
