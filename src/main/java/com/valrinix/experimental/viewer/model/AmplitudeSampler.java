/*
 * Builds a linear axis for a velocity pair, in the unit opposite to the volume's sample unit:
 * distance when samples are in milliseconds, milliseconds otherwise. The axis starts at 0 and its
 * upper end is 1.5 times the largest value the velocity transform produces at sampled positions of
 * the volume.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SeismicTransform;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.VelocityPair;
import com.valrinix.experimental.seismic.Volume3D;

import fj.F;

import java.util.Random;

class AmplitudeSampler implements F {
  final VolumeModel owner;

  AmplitudeSampler(final VolumeModel owner) {
    this.owner = owner;
  }

  public Series computeSample(final VelocityPair velocity) {
    final Volume3D volume = VolumeModel.volumeOf(this.owner);
    // With no volume there is nothing to sample, so the caller gets null instead of an axis.
    if (volume == null) {
      return null;
    }
    final SeismicUnit sampleUnit = (SeismicUnit) volume.getSampleUnit();
    // The target unit is chosen by identity against the millisecond singleton; any other sample
    // unit maps to milliseconds.
    final SeismicUnit seismicUnit = sampleUnit == MillisecondUnit.INSTANCE
        ? DistanceUnit.INSTANCE
        : MillisecondUnit.INSTANCE;
    final SeismicTransform transform = velocity.createTransform(
        sampleUnit, seismicUnit);
    // Estimate the largest finite transformed value from 100 randomly chosen positions.
    float max = 0;
    // The fixed seed makes the 100 positions the same on every call, so the same volume and
    // velocity always give the same axis.
    final Random random = new Random(0);
    for (int i = 0; i < 100; ++i) {
      final int traceIndex = random.nextInt(volume.getFirstAxisSize());
      final int timeSampleIndex = random.nextInt(volume.getSecondAxisSize());
      final float value = transform.applyAt(
          volume.getFirstAxis().valueAt(traceIndex),
          volume.getSecondAxis().valueAt(timeSampleIndex),
          volume.getThirdAxis().firstValue());
      // Non-finite results are skipped. Because max starts at 0, an all-negative or all-skipped
      // run yields an axis ending at 0.
      if (Float.isNaN(value) || Float.isInfinite(value)) {
        continue;
      }
      max = Math.max(max, value);
    }
    // For example, a max of 200.4 gives 300.6, which is rounded up to 301.
    final int maxBinIndex = (int) Math.ceil((float) (max * 1.5));
    return new LinearAxis(
        seismicUnit, 0, maxBinIndex, 4);
  }

  @Override
  public Object f(final Object object) {
    // Adapter for the untyped function interface; the argument must be a VelocityPair.
    return computeSample((VelocityPair) object);
  }
}
