/*
 * Receives samples either by line and position or by geographic coordinates.
 */
package com.valrinix.experimental;

public interface SampleSink2 {
  void addSample(int line, int attributes, double pos, double z);

  void addGeoSample(double x, double y, double travel, Axis3 base);
}
