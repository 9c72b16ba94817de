/*
 * Adapts BrickPair.getSecond to the untyped fj.F interface, so applying it to a BrickPair yields
 * its second BrickData.
 */
package com.valrinix.experimental.seismic.process;

import com.valrinix.experimental.seismic.brick.BrickData;
import fj.F;

final class SecondBrickFunction implements F {
  public BrickData getSecond(BrickPair pair) {
    return BrickPair.getSecond(pair);
  }

  @Override
  public Object f(Object in) {
    return getSecond((BrickPair)in);
  }
}
