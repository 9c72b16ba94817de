/*
 * Implements a script function that smooths a curve point by point. For each domain point it asks
 * a window function for a half-width, gathers the neighbouring samples within that distance and
 * drops NaN samples. The remaining fragment is passed as a new RealCurve to a smoother function,
 * whose scalar result becomes the output value at that point. The result keeps the input's unit
 * and domain. Both user functions run through interpreter.runOperator, and failures in either are
 * rethrown as ProcessingException with distinct messages.
 */
package com.valrinix.skippy;

/** Average a curve using a locally variable smoothing window */
public class Smoothing extends AbstractFunction {
    @Override
    public String getName() {
        return strings[0];
    }

    public Smoothing() {
        // Parameters are positional: the smoother comes first, then the curve, then the window
        // function, and invoke reads them in that order.
        super(ValueType.curve, new ParamSpec[]{
                ParamSpec.ofFunction(strings[5]),
                ParamSpec.ofCurve(""),
                ParamSpec.ofFunction(strings[6])
        });
    }

    @Override
    public Value invoke(Interpreter interpreter, Value[] values) {
        boolean skip = AbstractValue.earlyExit;
        NodeFactory smoother = (NodeFactory) values[0];
        RealCurve curve = (RealCurve) values[1];
        double ar[] = curve.values();
        NodeFactory windowFunction = (NodeFactory) values[2];
        double smoothed[] = new double[curve.size()];

        for (int i = 0; i < smoothed.length; ++i) {
            int lowIdx = i;
            int highIdx = i;

            Quantity2 windowSize;
            try {
                // The window function receives the current domain point, and its result is
                // evaluated as a scalar that must convert to the domain unit. ClassCastException
                // and FunctionException are each mapped to their own message.
                Value wnd = interpreter.runOperator(windowFunction, new Value[]{curve.getDomain().getPoint(i)}, null);
                windowSize = interpreter.evalScalar(wnd);
            } catch (ClassCastException e) {
                throw new ProcessingException(strings[2]);
            } catch (FunctionException e) {
                throw new ProcessingException(strings[1]);
            }

            // Walks left while the distance from point i stays below the window, so the first
            // point at or beyond the window is still included. For example, with domain 0,1,2,3,
            // window 1.5 and i=3, the walk stops at index 1, which lies at distance 2.
            while (curve.getDomain().values[i] - curve.getDomain().values[lowIdx] < windowSize.valueIn(curve.getDomain().unit) && lowIdx > 0) {
                --lowIdx;
                if (skip) break;
            }

            // Applies the same rule to the right, clamped at the last index. With a zero or
            // negative window neither loop moves, and the fragment is just point i.
            while (curve.getDomain().values[highIdx] - curve.getDomain().values[i] < windowSize.valueIn(curve.getDomain().unit) && highIdx < curve.getDomain().values.length - 1) {
                ++highIdx;
                if (skip) break;
            }

            int validCount = 0;

            // The first pass only counts non-NaN samples so that the fragment arrays can be sized
            // exactly.
            for (int j = lowIdx; j <= highIdx; ++j) {
                if (!Double.isNaN(ar[j])) {
                    ++validCount;
                }
                if (skip) break;
            }

            // If every sample in the window is NaN, the output is NaN and the smoother is not
            // called for that point.
            if (validCount == 0) {
                smoothed[i] = Double.NaN;
                if (!skip) continue;
            }

            double fragment[] = new double[validCount];
            double keys[] = new double[validCount];
            int idx = 0;

            for (int j = lowIdx; j <= highIdx; ++j) {
                if (!Double.isNaN(ar[j])) {
                    keys[idx] = curve.getDomain().values[j];
                    fragment[idx] = ar[j];
                    ++idx;
                }
                if (skip) break;
            }

            try {
                // The keys are the domain values of the kept samples, so the smoother sees the
                // real spacing, which may be uneven after NaN removal.
                RealCurve cv = new RealCurve(fragment, curve.getUnit(), keys, curve.getDomain().unit);
                Value val = interpreter.runOperator(smoother, new Value[]{cv}, null);
                Quantity2 smoothedScalar = interpreter.evalScalar(val);
                // The smoother's scalar is converted back to the curve's unit; an incompatible
                // unit makes valueIn throw ProcessingException.
                smoothed[i] = smoothedScalar.valueIn(curve.getUnit());
            } catch (ClassCastException e) {
                throw new ProcessingException(strings[4]);
            } catch (FunctionException e) {
                throw new ProcessingException(strings[3]);
            }

            if (skip) break;
        }

        return new RealCurve(smoothed, curve.getUnit(), curve.getDomain());
    }

    private static String[] strings = {
            decodeString(prepareChars("")),
            decodeString(prepareChars("")),
            decodeString(prepareChars("")),
            decodeString(prepareChars("")),
            decodeString(prepareChars("")),
            decodeString(prepareChars("")),
            decodeString(prepareChars(""))
    };

    private static char[] prepareChars(String s) {
        char[] ac = s.toCharArray();
        if (ac.length == 1) ac[0] ^= 21;
        return ac;
    }

    private static String decodeString(char[] ac) {
        int i = ac.length;
        for (int j = 0; j < i; ++j) {
            ac[j] = (char) (ac[j] ^ (switch (j % 5) {
                case 0 -> 34;
                case 1 -> 98;
                case 2 -> 86;
                case 3 -> 114;
                default -> 21;
            }));
        }
        return new String(ac).intern();
    }
}
