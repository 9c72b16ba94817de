package com.valrinix.experimental.seismic.brick;

import com.valrinix.experimental.seismic.HeaderAccessor;

/**
 * A brick whose traces can be read one by one, with their headers.
 */
public interface BrickTraceAccessor extends BrickData {
  /** Read-only view of the trace at the given index within the brick. */
  HeaderAccessor getTraceAt(int index);

  /** Writable view of the trace (gather) at the given index within the brick. */
  HeaderAccessor getGatherAt(int index);
}
