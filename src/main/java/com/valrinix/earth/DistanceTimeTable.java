/*
 * Builds a table of two-way P-wave travel time against depth from a stratified velocity model,
 * then answers conversions in both directions through it. The constructor walks the layers in
 * order and accumulates time into the TravelModel. toLength, toDuration and getLowerBound all
 * delegate to that table, and the upper bound is always zero depth.
 */
package com.valrinix.earth;

import com.valrinix.earth.location.core.CoordinateException;
import com.valrinix.earth.rays.StratifiedVelocityModel;
import com.valrinix.util.WrappedInterruptedException;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import org.apache.commons.lang.NotImplementedException;
import org.jscience.physics.quantities.Duration;
import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.SI;

public class DistanceTimeTable
implements DepthRange {
  public DistanceTimeTable(final StratifiedVelocityModel model) {
    final boolean singleStep = SeismicBuilder.singleStep;
    this.table = new TravelModel();
    Length lastDepth = Length.ZERO;
    Duration time = Duration.ZERO;
    // Each step adds 2 × thickness / P velocity, in milliseconds. For example, a boundary at 100 m
    // after 0 m with 2000 m/s adds 100 ms, and the pair (100 ms, 100 m) is stored.
    for(int i=0; i<=model.getLayerCount(); ++i) {
      final Length nextDepth = model.getDepth(i);
      // add the two-way travel time through the layer
      time = (Duration) time.
          plus(((Quantity) ((Length) nextDepth.
              minus(lastDepth)).
              divide(model.getMedium(i).
                  getVelocityP())).times(2.0)).
                  to(SI.MILLI(SI.SECOND));
      // ensure that first layer has ZERO as origin
      if(i == 0 && !time.isLessThan(Duration.ZERO)) {
        // Before the first layer's pair, an origin pair (0 ms, 0 m) is written whenever the first
        // accumulated time is not negative.
        this.table.setPair(Duration.ZERO, Length.ZERO);
      }
      this.table.setPair(time, nextDepth);
      lastDepth = nextDepth;
      // cancelable
      if(Thread.interrupted()) {
        // Checked once per layer so a long build can be cancelled; Thread.interrupted clears the
        // flag before the wrapped exception is thrown.
        throw new WrappedInterruptedException(this.getClass().getSimpleName());
      }

      // With singleStep set, only the first layer is added.
      if(singleStep) {
        break;
      }
    }
  }

  double[][] getData() {
    return this.table.getValues();
  }

  @Override
  public Length toLength(final Duration time)
  throws CoordinateException {
    return this.table.toLength(time);
  }

  @Override
  public Duration toDuration(final Length i_physicalDistance)
  throws CoordinateException {
    return this.table.toDuration(i_physicalDistance);
  }

  @Override
  public Length getUpperBound() {
    return Length.ZERO;
  }

  @Override
  public String toString() {
    return strings[1];
  }

  private static String[] strings = {
    decode(toChars("")),
    decode(toChars("")),
  };

  @Override
  public Length getLowerBound() {
    return this.table.getLowerBound();
  }

  @Override
  public Memento getMemento()
  throws SerialisationException {
    throw new NotImplementedException(strings[0]);
  }

  private final TravelModel table;

  private static char[] toChars(final String s) {
    final char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x7d;
    }
    return chars;
  }

  /**
   * XORs each character with one of five keys picked by its index modulo five, then interns the
   * resulting string.
   */
  private static String decode(final char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      final int key;
      switch (i % 5) {
        case 0:
          key = 68;
          break;
        case 1:
          key = 46;
          break;
        case 2:
          key = 96;
          break;
        case 3:
          key = 86;
          break;
        default:
          key = 125;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
