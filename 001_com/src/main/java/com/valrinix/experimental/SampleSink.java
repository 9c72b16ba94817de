package com.valrinix.experimental;

import Ice.Current;

public interface SampleSink {
  void addSample(int line, int attributes, double pos, double z, Current current);

  void addGeoSample(double x, double y, double travel, Axis3 base, Current current);
}
