package com.valrinix.earth;

import com.valrinix.earth.curve.CurveGroup;
import com.valrinix.earth.seismic.UniformSampleCurve;
import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.util.NumberFormatter2;

import org.jscience.physics.quantities.Duration;
import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;

/**
 * Resamples a log curve on a regular depth axis: the depth twin of SeismicBuilder.sampleCurveUniform.
 * The depths are held in the curve's time fields, in the depth unit of the group (the caller sets the axis unit).
 */
public class CurveBuilder
{
  public CurveBuilder()
  {
  }

  public UniformSampleCurve build(CurveGroup group, Length startDepth, Length step, LogCurve source)
  {
    double start = startDepth.to(group.getUnit()).getAmount();
    double increment = step.to(group.getUnit()).getAmount();
    double last = ((Quantity) source.getRange().getUpperBound()).to(group.getUnit()).getAmount();
    int count = Math.max(0, (int) Math.floor((last - start) / increment) + 1);
    double[] samples = new double[count];
    for (int i = 0; i < count; i++)
    {
      int index = source.indexOf(Quantity.valueOf(start + i * increment, group.getUnit()));
      samples[i] = index < 0 ? Double.NaN : source.getValue(index);
    }
    UniformSampleCurve result = new UniformSampleCurve(samples,
            (Duration) Quantity.valueOf(increment, NumberFormatter2.millisecond),
            (Duration) Quantity.valueOf(start, NumberFormatter2.millisecond));
    result.setUnit(source.getUnit());
    result.setMnemonic(source.getMnemonic());
    return result;
  }
}
