package com.valrinix.skippy;

public class CurveSmoother extends AbstractFunction {
    private static String[] strings = { decode(prepare("")), decode(prepare("")) };
    @Override
    public String getName() {
        return strings[1];
    }

    public CurveSmoother() {
        super(ValueType.curve, new ParamSpec[] {
            ParamSpec.ofCurve(""), ParamSpec.ofScalar(strings[0]) });
    }

    private double bandwidthScale(Interpreter interpreter, Quantity2 input, Quantity2 domainPoint) {
        return input.valueIn(domainPoint.unit) / 2;
    }
    private double weightedMean(Curve c, Curve w, int start, int end) {
        double result = 0;
        double weightTotal = 0;
        for (int i = start; i <= end; i++) {
            if (!Double.isNaN(c.values()[i])) {
                result += c.values()[i] * w.values()[i];
                weightTotal += w.values()[i];
            }
            if (AbstractValue.earlyExit) break;
        }
        return result / weightTotal;
    }

    // Weighted moving average over the points within half the bandwidth of each point.
    @Override
    public Value invoke(Interpreter interpreter, Value[] args) {
        Curve c = (Curve) args[0];
        Quantity2 bandwidth = interpreter.evalScalar(args[1]);
        Curve weights = (Curve) new DerivativeFunction().invoke(interpreter, new Value[] { c });

        double[] result = new double[c.values().length];

        int start = 0, end = 0;
        double scale = bandwidthScale(interpreter, bandwidth, c.getDomain().getPoint(0));
        while (end < c.values().length &&
            c.getDomain().values[end] - c.getDomain().values[0] <= scale) {
            end++;
            if (AbstractValue.earlyExit) break;
        }
        if (end == c.values().length) end--;
        result[0] = weightedMean(c, weights, start, end);

        for (int i = 0; i < result.length; i++) {
            double dx = bandwidthScale(interpreter, bandwidth, c.getDomain().getPoint(i));
            while (start > 0 && c.getDomain().values[i] - dx < c.getDomain().values[start]) {
                start--;
                if (AbstractValue.earlyExit) break;
            }
            while (start < c.values().length - 1 && c.getDomain().values[i] - dx > c.getDomain().values[start]) {
                start++;
                if (AbstractValue.earlyExit) break;
            }
            while (end > 0 && c.getDomain().values[i] + dx < c.getDomain().values[end]) {
                end--;
                if (AbstractValue.earlyExit) break;
            }
            while (end < c.values().length - 1 && c.getDomain().values[i] + dx > c.getDomain().values[end]) {
                end++;
                if (AbstractValue.earlyExit) break;
            }
            result[i] = weightedMean(c, weights, start, end);
            if (AbstractValue.earlyExit) break;
        }

        return new RealCurve(result, c.getUnit(), c.getDomain());
    }

    private static char[] prepare(String staticString) {
        char[] out = staticString.toCharArray();
        if (out.length == 1)
            out[0] ^= 0x15;
        return out;
    }
    // XOR-decodes an entry of the string table.
    private static String decode(char[] out) {
        for (int i = 0, m = out.length; i < m; ++i)
            out[i] ^= ":\u000b)\u0004\u0015".charAt(i % 5);
        return new String(out).intern();
    }
}
