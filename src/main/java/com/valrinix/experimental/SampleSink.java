package com.valrinix.experimental;

import Ice.Current;

/**
 * The sample operations of the data service, with the call's Current. Each operation stands under two
 * names, each handing on to the other, so a servant gives one of them.
 */
public interface SampleSink {
  /**
   * Override addSample or submitSample. With neither overridden, each calls the other until the
   * stack overflows.
   */
  default void addSample(int line, int attributes, double pos, double z, Current current) {
    submitSample(line, attributes, pos, z, current);
  }

  default void submitSample(int line, int attributes, double pos, double z, Current current) {
    addSample(line, attributes, pos, z, current);
  }

  /**
   * The same rule holds for this pair: override addGeoSample or submitPoint.
   */
  default void addGeoSample(double x, double y, double travel, Axis3 base, Current current) {
    submitPoint(x, y, travel, base, current);
  }

  default void submitPoint(double x, double y, double travel, Axis3 base, Current current) {
    addGeoSample(x, y, travel, base, current);
  }
}
