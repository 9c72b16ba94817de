/*
 * Re-keys a distance-indexed data curve onto time, using a second curve that maps distance to
 * time. invoke first checks the units of both curves. It then looks up each data position in the
 * mapping curve and drops the leading and trailing positions that come back NaN. The remaining
 * data values are paired with the looked-up times.
 */
package com.valrinix.skippy;

import com.valrinix.util.serialisation.Memento;

import javax.measure.unit.SI;
import javax.measure.unit.Unit;

import org.apache.commons.lang.ArrayUtils;

public class CurveConstructor extends AbstractFunction {
  @Override
  public String getName() { return cipherTexts[0]; }

  @Override
  public Value invoke(Interpreter reduce, Value[] arg) {
    boolean earlyExit = AbstractValue.earlyExit;
    Curve data = (Curve) arg[0];
    Curve domain = (Curve) arg[1];
    // check type of supplied domain curve
    checkDomain:
    {
      // A mapping supplied as time to distance is accepted, rebuilt as a RealCurve from its own
      // domain values and values.
      if (domain.getDomain().unit.isCompatible(SI.SECOND) && domain.getUnit().isCompatible(SI.METRE)) {
        // all good
        domain = new RealCurve(domain.getDomain().values, domain.getDomain().unit, domain.values(), domain
                               .getUnit());
        if (!earlyExit) break checkDomain;
      }
      // Otherwise the mapping must run from distance to time; anything else is rejected with both
      // units in the message.
      if (!domain.getDomain().unit.isCompatible(SI.METRE) || !domain.getUnit().isCompatible(SI.SECOND)) {
        throw new ProcessingException(
          cipherTexts[3] + domain.getDomain().unit.toString() +
          cipherTexts[4] + domain.getUnit().toString() +
          cipherTexts[1]);
      }
    }
    Unit dataUnit = data.getDomain().getUnit();
    if (!dataUnit.isCompatible(SI.METRE)) {
      throw new ProcessingException(cipherTexts[2] + dataUnit.toString() +
        "");
    }
    // Data positions are converted into the mapping curve's domain unit before the lookup, with
    // NaN passed as the fill value.
    double[] crankKeys = domain.fromValues(data.getDomain().toDoubles(domain.getDomain().getUnit()), Double.NaN).
      values();
    int start = 0;
    while (start < crankKeys.length && Double.isNaN(crankKeys[start])) {
      ++start;
      if (earlyExit) break;
    }
    // Only leading and trailing NaN runs are dropped; interior NaNs stay. Keys [NaN, 4, 7, NaN]
    // give start 1 and end 2, which is incremented to the exclusive bound 3, so subarray(1, 3)
    // yields [4, 7].
    int end = crankKeys.length - 1;
    while (end >= 0 && Double.isNaN(crankKeys[end])) {
      --end;
      if (earlyExit) break;
    }
    crankKeys = ArrayUtils.subarray(crankKeys, start, ++end);

    Value[] values = new Value[end - start];
    // Data values are read at the same offsets as the kept keys, so in that example they are
    // data.get(1) and data.get(2).
    for (int i = 0; i < values.length; ++i) {
      values[i] = data.get(i + start);
      if (earlyExit) break;
    }
    // The new curve's domain uses the mapping curve's value unit, so it is keyed by time.
    Curve curve = Curve.create(values, new SampledCurve(crankKeys, domain
                                                          .getUnit()));
    if (Memento.flipFlag != 0) {
      AbstractValue.earlyExit = !earlyExit;
    }
    return curve;
  }

  public CurveConstructor() {
    super(ValueType.curve,
      new ParamSpec[]{ParamSpec.ofCurve(""), ParamSpec.ofCurve(
        cipherTexts[5])});
  }
  private static char[] prepareChars(String s) {
    char[] c = s.toCharArray();
    if (c.length ==  1) {
      c[0] = (char) (c[0] ^ 70);
    }
    return c;
  }
  private static String decodeString(char[] c) {
    for (int i = 0, l = c.length; i < l; i++) {
      c[i] = (char) (c[i] ^ (i % 5 == 0 ? 117 : (i % 5 == 1 ? 122 : (i % 5 == 2 ? 73 : (i % 5 == 3 ? 47 : 70)))));
    }
    return new String(c).intern();
  }
  private static String[] cipherTexts = {decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars(""))};
}
