/*
 * Holds an immutable pair of BrickData values, with static accessors that the two shared F
 * instances call to pull out the first or second element.
 */
package com.valrinix.experimental.seismic.process;

import com.valrinix.experimental.seismic.brick.BrickData;
import fj.F;

class BrickPair {
  static final F FIRST_FUNCTION = new FirstBrickFunction();
  static final F SECOND_FUNCTION = new SecondBrickFunction();

  private final BrickData first;
  private final BrickData second;

  BrickPair(BrickData a, BrickData b) {
    first = a;
    second = b;
  }

  static BrickData getFirst(BrickPair pair) {
    return pair.first;
  }

  static BrickData getSecond(BrickPair pair) {
    return pair.second;
  }
}
