/*
 * Pick tool that edits a parabolic curve through two observables. ValidityCheckTask and
 * PickSetTask recompute from startValue and endValue, and the curve is read back from PickSetTask.
 * updateStart turns a position and a target value into a coefficient stored in startValue. shiftBy
 * and scaleBy move the curve's scale by a scaled amount and go through updateStart again. perform
 * hands the current curve to the subclass's updateCurve.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.ParabolicCurve;
import com.valrinix.experimental.AbstractRecord;
import com.valrinix.experimental.seismic.Volume4D;
import com.valrinix.experimental.viewer.model.volume.Volume4DProduct;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

import fj.F;

public abstract class VelocityPickTool extends ProductAction
{
  public final ObservableValue<Float> startValue = new ObservableValue();
  public final ObservableValue<Float> endValue = new ObservableValue();
  /**
   * Both tasks re-run whenever either value changes.
   */
  public final ValueWrapper<Boolean> startProperty = new ValidityCheckTask(this, new ChangeSource[]{startValue, endValue});
  public final ValueWrapper<ParabolicCurve> endProperty = new PickSetTask(this, new ChangeSource[]{startValue, endValue});

  public static F newPickFunction()
  {
    return new ModelExtractor();
  }

  public VelocityPickTool(RMOProduct product, ParabolicCurve curve)
  {
    super(product, curve);
  }

  @Override
  public AbstractRecord createRecord()
  {
    return (AbstractRecord)endProperty.getValue();
  }

  @Override
  public void reset()
  {
    startValue.setValueNotify(null);
    endValue.setValueNotify(null);
  }

  @Override
  public boolean isModified()
  {
    // True once both values are set.
    return !isIncomplete();
  }

  public boolean isIncomplete()
  {
    return (!startValue.isSet()) || (!endValue.isSet());
  }

  @Override
  public abstract boolean isEnabled();

  /**
   * Only startValue changes here; endValue keeps its earlier value.
   */
  public void updateStart(float startValue, float endValue)
  {
    this.startValue.setValueNotify(computeCoefficient(startValue, endValue));
  }

  public ParabolicCurve getCurve()
  {
    return (ParabolicCurve)endProperty.getValue();
  }

  /** The picked curve (getCurve), as the pick view reads it. */
  public ParabolicCurve getPick()
  {
    return getCurve();
  }

  /** Bends the curve through the picked time and velocity (updateStart). */
  public void setPick(float time, float velocity)
  {
    updateStart(time, velocity);
  }

  /**
   * With no product the step defaults to 1, so amounts are used unscaled.
   */
  protected float scaleOf(Volume4DProduct product)
  {
    return product == null ? 1.0F : (float)((Volume4D)product.getCurrentValue()).getSampleAxis().getStep();
  }

  @Override
  public void perform()
  {
    updateCurve((ParabolicCurve)endProperty.getValue());
  }

  @Override
  public abstract boolean isVisible();

  public void shiftBy(float amount, Volume4DProduct volumeProduct)
  {
    ParabolicCurve curve = getCurve();
    if (curve == null)
      return;
    // The amount is negated and scaled by the sample step: an amount of 2 with a step of 4 lowers
    // the target by 8.
    amount = -amount * scaleOf(volumeProduct);
    updateStart(offsetOf(curve), curve.getScale() + amount);
  }

  public Float computeCoefficient(float startValue, float endValue)
  {
    // A zero position would divide by zero in coefficientOf, so no coefficient is produced.
    if (startValue == 0.0F)
      return null;
    ParabolicCurve curve = getCurve();
    if (curve == null)
      return null;
    return Float.valueOf(coefficientOf(curve.getScale(), startValue, endValue));
  }

  private float coefficientOf(float nominalScale, float startValue, float endValue)
  {
    // The coefficient is (end - nominal) / start². For nominal 2000, start 1000 and end 2500 it is
    // 500 / 1,000,000 = 0.0005.
    return (endValue - nominalScale) / startValue / startValue;
  }

  public float computeValue(Volume4DProduct volumeProduct)
  {
    ParabolicCurve curve = getCurve();
    if (curve == null)
      return Float.NaN;
    float f = offsetOf(curve);
    // The result is the curve's shift at the offset position, expressed in sample steps and
    // negated.
    return -(curve.getCoefficient() * f * f) / scaleOf(volumeProduct);
  }

  /**
   * The offset is 500 above the scale, capped at 5000: a scale of 3000 gives 3500, and 4600 gives
   * 5000.
   */
  private float offsetOf(ParabolicCurve inputCurve)
  {
    float f = inputCurve.getScale();
    if (f > 4500.0F)
      return 5000.0F;
    return f + 500.0F;
  }

  public void scaleBy(float amount)
  {
    ParabolicCurve curve = (ParabolicCurve)endProperty.getValue();
    if (curve == null)
      return;
    Float sampleValue = product.getSampleValue(curve);
    if (sampleValue == null)
      return;
    // Here the step comes from the product's sample value for this curve rather than from a
    // volume; no sample value means no change.
    amount = -amount * sampleValue.floatValue();
    updateStart(offsetOf(curve), curve.getScale() + amount);
  }

  public abstract void updateCurve(ParabolicCurve curve);

  public float computeValueFor(ParabolicCurve curve)
  {
    Float sampleValue = product.getSampleValue(curve);
    if (sampleValue == null)
      return Float.NaN;
    float f = offsetOf(curve);
    return -(curve.getCoefficient() * f * f) / sampleValue.floatValue();
  }
}
