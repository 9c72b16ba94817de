/*
 * Adapts BrickPair.getFirst to the untyped fj.F interface, so applying it to a BrickPair yields
 * its first BrickData.
 */
package com.valrinix.experimental.seismic.process;

import com.valrinix.experimental.seismic.brick.BrickData;
import fj.F;

final class FirstBrickFunction implements F {
  public BrickData getFirst(BrickPair pair) {
    return BrickPair.getFirst(pair);
  }

  @Override
  public Object f(Object in) {
    return getFirst((BrickPair)in);
  }
}
